/*
 * Preference page that shows and edits two office settings for the help agent: whether it is
 * switched on, and how many seconds it is displayed. readConfiguration opens an updatable view on
 * the office Help configuration node, copies both values into a HelpOptions snapshot and disposes
 * the view. createContents fills the check box and timeout combo from that snapshot, and isEnabled
 * mirrors the check box to enable or disable the timeout controls. On OK, getDiffPreference
 * compares the widgets with the snapshot, performOk hands only the changed entries to the
 * SODCConfigSettings that init creates, and then reads the configuration again.
 */
package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.SODCViewRoot;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XHierarchicalPropertySet;
import com.sun.star.beans.XPropertyState;
import com.sun.star.container.XHierarchicalNameAccess;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;

import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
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

/**
 * Editor for Help page under Documents menu in Preferences.
 * 
 */
public class HelpEditor extends PreferencePage implements IWorkbenchPreferencePage {
	/**
	 * Snapshot of the values last read from the office; getDiffPreference compares the widgets
	 * against it, and each readConfiguration replaces it.
	 */
	private HelpOptions options = new HelpOptions();
	private Button agentEnable;
	private Composite composite_1;
	Combo timeout;
	Label labelSeconds;
	Label labelDispTime;
	/**
	 * Follows the check box by flipping on every selection event rather than reading the button;
	 * createContents and performDefaults set it directly.
	 */
	boolean isEnabled;
	/**
	 * Written through SODCConfigSettings with the General/ prefix, whereas readConfiguration reads
	 * HelpAgent/... relative to its Help view.
	 */
	private final String aHelpAgentEnabled = "General/HelpAgent/Enabled";
	private final String aHelpAgentTimeout = "General/HelpAgent/Timeout";

	private SODCConfigSettings mConfigSettings;

	private XHierarchicalPropertySet xProperties;
	private Object xViewRoot;

	protected HelpOptions readConfiguration() throws com.sun.star.uno.Exception {
		SODCViewRoot tmpViewRoot = new SODCViewRoot();
		String sPath = "/org.openoffice.Office.Common/Help";

		xViewRoot = tmpViewRoot.createUpdatableView(sPath);

		// Replaced before reading, so a failure after this point leaves the fields at false and 0
		// instead of the previous values.
		options = new HelpOptions();

		xProperties = (XHierarchicalPropertySet) UnoRuntime.queryInterface(XHierarchicalPropertySet.class, xViewRoot);

		Object enabled = xProperties.getHierarchicalPropertyValue("HelpAgent/Enabled");

		// The cast expects the node to hold a Boolean, just as the timeout read below expects an
		// Integer.
		options.HelpEnable = ((Boolean) enabled).booleanValue();

		Object timeoutValue = xProperties.getHierarchicalPropertyValue("HelpAgent/Timeout");

		options.Timeout = ((Integer) timeoutValue).intValue();

		XHierarchicalNameAccess xEntry = (XHierarchicalNameAccess) UnoRuntime.queryInterface(XHierarchicalNameAccess.class, xViewRoot);
		Object helpAgent = xEntry.getByHierarchicalName("HelpAgent");

		XPropertyState xPropertyState = (XPropertyState) UnoRuntime.queryInterface(XPropertyState.class, helpAgent);
		xPropertyState.getPropertyDefault("Enabled");

		XComponent xComponent = (XComponent) UnoRuntime.queryInterface(XComponent.class, xViewRoot);
		// Both values are already copied into options, so nothing later uses the view.
		xComponent.dispose();

		return options;
	}

