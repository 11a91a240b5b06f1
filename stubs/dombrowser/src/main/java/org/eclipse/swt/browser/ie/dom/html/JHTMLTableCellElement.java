/*
 * Stand-in for the IE DOM bridge's table cell (org.eclipse.swt.browser.ie.dom.html.JHTMLTableCellElement): a td or th element of the page.
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.eclipse.swt.browser.DOMBrowser;
import org.w3c.dom.html.*;

public class JHTMLTableCellElement extends JHTMLElement implements HTMLTableCellElement {

	public JHTMLTableCellElement(DOMBrowser browser, int handle) {
		super(browser, handle);
	}

	public String getAbbr() {
		return str("n.abbr");
	}
	public String getAlign() {
		return str("n.align");
	}
	public String getAxis() {
		return str("n.axis");
	}
	public String getBgColor() {
		return str("n.bgColor");
	}
	public int getCellIndex() {
		return num("n.cellIndex");
	}
	public String getChOff() {
		return str("n.chOff");
	}
	public String getCh() {
		return str("n.ch");
	}
	public int getColSpan() {
		return num("n.colSpan");
	}
	public String getHeaders() {
		return str("n.headers");
	}
	public String getHeight() {
		return str("n.height");
	}
	public boolean getNoWrap() {
		return bool("n.noWrap");
	}
	public int getRowSpan() {
		return num("n.rowSpan");
	}
	public String getScope() {
		return str("n.scope");
	}
	public String getVAlign() {
		return str("n.vAlign");
	}
	public String getWidth() {
		return str("n.width");
	}
	public void setAbbr(String p0) {
		js("n.abbr = a[0]", p0);
	}
	public void setAlign(String p0) {
		js("n.align = a[0]", p0);
	}
	public void setAxis(String p0) {
		js("n.axis = a[0]", p0);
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
	public void setColSpan(int p0) {
		js("n.colSpan = a[0]", p0);
	}
	public void setHeaders(String p0) {
		js("n.headers = a[0]", p0);
	}
	public void setHeight(String p0) {
		js("n.height = a[0]", p0);
	}
	public void setNoWrap(boolean p0) {
		js("n.noWrap = a[0]", p0);
	}
	public void setRowSpan(int p0) {
		js("n.rowSpan = a[0]", p0);
	}
	public void setScope(String p0) {
		js("n.scope = a[0]", p0);
	}
	public void setVAlign(String p0) {
		js("n.vAlign = a[0]", p0);
	}
	public void setWidth(String p0) {
		js("n.width = a[0]", p0);
	}
}
