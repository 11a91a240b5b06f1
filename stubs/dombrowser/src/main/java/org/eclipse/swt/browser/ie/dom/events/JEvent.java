/*
 * Stand-in for the IE DOM bridge's event (org.eclipse.swt.browser.ie.dom.events.JEvent): a DOM event
 * of the page as the DOMBrowser stand-in hands it to a Java listener while the page waits.
 * preventDefault and stopPropagation act on the page's event when the listener returns.
 */
package org.eclipse.swt.browser.ie.dom.events;

import org.eclipse.swt.browser.DOMBrowser;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;
import org.w3c.dom.views.AbstractView;

public class JEvent implements MouseEvent {

	private final Object[] s;
	private final EventTarget currentTarget;
	private final EventTarget target;
	private int flags;

	public JEvent(DOMBrowser browser, Object[] snapshot) {
		s = snapshot;
		currentTarget = (EventTarget) browser.wrap(snapshot[1]);
		target = (EventTarget) browser.wrap(snapshot[2]);
	}

	private int i(int k) {
		return ((Number) s[k]).intValue();
	}

	private boolean b(int k) {
		return Boolean.TRUE.equals(s[k]);
	}

	/** 1: the default action is cancelled, 2: propagation is stopped. */
	public int getFlags() {
		return flags;
	}

	public int getKeyCode() {
		return i(3);
	}

	public String getType() {
		return (String) s[0];
	}

	public EventTarget getTarget() {
		return target;
	}

	public EventTarget getCurrentTarget() {
		return currentTarget;
	}

	public short getEventPhase() {
		return (short) i(16);
	}

	public boolean getBubbles() {
		return b(14);
	}

	public boolean getCancelable() {
		return b(15);
	}

	public long getTimeStamp() {
		return ((Number) s[17]).longValue();
	}

	public void stopPropagation() {
		flags |= 2;
	}

	public void preventDefault() {
		flags |= 1;
	}

	public void initEvent(String eventTypeArg, boolean canBubbleArg, boolean cancelableArg) {
		throw new UnsupportedOperationException("initEvent is not used by the editor");
	}

	/**
	 * Always null here, whereas a DOM UIEvent answers the view the event came from.
	 */
	public AbstractView getView() {
		return null;
	}

	public int getDetail() {
		return i(18);
	}

	public void initUIEvent(String typeArg, boolean canBubbleArg, boolean cancelableArg, AbstractView viewArg,
			int detailArg) {
		throw new UnsupportedOperationException("initUIEvent is not used by the editor");
	}

	public int getScreenX() {
		return i(6);
	}

	public int getScreenY() {
		return i(7);
	}

	public int getClientX() {
		return i(4);
	}

	public int getClientY() {
		return i(5);
	}

	public boolean getCtrlKey() {
		return b(8);
	}

	public boolean getShiftKey() {
		return b(9);
	}

	public boolean getAltKey() {
		return b(10);
	}

	public boolean getMetaKey() {
		return b(11);
	}

	public short getButton() {
		return (short) i(12);
	}

	/**
	 * Always null here, while a DOM MouseEvent answers the node that the pointer left or entered
	 * for mouseover and mouseout.
	 */
	public EventTarget getRelatedTarget() {
		return null;
	}

	public void initMouseEvent(String typeArg, boolean canBubbleArg, boolean cancelableArg, AbstractView viewArg,
			int detailArg, int screenXArg, int screenYArg, int clientXArg, int clientYArg, boolean ctrlKeyArg,
			boolean altKeyArg, boolean shiftKeyArg, boolean metaKeyArg, short buttonArg, EventTarget relatedTargetArg) {
		throw new UnsupportedOperationException("initMouseEvent is not used by the editor");
	}
}
