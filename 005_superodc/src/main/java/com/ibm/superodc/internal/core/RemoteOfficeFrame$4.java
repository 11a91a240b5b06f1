package com.ibm.superodc.internal.core;

/**
 * Posted to the SWT UI thread by RemoteOfficeFrame$3, because setFocus must run there.
 */
class RemoteOfficeFrame$4
		implements
			Runnable {
	private final RemoteOfficeFrame$3 dispatchRunnable;

	RemoteOfficeFrame$4(RemoteOfficeFrame$3 runnable) {
		dispatchRunnable = runnable;
	}

	public void run() {
		dispatchRunnable.closingRunnable.statusListener.remoteOfficeFrame.control
				.setFocus();
	}
}
