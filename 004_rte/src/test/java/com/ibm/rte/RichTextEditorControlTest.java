/*
 * Drives RichTextEditorControl in a real shell and browser. Each test loads HTML with
 * setSourceContent and acts through the control's commands, DOM access or injected JavaScript. It
 * then compares the body markup, which body() cuts out of getSourceContent. A new shell and
 * control are made before each test and the shell is disposed after it, so tests share no
 * document. Native modal dialogs are closed by a GTK timer armed before the call that opens them,
 * and keys are posted to the display with events pumped for a fixed time.
 */
package com.ibm.rte;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

import org.eclipse.swt.browser.ie.dom.html.JHTMLBodyElement;
import org.eclipse.swt.browser.ie.dom.html.JHTMLDocument;
import org.eclipse.swt.browser.ie.dom.html.JHTMLTxtRange;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs R1-R7 and R9 of the editor control, on a real Browser under a display. */
public class RichTextEditorControlTest {

	private Display display;
	private Shell shell;
	private RichTextEditorControl rte;

	@Before
	public void open() {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(600, 400);
		shell.open();
		// The last argument is the read-only flag; false gives an editable document, and r7 later
		// builds one with true.
		rte = new RichTextEditorControl(shell, 0, false);
		// Laying out after adding the control gives the browser its size within the 600 by 400
		// shell.
		shell.layout();
	}

	@After
	public void close() {
		// Disposing the shell also disposes its child control, including one a test has recreated.
		shell.dispose();
	}

	private String body() {
		// Drops everything up to and including the body start tag and everything from the body end
		// tag on; (?s) lets the dot match line breaks.
		return rte.getSourceContent().replaceAll("(?s).*<body[^>]*>|</body>.*", "");
	}

	/** Selects the first occurrence of text in the page. */
	private void select(String text) {
		JHTMLTxtRange r = ((JHTMLBodyElement) ((JHTMLDocument) rte.getHtmlDocument()).getBody()).createTextRange();
		// The assertion fails the test when the text is absent, so no later command acts on a
		// stale selection.
		assertTrue(r.findText(text, 1, 0));
		r.select();
	}

	/** Closes the next native modal dialog (a MessageBox) once it shows; true when one was closed. */
	private boolean[] closeNativeDialog() {
		// A one-element array lets the anonymous Runnable set a flag that the caller polls.
		final boolean[] closed = { false };
		display.timerExec(300, new Runnable() {
			public void run() {
				// Every 300 ms the timer walks GTK's top-level windows for a visible modal one and
				// destroys it; the list it gets must be freed after the walk.
				long list = GTK.gtk_window_list_toplevels();
				for (long i = list; i != 0 && !closed[0]; i = OS.g_list_next(i)) {
					long w = OS.g_list_data(i);
					if (GTK.gtk_window_get_modal(w) && GTK.gtk_widget_get_visible(w)) {
						GTK3.gtk_widget_destroy(w);
						closed[0] = true;
					}
				}
				OS.g_list_free(list);
				// The timer re-arms itself until a dialog is found, so it must be armed before the
				// call, since the dialog may appear only while that call runs.
				if (!closed[0]) display.timerExec(300, this);
			}
		});
		return closed;
	}

