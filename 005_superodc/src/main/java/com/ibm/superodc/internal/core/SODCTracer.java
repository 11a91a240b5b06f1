package com.ibm.superodc.internal.core;

import java.util.HashMap;

import org.eclipse.core.runtime.Platform;

/**
 * Named tracers, enabled through the platform debug options.
 */
public class SODCTracer {

	/**
	 * Holds one tracer per identifier; all access locks the map itself.
	 */
	private static HashMap _tracingMap = new HashMap();

	private String _tracingString = null;

	private boolean enabled = false;

	private String _prefix = "[SODC Trace]"; // $NON-NLS-1$

	/**
	 * Enabled only when the option is exactly "true". It is read once, so later option changes do
	 * not affect an existing tracer.
	 */
	private SODCTracer(String tracingString) {
		_tracingString = tracingString;

		if (Platform.getDebugOption(_tracingString) != null
				&& Platform.getDebugOption(_tracingString).equals("true")) {
			enabled = true;
		}
	}

	/**
	 * Get the required tracer
	 * 
	 * @param tracingString
	 *            String of tracing identifier
	 * @return The required tracer
	 */
	public static SODCTracer getTracer(String tracingString) {
		// The same string always returns the same instance, so a prefix set through one caller
		// applies to all callers.
		SODCTracer tracer = null;

		synchronized (_tracingMap) {
			if (_tracingMap.containsKey(tracingString)) {
				tracer = (SODCTracer) _tracingMap.get(tracingString);
			} else {
				tracer = new SODCTracer(tracingString);
				_tracingMap.put(tracingString, tracer);
			}
		}

		return tracer;
	}

	/**
	 * @param message
	 *            The message to trace
	 */
	public void trace(String message) {
		if (enabled) {
			System.out.println(_prefix + " " + _tracingString + ": " + message); // $NON-NLS-1$
		}
	}

	/**
	 * @param prefix
	 *            The prefix string to use on this tracers messages
	 */
	public void setPrefix(String prefix) {
		_prefix = prefix;
	}
}