	protected Control createContents(Composite parent) {
		/**
		 * Composite composite collects all elements of the page.
		 */
		Composite composite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		composite.setLayoutData(gridData);
		composite.setLayout(new GridLayout());

		try {
			readConfiguration();
		} catch (com.sun.star.uno.Exception ex) {
			ex.printStackTrace();
			// The user is told, and the page, its Defaults and Apply buttons included, takes no
			// input, so the values not read are neither changed nor compared on OK.
			setErrorMessage(Messages.getString("Editor.ReadFailed"));
			parent.setEnabled(false);
		}
		// If readConfiguration throws, the fields keep their defaults (false and 0).
		isEnabled = options.HelpEnable;

		// composite for the description and the check box, in a grid
		// layout with 3 columns
		Composite composite4 = new Composite(composite, SWT.NONE);
		GridLayout layout4 = new GridLayout();
		layout4.numColumns = 3;
		composite4.setLayout(layout4);

		// First a label on its own in its row
		Label label1 = new Label(composite4, SWT.NONE);
		GridData gridData1 = new GridData();
		gridData1.horizontalSpan = 3;
		label1.setLayoutData(gridData1);
		label1.setText(Messages.getString("HelpEditor.Description"));
		label1.setVisible(true);

		Label label0 = new Label(composite4, SWT.NONE);
		agentEnable = new Button(composite4, SWT.CHECK);
		GridData gridData0 = new GridData();
		gridData0.horizontalSpan = 3;
		agentEnable.setLayoutData(gridData0);
		agentEnable.setSelection(options.HelpEnable);
		agentEnable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent selectionEvent) {
				// The old value of isEnabled decides the new state; for example, with isEnabled
				// false, checking the box enables the three controls and isEnabled becomes true.
				timeout.setEnabled(!isEnabled);
				labelDispTime.setEnabled(!isEnabled);
				labelSeconds.setEnabled(!isEnabled);
				isEnabled = !isEnabled;
			}
		});
		agentEnable.setText(Messages.getString("HelpEditor.Activate"));

		Composite composite_2 = new Composite(composite, SWT.NONE);
		GridData gridData2 = new GridData();
		gridData2.horizontalSpan = 3;
		composite_2.setLayoutData(gridData2);
		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.makeColumnsEqualWidth = true;
		gridLayout2.numColumns = 5;
		gridLayout2.marginWidth = 23;
		composite_2.setLayout(gridLayout2);

		labelDispTime = new Label(composite_2, SWT.NONE);
		gridData1 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData1.horizontalSpan = 3;
		labelDispTime.setLayoutData(gridData1);
		labelDispTime.setText(Messages.getString("HelpEditor.DisplayDuration"));
		labelDispTime.setEnabled(options.HelpEnable);

		timeout = new Combo(composite_2, SWT.NONE);
		gridData1 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		timeout.setLayoutData(gridData1);
		timeout.setItems(new String[] { "5", "10", "20", "30", "40", "50", "60" });
		// A Combo with SWT.NONE is editable, so any text can be typed, not only the listed items;
		// the modify listener below checks it.
		timeout.setText(String.valueOf(options.Timeout));
		timeout.setEnabled(options.HelpEnable);
		timeout.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent modifyEvent) {
				try {
					int i = Integer.parseInt(timeout.getText());
					// Accepts 5 to 60 inclusive; 4, 61 or non-numeric text such as "abc" show the
					// warning and mark the page invalid, which keeps OK disabled until the text is
					// fixed.
					if (i > 4 && i < 61) {
						setErrorMessage(null);
						setTitle(getTitle());
						setValid(true);
					} else {
						setErrorMessage(Messages.getString("HelpEditor.TimeoutWarning"));
						setValid(false);
					}
				} catch (NumberFormatException e) {
					setErrorMessage(Messages.getString("HelpEditor.TimeoutWarning"));
					setValid(false);
				}
			}
		});

		labelSeconds = new Label(composite_2, SWT.NONE);
		labelSeconds.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		labelSeconds.setText(Messages.getString("HelpEditor.Seconds"));
		labelSeconds.setEnabled(options.HelpEnable);

		parent.pack();
		return composite;
	}

	protected void updateValidState() {
		/**
		 * Overridden so that the valid state is only set by the timeout listener.
		 */
		if (!isValid()) {
			return;
		}
	}

	public void init(IWorkbench workbench) {
		// The only place mConfigSettings is created, so performOk depends on init having run
		// first.
		mConfigSettings = new SODCConfigSettings();
	}

	public boolean performOk() {
		PropertyValue[] pvValues = getDiffPreference();
		// Null means neither value differs, so nothing is written and the snapshot is not read
		// again.
		if (pvValues != null) {
			mConfigSettings.ApplyChanges(pvValues);
			// What the office keeps now is what the next Apply or OK compares against.
			try {
				readConfiguration();
			} catch (com.sun.star.uno.Exception ex) {
				ex.printStackTrace();
			}
		}
		return super.performOk();
	}

	protected void performDefaults() {
		IPreferenceStore preferenceStore = SuperODCPlugin.getInstance().getPreferenceStore();
		// Defaults come from the plugin's preference store, not from the office configuration, so
		// Defaults only changes the widgets until OK writes them.
		boolean activate = preferenceStore.getDefaultBoolean("Help_Agent_Activate");
		agentEnable.setSelection(activate);

		String duration = preferenceStore.getDefaultString("Help_Agent_Duration");
		// Setting the text fires the modify listener, which validates the default duration like a
		// typed value.
		timeout.setText(duration);
		isEnabled = activate;
		timeout.setEnabled(activate);
		labelDispTime.setEnabled(activate);
		labelSeconds.setEnabled(activate);
		super.performDefaults();
	}

	protected IPreferenceStore getIDEPreferenceStore() {
		return SuperODCPlugin.getInstance().getPreferenceStore();
	}

	/**
	 * Creates a PropertyValue array containing all data that has changed on the dialog.
	 */
	private PropertyValue[] getDiffPreference() {
		ArrayList pvArray = new ArrayList();
		PropertyValue pv = null;

		// Only differing values are added; for example, snapshot true/10 with widgets true/20
		// gives a single entry General/HelpAgent/Timeout = 20.
		if (options.HelpEnable != agentEnable.getSelection()) {
			pv = new PropertyValue();
			pv.Name = aHelpAgentEnabled;
			pv.Value = new Boolean(agentEnable.getSelection());
			pvArray.add(pv);
		}

		// The combo text is parsed again here; the listener has already required it to be a whole
		// number from 5 to 60 for the page to be valid.
		if (options.Timeout != Integer.parseInt(timeout.getText())) {
			pv = new PropertyValue();
			pv.Name = aHelpAgentTimeout;
			pv.Value = new Integer(Integer.parseInt(timeout.getText()));
			pvArray.add(pv);
		}

		// Returns null rather than an empty array, which performOk uses to skip writing.
		if (pvArray.size() == 0) {
			return null;
		}

		PropertyValue[] v = new PropertyValue[pvArray.size()];
		// Copies the untyped toArray result into a PropertyValue array of the same length.
		System.arraycopy(pvArray.toArray(), 0, v, 0, v.length);

		return v;
	}

	/**
	 * Plain value holder whose fields start at false and 0 until readConfiguration fills them.
	 */
	public static class HelpOptions {
		public boolean HelpEnable;
		public int Timeout;
	}
}
