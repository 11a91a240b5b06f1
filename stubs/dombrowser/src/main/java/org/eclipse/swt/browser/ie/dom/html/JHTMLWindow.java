/*
 * Stand-in for the IE DOM bridge's window (org.eclipse.swt.browser.ie.dom.html.JHTMLWindow): the
 * page's window.
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.eclipse.swt.browser.DOMBrowser;

public class JHTMLWindow {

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
}
