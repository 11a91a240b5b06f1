package com.ibm.rte;

import java.util.HashMap;

import org.eclipse.swt.browser.DOMBrowser;
import org.eclipse.swt.events.KeyListener;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.EventListener;

/**
 * Browser-backed rich text editor; the capitalised commands act on the current selection or
 * cursor.
 */
public interface RichTextEditor
{
	/**
	 * Id used for the document metadata element.
	 */
	public static final String DOCUMENT_META_ID = "rtedocmeta";
	public Object getHtmlDocument();
	public Object getHtmlWindow();

	public void BackColor(String color);

	public void Bold();

	public void Copy();

	public void CreateLink();

	public void Cut();

	public void Delete();

	public void FontName(String name);

	public void FontSize(String size);

	public void ForeColor(String color);

	public void FormatBlock(String format);

	public void Heading(String heading);

	public void Indent();

	public void InsertHorizontalRule();

	public void InsertImage(String src);

	public void InsertOrderedList();

	public void InsertUnorderedList();

	public void Italic();

	public void JustifyCenter();

	public void JustifyFull();

	public void JustifyLeft();

	public void JustifyRight();

	public void Outdent();

	public void Paste();

	public void Print();

	public void PrintPreview();

	public void PageSetup();

	public void Redo();

	public void Refresh();

	public void RemoveFormat();

	public void SelectAll();

	public void StrikeThrough();

	public void Underline();

	public void Undo();

	public void Unlink();

	public void Unselect();
	
	public void InsertTable(int row, int col);
	
	/**
	 * Returns the inserted link node so callers can keep a reference to it.
	 */
	public Node InsertLink(String text, String href);
	
	public void Find();

	/**
	 * Gets the source view html content for the editor.
	 * 
	 * @return The source view html document content
	 * @throws RTEException
	 */
	public String getSourceContent() throws RTEException;

	// Sets the source view content for the editor in the RTE component
	public void setSourceContent(String sourceText) throws RTEException;

	/**
	 * Gets the state of the currently visible view
	 * 
	 * @return True if the content is read only
	 */
	public boolean getReadOnly();

	/**
	 * Toggles the objects ReadOnly state
	 */
	public void setReadOnly(boolean readOnly) throws RTEException;

	// Sets the editor document backcolor
	public void setEditorBackcolor(String color);
	
	// Gets the backcolor of the editor document
	public String getEditorBackColor();
	
	// Sets the editor document foreground color
	public void setEditorFgColor(String color);
	
	// Gets the foreground color of the editor document
	public String getEditorFgColor();
	
	//-----------------EXTENDED CAPABILITIES OF THE RICH TEXT EDITOR THEMSELVES ------------------
	
	// Scrolls the client to a particular scroll location
	public void scrollTo(int x, int y);
	
	// Scrolls the client to the end of the document
	public void scrollToEnd ();
	
	// Scrolls the client to the top of the document
	public void scrollToTop();

	// Appends plain text to the document
	public void appendText(String text);
	
	// Clears the document
	public void clear();
	
	// Gets the rte document metadata hashmap
	public HashMap getMetadata();
	
	// Sets the rte document metadata hashmap
	public void setMetadata(HashMap metadata);
	
	// These are corresponding elements to those defined in the meta hashmap
	// These elements will be inserted into the cursor element
	// This way we can obtain a reference to the newly inserted node and store this within
	// the list of values within the hashmap
	public Node InsertElementAtCursor(String tagName, Element child);
	
	/**
	 * ---------------------------------
	 * Metadata Insertion Functions
	 * ---------------------------------
	 */
	
	public void InsertImage(String elemID, String src, String tooltip, RTEEventListener eventListener, String text,HashMap Attrs);
	
	/**
	 * Elements are removed by the elemID they were inserted with; the metadata insert methods take
	 * that id.
	 */
	public void RemoveImage (String elemID);
	
