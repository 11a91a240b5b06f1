/*
 * Eclipse preference page for six office view settings: font box preview, font history,
 * single-line dialog tabs, full 3D refresh, middle mouse button and mouse positioning. When the
 * page contents are built, readConfiguration reads the office configuration into an Options
 * snapshot, and the check boxes and combos start from it. On OK, getDiffPreference compares each
 * widget with that snapshot and passes only the changed entries to the SODCConfigSettings created
 * in init, after which the snapshot is read again. Restore Defaults only resets the widgets from
 * the plugin preference store, so nothing reaches the office until OK is pressed.
 */
package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.SODCViewRoot;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XHierarchicalPropertySet;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;

import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the view settings (font display, 3D display and mouse behaviour).
 */
public class ViewEditor extends PreferencePage implements IWorkbenchPreferencePage {
	private SuperODCControl		control			= null;
	/**
	 * Snapshot of the office values as last read; getDiffPreference uses it as the baseline, so it
	 * must match what the office holds for changes to be detected.
	 */
	private Options			   options;
    /**
     * Created in init and used only by performOk to write the changes, so init has to run before
     * OK is pressed.
     */
    private SODCConfigSettings mConfigSettings;
	
    // Configuration
    private final String 			        aShowFontBoxWYSIWYG		= "View/Font/View/ShowFontBoxWYSIWYG";
    /**
     * These names are given to the changed entries; unlike the paths in readConfiguration, which
     * are relative to the org.openoffice.Office.Common view, each one starts with a View/ segment.
     */
    private final String 			        aHistory				= "View/Font/View/History";
    private final String 			        aSingleLineTab			= "View/View/Dialog/SingleLineTab";
    private final String 			        aShowFull				= "View/_3D_Engine/ShowFull";
    private final String 			        aMiddleMouseButton      = "View/View/Dialog/MiddleMouseButton";
    private final String 			        aMousePositioning		= "View/View/Dialog/MousePositioning";
	//Control declaration
    private Button butPreview;
    private Button butDispLast5;
    private Button butSingleLineTab;
    private Button butRefresh3D;
    /**
     * In both combos the item position is the stored integer: the value read selects that index,
     * and the selected index is the value written back.
     */
    private Combo comboMiddleMouseButton;
    private Combo comboMousePositioning;

    /**
     * Set again on each readConfiguration call; the view root behind it is disposed at the end of
     * that same call.
     */
    private XHierarchicalPropertySet           xHierarchicalProperties;
    private Object                             xViewRoot;
    
	public ViewEditor() {
	}
	
	/**
	 * This implementaion allows subclasses to override <code>createContents</code>
	 * instead of <code>createControl</code>.
	 */
	protected Control createContents(Composite parent) {
		// Building and seeding happen in one pass, so the office configuration is read each time
		// the page contents are created.
		return initControls(parent);
	}
    
	private Control initControls(Composite parent) {
      Composite gridComposite = new Composite(parent, SWT.NONE);
   	  GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
   	  gridData.grabExcessHorizontalSpace = true;
   	  gridComposite.setLayoutData(gridData);

   	  GridLayout gridLayout = new GridLayout();
   	  gridLayout.verticalSpacing = 10;
   	  gridComposite.setLayout(gridLayout);
   	  
   	  // A configuration read failure is printed and told here, and the options fields used below
   	  // then depend on whatever readConfiguration managed to assign. The page still takes input:
   	  // the values read before the failure are the office's.
   	  try {
		options = readConfiguration();
	  } 
	  catch(com.sun.star.uno.Exception e) {
		e.printStackTrace();
		setErrorMessage(Messages.getString("Editor.PartlyRead"));
	  }
	  
	  Label diskPath = new Label(gridComposite, SWT.NONE);
	  GridData gridData3 = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_END);
	  // The description spans three rows of the single-column grid and sits at the bottom of that
	  // span, which leaves space above the groups.
	  gridData3.verticalSpan = 3;
   	  diskPath.setLayoutData(gridData3);
   	  diskPath.setText(Messages.getString("ViewEditor.Description"));
   	  
