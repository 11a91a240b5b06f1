/*
 * Embeds a RemoteOfficeFrame in an SWT composite and keeps the host menu bar in step with the
 * frame's command states. Construction waits for running "Super ODC" family jobs, creates the
 * frame on this composite's native window, then wires dispose and focus listeners; most public
 * methods simply delegate to the frame. Menu items are linked to office commands through Util's
 * menu map, built by setMainMenu, and each linked item is served by a ViewerStatusListener, cached
 * under the frame hash code and the action id. Disposal removes the listeners, clears the cache
 * and closes the frame.
 */
package com.ibm.superodc;

import com.ibm.superodc.internal.core.RemoteOfficeFrame;
import com.ibm.superodc.internal.core.Util;
import com.ibm.superodc.model.IImplicitRichDocument;
import com.ibm.superodc.model.IRichDocument;
import com.ibm.superodc.viewer.IRichDocumentModifiedListener;
import com.sun.star.frame.FeatureStateEvent;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XStatusListener;
import com.sun.star.lang.EventObject;
import com.sun.star.uno.UnoRuntime;

import java.util.Hashtable;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ArmListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.internal.ActionSetContributionItem;

/**
 * SWT composite that hosts a remote office frame.
 */
public class SuperODCControl extends Composite {

    /**
     * Set in each constructor and never replaced; most public methods call it without a null
     * check.
     */
    private RemoteOfficeFrame officeFrame = null;
    private MenuListener menuListener;//MenuListener for updating menuitems
    /**
     * Attached on Windows to each top-level item of mainMenu by updateMenuitemArmListener, and
     * removed again in releaseResources.
     */
    private ArmListener menuitemarmListener;
    /**
     * Display-wide MouseDown filter; releaseResources removes it on Windows if it is set.
     */
    private Listener mouseclickListener;
    private Menu mainMenu;
    private FocusListener editorFocusListener;//FocusListener for editor 
    /**
     * Maps keys of the form "<frame hash>_<action id>" to ViewerStatusListener; for example, frame
     * hash 4711 and id "save" give "4711_save". Only main-frame listeners are stored (see
     * updateListener).
     */
    private Hashtable listeners = new Hashtable();
    /**
     * Local copy of the flag; setModalDialogStatus also passes it to Util, and the focus handler
     * reads Util's copy.
     */
    private boolean isModalDialogOpened = false;
    /**
     * One-shot flag: when it is set, the next Windows focus gain skips moving focus into the
     * office frame, and the flag is then cleared.
     */
    private boolean isControlReserveFocus = false;
    /**
     * Shell captured at construction; it holds the "...BlockMethod" data entry that is cleared on
     * dispose.
     */
    private Control _topWindow;
    /**
     * Creates a control containing a Writer frame.
     */
    public SuperODCControl(Composite parentComposite) {
        super(parentComposite, SWT.NONE);
        setLayout(new FillLayout());
        _topWindow = this.getShell();

        //wait for previous creating frame finished.
        IJobManager jobManager = Job.getJobManager();
        try {
            // Blocks until every job whose belongsTo accepts "Super ODC" has finished, such as a
            // SuperODCJob built with that family name; cancellation and interruption are ignored,
            // and construction continues.
            jobManager.join("Super ODC", null);
        } catch (OperationCanceledException e1) {
        } catch (InterruptedException e1) {
        }
        // This constructor always creates a WRITER frame.
        officeFrame = new RemoteOfficeFrame(this, getNativeWindow(this.handle), SUPERODC.WRITER);
        // Must run after officeFrame exists, because the focus handlers call into it.
        initListeners();
    }

    /**
     * Call constructor for UIDocument.
     * 
     * @param frameType
     *            What kind document that the frame will contain.
     */
    public SuperODCControl(Composite parentComposite, int frameType) {
        super(parentComposite, SWT.NONE);
        setLayout(new FillLayout());
        _topWindow = this.getShell();

        //wait for previous creating frame finished.
        IJobManager jobManager = Job.getJobManager();
        try {
            jobManager.join("Super ODC", null);
        } catch (OperationCanceledException e1) {
        } catch (InterruptedException e1) {
        }
        // Same sequence as the one-argument constructor, but frameType picks the kind, e.g.
        // SUPERODC.CALC (1).
        officeFrame = new RemoteOfficeFrame(this, getNativeWindow(this.handle), frameType);
        initListeners();
    }
    /**
     * Get IRichDocument, which access the office document
     * @return the IRichDocument, null is returned if the office frame resource is not initiated or failed 
     */
    public IRichDocument getRichDocument() {
        return officeFrame;
    }

