/*
 * Receives modal dialog state events from the office and turns each one into a closing code and an
 * optional result listener. It then hands both to a ModalDialogStatusUpdater, which is queued on
 * the SWT UI thread so that widget changes happen there.
 */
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
class ModalDialogStatusListener
		implements
			XStatusListener {
	final RemoteOfficeFrame remoteOfficeFrame;

	ModalDialogStatusListener(RemoteOfficeFrame frame) {
		remoteOfficeFrame = frame;
	}

	public void statusChanged(final FeatureStateEvent event) {
		int modal_closing_code = 0;

		PropertyValue state[] = (PropertyValue[]) event.State;
		try {
			// The state must hold at least one PropertyValue with a non-null Value. A value that
			// is not a decimal integer, such as "abc", falls back to code 0.
			modal_closing_code = Integer.valueOf(state[0].Value.toString())
					.intValue();
		} catch (NumberFormatException e) {
			modal_closing_code = 0;
		}

		// This is null when the event source does not support XDispatchResultListener.
		final XDispatchResultListener xResultListener = (XDispatchResultListener) UnoRuntime
				.queryInterface(
						XDispatchResultListener.class,
						(event.Source));

		// asyncExec returns at once and the updater runs later on the UI thread, so statusChanged
		// never waits for the UI.
		Display.getDefault().asyncExec(
				new ModalDialogStatusUpdater(this, xResultListener,
						modal_closing_code));
	}

	public void disposing(EventObject eventObject) {
	}
}