   	  Group displayGroup = new Group(gridComposite, SWT.NONE);
   	  displayGroup.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
   	  displayGroup.setText(Messages.getString("ViewEditor.FontDisplay"));
   	  GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);
	  displayGroup.setLayoutData(gridData2);
   	  
   	  GridLayout displayGroupLayout = new GridLayout();
   	  displayGroupLayout.marginHeight = 10;
   	  displayGroup.setLayout(displayGroupLayout);
   	  
   	  butPreview = new Button(displayGroup, SWT.CHECK);
   	  // Each check box starts from the snapshot; because readConfiguration creates a new Options
   	  // before reading, a field it never reached starts unchecked.
   	  butPreview.setSelection(options.ShowFontBoxWYSIWYG);
   	  butPreview.setText(Messages.getString("ViewEditor.Preview"));
   	  
   	  butDispLast5 = new Button(displayGroup, SWT.CHECK);
   	  butDispLast5.setSelection(options.History);
   	  butDispLast5.setText(Messages.getString("ViewEditor.DisplayLast"));
 
   	  butSingleLineTab = new Button(displayGroup, SWT.CHECK);
   	  butSingleLineTab.setSelection(options.SingleLineTab);
   	  butSingleLineTab.setText(Messages.getString("ViewEditor.DisplayText"));

   	  Group displayGroup3D = new Group(gridComposite, SWT.NONE);
   	  displayGroup3D.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
   	  displayGroup3D.setText(Messages.getString("ViewEditor.3DDisplay"));
   	  GridData gridDataGroup3D = new GridData(GridData.FILL_HORIZONTAL);
   	  displayGroup3D.setLayoutData(gridDataGroup3D);

   	  GridLayout displayGroupLayout3D = new GridLayout();
   	  displayGroupLayout3D.marginHeight = 10;
   	  displayGroup3D.setLayout(displayGroupLayout3D);

   	  butRefresh3D = new Button(displayGroup3D, SWT.CHECK);
   	  butRefresh3D.setSelection(options.ShowFull);
   	  butRefresh3D.setText(Messages.getString("ViewEditor.Refresh3D"));
   	  
   	  Group mouseGroup = new Group(gridComposite, SWT.NONE);
   	  mouseGroup.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
   	  mouseGroup.setText(Messages.getString("ViewEditor.MouseSettings"));
   	  GridData gridDataGroup = new GridData(GridData.FILL_HORIZONTAL);
   	  mouseGroup.setLayoutData(gridDataGroup);
   	  
   	  GridLayout mouseLayout = new GridLayout();
   	  mouseLayout.marginHeight = 10;
   	  mouseGroup.setLayout(mouseLayout);

   	  Label labelMousePosition = new Label(mouseGroup, SWT.NONE);
   	  labelMousePosition.setText(Messages.getString("ViewEditor.MousePosition"));

   	  comboMousePositioning = new Combo(mouseGroup, SWT.BORDER | SWT.READ_ONLY);
   	  comboMousePositioning.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
   	  // The item order is the MousePositioning value order: 0 default button, 1 dialog center, 2
   	  // no automatic positioning.
   	  comboMousePositioning.setItems(new String [] {Messages.getString("ViewEditor.DefaultButton"),
   			                                        Messages.getString("ViewEditor.DialogCenter"),
			                                        Messages.getString("ViewEditor.NoAutomatic")});
   	  // A stored value outside 0 to 2 leaves no item selected, since SWT's Combo.select ignores
   	  // indices out of range.
   	  comboMousePositioning.select(options.MousePositioning);
   	  GridData gridDataCombo4 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      comboMousePositioning.setLayoutData(gridDataCombo4);

      Label labelMiddleMouse = new Label(mouseGroup, SWT.NONE);
   	  labelMiddleMouse.setText(Messages.getString("ViewEditor.MiddleMouseBehavior"));

      comboMiddleMouseButton = new Combo(mouseGroup, SWT.BORDER | SWT.READ_ONLY);
   	  comboMiddleMouseButton.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
   	  // The item order is the MiddleMouseButton value order: 0 no function, 1 auto scroll, 2 paste
   	  // clipboard.
   	  comboMiddleMouseButton.setItems(new String [] { Messages.getString("ViewEditor.NoFunc"),
   			                                          Messages.getString("ViewEditor.AutoScroll"),
   			                                          Messages.getString("ViewEditor.PasteClipboard")});
   	  comboMiddleMouseButton.select(options.MiddleMouseButton);

   	  GridData gridDataCombo3 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
   	  comboMiddleMouseButton.setLayoutData(gridDataCombo3);
  
      // Packing the parent sizes it to the controls just added before the page is shown.
      parent.pack();
      return gridComposite;
   	}
	
    public void init(IWorkbench wb) {
    	// Only the writer for changes is created here; the office is first read later, when the
    	// page contents are built.
    	mConfigSettings = new SODCConfigSettings();
    }
	
	/**
     * Reads the current view settings from the office configuration.
     * @return options  class containing configured properties
     */
	protected Options readConfiguration() throws com.sun.star.uno.Exception {    	
		// A new snapshot replaces the field before any read, so a failure partway leaves the
		// earlier fields set and the later ones at false or 0, never at their previous values.
		options = new Options();
		// Retrieve and store each of the configuration values into the options structure
		
		Object viewRoot = new SODCViewRoot().createUpdatableView("/org.openoffice.Office.Common");
		// get hierarchical properties interface
		xHierarchicalProperties = (XHierarchicalPropertySet) UnoRuntime
				.queryInterface(XHierarchicalPropertySet.class, viewRoot);
		
		// Each value is unboxed by a cast to its configured type, Boolean for the flags and Short
		// for the two mouse settings, which are widened to int; a value of another type throws
		// ClassCastException, which is not a com.sun.star.uno.Exception and so passes the callers'
		// catch blocks.
		Object value;	
		
		//get config value for show font box wysiwyg
		value = xHierarchicalProperties.getHierarchicalPropertyValue("Font/View/ShowFontBoxWYSIWYG");
		options.ShowFontBoxWYSIWYG = ((Boolean)value).booleanValue();
		//get config value for history
		value = xHierarchicalProperties.getHierarchicalPropertyValue("Font/View/History");
		options.History = ((Boolean)value).booleanValue();
		//get config value for middle mouse button
		value = xHierarchicalProperties.getHierarchicalPropertyValue("View/Dialog/MiddleMouseButton");
		options.MiddleMouseButton = ((Short)value).intValue();
		//get config value for mouse positioning
		value = xHierarchicalProperties.getHierarchicalPropertyValue("View/Dialog/MousePositioning");
		options.MousePositioning = ((Short)value).intValue();
		//get config value for single line tab
		value = xHierarchicalProperties.getHierarchicalPropertyValue("View/Dialog/SingleLineTab");
		options.SingleLineTab = ((Boolean)value).booleanValue();
		//get config value for refreshing 3d
		value = xHierarchicalProperties.getHierarchicalPropertyValue("_3D_Engine/ShowFull");
		options.ShowFull = ((Boolean)value).booleanValue();
		// dispose view root
		XComponent xDisposeComponent = (XComponent) UnoRuntime.queryInterface(XComponent.class, viewRoot);
		// The view root is disposed only after all six values have been copied into the snapshot.
		xDisposeComponent.dispose();
		
		// The snapshot is both stored in the field and returned, so a caller may ignore the return
		// value, as performOk does.
		return options;
	}
	
	public boolean performOk() {
		//get changes and apply it
		// check for changes
		PropertyValue[] propertyArray = getDiffPreference();

		// null means no widget differs from the snapshot; in that case nothing is written and the
		// snapshot is not read again.
		if(propertyArray != null) {
			mConfigSettings.ApplyChanges(propertyArray);
			// What the office keeps now is what the next Apply or OK compares against.
			try {
				readConfiguration();
			} catch(com.sun.star.uno.Exception e) {
				e.printStackTrace();
			}
		}
		
		// The result comes from the base class whether or not anything was written or read again.
		return super.performOk();
	}

	protected void performDefaults() {
		// Defaults come from the plugin preference store, not from the office; only the widgets
		// change here, and a later OK writes them through the usual comparison with the snapshot.
		IPreferenceStore store = SuperODCPlugin.getInstance().getPreferenceStore();
		
		boolean preview = store.getDefaultBoolean("View_Preview");
		butPreview.setSelection(preview);

		boolean display = store.getDefaultBoolean("View_Display");
		butDispLast5.setSelection(display);
		
		boolean singleline = store.getDefaultBoolean("View_Single_Line");
		butSingleLineTab.setSelection(singleline);

		boolean refresh = store.getDefaultBoolean("View_Refresh3D");
		butRefresh3D.setSelection(refresh);
		
		int middlemouse = store.getDefaultInt("View_Mouse_MiddleButton");
		comboMiddleMouseButton.select(middlemouse);

		int mouseposition = store.getDefaultInt("View_Mouse_Posion");
		comboMousePositioning.select(mouseposition);

		super.performDefaults();
	}
	
	protected void defaultGridConfiguration() throws com.sun.star.uno.Exception {
	}
	
	/**
	 * Builds one PropertyValue for each widget that differs from the snapshot, named by the View/
	 * constants and holding the widget's current value; if nothing differs it returns null.
	 */
	private PropertyValue [] getDiffPreference() {
		ArrayList array = new ArrayList();
		PropertyValue propertyValue = null;

		// Check boxes are compared directly with the snapshot flags, and a difference is written
		// as a Boolean of the current selection.
		if(options.ShowFontBoxWYSIWYG != butPreview.getSelection()) {
			propertyValue = new PropertyValue();
			propertyValue.Name = aShowFontBoxWYSIWYG;
			propertyValue.Value = new Boolean(butPreview.getSelection());
			array.add(propertyValue);
		}
		if(options.History != butDispLast5.getSelection())
		{
			propertyValue = new PropertyValue();
			propertyValue.Name = aHistory;
			propertyValue.Value = new Boolean(butDispLast5.getSelection());
			array.add(propertyValue);
		}
		if(options.SingleLineTab != butSingleLineTab.getSelection())
		{
			propertyValue = new PropertyValue();
			propertyValue.Name = aSingleLineTab;
			propertyValue.Value = new Boolean(butSingleLineTab.getSelection());
			array.add(propertyValue);
		}
		if(options.ShowFull != butRefresh3D.getSelection())
		{
			propertyValue = new PropertyValue();
			propertyValue.Name = aShowFull;
			propertyValue.Value = new Boolean(butRefresh3D.getSelection());
			array.add(propertyValue);
		}
		// For a read-only combo the text is the selected item, so indexOf gives its position; for
		// example, a snapshot of 1 (auto scroll) with paste clipboard chosen gives 2, and the
		// entry carries Integer 2, although the value was read as a Short.
		if(options.MiddleMouseButton != comboMiddleMouseButton.indexOf(comboMiddleMouseButton.getText()))
		{
			propertyValue = new PropertyValue();
			propertyValue.Name = aMiddleMouseButton;
			propertyValue.Value = new Integer(comboMiddleMouseButton.indexOf(comboMiddleMouseButton.getText()));
			array.add(propertyValue);
		}
		if(options.MousePositioning != comboMousePositioning.indexOf(comboMousePositioning.getText()))
		{
			propertyValue = new PropertyValue();
			propertyValue.Name = aMousePositioning;
			propertyValue.Value = new Integer(comboMousePositioning.indexOf(comboMousePositioning.getText()));
			array.add(propertyValue);
		}

		// performOk tests for null, not for an empty array, to skip the write.
		if(array.size() == 0)
			return null;
		PropertyValue[] propertyArray = new PropertyValue[array.size()];
		// The raw list's Object array is copied into a typed PropertyValue array of the same
		// length.
		System.arraycopy(array.toArray(), 0, propertyArray, 0, propertyArray.length);

		return propertyArray;
	}

	/**
	 * Holds one read of the six settings in public fields; readConfiguration fills it and
	 * getDiffPreference compares the widgets against it.
	 */
	public static class Options
	{
		  /** font names are previewed in their own font in the font box */
		  public boolean                ShowFontBoxWYSIWYG;

		  /** recently used fonts are listed */
		  public boolean                History;

		  /** dialog tabs are shown in a single line */
		  public boolean                SingleLineTab;

		  /** 3D views are refreshed fully */
		  public boolean                ShowFull;
		  
		  /**
		   * Stored middle button setting, used directly as the combo index: 0 no function, 1 auto
		   * scroll, 2 paste clipboard.
		   */
		  public int                    MiddleMouseButton;

		  /**
		   * Stored mouse positioning setting, used directly as the combo index in the item order
		   * set in initControls.
		   */
		  public int                    MousePositioning;
		  
	}
}
