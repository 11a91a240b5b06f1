/*
 * Part of the DOMBrowser stand-in (the IE DOM bridge answered text nodes as JNode): a text node of
 * the page, as JNode, so that Document.createTextNode can answer an org.w3c.dom.Text.
 */
package org.eclipse.swt.browser.ie.dom;

import org.eclipse.swt.browser.DOMBrowser;
import org.w3c.dom.Text;

public class JText extends JNode implements Text {

	public JText(DOMBrowser browser, int handle) {
		super(browser, handle);
	}

	public void appendData(String p0) {
		js("n.appendData(a[0])", p0);
	}
	public void deleteData(int p0, int p1) {
		js("n.deleteData(a[0], a[1])", p0, p1);
	}
	public String getData() {
		return str("n.data");
	}
	public int getLength() {
		return num("n.length");
	}
	public String getWholeText() {
		return str("n.wholeText");
	}
	public void insertData(int p0, String p1) {
		js("n.insertData(a[0], a[1])", p0, p1);
	}
	public boolean isElementContentWhitespace() {
		return bool("n.isElementContentWhitespace()");
	}
	public void replaceData(int p0, int p1, String p2) {
		js("n.replaceData(a[0], a[1], a[2])", p0, p1, p2);
	}
	public Text replaceWholeText(String p0) {
		return (Text) node("n.replaceWholeText(a[0])", p0);
	}
	public void setData(String p0) {
		js("n.data = a[0]", p0);
	}
	public Text splitText(int p0) {
		return (Text) node("n.splitText(a[0])", p0);
	}
	public String substringData(int p0, int p1) {
		return str("n.substringData(a[0], a[1])", p0, p1);
	}
}
