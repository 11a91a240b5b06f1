/*
 * Stand-in for the IE DOM bridge's body element (org.eclipse.swt.browser.ie.dom.html.JHTMLBodyElement):
 * the page's body, with IE's createTextRange.
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.eclipse.swt.browser.DOMBrowser;

public class JHTMLBodyElement extends JHTMLElement {

	public JHTMLBodyElement(DOMBrowser browser, int handle) {
		super(browser, handle);
	}

	/** A text range over the whole body. */
	public JHTMLTxtRange createTextRange() {
		return new JHTMLTxtRange(browser, num("J.bodyRange()"));
	}
}
