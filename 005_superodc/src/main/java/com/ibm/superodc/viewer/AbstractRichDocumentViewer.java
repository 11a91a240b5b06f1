/*
 * Hosts a SuperODCControl inside an Eclipse workbench part and exposes it through the viewer and
 * factory interfaces, mostly by delegating to the control. The constructor creates the control,
 * registers a part listener on the window's part service and a listener for OSM help events. When
 * its own part is deactivated, the listener later hides the action set that matches the current
 * document type and the control's floating windows. Help events are turned into a help resource
 * path by HelpRunnable and shown through the workbench help system. dispose removes the part
 * listener and clears the control only after pending UI tasks have run.
 */
package com.ibm.superodc.viewer;

import com.ibm.superodc.SUPERODC;
import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.model.IRichDocument;
import com.ibm.superodc.model.IRichDocumentProvider;

import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Base document viewer hosting a SuperODCControl. It supports:
 * <ol>
 * <li>basic viewer operations </li>
 * <li>tool bar and action set operations </li>
 * <li>OSM help requests </li>
 * </ol>
 */

public class AbstractRichDocumentViewer implements IRichDocumentViewer, IRichDocumentFactory {

	private SuperODCControl control;
	private IRichDocumentProvider dp;
	private String perspectiveID = null;
	private IPartListener2 partListener = null;
	/**
	 * Kept so the action set methods and dispose can reach the workbench window after
	 * construction.
	 */
	private IWorkbenchPart _view = null;
	/**
	 * One action set name per document type, indexed 0 to 4 by getActionSetName and replaced as a
	 * whole by setActionSetName.
	 */
	private String[] actionNames = { null, null, null, null, null };

	public AbstractRichDocumentViewer(Composite composite, final IWorkbenchPart view) {
        // A subclass's getFilterType gives the type of the first document; the base gives Writer.
        control = new SuperODCControl(composite, getFilterType ());
		SuperODCPlugin.setControl(control);

        _view = view;

		partListener= new IPartListener2()
		{
			public void partActivated(IWorkbenchPartReference ref) {
		    	// Fires for any rich document view part that becomes active, not only the part
		    	// hosting this viewer.
		    	if (ref.getPart(false) instanceof IRichDocumentViewPart 
		    			&&  control != null) {
		    	    control.updateMenuitemArmListener();
				}
			}

			public void partBroughtToTop(IWorkbenchPartReference partRef)
			{
			}

			public void partClosed(IWorkbenchPartReference partRef)
			{
			}

			public void partDeactivated(IWorkbenchPartReference partRef)
			{
			    // Only deactivation of this viewer's own part hides its action set.
			    if(view.equals(partRef.getPart(false))) {
				// The work is deferred to the UI thread, so dispose may already have cleared the
				// control by the time it runs; the null check below covers that.
				Display.getDefault ().asyncExec (new Runnable () {
				    public void run () {
					if (control == null) return;
  					int documentType= control.getDocumentType();
					int inplaceDocumentType= control.getInplaceDocumentType();
					// An in-place frame's type wins over the outer document's type; NOINPLACEFRAME
					// means there is none, so the document type is used.
					int i = inplaceDocumentType == SUPERODC.NOINPLACEFRAME ? documentType : inplaceDocumentType;
					// Remove the corresponding action set for the view part
					IWorkbenchWindow workbenchWindow= view.getSite().getWorkbenchWindow();
					// The window may have no active page, for example while it is closing, so
					// hiding is skipped then.
					if (workbenchWindow != null && workbenchWindow.getActivePage() != null)
						view.getSite().getWorkbenchWindow().getActivePage().hideActionSet(getActionSetName(i)); 
					control.hideFloatingWindows();
					}	
				     }	
				);
			    }
			}

			public void partHidden(IWorkbenchPartReference partRef)
			{
			}

			public void partInputChanged(IWorkbenchPartReference partRef)
			{
			}

			public void partOpened(IWorkbenchPartReference partRef)
			{
			}

			public void partVisible(IWorkbenchPartReference partRef)
			{
			}
		};
		// Removed again in dispose; without that the listener would keep running against a
		// disposed control.
		view.getSite().getWorkbenchWindow().getPartService().addPartListener(partListener);
		
		// Assign the main menu bar and the menu config file path
		control.setMainMenu(view.getSite().getShell().getMenuBar(), SuperODCPlugin.getMenuConfigFilePath());

		// OSM help requests
		control.registerCustomizedListener(".uno:SodcDispatcher.OSMHelp", new Listener()
		{
			public void handleEvent(Event e)
			{
				Properties prop= (Properties)e.data;
				String OSMHelpURL= prop.getProperty("OSMHELP");
				// An empty help URL is ignored, so no help page opens.
				if (!OSMHelpURL.equals("")) {
					Display.getDefault().asyncExec(new HelpRunnable(OSMHelpURL));
				}
			}
		});

	}

