package com.ibm.superodc.viewer;

import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.model.IRichDocument;
import com.ibm.superodc.model.IRichDocumentProvider;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPart;

public interface IRichDocumentViewer
{
	/**
	 * Return the corresponding viewer widget.
	 * 
	 * @return control the SuperODCControl
	 * @see com.ibm.superodc.SuperODCControl
	 * 
	 */
	public Control getControl();

	/**
	 * Set document provider for the corresponding viewer.
	 * 
	 * @param dp
	 *            document provider
	 */
	public void setDocumentProvider(IRichDocumentProvider dp);

	/**
	 * Set input document for the corresponding viewer.
	 * 
	 * @param input
	 *            input document
	 * @return return <code>true</code> if the document was opened,<br>
	 *         <code>false</code> if open failed
	 */
	public boolean setInput(Object input);

	/**
	 * Set the actionSet name for viewer.
	 * 
	 * @param actionNames
	 *            it is a String array
	 * 
	 */
	public void setActionSetName(String[] actionNames);

	/**
	 * Return the current document.
	 * 
	 * @return SuperODC document for the viewer
	 */
	public IRichDocument getDocument();

	/**
	 * Set whether the document is editable.
	 * 
	 * @param editable
	 */
	public void setEditable(boolean editable);

	/**
	 * @return true if document is editable
	 */
	public boolean getEditable();

	/**
	 * Enable tool bars for the viewer
	 * 
	 * @param index
	 *            tool bar index
	 */
	public void enableToolBars(int index);

	/**
	 * Enable or disable the browse view
	 * 
	 * @param flag
	 *            enable or disable
	 * @param type
	 *            browse view type
	 */
	public void setBrowseView(boolean flag, int type);

	/**
	 * Releases the control; the viewer must not be used afterwards.
	 */
	public void dispose();

	/**
	 * Return the workbench part corresponding to the viewer.
	 * 
	 * @return the workbench part which may be the part of editor or view
	 */
	public IWorkbenchPart getView();

	/**
	 * @return ODC control
	 */
	public SuperODCControl getODCControl();

    /**
     * Execute Rich Content action command. 
     * 
     * @param  cmdName
     *         
     * @return true execute successfully
     */
    public boolean processActions(String cmdName);

	/**
	 * Takes no listener argument; the shown implementation does nothing.
	 */
	public void addViewerStatusListener();

	/**
	 * 
	 * @param listener
	 */
    public void addDocumentModifiedListener(IRichDocumentModifiedListener listener);

	/**
	 * Check whether viewer is active
	 * 
	 * @return <code>true</code> if the viewer is active,
	 * <code>false</code> otherwise
	 */
	public boolean isActive();

	/**
	 * Returns the document type the viewer filters on; the shown implementation needs a document
	 * already loaded in the control.
	 */
	public int getFilterType ();

	/**
	 * Reports whether a menu command is enabled; the shown implementation always answers false.
	 */
	public boolean getMenuStatus(String menuCommand);
}
