/*
 * Shows the office's accessibility options as a workbench preference page and writes back only the
 * ones the user changed. When the page is built, readConfiguration fills the static Options object
 * from a configuration message and from the Common configuration tree, and each widget starts from
 * those values. The help-tip checkbox enables or disables the seconds combo and its label, and
 * every edit of the combo is checked so the page turns invalid outside 1 to 99. On OK,
 * getDiffPreference compares each widget against Options, the differences go to
 * SODCConfigSettings.ApplyChanges, and the configuration is read again. performDefaults resets the
 * widgets from the plugin's preference store without touching Options.
 */
package com.ibm.superodc.preferences.documenteditors;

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
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class AccessibilityEditor extends PreferencePage implements
    IWorkbenchPreferencePage
{
    /**
     * aGetATToolSupport names a message sent to read AT support. The others are paths relative to
     * the Common tree opened in readConfiguration and also the names of written changes.
     * aIsSupportATTools is only ever used as a written name.
     */
    private final static String
        aGetATToolSupport = "SODCConfig:Accessibility::GetATToolSupport()",
        aIsSupportATTools = "Accessibility/IsSupportATTools",
        aIsSelectionInReadonly = "Accessibility/IsSelectionInReadonly",
        aIsAllowAnimatedGraphics = "Accessibility/IsAllowAnimatedGraphics",
        aIsAllowAnimatedText = "Accessibility/IsAllowAnimatedText",
        aIsHelpTipsDisappear = "Accessibility/IsHelpTipsDisappear",
        aHelpTipSeconds = "Accessibility/HelpTipSeconds";

    /**
     * Holds the values last read from the office. It is static, so every instance of this page
     * shares it, and getDiffPreference compares against whatever was read last by any instance.
     */
    private static Options options = null; 
    /**
     * Shared by all instances: it sends the AT support query and applies the collected changes.
     */
    private static SODCConfigSettings mConfigSettings
        = new SODCConfigSettings(); 
    private Button butSupportTools;

    private Button butIsSelectionInReadonly;

    private Button butIsAllowAnimatedGraphics;

    private Button butIsAllowAnimatedText;

    private Button butIsHelpTipsDisappear;

    /**
     * Editable seconds field; its text is checked by the modify listener and parsed again in
     * getDiffPreference.
     */
    Combo textHelpTipSeconds; 

    private Composite composite;

    /**
     * Set from the view opened in readConfiguration and used only inside that method.
     */
    private XHierarchicalPropertySet xHierarchicalProperties;   
    private Object xViewRoot;
    /**
     * Tracks whether the seconds combo and its label are enabled. The checkbox listener flips it
     * rather than reading the checkbox, so it must be reset wherever the checkbox is set in code,
     * as initControls and performDefaults do.
     */
    boolean isEnabled;
    Label lblSeconds;

    static {
        options=new Options();
    }

    /**
     * Called by JFace when the page's control is first needed; all the work happens in
     * initControls.
     */
    protected Control createContents(Composite parent)
    {
        return initControls(parent);
    }
    /**
     * Reads the configuration first so every widget can start from options, then builds a
     * one-column composite with a description label above a three-column grid of options.
     */
    private Control initControls(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.grabExcessHorizontalSpace = true;
        composite.setLayoutData(gd);

        GridLayout compLayout = new GridLayout();
        compLayout.numColumns = 1;
        composite.setLayout(compLayout);
        // A failed read is printed and told, and the page, which then shows whatever the shared
        // options last held, or the Java defaults on first use, takes no input.
        try
        {
            readConfiguration();
        }
        catch (com.sun.star.uno.Exception ex)
        {
            ex.printStackTrace();
            setErrorMessage(Messages.getString("Editor.ReadFailed"));
            parent.setEnabled(false);
        }
        // Taken after the read so the toggle starts in step with the help-tip checkbox set below.
        isEnabled= options.IsHelpTipsDisappear;

        setTitle(getTitle());        
        Label descriptionLabel = new Label(composite, SWT.NONE);
        String strDescription = Messages.getString("AccessibilityEditor.DialogDescription"); 
        descriptionLabel.setText(strDescription);
        Composite optsComp = new Composite(composite, SWT.NONE);
        optsComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout layout = new GridLayout();
        // Three columns let the help-tip row hold checkbox, combo and seconds label side by side,
        // while the other checkboxes span all three.
        layout.numColumns = 3;
        optsComp.setLayout(layout);

        butSupportTools = new Button(optsComp, SWT.CHECK);
        GridData gridData = new GridData();
        gridData.horizontalSpan = 3;
        butSupportTools.setLayoutData(gridData);
        butSupportTools.setSelection(options.isATToolSupport);
        String strSupportATTools = Messages.getString("AccessibilityEditor.SupportATTool"); 
        butSupportTools.setText(strSupportATTools);
        
        // AT tool support is only offered on Windows
        if ( !(System.getProperty("os.name").toLowerCase().startsWith("windows") ) )
            butSupportTools.setVisible(false);

        butIsSelectionInReadonly = new Button(optsComp, SWT.CHECK);
        GridData gridDatas = new GridData();
        gridDatas.horizontalSpan = 3;
        butIsSelectionInReadonly.setLayoutData(gridDatas);
        butIsSelectionInReadonly.setSelection(options.IsSelectionInReadonly);
        String strSelectionInReadonly = Messages.getString("AccessibilityEditor.SelectionInReadOnly"); 
        butIsSelectionInReadonly.setText(strSelectionInReadonly);

        butIsAllowAnimatedGraphics = new Button(optsComp, SWT.CHECK);
        GridData gridDataG = new GridData();
        gridDataG.horizontalSpan = 3;
        butIsAllowAnimatedGraphics.setLayoutData(gridDataG);
        butIsAllowAnimatedGraphics
            .setSelection(options.IsAllowAnimatedGraphics);
        String strAllowAnimatedGraphics = Messages.getString("AccessibilityEditor.AllowAnimatedGraphics");  
        butIsAllowAnimatedGraphics.setText(strAllowAnimatedGraphics);

        butIsAllowAnimatedText = new Button(optsComp, SWT.CHECK);
        GridData gridDataT = new GridData();
        gridDataT.horizontalSpan = 3;
        butIsAllowAnimatedText.setLayoutData(gridDataT);
        butIsAllowAnimatedText.setSelection(options.IsAllowAnimatedText);
        String strAllowAnimatedText = Messages.getString("AccessibilityEditor.AllowAnimatedText");
        butIsAllowAnimatedText.setText(strAllowAnimatedText);

        butIsHelpTipsDisappear = new Button(optsComp, SWT.CHECK);
        GridData gridDataH = new GridData();
        // A span of one keeps the combo and the seconds label on the same row as this checkbox.
        gridDataH.horizontalSpan = 1;
        butIsHelpTipsDisappear.setLayoutData(gridDataH);
        butIsHelpTipsDisappear.setSelection(options.IsHelpTipsDisappear);
        String strHelpTipsDisppear = Messages.getString("AccessibilityEditor.HelpTipsDisppear"); 
        butIsHelpTipsDisappear.setText(strHelpTipsDisppear);
        butIsHelpTipsDisappear.addSelectionListener(
            new SelectionAdapter() 
            {
                // Flips rather than reads the selection: if isEnabled is true, a click disables
                // the combo and label and leaves isEnabled false.
                public void widgetSelected(SelectionEvent e)
                {
                    textHelpTipSeconds.setEnabled(!isEnabled);
                    lblSeconds.setEnabled(!isEnabled);
                    isEnabled = !isEnabled;
                }
            });
        textHelpTipSeconds = new Combo(optsComp, SWT.NONE);
        // Preset choices only; without SWT.READ_ONLY the combo also accepts typed text, which the
        // modify listener checks.
        textHelpTipSeconds.setItems(new String[] {"5", "15", "30", "45", "60", 
                "75", "90"});
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        textHelpTipSeconds.setLayoutData(gridData);

        String strHelpTipSeconds = String.valueOf(options.HelpTipSeconds);
        textHelpTipSeconds.setText(strHelpTipSeconds);
        // The seconds value takes input only while help tips are set to disappear.
        textHelpTipSeconds.setEnabled(options.IsHelpTipsDisappear);
        textHelpTipSeconds.addModifyListener(new ModifyListener()
        {
            // Accepts whole numbers from 1 to 99. For example, "45" clears the error and marks the
            // page valid, while "0", "100" or "abc" show the warning and mark it invalid, which
            // keeps the preference dialog's OK button disabled.
            public void modifyText(ModifyEvent e)
            {    
                int iSeconds;
                try
                {
                    iSeconds = Integer.parseInt(textHelpTipSeconds.getText());
                    if (iSeconds > 0 && iSeconds < 100)
                    {
                        setErrorMessage(null);
                        setTitle(getTitle());
                        setValid(true);
                    }
                    else
                    {
                        String strTipSecondWarning 
                            = Messages.getString("AccessibilityEditor.TipSecondsWarning");   
                        setErrorMessage(strTipSecondWarning);
                        setValid(false);                                        
                    }
                }
                catch(NumberFormatException ex)
                {
                    String strTipSecondWarning 
                        = Messages.getString("AccessibilityEditor.TipSecondsWarning"); 
                    setErrorMessage(strTipSecondWarning);
                    setValid(false);                                                    
                }
            }
        });
        textHelpTipSeconds.getAccessible().addAccessibleListener(
            new AccessibleAdapter()
            {
                // Gives screen readers the same seconds text that the label beside the combo
                // shows.
                public void getName(AccessibleEvent e)
                {
                    String strSeconds = Messages.getString("AccessibilityEditor.Seconds");
                    e.result = strSeconds;
                }
            });
	    
        lblSeconds = new Label(optsComp, SWT.NONE);
        lblSeconds.setLayoutData(new GridData(
            GridData.HORIZONTAL_ALIGN_BEGINNING));
        String
            strSeconds = Messages.getString("AccessibilityEditor.Seconds");         
        lblSeconds.setText(strSeconds);
        lblSeconds.setEnabled(options.IsHelpTipsDisappear);

        parent.pack();
        return composite;
    }

    /**
     * Nothing to prepare from the workbench; all state is set up when the contents are created.
     */
    public void init(IWorkbench workbench)
    {
    }

    /**
     * Fills the shared options in a fixed order: AT support through a config message, then five
     * values read from an updatable view of the Common tree, after which the view is disposed. Any
     * UNO failure propagates to the caller.
     */
    protected Options readConfiguration() throws com.sun.star.uno.Exception
    {
        PropertyValue[] atToolSupport =mConfigSettings.sendConfigMsgWithFeedback(
            aGetATToolSupport, new PropertyValue[0]);
        // The first element of the reply carries the AT support flag as a Boolean.
        options.isATToolSupport=((Boolean) atToolSupport[0].Value).booleanValue();
        SODCViewRoot viewRoot=new SODCViewRoot();
        // A view rooted at the Common tree lets the remaining keys be read by their relative
        // paths.
        Object updatableView = viewRoot.createUpdatableView(
             "/org.openoffice.Office.Common/");
        xHierarchicalProperties = (XHierarchicalPropertySet) UnoRuntime
            .queryInterface(XHierarchicalPropertySet.class, updatableView);
    
        Object obj=xHierarchicalProperties.getHierarchicalPropertyValue(
            aIsSelectionInReadonly);
        options.IsSelectionInReadonly=((Boolean)obj).booleanValue();
        obj=xHierarchicalProperties.getHierarchicalPropertyValue(aIsAllowAnimatedText);
        options.IsAllowAnimatedText=((Boolean)obj).booleanValue();
        obj=xHierarchicalProperties.getHierarchicalPropertyValue(aIsHelpTipsDisappear);
        options.IsHelpTipsDisappear=((Boolean)obj).booleanValue();
        obj=xHierarchicalProperties.getHierarchicalPropertyValue(aIsAllowAnimatedGraphics);
        options.IsAllowAnimatedGraphics=((Boolean)obj).booleanValue();
        obj=xHierarchicalProperties.getHierarchicalPropertyValue(aHelpTipSeconds);
        // Help-tip seconds arrives as a Short, matching the short field in Options.
        options.HelpTipSeconds=((Short)obj).shortValue();

        ((XComponent) UnoRuntime.queryInterface(XComponent.class, updatableView)).dispose();
        // Callers in this class ignore the result and use the static field.
        return options;
    }
    
    /**
     * Sends only the changed values, so an unchanged page makes no ApplyChanges call and no
     * re-read.
     */
    public boolean performOk()
    {
        PropertyValue []changes=getDiffPreference();
        if(changes!=null)
        {
            mConfigSettings.ApplyChanges(changes);
            // What the office keeps now is what the next Apply or OK compares against.
            try
            {
                readConfiguration();
            }
            catch (com.sun.star.uno.Exception ex)
            {
                ex.printStackTrace();
            }
        }
        
        return super.performOk();
    }
    
    /**
     * Takes its values from the plugin's preference store, not from the office. Because options
     * stays as read, a later OK writes every default that differs from the office's current value.
     */
    protected void performDefaults()
    {
        IPreferenceStore setting = SuperODCPlugin.getInstance()
            .getPreferenceStore();
        boolean isSupportATTools = setting
            .getDefaultBoolean("Accessibility_Support_Tools");
        butSupportTools.setSelection(isSupportATTools);
        boolean isSelectionInReadonly = setting
            .getDefaultBoolean("Accessibility_Selection_Readonly");
        butIsSelectionInReadonly.setSelection(isSelectionInReadonly);
        boolean isAllowAnimatedGraphics 
            = setting.getDefaultBoolean("Accessibility_Animated_Graphics");
        butIsAllowAnimatedGraphics.setSelection(isAllowAnimatedGraphics);
        boolean isAllowAnimatedText 
            = setting.getDefaultBoolean("Accessibility_Animated_Text");
        butIsAllowAnimatedText.setSelection(isAllowAnimatedText);
        boolean isHelpTipDisappear = setting
            .getDefaultBoolean("Accessibility_HelpTips_Disappear");
        butIsHelpTipsDisappear.setSelection(isHelpTipDisappear);
        String strHelpTipSeconds = setting
            .getDefaultString("Accessibility_HelpTips_Seconds");
        // Setting the text fires the modify listener, which checks the default value like a typed
        // one.
        textHelpTipSeconds.setText(strHelpTipSeconds);
        textHelpTipSeconds.setEnabled(isHelpTipDisappear);
        lblSeconds.setEnabled(isHelpTipDisappear);
        // Keeps the toggle in step with the checkbox just set.
        isEnabled = isHelpTipDisappear;
        super.performDefaults();
    }
    
    /**
     * Builds one PropertyValue for each widget whose state differs from options, named by its
     * configuration path. For example, if only animated text was toggled, the result holds one
     * entry named Accessibility/IsAllowAnimatedText.
     */
    private PropertyValue[] getDiffPreference()
    {
        ArrayList data = new ArrayList();
        if(options.isATToolSupport!= butSupportTools.getSelection())
        {
            // Besides being written, a change to AT support tells the plugin the service needs a
            // restart.
            SuperODCPlugin.getInstance().setNeedRestartService(true);
            PropertyValue pv = new PropertyValue();
            pv.Name = aIsSupportATTools;
            pv.Value = new Boolean(butSupportTools.getSelection());
            data.add(pv);
        }
        if(options.IsSelectionInReadonly!= butIsSelectionInReadonly.getSelection())
        {
            PropertyValue pv = new PropertyValue();
            pv.Name = aIsSelectionInReadonly;
            pv.Value = new Boolean(butIsSelectionInReadonly.getSelection());
            data.add(pv);
        }
        if(options.IsAllowAnimatedGraphics != butIsAllowAnimatedGraphics.getSelection())
        {
            PropertyValue pv = new PropertyValue();
            pv.Name = aIsAllowAnimatedGraphics;
            pv.Value = new Boolean(butIsAllowAnimatedGraphics.getSelection());
            data.add(pv);
        }
        if(options.IsAllowAnimatedText!= butIsAllowAnimatedText.getSelection())
        {
            PropertyValue pv = new PropertyValue();
            pv.Name = aIsAllowAnimatedText;
            pv.Value = new Boolean(butIsAllowAnimatedText.getSelection());
            data.add(pv);
        }
        if(options.IsHelpTipsDisappear!= butIsHelpTipsDisappear.getSelection())
        {
            PropertyValue pv = new PropertyValue();
            pv.Name = aIsHelpTipsDisappear;
            pv.Value = new Boolean(butIsHelpTipsDisappear.getSelection());
            data.add(pv);
        }
        // Compares the stored short with the parsed combo text. With 15 stored, the text "30" adds
        // an entry holding Integer 30, while "15" adds nothing.
        if(options.HelpTipSeconds != Integer.parseInt(textHelpTipSeconds.getText()))
        {
            PropertyValue pv = new PropertyValue();
            pv.Name = aHelpTipSeconds;
            pv.Value = new Integer(Integer.parseInt(textHelpTipSeconds.getText()));
            data.add(pv);
        }

        // Null rather than an empty array tells performOk there is nothing to apply.
        if (data.size() == 0)
        {
            return null;
        }
        PropertyValue[] pvs = new PropertyValue[data.size()];
        System.arraycopy(data.toArray(), 0, pvs, 0, pvs.length);
        return pvs;
    }
    
    /**
     * Plain holder for one reading of the office's accessibility values; each field backs one
     * widget on the page.
     */
    public static class Options
    {
        public boolean isATToolSupport;
        public boolean IsSelectionInReadonly;

        public boolean IsAllowAnimatedText;

        public boolean IsAllowAnimatedGraphics;

        public boolean IsHelpTipsDisappear;

        public short HelpTipSeconds;
    }

}