	private String getActionSetName(int i)
	{
		// The range matches the five entries of the default actionNames array; any other type
		// yields no action set name.
		if (i >= 0 && i <= 4) {
			return actionNames[i];
		}
		return null;
	}

	// Name of the Asian-locale variant of an action set
	private String getActionSetNameAsian(int i)
	{
		// The Asian name is the base name with ".asian" appended, so "edit" becomes "edit.asian".
		if (i >= SUPERODC.CALC && i <= SUPERODC.IMPRESS)
			return getActionSetName(i) + ".asian";
		return null;
	}

	// Show the Asian-locale action set when running in an Asian locale
	private void showActionSetAsian(int i)
	{
		String actionName= getActionSetNameAsian(i);
		if (actionName != null && isAsianLocale()) {
			_view.getSite().getWorkbenchWindow().getActivePage().showActionSet(actionName);

		}
	}

	// Hide the Asian-locale action set when running in an Asian locale
	private void hideActionSetAsian(int i)
	{
		String actionName= getActionSetNameAsian(i);
		if (actionName != null && isAsianLocale()) {
			_view.getSite().getWorkbenchWindow().getActivePage().hideActionSet(actionName);

		}
	}

	private boolean isAsianLocale()
	{
		String lng= Platform.getNL();
		// Platform.getNL gives the locale string, such as "ja_JP", so only the language prefix is
		// checked.
		if (lng.startsWith("zh") || lng.startsWith("ja") || lng.startsWith("ko"))
			return true;
		else
			return false;

	}

	public void setActionSetName(String[] actionNames)
	{
		this.actionNames= actionNames;
	}

	public SuperODCControl getODCControl()
	{
		return control;
	}

	public Control getControl()
	{
		return this.control;
	}

	public void setDocumentProvider(IRichDocumentProvider dp)
	{
		this.dp= dp;
	}

	public boolean setInput(Object input)
	{
		// The provider receives this viewer as its factory, so setDocumentProvider must be called
		// first. Success depends only on whether a document comes back.
		IRichDocument doc= dp.getDocument(input, this);
		if (doc == null) { // document could not be opened
			return false;
		} else {
			return true;
		}
	}

	public IRichDocument getDocument()
	{
		return control.getRichDocument();
	}

	public void setEditable(boolean editable) {
		control.setEditable(editable);
	}

	public boolean getEditable() {
		return control.getEditable();
	}

	public void enableToolBars(int i)
	{
		// The menu bar is always switched off first, so a call whose mask includes it leaves it
		// enabled again.
		control.enableToolBars(SUPERODC.MENUBAR, false);
		control.enableToolBars(i, true);
	}

	public void setBrowseView(boolean flag, int type)
	{
		control.enableBrowseView(flag);
	}

	public void dispose()
	{
		// The listener is removed first so no new deactivation task can be queued against the
		// disposed control.
		_view.getSite().getWorkbenchWindow().getPartService().removePartListener(partListener);
		partListener= null;
		_view= null;
		control.dispose();
		// Clearing the field in a later UI task lets deactivation tasks that are already queued
		// run first and then find it null.
		Display.getDefault ().asyncExec (
				new Runnable(){ public void run() { control = null; }}
			);
	}

	public IWorkbenchPart getView() {
		return null;
	}

    public boolean processActions(String cmd) {
		return control.executeCommand(cmd);
	}

	public void addViewerStatusListener() {

	}

    public void addDocumentModifiedListener(IRichDocumentModifiedListener listener) {
		control.addDocumentModifiedListener(listener);
	}

