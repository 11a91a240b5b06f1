package com.ibm.superodc.internal.core;

import com.sun.star.beans.PropertyState;
import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.DispatchResultEvent;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XDispatchResultListener;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XNotifyingDispatch;
import com.sun.star.frame.XStatusListener;
import com.sun.star.lang.EventObject;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.URL;
import com.sun.star.util.XURLTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A slot command with parameters to be dispatched to the office.
 * 
 */
public class OfficeCommand {
	private short mSlot;
	/**
	 * The parameters are kept in insertion order. That same order is passed to the dispatch.
	 */
	private List mProps = new ArrayList();

	public OfficeCommand(short slot, PropertyValue[] props) {
		mSlot = slot;
		// The array elements are copied into the list, so later changes to the array do not alter
		// the command. A null array throws a NullPointerException.
		for (int i = 0; i < props.length; i++)
			mProps.add(props[i]);
	}

	public OfficeCommand(short slot) {
		mSlot = slot;
	}

	/**
	 * Append a parameter to this command.
	 * 
	 * @param name
	 *            The name of the parameter.
	 * @param value
	 *            The value of the parameter.
	 */
	synchronized public void appendParameter(String name, Object value) {
		// The handle is 0 and the state is DIRECT_VALUE, so the parameter is passed by name only.
		mProps.add(new PropertyValue(name, 0, value, PropertyState.DIRECT_VALUE));
	}

	/**
	 * Assemble the command URL from the slot ID.
	 * 
	 * @return an array of command URLs. Should be only one element...
	 */
	private URL[] assembleUrl(XURLTransformer transformer) {
		URL aURL[] = new URL[1];
		// The URL is the decimal slot number behind "slot:", for example slot 5504 gives
		// "slot:5504" and slot -1 gives "slot:-1".
		aURL[0] = new URL("slot:" + Short.toString(mSlot), "", "", "", "", "", (short) 0, "", "", "", "");
		// parseSmart fills the remaining URL fields, using "slot" as the protocol when none is
		// given.
		transformer.parseSmart(aURL, "slot");
		// Complete is replaced with Main, so the dispatched URL carries no mark or arguments. The
		// checks for 5504 below compare against Main.
		aURL[0].Complete = aURL[0].Main;
		return aURL;
	}

	/**
	 * Execute this command in the default way (dispatch).
	 * 
	 * @param rof
	 *            the context within which the command should be run. Command
	 *            synchronization will rely on this object's monitor.
	 * @return true, if the command was successfully dispatched. Note: This does
	 *         not guarantee that it was also successfully executed.
	 */
	synchronized public boolean execute(RemoteOfficeFrame rof) {
		// The lock order is this command first, then rof. Code that already holds rof should not
		// then lock a command.
		synchronized (rof) {

			URL[] aURL = assembleUrl(rof.mURLTransformer);

			// Slot 5504 is dispatched on the main frame, all other slots
			// on the current frame.
			XFrame targetFrame;
			if (aURL[0].Main.equals("slot:5504"))
				targetFrame = rof.getMainFrame();
			else
				targetFrame = rof.getCurrentFrame();

			// The interface class is loaded on first use and then cached. Threads that race here
			// store the same Class object.
			XDispatchProvider xProvider = (XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class,
					targetFrame);
			if (xProvider == null)
				return false;

			// The empty target and flags of 0 ask the frame itself for a dispatch of this URL.
			XDispatch xDisp = xProvider.queryDispatch(aURL[0], "", 0);
			if (xDisp == null)
				return false;

			// dispatch returns no result, so true only means the command was handed over.
			xDisp.dispatch(aURL[0], (PropertyValue[]) mProps.toArray(new PropertyValue[mProps.size()]));
		}
		// This wakes threads waiting on this command's monitor after the rof lock has been
		// released.
		notifyAll();
		return true;

	}

	/**
	 * Make a command listen to status changes.
	 * 
	 * @param rof
	 *            the context within which the command operates. Command
	 *            synchronization will rely on this object's monitor.
	 * @param listener
	 *            the listener that shall react to status notifications.
	 * @param dispatchProvider
	 *            the dispatch provider which is used to retrieve the dispatch
	 *            manager, which in turn will do the notification job.
	 * @return the dispatch manager, if notification was successfully set up.
	 */
	public XDispatch addStatusListener(RemoteOfficeFrame rof, XStatusListener listener, XDispatchProvider dispatchProvider) {
		// Only rof is locked here, not this command.
		synchronized (rof) {
			if (dispatchProvider == null)
				return null;
			URL aURL[] = assembleUrl(rof.mURLTransformer);
			XDispatch xDisp = dispatchProvider.queryDispatch(aURL[0], "", 0);
			if (xDisp == null)
				return null;
			// The returned dispatch is what later notifies the listener. The caller needs it to
			// remove the listener again.
			xDisp.addStatusListener(listener, aURL[0]);
			return xDisp;
		}

	}

	/**
	 * Execute this command with a notifying dispatch and wait until the
	 * dispatch reports that it has finished.
	 * 
	 * @param rof
	 *            the context within which the command should be run. Command
	 *            synchronization will access the this context's monitor.
	 * @return true, if the command was successfully dispatched and executed.
	 */
	synchronized public boolean syncExecute(RemoteOfficeFrame rof) {
		synchronized (rof) {

			URL[] aURL = assembleUrl(rof.mURLTransformer);

			// Slot 5504 is dispatched on the main frame, all other slots
			// on the current frame.
			XFrame targetFrame;
			if (aURL[0].Main.equals("slot:5504"))
				targetFrame = rof.getMainFrame();
			else
				targetFrame = rof.getCurrentFrame();

			XDispatchProvider xProvider = (XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class,
					targetFrame);
			if (xProvider == null)
				return false;

			XDispatch xDisp = xProvider.queryDispatch(aURL[0], "", 0);
			if (xDisp == null)
				return false;

			final XNotifyingDispatch xNotifyingDispatcher = (XNotifyingDispatch) UnoRuntime.queryInterface(XNotifyingDispatch.class,
					xDisp);
			if (xNotifyingDispatcher == null)
				return false;
			// The listener marks the dispatch finished and wakes the waiting thread through the
			// dispatcher's own monitor; the office may call it before the wait begins.
			final boolean[] finished = new boolean[1];
			xNotifyingDispatcher.dispatchWithNotification(aURL[0], (PropertyValue[]) mProps.toArray(new PropertyValue[mProps.size()]), new XDispatchResultListener() {
				public void dispatchFinished(DispatchResultEvent arg0) {
					synchronized (xNotifyingDispatcher) {
						finished[0] = true;
						xNotifyingDispatcher.notify();
					}
				}

				public void disposing(EventObject arg0) {

				}
			});

			// Block until dispatchFinished wakes us up
			synchronized (xNotifyingDispatcher) {
				try {
					// An interrupt ends the wait early. It is only printed, and the method still
					// returns true.
					while (!finished[0])
						xNotifyingDispatcher.wait();
				} catch (InterruptedException exc1) {
					exc1.printStackTrace();
				}
			}

		}
		notifyAll();
		return true;
	}
}
