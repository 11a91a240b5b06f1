/*
 * Stand-in for the IE DOM bridge's selection (org.eclipse.swt.browser.ie.dom.html.JHTMLSelection):
 * the page's own selection, with IE's createRange, clear and type.
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.eclipse.swt.browser.DOMBrowser;
import org.w3c.dom.html.HTMLElement;

public class JHTMLSelection {

	private final DOMBrowser browser;

	JHTMLSelection(DOMBrowser browser) {
		this.browser = browser;
	}

	/** What createRange answers: a text range, or a control range when an element is selected. */
	public static class CreateRangeResult {
		private final JHTMLTxtRange txtRange;
		private final JHTMLControlRange controlRange;

		CreateRangeResult(JHTMLTxtRange txtRange, JHTMLControlRange controlRange) {
			this.txtRange = txtRange;
			this.controlRange = controlRange;
		}

		public boolean isTxtRange() {
			return txtRange != null;
		}

		public boolean isControlRange() {
			return controlRange != null;
		}

		public JHTMLTxtRange getTxtRange() {
			return txtRange;
		}

		public JHTMLControlRange getControlRange() {
			return controlRange;
		}
	}

	/** A range over the selection; with no selection, the caret at the start of the body. */
	public CreateRangeResult createRange() {
		Object[] r = (Object[]) browser.run("return J.selRange();");
		if ("C".equals(r[0])) {
			Object[] refs = (Object[]) r[1];
			HTMLElement[] elems = new HTMLElement[refs.length];
			for (int i = 0; i < refs.length; i++) {
				elems[i] = (HTMLElement) browser.wrap(refs[i]);
			}
			return new CreateRangeResult(null, new JHTMLControlRange(elems));
		}
		return new CreateRangeResult(new JHTMLTxtRange(browser, ((Number) r[1]).intValue()), null);
	}

	/** IE's clear: deletes the selected content. */
	public void clear() {
		browser.run("var s=window.getSelection(); if (s.rangeCount > 0) s.getRangeAt(0).deleteContents();");
	}

	/** "None" (nothing or a caret), "Text" or "Control". */
	public String getType() {
		return (String) browser.run("return J.selType();");
	}

	public String toString() {
		return "JHTMLSelection[" + getType() + "]";
	}
}
