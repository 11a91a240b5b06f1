/*
 * Part of the DOMBrowser stand-in (no counterpart of its own in the IE DOM bridge): a live node
 * list, attribute map or HTML collection of a page node, read afresh on every call.
 */
package org.eclipse.swt.browser.ie.dom;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLCollection;

public class JNodeList implements NodeList, NamedNodeMap, HTMLCollection {

	private final JNode owner;
	private final String expr;
	private final Object[] args;

	JNodeList(JNode owner, String expr, Object[] args) {
		this.owner = owner;
		this.expr = expr;
		this.args = args;
	}

	private Object[] with(Object extra) {
		Object[] a = new Object[args.length + 1];
		System.arraycopy(args, 0, a, 0, args.length);
		a[args.length] = extra;
		return a;
	}

	private String last() {
		return "a[" + args.length + "]";
	}

	public int getLength() {
		return owner.num(expr + ".length", args);
	}

	public Node item(int index) {
		return (Node) owner.node(expr + "[" + last() + "]", with(Integer.valueOf(index)));
	}

	public Node namedItem(String name) {
		return (Node) owner.node(expr + ".namedItem(" + last() + ")", with(name));
	}

	public Node getNamedItem(String name) {
		return (Node) owner.node(expr + ".getNamedItem(" + last() + ")", with(name));
	}

	public Node setNamedItem(Node arg) {
		return (Node) owner.node(expr + ".setNamedItem(" + last() + ")", with(arg));
	}

	public Node removeNamedItem(String name) {
		return (Node) owner.node(expr + ".removeNamedItem(" + last() + ")", with(name));
	}

	public Node getNamedItemNS(String namespaceURI, String localName) {
		return (Node) owner.node(expr + ".getNamedItemNS(" + last() + ", " + org.eclipse.swt.browser.DOMBrowser.literal(localName) + ")", with(namespaceURI));
	}

	public Node setNamedItemNS(Node arg) {
		return (Node) owner.node(expr + ".setNamedItemNS(" + last() + ")", with(arg));
	}

	public Node removeNamedItemNS(String namespaceURI, String localName) {
		return (Node) owner.node(expr + ".removeNamedItemNS(" + last() + ", " + org.eclipse.swt.browser.DOMBrowser.literal(localName) + ")", with(namespaceURI));
	}
}
