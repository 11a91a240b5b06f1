/*
 * Preference page that lets the user pick a locale from a list obtained through a configuration
 * message. When the page's contents are created, readDefaultConfiguration fills in the locale
 * names and the preselected one. initControls then puts them in a read-only combo and selects that
 * entry. On OK, the chosen name is sent back as the RegionalSettings/Locale property through the
 * same static settings object.
 */
package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.SuperODCPlugin;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XHierarchicalPropertySet;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class RegionalSettingsEditor extends PreferencePage
		implements IWorkbenchPreferencePage {
	/**
	 * Shared by every instance of the page; it both supplies the locale list and applies the
	 * chosen locale.
	 */
	private static SODCConfigSettings mConfigSettings = new SODCConfigSettings();
	
    private final static String GetDefaultLocaleSetting = "SODCConfig::GetDefaultLocaleSetting";
    private final static String aLocale = "RegionalSettings/Locale";
    
    private String[] localeSettings = new String[0];
    private String selectedSetting = null;
    /**
     * Stays -1 in this class, so performOk compares the selection index against -1.
     */
    private int locale = -1;
    private XHierarchicalPropertySet xHierarchicalProperties;
    private Object xViewRoot;
    
	private Combo localeCombo;
	
    /**
     * Configuration must be read before the controls are built, because initControls fills the
     * combo from localeSettings.
     */
    protected Control createContents(Composite parent) {
        try {
        	// If this fails, localeSettings stays empty and the combo has no entries.
        	readDefaultConfiguration();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return initControls(parent);
    }
    
    private Control initControls(Composite parent) {
        Label label;
        GridData data;
        GridLayout layout;

        Composite composite = new Composite(parent, SWT.NONE);
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.grabExcessHorizontalSpace = true;
        composite.setLayoutData(data);
        layout = new GridLayout();
        layout.numColumns = 4;
        composite.setLayout(layout);
        
        label = new Label(composite, SWT.NONE);
        label.setText(Messages
                .getString("RegionalSettingsEditor.DialogDescription")); //$NON-NLS-1$
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        data.horizontalSpan = 4;
        label.setLayoutData(data);
        
        label = new Label(composite, SWT.NONE);
        label.setText(Messages
                .getString("RegionalSettingsEditor.Locale")); //$NON-NLS-1$
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        data.horizontalSpan = 1;
        label.setLayoutData(data);

        localeCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        data.horizontalSpan = 3;
        localeCombo.setLayoutData(data);

		// Stays -1 if no name equals selectedSetting, for example when no entry was flagged with
		// 1.
		int active = -1;
        for (int i = 0; i < localeSettings.length; i++) {
        	localeCombo.add(localeSettings[i]);
        	if  (localeSettings[i].equals(selectedSetting))
        		active = i;
		}
        
        // SWT ignores an out-of-range index, so -1 leaves the combo with nothing selected.
        localeCombo.select(active);
        parent.pack();        
        return composite;
    }
    
    public void init(IWorkbench workbench) {
    }

    public boolean performOk() {
    	   // Example: with no selection both sides are -1 and nothing is sent; selecting the entry
    	   // at index 2 gives 2 != -1, so that entry's text is applied.
    	   if (locale != localeCombo.getSelectionIndex()) {
			  PropertyValue values[] = new PropertyValue[1];
			  values[0] = new PropertyValue();
			  values[0].Name = aLocale;
			  values[0].Value = localeCombo
						.getItem(localeCombo.getSelectionIndex());
			  mConfigSettings.ApplyChanges(values);
		   }
       return super.performOk();
    }
    
    protected void readDefaultConfiguration() throws com.sun.star.uno.Exception { 
    	PropertyValue[] localeList = mConfigSettings.sendConfigMsgWithFeedback(
                GetDefaultLocaleSetting, new PropertyValue[0]);
    	localeSettings = new String[localeList.length];
        
    	for (int i = 0; i < localeList.length; i++) {
    		localeSettings[i] = localeList[i].Name;
    		// A Value of 1 marks the current locale; if several are marked, the last one wins. A
    		// Value that is not an Integer throws ClassCastException, which createContents
    		// catches.
    		if (((Integer)localeList[i].Value).intValue() == 1) 
    			selectedSetting = localeSettings[i];
    	}
    }
    
    protected void performDefaults() {
        SuperODCPlugin.getInstance().getPreferenceStore();
        super.performDefaults();
    }    
}
