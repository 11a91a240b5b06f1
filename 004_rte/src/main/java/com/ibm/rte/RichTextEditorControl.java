package com.ibm.rte;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.DOMBrowser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.SecuritySettings;
import org.eclipse.swt.browser.TranslateAcceleratorListener;
import org.eclipse.swt.browser.ie.dom.JAttr;
import org.eclipse.swt.browser.ie.dom.JNode;
import org.eclipse.swt.browser.ie.dom.events.JEvent;
import org.eclipse.swt.browser.ie.dom.html.JHTMLBodyElement;
import org.eclipse.swt.browser.ie.dom.html.JHTMLControlRange;
import org.eclipse.swt.browser.ie.dom.html.JHTMLDocument;
import org.eclipse.swt.browser.ie.dom.html.JHTMLElement;
import org.eclipse.swt.browser.ie.dom.html.JHTMLScreen;
import org.eclipse.swt.browser.ie.dom.html.JHTMLSelection;
import org.eclipse.swt.browser.ie.dom.html.JHTMLTableCellElement;
import org.eclipse.swt.browser.ie.dom.html.JHTMLTableRowElement;
import org.eclipse.swt.browser.ie.dom.html.JHTMLTxtRange;
import org.eclipse.swt.browser.ie.dom.html.JHTMLWindow;
import org.eclipse.swt.browser.ie.internal.EventGuids;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.ole.win32.IOleCommandTarget;
import org.eclipse.swt.internal.win32.MSG;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

/**
 * A general-purpose Java Composite component for rich-text editing of HTML doc
 * content. To use the RichTextEditor, instantiate the component in a UI and the
 * content can be manipulated through the Java-level public interface.
 */
public class RichTextEditorControl extends Composite	implements RichTextEditor {


	// Global constants

	public static final int IDM_ATOMICSELECTION					= 2399;

	// Used for MSO Office controls
	public static final int MSOCMDEXECOPT_DODEFAULT				= 0x00000000;

	// WebBrowser cmd constants
	public static final int IDM_PRINTPREVIEW					= 2003;
	public static final int IDM_SHOWPAGESETUP					= 2004;

	private String sLocaleCode;
	private SpellCheckerUI spellCheckerDlg;

	// Properties
	// Set up all property variables
	private DOMBrowser webBrowser;
	private JHTMLDocument htmlDoc;
	private JHTMLElement docElem;
	private JHTMLWindow htmlWin;
	private boolean isReadOnly = false;
	private HashMap metadata = new HashMap();
	private boolean dirty = false;

	// List of listeners for special doc-level edit commands
	private ArrayList dragStartListeners = new ArrayList();
	private ArrayList dragOverListeners = new ArrayList();
	private ArrayList dropListeners = new ArrayList();
	private ArrayList cutListeners = new ArrayList();
	private ArrayList pasteListeners = new ArrayList();

	/**
	 * Constructor for RichText Editor. It takes in parent as the top level
	 * container of the given widget and style. JavaDoc does not care about this
	 * paremeter so please refer to documentation on SWT Composite.
	 * 
	 * @param parent
	 * @param style
	 */
	public RichTextEditorControl(Composite parent, int style, boolean isReadOnly)
			throws RTEException {
		super(parent, style);

		// Define the layout of the page.
		// in this case, the DOMBrowser defined in this page Composite is being
		// used
		// to show the web page. This layout defines how it fills the visible
		// screen area.

		FillLayout layout = new FillLayout();
		layout.type = SWT.VERTICAL | SWT.HORIZONTAL;
		setLayout(layout);
		this.isReadOnly = isReadOnly;

		// Create the browser instance. Constructor may throw
		// a DOMBrowserException if there is an error, so try/catch
		try {
			// Any failure here goes to handleRTEFault. The progress-listener setup below then
			// dereferences webBrowser.
			webBrowser = new DOMBrowser(this, SWT.LEFT_TO_RIGHT);

			// This is to suppress the "context" menu
			// which comes up on a right-click.

			webBrowser.addListener(SWT.MenuDetect, new Listener() {
				public void handleEvent(Event event) {
					event.doit = false;
				}
			});

			// Disable scripting, popups and plugins
			SecuritySettings settings = webBrowser.getSecuritySettings();
			settings.setAllowScript(false);
			settings.setEnablePopups(false);
			settings.setAllowPlugins(false);
		} catch (Exception e) {
			RTEExceptionHelper
					.handleRTEFault("Unable to instantiate DOMBrowser", e);
		}

		// Once the page has loaded, pick up the document and window and
		// install the listeners.

		try {
			webBrowser.addProgressListener(new ProgressListener() {
				public void changed(ProgressEvent e) {
				}

				// Runs after every completed load, including the one for about:blank below.
				// htmlDoc and htmlWin are reassigned each time, and the listeners are added again
				// each time.
				public void completed(ProgressEvent e) {
					try {
						// Get the reference to the document instance

						htmlDoc = (JHTMLDocument) webBrowser.getDocument();

						htmlWin = webBrowser.getHTMLWindow();

						// Set up required event listeners
						setupListeners();

						// If rich text editiing is enabled, set the browser
						// in design mode
						if (!getReadOnly()) {
							htmlDoc.setDesignMode("On");
						}
					} // end of try block
					catch (RTEException rteEx) {
						System.out
								.println("Error caught in [RichTextEditor Constructor].[new ProgressListener().completed()]: "
										+ rteEx.getMessage());
						if (rteEx.getCause() != null) {
							System.out.println(" Originating Exception :");
							rteEx.getCause().printStackTrace();
						}
						throw rteEx;
					} // end of catch block
					catch (Exception unknownEx) {
						try {
							RTEExceptionHelper.handleRTEFault(
									"Exception generated in ProgressListener.completed" +
												"; ProgressEvent e=" + e.toString(),
										unknownEx);
						} catch (RTEException rteEx) {
							System.out.println("Error caught in [RichTextEditor Constructor].[new ProgressListener().completed()]: "
											+ rteEx.getMessage());
							System.out.println(" Originating Exception :");
							rteEx.getCause().printStackTrace();
							throw rteEx;
						}
					}

				} // end of new ProgressListener() definition to addProgressListener
			});
		} // end of try/catch AROUND entire core initialization
		catch (NullPointerException e) {
			String defaultMsg = "Error when adding Progress Listener on DOMBrowser instance; ";

			// report which of the references is null
			if (webBrowser == null) {
				RTEExceptionHelper.handleRTEFault(defaultMsg
						+ "webBrowser is null", e);
			} else if (htmlDoc == null) {
				RTEExceptionHelper.handleRTEFault(defaultMsg
						+ "document is null", e);
			} else if (htmlWin == null) {
				RTEExceptionHelper.handleRTEFault(defaultMsg
						+ "HTMLWindow is null", e);
			}

		} catch (ClassCastException cce) {
			RTEExceptionHelper
					.handleRTEFault(
							"Exception when attempting to cast DOM document instance from "
									+ "org.w3c.dom.html.HTMLDocument to JHTMLDocument",
							cce);
		} catch (Exception ex) {
			RTEExceptionHelper.handleRTEFault(ex);
		}

		// Now that everything else is in position, load the blank page
		RTEExceptionHelper.setStatus(RTEException.RUNTIME_ERROR);

		// Loading starts only after the progress listener is attached, so the first completed
		// event is not missed.
		webBrowser.setUrl("about:blank");
		int counter = 0;
		// Pumps the event loop one second at a time until the load has set htmlDoc, for at most 5
		// iterations (about 5 seconds). If htmlDoc is still null afterwards, construction returns
		// anyway.
		do {
			// buffer time for setUrl
			runLoopTimer(this.getShell(), 1);
			counter++;
		} while (htmlDoc == null && counter < 5);
	} // end of RichTextEditor(Composite parent, int style)

