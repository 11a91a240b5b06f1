package com.ibm.rte;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Static helpers that log a fault and rethrow it as RTEException tagged with the current status
 * code.
 */
public class RTEExceptionHelper
{

	// This is going to hold the running status of the RTE
	private static short CURRENT_STATUS = RTEException.INIT_ERROR;
	
	public static void handleRTEFault(Exception fault) throws RTEException
	{
		// The code comes from setStatus, and stays INIT_ERROR until setStatus is called.
		throwX(CURRENT_STATUS, fault.getMessage(), fault);
	}

	public static void handleRTEFault(String description, Exception fault) throws RTEException
	{
		throwX(CURRENT_STATUS, description, fault);
	}

	// Prints the stack trace of the fault and rethrows it wrapped in an RTEException
	public static void throwX(short errorCode, String message, Exception fault) throws RTEException
	{
		// The stack trace goes to stderr here because only the message text survives in the new
		// exception's own message.
		fault.printStackTrace();
		throw new RTEException(errorCode, message, fault);
	}

	// For scenerios were an executable faults, but no exception has occured
	public static void throwX(short errorCode, String message) throws RTEException
	{
		System.out.println(message);
		throw new RTEException(errorCode, message);
	}

	/**
	 * Shared static state, so a change made by one caller applies to every later handleRTEFault.
	 */
	public static void setStatus(short statusFlag)
	{
		CURRENT_STATUS = statusFlag;
	}

	/**
	 * Shows an error in a messagebox
	 * 
	 * @param title
	 * @param e
	 * @param origShell
	 */
	public static void showError(String title, Exception e, Shell origShell)
	{
		// Resolve the shell to use as the parent
		Shell shell = origShell;

		// With a null shell nothing is shown and the error is silently dropped.
		if (shell != null)
		{
			StringWriter w = new StringWriter();
			// The full stack trace, not just the message, becomes the message box body.
			e.printStackTrace(new PrintWriter(w));
			MessageBox msgbox = new MessageBox(shell, SWT.OK | SWT.APPLICATION_MODAL);
			msgbox.setMessage(w.toString());
			msgbox.setText(title);
			msgbox.open();
		}
	}
}
