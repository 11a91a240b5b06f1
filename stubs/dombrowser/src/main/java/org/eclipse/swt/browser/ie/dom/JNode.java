/*
 * Stand-in for the IE DOM bridge's node (org.eclipse.swt.browser.ie.dom.JNode): a page node of the
 * DOMBrowser stand-in. Every org.w3c.dom member reads or changes the page's own node through
 * dombrowser.js; the same node always answers as the same Java object.
 */
package org.eclipse.swt.browser.ie.dom;

import org.eclipse.swt.browser.DOMBrowser;
import org.eclipse.swt.browser.ie.dom.html.JHTMLBodyElement;
import org.eclipse.swt.browser.ie.dom.html.JHTMLDocument;
import org.eclipse.swt.browser.ie.dom.html.JHTMLElement;
import org.eclipse.swt.browser.ie.dom.html.JHTMLTableCellElement;
import org.eclipse.swt.browser.ie.dom.html.JHTMLTableElement;
import org.eclipse.swt.browser.ie.dom.html.JHTMLTableRowElement;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

public class JNode implements Node, EventTarget {

	protected final DOMBrowser browser;
	protected final int handle;

	public JNode(DOMBrowser browser, int handle) {
		this.browser = browser;
		this.handle = handle;
	}

	/** The Java object for a page node of the given type and name. */
	public static JNode create(DOMBrowser browser, int handle, int type, String name) {
		if (type == Node.DOCUMENT_NODE) return new JHTMLDocument(browser, handle);
		if (type == Node.ATTRIBUTE_NODE) return new JAttr(browser, handle);
		if (type == Node.TEXT_NODE) return new JText(browser, handle);
		if (type != Node.ELEMENT_NODE) return new JNode(browser, handle);
		String tag = name.toUpperCase();
		if (tag.equals("BODY")) return new JHTMLBodyElement(browser, handle);
		if (tag.equals("TABLE")) return new JHTMLTableElement(browser, handle);
		if (tag.equals("TR")) return new JHTMLTableRowElement(browser, handle);
		if (tag.equals("TD") || tag.equals("TH")) return new JHTMLTableCellElement(browser, handle);
		return new JHTMLElement(browser, handle);
	}

	public int getHandle() {
		return handle;
	}

	public DOMBrowser getBrowser() {
		return browser;
	}

	/** Evaluates expr in the page with n bound to this node and a to the arguments. */
	protected Object js(String expr, Object... a) {
		StringBuffer s = new StringBuffer("var n=J.n[").append(handle).append("],a=[");
		for (int i = 0; i < a.length; i++) {
			s.append(i > 0 ? "," : "").append(DOMBrowser.literal(a[i]));
		}
		return browser.run(s.append("];return J.out(").append(expr).append(");").toString());
	}

	protected String str(String expr, Object... a) {
		Object o = js(expr, a);
		if (o instanceof Double && ((Double) o).doubleValue() == Math.rint(((Double) o).doubleValue())) {
			return String.valueOf(((Double) o).longValue());
		}
		return o == null ? null : o.toString();
	}

