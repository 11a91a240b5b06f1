package com.ibm.superodc.internal.core;

/**
 * Posted to the SWT UI thread by RemoteOfficeFrameClosure3, because setFocus must run there.
 */
class RemoteOfficeFrameClosure4
		implements
			Runnable {
	private final RemoteOfficeFrameClosure3 dispatchRunnable;

	RemoteOfficeFrameClosure4(RemoteOfficeFrameClosure3 runnable) {
		dispatchRunnable = runnable;
	}

	public void run() {
		dispatchRunnable.closingRunnable.statusListener.remoteOfficeFrame.control
				.setFocus();
	}
}
