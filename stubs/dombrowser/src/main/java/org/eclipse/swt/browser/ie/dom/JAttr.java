/*
 * Stand-in for the IE DOM bridge's attribute (org.eclipse.swt.browser.ie.dom.JAttr): an attribute
 * node of the page, as JNode.
 */
package org.eclipse.swt.browser.ie.dom;

import org.eclipse.swt.browser.DOMBrowser;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.TypeInfo;

public class JAttr extends JNode implements Attr {

	public JAttr(DOMBrowser browser, int handle) {
		super(browser, handle);
	}

	public String getName() {
		return str("n.name");
	}
	public Element getOwnerElement() {
		return (Element) node("n.ownerElement");
	}
	/**
	 * Throws here, where an org.w3c.dom Attr answers its schema type information.
	 */
	public TypeInfo getSchemaTypeInfo() {
		throw unsupported("getSchemaTypeInfo");
	}
	public boolean getSpecified() {
		return bool("n.specified");
	}
	public String getValue() {
		return str("n.value");
	}
	public boolean isId() {
		return bool("n.isId()");
	}
	public void setValue(String p0) {
		js("n.value = a[0]", p0);
	}
}