	protected int num(String expr, Object... a) {
		Object o = js(expr, a);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	protected boolean bool(String expr, Object... a) {
		return Boolean.TRUE.equals(js(expr, a));
	}

	protected Object node(String expr, Object... a) {
		return browser.wrap(js(expr, a));
	}

	protected JNodeList list(String expr, Object... a) {
		return new JNodeList(this, expr, a);
	}

	protected static UnsupportedOperationException unsupported(String member) {
		return new UnsupportedOperationException(member + " is not used by the editor");
	}

	// EventTarget: the page calls the listener back through the DOMBrowser

	public void addEventListener(String type, EventListener listener, boolean useCapture) {
		js("n.addEventListener(a[0], J.handler(a[1]), a[2])", type, Integer.valueOf(browser.listenerId(listener)),
				Boolean.valueOf(useCapture));
	}

	public void removeEventListener(String type, EventListener listener, boolean useCapture) {
		int lid = browser.findListenerId(listener);
		if (lid >= 0) {
			js("n.removeEventListener(a[0], J.handler(a[1]), a[2])", type, Integer.valueOf(lid),
					Boolean.valueOf(useCapture));
		}
	}

	/**
	 * Only the event's type reaches the page, which dispatches a new plain Event that always
	 * bubbles and is cancelable, whatever evt itself carries; the org.w3c.dom dispatchEvent sends
	 * the given event object. The result is true unless a handler cancels the page's event.
	 */
	public boolean dispatchEvent(Event evt) {
		return bool("n.dispatchEvent(new Event(a[0], {bubbles: true, cancelable: true}))", evt.getType());
	}

	public String toString() {
		return getClass().getName() + "[" + getNodeName() + "]";
	}

	// ------------------------------------------------------------------
	// org.w3c.dom.Node
	// ------------------------------------------------------------------

	public Node appendChild(Node p0) {
		return (Node) node("n.appendChild(a[0])", p0);
	}
	public Node cloneNode(boolean p0) {
		return (Node) node("n.cloneNode(a[0])", p0);
	}
	public short compareDocumentPosition(Node p0) {
		return (short) num("n.compareDocumentPosition(a[0])", p0);
	}
	public NamedNodeMap getAttributes() {
		return list("n.attributes");
	}
	public String getBaseURI() {
		return str("n.baseURI");
	}
	public NodeList getChildNodes() {
		return list("n.childNodes");
	}
	/**
	 * Throws here, whereas a DOM Level 3 node answers a feature object or null.
	 */
	public Object getFeature(String p0, String p1) {
		throw unsupported("getFeature");
	}
	public Node getFirstChild() {
		return (Node) node("n.firstChild");
	}
	public Node getLastChild() {
		return (Node) node("n.lastChild");
	}
	public String getLocalName() {
		return str("n.localName");
	}
	public String getNamespaceURI() {
		return str("n.namespaceURI");
	}
	public Node getNextSibling() {
		return (Node) node("n.nextSibling");
	}
	public String getNodeName() {
		return str("n.nodeName");
	}
	public short getNodeType() {
		return (short) num("n.nodeType");
	}
	public String getNodeValue() {
		return str("n.nodeValue");
	}
	public Document getOwnerDocument() {
		return (Document) node("n.ownerDocument");
	}
	public Node getParentNode() {
		return (Node) node("n.parentNode");
	}
	public String getPrefix() {
		return str("n.prefix");
	}
	public Node getPreviousSibling() {
		return (Node) node("n.previousSibling");
	}
	public String getTextContent() {
		return str("n.textContent");
	}
	/**
	 * Throws here; a DOM Level 3 node answers the object that setUserData stored under the key, or
	 * null.
	 */
	public Object getUserData(String p0) {
		throw unsupported("getUserData");
	}
	public boolean hasAttributes() {
		return bool("n.hasAttributes()");
	}
	public boolean hasChildNodes() {
		return bool("n.hasChildNodes()");
	}
	public Node insertBefore(Node p0, Node p1) {
		return (Node) node("n.insertBefore(a[0], a[1])", p0, p1);
	}
	public boolean isDefaultNamespace(String p0) {
		return bool("n.isDefaultNamespace(a[0])", p0);
	}
	public boolean isEqualNode(Node p0) {
		return bool("n.isEqualNode(a[0])", p0);
	}
	public boolean isSameNode(Node p0) {
		return bool("n.isSameNode(a[0])", p0);
	}
	public boolean isSupported(String p0, String p1) {
		return bool("n.isSupported(a[0], a[1])", p0, p1);
	}
	public String lookupNamespaceURI(String p0) {
		return str("n.lookupNamespaceURI(a[0])", p0);
	}
	public String lookupPrefix(String p0) {
		return str("n.lookupPrefix(a[0])", p0);
	}
	public void normalize() {
		js("n.normalize()");
	}
	public Node removeChild(Node p0) {
		return (Node) node("n.removeChild(a[0])", p0);
	}
	public Node replaceChild(Node p0, Node p1) {
		return (Node) node("n.replaceChild(a[0], a[1])", p0, p1);
	}
	public void setNodeValue(String p0) {
		js("n.nodeValue = a[0]", p0);
	}
	public void setPrefix(String p0) {
		js("n.prefix = a[0]", p0);
	}
	public void setTextContent(String p0) {
		js("n.textContent = a[0]", p0);
	}
	/**
	 * Throws here, whereas a DOM Level 3 node stores the object under the key and answers the one
	 * stored there before.
	 */
	public Object setUserData(String p0, Object p1, UserDataHandler p2) {
		throw unsupported("setUserData");
	}
}
