package com.ibm.superodc.internal.core;

import com.sun.star.frame.XDispatchResultListener;

/**
 * Runs on the UI thread. It sets the modal status from the code (1: a modal dialog opens) and
 * disables the workbench windows while the dialog is open, re-enables them otherwise. Only
 * when a result listener exists does it notify that listener, on a new thread.
 */
class ModalDialogStatusUpdater
		implements
			Runnable {
	/**
	 * Package-visible so that ModalDialogResultNotifier can read these fields.
	 */
	final XDispatchResultListener xResultListener;
	final int modal_closing_code;
	final ModalDialogStatusListener statusListener;

	ModalDialogStatusUpdater(ModalDialogStatusListener listener,
			XDispatchResultListener resultListener,
			int closingCode) {
		statusListener = listener;
		xResultListener = resultListener;
		modal_closing_code = closingCode;
	}

	public void run() {
		// Only MODALDIALOG_NORMAL_OPEN turns modal status on. Every other code, including the 0
		// used for unreadable state, re-enables the workbench windows.
		boolean modal_dialog_on = modal_closing_code == Util.MODALDIALOG_NORMAL_OPEN;
		statusListener.remoteOfficeFrame.control.setModalDialogStatus(modal_dialog_on);
		Util.enableWorkbenchWindows(statusListener.remoteOfficeFrame.control,
				!modal_dialog_on);

		// The remote window is re-enabled here only when isWindowsOS is false.
		if (!RemoteOfficeFrame.isWindowsOS)
			statusListener.remoteOfficeFrame.control
					.setEnableRemoteWindow(true);

		if (xResultListener != null) {
			// The listener is told on a separate thread, so dispatchFinished never runs on the UI
			// thread.
			new Thread(new ModalDialogResultNotifier(this)).start();
		}
	}
}
