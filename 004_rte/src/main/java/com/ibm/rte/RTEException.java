package com.ibm.rte;

/**
 * Unchecked, so interface methods can declare it without forcing callers to catch.
 */
public class RTEException extends RuntimeException
{

	// Defines the different reasons why the RTE Exception would be thrown
	public static final short INIT_ERROR = 1;
	public static final short RUNTIME_ERROR = 2;
	public static final short DESTRUCT_ERROR = 3;
	public static final short EVENT_ERROR = 4;

	// Defines a nested throwable which contains the underlying root cause
	private Throwable nestedThrowable = null;

	// Construct with an error code and an error specific message
	public RTEException(short errorCode, String errorSpecificMsg)
	{
		// The message starts with the numeric code, e.g. code 2 with "x" gives "2: x".
		super(errorCode + ": " + errorSpecificMsg);
	}

	public RTEException(short errorCode, String errorSpecificMessage, Throwable t)
	{
		this(errorCode, errorSpecificMessage);
		nestedThrowable = t;
	}

	/**
	 * The clazz argument is accepted but not stored or used.
	 */
	public RTEException(short errorCode, String errorSpecificMessage, Throwable t, Class clazz)
	{
		this(errorCode, errorSpecificMessage);
		nestedThrowable = t;
	}

	/**
	 * Returns the wrapped throwable, or null when built without one.
	 */
	public Throwable getCause()
	{
		return nestedThrowable;
	}
}
