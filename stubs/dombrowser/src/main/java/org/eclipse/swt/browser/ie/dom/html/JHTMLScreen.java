/*
 * Stand-in for the IE DOM bridge's screen (org.eclipse.swt.browser.ie.dom.html.JHTMLScreen): the
 * page's window.screen.
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.eclipse.swt.browser.DOMBrowser;

public class JHTMLScreen {

	private final DOMBrowser browser;

	JHTMLScreen(DOMBrowser browser) {
		this.browser = browser;
	}

	public int getWidth() {
		return ((Number) browser.run("return window.screen.width;")).intValue();
	}
}
