package com.ibm.superodc.internal.core;

import com.sun.star.frame.XDispatchResultListener;

/**
 * Runs on the UI thread. It clears the modal status and re-enables the workbench windows. Only
 * when a result listener exists does it notify that listener, on a new thread.
 */
class RemoteOfficeFrameClosure2
		implements
			Runnable {
	final XDispatchResultListener xResultListener;
	final int modal_closing_code;
	final RemoteOfficeFrameClosure statusListener;

	RemoteOfficeFrameClosure2(RemoteOfficeFrameClosure listener,
			XDispatchResultListener xdispatchresultlistener,
			int imodal_closing_code) {
		statusListener = listener;
		xResultListener = xdispatchresultlistener;
		modal_closing_code = imodal_closing_code;
	}

	public void run() {
		statusListener.remoteOfficeFrame.control.setModalDialogStatus(false);
		Util.enableWorkbenchWindows(statusListener.remoteOfficeFrame.control,
				true);

		// The remote window is re-enabled here only when isWindowsOS is false.
		if (!RemoteOfficeFrame.isWindowsOS)
			statusListener.remoteOfficeFrame.control
					.setEnableRemoteWindow(true);

		if (xResultListener != null) {
			new Thread(new RemoteOfficeFrameClosure3(this)).start();
		}
	}
}