	/**
	 * The listener is attached to the new link so its events reach the caller as RTEEvent.
	 */
	public void InsertLink (String elemID, String text, String target, RTEEventListener eventListener,HashMap Attrs)throws RTEException;
	
	public void RemoveLink (String elemID);
	
	/**
	 * Unlike the image and link inserts, this takes a DOM EventListener rather than an
	 * RTEEventListener.
	 */
	public void InsertHTMLElement (String elemID, Element elem, EventListener eventListener, HashMap metadata) throws RTEException;
	
	public void RemoveHTMLElement (String elemID);
	
	//Adds a context listener to the underlying control
	public void addContextListener (RTEEventListener listener);
	
	//Adds an open style sheet to the document
	//URL is relative to the containing page
	public void addStyleSheet(String url) throws RTEException;

	// Inserts a column to the left or right of 
	// the current column - unsupported for some content controls
	public void InsertColumnLeft();
	/**
	 * These table operations may do nothing where the content control does not support them.
	 */
	public void InsertColumnRight();
	public void DeleteColumn();
	
	// Inserts a row above or below the current row
	// unsupported on some content controls
	
	public void InsertRowAbove();
	public void InsertRowBelow();
	public void DeleteRow();
	
	// Reverses the text directionality of the current selection
	public void bidi();
	
	//Focus the inner html editor rather than general containers
	public void focus() throws RTEException;
	
	//Determines if the dirty flag has been set
	public boolean isDirty();
	
	//Returns the currently selected node
	//Uses the start position if selection is ranged
	public Node getCursorPositionNode() throws RTEException;
	
	//Returns the offset within the cursor group
	public int getCursorPositionOffset() throws RTEException;
	
	//Moves the cursor to the specified node index
	public void setCursorPosition (Node node, int offset) throws RTEException;
	
	//Searches for searchText, replaces the first match with replacement
	//Replaces every match if isAll is true
	public void replace(String searchText, String replacement, boolean isAll);
	
	//Add ondrag start listeners
	public void addDragStartListener(RTEEventListener listener);
	
	//Add ondrag over listeners
	public void addDragOverListener (RTEEventListener listener);
	
	//Add drop event listeners
	public void addDropListener (RTEEventListener listener);
	
	//Add Cut listeners
	public void addCutListener (RTEEventListener listener);
	
	//Add Paste listeners
	public void addPasteListener (RTEEventListener listener);
	
	/**
	 * These support SpellChecker, which drives selection and replacement through them.
	 */
	public String getSelectedTextForSpellCheck();
	public String getDocumentContentInPlainText();
	public boolean findWord(); 
	public void replaceWord(String plainTextWord);
	public void beginFind(String findString);
	
	public void ltr();
	public void rtl();
	public String getBodyDir ();
	
	// Invoke the spell checker.
	public void invokeSpellChecker();
	/**
	 * The UI used by invokeSpellChecker; it can be swapped for a custom SpellCheckerUI.
	 */
	public SpellCheckerUI getSpellCheckerUI();
	public void setSpellCheckerUI(SpellCheckerUI spellCheckerUI);
	
	/**
	 * Code in language_country_variant form, split by SpellChecker to choose a dictionary; null
	 * means the JVM default locale.
	 */
	public void setDictionaryLocaleCode(String localeCode);
	public String getDictionaryLocaleCode();
	
	public void addKeyListener(KeyListener listener);
	public void addTabListener(KeyListener listener);	
	/**
	 * The eventType names a DOM event, and the same type and listener pair must be passed to
	 * remove it.
	 */
	public void addDocumentEventListener(String eventType,
			EventListener documentListener) throws RTEException;
	public void removeKeyListener(KeyListener listener);
	public void removeTabListener(KeyListener listener);
	public void removeDocumentEventListener(String eventType,
			EventListener documentListener) throws RTEException;
	public boolean isSelectionExists();
	public DOMBrowser getWebBrowser();
}
