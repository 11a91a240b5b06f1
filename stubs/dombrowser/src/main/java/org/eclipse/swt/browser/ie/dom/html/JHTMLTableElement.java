/*
 * Part of the DOMBrowser stand-in (the IE DOM bridge answered tables as JHTMLElement): a table element of the page, so that it can be used as an org.w3c.dom.html.HTMLTableElement.
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.eclipse.swt.browser.DOMBrowser;
import org.w3c.dom.html.*;

public class JHTMLTableElement extends JHTMLElement implements HTMLTableElement {

	public JHTMLTableElement(DOMBrowser browser, int handle) {
		super(browser, handle);
	}

	public HTMLElement createCaption() {
		return (HTMLElement) node("n.createCaption()");
	}
	public HTMLElement createTFoot() {
		return (HTMLElement) node("n.createTFoot()");
	}
	public HTMLElement createTHead() {
		return (HTMLElement) node("n.createTHead()");
	}
	public void deleteCaption() {
		js("n.deleteCaption()");
	}
	public void deleteRow(int p0) {
		js("n.deleteRow(a[0])", p0);
	}
	public void deleteTFoot() {
		js("n.deleteTFoot()");
	}
	public void deleteTHead() {
		js("n.deleteTHead()");
	}
	public String getAlign() {
		return str("n.align");
	}
	public String getBgColor() {
		return str("n.bgColor");
	}
	public String getBorder() {
		return str("n.border");
	}
	public HTMLTableCaptionElement getCaption() {
		return (HTMLTableCaptionElement) node("n.caption");
	}
	public String getCellPadding() {
		return str("n.cellPadding");
	}
	public String getCellSpacing() {
		return str("n.cellSpacing");
	}
	public String getFrame() {
		return str("n.frame");
	}
	public HTMLCollection getRows() {
		return list("n.rows");
	}
	public String getRules() {
		return str("n.rules");
	}
	public String getSummary() {
		return str("n.summary");
	}
	public HTMLCollection getTBodies() {
		return list("n.tBodies");
	}
	public HTMLTableSectionElement getTFoot() {
		return (HTMLTableSectionElement) node("n.tFoot");
	}
	public HTMLTableSectionElement getTHead() {
		return (HTMLTableSectionElement) node("n.tHead");
	}
	public String getWidth() {
		return str("n.width");
	}
	public HTMLElement insertRow(int p0) {
		return (HTMLElement) node("n.insertRow(a[0])", p0);
	}
	public void setAlign(String p0) {
		js("n.align = a[0]", p0);
	}
	public void setBgColor(String p0) {
		js("n.bgColor = a[0]", p0);
	}
	public void setBorder(String p0) {
		js("n.border = a[0]", p0);
	}
	public void setCaption(HTMLTableCaptionElement p0) {
		js("n.caption = a[0]", p0);
	}
	public void setCellPadding(String p0) {
		js("n.cellPadding = a[0]", p0);
	}
	public void setCellSpacing(String p0) {
		js("n.cellSpacing = a[0]", p0);
	}
	public void setFrame(String p0) {
		js("n.frame = a[0]", p0);
	}
	public void setRules(String p0) {
		js("n.rules = a[0]", p0);
	}
	public void setSummary(String p0) {
		js("n.summary = a[0]", p0);
	}
	public void setTFoot(HTMLTableSectionElement p0) {
		js("n.tFoot = a[0]", p0);
	}
	public void setTHead(HTMLTableSectionElement p0) {
		js("n.tHead = a[0]", p0);
	}
	public void setWidth(String p0) {
		js("n.width = a[0]", p0);
	}
}
