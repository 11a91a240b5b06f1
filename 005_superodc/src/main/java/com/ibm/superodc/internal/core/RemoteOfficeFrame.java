/*
 * Hosts a UNO office frame inside a native window and exposes document load, save, convert, print
 * and command operations on it. The constructor creates the remote window, then initialize()
 * builds the frame, appends it to the desktop, and registers status listeners on the frame's
 * ".uno:SodcDispatcher" dispatch. Commands and listeners go to the in-place frame while one is
 * active, otherwise to the main frame. The createFromTemplate and isNewCreateDoc flags set by the
 * load methods decide which filter save() and getDocumentTypeName() use; a successful save or
 * convert clears them. When the office connection terminates, disposing() tears everything down on
 * the SWT thread.
 */
package com.ibm.superodc.internal.core;

import com.ibm.superodc.SUPERODC;
import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.internal.core.postcfg.PostInstCfg;
import com.ibm.superodc.model.IImplicitRichDocument;
import com.ibm.superodc.model.IRichDocument;
import com.ibm.superodc.viewer.IRichDocumentModifiedListener;
import com.sun.star.awt.XToolkit;
import com.sun.star.awt.XWindow;
import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.DispatchResultEvent;
import com.sun.star.frame.DispatchResultState;
import com.sun.star.frame.FeatureStateEvent;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XDispatchResultListener;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XFramesSupplier;
import com.sun.star.frame.XStatusListener;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XEventListener;
import com.sun.star.security.XSomething;
import com.sun.star.security.XSomethingA;
import com.sun.star.uno.Any;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.URL;
import com.sun.star.util.XCloseable;
import com.sun.star.util.XModifiable;
import com.sun.star.util.XURLTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class RemoteOfficeFrame implements IRichDocument, IImplicitRichDocument, XEventListener
{
	private transient XWindow mWindow = null;
	/**
	 * Top-level frame created in initialize(); it receives every loaded document and is the
	 * fallback target of getCurrentFrame().
	 */
	private transient XFrame mFrame;
	/**
	 * Embedded frame reported by the ".uno:SodcDispatcher.newFrame" status; null when no in-place
	 * editing is active.
	 */
	private transient XFrame mInplaceFrame;
	private transient XCloseable mCloseable;
	private transient XComponent mDocument;
	/**
	 * Holds whatever Util.addRichDocumentListener returned, so the registration stays referenced
	 * until cleanup().
	 */
	private transient Object mModifiedDisp;
	protected transient XURLTransformer mURLTransformer;
	protected transient XDispatchProvider mDispatcher;
	
	private String mDocumentUrl;
	/**
	 * Read by the load methods, so a change through setEditable only takes effect on the next
	 * load.
	 */
	private boolean readonly = false;
	/**
	 * Set from the ".uno:SodcDispatcher.RefModalDialog" status; closeSCRefDialog acts only while
	 * it is true.
	 */
	private boolean ReferenceDialogStatus = false;
	/**
	 * Type passed to the constructor; each successful load replaces it with the type read from the
	 * loaded document.
	 */
	private int mDocumentType;
	/**
	 * Stays 0 until the first in-place frame notification; the previous value is kept in
	 * mInplaceDocumentTypeOld for the change event.
	 */
	private int mInplaceDocumentType;
	private int mInplaceDocumentTypeOld;
	SuperODCControl control;
	private int handle;

	private Listener frameChangeListener = null;

	/**
	 * Shared by all instances, so at most one frame is recorded as focused at a time; closeFrame
	 * clears it only if it points at the closing frame.
	 */
	private static RemoteOfficeFrame mFocusedFrame = null;
	
	/**
	 * Declared before the static block, so it is already set when initEnv() reads it during class
	 * initialization.
	 */
	public static boolean isWindowsOS = System.getProperty("os.name").startsWith("Windows"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Set by the template loads; makes save() use the non-template filter name and
	 * getDocumentTypeName() the non-template type name.
	 */
	private boolean createFromTemplate = false;
	/**
	 * Set when the blank document from mDocumentUrl is loaded; makes save() and
	 * getDocumentTypeName() use per-type defaults until a save or convert succeeds.
	 */
	private boolean isNewCreateDoc = false;
	public static boolean isPrint = false;
	static {
		// Loads the native library and runs post-install configuration once per class load, before
		// any instance exists.
		initEnv();
	}

	/**
	 * Create a RemoteOfficeFrame whose remote window is created for the given
	 * native handle.
	 * 
	 * @param handle
	 *            the Native Handle of a window.
	 * @param type
	 *            the initial document type.
	 */
	public RemoteOfficeFrame(SuperODCControl control, int handle, int type) {
		// The window must exist before initialize(), because the frame is initialized with
		// mWindow; the document type is only assigned afterwards.
		this.control = control;
		this.handle = handle;
		mWindow = Util.createRemoteWindow(this.control, this.handle);
		initialize();
		mDocumentType = type;
		mInplaceDocumentType = 0;
		// Until a document is loaded, the URL is the blank-document URL for the constructor's
		// type, which loaddocument() and load() use.
		mDocumentUrl = Util.getBlankDocumentUrl(mDocumentType);
	}
	
	public void setEnableRemoteWindow(boolean mode)
	{
		mWindow.setEnable(mode);
	}
	
	/**
	 * Drops every UNO reference without closing anything; callers close the frame or document
	 * first.
	 */
	private void cleanup()
	{
		mFrame = null;
		mInplaceFrame = null;
		mDispatcher = null;
		mURLTransformer = null;
		mWindow = null;
		mCloseable = null;
		mDocument = null;
		mInplaceFrame = null;
		mModifiedDisp = null;			
	}
	
	/**
	 * Close the current office document of this frame.
	 */
	public void closeDocument() {
		// Needs mWindow and mFrame, so it must run before closeFrame() or disposing() has cleared
		// them. The component is detached from the frame before it is closed.
		mWindow.setVisible(false);

		mFrame.setComponent(null, null);
		Util.closeDocument(mDocument);
		
		mDocument = null;
	}

	public void closeFrame()
	{
		// The focus record is cleared and focus moved to the top window before the frame is
		// closed, so no focus stays on a closing window.
		if (isThisOfficeFocused())
			setFocusedOffice(null);
		Util.setFocusOnTopWindow(control);
		
		Util.close(mCloseable);
		
		// Removes this object as a terminate listener before cleanup, so disposing() is not
		// triggered for a frame that is already closed.
		SODCServiceConnection.removeTerminatedListener(this);
		
		cleanup();
	}

	/**
	 * The ModalDialogStatusListener is given this frame; it listens for
	 * ".uno:SodcDispatcher.ModalDialog".
	 */
	private void registerModalDialogListener()
	{
		URL[] aEventURL = new URL[1];
		aEventURL[0] = new URL();
		aEventURL[0].Complete = ".uno:SodcDispatcher.ModalDialog";

		registerStatusListener(new ModalDialogStatusListener(this), aEventURL[0]);
	}

	private void registerReferenceDialogListener()
	{
		URL[] aEventURL = new URL[1];
		aEventURL[0] = new URL();
		aEventURL[0].Complete = ".uno:SodcDispatcher.RefModalDialog";

		registerStatusListener(new XStatusListener(){
			public void statusChanged(FeatureStateEvent event)
			{
				// The first argument's value is parsed as an integer; 1 means the dialog is shown,
				// any other number hides it, and a non-numeric value leaves onShow false.
				PropertyValue[] dispatchArgs = (PropertyValue[])event.State;
				boolean onShow = false;

				try
				{
					int value = Integer.valueOf(dispatchArgs[0].Value.toString()).intValue();
					onShow = value == 1?true:false;
				}
				catch (NumberFormatException nfe)
				{
				}

				ReferenceDialogStatus = onShow;
			}
			public void disposing(EventObject e)
			{
			}
		}, aEventURL[0]);
	}

	private void registerInplaceFrameListener()
	{
		URL[] aEventURL = new URL[1];
		aEventURL[0] = new URL();
		aEventURL[0].Complete = ".uno:SodcDispatcher.newFrame";

		registerStatusListener(new XStatusListener(){
			public void statusChanged(FeatureStateEvent event)
			{
				PropertyValue[] dispatchArgs = (PropertyValue[])event.State;
				Any anyFrame = (Any)dispatchArgs[0].Value;
				Object objFrame = anyFrame.getObject();
				XFrame xFrame = (XFrame)UnoRuntime.queryInterface(XFrame.class, objFrame);
				// A repeat notification for the same frame reference is ignored, so no change
				// event fires without an actual change.
				if (mInplaceFrame == xFrame)
					return;

				// The old type is saved before either branch overwrites it, so the event below can
				// report both the previous and the new in-place type.
				mInplaceDocumentTypeOld = mInplaceDocumentType;
				if (xFrame != null)
					mInplaceDocumentType = Util.getInplaceFrameType(xFrame);
				mInplaceFrame = xFrame;
				// With no in-place frame, the type comes from Util.getInplaceFrameType(null)
				// rather than staying at the last frame's value.
				if (xFrame == null)
					mInplaceDocumentType = Util.getInplaceFrameType(null);

				// The event carries the main document type in type, the previous in-place type in
				// detail and the new one in end, and is posted with asyncExec so the listener runs
				// on the SWT UI thread instead of the UNO callback thread.
				if (frameChangeListener != null)
				{
					final Event e = new Event();
					e.type = mDocumentType;
					e.detail = mInplaceDocumentTypeOld;	
					e.end = xFrame == null ? Util.getInplaceFrameType(null) : mInplaceDocumentType;
					Runnable runnable = new Runnable() {
						public void run() {
							frameChangeListener.handleEvent(e);
						}
					};
					Display.getDefault().asyncExec(runnable);	
				}
			}
			public void disposing(EventObject e)
			{
			}
		}, aEventURL[0]);
	}

	public void setFrameChangeListener(Listener l)
	{
		frameChangeListener = l;
	}

	/**
	 * Register status listener that listens on a customized dispatch.
	 * 
	 * @param command
	 *            customized command.
	 * @param handler
	 *            Listener that handle customized command.
	 */
	public void registerCustomizedListener(String command, final Listener handler) {
		// Lets outside code answer any dispatch URL: the handler gets the dispatch arguments as
		// Properties in Event.data and, if it sets doit to true, its Event.data is sent back as a
		// successful result to the event source, provided the source implements
		// XDispatchResultListener.
		URL[] aEventURL = new URL[1];
		aEventURL[0] = new URL();
		aEventURL[0].Complete = command;

		registerStatusListener(new XStatusListener(){
			public void statusChanged(FeatureStateEvent event)
			{
				PropertyValue[] dispatchArgs = (PropertyValue[])event.State;
				// Properties rejects null keys and values, so every argument needs a non-null Name
				// and Value.
				Properties prop = new Properties();
				for (int i = 0; i < dispatchArgs.length; i++)
					prop.put(dispatchArgs[i].Name, dispatchArgs[i].Value);

				Event e = new Event();
				e.data = prop;
				e.doit = false;
				handler.handleEvent(e);

				if (e.doit)
				{
					Object value = e.data;
					XDispatchResultListener dispatchResultListener = (XDispatchResultListener)UnoRuntime.queryInterface(XDispatchResultListener.class, event.Source);
					if (dispatchResultListener != null)
					{
						DispatchResultEvent dispatchResultEvent = new DispatchResultEvent();
						dispatchResultEvent.State = DispatchResultState.SUCCESS;	
						dispatchResultEvent.Result = value;

						dispatchResultListener.dispatchFinished(dispatchResultEvent);
					}
				}
			}

			public void disposing(EventObject e)
			{
			}
		}, aEventURL[0]);
	}
	
	/**
	 * deactivate current frame
	 */
	public void deactivateFrame()
	{
		// Skipped after cleanup(), when no frame remains.
		if(null == mFrame)
			return;
		mFrame.deactivate();
	}

	/**
	 * Initialization task
	 */
	private void initialize() {
		try {
			/*create an frame as Document container*/
			Object fService = SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.frame.Frame");
			
			if (null == fService)
				fService = SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.frame.Task");
			
			mFrame = (XFrame)UnoRuntime.queryInterface(XFrame.class, fService);
			// Binds the frame to the remote window; the frame's own toString() is used as its
			// name.
			mFrame.initialize(mWindow);
			mFrame.setName(mFrame.toString());

			Object dService = SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.frame.Desktop");
			XFramesSupplier desktop = (XFramesSupplier)UnoRuntime.queryInterface(XFramesSupplier.class, dService);
			// Appending to the desktop's frame list makes the office treat this frame as one of
			// its top-level frames.
			desktop.getFrames().append(mFrame);
			
			mInplaceFrame = null;

			mCloseable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class, mFrame);

			// This object then receives disposing() when the office connection ends.
			SODCServiceConnection.addTerminatedListener(this);
					
			/*URL Transformer*/
			Object urlTransService = SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.util.URLTransformer");
			
			mURLTransformer = (XURLTransformer) UnoRuntime.queryInterface(XURLTransformer.class, urlTransService);
			
			mDispatcher = (XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class, mFrame);

			// Listeners are registered while mInplaceFrame is still null, so they attach to the
			// main frame's dispatch, and before the frame is activated.
			registerModalDialogListener();
			registerReferenceDialogListener();
			
			registerInplaceFrameListener();

			mFrame.activate();
			
			registerJCE();
		} catch (com.sun.star.uno.Exception e) {
			// UNO exceptions are wrapped unchecked, so a failed setup aborts the constructor or
			// reinitialize().
			throw new RuntimeException(e);
		}
	}

	public void setFocus() {
		if (null == mWindow)
			return;
		
		mWindow.setFocus();
	}

	public boolean isModified() {
		// Returns false when the document offers no XModifiable.
		XModifiable mod = (XModifiable) UnoRuntime.queryInterface(XModifiable.class, mDocument);
	
		if (null != mod)
			return mod.isModified();
		
		return false;
	}
	
	public static void setFocusedOffice(RemoteOfficeFrame frame)
	{
		mFocusedFrame = frame;
	}
	
	public static boolean isOfficeHasFocus()
	{
		return mFocusedFrame != null;
	}
	
	public boolean isThisOfficeFocused()
	{
		// RemoteOfficeFrame does not override equals, so this is an identity check against the
		// shared focused frame.
		return this.equals(mFocusedFrame);
	}

	/**
	 * While in-place editing is active, the embedded frame is returned, so commands and listener
	 * registrations reach the embedded document.
	 */
	public XFrame getCurrentFrame() {
		if(mInplaceFrame != null)
			return mInplaceFrame;
		return mFrame;
	}

	public XFrame getMainFrame() {
		return mFrame;
	}

	/**
	 * Execute the command with the given id.
	 * 
	 * @param id
	 *            Command Id.
	 * @return <code>true</code> for success, <code>false</code> for failure.
	 */
	public boolean executeCommand(short id) {
		return executeCommand(new OfficeCommand(id));
	}

	public boolean executeCommand(short id, PropertyValue[] properties) {
		OfficeCommand command = new OfficeCommand(id);

		if(null != properties)
		{
			for(int idx = 0; idx < properties.length; idx ++)
			{
				command.appendParameter(properties[idx].Name, properties[idx].Value);
			}
		}

		return executeCommand(command);
	}

	public boolean executeCommand(OfficeCommand command) {
		// Single-element arrays let the anonymous Runnable read the command and hand back its
		// result; result[0] starts false, so false is returned unless execute reports success.
		final OfficeCommand[] cmd = new OfficeCommand[] {command};
		final boolean[] result = new boolean[1];
		
		Util.runBlockingMethodWithUIInteraction(control, new Runnable() {
			public void run() {
				result[0] = cmd[0].execute(RemoteOfficeFrame.this);
			}
		});
		return result[0];
	}
	
	public boolean executeMenuCommand(short id) {
		OfficeCommand command = new OfficeCommand(id);
		// Unlike executeCommand, this runs directly on the calling thread and asks for
		// asynchronous execution through SynchronMode false.
		command.appendParameter("SynchronMode", new Boolean(false));
		return command.execute(this);
	}
	
	public Object addStatusListener(short commandId, XStatusListener listener, XDispatchProvider controller) {
		OfficeCommand command = new OfficeCommand(commandId);
		return command.addStatusListener(this, listener, controller);
	}

	public void setBarVisible(int barType, boolean isVisible) {
		// The returned PropertyValue supplies the command id in Handle and the parameter name in
		// Name; a Handle of 0 means the bar type has no toggle command.
		PropertyValue toggleCommand = Util.getToggleCommand(barType);

		if (0 == toggleCommand.Handle)
			return;

		OfficeCommand command = new OfficeCommand((short) toggleCommand.Handle);
		command.appendParameter(toggleCommand.Name, new Boolean(isVisible));
		
		executeCommand(command);
	}
	
	public void toggleBrowseView(boolean isVisible){
		OfficeCommand command;
         // 1 = spreadsheet, 2 = text document
         if(getDocumentType() == SUPERODC.CALC){
         	command = new OfficeCommand((short)26242);
         	// For spreadsheets, the parameter is the inverse of isVisible; for text documents, the
         	// value is passed unchanged. Any other document type does nothing.
         	command.appendParameter("ViewRowColumnHeaders", new Boolean(!isVisible));
         }
         else if(getDocumentType() == SUPERODC.WRITER){
         	command = new OfficeCommand((short)6313);
     		command.appendParameter("BrowseView", new Boolean(isVisible));
         } else
			return;
         
         command.execute(this);
	}
	
	public static void ensureConnection()
	{
		// Calling the factory getter is enough to open the office connection if it is not yet
		// open.
		SODCServiceConnection.getServiceFactory();
	}
	
	private static void initEnv() {
		try {
			String loc = Platform.resolve(Platform.getBundle("com.ibm.superodc").getEntry("/")).toString(); //$NON-NLS-1$
			
			// The resolved bundle URL is stripped of its five-character scheme prefix "file:" and
			// its trailing slash before being turned into a file path.
			loc = loc.substring(5, loc.length() - 1);
			
			// If the location contains '@' with text after it, only the part after the last '@' is
			// kept.
			int pos = loc.lastIndexOf('@');
			
			if(pos>0 && pos<loc.length()-1)
				loc = loc.substring(pos+1);
			
			String path;
			
			// Example: "file:/C:/app/plugin/" becomes "/C:/app/plugin", then
			// "C:\app\plugin\officebean.dll" on Windows; elsewhere, "file:/opt/plugin/" becomes
			// "/opt/plugin/libofficebean.so".
			if(isWindowsOS)
			{				
				if(loc.length()>0 && loc.charAt(0) == '/')
					loc = loc.substring(1);
				
				loc = loc.replace('/', '\\');
				path = loc + '\\' + "officebean.dll"; //$NON-NLS-1$
			}
			else
			{
				path = loc + '/' + "libofficebean.so"; //$NON-NLS-1$
			}
		
			System.load(path);
		} catch (Exception e) {
			// A failed load is only printed, so class initialization continues and the
			// post-install configuration below still runs.
			e.printStackTrace();
		}
		
		PostInstCfg cfg = new PostInstCfg();
		try {
			cfg.init();
		} catch (Throwable e) {}

	}
	/**
	 * Maps the three template filter names to their document filters; any other name is returned
	 * unchanged.
	 */
	private String getTemplateDefaultFilterName(String defaultFilter){
		if(defaultFilter.equals("OpenDoc Text Template 1.0"))
		    defaultFilter = "OpenDoc Text 1.0"; 
		else if(defaultFilter.equals("OpenDoc SpreadSheet Template 1.0")) 
			defaultFilter = "OpenDoc SpreadSheet 1.0";
		else if(defaultFilter.equals("OpenDoc Presentation Template 1.0"))
			defaultFilter = "OpenDoc Presentation 1.0";
		
		return defaultFilter;
	}
	/**
	 * Ignores the given name for text, spreadsheet and presentation documents and returns that
	 * type's default filter; other types keep the given name.
	 */
	private String getDefaultFilterName(String defaultFilter){
		if(mDocumentType == SUPERODC.WRITER)
		    defaultFilter = "OpenDoc Text 1.0"; 
		else if(mDocumentType == SUPERODC.CALC) 
			defaultFilter = "OpenDoc SpreadSheet 1.0";
		else if(mDocumentType == SUPERODC.IMPRESS)
			defaultFilter = "OpenDoc Presentation 1.0";
		
		return defaultFilter;
	}
	/*
	 * save document to output stream
	 */
	public void save(OutputStream output) throws IOException {
		boolean done = true;
		if(control.getModalDialogStatus()==true)
			;
		
		// The filter name and value of the loaded document; the value is passed as filter options
		// only when no flag is set.
		PropertyValue filterMediaInfo = Util.getFilterMediaInfo(mDocument);
		//for template in ms office
		if(filterMediaInfo.Name.equalsIgnoreCase("MS Word 97 Vorlage"))
			filterMediaInfo.Name = "MS Word 97";

		// For spreadsheets, and only while no in-place frame is active, command 32253 is executed
		// before storing; its failure is printed and the store still proceeds.
		if(mDocumentType == SUPERODC.CALC){
			int command = 32253;
			if (getCurrentFrame() == getMainFrame()) {
				try {
					OfficeCommand clsCommand = new OfficeCommand((short) command);
					clsCommand.execute(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Filter choice: with neither flag, the document's own filter and options; with
		// createFromTemplate, the template-to-document mapping; with only isNewCreateDoc, the
		// per-type default. createFromTemplate wins when both flags are set.
		done = createFromTemplate==false && isNewCreateDoc==false ? Util.storeDocument(control, mDocument, "private:stream", new SODCOutputStream(output), false, false, false, filterMediaInfo.Name, (String) filterMediaInfo.Value, null) :
																	createFromTemplate==true?Util.storeDocument(control, mDocument, "private:stream", new SODCOutputStream(output), false, false, false, getTemplateDefaultFilterName(filterMediaInfo.Name), null, null):
																		Util.storeDocument(control, mDocument, "private:stream", new SODCOutputStream(output), false, false, false, getDefaultFilterName(filterMediaInfo.Name), null, null);

		if (!done)
			throw new IOException();

		// The flags are cleared only after a successful store; a failed save keeps them for the
		// next attempt.
		createFromTemplate = false;
		isNewCreateDoc = false;
	}

	/**
	 * Restore the document from the input stream.
	 * 
	 * @param input
	 *            the input stream.
	 * @exception IOException
	 *                IO exception occurs during stream operation.
	 */
	public void load(InputStream input) throws IOException {
		if (null != mDocument)
			closeDocument();
		
		// The document is loaded into mFrame, not the in-place frame, with the current read-only
		// setting.
		mDocument = Util.loadDocument(control, mFrame, "private:stream", new SODCInputStream(input), readonly, false, null, null, false);

		if(null == mDocument)
		{
			// On failure, mDocument stays null and the previous type and URL stay unchanged.
			return;
		}
		
		mDocumentType = Util.getDocumentType(mDocument);
	}

	/**
	 * Load an office document from the specified URL.
	 * 
	 * @param mURL
	 *            document URL.
	 * @exception IOException
	 *                IO exception occurs during URL operation.
	 */
	public void load(String mURL) throws IOException {
		if (null != mDocument)
			closeDocument();
		
		mDocument = Util.loadDocument(control, mFrame, mURL, null, readonly, false, null, null,false);

		if(null == mDocument)
		{
			return;
		}

		// The URL is recorded only after a successful load, so the no-argument loads reopen the
		// last URL that actually loaded.
		this.mDocumentUrl = mURL;
		mDocumentType = Util.getDocumentType(mDocument);
	}

	/**
	 * Load the document from the current document URL and mark it as newly
	 * created.
	 * 
	 * @exception IOException
	 *                IO exception occurs during URL operation.
	 */
	public void load() throws IOException {
		if (null != mDocument)
			closeDocument();

		mDocument = Util.loadDocument(control, mFrame, mDocumentUrl, null, readonly, false, null, null, false);

		if (null == mDocument) {
			return;
		}

		mDocumentType = Util.getDocumentType(mDocument);
		// Marks the blank document as new, so save() picks the default filter for its type.
		isNewCreateDoc = true;
	}

	/**
	 * Restore the document from the input stream. An empty stream loads the
	 * blank document instead.
	 * 
	 * @param input
	 *            the input stream.
	 * @exception IOException
	 *                IO exception occurs during stream operation.
	 */
	public boolean loaddocument(InputStream input) throws IOException {
		if (null != mDocument)
			closeDocument();
		
		// A stream whose available() returns 0 is treated as empty and replaced by a blank
		// document; the presentation URL with a slot query is first reduced to the plain factory
		// URL.
		if(input.available() == 0)
		{
			if(mDocumentUrl.equals("private:factory/simpress?slot=10425"))
				mDocumentUrl = "private:factory/simpress";
			
			return loaddocument();
		}
		
		mDocument = Util.loadDocument(control, mFrame, "private:stream", new SODCInputStream(input), readonly, false, null, null, false);

		if(null == mDocument)
		{
			return false;
		}
		
		mDocumentType = Util.getDocumentType(mDocument);
		if(input==null)
			isNewCreateDoc = true;
		return true;
	}

	/**
	 * Load an office document from the specified URL.
	 * 
	 * @param mURL
	 *            document URL.
	 * @exception IOException
	 *                IO exception occurs during URL operation.
	 */
	public boolean loaddocument(String mURL) throws IOException {
		if (null != mDocument)
			closeDocument();

		mDocument = Util.loadDocument(control, mFrame, mURL, null, readonly, false, null, null, false);

		if (null == mDocument) {
			return false;
		}

		mDocumentUrl = mURL;
		mDocumentType = Util.getDocumentType(mDocument);
		return true;
	}

	/**
	 * Load the document from the current document URL and mark it as newly
	 * created.
	 * 
	 * @exception IOException
	 *                IO exception occurs during URL operation.
	 */
	public boolean loaddocument() throws IOException {
		if (null != mDocument)
			closeDocument();
		// Same URL reduction as the stream variants, so the blank presentation is created from the
		// plain factory URL.
		if(mDocumentUrl.equals("private:factory/simpress?slot=10425"))
			mDocumentUrl = "private:factory/simpress";

		mDocument = Util.loadDocument(control, mFrame, mDocumentUrl, null, readonly, false, null, null, false);

		if (null == mDocument) {
			return false;
		}

		mDocumentType = Util.getDocumentType(mDocument);
		isNewCreateDoc = true;
		return true;
	}

	/**
	 * Restore the document from the input stream.
	 * 
	 * @param input
	 *            the input stream.
	 * @param type
	 *            the document type.
	 * 
	 * @exception IOException
	 *                IO exception occurs during stream operation.
	 */
	public boolean loaddocument(InputStream input, String type) throws IOException {
		if (null != mDocument) {
			closeDocument();
		}
		// Each known extension is mapped case-insensitively to a type name and sets mDocumentType,
		// which FilterProvider uses below; an unknown extension keeps both the string and the
		// current type.
		if (type.equalsIgnoreCase("stw")) { //$NON-NLS-1$
			type = "OpenStorm 1.0Beta2 Text Document Template"; 
			mDocumentType = SUPERODC.WRITER;
		}
		else if(type.equalsIgnoreCase("stc")) { //$NON-NLS-1$
			type = "OpenStorm 1.0Beta2 Spreadsheet Template"; 
			mDocumentType = SUPERODC.CALC;
		}
		else if(type.equalsIgnoreCase("xlt")) { //$NON-NLS-1$
			type = "Microsoft Excel 97/2000/XP Template"; 
			mDocumentType = SUPERODC.CALC;
		}
		else if(type.equalsIgnoreCase("sti")) { //$NON-NLS-1$
			type = "OpenStorm 1.0Beta2 Presentation Template"; 
			mDocumentType = SUPERODC.IMPRESS;
		}
		else if(type.equalsIgnoreCase("pot")) { //$NON-NLS-1$
			type = "Microsoft PowerPoint 97/2000/XP Template"; 
			mDocumentType = SUPERODC.IMPRESS;
		}
		if(input.available() == 0)
		{
			if(mDocumentUrl.equals("private:factory/simpress?slot=10425"))
				mDocumentUrl = "private:factory/simpress";
			
			return loaddocument();
		}
		
		mDocument = Util.loadDocument(control, mFrame, "private:stream", new SODCInputStream(input), readonly, false, null, new FilterProvider(mDocumentType).getFilterName(type), false);

		if(null == mDocument)
		{
			return false;
		}

		// The type set from the extension is replaced by the type of the actually loaded document.
		mDocumentType = Util.getDocumentType(mDocument);        	
		return true;
	}
	
	public boolean newDocumentFromTemplate(String mURL) throws IOException{
		// Set before loading, so it stays true even if the load fails; this load and the stream
		// variant are the only ones passing true as the last argument.
		createFromTemplate = true;
		if (null != mDocument)
			closeDocument();

		mDocument = Util.loadDocument(control, mFrame, mURL, null, readonly, false, null, null, true);

		if (null == mDocument) {
			return false;
		}

		mDocumentUrl = mURL;
		mDocumentType = Util.getDocumentType(mDocument);
		return true;
	}

	public boolean newDocumentFromTemplate(InputStream input) throws IOException{
		if (null != mDocument)
			closeDocument();
		createFromTemplate = true;
		if(input.available() == 0)
		{
			if(mDocumentUrl.equals("private:factory/simpress?slot=10425"))
				mDocumentUrl = "private:factory/simpress";
			
			return loaddocument();
		}
		
		
		mDocument = Util.loadDocument(control, mFrame, "private:stream", new SODCInputStream(input), readonly, false, null, null, true);

		if(null == mDocument)
		{
			return false;
		}
		
		mDocumentType = Util.getDocumentType(mDocument);
		return true;
	}
	
	public void convert(String exportSaveType, OutputStream output) throws IOException {
		// Unlike save(), the filter comes from the requested export type, and failure raises
		// IOException before the flags are cleared.
		if (!Util.storeDocument(control, mDocument, "private:stream", new SODCOutputStream(output), true, false, false, Util.getSupportFilterName(mDocument, exportSaveType), null, null))
			throw new IOException();
		
		createFromTemplate = false;
		isNewCreateDoc = false;
	}
	
	public void viewToEdit() throws IOException {
		// Stores into a dummy stream and ignores the result.
		Util.storeDocument(control, mDocument, "private:stream", Util.getDummyOutputStream(), true, false, false, null, null, null);
	}

	public void exportToPDF(OutputStream output) throws IOException {
		// Does not clear the template or new-document flags, unlike save and convert.
		if (!Util.storeDocument(control, mDocument, "private:stream", new SODCOutputStream(output), true, false, true, Util.getPdfFilterName(mDocument), null, null))
			throw new IOException();
	}
	
	public void dispose()
	{
		closeDocument();
	}

	public void closeSCRefDialog()
	{
		// Only a spreadsheet with an open reference dialog is affected.
		if (mDocumentType != SUPERODC.CALC || !ReferenceDialogStatus)
			return;

		Util.CloseReferenceDialog(mDocument);
	}

	public void print()
	{
		Util.printDocument(mDocument);
	}
	
	public void printWithDialog() {
		// The main frame is activated before the menu command, so the print dialog belongs to it.
		mFrame.activate();
		executeMenuCommand((short) 5504);
	}
	
	public boolean isDirty()
	{
		return isModified();
	}
	
	public int getDocumentType()
	{
		return mDocumentType;
	}
	
	public void addRichDocumentListener(final IRichDocumentModifiedListener listener) {
		Util.runBlockingMethodWithUIInteraction(control, new Runnable() {
			public void run() {	
				mModifiedDisp = Util.addRichDocumentListener(RemoteOfficeFrame.this, listener);
			}
		});		
	}
	
	public Object getEnvironment()
	{
		return null;
	}
	
	private String getTemplateDefaultDocType(String docType){

		if(mDocumentType == SUPERODC.WRITER){
			if(docType==null){
				PropertyValue filterMediaInfo = Util.getFilterMediaInfo(mDocument);
				if(filterMediaInfo.Name.equals("MS Word 97 Vorlage"))
					docType = "Microsoft Word 97/2000/XP";
			}
			else if(docType.equals("OpenStorm 1.0Beta2 Text Document Template"))
				{docType = "OpenStorm 1.0Beta2 Text Document";}
			else if(docType.equals("OpenDocument Text Template"))
				docType = "OpenDocument Text";
		}
		else if(mDocumentType == SUPERODC.CALC && docType!=null){
			if(docType.equals("OpenDocument Spreadsheet Template"))
			    {docType = "OpenDocument Spreadsheet";}
			else if(docType.equals("OpenStorm 1.0Beta2 Spreadsheet Template"))
				{docType = "OpenStorm 1.0Beta2 Spreadsheet";}
			else if(docType.equals("Microsoft Excel 5.0 Template")
					||docType.equals("Microsoft Excel 95 Template")
					||docType.equals("Microsoft Excel 97/2000/XP Template"))
			{docType = "Microsoft Excel 97/2000/XP";}
				
		}
		else if(mDocumentType == SUPERODC.IMPRESS && docType!=null){
				if(docType.equals("OpenDocument Presentation Template"))
				{	docType = "OpenDocument Presentation";}
				else if(docType.equals("OpenStorm 1.0Beta2 Presentation Template"))
					{docType = "OpenStorm 1.0Beta2 Presentation";}
				else if(docType.equals("Microsoft PowerPoint 97/2000/XP Template"))
					{docType = "Microsoft PowerPoint 97/2000/XP";}
			}
                
		return docType;
	}
	private String getDefaultDocType(String docType){

		if(mDocumentType == SUPERODC.WRITER){
		   docType = "OpenDocument Text";
		}
		else if(mDocumentType == SUPERODC.CALC){
			docType = "OpenDocument Spreadsheet";	
		}
		else if(mDocumentType == SUPERODC.IMPRESS){
				docType = "OpenDocument Presentation";	
			}
                
		return docType;
	}
	/*
	 * Get document type name
	 */
	public String getDocumentTypeName() throws IOException {
		// Single-element array carries the name out of the Runnable.
		final String[] result = new String[1];
		
		Util.runBlockingMethodWithUIInteraction(control, new Runnable() {
			public void run() {
				result[0] = Util.getDocumentTypeName(mDocument);
			}
		});

		// With both flags set, the per-type default below overwrites the template mapping for
		// text, spreadsheet and presentation documents.
		if(createFromTemplate)
			result[0] = getTemplateDefaultDocType(result[0]);
		
		if(isNewCreateDoc)
			result[0] = getDefaultDocType(result[0]);
		return result[0];
	}

	public void implicitExportToPDF(InputStream input, OutputStream output) {
		try {
			// The document opens as a separate read-only "_blank" component, so mDocument and the
			// visible frame are not touched; an IOException is ignored and nothing is written.
			XComponent document = Util.loadDocument(control, mFrame, "private:stream", new SODCInputStream(input), true, true, "_blank", null, false);
			if (null == document) {
				return;
			}

			// The final "1-1" argument is passed only on this path and not on the other stores.
			Util.storeDocument(control, document, "private:stream", new SODCOutputStream(output), true, true, false, Util.getPdfFilterName(document), null, "1-1"); 
			Util.closeDocument(document);
		} catch (IOException e) {
		}
	}

	public void implicitConvert(String exportSaveType, InputStream input, OutputStream output) {
		try {
			XComponent document = Util.loadDocument(control, mFrame, "private:stream", new SODCInputStream(input), true, true, "_blank", null, false);
			if (null == document) {
				return;
			}

			Util.storeDocument(control, document, "private:stream", new SODCOutputStream(output), true, false, false, Util.getSupportFilterName(document, exportSaveType), null, null);
			Util.closeDocument(document);
		} catch (IOException e) {
		}
	}

	public void implicitPrint(InputStream input) {
		try {
			XComponent document = Util.loadDocument(control, mFrame, "private:stream", new SODCInputStream(input), true, true, "_blank", null, false);
			if (null == document) {
				return;
			}

			Util.printDocument(document);
			Util.closeDocument(document);
		} catch (IOException e) {
		}
	}

	public void implicitPrintWithDialog(InputStream input) {
		if (null != mDocument)
			closeDocument();

		try {
			// Unlike the other implicit methods, this replaces the frame's own document, because
			// the print dialog needs it shown in mFrame.
			mDocument = Util.loadDocument(control, mFrame, "private:stream", new SODCInputStream(input), true, true, null, null, false);
			if (null == mDocument) {
				return;
			}

			mDocumentType = Util.getDocumentType(mDocument);

			printWithDialog();
		} catch (IOException e) {
		}
	}
	public void setEditable(boolean isEditable){
		readonly = !isEditable;
	}
	public boolean getEditable(){
		return !readonly;
	}
	public void setZoom(short type, short value){
		Util.setZoom(mDocument, type, value);
	}
	
	public int getInplaceFrameType(){
		return mInplaceDocumentType;
	}

	/**
	 * Native hook for setting environment values.
	 */
	private static native void setEnv(String orcFile, String arcFile); 

	public void disposing(EventObject e) {
		// Called when the office connection terminates; teardown is posted to the SWT UI thread,
		// resets an open modal dialog state, then releases the references and disposes the
		// control.
		Runnable runnable = new Runnable() {
			public void run() {
				if(Util.isSODCModalDialogOpened)
				{
					Util.setModalDialogStatus(null, false);
					Util.enableWorkbenchWindows(null, true);
				}
				Util.disposing(control);
				cleanup();
				control.dispose();
				
			}
		};

		Display.getDefault().asyncExec(runnable);
	}
	
	/**
	 * Always returns true, even when no ".uno:SodcDispatcher" dispatch exists and nothing is
	 * registered.
	 */
	public boolean registerOSMExceptionListener(XStatusListener listener)
	{
		URL[] aEventURL = new URL[1];
		aEventURL[0] = new URL();
		aEventURL[0].Complete = ".uno:SodcDispatcher.CrashException";

		registerStatusListener(listener, aEventURL[0]);
		
		return true;
	}
	
	/**
	 * Wraps a SecurityJCEJava instance as XSomethingA and passes it to the
	 * "com.sun.star.security.MyService1" service; any failure is ignored, so the frame still
	 * initializes.
	 */
	private void registerJCE()
	{
		SecurityJCEJava securityJCE = new SecurityJCEJava();
		
		if(securityJCE == null)
			return;
		
		XSomethingA jce = (XSomethingA)UnoRuntime.queryInterface(XSomethingA.class, securityJCE);
		
		if(jce == null)
			return;
		
		try
		{
			Object serviceManager = SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.security.MyService1");
			
			if(serviceManager == null)
				return;
			
			XSomething xSomething = (XSomething)UnoRuntime.queryInterface(XSomething.class, serviceManager);		
			
			xSomething.registerJCE(jce);
		}
		catch(Exception e){
		}
	}

	/**
	 * Get XComponent of current opened document.
	 * @return The XComponent of current opend document. null for failure.
	 * 
	 */
	public XComponent getXDocument(){
		return mDocument;
	}
	/**
	 * Get XToolkit from com.sun.star.awt.Toolkit.
	 * @return Current XToolkit
	 */
	public XToolkit getXToolkit()
	{
		return Util.getXToolkit();
	}
	
	/**
	 * Registers a status listener for a specified status event.
	 * 
	 * The listener is added, in blocking mode, to the dispatch that the current
	 * frame provides for ".uno:SodcDispatcher". Nothing is registered if no such
	 * dispatch exists.
	 * 
	 * @param listener specifies the listener, which should be add to the container of listener for this URL.
	 * @param event specifies the URL,which should be observerd by a listener.
	 */
	private void registerStatusListener(final XStatusListener listener, final URL event){
		// Single-element arrays carry the listener and URL into the Runnable.
		final XStatusListener[] tmpListener = new XStatusListener[]{listener};
		final URL[] tmpEvent = new URL[]{event};
		Util.runBlockingMethodWithUIInteraction(control, new Runnable() {
			public void run() {
				// The dispatch comes from getCurrentFrame(), so after in-place activation,
				// registrations go to the embedded frame's dispatcher.
				XDispatchProvider provider = (XDispatchProvider)UnoRuntime.queryInterface(XDispatchProvider.class, getCurrentFrame());
				URL aEventURL = new com.sun.star.util.URL();
				aEventURL.Complete = ".uno:SodcDispatcher";
				XDispatch dispatch = provider.queryDispatch(aEventURL, "", 0);
				if(dispatch == null){
					return;
				}
				dispatch.addStatusListener(tmpListener[0], tmpEvent[0]);
			}
		});
	}

	/**
	 * Package-level access to private fields; reinitialize() builds a new frame on whatever window
	 * setWindow last stored, so a replaced window must be set first.
	 */
	static XWindow setWindow(RemoteOfficeFrame frame, XWindow window)
	{
		frame.mWindow = window;
		return window;
	}

	static int getHandle(RemoteOfficeFrame frame)
	{
		return frame.handle;
	}

	static void reinitialize(RemoteOfficeFrame frame)
	{
		// Runs the full setup again: a new frame, desktop entry, terminate listener and status
		// listeners.
		frame.initialize();
	}

	static XWindow getWindow(RemoteOfficeFrame frame)
	{
		return frame.mWindow;
	}
}