	/**
	 * Private helper method used to construct a blocking run loop that allows
	 * the internal web browser code to initialize properly. Expects the
	 * timeout parameter to be expressed in seconds.
	 * 
	 * @param shell
	 * @param seconds
	 */
	private static void runLoopTimer(final org.eclipse.swt.widgets.Shell shell,
			final int seconds) {
		// The sleeper thread has the UI thread set the flag the loop reads; asyncExec also wakes
		// the loop's sleep. The loop also ends early if the shell is disposed.
		final boolean[] exit = { false };
		final Display display = Display.getCurrent();
		new Thread() {
			public void run() {
				try {
					Thread.sleep(seconds * 1000);
				} catch (Exception e) {
				}
				display.asyncExec(new Runnable() {
					public void run() {
						exit[0] = true;
					}
				});
			}
		}.start();
		while (!exit[0] && !shell.isDisposed()) {
			// Must run on the UI thread: Display.getCurrent() returns null on any other thread.
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * Private helper method, used to setup all internal document body listeners
	 * for RTE (i.e. doc body listeners that are NOT associated with meta tags
	 * or markup.
	 * 
	 * @throws RTEException
	 */

	private void setupListeners() throws RTEException {
		// Check initial conditions...

		if (htmlDoc == null) {
			RTEExceptionHelper
					.throwX(
							RTEException.INIT_ERROR,
							"RichTextEditorControl.setupListeners(): Unable to add listeners to "
									+ "document; htmlDoc = null");
		}
		try {

			HTMLElement htmlDocElem = htmlDoc.getBody();
			if (htmlDocElem == null) {
				RTEExceptionHelper
						.throwX(
								RTEException.INIT_ERROR,
								"RichTextEditorControl.setupListeners(): Unable to add listeners to document; "
										+ "htmlDoc.getBody() = null");
			}

			// The body is read a second time here. The null check above guarantees only that the
			// first read was non-null.
			docElem = (JHTMLElement) htmlDoc.getBody();

		} catch (RTEException rteEx) { // Preconditions not initially met
			throw rteEx;
		} catch (Exception e) {
			RTEExceptionHelper
					.handleRTEFault(
							"Exception generated in RichTextEditorControl.setupListeners() when "
									+ "attempting document access", e);
		} // end of try/catch

		try {
			// Track edits

			htmlDoc.addEventListener("keypress", new EventListener() {
				public void handleEvent(org.w3c.dom.events.Event arg) {
					dirty = true;
				}

			}, true);

			// Forward drag and drop, cut and paste events to the RTE listeners

			htmlDoc.addEventListener("dragstart", new EventListener() {
				public void handleEvent(org.w3c.dom.events.Event arg) {
					fireDragStart();
				}

			}, true);

			// Drag-over, drop, cut and paste are captured on the body, but drag start on the
			// document.
			docElem.addEventListener("dragover", new EventListener() {
				public void handleEvent(org.w3c.dom.events.Event arg) {
					fireDragOver();
				}

			}, true);

			docElem.addEventListener("drop", new EventListener() {
				public void handleEvent(org.w3c.dom.events.Event arg) {
					fireDrop();
				}

			}, true);

			docElem.addEventListener("cut", new EventListener() {
				public void handleEvent(org.w3c.dom.events.Event arg) {
					fireCut();
				}

			}, true);

			docElem.addEventListener("paste", new EventListener() {
				public void handleEvent(org.w3c.dom.events.Event arg) {
					// paste should also implicitly mark as dirty
					dirty = true;
					firePaste();
				}

			}, true);

			// Must come after the body checks: both calls use the current document of webBrowser.
			initEventTransfer();
			addInternalTabListener();
		} // end of try/catch around setup of document events listener
		catch (Exception e) {
			RTEExceptionHelper
					.handleRTEFault(
							"Exception generated in RichTextEditorControl.setupListeners() when "
									+ "attempting to add an event listener to the document",
							e);
		}
	} // end of public void setupListeners() throws RTEException

	/**
	 * @return the value of the htmlDoc class variable; this will be an instance
	 *         of type JHTMLDocument
	 */
	public Object getHtmlDocument() {
		return this.htmlDoc;
	}

	/**
	 * @return the value of the htmlWin class variable; this will be an instance
	 *         of type JHTMLWindow
	 */
	public Object getHtmlWindow() {
		return this.htmlWin;
	}

	/**
	 * Internal method to check initial conditions before accessing the browser
	 * instance's JHTMLDocument reference -- and throws an RTEException if any
	 * are not met
	 * 
	 * @throws RTEException
	 */
	private JHTMLDocument getHtmlDocInstance() throws RTEException {
		if (this.htmlDoc == null) {
			RTEExceptionHelper.throwX(
					RTEException.RUNTIME_ERROR, "htmlDoc = null");
		}

		return this.htmlDoc;
	}

	/**
	 * Helper method for the execCommand()by the public RTE 'front-end' methods
	 * such as cut(), copy(), etc.
	 * 
	 * @param strCommandName
	 *            refer to getHtmlDocInstance().execCommand(strCommandName)
	 * @param showUI
	 *            refer to getHtmlDocInstance().execCommand(strCommandName)
	 * @param strValue
	 *            refer to getHtmlDocInstance().execCommand(strCommandName)
	 * @throws RTEException
	 */
	private void executeCommand(String strCommandName, boolean showUI,
			String strValue) {
		// Just a delegate to JHTMLDocument.execCommand(strCommandName);
		getHtmlDocInstance().execCommand(strCommandName, showUI, strValue);
	}

	/*
	 * We use the executeCommand implementation for all the public interfaces of
	 * RichTextEditorControl.java
	 */

	/* Changes the back Color of the current selection */
	public void BackColor(String value) {
		executeCommand("backcolor", false, value);
	}

	/* Makes the selected text bold */
	public void Bold() {
		executeCommand("bold", false, null);
	}

	/* Copies the current selection to clipboard */
	public void Copy() {
		executeCommand("Copy", false, null);
	}

	/* Creates a link on the current selection */
	public void CreateLink() {
		executeCommand("createlink", true, null);
	}

	/* Cuts the current selection to clipboard */
	public void Cut() {
		executeCommand("Cut", false, null);
	}

	/* Deletes the current selection */
	public void Delete() {
		executeCommand("delete", false, null);
	}

	/* Changes the font name of the current selection */
	public void FontName(String value) {
		executeCommand("fontname", false, value);
	}

	/* Changes the font size of the current selection */
	public void FontSize(String value) {
		executeCommand("fontsize", false, value);
	}

	/* Changes the fore color of the current selection */
	public void ForeColor(String value) {
		executeCommand("forecolor", false, value);
	}

	/* Applies block formatting to the current selection, mapping names such as "Heading 1" to tags */
	public void FormatBlock(String value) {
		// Known display names map to block tags. Any other value is passed through unchanged, so
		// "<h1>" also works directly.
		String sFormatTag = value;
		if (value.equalsIgnoreCase("Normal")) {
			sFormatTag = "<p>";
		} else if (value.equalsIgnoreCase("Paragraph")) {
			sFormatTag = "<p>";
		} else if (value.equalsIgnoreCase("Heading 1")) {
			sFormatTag = "<h1>";
		} else if (value.equalsIgnoreCase("Heading 2")) {
			sFormatTag = "<h2>";
		} else if (value.equalsIgnoreCase("Heading 3")) {
			sFormatTag = "<h3>";
		} else if (value.equalsIgnoreCase("Heading 4")) {
			sFormatTag = "<h4>";
		} else if (value.equalsIgnoreCase("Heading 5")) {
			sFormatTag = "<h5>";
		} else if (value.equalsIgnoreCase("Heading 6")) {
			sFormatTag = "<h6>";
		} else if (value.equalsIgnoreCase("Address")) {
			sFormatTag = "<address>";
		} else if (value.equalsIgnoreCase("Preformatted")) {
			sFormatTag = "<pre>";
		}

		executeCommand("formatblock", false, sFormatTag);
	}

	/* Applies the heading option to the current selection */
	public void Heading(String value) {
		executeCommand("heading", false, value);
	}

	/* Indents the current selection */
	public void Indent() {
		executeCommand("indent", false, null);
	}

	/* Inserts a horizontal line at the current insertion point */
	public void InsertHorizontalRule() {
		executeCommand("inserthorizontalrule", false, null);
	}

	/*
	 * Inserts an image at the current insertion point The image is referenced
	 * by the value parameter which can be a local or absolute image location
	 */
	public void InsertImage(String value) {
		executeCommand("insertimage", false, value);
	}

	/*
	 * Creates an ordered list with the line item markers being numeric values
	 */
	public void InsertOrderedList() {
		executeCommand("insertorderedlist", false, null);
	}

	/*
	 * Creates an unordered list with the line item markers being bullet points
	 */
	public void InsertUnorderedList() {
		executeCommand("insertunorderedlist", false, null);
	}

	/* italicizes the current selection */
	public void Italic() {
		executeCommand("italic", false, null);
	}

	/* Centers the current selection */
	public void JustifyCenter() {
		executeCommand("justifycenter", false, null);
	}

	/* Fully justifies the current selection */
	public void JustifyFull() {
		executeCommand("justifyfull", false, null);
	}

	/* Aligns the current selection to the left margin */
	public void JustifyLeft() {
		executeCommand("justifyleft", false, null);
	}

	/* Aligns the current selection to the right margin */
	public void JustifyRight() {
		executeCommand("justifyright", false, null);
	}

	/* Decreases the indent of the current selection */
	public void Outdent() {
		executeCommand("outdent", false, null);
	}

	/* Pastes the current contents of the clipboard at insertion point */
	public void Paste() {
		// Unlike the other commands, this bypasses getHtmlDocInstance, so a null htmlDoc fails
		// with a NullPointerException instead of an RTEException.
		htmlDoc.execCommand("Paste");
	}

	/* brings up the print dialog for the DHTML page */
	public void Print() {
		executeCommand("Print", true, null);
	}

	/* brings up the print preview window (in IE) */
	public void PrintPreview() {
		webBrowser.execWB(IDM_PRINTPREVIEW, 1, null,
				null);
	}

	/* brings up the page setup window (in IE) */
	public void PageSetup() {
		webBrowser.execWB(IDM_SHOWPAGESETUP, MSOCMDEXECOPT_DODEFAULT, null,
				null);
	}

	/* Redoes the last undone action */
	public void Redo() {
		executeCommand("Redo", false, null);
	}

	/* Refreshes the DHTML Page */
	public void Refresh() {
		webBrowser.refresh();
	}

	/* Removes formatting of the current selection */
	public void RemoveFormat() {
		executeCommand("removeformat", false, null);
	}

	/* Selects all of the text in the DHTML Page */
	public void SelectAll() {
		executeCommand("selectall", false, null);
	}

	/* Gives the current selection a strike through */
	public void StrikeThrough() {
		executeCommand("strikethrough", false, null);
	}

	/* Underlines the current selection */
	public void Underline() {
		executeCommand("underline", false, null);
	}

	/* Returns the DHTML Page to its last known state */
	public void Undo() {
		executeCommand("Undo", false, null);
	}

	/* Removes the link from the current selection */
	public void Unlink() {
		executeCommand("unlink", false, null);
	}

	/* "UnSelects" all of the text in the DHTML Page, basically UnSelects all */
	public void Unselect() {
		executeCommand("Unselect", false, null);
	}

	/*
	 * Inserts a table with rows of x and columns of y
	 * 
	 * @param rows the number of rows the new table will have.
	 * 
	 * @param cols the number of columns the new table will have.
	 */
	public void InsertTable(int rows, int cols) {
		HTMLTableElement tableElem = (HTMLTableElement) getHtmlDocInstance()
				.createElement("table");
		tableElem.setAttribute("border", "1");
		tableElem.setAttribute("cellpadding", "2");
		tableElem.setAttribute("cellspacing", "2");
		for (int i = 0; i < rows; i++) {
			HTMLTableRowElement trElem = (HTMLTableRowElement) tableElem
					.insertRow(i);
			for (int j = 0; j < cols; j++) {
				trElem.insertCell(j);
			}
		}
		insertElementAtSelection(tableElem);
	}

	/**
	 * Inserts a link with the text and url specified by the parameters.
	 * 
	 * It then inserts the Element as a link at the the position of the text
	 * cursor The the inserted node is returned to the caller.
	 * 
	 * @param text
	 *            - The text to be displayed.
	 * @param url
	 *            - The URI to link to.
	 */
	public Node InsertLink(String text, String url) {
		try {
			Element linkElem = htmlDoc.createElement("a");
			linkElem.setAttribute("href", url);
			Node textNode = htmlDoc.createTextNode(text);
			linkElem.appendChild(textNode);

			insertElementAtSelection(linkElem);
			return linkElem;

		} catch (Exception rteEx) {
			RTEExceptionHelper.handleRTEFault(
					"Error in RichTextEditorControl.InsertLink()", rteEx);
			return null;
		}
	}

	/**
	 * Bring up the built-in IE find and replace box
	 */
	public void Find() {
		IOleCommandTarget objIOleCommandTarget = null;

		// get IUnknown from the document and query it for the
		// IOleCommandTarget interface

		int[] address = new int[1];

		// The interface pointer is released at the end. If QueryInterface fails, there is nothing
		// to release.
		int rc = getHtmlDocInstance().getIUnknown().QueryInterface(
				COM.IIDIOleCommandTarget, address);

		if (rc != COM.S_OK) {
			return;
		}

		objIOleCommandTarget = new IOleCommandTarget(address[0]);

		// make some GUIDs from strings

		GUID CGID_IWebBrowser = EventGuids
				.IIDFromString("{ED016940-BD5B-11cf-BA4E-00C04FD70816}");

		// this gets right to Find
		objIOleCommandTarget.Exec(CGID_IWebBrowser,
				1,
				RichTextEditorControl.MSOCMDEXECOPT_DODEFAULT, 0, 0);

		objIOleCommandTarget.Release();
	}

	/**
	 * Basic accessor of method getSourceContent
	 * 
	 * @throws RTEException
	 */
	public String getSourceContent() throws RTEException {
		String strContent = " ";

		try {
			// Use documentElement which will give you the <html></html>
			// surroundings as well.
			// if this is null, then use document.getBody() to get content
			// within the <body></body> tags (without the HTML tags)

			JHTMLElement docElem = (JHTMLElement) getHtmlDocInstance()
					.getDocumentElement();
			// Falls back to the body's outer HTML only when there is no document element.
			if (docElem == null) {
				JHTMLElement bodyElem = (JHTMLElement) getHtmlDocInstance()
						.getBody();
				strContent = bodyElem.getOuterHTML();
			} else {
				strContent = docElem.getOuterHTML();
			}

		} catch (Exception e) {
			RTEExceptionHelper.handleRTEFault(
					"Error in RichTextEditor.getSourceContent()", e);
			// Callers cannot tell "Error" from content unless handleRTEFault throws.
			strContent = "Error";
		}
		return strContent;
	}

	/**
	 * Basic mutator method of setSourceContent
	 * 
	 * @param content
	 */
	public void setSourceContent(String content) throws RTEException {
		try {
			// open, write and close replace the whole document. This triggers a new load, which
			// runs the completed handler and setupListeners again.
			htmlDoc.open();
			htmlDoc.write(content);
			htmlDoc.close();
		} catch (Exception e) {
			RTEExceptionHelper.handleRTEFault(
					"Error in RichTextEditor.setSourceContent()", e);
		}
	}

	/**
	 * Basic accessor method for isReadOnly()
	 */
	public boolean getReadOnly() {
		return this.isReadOnly;
	}

	/**
	 * Basic mutator method for readOnly
	 * 
	 * @param flag
	 */
	public void setReadOnly(boolean flag) throws RTEException {
		try {
			this.isReadOnly = flag;
			JHTMLElement body = (JHTMLElement) htmlDoc.getBody();
			// Both the body's contentEditable and the document's designMode set at load time
			// follow the flag.
			body.setContentEditable(String.valueOf(!flag));
			htmlDoc.setDesignMode(flag ? "Off" : "On");
		} catch (Exception e) {
			RTEExceptionHelper.handleRTEFault(
					"Error in RichTextEditor.setReadOnly(" + flag + ")", e);
		}
	}

	/**
	 * Basic mutator method for editor's background color rendered in the browser's HTML.
	 * 
	 * @param value
	 *            - a <code>String</code> representing the HTML color code. For
	 *            instance "#FF0000"
	 */
	public void setEditorBackcolor(String value) {
		// In read-only mode the color setters and appendText do nothing.
		if (getReadOnly()) {
			return;
		}
		JHTMLElement body = (JHTMLElement) htmlDoc.getBody();
		body.setAttribute("bgColor", value);
	}

	/**
	 * Basic accessor method for editor's back color rendered in the browser's
	 * HTML.
	 * 
	 * @return the editor's back-color as a hex value specified by the #<hex>
	 *         notation <code>String</code>.For instance "#FF0000"
	 */
	public String getEditorBackColor() {

		JHTMLElement body = (JHTMLElement) htmlDoc.getBody();
		return body.getAttribute("bgColor");
	}

	/**
	 * Basic mutator method for editor's fore color rendered in the browser's HTML.
	 * 
	 * @param value
	 *            - a <code>String</code> representing the HTML color code. For
	 *            instance "#FF0000"
	 */
	public void setEditorFgColor(String value) {
		if (getReadOnly()) {
			return;
		}
		JHTMLElement body = (JHTMLElement) getHtmlDocInstance().getBody();
		body.setAttribute("fgColor", value);
	}

	/**
	 * Basic accessor method for editor's fore color rendered in the browser's HTML.
	 * 
	 * @return the editor's fore-color as a hex value specified by the #<hex>
	 *         notation <code>String</code>.For instance "#FF0000"
	 */
	public String getEditorFgColor() {

		JHTMLElement body = (JHTMLElement) getHtmlDocInstance().getBody();
		return body.getAttribute("fgColor");
	}

	/**
	 * Scroll editor content to specified positions.
	 * 
	 * @param x
	 * @param y
	 */
	public void scrollTo(int x, int y) {
		JHTMLWindow mywindow = getHtmlDocInstance()
				.getParentWindow();
		mywindow.getScreen();
		mywindow.scrollTo(x, y);
	}

	/**
	 * Scrolls to the end of the editor content
	 * 
	 */

	public void scrollToEnd() {
		JHTMLWindow mywindow = getHtmlDocInstance()
				.getParentWindow();
		JHTMLScreen myscreen = mywindow.getScreen();
		// A very large y scrolls to the bottom, since the browser clamps scroll positions to the
		// content size.
		mywindow.scrollTo(myscreen.getWidth(), 99999999);
	}

	/**
	 * Scrolls to the top of the editor content
	 */
	public void scrollToTop() {
		JHTMLWindow mywindow = getHtmlDocInstance()
				.getParentWindow();
		mywindow.getScreen();
		mywindow.scrollTo(0, 0);
	}

	/**
	 * Appends the specified text to the end of the textual content of the
	 * current document.
	 * 
	 * @param value
	 *            - the text to append.
	 * @see #setSourceContent(String)
	 */
	public void appendText(String value) {
		if (getReadOnly()) {
			return;
		}

		Text myTxt = getHtmlDocInstance().createTextNode(value);
		htmlDoc.getBody().appendChild(myTxt);
	}

	/**
	 * Clears the editor of any content.
	 */
	public void clear() {
		setSourceContent("");
	}

	/**
	 * Returns the document-level metatdata. Metadata is simply data associated
	 * within the document, not elements associated with specific features or
	 * processing.
	 * 
	 * Note that all children elements carry this metadata, and it can be
	 * obtained first-hand from each child node.
	 * 
	 * @return HashMap a HashMap containing key-value pairs of metadata
	 */
	public HashMap getMetadata() {
		// The same map object handed to setMetadata is cleared and refilled in place here. A
		// document without the meta element has no metadata.
		metadata.clear();
		Element metaElem = getHtmlDocInstance().getElementById("rtedocmeta");
		if (metaElem == null)
			return metadata;
		NamedNodeMap attrs = metaElem.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			// This checks for "rte" anywhere in the name, while substring(3) assumes it is at the
			// start. Only names that begin with "rte" map back to their key unchanged.
			if (attr.getNodeName().indexOf("rte") != -1)
				metadata.put(attr.getNodeName().substring(3), attr
						.getNodeValue());
		}
		return metadata;
	}

	/**
	 * Sets the document-level metatdata. Metadata is simply data associated
	 * within the document, not elements associated with specific features or
	 * processing.
	 * 
	 * Note that all children elements carry this metadata, and it can be
	 * obtained first-hand from each child node.
	 * 
	 * @param md
	 *            HashMap a HashMap containing key-value pairs of metadata
	 */
	public void setMetadata(HashMap md) {
		metadata = md;
		Element metaElem = getHtmlDocInstance().getElementById("rtedocmeta");
		if (metaElem == null) {
			metaElem = htmlDoc.createElement("meta");
			metaElem.setAttribute("id", "rtedocmeta");
			NodeList elems = getHtmlDocInstance().getElementsByTagName("head");
			if (elems == null)
				throw new RuntimeException("HEAD element was not found");
			// Only the first head element receives the meta element.
			Node head = elems.item(0);
			metaElem = (Element) head.appendChild(metaElem);
		}
		// Delete old meta
		NamedNodeMap attrs = metaElem.getAttributes();
		// Indexes backward over the live attribute map, since each removal shifts the later items
		// down by one.
		for (int i = attrs.getLength() - 1; i >= 0; i--) {
			Node attr = attrs.item(i);
			if (attr.getNodeName().indexOf("rte") != -1) {

				metaElem.removeAttribute(attr.getNodeName());
			}
		}
		// Add new meta
		Iterator keys = metadata.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			String value = (String) metadata.get(key);
			// The new attribute is named "rte" plus the key, the inverse of the substring(3) in
			// getMetadata.
			metaElem.setAttribute("rte" + key, value);
		}
	}

	/**
	 * Inserts a passed in node into the document at a position corresponding to
	 * the current insertion point.
	 * 
	 * @param newNode
	 *            The node to be inserted.
	 * @return The inserted node.
	 */
	private Node insertNodeAtSelection(Node newNode) {

		JHTMLSelection sel = htmlDoc.getSelection();
		JHTMLTxtRange range = sel.createRange().getTxtRange().duplicate();

		// The range is duplicated before the selection is cleared, so the position survives
		// clearing.
		sel.clear();
		Element elem = range.parentElement();
		Node container = elem;

		int pos = getCursorPositionOffset();
		int textPos = pos;
		// Uses the text child of the selection's parent element that holds the caret as the split
		// point: the caret's offset, less the text of the children before that child, falls within
		// it. If there is none, the element itself is the container.
		for (int i = 0; i < elem.getChildNodes().getLength(); i++) {
			Node child = elem.getChildNodes().item(i);
			if (child.getNodeType() == Node.TEXT_NODE && textPos <= child.getNodeValue().length()) {
				container = child;
				pos = textPos;
				break;
			}
			textPos -= child.getNodeType() == Node.TEXT_NODE ? child.getNodeValue().length()
					: child instanceof JHTMLElement ? ((JHTMLElement) child).getInnerText().length() : 0;
		}

		JHTMLBodyElement body = (JHTMLBodyElement) htmlDoc.getBody();
		JHTMLTxtRange newRange = body.createTextRange();
		if (null == newRange)
			return null;
		Node afterNode = null;
		if (container.getNodeType() == Node.TEXT_NODE) {
			Node textNode = container;
			container = textNode.getParentNode();

			String text = textNode.getNodeValue();
			// pos is now the offset within this text child.
			String textBefore = text.substring(0, pos);
			String textAfter = text.substring(pos);

			Text beforeNode = htmlDoc.createTextNode(textBefore);
			afterNode = htmlDoc.createTextNode(textAfter);

			// The text node is split in two around newNode, in this order: before-text, newNode,
			// after-text. The original node is then removed, so the caret's text is never
			// duplicated.
			container.insertBefore(beforeNode, textNode);
			container.insertBefore(newNode, textNode);
			afterNode = container.insertBefore(afterNode, textNode);
			container.removeChild(textNode);

		} else {
			// Without a text child, pos is used as a child index. A null item (pos past the last
			// child) means the node is appended at the end.
			afterNode = container.getChildNodes().item(pos);
			if (afterNode == null) {
				newNode = container.appendChild(newNode);
			} else {
				newNode = container.insertBefore(newNode, afterNode);
			}
		}
		return newNode;
	}

	/**
	 * Inserts a passed in element at current text cursor position.
	 * 
	 * It then inserts the Element at the the position of the text cursor
	 * position. The inserted node is returned to the caller.
	 * 
	 * @param tag
	 *            - The tag for the element to be inserted
	 * @param element
	 *            - The element to be inserted; created from tag when null.
	 */

	public Node InsertElementAtCursor(String tag, org.w3c.dom.Element element) {
		try {

			// An empty tag is accepted when an element is given. A null tag throws
			// NullPointerException before the element check.
			if (tag.length() <= 0 && (element == null)) {
				throw new IllegalArgumentException(
						"Element is null for InsertElementAtCursor call");
			}

			if (element == null) {
				element = htmlDoc.createElement(tag);
			}
			return insertNodeAtSelection(element);

		} catch (Exception rteEx) {
			RTEExceptionHelper.handleRTEFault(
					"Error in RichTextEditorControl.InsertElementAtCursor()",
					rteEx);
			return null;
		}
	}

	/**
	 * Inserts an image at the current insertion point.
	 * 
	 * The image is wrapped in a table together with the given text and
	 * inserted at the position of the text cursor. The image must be
	 * referenced by the imgURL parameter which can be a local or absolute image
	 * location.
	 * 
	 * @param id
	 *            The image's unique ID.
	 * @param imgURL
	 *            The URL of the image.
	 * @param strAlt
	 *            The image's alternate text.
	 * @param listener
	 *            The image's event listener.
	 * @param text
	 *            The text shown below the image.
	 * @param md
	 *            The image's metadata.
	 * 
	 */
	public void InsertImage(String id, String imgURL, String strAlt,
			RTEEventListener listener, String text, HashMap md) {
		try {
			Element elem = getHtmlDocInstance().getElementById(id);
			// Ids must be unique. An existing id is rejected before anything is built.
			if (elem != null) {
				throw new IllegalArgumentException(
						"Image with this id already exists");
			}

			Element containerElem = (HTMLTableElement) getHtmlDocInstance()
					.createElement("table");
			containerElem.setAttribute("id", id);
			// ATOMICSELECTION makes the editor select the whole table as one unit.
			// IDM_ATOMICSELECTION is the matching command id.
			containerElem.setAttribute("ATOMICSELECTION", "true");
			Iterator keys = md.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String value = (String) md.get(key);
				// Metadata keys are stored as attributes prefixed with "rte". fireRTEEvent and
				// getMetadata strip that prefix again. For example, key "owner" becomes attribute
				// "rteowner".
				containerElem.setAttribute("rte" + key, value);
			}
			Element tbodyElem = (HTMLElement) getHtmlDocInstance()
					.createElement("tbody");
			Element rowElem = (HTMLTableRowElement) getHtmlDocInstance()
					.createElement("tr");
			Element cellElem = (HTMLTableCellElement) getHtmlDocInstance()
					.createElement("td");
			Element paraElem = getHtmlDocInstance().createElement("p");

			Element spanElem = getHtmlDocInstance().createElement("span");
			Node textNode = getHtmlDocInstance().createTextNode(text);
			spanElem.appendChild(textNode);

			paraElem.appendChild(spanElem);
			Element imgElem = getHtmlDocInstance().createElement("img");
			imgElem.setAttribute("src", imgURL);

			imgElem.setAttribute("alt", strAlt);
			cellElem.appendChild(imgElem);
			cellElem.appendChild(paraElem);
			rowElem.appendChild(cellElem);
			tbodyElem.appendChild(rowElem);
			containerElem.appendChild(tbodyElem);

			insertElementAtSelection(containerElem);

			// The element is looked up again by id because insertElementAtSelection pastes the
			// outer HTML in text mode. The DOM node then differs from containerElem, and listeners
			// must go on the node actually in the document.
			containerElem = htmlDoc.getElementById(id);
			attachListeners((JHTMLElement) containerElem, listener);
		} catch (Exception rteEx) {
			RTEExceptionHelper.handleRTEFault(
					"Error in RichTextEditorControl.InsertImage()", rteEx);
		}
	}

