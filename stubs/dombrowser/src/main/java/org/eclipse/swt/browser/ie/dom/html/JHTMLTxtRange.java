/*
 * Stand-in for the IE DOM bridge's text range (org.eclipse.swt.browser.ie.dom.html.JHTMLTxtRange): a
 * DOM Range of the page that acts as IE's TextRange. Positions count the body's characters with one
 * character between blocks; units are "character", "word" and "textedit". Empty text comes back as
 * null, as from the IE bridge.
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.eclipse.swt.browser.DOMBrowser;

public class JHTMLTxtRange {

	private final DOMBrowser browser;
	private final int id;

	JHTMLTxtRange(DOMBrowser browser, int id) {
		this.browser = browser;
		this.id = id;
	}

	private Object js(String expr) {
		return browser.run("var r=J.r[" + id + "];return J.out(" + expr + ");");
	}

	private int num(String expr) {
		return ((Number) js(expr)).intValue();
	}

	private String str(String expr) {
		Object o = js(expr);
		return o == null || "".equals(o) ? null : o.toString();
	}

	private static String q(String s) {
		return DOMBrowser.literal(s);
	}

	public JHTMLTxtRange duplicate() {
		return new JHTMLTxtRange(browser, num("J.newRange(r.cloneRange())"));
	}

	public JHTMLElement parentElement() {
		return (JHTMLElement) browser.wrap(js("J.parentElement(r)"));
	}

	public void moveToElementText(JHTMLElement elem) {
		js("r.selectNodeContents(J.n[" + elem.getHandle() + "])");
	}

	public void collapse(boolean start) {
		js("r.collapse(" + start + ")");
	}

	public int move(String unit, int count) {
		return num("J.move(r, " + q(unit) + ", " + count + ")");
	}

	public int moveStart(String unit, int count) {
		return num("J.moveStart(r, " + q(unit) + ", " + count + ")");
	}

	public void select() {
		js("J.select(r)");
	}

	public boolean findText(String text, int count, int flags) {
		return Boolean.TRUE.equals(js("J.find(r, " + q(text) + ", " + count + ", " + flags + ")"));
	}

	public void pasteHTML(String html) {
		js("J.put(r, " + q(html) + ", false)");
	}

	public int compareEndPoints(String how, JHTMLTxtRange other) {
		return num("J.compare(r, " + q(how) + ", J.r[" + other.id + "])");
	}

	public String getText() {
		return str("r.toString()");
	}

	public void setText(String text) {
		js("J.put(r, " + q(text) + ", true)");
	}

	public String getHtmlText() {
		return str("J.htmlText(r)");
	}

	public String getBookmark() {
		return str("J.bookmark(r)");
	}

	public boolean moveToBookmark(String bookmark) {
		return Boolean.TRUE.equals(js("J.toBookmark(r, " + q(bookmark) + ")"));
	}

	public void scrollIntoView(boolean top) {
		js("(r.startContainer.nodeType === 1 ? r.startContainer : r.startContainer.parentNode).scrollIntoView(" + top + ")");
	}
}
