/*
 * Stand-in for the IE DOM bridge's control range (org.eclipse.swt.browser.ie.dom.html.JHTMLControlRange):
 * the elements of a selection that holds a whole control (image, table, rule, form field).
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.w3c.dom.html.HTMLElement;

public class JHTMLControlRange {

	private final HTMLElement[] elements;

	JHTMLControlRange(HTMLElement[] elements) {
		this.elements = elements;
	}

	public HTMLElement item(int index) {
		return elements[index];
	}

	public int getLength() {
		return elements.length;
	}
}
