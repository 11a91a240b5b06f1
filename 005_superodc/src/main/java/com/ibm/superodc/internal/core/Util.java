/*
 * Connects the Eclipse/SWT workbench to an office process through UNO: it creates office windows,
 * loads, stores, prints, zooms and closes documents, and tracks toolbar and modified-state
 * commands. Calls that may block, such as window creation, loading and storing, go through
 * runBlockingMethodWithUIInteraction. That method runs them on a worker thread while the SWT
 * thread keeps dispatching events and shows a busy cursor. Modal-dialog state is held in static
 * fields and enforced by a Display-wide activate filter that setModalDialogStatus installs and
 * removes. The document type is detected from the supported service names, and the type, PDF
 * filter and filter lookups all depend on it.
 */
package com.ibm.superodc.internal.core;

import com.ibm.superodc.SUPERODC;
import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.viewer.IRichDocumentModifiedListener;
import com.sun.star.awt.Rectangle;
import com.sun.star.awt.WindowAttribute;
import com.sun.star.awt.WindowClass;
import com.sun.star.awt.WindowDescriptor;
import com.sun.star.awt.XPointer;
import com.sun.star.awt.XSystemDependentWindowPeer;
import com.sun.star.awt.XToolkit;
import com.sun.star.awt.XWindow;
import com.sun.star.awt.XWindowPeer;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.PropertyVetoException;
import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.chart.XChartDocument;
import com.sun.star.frame.FeatureStateEvent;
import com.sun.star.frame.FrameSearchFlag;
import com.sun.star.frame.XCloseReferenceDialog;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XController;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XModel;
import com.sun.star.frame.XStatusListener;
import com.sun.star.frame.XStorable;
import com.sun.star.io.BufferSizeExceededException;
import com.sun.star.io.NotConnectedException;
import com.sun.star.io.XInputStream;
import com.sun.star.io.XOutputStream;
import com.sun.star.lang.DisposedException;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XEventListener;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.system.XOfficeBridgeNum;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.CloseVetoException;
import com.sun.star.util.XCloseable;
import com.sun.star.view.XPrintable;
import com.sun.star.view.XViewSettingsSupplier;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class Util {

    static public final int MODALDIALOG_NORMAL_CLOSE = 0;
    static public final int MODALDIALOG_NORMAL_OPEN = 1;
    static public final int MODALDIALOG_CLOSE_BEFORE_OTHERFRAME_OPENING = 2;
    static public final int MODALDIALOG_CLOSE_AFTER_OTHERFRAME_OPENING = 3;

    /**
     * Counts loads in progress: it is incremented when a load runnable starts on its worker thread
     * and decremented when it ends, including when the load throws.
     */
    static public int docLoadNum = 0;

    /**
     * Set from the active workbench window when a modal dialog opens and cleared when it closes;
     * activateListener brings this shell back to the front.
     */
    static public Shell shellWithModalDialog = null; //this shell should not be activated in frame attached
    static public boolean isSODCModalDialogOpened = false;

    /**
     * Opening a dialog (value true) records the active workbench shell and installs
     * activateListener for every SWT.Activate event on the display. Closing it (false) clears the
     * shell and removes the filter, so the two calls must come in pairs.
     */
    public static void setModalDialogStatus(final SuperODCControl sodcControl, boolean value) {//If the value == false, it means the modal dialog is going to be closed.
        isSODCModalDialogOpened = value;

        if (value) {
            shellWithModalDialog = PlatformUI.getWorkbench()
                    .getActiveWorkbenchWindow().getShell();
            Display.getDefault().addFilter(SWT.Activate, activateListener);
        } else {
            shellWithModalDialog = null;
            Display.getDefault().removeFilter(SWT.Activate, activateListener);
        }
    }

    public static boolean getModalDialogStatus() {
        return isSODCModalDialogOpened;
    }

    /**
     * Applies the same enabled state to the shell of every open workbench window, not just the one
     * hosting the control.
     */
    public static void enableWorkbenchWindows(final SuperODCControl sodcControl, final boolean value) {
        final int wbwNum = PlatformUI.getWorkbench().getWorkbenchWindowCount();
        final IWorkbenchWindow [] workbenchWindow = PlatformUI.getWorkbench().getWorkbenchWindows();
        // The bound comes from getWorkbenchWindowCount while the array comes from a separate
        // getWorkbenchWindows call.
        for(int i=0; i < wbwNum; i++ ) {
            workbenchWindow[i].getShell().setEnabled(value);
        }
    }

    public static void enableTopWindow(final SuperODCControl sodcControl, final boolean value) {

        // Affects only the control's own top window; enableWorkbenchWindows covers all workbench
        // shells.
        sodcControl.getTopWindow().setEnabled(value);
    }

    public static void setFocusOnTopWindow(SuperODCControl sodcControl) {
        sodcControl.getTopWindow().setFocus();
    }
    /**
     * Creates an office window whose parent is the given native window.
     * 
     * @param control the control hosting the window, or null for a window without parent
     * @param winHwnd native handle of the parent window
     */
    static synchronized XWindow createRemoteWindow(final SuperODCControl control, final int winHwnd) {

        // Without a control the window starts at 1x1, because there is no size to copy.
        int control_width = 1;
        int control_height = 1;
        if(null!=control) {
            control_width = control.getSize().x;
            control_height = control.getSize().y;
        }

        Rectangle rect = new Rectangle (0, 0, control_width, control_height);
        final WindowDescriptor desc = new WindowDescriptor ();

        desc.Type = WindowClass.TOP;
        // The parent is a wrapper that hands the native handle to the office toolkit, which
        // creates the window inside that native window.
        if(null!=control)
            desc.Parent = new SODCWinWrapper(winHwnd);
        else desc.Parent = null;
        desc.Bounds = rect;
        desc.WindowServiceName = "workwindow";
        desc.WindowAttributes = WindowAttribute.SHOW;
        try {
            //create an instance of the toolkit service

            final XToolkit xToolkit = (XToolkit)UnoRuntime.queryInterface(XToolkit.class,
                    SODCServiceConnection.getServiceFactory().createInstance( "com.sun.star.awt.Toolkit" ));
            // Kept in a static so that getXToolkit can return the toolkit of the most recently
            // created remote window; each call overwrites it.
            Util.xToolkit4Rmt = xToolkit;
            class RunnableWithReturnValue implements Runnable {
                XWindowPeer xWindowPeer;
                public void run() {
                    try {
                        // The window is created on the worker thread (on the calling thread
                        // without a control). If the descriptor is rejected, xWindowPeer stays
                        // null, and the method returns null.
                        xWindowPeer = xToolkit.createWindow( desc );
                    } catch( com.sun.star.lang.IllegalArgumentException ex ) {
                        return;
                    }
                }
            }

            RunnableWithReturnValue runnable4load = new RunnableWithReturnValue();

            // With a control, window creation goes through the blocking helper so the SWT thread
            // keeps dispatching events; without one it runs directly on the calling thread.
            if(null!=control)
                Util.runBlockingMethodWithUIInteraction(control, runnable4load);
            else runnable4load.run();
            XWindowPeer aWinPeer = runnable4load.xWindowPeer;

            // A null peer from a rejected descriptor yields a null window here as well.
            XWindow aWindow = (XWindow)UnoRuntime.queryInterface(XWindow.class, aWinPeer);

            return aWindow;
        }
        catch( com.sun.star.uno.Exception e ) {
        }
        // A failure to create the toolkit service also ends up here and returns null.
        return null;
    }

    static private XToolkit xToolkit4Rmt = null;

    public static XToolkit getXToolkit() {
        return xToolkit4Rmt;
    }

    /**
     * Runs a runnable on a new thread and blocks the caller, which must be the SWT thread, until
     * it finishes, pumping display events meanwhile so the UI stays responsive. Calls for the same
     * top window are serialized: a new call first waits for the previous thread stored on the
     * window. The top window is disabled during the call and re-enabled afterwards only if no
     * modal dialog is open.
     */
    static void runBlockingMethodWithUIInteraction(final SuperODCControl control,
            final Runnable runnable) {

        final Display display = Display.getDefault();
        final Control topWin = control.getTopWindow();
        // The thread is stored on the top window under a key built from its hash code, for example
        // 12345 gives "12345BlockMethod". That lets a later call on the same window find the
        // previous worker.
        String threadNm = (new Integer(topWin.hashCode()).toString())+"BlockMethod";
        Thread aRunThread = (Thread)topWin.getData(threadNm);

        /* wait until a previous blocking call on this window has finished */
        if( aRunThread!=null ){
            // A finished thread stays stored on the window, so it is tested with isAlive and not
            // for null. Events are dispatched while waiting, and the loop sleeps 10 ms only when
            // no event was pending.
            while(aRunThread!=null) {
                if(!aRunThread.isAlive())
                    break;
                if(!display.readAndDispatch())
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ie){
                    }
            }
        }
        aRunThread = new Thread(runnable);


        // The new thread replaces the stored one before it starts, so an overlapping call waits
        // for this one.
        topWin.setData(threadNm,aRunThread);
        aRunThread.start();
        // Disabling the window blocks user input to the control while the worker runs, but
        // readAndDispatch still handles paint and other events.
        topWin.setEnabled(false);

        // Both cursors are created for this call and disposed in the finally block.
        final Cursor STATE_BUSSY = new Cursor(null, SWT.CURSOR_WAIT);
        final Cursor NORMAL_STATE = new Cursor(null, SWT.CURSOR_ARROW);

        /*
         * While a sodc modal dialog is opened the normal cursor is shown and
         * the control is not enabled again afterwards.
         */
        try{
            // The cursor is chosen on every pass, so it follows a modal dialog that opens or
            // closes while the worker is running.
            while (aRunThread.isAlive()) {
                /*Set the busy cursor when the service thread is running*/   			
                if (control.getModalDialogStatus()) {
                    topWin.setCursor(NORMAL_STATE);
                }
                else {
                    topWin.setCursor(STATE_BUSSY);
                }
                /* keep dispatching UI events until the service is finished.*/
                try {
                    // Sleeping only on an empty event queue stops the loop from spinning at full
                    // CPU while it still reacts quickly to events.
                    if (!display.readAndDispatch()){
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException ie){
                        }
                    }
                } catch (Throwable e) {
                    //errors raised while dispatching events are ignored
                }
            }
        }finally{
            // Uses the static dialog flag rather than the control's own flag, so the window stays
            // disabled while any dialog recorded by setModalDialogStatus is open.
            if(!getModalDialogStatus())    topWin.setEnabled(true);  
            topWin.setCursor(null);
            STATE_BUSSY.dispose();
            NORMAL_STATE.dispose();
        }
    }

    /**
     * Runs for every activated widget while a modal dialog is open. The first activation disables
     * the active workbench shell. Later ones, on Windows only, reactivate shellWithModalDialog
     * when a different shell became active, which keeps the dialog's owner in front.
     */
    private static Listener activateListener = new Listener(){
        public void handleEvent(Event e) {
            /* while a modal dialog is opened, the other windows must stay disabled */
            IWorkbenchWindow advancedEditor = PlatformUI.getWorkbench()
                    .getActiveWorkbenchWindow();
            Shell compositeEditor = advancedEditor.getShell(); 
            if( compositeEditor.getEnabled()){
                compositeEditor.setEnabled(false);
            }
            else 
                if(RemoteOfficeFrame.isWindowsOS){/* make sure only work on windows*/
                    // The active shell is compared with the stored shell by identity.
                    if(compositeEditor != shellWithModalDialog)      
                        shellWithModalDialog.setActive();
                }
        }
    };

    /**
     * When true, close skips the office close call entirely and returns at once.
     */
    static public boolean intendedcrashmessagefromsoffice = false;

    /**
     * Used as the resource URL that factory-created documents are attached to in _loadDocument.
     */
    static final String streamURL = "private:stream";

    /**
     * Appends the path and a semicolon to the "sodc.library.path" system property, starting from
     * an empty string when it is unset. For example, an unset property and "lib" give "lib;", and
     * adding "x" then gives "lib;x;". It returns true in every case.
     */
    static public boolean AddPath(String Path) {
        String filePath = System.getProperty("sodc.library.path");

        if (filePath == null)
            filePath = new String();

        filePath = filePath + Path + ";";
        System.setProperty("sodc.library.path", filePath);

        return true;
    }

    public static XFrame getWorkFrame( )
    {
        return SODCServiceConnection.getWorkFrame( );
    }

    /**
     * Copies the arguments into finals for the local runnable, runs _loadDocument through the
     * blocking helper, then rethrows any IOException from the worker on the calling thread. The
     * input stream is closed after the load; UNO stream exceptions are ignored, and the loaded
     * document is still returned.
     */
    static XComponent loadDocument(SuperODCControl sodcControl, XFrame xFrame,
            String fileName, XInputStream stream, boolean lock, boolean quite,
            String targetFrame, String filterName, boolean isTemplate)
    throws java.io.IOException {

        final XFrame frame = xFrame;
        final XInputStream iStream = stream;
        final String Url = fileName;
        final boolean readOnly = lock;
        final boolean cancelOption = quite;
        final String frameName = targetFrame;
        final String fltName = filterName;
        final boolean asTemplate = isTemplate;

        class RunnableWithReturnValue implements Runnable {
            XComponent xDocument;
            IOException exception = null;

            public void run() {	
                docLoadNum++;

                try {
                    this.xDocument = _loadDocument(
                            frame,
                            Url,
                            iStream,
                            readOnly,
                            cancelOption,
                            frameName,
                            fltName, asTemplate);

                    // The stream is closed only after loading has finished reading from it.
                    if( iStream != null ){
                        iStream.closeInput();
                    }
                } catch (IOException e) {
                    this.exception = e;
                } catch (com.sun.star.io.NotConnectedException e) {
                } catch (com.sun.star.io.IOException e) {
                }

                docLoadNum--;
            }
        }  		
        RunnableWithReturnValue runnable4load = new RunnableWithReturnValue();    

        runBlockingMethodWithUIInteraction(sodcControl, runnable4load);
        // Checked exceptions cannot leave Runnable.run, so the worker stores the exception and it
        // is thrown here.
        if(runnable4load.exception != null) throw runnable4load.exception;

        return runnable4load.xDocument;

    }

    /**
     * Builds the load descriptor only from the options that are set and loads the URL into the
     * given frame, or into targetFrame when one is named. Any UNO exception becomes a java
     * IOException with the same message, after the suspended controller has been resumed. A null
     * frame returns null without loading.
     */
    private static XComponent _loadDocument(XFrame xFrame, String Url,
            XInputStream stream, boolean lock, boolean quite, String targetFrame,
            String filterName, boolean asTemplate) throws IOException {

        if (xFrame == null) {
            return null;
        }

        // Each enabled option adds one PropertyValue with handle -1, so the final array holds only
        // the flags that apply, in the order they were added.
        Vector prop_v = new Vector();

        if (lock) {
            PropertyValue itemProp = new PropertyValue();

            itemProp.Name = "ReadOnly";
            itemProp.Handle = -1;
            itemProp.Value = new Boolean(true);
            prop_v.add(itemProp);
        }

        if (quite) {
            PropertyValue itemProp = new PropertyValue();

            itemProp.Name = "Hidden";
            itemProp.Handle = -1;
            itemProp.Value = new Boolean(true);
            prop_v.add(itemProp);
        }

        if (stream != null) {
            PropertyValue itemProp = new PropertyValue();

            itemProp.Name = "InputStream";
            itemProp.Handle = -1;
            itemProp.Value = stream;

            prop_v.add(itemProp);
        }

        if (!asTemplate) {
            PropertyValue itemProp = new PropertyValue();

            itemProp.Name = "AsTemplate";
            itemProp.Handle = -1;
            itemProp.Value = new Boolean(asTemplate);

            prop_v.add(itemProp);
        }

        if (filterName != null) {
            PropertyValue itemProp = new PropertyValue();

            itemProp.Name = "FilterName";
            itemProp.Handle = -1;
            itemProp.Value = filterName;

            prop_v.add(itemProp);
        }

        XComponent xComp = null;
        XController xController = null;
        try {
            XComponentLoader xCompLoader = (XComponentLoader) UnoRuntime.queryInterface(
                    XComponentLoader.class, xFrame);
            // Loading into the frame itself, its controller is suspended before the new document
            // replaces it (a load into another frame leaves it alone). If the load
            // returns null or fails, it is resumed below so the old view stays usable.
            xController = targetFrame == null ? xFrame.getController() : null;
            if( xController != null )
                xController.suspend(true);
            PropertyValue[] loadProps = null;
            // A zero-size array is valid here and means load with default arguments.
            loadProps = new PropertyValue[prop_v.size()];
            if (loadProps != null && prop_v.size() > 0)
                prop_v.copyInto(loadProps);
            // With no target name, the frame's own name is used, so with FrameSearchFlag.ALL the
            // document lands in that frame.
            String stringFrameName = targetFrame != null ? targetFrame : xFrame.getName();
            xComp = xCompLoader.loadComponentFromURL(Url,stringFrameName,FrameSearchFlag.ALL,
                    loadProps);
            if( xComp != null ){
                // Only factory URLs, meaning new blank documents, get a resource attached. Other
                // loaded documents keep the location they came from.
                if( Url.indexOf("private:factory/") == 0){
                    String aStrFactNm = Url.substring(17);
                    XModel xModel = (XModel)UnoRuntime.queryInterface(XModel.class,xComp);
                    PropertyValue[] loadMedaProp = new PropertyValue[1];
                    loadMedaProp[0] = new PropertyValue();
                    loadMedaProp[0].Name = "MediaType";

                    loadMedaProp[0].Value = "application/vnd.sun.xml."+aStrFactNm;
                    // Attaches the new document to the stream URL with the derived media type, so
                    // it has a resource and media type even though it was never loaded from a
                    // file.
                    xModel.attachResource(streamURL,loadMedaProp);
                }
            }else{
                if(xController != null ){
                    xController.suspend(false);
                }
            }
        } catch (com.sun.star.lang.IllegalArgumentException ex) {
            // The office's answer to a URL it cannot load (an unchecked exception in this UNO
            // runtime) is handled as its other exceptions are.
            if(xController != null ){
                xController.suspend(false);
            }
            throw new IOException(ex.getMessage());
        } catch (com.sun.star.uno.Exception ex) {
            if(xController != null ){
                xController.suspend(false);
            }
            throw new IOException(ex.getMessage());
        }
        return xComp;
    }

    /**
     * Same worker-thread pattern as loadDocument: _storeDocument runs through the blocking helper,
     * and its IOException is rethrown on the caller's thread. UNO stream exceptions from closing
     * the output are swallowed, so the call then returns the flag's current value.
     */
    static boolean storeDocument(SuperODCControl control, XComponent xComp,
            String fileURL, XOutputStream xStream, boolean isOverWrite,
            boolean isHidden, boolean isMode1, String filterName,
            String filterTypeName, String pageRange) throws IOException {

        final XComponent xDocument = xComp;
        final String url = fileURL;
        final XOutputStream oStream = xStream;
        final boolean asOverWrite = isOverWrite;
        final boolean asHidden = isHidden;
        final boolean asMode1 = isMode1;
        final String filtName = filterName;
        final String filtTypeName = filterTypeName;
        final String rangePage = pageRange; 


        class RunnableWithReturnValue implements Runnable {
            boolean successful = false;
            IOException exception = null;

            public void run() {

                try {
                    // The output stream is closed right after the store, once the office has
                    // written to it.
                    this.successful = _storeDocument(xDocument, url, oStream, asOverWrite,
                            asHidden, 
                            asMode1, filtName, filtTypeName, rangePage );
                    oStream.closeOutput();


                    this.successful = true;
                } catch (IOException e){
                    this.exception = e;

                } catch (com.sun.star.io.NotConnectedException e){
                } catch (com.sun.star.io.BufferSizeExceededException e){
                } catch (com.sun.star.io.IOException e){}
            }


        }
        RunnableWithReturnValue runnable4store = new RunnableWithReturnValue();

        runBlockingMethodWithUIInteraction(control, runnable4store);

        if (runnable4store.exception != null)
            throw runnable4store.exception;

        return runnable4store.successful;
    }

    /**
     * Assembles the store descriptor from the options that are set, then either exports a copy or
     * saves the document under the new URL. Only com.sun.star.io.IOException is converted, to an
     * IOException without a message. On any path that does not throw, it returns true.
     */
    private static boolean _storeDocument(XComponent xComp, String Url, XOutputStream stream, 
            boolean isOverWrite,boolean isHidden, boolean isMode1, String filterName,
            String filterTypeName, String pageRange
    ) throws IOException {
        Vector prop_v = new Vector();

        if (stream != null) {
            PropertyValue itemProp = new PropertyValue();

            itemProp.Name = "OutputStream";
            itemProp.Handle = -1;
            itemProp.Value = stream;
            prop_v.add(itemProp);
        }
        if( isOverWrite ){
            PropertyValue itemProp = new PropertyValue();
            itemProp.Name = "Overwrite";
            itemProp.Handle = -1;
            itemProp.Value = new Boolean(isOverWrite);
            prop_v.add( itemProp );
        }
        if( isHidden ){
            PropertyValue itemProp = new PropertyValue();
            itemProp.Name = "Hidden";
            itemProp.Handle = -1;
            itemProp.Value = new Boolean(isHidden);
            prop_v.add( itemProp );
        }

        // The compression mode is passed as the string "1", not as a number.
        if( isMode1 ){
            PropertyValue itemProp = new PropertyValue();
            itemProp.Name = "CompressionMode";
            itemProp.Handle = -1;
            itemProp.Value = "1";
            prop_v.add( itemProp );
        }
        if (filterName != null) {
            PropertyValue itemProp = new PropertyValue();

            itemProp.Name = "FilterName";
            itemProp.Handle = -1;
            itemProp.Value = filterName;
            prop_v.add(itemProp);
        }

        if(filterTypeName != null){
            PropertyValue itemProp = new PropertyValue();
            itemProp.Name = "MediaType";
            itemProp.Handle = -1;
            itemProp.Value = filterTypeName;
            prop_v.add(itemProp);  
        }

        if(pageRange != null){
            PropertyValue itemProp = new PropertyValue();
            itemProp.Name = "Pages";
            itemProp.Handle = -1;
            itemProp.Value = pageRange;
            prop_v.add(itemProp);
        }

        // The component is assumed to support XStorable; the result of the query is not checked.
        XStorable xStorable = (XStorable)UnoRuntime.queryInterface(XStorable.class,
                xComp);
        PropertyValue[] StoreProps = null;
        StoreProps = new PropertyValue[prop_v.size()];
        if (StoreProps != null && prop_v.size() > 0)
            prop_v.copyInto(StoreProps);
        try {												
            // pdf export and a store to a stream write a copy, the document keeps its own location
            // (the office fails to take a stream as the document's new location)
            if(stream != null || filterName != null && filterName.endsWith("pdf_Export")){
                xStorable.storeToURL(Url, StoreProps);
            }else{
                xStorable.storeAsURL(Url, StoreProps);
            }
        } catch (com.sun.star.io.IOException ex) {
            // The office's error message is not carried over into this exception.
            throw new IOException();
        }
        return true;
    }

    /**
     * Returns an output stream that accepts and discards all writes, flushes and closes, for
     * example to store into without keeping the bytes.
     */
    static XOutputStream getDummyOutputStream() {
        return new XOutputStream() {

            public void writeBytes(byte[] arg0)
                    throws NotConnectedException,
                    BufferSizeExceededException,
                    com.sun.star.io.IOException {
            }

            public void flush()
                    throws NotConnectedException,
                    BufferSizeExceededException,
                    com.sun.star.io.IOException {
            }

            public void closeOutput() throws NotConnectedException,
            BufferSizeExceededException,
            com.sun.star.io.IOException {
            }

        };
    }

    /**
     * Returns the corresponding service name if the bridgecomponent supports the service,
     * eles if no service supported by the component ,return null.
     *            
     * @param xComp the BridgeComponent object.
     * @return the string of corresponding service name.
     */ 

    static String supportsFormat(XComponent xComp) {

        XServiceInfo xServiceInfo= (XServiceInfo)UnoRuntime.queryInterface(XServiceInfo.class,
                xComp);
        // Components without service info are reported as unsupported. Otherwise the first match
        // wins, in the order text, presentation, spreadsheet.
        if( xServiceInfo == null )
            return null;
        // writer
        if (xServiceInfo.supportsService("com.sun.star.text.TextDocument"))
            return "com.sun.star.text.TextDocument";
        // impress
        else if (xServiceInfo.supportsService("com.sun.star.presentation.PresentationDocument"))
            return "com.sun.star.presentation.PresentationDocument";
        // calc
        else if (xServiceInfo.supportsService("com.sun.star.sheet.SpreadsheetDocument"))
            return "com.sun.star.sheet.SpreadsheetDocument";
        else
            return null;
    }
    /**
     * Retrieves the Name of the specified file filter.
     *
     * @param xComp The BridgeComponnet object of opened office document.
     * @param fileFilter The file filter object's "Name" property of supported by specified document.
     *       
     */
    static String getSupportFilterName( XComponent xComp, String fileFilter )
    {
        // The filter lookup is scoped to the document's service, so the same fileFilter can
        // resolve differently for a text and a spreadsheet document.
        String strServiceName = supportsFormat( xComp );
        if(strServiceName == null)return null;

        FilterProvider filterProvider = new FilterProvider( strServiceName );
        return ( filterProvider.getFilterName( fileFilter ) );
    }

    static String getPdfFilterName( XComponent xComp )
    {
        String strServiceName = supportsFormat( xComp );
        if(strServiceName == null)return null;
        // Each name ends with "pdf_Export", which is the suffix _storeDocument tests to decide on
        // storeToURL.
        if( strServiceName.equals("com.sun.star.text.TextDocument"))
            return ("writer_pdf_Export");
        if( strServiceName.equals("com.sun.star.sheet.SpreadsheetDocument"))
            return ("calc_pdf_Export");
        if( strServiceName.equals("com.sun.star.presentation.PresentationDocument"))
            return ("impress_pdf_Export");

        return null;
    }

    static void printDocument(XComponent xComp) {

        // Prints with an empty option array; an IllegalArgumentException from the office is
        // ignored.
        XPrintable xPrintable = (XPrintable)UnoRuntime.queryInterface(XPrintable.class,
                xComp);
        try {
            xPrintable.print(new PropertyValue[0]);
        } catch (com.sun.star.lang.IllegalArgumentException e) {
        }
    }

    /**
     * Get current document's type.
     * 
     * @param xComp the current BridgeComponent object.
     * @return An integer value which expresses the current document's type.
     */
    static int getDocumentType( XComponent xComp )
    {
        // Returns -1 both for unsupported components and for a service name matching none of the
        // three.
        String strServiceName = supportsFormat( xComp );
        if( strServiceName  == null )
            return -1;

        if( strServiceName.equals("com.sun.star.text.TextDocument"))
            return SUPERODC.WRITER;
        if( strServiceName.equals("com.sun.star.sheet.SpreadsheetDocument"))
            return SUPERODC.CALC;
        if( strServiceName.equals("com.sun.star.presentation.PresentationDocument"))
            return SUPERODC.IMPRESS;

        return -1;
    }

    /** Retrieve the document's media info.
     * 
     * @return A PropertyValue object which contains the filter's Name and media's type.
     * <TABLE>
     * <TR>
     * <TH>member</TH><TH>description</TH>
     * </TR><TR>
     * <TD>name</TD><TD>Contains the filter's name</TD>
     * </TR><TR>
     * <TD>value</TD><TD>Contains the document's media's type string.</TD>
     * </TR></TABLE>
     */

    static PropertyValue getFilterMediaInfo( XComponent xComp ){ 
        // Name carries the filter name and Value the media type, both taken from the model's load
        // arguments. Either stays null when it is absent. A component that is not an XModel yields
        // null rather than this object.
        PropertyValue mediaInfo = new PropertyValue(); 
        mediaInfo.Name= null; 
        mediaInfo.Value = null; 
        XModel xModel =(XModel)UnoRuntime.queryInterface( XModel.class,xComp); 
        if( xModel == null ) return null;
        PropertyValue[] loadProperty = xModel.getArgs(); 
        // Scans all load arguments, so if a name appears more than once the last value wins. For
        // example, FilterName "writer8" and MediaType "x" give Name "writer8" and Value "x".
        for(int i=0;i<loadProperty.length;i++ )  { 
            PropertyValue propertyV= loadProperty[i]; 
            String sValue = propertyV.Name.toString(); 
            if( sValue.equals("FilterName") ) 
                mediaInfo.Name = propertyV.Value.toString();
            sValue = propertyV.Name.toString(); 
            if( sValue.equals("MediaType") ) 
                mediaInfo.Value = propertyV.Value.toString(); 
        } 
        return mediaInfo;
    } 

    /* Retrieve current document's type's name.
     * 
     * @return The type's name of current document.
     */
    static String getDocumentTypeName( XComponent xComp )
    {
        // Maps the filter name from the document's load arguments to a type name through
        // FilterProvider.
        PropertyValue filterInfo = getFilterMediaInfo( xComp );
        return( FilterProvider.getTypeName( filterInfo.Name ) );
    }


    //------for menu----based on file content start------//
    private static Map menuMap = null;

    public static Map getMenuMap(){
        return menuMap;
    }

    /**
     * @param menuTableFilePath file path of menu table
     * @return a map contain the mapping way and all the menuname-->itemname...
     */
    public static Map buildMenuMap(String menuTableFilePath ){
        // The map is built once and cached. A file that cannot be opened leaves it null, and the
        // file is then read again on the next call.
        if(menuMap!=null) return menuMap;
        try {
            BufferedReader bufreader = new BufferedReader(new FileReader(menuTableFilePath));
            menuMap = new HashMap();
            // Lines starting with "#" are comments. Other lines must split into exactly two
            // comma-separated tokens, such as "File,Open", which maps "File" to "Open". Lines like
            // "a,b,c" or ones without a comma are skipped.
            for(String record = null;(record = bufreader.readLine())!= null;){
                if (record.startsWith("#")) continue;
                StringTokenizer st = new StringTokenizer(record,",");
                // StringTokenizer folds adjacent commas together, so "a,,b" still gives two
                // tokens.
                if (st.countTokens() == 2){
                    String menuName = st.nextToken();
                    String itemName = st.nextToken();
                    menuMap.put(menuName,itemName);
                }
            }
            bufreader.close();
        } catch (FileNotFoundException x){
        } catch (IOException y){}              
        // After a read error mid-file, the map built so far is cached and returned.
        return menuMap;
    }        

    /**
     * Maps a bar constant to the name and handle of its visibility property. An unknown constant
     * gives a property with a null name and handle 0.
     */
    static PropertyValue getToggleCommand(int visibleState){
        PropertyValue aProperty = new PropertyValue();
        switch(visibleState){
            case SUPERODC.MENUBAR:
                aProperty.Name = "MenuBarVisible";
                aProperty.Handle = 6661;
                break;
            case SUPERODC.OBJECTBAR:
                aProperty.Name = "ObjectBarVisible";
                aProperty.Handle =  5905;
                break;
            case SUPERODC.MAINTOOLBAR:
                aProperty.Name = "ToolBarVisible";
                aProperty.Handle = 5909;
                break;
            case SUPERODC.FUNCTIONBAR:
                aProperty.Name = "FunctionBarVisible";
                aProperty.Handle = 5910;
                break;
            case SUPERODC.OPTIONBAR:
                aProperty.Name = "OptionBarVisible";
                aProperty.Handle = 5911;
                break;
            case SUPERODC.FORMULABAR:
                aProperty.Name = "InputLineVisible";
                aProperty.Handle = 26241;
                break;
            case SUPERODC.PRESENTATIONBAR:
                aProperty.Name ="CommonTaskBarVisible";
                aProperty.Handle = 5928;
                break;
            case SUPERODC.STATUSBAR:
                aProperty.Name = "StatusBarVisible";
                aProperty.Handle = 5920;
                break;
            default:
                aProperty.Handle = 0 ;
                break;
        }
        return aProperty;
    }

    /**
     * Listens for the modified-status command on the frame's current dispatch, forwarding modified
     * notifications to listenerobj on the SWT thread. It returns the dispatch the listener was
     * added to, or null when the frame offers no dispatch provider or no dispatch for the command.
     */
    public static XDispatch addRichDocumentListener(final RemoteOfficeFrame aRmtFrame, final IRichDocumentModifiedListener listenerobj) {
	final XStatusListener statusListener = new XStatusListener() {

	    public void disposing(EventObject arg0) {
	    }

	    public void statusChanged(final FeatureStateEvent event) {

		// Only modified states are forwarded to the listener: a text ending with "*", or true.
		if(!event.State.toString().endsWith("*") && !Boolean.TRUE.equals(event.State)) return;
		// Status events arrive on a UNO thread, so the listener call is posted to the SWT display
		// thread.
		Display.getDefault().asyncExec(new Runnable(){
		    public void run(){
			listenerobj.statusChanged();
		    }
		}
		);
	    }
	};
	final XDispatchProvider customerXDispatchProvider = (XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class,
		aRmtFrame.getCurrentFrame());
	if (customerXDispatchProvider == null)
	    return null;
	// The office reports the modified state (slot 5584) under the command's name, not its slot URL.
	com.sun.star.util.URL[] aURL = { new com.sun.star.util.URL() };
	aURL[0].Complete = ".uno:ModifiedStatus";
	aRmtFrame.mURLTransformer.parseStrict(aURL);
	// The dispatch is searched in the frame itself, with an empty target and no search flags.
	XDispatch xDisp = customerXDispatchProvider.queryDispatch(aURL[0], "", 0);
	if (xDisp != null)
	    xDisp.addStatusListener(statusListener, aURL[0]);
	return xDisp;
    }   

    public static void setZoom( XComponent xComp, short zoomType, short zoomValue )
    {
        // Uses the controller's own properties when it exposes ZoomType, and otherwise its view
        // settings. Property errors are ignored, so a failed zoom leaves the view unchanged
        // without any signal.
        XModel xModel = (XModel)UnoRuntime.queryInterface(XModel.class,xComp);
        XController xController = xModel.getCurrentController();
        XPropertySet xPropertySet = (XPropertySet) 
        UnoRuntime.queryInterface(XPropertySet.class,xController);

        if( null == xPropertySet || !xPropertySet.getPropertySetInfo().hasPropertyByName("ZoomType") )
        {
            // If the controller has no zoom properties (a text view), they are set on its view
            // settings instead.
            XViewSettingsSupplier xViewSetingSupplier = (XViewSettingsSupplier)
            UnoRuntime.queryInterface( XViewSettingsSupplier.class, xController ); 
            xPropertySet =xViewSetingSupplier.getViewSettings();
        }
        try {
            xPropertySet.setPropertyValue("ZoomType",new Short(zoomType));
            // Short.MIN_VALUE is the value that means "set only the zoom type". Any larger value
            // is also written as the ZoomValue percentage.
            if( zoomValue > Short.MIN_VALUE ) //check zoomValue
                xPropertySet.setPropertyValue("ZoomValue",new Short(zoomValue));//zoom value is zoomscale percent.                          
            } catch (UnknownPropertyException e) {
            } catch (PropertyVetoException e) {
            } catch (com.sun.star.lang.IllegalArgumentException e) {
            } catch (WrappedTargetException e) {
            }
    }

    ////////////////////////////////////////////////
    ///////    create new documents
    //////////////////////////////////////////////
    static String getBlankDocumentUrl( int iDocType ){

        // Any type other than CALC or IMPRESS, including unknown values, gives a blank text
        // document. For example, CALC gives "private:factory/scalc".
        String strDocType = "private:factory/";
        switch( iDocType )
        {                    
            case SUPERODC.CALC:
                strDocType += "scalc";
                break;
            case SUPERODC.IMPRESS:
                strDocType += "simpress?slot=10425";
                break;
            default:
                strDocType += "swriter";	
        }

        return strDocType;
    }

    /**
     * Keeps calling close until it is no longer vetoed, waiting 50 ms between tries, so a document
     * that keeps vetoing blocks the caller indefinitely. A document that is already disposed
     * counts as closed.
     */
    static void close( XCloseable xComp ){
        if( xComp == null ) return;
        while(true){
            try {
                if(!(intendedcrashmessagefromsoffice))
                    xComp.close(false);
            }catch(DisposedException e){
            }catch(CloseVetoException e){
                // retry until the document agrees to be closed
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ie){
                }
                continue;
            }
            break;
        }
    }
    /**To close the document.
     * 
     * @param xComp --the BridgeComponent object need to be closed.
     */
    static void closeDocument( XComponent xComp ){
        if( xComp == null ) return;
        // Documents that cannot be closed through XCloseable are disposed directly.
        XCloseable xCloseable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class,xComp);
        if( xCloseable != null  )
        {
            close( xCloseable );
        }
        else
        {
            xComp.dispose();
        }
    }

    /**
     * Classifies the document shown in the frame. A chart model is recognised first, then text,
     * presentation and spreadsheet in that order; everything else, including a null frame, is
     * NOINPLACEFRAME.
     */
    static int getInplaceFrameType( XFrame xFrame )
    {
        if( xFrame == null )
            return SUPERODC.NOINPLACEFRAME;
        // The frame's controller is assumed non-null here.
        if( UnoRuntime.queryInterface(XChartDocument.class,
                xFrame.getController().getModel()) != null )
            return SUPERODC.CHART;

        XModel model = xFrame.getController().getModel();
        XServiceInfo xSrvInfo = 
            (XServiceInfo) UnoRuntime.queryInterface( XServiceInfo.class, model );
        if( xSrvInfo == null )
            return SUPERODC.NOINPLACEFRAME;

        if (xSrvInfo.supportsService("com.sun.star.text.TextDocument"))
            return SUPERODC.WRITER;
        if(xSrvInfo.supportsService("com.sun.star.presentation.PresentationDocument"))
            return SUPERODC.IMPRESS;
        if(xSrvInfo.supportsService("com.sun.star.sheet.SpreadsheetDocument"))          
            return SUPERODC.CALC;

        return SUPERODC.NOINPLACEFRAME;
    }       


    /*
     * Stops the heartbeat when the last workbench window is involved, and kills
     * the office server process only when no more than one bridge is left.
     */
    public static void killSvc() {	
        // The heartbeat stops only when at most one workbench window is left.
        if (PlatformUI.getWorkbench().getWorkbenchWindowCount() <= 1){


            SODCServiceConnection.stopHeartbeat();

            // GetBridgeNum returns 0 when the bridge count service cannot be reached, which also
            // satisfies this test and kills the process.
            if(GetBridgeNum()<=1)
                SODCServiceConnection.killSvc();
        }
    }

    /*
     * Closes the current ReferenceDialog.
     */
    public static void CloseReferenceDialog( XComponent xComp ) {	

        // The query result is used without a null check, so the component must support
        // XCloseReferenceDialog.
        XCloseReferenceDialog xCRef = (XCloseReferenceDialog)UnoRuntime.queryInterface(
                XCloseReferenceDialog.class, xComp );
        try {
            xCRef.CloseReferenceDialog();
        } catch (com.sun.star.io.IOException e) {
        }
    }

    /*
     * Return the current BridgeNum.    
	 * 
     * @return A short value.
     */
    public static short GetBridgeNum() {	
        try{
            // Each call creates a new instance of the bridge count service from the connection's
            // service factory.
            Object objService = SODCServiceConnection.getServiceFactory( ).createInstance( "com.sun.star.system.OfficeBridgeNum" );
            XOfficeBridgeNum mInfo = (XOfficeBridgeNum)UnoRuntime.queryInterface(
                    XOfficeBridgeNum.class, objService );
            return mInfo.GetBridgeNum();
        } catch (com.sun.star.uno.Exception e) {
            e.printStackTrace();
        }
        // 0 is also what a failure returns, so callers cannot tell a failure from a real count of
        // zero.
        return 0;

    }

    public static void disposing(SuperODCControl control){
    }

    /**
     * Minimal window peer that only carries a native window handle. createRemoteWindow uses it as
     * the parent in the window descriptor. Apart from returning the handle, its methods do nothing
     * and getToolkit returns null.
     */
    private static class SODCWinWrapper implements XSystemDependentWindowPeer, XWindowPeer {
        Integer handle;
        public SODCWinWrapper( long winHwnd ) {
            // The handle is narrowed to int, so only the low 32 bits of the value are kept.
            this.handle = new Integer((int)winHwnd);
        }
        /**
         * Returns the same boxed handle whatever system type is requested.
         */
        public Object getWindowHandle( byte[] processID, short systemType )
        throws com.sun.star.uno.RuntimeException {
            // processID is ignored
            return handle;
        }

        public XToolkit getToolkit()
        throws com.sun.star.uno.RuntimeException {
            return null;
        }
        public void setPointer(XPointer xPointer)
        throws com.sun.star.uno.RuntimeException {
        }


        public  void setBackground(int nColor)
        throws com.sun.star.uno.RuntimeException {
        }

        public  void invalidate(short nFlags)
        throws com.sun.star.uno.RuntimeException {
        }

        public  void invalidateRect(Rectangle Rect, short short_temp)
        throws com.sun.star.uno.RuntimeException {
        }

        public  void dispose()
        throws com.sun.star.uno.RuntimeException {
        }

        public  void addEventListener(XEventListener arg0)
        throws com.sun.star.uno.RuntimeException {
        }

        public  void removeEventListener(XEventListener arg0)
        throws com.sun.star.uno.RuntimeException {
        }
    }

    private static Thread runBlockMethodThread = null;
}
