/*
 * Stand-in for the IE DOM bridge's document (org.eclipse.swt.browser.ie.dom.html.JHTMLDocument): the
 * page's document, as JNode, with IE's execCommand, designMode, selection, parent window,
 * createStyleSheet and activeElement. execCommand hands the command to WebKit's own editing
 * commands; where WebKit has no counterpart of an IE dialog the file says so at the command.
 */
package org.eclipse.swt.browser.ie.dom.html;

import org.eclipse.swt.browser.DOMBrowser;
import org.eclipse.swt.browser.ie.dom.JNode;
import org.eclipse.swt.internal.ole.win32.IUnknown;
import org.w3c.dom.*;
import org.w3c.dom.html.*;

public class JHTMLDocument extends JNode implements HTMLDocument {

	public JHTMLDocument(DOMBrowser browser, int handle) {
		super(browser, handle);
	}

	public boolean execCommand(String cmd, boolean showUI, String value) {
		String c = cmd.toLowerCase();
		if (c.equals("print")) {
			// IE's print command: WebKit prints through window.print, which shows its print
			// dialog; the call does not wait for the dialog
			return browser.execute("window.print();");
		}
		if (c.equals("createlink") && showUI) {
			// IE asks for the address in its link dialog; WebKit has no such dialog: nothing is done
			return false;
		}
		return bool("a[1] === null ? n.execCommand(a[0], false) : n.execCommand(a[0], false, a[1])", cmd, value);
	}

	public boolean execCommand(String cmd) {
		return execCommand(cmd, false, null);
	}

	public void setDesignMode(String mode) {
		js("n.designMode = a[0]", mode.toLowerCase());
	}

	public JHTMLSelection getSelection() {
		return new JHTMLSelection(browser);
	}

	public JHTMLWindow getParentWindow() {
		return (JHTMLWindow) browser.wrap(js("window"));
	}

	/** Adds the style sheet at url to the head, at index among the page's style sheets. */
	public void createStyleSheet(String url, int index) {
		js("J.styleSheet(a[0], a[1])", url, Integer.valueOf(index));
	}

	public JHTMLElement getActiveElement() {
		return (JHTMLElement) node("n.activeElement");
	}

	/** The document's COM interface, as far as the editor asks for it (see IUnknown). */
	public IUnknown getIUnknown() {
		return new IUnknown(handle);
	}

	public HTMLElement getBody() {
		return (HTMLElement) node("n.body");
	}

	public void open() {
		js("n.open()");
	}

	public void write(String text) {
		js("n.write(a[0])", text);
	}

	/** Ends the rewrite; as in IE the progress listeners then hear that the document is complete. */
	public void close() {
		js("n.close()");
		browser.fireCompleted();
	}

	// ------------------------------------------------------------------
	// org.w3c.dom.html.HTMLDocument, org.w3c.dom.Document
	// ------------------------------------------------------------------

	public Node adoptNode(Node p0) {
		return (Node) node("n.adoptNode(a[0])", p0);
	}
	public Attr createAttributeNS(String p0, String p1) {
		return (Attr) node("n.createAttributeNS(a[0], a[1])", p0, p1);
	}
	public Attr createAttribute(String p0) {
		return (Attr) node("n.createAttribute(a[0])", p0);
	}
	public CDATASection createCDATASection(String p0) {
		return (CDATASection) node("n.createCDATASection(a[0])", p0);
	}
	public Comment createComment(String p0) {
		return (Comment) node("n.createComment(a[0])", p0);
	}
	public DocumentFragment createDocumentFragment() {
		return (DocumentFragment) node("n.createDocumentFragment()");
	}
	public Element createElementNS(String p0, String p1) {
		return (Element) node("n.createElementNS(a[0], a[1])", p0, p1);
	}
	public Element createElement(String p0) {
		return (Element) node("n.createElement(a[0])", p0);
	}
	public EntityReference createEntityReference(String p0) {
		return (EntityReference) node("n.createEntityReference(a[0])", p0);
	}
	public ProcessingInstruction createProcessingInstruction(String p0, String p1) {
		return (ProcessingInstruction) node("n.createProcessingInstruction(a[0], a[1])", p0, p1);
	}
	public Text createTextNode(String p0) {
		return (Text) node("n.createTextNode(a[0])", p0);
	}
	public HTMLCollection getAnchors() {
		return list("n.anchors");
	}
	public HTMLCollection getApplets() {
		return list("n.applets");
	}
	public String getCookie() {
		return str("n.cookie");
	}
	public DocumentType getDoctype() {
		// This throws in this stub; org.w3c.dom.Document answers the document type node, or null
		// when the page has none.
		throw unsupported("getDoctype");
	}
	public Element getDocumentElement() {
		return (Element) node("n.documentElement");
	}
	public String getDocumentURI() {
		return str("n.documentURI");
	}
	public DOMConfiguration getDomConfig() {
		throw unsupported("getDomConfig");
	}
	public String getDomain() {
		return str("n.domain");
	}
	public Element getElementById(String p0) {
		return (Element) node("n.getElementById(a[0])", p0);
	}
	public NodeList getElementsByName(String p0) {
		return list("n.getElementsByName(a[0])", p0);
	}
	public NodeList getElementsByTagNameNS(String p0, String p1) {
		return list("n.getElementsByTagNameNS(a[0], a[1])", p0, p1);
	}
	public NodeList getElementsByTagName(String p0) {
		return list("n.getElementsByTagName(a[0])", p0);
	}
	public HTMLCollection getForms() {
		return list("n.forms");
	}
	public HTMLCollection getImages() {
		return list("n.images");
	}
	public DOMImplementation getImplementation() {
		// This throws in this stub, unlike org.w3c.dom.Document, which always answers its
		// DOMImplementation.
		throw unsupported("getImplementation");
	}
	public String getInputEncoding() {
		return str("n.inputEncoding");
	}
	public HTMLCollection getLinks() {
		return list("n.links");
	}
	public String getReferrer() {
		return str("n.referrer");
	}
	public boolean getStrictErrorChecking() {
		return bool("n.strictErrorChecking");
	}
	public String getTitle() {
		return str("n.title");
	}
	public String getURL() {
		return str("n.URL");
	}
	public String getXmlEncoding() {
		return str("n.xmlEncoding");
	}
	public boolean getXmlStandalone() {
		return bool("n.xmlStandalone");
	}
	public String getXmlVersion() {
		return str("n.xmlVersion");
	}
	public Node importNode(Node p0, boolean p1) {
		return (Node) node("n.importNode(a[0], a[1])", p0, p1);
	}
	public void normalizeDocument() {
		js("n.normalizeDocument()");
	}
	public Node renameNode(Node p0, String p1, String p2) {
		return (Node) node("n.renameNode(a[0], a[1], a[2])", p0, p1, p2);
	}
	public void setBody(HTMLElement p0) {
		js("n.body = a[0]", p0);
	}
	public void setCookie(String p0) {
		js("n.cookie = a[0]", p0);
	}
	public void setDocumentURI(String p0) {
		js("n.documentURI = a[0]", p0);
	}
	public void setStrictErrorChecking(boolean p0) {
		js("n.strictErrorChecking = a[0]", p0);
	}
	public void setTitle(String p0) {
		js("n.title = a[0]", p0);
	}
	public void setXmlStandalone(boolean p0) {
		js("n.xmlStandalone = a[0]", p0);
	}
	public void setXmlVersion(String p0) {
		js("n.xmlVersion = a[0]", p0);
	}
	public void writeln(String p0) {
		js("n.writeln(a[0])", p0);
	}
}
