package com.ibm.superodc.tests.harness;

import java.util.concurrent.Callable;

import org.eclipse.swt.widgets.Display;

/**
 * Runs test steps on the UI thread and waits for conditions, from the tests' own thread.
 */
public class Ui {

	public static Object call(final Callable c) throws Exception {
		// Slot 0 holds the result and slot 1 what the step threw, rethrown here on the caller's
		// thread.
		final Object[] r = new Object[2];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					r[0] = c.call();
				} catch (Throwable t) {
					r[1] = t;
				}
			}
		});
		if (r[1] instanceof Exception)
			throw (Exception) r[1];
		if (r[1] instanceof Error)
			throw (Error) r[1];
		return r[0];
	}

	/** Polls the condition until it answers true, at most ms milliseconds; the last answer. */
	public static boolean waitFor(Callable condition, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Runs on the caller's thread, at least once even for ms 0. The wait can pass ms by
			// one 200 ms sleep.
			Boolean b = (Boolean) condition.call();
			if (b.booleanValue() || System.currentTimeMillis() > end)
				return b.booleanValue();
			Thread.sleep(200);
		}
	}
}
