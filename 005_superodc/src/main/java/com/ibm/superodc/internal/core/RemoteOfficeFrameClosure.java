package com.ibm.superodc.internal.core;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.FeatureStateEvent;
import com.sun.star.frame.XDispatchResultListener;
import com.sun.star.frame.XStatusListener;
import com.sun.star.lang.EventObject;
import com.sun.star.uno.UnoRuntime;

import org.eclipse.swt.widgets.Display;

/**
 * Modal dialog code handler
 */
class RemoteOfficeFrameClosure
		implements
			XStatusListener {
	final RemoteOfficeFrame remoteOfficeFrame;

	RemoteOfficeFrameClosure(RemoteOfficeFrame frame) {
		remoteOfficeFrame = frame;
	}

	/**
	 * Reads the modal closing code from the first State entry. A non-numeric value counts as code
	 * 0. The follow-up work is posted to the SWT UI thread.
	 */
	public void statusChanged(final FeatureStateEvent event) {
		boolean modal_dialog_on;

		int modal_closing_code = 0;

		// State must be a PropertyValue array with at least one entry. Otherwise the cast or the
		// index throws, and that is not caught here.
		PropertyValue state[] = (PropertyValue[]) event.State;
		try {
			modal_closing_code = Integer.valueOf(state[0].Value.toString())
					.intValue();

			modal_dialog_on = modal_closing_code == 1 ? true : false;
		} catch (NumberFormatException e) {
			modal_closing_code = 0;

			modal_dialog_on = false;
		}

		final int modal_closing_form_code = modal_closing_code;

		// This is null when the event source does not support XDispatchResultListener. The
		// interface class is loaded once and then cached.
		final XDispatchResultListener xResultListener = (XDispatchResultListener) UnoRuntime
				.queryInterface(
						(RemoteOfficeFrame.dispatchResultListenerClass == null
								? (RemoteOfficeFrame.dispatchResultListenerClass = RemoteOfficeFrame
										.classForName("com.sun.star.frame.XDispatchResultListener"))
								: RemoteOfficeFrame.dispatchResultListenerClass),
						(event.Source));

		Display.getDefault().asyncExec(
				new RemoteOfficeFrameClosure2(this, xResultListener,
						modal_closing_form_code));
	}

	public void disposing(EventObject eventObject) {
	}
}