	/**
	 * Return if viewer is active
	 *
	 * @return <code>true</code> if the viewer is active,
	 * <code>false</code> otherwise
	 */
	public boolean isActive() {
		return control.isFocused();
	}

	public boolean getMenuStatus(String menuCommand) {
		return false;
	}

    public int getFilterType () {
    	// While the constructor is running the control is still null, so the base type is
    	// reported; afterwards the type of the control's current document is used.
    	return control == null ? SUPERODC.WRITER : control.getRichDocument().getDocumentType ();
    }

    public IRichDocument createRichDocument () {
    	// The factory hands back the control's existing document rather than building a new one.
    	return control.getRichDocument();
    }

    class HelpRunnable implements Runnable
	{
		/**
		 * The help URL is parsed once in the constructor; run only joins the plugin name and the
		 * resolved fileName.
		 */
		private String helpURL= "";
		private String moduleName= "";
		private String fileName= "";
		private final String HelpURLPrefix= "vnd.sun.star.help://";        	// $NON-NLS-1$
		private final String PluginName= "com.ibm.superodc.help";        	// $NON-NLS-1$
		private final String WriterStartPage= "text/swriter/main0000.html";  // $NON-NLS-1$
		private final String PresentationStartPage= "text/simpress/main0000.html";	// $NON-NLS-1$
		private final String SpreadsheetStartPage= "text/scalc/main0000.html";     // $NON-NLS-1$
		private final String BasicStartPage= "text/sbasic/common/main0601.html";     // $NON-NLS-1$
		private final String CommonStartPage= "text/common/guide/main.html";      	// $NON-NLS-1$
		private final String ChartStartPage= "text/schart/main0000.html";     // $NON-NLS-1$
		private final String ErrorStartPage= "text/common/05/err_html.html";		// $NON-NLS-1$
		private final String WRITER= "swriter";        	// $NON-NLS-1$
		private final String SPREADSHEET= "scalc";        	// $NON-NLS-1$
		private final String PRESENTATION= "simpress";        	// $NON-NLS-1$
		private final String SBASIC= "sbasic";        	// $NON-NLS-1$
		private final String CHART= "schart";        	// $NON-NLS-1$
		private final String COMMON= "common";        	// $NON-NLS-1$


		HelpRunnable(String helpURL)
		{
			this.helpURL= helpURL;
			parse();
		}

		public void run()
		{
        	// Builds a path like "/com.ibm.superodc.help/text/swriter/main0000.html".
        	PlatformUI.getWorkbench().getHelpSystem().displayHelpResource (
    			new StringBuffer ().append ("/")                	// $NON-NLS-1$
    				.append (PluginName)
    				.append ("/")                                      	// $NON-NLS-1$
    				.append (fileName)
    				.toString ());
		}

		private void parse()
		{
			if (helpURL.indexOf(HelpURLPrefix) >= 0) {
				int slashIndex= helpURL.indexOf("/", HelpURLPrefix.length());
				if (slashIndex >= 0) {
					moduleName= helpURL.substring(HelpURLPrefix.length(), slashIndex);
				} else {
					moduleName= "";
				}

			}

			int textIndex= helpURL.indexOf("text/");           // $NON-NLS-1$
			if (textIndex >= 0) {
				// Everything from "text/" onward is kept, and every "xml" becomes "html", so
				// "text/scalc/a.xml" becomes "text/scalc/a.html".
				fileName= helpURL.substring(textIndex);
				fileName= fileName.replaceAll("xml", "html");
			} else if (helpURL.indexOf("start") >= 0) {
				if (moduleName.equals(WRITER)) {
					fileName= WriterStartPage;
				} else if (moduleName.equals(SPREADSHEET)) {
					fileName= SpreadsheetStartPage;
				} else if (moduleName.equals(PRESENTATION)) {
					fileName= PresentationStartPage;
				} else if (moduleName.equals(CHART)) {
					fileName= ChartStartPage;
				} else if (moduleName.equals(SBASIC)) {
					fileName= BasicStartPage;
				} else {
					fileName= CommonStartPage;
				}
			} else {
				// URLs with neither "text/" nor "start" show the error page.
				fileName= ErrorStartPage;
			}
		}
	}
}