	@Test
	public void r1Content() {
		// A full document goes in, yet body() shows only the paragraph, and the id attribute is
		// kept.
		rte.setSourceContent("<html><head><title>t</title></head><body><p id=\"a\">Hello</p></body></html>");
		assertEquals("<p id=\"a\">Hello</p>", body());
		rte.appendText(" world & more");
		// appendText inserts plain text: the ampersand is escaped in the markup but reads back
		// unescaped as plain text.
		assertEquals("<p id=\"a\">Hello</p> world &amp; more", body());
		assertEquals("Hello world & more", rte.getDocumentContentInPlainText());
		rte.addStyleSheet("file:///tmp/x.css");
		assertTrue(rte.getSourceContent().contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///tmp/x.css\">"));
		// Metadata starts empty and is stored as page attributes with an "rte" prefix, as
		// "rteowner" shows.
		assertTrue(rte.getMetadata().isEmpty());
		HashMap md = new HashMap();
		md.put("owner", "me");
		md.put("kind", "memo");
		rte.setMetadata(md);
		assertTrue(rte.getSourceContent().contains("rteowner=\"me\""));
		assertEquals("me", rte.getMetadata().get("owner"));
		md = new HashMap();
		md.put("state", "draft");
		rte.setMetadata(md);
		// A second setMetadata replaces the whole map rather than merging, so owner and kind are
		// gone.
		assertEquals("{state=draft}", rte.getMetadata().toString());
		rte.clear();
		assertEquals("", body());
	}

	@Test
	public void r2Formatting() {
		// Each command acts on the current selection, so select runs first; Italic, FontName and
		// ForeColor all apply to "two".
		rte.setSourceContent("<p>one two three</p><p>four</p>");
		select("one");
		rte.Bold();
		select("two");
		rte.Italic();
		rte.FontName("Courier");
		rte.ForeColor("#ff0000");
		select("four");
		rte.FormatBlock("Heading 1");
		rte.JustifyCenter();
		select("three");
		// The list, the rule and the image each act on the paragraph that holds the selection, as
		// the expected markup shows.
		rte.InsertUnorderedList();
		select("four");
		rte.InsertHorizontalRule();
		rte.InsertImage("file:///tmp/a.png");
		assertEquals("<p><ul><li><b>one</b> <i><font face=\"Courier\" color=\"#ff0000\">two</font></i> three</li></ul></p>"
				+ "<h1 style=\"text-align: center;\"><hr><img src=\"file:///tmp/a.png\"></h1>", body());
	}

	@Test
	public void r3EditFunctions() {
		rte.setSourceContent("<p>alpha beta gamma</p>");
		select("alpha");
		rte.Copy();
		select("gamma");
		// Paste replaces the selected "gamma" with the copied "alpha".
		rte.Paste();
		assertEquals("<p>alpha beta alpha</p>", body());
		select("beta");
		rte.Cut();
		// Cutting "beta" leaves both spaces around it, one written as &nbsp; so the two are not
		// collapsed into one.
		assertEquals("<p>alpha &nbsp;alpha</p>", body());
		rte.Undo();
		assertEquals("<p>alpha beta alpha</p>", body());
		rte.Redo();
		assertEquals("<p>alpha &nbsp;alpha</p>", body());
		rte.SelectAll();
		// Delete after SelectAll empties the paragraph, leaving a <br> placeholder.
		rte.Delete();
		assertEquals("<p><br></p>", body());
		final boolean[] loaded = { false };
		// Refresh reloads the page; a completed-progress listener and an event-pumping loop capped
		// at 5 seconds wait for the load before new content is set.
		rte.getWebBrowser().addProgressListener(ProgressListener.completedAdapter(e -> loaded[0] = true));
		rte.Refresh();
		long end = System.currentTimeMillis() + 5000;
		while (!loaded[0] && System.currentTimeMillis() < end) { if (!display.readAndDispatch()) display.sleep(); }
		rte.setSourceContent("<p>again</p>");
		assertTrue(loaded[0]);
		assertEquals("<p>again</p>", body());
		// After the reload, design mode must still be on, so the document stays editable.
		assertEquals("on", rte.getWebBrowser().evaluate("return document.designMode;"));
		// The dialog closer is armed before Print, and the loop pumps events so that its timer can
		// run.
		boolean[] printDialog = closeNativeDialog();
		rte.Print();
		end = System.currentTimeMillis() + 5000;
		while (!printDialog[0] && System.currentTimeMillis() < end) { if (!display.readAndDispatch()) display.sleep(); }
		assertTrue(printDialog[0]);
	}

	@Test
	public void r6CaretAndReplace() {
		rte.setSourceContent("<p>abcdef</p><p>ghij a-b a-b</p>");
		Node p2 = ((JHTMLDocument) rte.getHtmlDocument()).getElementsByTagName("p").item(1);
		// Offset 2 in the second paragraph puts the caret just after "gh".
		rte.setCursorPosition(p2, 2);
		assertSame(p2, rte.getCursorPositionNode());
		assertEquals(2, rte.getCursorPositionOffset());
		rte.replace("gh", "XY", false);
		// Both "a-b" matches are replaced, and the replacement's <b> becomes markup rather than
		// text.
		rte.replace("a-b", "<b>c</b>", true);
		assertEquals("<p>abcdef</p><p>XYij <b>c</b> <b>c</b></p>", body());
		// A search for missing text opens a message box, so the closer is armed first, and the
		// body must stay unchanged.
		boolean[] closed = closeNativeDialog();
		rte.replace("absent", "q", false);
		assertTrue(closed[0]);
		assertEquals("<p>abcdef</p><p>XYij <b>c</b> <b>c</b></p>", body());
	}

	private Object js(String script) {
		return rte.getWebBrowser().evaluate(script);
	}

	@Test
	public void r7Appearance() {
		StringBuffer html = new StringBuffer();
		// A hundred paragraphs make the page taller than the 400-pixel shell, so there is room to
		// scroll.
		for (int i = 0; i < 100; i++) html.append("<p>line ").append(i).append("</p>");
		rte.setSourceContent(html.toString());
		rte.setEditorBackcolor("#ff0000");
		rte.setEditorFgColor("#00ff00");
		assertEquals("#ff0000", rte.getEditorBackColor());
		assertEquals("#00ff00", rte.getEditorFgColor());
		// Each bidi call toggles the body direction between rtl and ltr.
		rte.bidi();
		assertEquals("rtl", rte.getBodyDir());
		rte.bidi();
		assertEquals("ltr", rte.getBodyDir());
		rte.scrollToEnd();
		// scrollToEnd only has to pass 1000 pixels, since the exact end depends on font and line
		// height.
		assertTrue(((Number) js("return window.scrollY;")).intValue() > 1000);
		rte.scrollTo(0, 50);
		assertEquals(50, ((Number) js("return window.scrollY;")).intValue());
		rte.scrollToTop();
		assertEquals(0, ((Number) js("return window.scrollY;")).intValue());
		// Setting content and colours and scrolling leave the editor clean; the paste below marks
		// it dirty.
		assertFalse(rte.isDirty());
		select("line 1");
		rte.Copy();
		rte.Paste();
		assertTrue(rte.isDirty());

		// Read-only turns design mode off, and appendText then changes nothing.
		rte.setReadOnly(true);
		assertEquals("off", js("return document.designMode;"));
		rte.setSourceContent("<p>x</p>");
		select("x");
		rte.appendText("y");
		assertEquals("<p>x</p>", body());
		// read-only from the start, then made editable: a new document is editable too
		rte.dispose();
		// The new control sits in the same shell, so close() still disposes it.
		rte = new RichTextEditorControl(shell, 0, true);
		rte.setSourceContent("<p>x</p>");
		select("x");
		rte.Bold();
		assertEquals("<p>x</p>", body());
		rte.setReadOnly(false);
		rte.setSourceContent("<p>z</p>");
		select("z");
		rte.Bold();
		assertEquals("<p><b>z</b></p>", body());
	}

	@Test
	public void r4InsertAndRemove() {
		rte.setSourceContent("<p>abcd</p><p>efgh</p><p>ijkl</p>");
		JHTMLDocument doc = (JHTMLDocument) rte.getHtmlDocument();
		// Each RTE event is recorded as type, metadata and mouse position, so one string
		// comparison checks them all.
		final List events = new ArrayList();
		RTEEventListener listener = new RTEEventListener() {
			public void handleEvent(RTEEvent e) {
				events.add(e.getType() + " " + e.getMetadata() + " " + e.getX() + "," + e.getY());
			}
		};
		HashMap md = new HashMap();
		md.put("owner", "me");
		rte.setCursorPosition(doc.getElementsByTagName("p").item(0), 1);
		// An image with a caption is inserted as a one-cell table marked atomicselection and
		// carrying the metadata as an rte attribute.
		rte.InsertImage("img1", "file:///tmp/a.png", "pic", listener, "caption", md);
		// p 1 is the caption
		rte.setCursorPosition(doc.getElementsByTagName("p").item(2), 2);
		// The link goes in at offset 2 of "efgh", and the span inserted next follows it at the
		// caret.
		rte.InsertLink("lnk1", "link", "http://example.org/", listener, md);
		Element span = doc.createElement("span");
		span.setAttribute("id", "el1");
		span.appendChild(doc.createTextNode("el"));
		final List domEvents = new ArrayList();
		rte.InsertHTMLElement("el1", span, new EventListener() {
			public void handleEvent(Event evt) {
				domEvents.add(evt.getType());
			}
		}, md);
		Element b = doc.createElement("b");
		b.setAttribute("id", "b1");
		rte.setCursorPosition(doc.getElementsByTagName("p").item(3), 2);
		// The element is inserted empty at the caret; with no metadata given, it gets no rte
		// attributes.
		rte.InsertElementAtCursor("b", b);
		assertEquals("<p>a<table id=\"img1\" atomicselection=\"true\" rteowner=\"me\"><tbody><tr><td>"
				+ "<img src=\"file:///tmp/a.png\" alt=\"pic\"><p><span>caption</span></p></td></tr></tbody></table>bcd</p>"
				+ "<p>ef<a id=\"lnk1\" href=\"http://example.org/\" atomicselection=\"true\" rteowner=\"me\">link</a>"
				+ "<span id=\"el1\" rteowner=\"me\">el</span>gh</p><p>ij<b id=\"b1\"></b>kl</p>", body());
		// Synthetic mouse events at client position 5,7: the image's double-click and the link's
		// context menu reach the RTE listener as types 1 and 2, while the span's double-click
		// reaches only its DOM listener.
		js("var o={bubbles:true,cancelable:true,clientX:5,clientY:7};"
				+ "document.getElementById('img1').dispatchEvent(new MouseEvent('dblclick',o));"
				+ "document.getElementById('lnk1').dispatchEvent(new MouseEvent('contextmenu',o));"
				+ "document.getElementById('el1').dispatchEvent(new MouseEvent('dblclick',o));");
		assertEquals("[1 {owner=me} 5,7, 2 {owner=me} 5,7]", events.toString());
		assertEquals("[dblclick]", domEvents.toString());
		// Removing each inserted item by ID restores the original three paragraphs, including
		// removing the caption paragraph with the image table.
		rte.RemoveImage("img1");
		rte.RemoveLink("lnk1");
		rte.RemoveHTMLElement("el1");
		rte.RemoveHTMLElement("b1");
		assertEquals("<p>abcd</p><p>efgh</p><p>ijkl</p>", body());
		// the caret after formatted text in its paragraph
		rte.setSourceContent("<p>ab<b>cd</b>ef</p>");
		// Offset 5 counts characters across the whole paragraph, through the bold text: a, b, c,
		// d, e puts the caret after "e".
		rte.setCursorPosition(((JHTMLDocument) rte.getHtmlDocument()).getElementsByTagName("p").item(0), 5);
		// A null element inserts an empty element of the given tag.
		rte.InsertElementAtCursor("i", null);
		assertEquals("<p>ab<b>cd</b>e<i></i>f</p>", body());
	}

	@Test
	public void r5Tables() {
		rte.setSourceContent("<p>ab</p>");
		JHTMLDocument doc = (JHTMLDocument) rte.getHtmlDocument();
		rte.setCursorPosition(doc.getElementsByTagName("p").item(0), 1);
		// The 2 by 2 table is inserted at the caret, splitting "ab", with border 1 and cell
		// padding and spacing 2.
		rte.InsertTable(2, 2);
		assertEquals("<p>a<table border=\"1\" cellpadding=\"2\" cellspacing=\"2\"><tbody><tr><td></td><td></td></tr>"
				+ "<tr><td></td><td></td></tr></tbody></table>b</p>", body());
		NodeList list = doc.getElementsByTagName("td");
		Node[] c = new Node[4];
		for (int i = 0; i < 4; i++) {
			c[i] = list.item(i);
			// Labelling the cells c0 to c3 in row order lets the asserts follow where rows and
			// columns were added.
			c[i].appendChild(doc.createTextNode("c" + i));
		}
		rte.setCursorPosition(c[1], 1);
		// Each insert works relative to the caret's cell: a row below c1's row, a row above c0's,
		// then columns right and left of c0, giving 4 by 4.
		rte.InsertRowBelow();
		rte.setCursorPosition(c[0], 1);
		rte.InsertRowAbove();
		rte.InsertColumnRight();
		rte.InsertColumnLeft();
		// Empty style attributes are dropped and only the rows are kept, so the comparison ignores
		// them.
		String table = body().replaceAll(" style=\"\"", "").replaceAll("(?s).*<tbody>|</tbody>.*", "");
		assertEquals("<tr><td></td><td></td><td></td><td></td></tr><tr><td></td><td>c0</td><td></td><td>c1</td></tr>"
				+ "<tr><td></td><td></td><td></td><td></td></tr><tr><td></td><td>c2</td><td></td><td>c3</td></tr>", table);
		rte.setCursorPosition(c[3], 1);
		// Deleting c3's row and then c0's column leaves 3 by 3; c1 remains and c0, c2 and c3 are
		// gone.
		rte.DeleteRow();
		rte.setCursorPosition(c[0], 1);
		rte.DeleteColumn();
		table = body().replaceAll(" style=\"\"", "").replaceAll("(?s).*<tbody>|</tbody>.*", "");
		assertEquals("<tr><td></td><td></td><td></td></tr><tr><td></td><td></td><td>c1</td></tr>"
				+ "<tr><td></td><td></td><td></td></tr>", table);
	}

	/**
	 * Posts key down and key up as native events, then pumps the display for 500 ms so listeners
	 * see them before the next key; the one Event object is reused with only its type changed.
	 */
	private void key(int keyCode, char character) {
		org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
		e.type = SWT.KeyDown;
		e.keyCode = keyCode;
		e.character = character;
		display.post(e);
		e.type = SWT.KeyUp;
		display.post(e);
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) if (!display.readAndDispatch()) display.sleep();
	}

