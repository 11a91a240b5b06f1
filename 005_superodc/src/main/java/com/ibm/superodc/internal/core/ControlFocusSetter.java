package com.ibm.superodc.internal.core;

/**
 * Posted to the SWT UI thread by ModalDialogResultNotifier, because setFocus must run there.
 */
class ControlFocusSetter
		implements
			Runnable {
	private final ModalDialogResultNotifier resultNotifier;

	ControlFocusSetter(ModalDialogResultNotifier notifier) {
		resultNotifier = notifier;
	}

	public void run() {
		// No link in this chain is checked for null before setFocus is called.
		resultNotifier.statusUpdater.statusListener.remoteOfficeFrame.control
				.setFocus();
	}
}
