/*
 * Stand-in for the IE DOM bridge's window (org.eclipse.swt.browser.ie.dom.html.JHTMLWindow): the
 * page's window, an event target as in IE.
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.eclipse.swt.browser.DOMBrowser;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

public class JHTMLWindow implements EventTarget {

	private final DOMBrowser browser;

	public JHTMLWindow(DOMBrowser browser) {
		this.browser = browser;
	}

	public JHTMLScreen getScreen() {
		return new JHTMLScreen(browser);
	}

	public void scrollTo(int x, int y) {
		browser.run("window.scrollTo(" + x + "," + y + ");");
	}

	/** Gives the page the keyboard focus (the browser widget first, then the window). */
	public void focus() {
		browser.setFocus();
		browser.run("window.focus();");
	}

	public void addEventListener(String type, EventListener listener, boolean useCapture) {
		browser.run("window.addEventListener(" + DOMBrowser.literal(type) + ", J.handler(" + browser.listenerId(listener)
				+ "), " + useCapture + ");");
	}

	public void removeEventListener(String type, EventListener listener, boolean useCapture) {
		int lid = browser.findListenerId(listener);
		if (lid >= 0) {
			browser.run("window.removeEventListener(" + DOMBrowser.literal(type) + ", J.handler(" + lid + "), "
					+ useCapture + ");");
		}
	}

	public boolean dispatchEvent(Event evt) {
		return Boolean.TRUE.equals(browser.run("return window.dispatchEvent(new Event(" + DOMBrowser.literal(evt.getType())
				+ ", {cancelable: true}));"));
	}
}