    /**
     * Returns the same RemoteOfficeFrame as getRichDocument, seen through a different interface.
     */
    public IImplicitRichDocument getImplicityDocument() {
        return officeFrame;
    }

    public void setEnableRemoteWindow(boolean enable) {
        // The non-Windows focus handler passes the inverse of Util's modal-dialog status here.
        officeFrame.setEnableRemoteWindow(enable);
    }

    private void initListeners() {
        //Dispose the listeners when this control is disposed, alone or with its shell.
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                releaseResources();
                // The key is the shell hash code in decimal plus "BlockMethod"; for example, hash
                // 12345 gives "12345BlockMethod". Setting null removes that shell data entry.
                String key = new StringBuffer().append(new Integer(_topWindow.hashCode()).toString()).append("BlockMethod").toString();
                _topWindow.setData(key, null);
            }
        });
        //update menuitems status when there is a doc actiavted
        this.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                // Off Windows, both gain and loss are tracked, and the remote window is enabled
                // only while Util records no modal dialog.
                if (!RemoteOfficeFrame.isWindowsOS) { //For non-Windows
                    controlFocusChanged(true);
                    setEnableRemoteWindow(!Util.getModalDialogStatus());
                }
                else { //For Windows
                    // On Windows, handling is queued to the UI thread and goes ahead only if this
                    // widget still has focus then, so a gain that is immediately followed by a
                    // focus move is dropped.
                    Display.getDefault().asyncExec(new Runnable() {
                        public void run() {
                            if(e.widget.equals(Display.getDefault().getFocusControl())){
                                    controlFocusChanged(true);
                                    // Focus is pushed into the office frame unless a caller
                                    // reserved it; the flag is cleared either way, so a
                                    // reservation affects a single gain.
                                    if (!getFocusReserveFlag()) {
                                        officeFrame.setFocus();
                                    }
                                    setFocusReserveFlag(false);
                            }
                                
                        }
                    });
                }
            }
            // On Windows, a focus loss does nothing here; controlFocusChanged(false) is reached
            // only on other platforms.
            public void focusLost(FocusEvent e) {
                if (!RemoteOfficeFrame.isWindowsOS) { //For non-Windows
                    controlFocusChanged(false);
                }
            }
        });

        if (!RemoteOfficeFrame.isWindowsOS){//Only for Windows
            return;
        }
    }

    /**
     * Remove-then-add keeps each top-level item at one registration; returns with nothing done off
     * Windows, when the control is hidden or disposed, or before the listener or menu exists.
     */
    public void updateMenuitemArmListener() {
        if (menuitemarmListener == null)//Make sure that it is invoked before the construct not finished.
            return;

        if (!RemoteOfficeFrame.isWindowsOS){//Only for Windows
            return;
        }
        if ((this.isDisposed()) || (!this.isVisible()))
            return;
        if (mainMenu == null)
            return;
        MenuItem[] items = mainMenu.getItems();
        for (int i = 0; i < items.length; i++) {
            MenuItem item = items[i];
            item.removeArmListener(menuitemarmListener);
            item.addArmListener(menuitemarmListener);
        }
    }

    /**
     * Update the status of items of the Menu items.
     * @param items
     */
    private void updateMenuItems(MenuItem[] items) {
        // Returns with nothing changed when some office has focus but it is not this one.
        boolean officeHasFocus = RemoteOfficeFrame.isOfficeHasFocus();
        boolean thisOfficeFocused = officeFrame.isThisOfficeFocused();

        if (officeHasFocus && !thisOfficeFocused)
            return;

        // currentFrame must be non-null, because its hash code prefixes the cache keys.
        XFrame currentFrame = officeFrame.getCurrentFrame();
        String frameHashcode = String.valueOf(currentFrame.hashCode());
        Display display = Display.getDefault();

        // Walks items from last to first, skipping items without an ActionSetContributionItem or
        // without a command in Util's menu map.
        for (int x = (items.length - 1); x >= 0; x--) {
            if (!(items[x].getData() instanceof ActionSetContributionItem)) {
                continue;
            }

            String id = ((ActionSetContributionItem) items[x].getData()).getId();
            String command = (String) Util.getMenuMap().get(id);
            if (command == null)
                continue;

            ViewerStatusListener listener = null;
            // With no office focused, each mapped item is disabled unless its command is one of
            // the five codes listed, and its check mark comes from a cached listener if one
            // exists.
            if (!officeHasFocus) {//Disable all menuitems when doc does not have focus.
                if (!(command.equals("5710") || command.equals("5711") || command.equals("5712") || command.equals("5723"))&& !command.equals("5504"))
                    items[x].setEnabled(false);

                listener = (ViewerStatusListener) listeners.get(new StringBuffer().append(frameHashcode).append("_").append(id).toString());
                if(listener!=null)
                    items[x].setSelection(listener.isSelected);
            } else {
                //When the doc is focus update the menu items             
                boolean isMainToolbar = command.equals("5504");
                // Command 5504 always reads its state from the main frame; other commands use the
                // current frame, so a sub-frame gets its own listeners.
                XFrame frame = isMainToolbar ? officeFrame.getMainFrame() : currentFrame;
                String hashcode = isMainToolbar ? String.valueOf(frame.hashCode()) : frameHashcode;
                listener = (ViewerStatusListener) listeners.get(new StringBuffer().append(hashcode).append("_").append(id).toString());
                // A missing listener, or one whose dispatch came back null, is rebuilt by
                // updateListener on each pass.
                if(listener==null||listener.xDispatch==null){
                    listener = updateListener(frame, items[x]);
                }
                items[x].setEnabled(listener.isEnabled);
                items[x].setSelection(listener.isSelected);

                //Make sure the event is fired.
                if (RemoteOfficeFrame.isWindowsOS)
                    while (display.readAndDispatch());// do nothing
            }
        }
    }

    /**
     * Execute a office command.
     * @param param
     */
    public boolean executeCommand(String param) {
        // param is an action id, and its mapped text is parsed as a short, e.g. "5504" becomes
        // 5504; non-numeric or out-of-range text throws NumberFormatException, and unmapped ids
        // return false.
        String oooCommandID = (String) Util.getMenuMap().get(param);
        if (oooCommandID == null) {
            return false;
        }
        else {
            return officeFrame.executeMenuCommand(Short.valueOf(oooCommandID));
        }
    }

    public void setMainMenu(Menu mainMenu, String pluginName) {
        this.mainMenu = mainMenu;
        // Rebuilds Util's id-to-command map, which executeCommand and the menu-update code look
        // commands up in.
        Util.buildMenuMap(pluginName);
    }

    public void updateMenuItems() {
        updateMenuitemArmListener();
        addMenuListeners(mainMenu, menuListener);
    }
    /**
     * Depth-first over all submenus at any depth; removing before adding keeps each submenu at one
     * registration however often this runs.
     */
    private void addMenuListeners(Menu menu, MenuListener listener) {
        if ((menu == null) || (listener == null))
            return;

        MenuItem[] items = menu.getItems();
        for (int i = 0; i < items.length; i++) {
            Menu m = items[i].getMenu();

            if (m != null) {
                m.removeMenuListener(listener);
                m.addMenuListener(listener);
                addMenuListeners(m, listener);
            }
        }
    }
    /**
     * Mirror of addMenuListeners that detaches listener from every submenu at any depth.
     */
    private void removeMenuListeners(Menu menu, MenuListener listener) {
        if ((menu == null) || (listener == null))
            return;

        MenuItem[] items = menu.getItems();
        for (int i = 0; i < items.length; i++) {
            Menu m = items[i].getMenu();
            if (m != null) {
                m.removeMenuListener(listener);
                removeMenuListeners(m, listener);
            }
        }
    }
    /**
     * Reuses the cached listener if it has a dispatch; otherwise it registers a new one with the
     * command parsed as a short, so the item's id must map to numeric text.
     */
    private ViewerStatusListener updateListener(final XFrame frame, MenuItem item) {

        String id = ((ActionSetContributionItem) item.getData()).getId();
        String command = (String) Util.getMenuMap().get(id);
        String hashcode = String.valueOf(frame.hashCode());
        String key = new StringBuffer().append(hashcode).append("_").append(id).toString();

        ViewerStatusListener listener = (ViewerStatusListener) listeners.get(key);
        if (listener == null||listener.xDispatch == null) {
            listener = new ViewerStatusListener(key, item);
            XDispatchProvider dispatchProvider = (XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class, frame);
            listener.xDispatch = (XDispatch) officeFrame.addStatusListener(Short.valueOf(command), listener, dispatchProvider);

            // Caches only main-frame listeners, and not those for the three listed commands, so
            // those and all sub-frame listeners are rebuilt whenever they are looked up.
            if (frame == officeFrame.getMainFrame()) {
                if ((!command.equals("26084")) && (!command.equals("21823")) && (!command.equals("26269")))//Color picker 
                {
                    listeners.put(key, listener);
                }
            }
        }
        return listener;
    }

    /**
     * Called when A RichClient tries to get focus (or give up focus). 
     * @param focus
     * @return
     */
    private Object controlFocusChanged(boolean focus) {
        // The static focused-office record changes only when the state differs: it becomes this
        // frame on gain and null on loss.
        if (officeFrame != null && focus != officeFrame.isThisOfficeFocused()) {
            RemoteOfficeFrame.setFocusedOffice(focus ? officeFrame : null);
        }
        // Editor focus will be changed.
        if (editorFocusListener != null) {
            // The editor listener is called later on the UI thread and receives a null event.
            if (focus)
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        editorFocusListener.focusGained(null);
                    }
                });
            else {
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        editorFocusListener.focusLost(null);
                    }
                });
            }
        }
        // On gain, menu listeners are reattached asynchronously, once the control is checked to be
        // visible and not disposed.
        if (focus && !this.isDisposed() && this.isVisible()){
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if (mainMenu != null && menuListener != null)
                        addMenuListeners(mainMenu, menuListener);
                }
            });
        }
        // Always null; the shown callers use this method only for its side effects.
        return null;
    }

    public void hideFloatingWindows() {
        officeFrame.deactivateFrame();
    }

    public void setEditable(boolean editable) {
        officeFrame.setEditable(editable);
    }
    public boolean getEditable() {
        return officeFrame.getEditable();
    }

    public void setModalDialogStatus(boolean flag) {
        isModalDialogOpened = flag;
        Util.setModalDialogStatus(SuperODCControl.this, flag);
    }

    public boolean getModalDialogStatus() {
        return isModalDialogOpened;
    }

    public void setFocusReserveFlag(boolean flag) {
        isControlReserveFocus = flag;
    }

    public boolean getFocusReserveFlag() {
        return isControlReserveFocus;
    }

    /**
     * Tests the seven lowest bits one at a time; for example, 5 (MENUBAR | MAINTOOLBAR) gives
     * calls with 1, 0, 4, 0, 0, 0, 0, so setBarVisible also receives 0 for each unset bit.
     */
    public void enableToolBars(int whichtoolbar, boolean enable) {
        int bit = 0x1;
        for (int i = 0; i < 7; i++) {
            officeFrame.setBarVisible(whichtoolbar & (bit << i), enable);
        }
    }

    public void enableBrowseView(boolean enable) {
        officeFrame.toggleBrowseView(enable);
    }

    /** 
     * Check if this office is focused
     * @return return true is the office or its one of its components has focus; otherwise return false;
     */
    public boolean isFocused() {
        return officeFrame.isThisOfficeFocused();
    }
    /**
     * Add a component document changed listener.
     * @param listener
     */
    public void addDocumentModifiedListener(IRichDocumentModifiedListener listener) {
        officeFrame.addRichDocumentListener(listener);
    }
    public void dispose() {
        // super.dispose runs the dispose listener from initListeners, which calls
        // releaseResources.
        super.dispose();
    }
    /**
     * Removes the registered listeners and closes the office frame.
     */
    private void releaseResources() {
        // Windows-only resources are released first: the display mouse filter and the arm listener
        // on each top-level item.
        if(RemoteOfficeFrame.isWindowsOS){
            if (mouseclickListener != null)
                Display.getDefault().removeFilter(SWT.MouseDown, mouseclickListener);

            if (mainMenu != null) {
                MenuItem[] items = mainMenu.getItems();
                for (int i = 0; i < items.length; i++) {
                    MenuItem item = items[i];
                    if (menuitemarmListener != null)
                        item.removeArmListener(menuitemarmListener);
                }
            }
        }
        if(mainMenu!=null&&menuListener!=null){
            removeMenuListeners(mainMenu, menuListener);
        }
        if (listeners != null) {
            listeners.clear();
        }
        // The frame is closed only after the menu listeners and the status cache have been
        // dropped.
        if (officeFrame != null) {
            officeFrame.closeFrame();
        }
        // With these set to null, updateMenuitemArmListener and the menu-listener helpers return
        // early from now on.
        mouseclickListener = null;
        menuitemarmListener = null;
        menuListener = null;
    }
    /**
     * Register Listener to RemoteOfficeFrame to listen window SubFrame changed event
     * @param listener
     */
    public void setMenuSetChangeListener(Listener listener) {
        officeFrame.setFrameChangeListener(listener);
    }

    /**
     * Before using this Class, it need to check if the enviroments are ready. detail refer to RemoteOfficeFrame's ensureConnection()
     */
    public static void prepareEnvironment() {
        RemoteOfficeFrame.ensureConnection();
    }

    public void registerCustomizedListener(String key, Listener listener) {
        officeFrame.registerCustomizedListener(key, listener);
    }

    /**
     * Register the editor's focus lister to let the listener knows that when the editor focus changed.
     * @param listener
     */
    public void registerEditorFocusListener(FocusListener listener) {
        editorFocusListener = listener;
    }

    /** 
     * Get the ODC document type.
     * @return return integer e.g.0x01 is Calc, 0x02 is Writer, 0x03 is Impress, 0x04 is Chart.
     * 0x00 is not a lagal office document type. Or frame is not successfully connected successfully.
     */
    public int getDocumentType() {
        return officeFrame.getDocumentType();
    }
    /** 
     * Get the office document type displayed in officeFrame.
     * @return e.g. 0x01 is Calc, 0x02 is Writer, 0x03 is Impress, 0x04 is Chart. 
     * 0x00 officeFrame is not exist or in-place frame is not opened yet.
     */
    public int getInplaceDocumentType() {
        return officeFrame.getInplaceFrameType();
    }

    /**
     * Native; it takes the SWT handle, and its int result is passed to the RemoteOfficeFrame
     * constructor.
     */
    private native int getNativeWindow(long wndHandle);

    public RemoteOfficeFrame getOfficeFrame() {
        return officeFrame;
    }
    
    public void initPropertyChangeListener() {
    }

    public void addOSMExceptionListener(XStatusListener oSMExceptionListener) {
        if (!officeFrame.registerOSMExceptionListener(oSMExceptionListener)) {
        }
    }

    public Control getTopWindow() {
        return _topWindow;
    }

    /**
     * Holds the last enabled and checked values reported for one menu item; updateMenuItems also
     * reads these from cached instances.
     */
    private class ViewerStatusListener implements XStatusListener {

        public boolean isEnabled = false;
        public boolean isSelected = false;
        public XDispatch xDispatch;
        public String key;
        public MenuItem item;

        public ViewerStatusListener(String key, MenuItem item) {
            this.key = key;
            this.item = item;
        }

        public void statusChanged(final FeatureStateEvent event) {
            // The flags are stored before the disposal check, so cached listeners stay current
            // even without a live item; a non-Boolean State counts as unchecked.
            isEnabled = event.IsEnabled;
            if (event.State instanceof Boolean) {
                isSelected = ((Boolean) event.State).booleanValue();
            }
            else
                isSelected = false;

            if (item == null || item.isDisposed())
                return;

            // SWT widgets may only be changed on the UI thread, so the item update is queued with
            // asyncExec.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if ((item == null) || (item.isDisposed())) {
                        return;
                    }

                    String id = ((ActionSetContributionItem) item.getData()).getId();
                    String command = (String) Util.getMenuMap().get(id);
                    //Customized view
                    if (command.equals("5909") && (officeFrame.getCurrentFrame().hashCode() != officeFrame.getMainFrame().hashCode())) {
                        item.setEnabled(false);
                        item.setSelection(false);
                    }
                    else {
                        item.setEnabled(isEnabled);
                        item.setSelection(isSelected);
                    }

                    // Clearing item makes the widget update one-shot: later events still record
                    // the flags but touch no widget.
                    item = null;
                }
            });
        }

        public void disposing(EventObject e) {
        }

    }
}
