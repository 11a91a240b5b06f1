/*
 * Runs on a worker thread started by the status updater: it sets the shared print flag, tells the
 * result listener the dispatch finished, then handles focus for the current platform.
 */
package com.ibm.superodc.internal.core;

import com.sun.star.frame.DispatchResultEvent;

import org.eclipse.swt.widgets.Display;

class ModalDialogResultNotifier
		implements
			Runnable {
	final ModalDialogStatusUpdater statusUpdater;

	ModalDialogResultNotifier(ModalDialogStatusUpdater updater) {
		statusUpdater = updater;
	}

	public void run() {
		RemoteOfficeFrame.isPrint = true;

		// The listener is never null here, because the updater starts this runnable only when one
		// exists; it receives an empty result event.
		statusUpdater.xResultListener
				.dispatchFinished(new DispatchResultEvent());

		if (RemoteOfficeFrame.isWindowsOS) {
			if (statusUpdater.modal_closing_code == Util.MODALDIALOG_CLOSE_BEFORE_OTHERFRAME_OPENING)
				statusUpdater.statusListener.remoteOfficeFrame.control
						.setFocusReserveFlag(true);
		} else {
			// Set the focus later on the UI thread
			Display.getDefault().asyncExec(new ControlFocusSetter(this));
		}
	}
}
