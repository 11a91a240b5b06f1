package com.ibm.superodc.internal.core;

/**
 * Posted to the SWT UI thread by ModalDialogResultNotifier, because setFocus must run there.
 */
class ControlFocusSetter
		implements
			Runnable {
	private final ModalDialogResultNotifier dispatchRunnable;

	ControlFocusSetter(ModalDialogResultNotifier runnable) {
		dispatchRunnable = runnable;
	}

	public void run() {
		dispatchRunnable.closingRunnable.statusListener.remoteOfficeFrame.control
				.setFocus();
	}
}