	@Test
	public void r9Listeners() {
		rte.setSourceContent("<p id=\"p\" rtekind=\"para\">ab</p>");
		final List seen = new ArrayList();
		RTEEventListener rl = new RTEEventListener() {
			public void handleEvent(RTEEvent e) {
				seen.add("rte" + e.getType() + e.getMetadata());
			}
		};
		rte.addContextListener(rl);
		rte.addDragStartListener(rl);
		rte.addDragOverListener(rl);
		rte.addDropListener(rl);
		rte.addCutListener(rl);
		rte.addPasteListener(rl);
		EventListener dl = new EventListener() {
			public void handleEvent(Event evt) {
				seen.add("doc " + evt.getType());
			}
		};
		// The document click listener is removed before the second click, so only one "doc click"
		// is recorded.
		rte.addDocumentEventListener("click", dl);
		KeyListener kl = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				seen.add("key " + e.keyCode);
				e.doit = e.keyCode != 'x';
			}
		};
		KeyListener tl = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				seen.add("tab pressed");
			}
			public void keyReleased(KeyEvent e) {
				seen.add("tab released");
			}
		};
		rte.addTabListener(tl);
		js("var p = document.getElementById('p'), o = {bubbles: true, cancelable: true};"
				+ "p.focus(); p.dispatchEvent(new MouseEvent('contextmenu', o)); p.dispatchEvent(new MouseEvent('click', o));"
				+ "p.dispatchEvent(new DragEvent('dragstart', o)); p.dispatchEvent(new DragEvent('dragover', o));"
				+ "p.dispatchEvent(new DragEvent('drop', o));");
		rte.removeDocumentEventListener("click", dl);
		js("document.getElementById('p').dispatchEvent(new MouseEvent('click', {bubbles: true}));");
		select("a");
		rte.Cut();
		rte.Paste();
		// The context event gives type 2 with an empty map; drag start, drag over, drop, cut and
		// paste give types 3 to 7 with null metadata.
		assertEquals("[rte2{}, doc click, rte3null, rte4null, rte5null, rte6null, rte7null]", seen.toString());
		seen.clear();
		// The key listener cancels 'x' by setting doit to false, which keeps it out of the text.
		rte.addKeyListener(kl);
		rte.focus();
		rte.setCursorPosition(((JHTMLDocument) rte.getHtmlDocument()).getElementById("p"), 2);
		key('x', 'x');
		key('y', 'y');
		// The Tab listener sees the first Tab's press and release; after it is removed, the second
		// Tab reaches only the key listener.
		key(SWT.TAB, '\t');
		rte.removeTabListener(tl);
		key(SWT.TAB, '\t');
		// x is cancelled by the key listener; Tab becomes five spaces
		assertEquals("[key 120, key 121, tab pressed, key 9, tab released, key 9]", seen.toString());
		// After "ab" come "y" and ten spaces, five for each of the two Tabs.
		assertEquals("<p id=\"p\" rtekind=\"para\">aby          </p>", body());
	}
}
