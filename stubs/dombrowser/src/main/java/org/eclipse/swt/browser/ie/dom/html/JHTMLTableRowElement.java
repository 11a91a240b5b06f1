/*
 * Stand-in for the IE DOM bridge's table row (org.eclipse.swt.browser.ie.dom.html.JHTMLTableRowElement): a tr element of the page.
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.eclipse.swt.browser.DOMBrowser;
import org.w3c.dom.html.*;

public class JHTMLTableRowElement extends JHTMLElement implements HTMLTableRowElement {

	public JHTMLTableRowElement(DOMBrowser browser, int handle) {
		super(browser, handle);
	}

	public void deleteCell(int p0) {
		js("n.deleteCell(a[0])", p0);
	}
	public String getAlign() {
		return str("n.align");
	}
	public String getBgColor() {
		return str("n.bgColor");
	}
	public HTMLCollection getCells() {
		return list("n.cells");
	}
	public String getChOff() {
		return str("n.chOff");
	}
	public String getCh() {
		return str("n.ch");
	}
	public int getRowIndex() {
		return num("n.rowIndex");
	}
	public int getSectionRowIndex() {
		return num("n.sectionRowIndex");
	}
	public String getVAlign() {
		return str("n.vAlign");
	}
	public HTMLElement insertCell(int p0) {
		return (HTMLElement) node("n.insertCell(a[0])", p0);
	}
	public void setAlign(String p0) {
		js("n.align = a[0]", p0);
	}
	public void setBgColor(String p0) {
		js("n.bgColor = a[0]", p0);
	}
	public void setChOff(String p0) {
		js("n.chOff = a[0]", p0);
	}
	public void setCh(String p0) {
		js("n.ch = a[0]", p0);
	}
	public void setVAlign(String p0) {
		js("n.vAlign = a[0]", p0);
	}
}