	/** Removes the image with the specified id */
	public void RemoveImage(String id) {
		RemoveHTMLElement(id);
	}

	/**
	 * Inserts a link at the current text position in the editor.
	 * 
	 * @param id
	 *            - The link's unique ID.
	 * @param text
	 *            - The text to be displayed.
	 * @param url
	 *            - The URI to link to.
	 * @param listener
	 *            An RTEEventListener that is called for link events.
	 * @param md
	 *            metadata that is to be applied to the link.
	 */
	public void InsertLink(String id, String text, String url,
			RTEEventListener listener, HashMap md) throws RTEException {
		try {
			Element elem = getHtmlDocInstance().getElementById(id);
			if (elem != null) {
				throw new IllegalArgumentException(
						"Link with this id already exists");
			}
			Element linkElem = htmlDoc.createElement("a");
			linkElem.setAttribute("id", id);
			linkElem.setAttribute("href", url);
			linkElem.setAttribute("ATOMICSELECTION", "true");
			Node textNode = htmlDoc.createTextNode(text);
			linkElem.appendChild(textNode);

			Iterator keys = md.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String value = (String) md.get(key);
				linkElem.setAttribute("rte" + key, value);
			}
			insertElementAtSelection(linkElem);
			// Re-fetched for the same reason as in InsertImage: the inserted copy is the one that
			// receives the listeners.
			linkElem = htmlDoc.getElementById(id);
			attachListeners(((JHTMLElement) linkElem), listener);
		} catch (Exception rteEx) {
			RTEExceptionHelper.handleRTEFault(
					"Error in RichTextEditorControl.InsertLink()", rteEx);
		}
	}

	/** Removes the link with the specified id */
	public void RemoveLink(String id) {
		RemoveHTMLElement(id);
	}

	/**
	 * Inserts an HTML Element at the current text position in the editor.
	 * 
	 * @param elem
	 *            - the element to insert.
	 * @param listener
	 *            A w3c eventListener that is called for the element's events.
	 * @param md
	 *            metadata that is to be applied to the element.
	 */
	public void InsertHTMLElement(String id, org.w3c.dom.Element elem,
			EventListener listener, HashMap md) throws RTEException {
		try {
			Iterator keys = md.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String value = (String) md.get(key);
				elem.setAttribute("rte" + key, value);
			}
			insertElementAtSelection(elem);
			// Re-fetched for the same reason as in InsertImage: the inserted copy is the one that
			// receives the listeners.
			JHTMLElement jhtmlElem = (JHTMLElement) htmlDoc.getElementById(id);
			jhtmlElem.addEventListener("dblclick", listener,
					true);
			jhtmlElem.addEventListener("contextmenu", listener,
					true);
		} catch (Exception rteEx) {
			RTEExceptionHelper.handleRTEFault(
					"Error in RichTextEditorControl.InsertHTMLElement()", rteEx);
		}
	}

	/**
	 * Removes the element with the specified id from the document.
	 */
	public void RemoveHTMLElement(String id) {
		Element elem = htmlDoc.getElementById(id);
		if (elem == null) {
			throw new IllegalArgumentException(
					"Specified HTML Element was not found");
		}
		// Throws if the id is unknown, rather than ignoring it.
		elem.getParentNode().removeChild(elem);
	}

	/**
	 * Adds a listener for context menu events on the document.
	 * 
	 * @param listener
	 *            the listener to notify.
	 */
	public void addContextListener(final RTEEventListener listener) {
		htmlDoc.addEventListener("contextmenu", new EventListener() {
			public void handleEvent(org.w3c.dom.events.Event arg) {
				fireRTEEvent(arg, listener);
			}
		}, true);
	}

	/**
	 * Hidden method to trap events for the specified event listener, to be used
	 * for Links, Images, etc.
	 */
	private void attachListeners(final JHTMLElement newElem,
			final RTEEventListener listener) {
		newElem.addEventListener("dblclick", new EventListener() {
			public void handleEvent(org.w3c.dom.events.Event evt) {
				evt.getType();
				HTMLElement targetElem = (HTMLElement) evt
						.getCurrentTarget();
				targetElem.getAttribute("id");
				fireRTEEvent(evt, listener);
			}
		}, true);

		newElem.addEventListener("contextmenu", new EventListener() {
			public void handleEvent(org.w3c.dom.events.Event evt) {
				fireRTEEvent(evt, listener);
			}
		}, true);
	}

	/**
	 * Helper method that will fire RTE events based on the DOM event that
	 * triggered it.
	 */
	private void fireRTEEvent(org.w3c.dom.events.Event e,
			RTEEventListener listener) throws RTEException {
		String strType = e.getType();
		RTEEvent rteEvent = new RTEEvent();

		EventTarget target = e.getCurrentTarget();
		HTMLElement targetElem = null;
		try {
			// When the listener sits on the document, the event's current target is the document,
			// so the active element stands in as the source element.
			if (target instanceof JHTMLDocument) {
				JHTMLDocument jDoc = (JHTMLDocument) target;
				targetElem = jDoc.getActiveElement();
			} else if (target instanceof HTMLElement) {
				targetElem = (HTMLElement) target;
			}
			HashMap md = new HashMap();

			NamedNodeMap attrs = targetElem.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				JAttr attr = (JAttr) attrs.item(i);
				// Only attributes whose names start with "rte" count as metadata. The first three
				// characters are dropped, so "rteowner" yields the key "owner".
				if (attr.getName().indexOf("rte") == 0) {
					md.put(attr.getName().substring(3), attr.getValue());
				}
			}
			rteEvent.setMetadata(md);

			if (strType.equalsIgnoreCase("click")) {
				rteEvent.setType(RTEEvent.EVENT_TYPE_CLICK);
			} else if (strType.equalsIgnoreCase("contextmenu")) {
				rteEvent.setType(RTEEvent.EVENT_TYPE_RCLICK);
			} else if (strType.equalsIgnoreCase("dblclick")) {
				rteEvent.setType(RTEEvent.EVENT_TYPE_DBLCLICK);
			}

			if (e instanceof MouseEvent) {
				MouseEvent msEvent = (MouseEvent) e;
				rteEvent.setX(msEvent.getClientX());
				rteEvent.setY(msEvent.getClientY());
			}

			// Listener exceptions are routed to handleRTEFault rather than propagating into the
			// browser's event dispatch.
			listener.handleEvent(rteEvent);
		} catch (Exception ex) {
			RTEExceptionHelper.handleRTEFault(
					"Error in RTEEventListener.handleEvent on [" + strType
							+ "] ", ex);

		}
	}

	/**
	 * Inserts a blank column to the left of the current selection.
	 */
	public void InsertColumnLeft() {
		InsertColumn(true);
	}

	/**
	 * Inserts a blank column to the right of the current selection.
	 */
	public void InsertColumnRight() {
		InsertColumn(false);
	}

	/**
	 * Deletes the current column.
	 */
	public void DeleteColumn() {

		ColumnInfo colInfo = getCellIndex();
		int currentCellIndex = colInfo.getCurrentCellIndex();
		Node currentRow = colInfo.getCurrentRow();
		// Assumes row -> tbody -> table nesting. A tr placed directly under the table would not
		// cast to HTMLTableElement here.
		HTMLTableElement tableElem = (HTMLTableElement) currentRow
				.getParentNode().getParentNode();

		for (int i = 0; i < tableElem.getRows().getLength(); i++) {
			HTMLTableRowElement rowElem = (HTMLTableRowElement) tableElem
					.getRows().item(i);
			// Rows with fewer cells than the index are skipped, so ragged rows keep their cells.
			if (rowElem.getCells().getLength() > currentCellIndex) {
				Node cellNode = rowElem.getCells().item(
						currentCellIndex);
				rowElem.removeChild(cellNode);
			}
		}

	}

	private ColumnInfo getCellIndex() {
		JHTMLSelection sel = htmlDoc.getSelection();
		JHTMLTxtRange range = sel.createRange().getTxtRange();
		JNode currentCell = range.parentElement();
		String strName = currentCell.getNodeName();

		// Climbs from the selection to the enclosing td. If the selection is not inside a cell,
		// getParentNode eventually returns null and the next call fails.
		while (!strName.equalsIgnoreCase("td")) {
			currentCell = (JNode) currentCell.getParentNode();
			strName = currentCell.getNodeName();
		}
		JHTMLTableCellElement cell = (JHTMLTableCellElement) currentCell;
		JHTMLTableRowElement rowElem = (JHTMLTableRowElement) currentCell
				.getParentNode();

		return new ColumnInfo(rowElem, cell.getCellIndex());
	}

	private void InsertColumn(boolean isLeft) {
		ColumnInfo colInfo = getCellIndex();
		int currentCellIndex = colInfo.getCurrentCellIndex();
		Node currentRow = colInfo.getCurrentRow();
		HTMLTableElement tableElem = (HTMLTableElement) currentRow
				.getParentNode().getParentNode();

		for (int i = 0; i < tableElem.getRows().getLength(); i++) {
			HTMLTableRowElement rowElem = (HTMLTableRowElement) tableElem
					.getRows().item(i);
			if (rowElem.getCells().getLength() > currentCellIndex) {
				HTMLTableCellElement cellElem = (HTMLTableCellElement) rowElem
						.getCells().item(currentCellIndex);
				Element newCell = createNewCell(cellElem);
				if (isLeft) {

					rowElem.insertBefore(newCell, cellElem);
				} else {

					// When the current cell is the last in the row, the new cell is appended.
					// Otherwise it goes before the next cell. For example, index 1 in a 2-cell row
					// appends, while in a 3-cell row it goes before cell 2.
					if (rowElem.getCells().getLength() == currentCellIndex + 1) {
						rowElem.appendChild(newCell);
					} else {
						cellElem = (HTMLTableCellElement) rowElem.getCells()
								.item(currentCellIndex + 1);
						rowElem.insertBefore(newCell, cellElem);
					}

				}
			}
		}
	}

	private class ColumnInfo {
		public ColumnInfo(Node row, int idx) {
			currentRow = row;
			currentCellIndex = idx;
		}

		public int getCurrentCellIndex() {
			return currentCellIndex;
		}

		public Node getCurrentRow() {
			return currentRow;
		}

		private Node currentRow;
		int currentCellIndex;

	}

	/**
	 * Inserts a new blank row above the current selection.
	 */
	public void InsertRowAbove() {

		HTMLTableRowElement currentRow = getCurrentRow();
		HTMLTableRowElement newRow = (HTMLTableRowElement) createNewRow(currentRow);
		JNode container = (JNode) currentRow.getParentNode();
		container.insertBefore(newRow, currentRow);
	}

	/**
	 * Inserts a new blank row below the current selection.
	 * 
	 */
	public void InsertRowBelow() {

		HTMLTableRowElement currentRow = getCurrentRow();
		Element newRow = createNewRow(currentRow);
		Node container = currentRow.getParentNode();

		// A null next sibling makes insertBefore append, so the last row works too.
		Node nextRow = currentRow.getNextSibling();
		container.insertBefore(newRow, nextRow);
	}

	/**
	 * Deletes the current row.
	 */
	public void DeleteRow() {

		HTMLTableRowElement currentRow = getCurrentRow();
		Node container = currentRow.getParentNode();
		container.removeChild(currentRow);
	}

	private HTMLTableRowElement getCurrentRow() {
		JHTMLSelection sel = htmlDoc.getSelection();
		JHTMLTxtRange range = sel.createRange().getTxtRange();
		Node currentRow = range.parentElement();
		String strName = currentRow.getNodeName();
		// Climbs to the enclosing tr. This has the same null behaviour as getCellIndex when the
		// selection is outside a table.
		while (!strName.equalsIgnoreCase("tr")) {
			currentRow = currentRow.getParentNode();
			strName = currentRow.getNodeName();
		}
		return (HTMLTableRowElement) currentRow;
	}

	private Element createNewRow(HTMLTableRowElement currentRow) {
		int colNum = currentRow.getCells().getLength();

		JHTMLElement newRow = (JHTMLElement) htmlDoc.createElement("tr");
		JHTMLTableRowElement row = (JHTMLTableRowElement) currentRow;
		// The inline style is copied as css text, since it is not carried by the attribute copy
		// below.
		String stylesValue = row.getStyle().getCssText();
		newRow.getStyle().setCssText(stylesValue);

		for (int i = 0; i < currentRow.getAttributes().getLength(); i++) {
			JAttr attr = (JAttr) currentRow.getAttributes().item(i);
			// Attributes with empty or "null" values are skipped. The DOM lists unset attributes
			// with such values, and copying them would write them out explicitly.
			if (attr.getValue().length() > 0
					&& !attr.getValue().equalsIgnoreCase("null")) {
				newRow.setAttribute(attr.getName(), attr.getValue());
			}
		}
		for (int i = 0; i < colNum; i++) {
			HTMLTableCellElement cellElem = (HTMLTableCellElement) currentRow
					.getCells().item(i);
			Element newCell = createNewCell(cellElem);
			newRow.appendChild(newCell);

		}
		return newRow;
	}

	private Element createNewCell(HTMLTableCellElement cellElem) {
		JHTMLElement newCell = (JHTMLElement) htmlDoc.createElement("td");

		JHTMLTableCellElement cell = (JHTMLTableCellElement) cellElem;
		String stylesValue = cell.getStyle().getCssText();
		newCell.getStyle().setCssText(stylesValue);

		for (int j = 0; j < cellElem.getAttributes().getLength(); j++) {
			Attr attr = (Attr) cellElem.getAttributes().item(j);
			if (attr.getValue().length() > 0
					&& !attr.getValue().equalsIgnoreCase("null")) {
				newCell.setAttribute(attr.getName(), attr.getValue());
			}
		}
		return newCell;
	}

	/**
	 * Toggles the Body of the HTML between left-to-right and right-to-left direction.
	 * 
	 */
	public void bidi() {
		String bidi = getBodyDir();
		if (bidi == null) {
			rtl();
		} else {
			if ("ltr".equals(bidi))
				rtl();
			else
				ltr();
		}
	}

	/**
	 * Get keyboard focus to the RTE control
	 * 
	 * @throws RTEException
	 * 
	 * @see org.eclipse.swt.widgets.Control#setFocus()
	 */
	public void focus() throws RTEException {
		if (htmlWin != null && htmlDoc != null) {
			htmlWin.focus();
		}
	}

	/**
	 * A flag used to show whether the content in the page is changed by the
	 * Rich Text Editor (RTE). This flag is set whenever any keyboard input or
	 * paste is detected. An internal flag is kept to record this status, and
	 * this method will return its value.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Adds the passed in style sheet to the DHMTL Page
	 * 
	 * @param cssURL
	 *            - The URL of the style sheet to be added.
	 * @throws RTEException
	 */
	public void addStyleSheet(String cssURL) throws RTEException {
		try {
			htmlDoc.createStyleSheet(cssURL, 0);
		} catch (Exception e) {
			RTEExceptionHelper.handleRTEFault(
					"Error when attempting add style sheet " + cssURL
							+ " to active document", e);
		}
	} // end of addStyleSheet(final String cssURL) throws RTEException

	/**
	 * Fetches the node under the cursor position
	 * 
	 * @return the Node under cursor
	 * @throws RTEException
	 */
	public Node getCursorPositionNode() throws RTEException {
		try {
			JHTMLSelection.CreateRangeResult rangeResult = htmlDoc
					.getSelection().createRange();

			if (rangeResult.isTxtRange())
				return rangeResult.getTxtRange().parentElement();

			if (rangeResult.isControlRange()) {
				// use the last element of the control selection
				return rangeResult.getControlRange().item(
						rangeResult.getControlRange().getLength() - 1);
			}
		} catch (Exception e) {
			RTEExceptionHelper
					.handleRTEFault(
							"Error when attempting getCursorPositionNode from active document",
							e);
		} // end of catch block

		return null;
	} // end of public Node getCursorPositionNode() throws RTEException

	/**
	 * Fetches the offset position for the selected node.
	 * 
	 * @return
	 * @throws RTEException
	 */
	public int getCursorPositionOffset() throws RTEException {
		try {
			JHTMLSelection.CreateRangeResult rangeResult = htmlDoc
					.getSelection().createRange();
			if (!(rangeResult.isTxtRange()))
				return 0; // if selection is not text range, the offset is 0
			JHTMLTxtRange selRng = rangeResult.getTxtRange();
			JHTMLBodyElement body = (JHTMLBodyElement) htmlDoc.getBody();
			JHTMLTxtRange elemRng = body.createTextRange();
			elemRng.moveToElementText(selRng.parentElement());
			// count characters back to the start of the parent element
			int offset = 0;
			// Walks the selection's start back one character at a time until it reaches the start
			// of its parent element. The count is the character offset inside that element. For
			// example, a caret after "abc" in "<p>abcdef</p>" gives 3. This moves selRng itself,
			// so the live selection object is not where it was after the loop.
			while (selRng.compareEndPoints("StartToStart", elemRng) > 0) {
				offset++;
				selRng.move("character", -1);
			} // end while loop
			return offset;
		} catch (Exception e) {
			RTEExceptionHelper
					.handleRTEFault(
							"Error when attempting getCursorPosition on active document",
							e);
		} // end catch block
		return 0;
	} // end of public int getCursorPositionOffset() throws RTEException

	/**
	 * Sets the cursor position to the offset of the of the passed in node
	 * 
	 * @param node
	 * @param offset
	 *            - in String text character count
	 * @throws RTEException
	 */
	public void setCursorPosition(Node node, int offset) throws RTEException {
		try {
			JHTMLBodyElement body = (JHTMLBodyElement) htmlDoc.getBody();
			JHTMLTxtRange newRange = body.createTextRange();
			JHTMLElement elem = (JHTMLElement) node;
			elem.getInnerText();
			newRange.moveToElementText(elem);
			newRange.collapse(true);
			// The range collapses to the element's start, then moves offset characters forward.
			// Moves past the end stop at the range limit.
			newRange.move("character", offset);
			newRange.select();

		} catch (Exception e) {
			RTEExceptionHelper
					.handleRTEFault(
							"Error when attempting setCursorPosition on active document",
							e);
		} // end of catch block

	} // end of public void setCursorPosition(Node node, int offset) throws RTEException

	/**
	 *Replaces the first or all instances of the specified String text 
	 *with a new text str specified as the replacement.
	 * @param searchText
	 * @param replacement
	 * @param isAll
	 */
	public void replace(String searchText, String replacement, boolean isAll) {

		JHTMLBodyElement body = (JHTMLBodyElement) htmlDoc.getBody();
		JHTMLTxtRange currPos = body.createTextRange();

		if (isAll) {
			// Each pass pastes the replacement and then restarts from the current selection. As a
			// result, the next findText search begins at the paste point rather than at the body
			// start.
			while (currPos.findText(searchText, 1, 0)) {
				currPos.select();
				// The replacement is pasted as HTML, so markup in it becomes elements, not literal
				// text.
				currPos.pasteHTML(replacement);
				currPos = htmlDoc.getSelection()
						.createRange().getTxtRange().duplicate();
			}

		} else {
			if (currPos.findText(searchText, 1, 0)) {
				currPos.select();
				currPos.pasteHTML(replacement);
			} else {
				// Only the single-replace path reports a miss; replace-all is silent when nothing
				// matches.
				MessageBox msg = new MessageBox(webBrowser.getShell(), SWT.NONE);

				msg.setMessage("'" + searchText + "' was not found");
				msg.open();
			}
		}
	}

	private void fireDragStart() {
		RTEEvent event = new RTEEvent();
		event.setType(RTEEvent.EVENT_TYPE_DRAG_START);
		// A failing listener is reported, and the remaining listeners still run.
		for (int i = 0; i < dragStartListeners.size(); i++) {
			try {
				RTEEventListener lis = (RTEEventListener) dragStartListeners
						.get(i);
				lis.handleEvent(event);
			} catch (Exception e) {
				RTEExceptionHelper.handleRTEFault(
						"Error in RTEListener during Drag Start handleEvent", e);
			}
		}
	}

	private void fireDragOver() {
		RTEEvent event = new RTEEvent();
		event.setType(RTEEvent.EVENT_TYPE_DRAG_OVER);
		for (int i = 0; i < dragOverListeners.size(); i++) {
			try {
				RTEEventListener lis = (RTEEventListener) dragOverListeners
						.get(i);
				lis.handleEvent(event);
			} catch (Exception e) {
				RTEExceptionHelper.handleRTEFault(
						"Error in RTEListener during Drag Over handleEvent", e);
			}
		}
	}

	private void fireDrop() {
		RTEEvent event = new RTEEvent();
		event.setType(RTEEvent.EVENT_TYPE_DROP);
		for (int i = 0; i < dropListeners.size(); i++) {
			try {
				RTEEventListener lis = (RTEEventListener) dropListeners.get(i);
				lis.handleEvent(event);
			} catch (Exception e) {
				RTEExceptionHelper.handleRTEFault(
						"Error in RTEListener during Drop handleEvent", e);
			}
		}
	}

	private void fireCut() {
		RTEEvent event = new RTEEvent();
		event.setType(RTEEvent.EVENT_TYPE_CUT);
		for (int i = 0; i < cutListeners.size(); i++) {
			try {
				RTEEventListener lis = (RTEEventListener) cutListeners.get(i);
				lis.handleEvent(event);
			} catch (Exception e) {
				RTEExceptionHelper.handleRTEFault(
						"Error in RTEListener during Cut handleEvent", e);
			}
		}
	}

	private void firePaste() {
		RTEEvent event = new RTEEvent();
		event.setType(RTEEvent.EVENT_TYPE_PASTE);
		for (int i = 0; i < pasteListeners.size(); i++) {
			try {
				RTEEventListener lis = (RTEEventListener) pasteListeners.get(i);
				lis.handleEvent(event);
			} catch (Exception e) {
				RTEExceptionHelper.handleRTEFault(
						"Error in RTEListener during Paste handleEvent", e);
			}
		}
	}

	/**
	 * Add an RTEEventListener for drag start (e.g. onDragStart) events.
	 * 
	 * @param lis
	 *            The RTEEventListener to attach to drag start events.
	 */
	public void addDragStartListener(RTEEventListener lis) {
		dragStartListeners.add(lis);
	}

	/**
	 * Add an RTEEventListener for drag over (e.g. onDragOver) events.
	 * 
	 * @param lis
	 *            The RTEEventListener to attach to drag over events.
	 */
	public void addDragOverListener(RTEEventListener lis) {
		dragOverListeners.add(lis);
	}

	/**
	 * Add an RTEEventListener for drop (e.g. onDrop) events.
	 * 
	 * @param lis
	 *            The RTEEventListener to attach to drop events.
	 */
	public void addDropListener(RTEEventListener lis) {
		dropListeners.add(lis);
	}

	/**
	 * Add an RTEEventListener for cut (e.g. onCut) events.
	 * 
	 * @param lis
	 *            The RTEEventListener to attach to cut events.
	 */
	public void addCutListener(RTEEventListener lis) {
		cutListeners.add(lis);
	}

	/**
	 * Add an RTEEventListener for paste (e.g. onPaste) events.
	 * 
	 * @param lis
	 *            The RTEEventListener to attach to paste events.
	 */
	public void addPasteListener(RTEEventListener lis) {
		pasteListeners.add(lis);
	}

	/**
	 * Get the browser being used store RTE content
	 * 
	 * @return DOMBrowser instance
	 */
	public DOMBrowser getWebBrowser() {
		return webBrowser;
	}

	// State of the spell check: the searched range, its starting bookmark
	// and the currently searched misspelled word
	private JHTMLTxtRange spellCheckRange;
	private String origBookMark;
	private String misSpellTxt;

	/**
	 * Obtains the selected text (or all text when nothing is selected) within
	 * the current htmlDoc instance and remembers its range for spell checking.
	 * 
	 * @return text the selected text
	 */
	public String getSelectedTextForSpellCheck() {

		JHTMLSelection.CreateRangeResult rangeResult = htmlDoc
				.getSelection().createRange();

		boolean noneSelected = false;
		if (!rangeResult.isTxtRange())
			return "";
		// A null text means nothing is selected. Everything is selected just long enough to
		// capture a range over the whole body, then unselected again.
		if (rangeResult.getTxtRange().getText() == null) {
			SelectAll();
			noneSelected = true;
		}
		System.out.println(htmlDoc.getSelection());
		spellCheckRange = htmlDoc
				.getSelection().createRange().getTxtRange();
		if (noneSelected) {
			Unselect();
		}
		// bookmark the range so the search can later return to its start
		origBookMark = spellCheckRange.getBookmark();
		return spellCheckRange.getText();

	}

	/**
	 * Obtains the whole text content of the document body.
	 * 
	 * @return the body text
	 */
	public String getDocumentContentInPlainText() {
		JHTMLTxtRange bodyTxtRange = ((JHTMLBodyElement) htmlDoc
				.getBody()).createTextRange();
		return bodyTxtRange.getText();
	}

	/**
	 * Finds and selects the next occurrence of the misspelled word within the
	 * spell check range.
	 * 
	 * @return true if the word was found
	 */
	public boolean findWord() {
		JHTMLSelection.CreateRangeResult rangeResult = htmlDoc
				.getSelection().createRange();

		if (!rangeResult.isTxtRange())
			return false;
		String highlightTxt = rangeResult.getTxtRange().getText();

		// If the current highlight already matches the word, the range is advanced one word.
		// Otherwise findText would find the same occurrence again. misSpellTxt is used as a
		// regular expression here, but as plain text in findText.
		if (highlightTxt != null && highlightTxt.matches(misSpellTxt)) {
			spellCheckRange.move("word", 1);
		}
		// Searches forward from the range's current start. Each successful find narrows
		// spellCheckRange to the match, so later calls continue after it.
		if (spellCheckRange.findText(misSpellTxt, 1, 0)) {
			spellCheckRange.select();
			spellCheckRange.scrollIntoView(true);
			return true;
		}
		return false;
	}

	/**
	 * Replaces the currently highlighted misspelled word with the given word.
	 * 
	 * @param word
	 *            the replacement
	 */
	public void replaceWord(String word) {
		JHTMLSelection.CreateRangeResult rangeResult = htmlDoc
				.getSelection().createRange();

		if (!rangeResult.isTxtRange())
			return;

		String highlightTxt = rangeResult.getTxtRange().getText();
		if (highlightTxt != null && highlightTxt.matches(misSpellTxt)) {
			spellCheckRange.select();
			spellCheckRange.pasteHTML(word);
			spellCheckRange.move("word", 1);
		}
	}

	public void beginFind(String findString) {
		misSpellTxt = findString;
		// Resets the search range to the start recorded by getSelectedTextForSpellCheck. That
		// method must have run first, or spellCheckRange is null.
		this.spellCheckRange.moveToBookmark(origBookMark);
	}

	public String getBodyDir() {
		JHTMLElement body = (JHTMLElement) htmlDoc.getBody();
		return body.getDir();
	}

	/**
	 * Sets the direction of the document body to left-to-right.
	 */
	public void ltr() {
		JHTMLElement body = (JHTMLElement) htmlDoc.getBody();
		body.setDir("ltr");
	}

	/**
	 * Sets the direction of the document body to right-to-left.
	 */
	public void rtl() {
		JHTMLElement body = (JHTMLElement) htmlDoc.getBody();
		body.setDir("rtl");
	}

	public void invokeSpellChecker() {
		spellCheckerDlg = new SpellCheckerDefaultDialog(webBrowser.getShell());
		try {
			SpellChecker spellChecker = new SpellChecker(spellCheckerDlg, htmlDoc, this);
			spellChecker.start();
		} catch (Exception exp) {
		}
	}

	/**
	 * Getter routine for delegate dialog which handles the spell checker turn
	 * by turn dialog
	 * 
	 */
	public SpellCheckerUI getSpellCheckerUI() {
		return spellCheckerDlg;
	}

	/**
	 * Setter routine for delegate dialog which handles the spell checker turn
	 * by turn dialog
	 * 
	 */
	public void setSpellCheckerUI(SpellCheckerUI dlg) {
		spellCheckerDlg = dlg;
	}

	/**
	 * Setter method for the dictionary locale code.
	 * 
	 */
	public void setDictionaryLocaleCode(String sLocaleCode) {
		this.sLocaleCode = sLocaleCode;
	}

	/**
	 * Getter method for the dictionary locale code set thru
	 * setDictionaryLocaleCode(String).
	 * 
	 */
	public String getDictionaryLocaleCode() {
		return sLocaleCode;
	}

	// ///////////////////////////////////////////////////
	// Tab key handling
	// ///////////////////////////////////////////////////
	private boolean tabFlipFlop = false;

	private void addInternalTabListener() {
		try {
			webBrowser
					.setTranslateAcceleratorListener(new TranslateAcceleratorListener() {
						// True tells the browser the key was consumed. False lets it handle the
						// key itself.
						public boolean translateAccelerator(MSG msg) {
							/*
							 * returns true for consumed things, false otherwise return false for keys
							 * we don't care about. Things like CTRL, TAB return true
							 */
							if (msg.wParam == SWT.TAB
									&& msg.message == OS.WM_KEYDOWN) {
								short fCtrlKey = OS.GetKeyState(OS.VK_CONTROL);
								// When Ctrl is down, Tab moves focus out of the editor.
								// KeyListeners are not notified in that case.
								if ((fCtrlKey & 0x100) != 0) {
									// Ctrl+Tab moves the focus on to the next control
									getParent().traverse(SWT.TRAVERSE_TAB_NEXT);
									return true;
								}
								boolean fHandled = false;
								if (!getReadOnly()) {	
									JHTMLDocument htmlDoc = (JHTMLDocument) webBrowser
											.getDocument();
									JHTMLSelection.CreateRangeResult rangeResult = htmlDoc
											.getSelection().createRange();
									// With a control selection, the Tab is left to the browser and
									// KeyListeners are not notified.
									if (!(rangeResult.isTxtRange())) {
										return false;
									}

									JHTMLTxtRange currPos = rangeResult
											.getTxtRange();

									// replace the current selection
									// with spaces
									currPos.setText("     ");
									fHandled = true;
								}

								// Send the event to all of the SWT
								// Keylisteners
								for (int i = 0; i < keylisteners.size(); i++) {
									KeyListener kl = (KeyListener) keylisteners
											.elementAt(i);
									Event event = new Event();
									event.character = SWT.TAB;
									event.keyCode = SWT.TAB;
									event.stateMask = 0;
									event.widget = webBrowser;
									KeyEvent ke = new KeyEvent(event);
									kl.keyPressed(ke);

								}
								return fHandled;
							}
							if (msg.wParam == SWT.TAB
									&& msg.message == OS.WM_KEYUP) {
								// Send the event to all of the SWT
								// Keylisteners
								for (int i = 0; i < keylisteners.size(); i++) {
									KeyListener kl = (KeyListener) keylisteners
											.elementAt(i);
									Event event = new Event();
									event.character = SWT.TAB;
									event.keyCode = SWT.TAB;
									event.stateMask = 0;
									event.widget = webBrowser;
									KeyEvent ke = new KeyEvent(event);
									kl.keyReleased(ke);
								}
								// Tab key-ups are always consumed, whether or not a key-down was
								// handled.
								return true;
							}
							return false;
						}
					});
		} catch (Exception e) {
			RTEExceptionHelper
					.handleRTEFault(
							"Exception when attempting to initialize tab eventing "
									+ "via TranslateAcceleratorListener in RichTextEditorControl.addInternalTabListener()",
							e);
		}

	}

	private Vector keylisteners = new Vector();
	private HashMap tabListeners = new HashMap();
	private Menu menu = null;
	private int num = 0;

	/**
	 * Initializes key eventing on the htmlDoc object (the internal browser
	 * instance's current DOM document instance)
	 * 
	 */
	private void initEventTransfer() throws RTEException {
		try {
			EventTarget target = (EventTarget) webBrowser.getDocument();
			target.addEventListener("keypress", new EventListener() {
				public void handleEvent(org.w3c.dom.events.Event evt) {
					for (int i = 0; i < keylisteners.size(); i++) {
						// Send the event to all of the SWT
						// Keylisteners
						KeyListener kl = (KeyListener) keylisteners
								.elementAt(i);
						if (evt.getType().equals("keypress")) {
							Event event = new Event();
							JEvent jevt = (JEvent) evt;
							// The character is taken from the key code, so it reflects the code
							// value, not translated text.
							event.character = (char) jevt.getKeyCode();
							event.keyCode = ((JEvent) evt).getKeyCode();
							event.stateMask = 0;
							event.widget = webBrowser;
							KeyEvent ke = new KeyEvent(event);
							kl.keyPressed(ke);
							// Any KeyListener that clears doit cancels the browser's default
							// handling of the key.
							if (!ke.doit) {
								evt.preventDefault();
								evt.stopPropagation();
							}
						}
					}
				}
			}, true);

			target.addEventListener("keyup", new EventListener() {

				public void handleEvent(org.w3c.dom.events.Event evt) {
					for (int i = 0; i < keylisteners.size(); i++) {
						// Send the event to all of the SWT
						// Keylisteners
						KeyListener kl = (KeyListener) keylisteners
								.elementAt(i);
						if (evt.getType().equals("keyup")) {
							Event event = new Event();
							event.character = (char) ((JEvent) evt).getKeyCode();
							event.keyCode = ((JEvent) evt).getKeyCode();
							event.stateMask = 0;
							event.widget = webBrowser;
							KeyEvent ke = new KeyEvent(event);
							kl.keyReleased(ke);
						}
					}
				}
			}, true);
		} catch (Exception e) {
			RTEExceptionHelper
					.handleRTEFault(
							"Exception when attempting to initialize key eventing on "
									+ "org.w3c.dom.events.EventTarget in RichTextEditorControl.initEventTransfer()",
							e);
		}// end of try/catch block
	} // end of private void initEventTransfer() throws RTEException

	public void addKeyListener(KeyListener listener) {
		if (null == keylisteners) {
			keylisteners = new Vector();
		}
		// Duplicate listeners are ignored. addTabListener always adds a new wrapper, so its
		// wrappers are never duplicates.
		if (!keylisteners.contains(listener)) {
			keylisteners.addElement(listener);
		}
	}

	/**
	 * Adds a filtering key listener that forwards tab key presses and tab key
	 * releases to the given listener.
	 * 
	 * @param listener
	 */
	public void addTabListener(KeyListener listener) {
		if (null == keylisteners) {
			keylisteners = new Vector();
		}

		final KeyListener tabListener = listener;
		// The wrapper is stored, and remembered for removeTabListener(listener).
		keylisteners.addElement(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.TAB) {
					tabListener.keyPressed(e);
				}
			}

			public void keyReleased(KeyEvent e) {
				if (e.keyCode == SWT.TAB) {
					tabListener.keyReleased(e);
				}
			}
		});
		tabListeners.put(listener, keylisteners.lastElement());
	} // end of public void addTabListener(KeyListener listener)

	/**
	 * Adds an EventListener for particular type of document event specified.
	 * The listener is registered for the capture phase.
	 * 
	 * @param docEvent
	 *            - the type of document event specified
	 * @param eListen
	 *            - the listener to add
	 * @throws RTEException
	 * 
	 */
	public void addDocumentEventListener(String docEvent, EventListener eListen)
			throws RTEException {
		// Check initial conditions
		if (htmlDoc == null)
			RTEExceptionHelper.throwX(
					RTEException.EVENT_ERROR,
					"Error when attempting to add " + docEvent
							+ "listener: htmlDoc = null");

		try {
			htmlDoc.addEventListener(docEvent, eListen, true);
		} catch (Exception e) {
			RTEExceptionHelper.handleRTEFault("Error when attempting to add "
					+ docEvent + "listener to active document", e);
		} // end of catch block
	} // end of public void addDocumentEventListener(String docEvent,
	// EventListener eListen) throws RTEException

	public void removeKeyListener(KeyListener listener) {
		if (keylisteners != null && keylisteners.contains(listener)) {
			keylisteners.removeElement(listener);
		}
	}

	public void removeTabListener(org.eclipse.swt.events.KeyListener listen) {
		try {
			removeKeyListener((KeyListener) tabListeners.remove(listen));
		} catch (Exception e) {
			RTEExceptionHelper.handleRTEFault(
					"Error when attempting to remove Tab listener", e);
		}
	}

	/**
	 * Removes an EventListener for particular type of document event specified
	 * from the capture phase.
	 * 
	 * @param type
	 *            - the type of document event specified
	 * @param eListen
	 *            - the listener to remove
	 * @throws RTEException
	 * 
	 */
	public void removeDocumentEventListener(String type, EventListener eListen)
			throws RTEException {
		try {
			htmlDoc.removeEventListener(type, eListen, true);
		} catch (Exception e) {
			RTEExceptionHelper.handleRTEFault("Error when attempting to remove "
					+ type + "listener from active document", e);
		} // end of catch block
	} // end of public void removeDocumentEventListener(String docEvent,
	// EventListener eListen) throws RTEException

	/**
	 * The method returns true if text is selected or cursor position is
	 * detected or otherwise returns false
	 * 
	 */
	public boolean isSelectionExists() {
		boolean retVal = false;

		String selType = htmlDoc.getSelection().getType();
		if (selType.equalsIgnoreCase("control"))
			retVal = true;
		else if (selType.equalsIgnoreCase("text")) {
			JHTMLTxtRange txtRange = htmlDoc.getSelection().createRange()
					.getTxtRange().duplicate();
			String strText = txtRange.getHtmlText();
			// A text selection counts as existing whenever its HTML text is non-null, including a
			// bare caret.
			retVal = (strText != null);
		}

		return retVal;
	}

	/**
	 * Method to insert a node at the current insertion point.
	 * 
	 * @param elem
	 *            The element to be inserted.
	 */
	private void insertElementAtSelection(org.w3c.dom.Element elem) {
		JHTMLSelection.CreateRangeResult rangeResult = htmlDoc
				.getSelection().createRange();

		if (rangeResult.isTxtRange()) {
			// in text selection mode paste the element's HTML into the
			// text range
			JHTMLTxtRange currPos = rangeResult.getTxtRange()
					.duplicate();
			// Text mode inserts a serialized copy of elem, not elem itself. Control mode, below,
			// inserts elem directly. Callers that need the live node must look it up again.
			currPos.pasteHTML(((JHTMLElement) elem).getOuterHTML());
		} else {
			// when a control (such as an image) is selected, insert the
			// element after the last selected control
			JHTMLControlRange currPos = rangeResult
					.getControlRange();
			HTMLElement selElem = currPos.item(currPos
					.getLength() - 1);
			Node nextNode = selElem.getNextSibling();
			// A null nextNode makes insertBefore append. The element therefore follows the last
			// selected control even when that control is the final child.
			selElem.getParentNode().insertBefore(elem, nextNode);
		}
	}
}
