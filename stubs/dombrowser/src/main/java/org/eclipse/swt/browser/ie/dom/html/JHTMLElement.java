/*
 * Stand-in for the IE DOM bridge's HTML element (org.eclipse.swt.browser.ie.dom.html.JHTMLElement):
 * an element of the page, as JNode, with IE's outerHTML, innerText, contentEditable and style.
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.eclipse.swt.browser.DOMBrowser;
import org.eclipse.swt.browser.ie.dom.JNode;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSValue;
import org.w3c.dom.html.HTMLElement;

public class JHTMLElement extends JNode implements HTMLElement {

	public JHTMLElement(DOMBrowser browser, int handle) {
		super(browser, handle);
	}

	public String getOuterHTML() {
		return str("n.outerHTML");
	}

	public String getInnerText() {
		return str("n.innerText");
	}

	public void setContentEditable(String value) {
		js("n.contentEditable = a[0]", value);
	}

	/** The element's inline style. */
	public CSSStyleDeclaration getStyle() {
		return new CSSStyleDeclaration() {
			public String getCssText() {
				return str("n.style.cssText");
			}

			public void setCssText(String cssText) throws DOMException {
				js("n.style.cssText = a[0]", cssText == null ? "" : cssText);
			}

			public String getPropertyValue(String propertyName) {
				return str("n.style.getPropertyValue(a[0])", propertyName);
			}

			// Throws here, whereas a DOM Level 2 style declaration answers the property's
			// CSSValue, or null for a shorthand property.
			public CSSValue getPropertyCSSValue(String propertyName) {
				throw unsupported("getPropertyCSSValue");
			}

			public String removeProperty(String propertyName) throws DOMException {
				return str("n.style.removeProperty(a[0])", propertyName);
			}

			public String getPropertyPriority(String propertyName) {
				return str("n.style.getPropertyPriority(a[0])", propertyName);
			}

			public void setProperty(String propertyName, String value, String priority) throws DOMException {
				js("n.style.setProperty(a[0], a[1], a[2])", propertyName, value, priority == null ? "" : priority);
			}

			public int getLength() {
				return num("n.style.length");
			}

			public String item(int index) {
				return str("n.style.item(a[0])", Integer.valueOf(index));
			}

			public CSSRule getParentRule() {
				return null;
			}
		};
	}

	// ------------------------------------------------------------------
	// org.w3c.dom.html.HTMLElement, org.w3c.dom.Element
	// ------------------------------------------------------------------

	public String getAttributeNS(String p0, String p1) {
		return str("n.getAttributeNS(a[0], a[1])", p0, p1);
	}
	public Attr getAttributeNodeNS(String p0, String p1) {
		return (Attr) node("n.getAttributeNodeNS(a[0], a[1])", p0, p1);
	}
	public Attr getAttributeNode(String p0) {
		return (Attr) node("n.getAttributeNode(a[0])", p0);
	}
	public String getAttribute(String p0) {
		return str("n.getAttribute(a[0])", p0);
	}
	public String getClassName() {
		return str("n.className");
	}
	/** The direction; null when none is set. */
	public String getDir() {
		String dir = str("n.dir");
		// The page's dir property gives an empty string when no direction is set, and only that
		// case becomes null here.
		return "".equals(dir) ? null : dir;
	}
	public NodeList getElementsByTagNameNS(String p0, String p1) {
		return list("n.getElementsByTagNameNS(a[0], a[1])", p0, p1);
	}
	public NodeList getElementsByTagName(String p0) {
		return list("n.getElementsByTagName(a[0])", p0);
	}
	public String getId() {
		return str("n.id");
	}
	public String getLang() {
		return str("n.lang");
	}
	/**
	 * Throws here, where an org.w3c.dom Element answers its schema type information.
	 */
	public TypeInfo getSchemaTypeInfo() {
		throw unsupported("getSchemaTypeInfo");
	}
	public String getTagName() {
		return str("n.tagName");
	}
	public String getTitle() {
		return str("n.title");
	}
	public boolean hasAttributeNS(String p0, String p1) {
		return bool("n.hasAttributeNS(a[0], a[1])", p0, p1);
	}
	public boolean hasAttribute(String p0) {
		return bool("n.hasAttribute(a[0])", p0);
	}
	public void removeAttributeNS(String p0, String p1) {
		js("n.removeAttributeNS(a[0], a[1])", p0, p1);
	}
	public Attr removeAttributeNode(Attr p0) {
		return (Attr) node("n.removeAttributeNode(a[0])", p0);
	}
	public void removeAttribute(String p0) {
		js("n.removeAttribute(a[0])", p0);
	}
	public void setAttributeNS(String p0, String p1, String p2) {
		js("n.setAttributeNS(a[0], a[1], a[2])", p0, p1, p2);
	}
	public Attr setAttributeNodeNS(Attr p0) {
		return (Attr) node("n.setAttributeNodeNS(a[0])", p0);
	}
	public Attr setAttributeNode(Attr p0) {
		return (Attr) node("n.setAttributeNode(a[0])", p0);
	}
	public void setAttribute(String p0, String p1) {
		js("n.setAttribute(a[0], a[1])", p0, p1);
	}
	public void setClassName(String p0) {
		js("n.className = a[0]", p0);
	}
	public void setDir(String p0) {
		js("n.dir = a[0]", p0);
	}
	public void setIdAttributeNS(String p0, String p1, boolean p2) {
		js("n.setIdAttributeNS(a[0], a[1], a[2])", p0, p1, p2);
	}
	public void setIdAttributeNode(Attr p0, boolean p1) {
		js("n.setIdAttributeNode(a[0], a[1])", p0, p1);
	}
	public void setIdAttribute(String p0, boolean p1) {
		js("n.setIdAttribute(a[0], a[1])", p0, p1);
	}
	public void setId(String p0) {
		js("n.id = a[0]", p0);
	}
	public void setLang(String p0) {
		js("n.lang = a[0]", p0);
	}
	public void setTitle(String p0) {
		js("n.title = a[0]", p0);
	}
}
