/*
 * Builds a preference page for the office macro security settings: it reads the Security/Scripting
 * values from the office configuration into an Options snapshot, shows them as a combo of run
 * modes, two check boxes and editable path and author lists, and on OK sends back only the values
 * that differ from that snapshot. The calls run in this order: init creates the settings writer,
 * then createControl builds the widgets through createContents and initControls, which call
 * readConfiguration before any widget is filled, and then performOk or performDefaults runs. The
 * combo's selected index is the run mode, and enableControls maps that mode to which widgets are
 * enabled. After changes are handed to the settings object, the snapshot is read again, so later
 * comparisons use what the office now stores.
 */
package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.SODCViewRoot;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XHierarchicalPropertySet;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SecurityEditor extends PreferencePage implements IWorkbenchPreferencePage {
	/**
	 * Snapshot of the office values from the last readConfiguration; getDiffPreference compares
	 * the widgets against it, and initControls fills the widgets from it.
	 */
	private Options options;

	/**
	 * Created in init and used only by performOk, which hands it the changed properties.
	 */
	private SODCConfigSettings mConfigSettings;

	// Default paths
	private String[] defaultPath = new String[] { "C:/Program Files/Document Editors/program", //$NON-NLS-1$
			"C:/Program Files/Document Editors/user" }; //$NON-NLS-1$

	// Configuration property names and message keys

	private final String aConfirmation = "Security/Scripting/Confirmation"; //$NON-NLS-1$

	/**
	 * These configuration paths are relative to the org.openoffice.Office.Common view that
	 * readConfiguration opens.
	 */
	private final String aWarning = "Security/Scripting/Warning"; //$NON-NLS-1$

	private final String aOfficeBasic = "Security/Scripting/OfficeBasic"; //$NON-NLS-1$

	private final String aSecureURL = "Security/Scripting/SecureURL"; //$NON-NLS-1$

	private final String aAuthorList = "Author list"; //$NON-NLS-1$

	private final String aNewAuthor = "SecurityEditor.NewAuthor"; //$NON-NLS-1$

	private final String aSecurityLevel = "SecurityEditor.MacroLevel"; //$NON-NLS-1$

	private final String aLowLevel = "SecurityEditor.Low"; //$NON-NLS-1$

	private final String aMiddleLevel = "SecurityEditor.Middle"; //$NON-NLS-1$

	private final String aHighLevel = "SecurityEditor.High"; //$NON-NLS-1$

	// Controls
	Button butDeleteAuthor;

	Button butAddAuthor;

	private Button butDefault;

	List listAuthor;

	Text textNewAuthor;

	private final String aRbmac = "Security/Scripting/Rbmac"; //$NON-NLS-1$

	Button butAdd;

	Button butDelete;

	private Button butConfirmation;

	private Button butWarning;

	Text textNewPath;

	List listPath;

	/**
	 * The selected index, 0 to 4, is the run mode: it is passed to enableControls and written back
	 * as the OfficeBasic value.
	 */
	Combo comboOfficeBasic;

	private boolean isDefaultEnable = true;

	/**
	 * Property set of the configuration view opened in the most recent readConfiguration.
	 */
	private XHierarchicalPropertySet xHierarchicalProperties;

	private Object xViewRoot;

	/**
	 * Created in initControls, so fillSet needs the page contents to be built first.
	 */
	private HashSet aHashSet;

	/**
	 * Fill an HashSet with the values contains by the  list <CODE>items</CODE>
	 *
	 * @param items the list used to fill the Set
	 */
	public void fillSet(String[] items) {
		// Clears the set first, so the set ends up holding only the entries of items, each once.
		aHashSet.clear();
		for (int i = 0; i < items.length; i++) {
			aHashSet.add(items[i]);
		}
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		// Called from super.createControl, so the widgets exist once that call returns.
		return initControls(parent);
	}

	/**
	 * Reads the configuration first, so options is in place before any widget takes its initial
	 * state from it. All later widgets sit in a six-column group, and each row's spans add up to
	 * six.
	 */
	private Control initControls(Composite topui) {
		Composite mainComposite = new Composite(topui, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		mainComposite.setLayoutData(gridData);
		GridLayout mainLayout = new GridLayout();
		mainComposite.setLayout(mainLayout);

		try {
			// A configuration read failure is printed and told here. Because options is created
			// before any value is read, it is non-null from this point on, and the fields not read
			// keep their initial values; the values read before the failure are the office's.
			readConfiguration();
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
			setErrorMessage(Messages.getString("Editor.PartlyRead"));
		}

		// A new set is made each time the contents are built, after the configuration read.
		aHashSet = new HashSet();

		Label label = new Label(mainComposite, SWT.NONE);
		GridData labelLayoutData = new GridData();
		labelLayoutData.horizontalSpan = 3;
		label.setLayoutData(labelLayoutData);
		label.setText(Messages.getString("SecurityEditor.Description")); //$NON-NLS-1$

		Group aGrp = new Group(mainComposite, SWT.NONE);
		aGrp.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		aGrp.setText(Messages.getString("SecurityEditor.MacroScript")); //$NON-NLS-1$
		aGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout grpLayout = new GridLayout();
		grpLayout.numColumns = 6;
		aGrp.setLayout(grpLayout);

		Label label1 = new Label(aGrp, SWT.NONE);
		label1.setText(Messages.getString("SecurityEditor.RunMacros")); //$NON-NLS-1$

		comboOfficeBasic = new Combo(aGrp, SWT.READ_ONLY);
		comboOfficeBasic.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		comboOfficeBasic.setItems(new String[] { Messages.getString("SecurityEditor.NeverRunMacro"), //$NON-NLS-1$
				Messages.getString("SecurityEditor.PathListRunMacro"), //$NON-NLS-1$
				Messages.getString("SecurityEditor.AuthorListRunMacro"), //$NON-NLS-1$
				Messages.getString("SecurityEditor.PathAuthorListRunMacro"), //$NON-NLS-1$
				Messages.getString("SecurityEditor.AlwaysRunMacro") }); //$NON-NLS-1$
		// Each change of selection applies the enabled state for the new run mode.
		comboOfficeBasic.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				enableControls(comboOfficeBasic.getSelectionIndex());
			}
		});

		gridData = new GridData();
		gridData.horizontalSpan = 5;

		comboOfficeBasic.setLayoutData(gridData);
		// The item at the stored index is shown. For example, a stored 3 selects the fourth item,
		// PathAuthorListRunMacro. getDiffPreference later recovers the index from this text with
		// indexOf.
		comboOfficeBasic.setText(comboOfficeBasic.getItem(options.OfficeBasic));

		// The empty label fills the first column, so the check box with span 5 completes the
		// six-column row under the combo.
		Label label2 = new Label(aGrp, SWT.NONE);
		// Define area for CheckBox butConfirmation
		butConfirmation = new Button(aGrp, SWT.CHECK);
		gridData = new GridData();
		gridData.horizontalSpan = 5;
		butConfirmation.setLayoutData(gridData);
		butConfirmation.setText(Messages.getString("SecurityEditor.ConformIncase")); //$NON-NLS-1$
		butConfirmation.setSelection(options.Confirmation);
		// At build time only mode 1 enables this box; enableControls later enables it for modes 1
		// to 3 as well.
		if (options.OfficeBasic == 1) {
			butConfirmation.setEnabled(true);
		} else {
			butConfirmation.setEnabled(false);
		}

		Label label3 = new Label(aGrp, SWT.NONE);
		// Define area for CheckBox butWarning
		butWarning = new Button(aGrp, SWT.CHECK);
		butWarning.addSelectionListener(new IgnoreSelectionListener(this));
		gridData = new GridData();
		gridData.horizontalSpan = 5;
		butWarning.setLayoutData(gridData);
		butWarning.setText(Messages.getString("SecurityEditor.ShowWarnings")); //$NON-NLS-1$
		butWarning.setSelection(options.Warning);
		// Warnings stay editable in every mode except 0, which is the first combo item.
		if (options.OfficeBasic == 0) {
			butWarning.setEnabled(false);
		} else {
			butWarning.setEnabled(true);
		}

		Label label4 = new Label(aGrp, SWT.NONE);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 1;
		gridData.verticalSpan = 2;
		label4.setLayoutData(gridData);
		label4.setText(Messages.getString("SecurityEditor.PathList")); //$NON-NLS-1$

		// Define area for List listPath
		listPath = new List(aGrp, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.verticalSpan = 2;
		gridData.horizontalSpan = 3;
		gridData.heightHint = 30;
		gridData.widthHint = 120;
		listPath.setLayoutData(gridData);
		listPath.setItems(options.SecureURL);
		listPath.addSelectionListener(new PathSelectedListener(this));

		butDelete = new Button(aGrp, SWT.NONE);
		butDelete.addSelectionListener(new DeletePathListener(this));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_END);
		gridData.horizontalSpan = 2;
		butDelete.setLayoutData(gridData);
		butDelete.setSize(-1, 50);
		boolean currentDefaultDelete;
		// The delete button starts from the plugin's default preference, not from the run mode or
		// from any list selection. enableControls is not run during the build, so the lists and
		// text fields start enabled whatever the mode is, until the combo selection changes.
		currentDefaultDelete = SuperODCPlugin.getInstance().getPreferenceStore().getDefaultBoolean("Security_Delete"); //$NON-NLS-1$
		butDelete.setEnabled(currentDefaultDelete);
		butDelete.setText(Messages.getString("SecurityEditor.Delete")); //$NON-NLS-1$

		butDefault = new Button(aGrp, SWT.NONE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_END);
		gridData.horizontalSpan = 2;
		butDefault.setLayoutData(gridData);
		butDefault.setText(Messages.getString("SecurityEditor.Default")); //$NON-NLS-1$
		butDefault.addSelectionListener(new ClearPathsListener(this));

		Label label5 = new Label(aGrp, SWT.NONE);
		label5.setText(Messages.getString("SecurityEditor.NewPath")); //$NON-NLS-1$

		textNewPath = new Text(aGrp, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 3;

		textNewPath.setLayoutData(gridData);
		textNewPath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// The add button is enabled only when the text is non-blank after trimming, so a
				// text of only spaces leaves it disabled.
				if (textNewPath.getText().trim().equalsIgnoreCase(""))//$NON-NLS-1$
				{
					butAdd.setEnabled(false);
					return;
				}
				butAdd.setEnabled(true);
			}
		});
		// Paths are limited to 1024 characters; author names, further down, are limited to 200.
		textNewPath.setTextLimit(1024);

		butAdd = new Button(aGrp, SWT.NONE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_END);
		gridData.horizontalSpan = 2;
		butAdd.setLayoutData(gridData);
		butAdd.setText(Messages.getString("SecurityEditor.Add")); //$NON-NLS-1$
		boolean currentDefaultAdd;
		currentDefaultAdd = SuperODCPlugin.getInstance().getPreferenceStore().getDefaultBoolean("Security_Add"); //$NON-NLS-1$
		butAdd.setEnabled(currentDefaultAdd);
		butAdd.addSelectionListener(new AddPathListener(this));

		Label labelAuthor = new Label(aGrp, SWT.NONE);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 1;
		gridData.verticalSpan = 2;
		labelAuthor.setLayoutData(gridData);
		labelAuthor.setText(Messages.getString("SecurityEditor.AuthorListText")); //$NON-NLS-1$

		// Define area for List listAuthor
		listAuthor = new List(aGrp, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.verticalSpan = 2;
		gridData.horizontalSpan = 3;
		gridData.heightHint = 40;
		gridData.widthHint = 120;
		listAuthor.setLayoutData(gridData);
		listAuthor.setItems(options.AuthorList);
		listAuthor.addSelectionListener(new AuthorSelectedListener(this));

		butDeleteAuthor = new Button(aGrp, SWT.NONE);
		butDeleteAuthor.addSelectionListener(new DeleteAuthorListener(this));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_END);
		gridData.horizontalSpan = 2;
		gridData.verticalSpan = 2;
		butDeleteAuthor.setLayoutData(gridData);
		boolean currentDefaultDelete1;
		currentDefaultDelete1 = SuperODCPlugin.getInstance().getPreferenceStore().getDefaultBoolean("Security_Delete"); //$NON-NLS-1$
		butDeleteAuthor.setEnabled(currentDefaultDelete1);
		butDeleteAuthor.setText(Messages.getString("SecurityEditor.Delete")); //$NON-NLS-1$

		Label labelNewAuthor = new Label(aGrp, SWT.NONE);
		labelNewAuthor.setText(Messages.getString("SecurityEditor.NewAuthorText")); //$NON-NLS-1$

		textNewAuthor = new Text(aGrp, SWT.BORDER);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalSpan = 3;

		textNewAuthor.setLayoutData(gridData);
		textNewAuthor.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				if (textNewAuthor.getText().trim().equalsIgnoreCase(""))//$NON-NLS-1$
				{
					butAddAuthor.setEnabled(false);
					return;
				}
				butAddAuthor.setEnabled(true);
			}
		});
		textNewAuthor.setTextLimit(200);

		butAddAuthor = new Button(aGrp, SWT.NONE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_END);
		gridData.horizontalSpan = 2;
		butAddAuthor.setLayoutData(gridData);
		butAddAuthor.setText(Messages.getString("SecurityEditor.Add")); //$NON-NLS-1$
		boolean currentDefaultAdd1;
		currentDefaultAdd1 = SuperODCPlugin.getInstance().getPreferenceStore().getDefaultBoolean("Security_Add"); //$NON-NLS-1$
		butAddAuthor.setEnabled(currentDefaultAdd1);
		butAddAuthor.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The trimmed text is added only if it is non-blank and no existing entry equals
				// it exactly, so the comparison is case-sensitive. For example, with the list
				// holding "Ann", entering " Ann " does nothing, while "ann" is appended. The text
				// field keeps its contents after an add.
				String newText = textNewAuthor.getText().trim();
				if (newText.equalsIgnoreCase(""))//$NON-NLS-1$
				{
					butAddAuthor.setEnabled(false);
					return;
				}
				for (int i = 0; i < listAuthor.getItems().length; i++) {
					if (listAuthor.getItems()[i].equals(newText)) {
						return;
					}
				}
				listAuthor.add(newText);
			}
		});
		// Packing the parent lays out the new widgets before the composite is returned.
		topui.pack();
		return mainComposite;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.preference.PreferencePage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// The widgets must exist first, because the branches below disable them.
		super.createControl(parent);
		try {
			IWorkbenchWindow currentWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = currentWindow.getActivePage();
			IPerspectiveDescriptor perspective = page.getPerspective();
			String id = perspective.getId();
			// In this perspective the page becomes read-only: the combo is disabled, mode 0
			// disables every other control, and Defaults and Apply are turned off so that nothing
			// can be changed or written.
			if (id != null && id.equals("com.ibm.seditor.baseshell.seditorperspective"))//$NON-NLS-1$
			{
				comboOfficeBasic.setEnabled(false);
				enableControls(0);
				if (getDefaultsButton() != null)
					getDefaultsButton().setEnabled(false);
				if (getApplyButton() != null)
					getApplyButton().setEnabled(false);
			}
		}
		catch (Error e) {
			comboOfficeBasic.setEnabled(false);
			enableControls(0);
			if (getDefaultsButton() != null)
				getDefaultsButton().setEnabled(false);
			if (getApplyButton() != null)
				getApplyButton().setEnabled(false);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		mConfigSettings = new SODCConfigSettings();
	}

	/**
	 * Joins the list items with ";" and adds no separator after the last one. For example, items
	 * "a" and "b" give "a;b", and an empty list gives "".
	 */
	private String getSecureURL(List list) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.getItemCount(); i++) {
			buffer.append(list.getItem(i));
			if (i != list.getItemCount() - 1) {
				buffer.append(";");//$NON-NLS-1$
			}
		}
		return buffer.toString();
	}

	/**
	 * Same joining as getSecureURL, applied to a snapshot array, so that the snapshot and the
	 * widget contents can be compared as strings.
	 */
	private String getStringURL(String[] items) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			buffer.append(items[i]);
			if (i != items.length - 1) {
				buffer.append(";");//$NON-NLS-1$
			}
		}
		return buffer.toString();
	}

	/**
	 * Read the OOo configuration.
	 *
	 */
	protected Options readConfiguration() throws com.sun.star.uno.Exception {
		// Each read replaces the whole snapshot. If a later read throws, options stays non-null,
		// and the fields not yet read keep their defaults.
		options = new Options();

		SODCViewRoot root = new SODCViewRoot();
		// An updatable view of the Common node; the property paths below are resolved relative to
		// it.
		Object viewRoot = root.createUpdatableView("/org.openoffice.Office.Common");
		xHierarchicalProperties = (XHierarchicalPropertySet) UnoRuntime
				.queryInterface(XHierarchicalPropertySet.class, viewRoot);

		Object aPropertyResult = xHierarchicalProperties.getHierarchicalPropertyValue(aConfirmation);
		// Each value is cast to its expected type. A value of another type raises
		// ClassCastException, which is not com.sun.star.uno.Exception, so it escapes the callers'
		// catch blocks.
		options.Confirmation = ((Boolean) aPropertyResult).booleanValue();

		aPropertyResult = xHierarchicalProperties.getHierarchicalPropertyValue(aWarning);
		options.Warning = ((Boolean) aPropertyResult).booleanValue();

		aPropertyResult = xHierarchicalProperties.getHierarchicalPropertyValue(aOfficeBasic);
		options.OfficeBasic = ((Integer) aPropertyResult).intValue();
		// Negative values are clamped to 0, so -1 selects the first combo item. Values above 4 are
		// not clamped.
		if (options.OfficeBasic < 0)
			options.OfficeBasic = 0;

		aPropertyResult = xHierarchicalProperties.getHierarchicalPropertyValue(aSecureURL);

		options.SecureURL = ((String[]) aPropertyResult);
		for (int i = 0; i < options.SecureURL.length; i++) {
			String url = options.SecureURL[i];
			if (url.startsWith("file:///")) {
				try {
					options.SecureURL[i] = URLDecoder.decode(url);
				} catch (Exception e) {
				}
			}
		}

		aPropertyResult = xHierarchicalProperties.getHierarchicalPropertyValue("Security/Scripting/AuthorList"); //$NON-NLS-1$

		options.AuthorList = ((String[]) aPropertyResult);
		aPropertyResult = xHierarchicalProperties.getHierarchicalPropertyValue(aRbmac);
		options.Rbmac = ((Integer) aPropertyResult).intValue();

		((XComponent) UnoRuntime.queryInterface(XComponent.class, viewRoot)).dispose();

		// The view is disposed just before this return. options keeps the plain values and arrays
		// that were already taken from it.
		return (options);

	}

	/**
	 * Method Called when the OK button is clicked.
	 */
	public boolean performOk() {
		// null means nothing differs, so no changes are handed over and the configuration is not
		// read again.
		PropertyValue result[] = getDiffPreference();

		if (result != null) {
			mConfigSettings.ApplyChanges(result);
			// What the office keeps now is what the next Apply or OK compares against.
			try {
				readConfiguration();
			} catch (com.sun.star.uno.Exception e) {
				e.printStackTrace();
			}
		}
		// Returns the superclass result whether or not anything was applied.
		return super.performOk();
	}

	/**
	 * Set all controls to their default values
	 *
	 */
	protected void performDefaults() {
		// Defaults come from the plugin's preference store, not from the office configuration. The
		// path and author lists are left unchanged.
		IPreferenceStore store = SuperODCPlugin.getInstance().getPreferenceStore();

		boolean currentDefaultConfirmation = store.getDefaultBoolean("Security_Scripting_Confirmation"); //$NON-NLS-1$
		butConfirmation.setSelection(currentDefaultConfirmation);

		boolean currentDefaultShowWarning = store.getDefaultBoolean("Security_Scripting_Warning"); //$NON-NLS-1$
		butWarning.setSelection(currentDefaultShowWarning);

		boolean currentDefaultAdd = store.getDefaultBoolean("Security_Add"); //$NON-NLS-1$
		butAdd.setEnabled(currentDefaultAdd);

		boolean currentDefaultDelete = store.getDefaultBoolean("Security_Delete"); //$NON-NLS-1$
		butDelete.setEnabled(currentDefaultDelete);

		String currentDefaultNewPath = store.getDefaultString("Security_NewPath"); //$NON-NLS-1$
		// Setting the text fires the modify listener, which sets butAdd again from whether the
		// text is blank. That outcome overrides the Security_Add step above.
		textNewPath.setText(currentDefaultNewPath);

		int currentDefaultOfficeBasic = store.getDefaultInt("Security_Scripting_OfficeBasic"); //$NON-NLS-1$
		comboOfficeBasic.select(currentDefaultOfficeBasic);

		// Only modes 0 to 2 are handled. For defaults of 3 or 4, both check boxes keep their
		// previous enabled state. enableControls is not called here, so the lists and text fields
		// keep their current state.
		switch (currentDefaultOfficeBasic) {
		case 0:
			butConfirmation.setEnabled(false);
			butWarning.setEnabled(false);
			break;

		case 1:
			butConfirmation.setEnabled(true);
			butWarning.setEnabled(true);
			break;

		case 2:
			butConfirmation.setEnabled(false);
			butWarning.setEnabled(true);
			break;
		}

		// The superclass step runs last, after every widget has been reset.
		super.performDefaults();
	}

	private String getList(List list) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.getItemCount(); i++) {
			buffer.append(list.getItem(i));
			if (i != list.getItemCount() - 1) {
				buffer.append(";");//$NON-NLS-1$
			}
		}
		return buffer.toString();
	}

	/*
	 * Enables or disables the controls according to the macro run mode
	 * (the index selected in comboOfficeBasic, 0 to 4).
	 */
	final void enableControls(int mode) {
		// Modes: 0 disables everything; 1 enables the path controls and disables the author
		// controls; 2 does the reverse; 3 enables both; 4 enables both but disables Confirmation.
		// Unknown modes change nothing.
		switch (mode) {
		case 0:
			butAdd.setEnabled(false);
			butDelete.setEnabled(false);
			butDeleteAuthor.setEnabled(false);
			butDefault.setEnabled(false);
			butConfirmation.setEnabled(false);
			butWarning.setEnabled(false);
			butAddAuthor.setEnabled(false);
			textNewPath.setEnabled(false);
			textNewAuthor.setEnabled(false);
			listPath.setEnabled(false);
			listAuthor.setEnabled(false);
			break;

		case 1:
			butConfirmation.setEnabled(true);
			butWarning.setEnabled(true);
			textNewPath.setEnabled(true);
			listPath.setEnabled(true);
			butDefault.setEnabled(true);
			// Delete follows the current selection, so it stays disabled until a path is selected.
			if (listPath.getSelectionCount() != 0) {
				butDelete.setEnabled(true);
			} else {
				butDelete.setEnabled(false);
			}
			// The raw text length is tested here, without trimming, so a text of only spaces
			// enables Add, unlike in the modify listeners.
			if (textNewPath.getText().length() > 0) {
				butAdd.setEnabled(true);
			} else {
				butAdd.setEnabled(false);
			}

			// Author part
			butDeleteAuthor.setEnabled(false);
			butAddAuthor.setEnabled(false);
			textNewAuthor.setEnabled(false);
			listAuthor.setEnabled(false);
			break;

		// In mode 2 the path controls, including Default, are disabled, while the author controls
		// follow their selection and text.
		case 2:
			butConfirmation.setEnabled(true);
			butWarning.setEnabled(true);

			// Path part
			butAdd.setEnabled(false);
			butDelete.setEnabled(false);
			textNewPath.setEnabled(false);
			listPath.setEnabled(false);
			butDefault.setEnabled(false);

			// author part
			if (listAuthor.getSelectionCount() != 0) {
				butDeleteAuthor.setEnabled(true);
			} else {
				butDeleteAuthor.setEnabled(false);
			}
			textNewAuthor.setEnabled(true);
			listAuthor.setEnabled(true);
			if (textNewAuthor.getText().length() > 0) {
				butAddAuthor.setEnabled(true);
			} else {
				butAddAuthor.setEnabled(false);
			}
			break;

		case 3:
			butConfirmation.setEnabled(true);
			butWarning.setEnabled(true);

			// Path part
			textNewPath.setEnabled(true);
			listPath.setEnabled(true);
			if (listPath.getSelectionCount() != 0) {
				butDelete.setEnabled(true);
			} else {
				butDelete.setEnabled(false);
			}
			if (listAuthor.getSelectionCount() != 0) {
				butDeleteAuthor.setEnabled(true);
			} else {
				butDeleteAuthor.setEnabled(false);
			}
			if (textNewPath.getText().length() > 0) {
				butAdd.setEnabled(true);
			} else {
				butAdd.setEnabled(false);
			}

			// author part
			textNewAuthor.setEnabled(true);
			listAuthor.setEnabled(true);
			butDefault.setEnabled(true);

			if (textNewAuthor.getText().length() > 0) {
				butAddAuthor.setEnabled(true);
			} else {
				butAddAuthor.setEnabled(false);
			}
			break;

		// Mode 4 matches mode 3 except that Confirmation is disabled and Warning stays enabled.
		case 4:
			butConfirmation.setEnabled(false);
			butWarning.setEnabled(true);

			// Path part
			textNewPath.setEnabled(true);
			listPath.setEnabled(true);
			if (listPath.getSelectionCount() != 0) {
				butDelete.setEnabled(true);
			} else {
				butDelete.setEnabled(false);
			}
			if (listAuthor.getSelectionCount() != 0) {
				butDeleteAuthor.setEnabled(true);
			} else {
				butDeleteAuthor.setEnabled(false);
			}
			if (textNewPath.getText().length() > 0) {
				butAdd.setEnabled(true);
			} else {
				butAdd.setEnabled(false);
			}

			// Author part
			textNewAuthor.setEnabled(true);
			listAuthor.setEnabled(true);
			butDefault.setEnabled(true);
			if (textNewAuthor.getText().length() > 0) {
				butAddAuthor.setEnabled(true);
			} else {
				butAddAuthor.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * Compares each widget with the snapshot field it came from and collects one PropertyValue for
	 * each difference. For example, unchecking Warning and adding one path gives two entries:
	 * aWarning set to false, and aSecureURL set to the joined list.
	 */
	private PropertyValue[] getDiffPreference() {
		ArrayList result = new ArrayList();
		PropertyValue aPropertyValue = null;

		if (options.Confirmation != butConfirmation.getSelection()) {
			aPropertyValue = new PropertyValue();
			aPropertyValue.Name = aConfirmation;
			aPropertyValue.Value = new Boolean(butConfirmation.getSelection());
			result.add(aPropertyValue);
		}
		if (options.Warning != butWarning.getSelection()) {
			aPropertyValue = new PropertyValue();
			aPropertyValue.Name = aWarning;
			aPropertyValue.Value = new Boolean(butWarning.getSelection());
			result.add(aPropertyValue);
		}
		// The run mode is recovered as the position of the shown text in the combo items.
		if (options.OfficeBasic != comboOfficeBasic.indexOf(comboOfficeBasic.getText())) {
			aPropertyValue = new PropertyValue();
			aPropertyValue.Name = aOfficeBasic;
			aPropertyValue.Value = new Integer(comboOfficeBasic.indexOf(comboOfficeBasic.getText()));
			result.add(aPropertyValue);
		}
		// The lists are compared as ";"-joined strings, and the value sent is that single joined
		// string, not an array.
		if (!getStringURL(options.SecureURL).equals(getSecureURL(listPath))) {
			aPropertyValue = new PropertyValue();
			aPropertyValue.Name = aSecureURL;
			aPropertyValue.Value = getSecureURL(listPath);
			result.add(aPropertyValue);
		}

		if (!getStringURL(options.AuthorList).equals(getList(listAuthor))) {
			aPropertyValue = new PropertyValue();
			aPropertyValue.Name = aAuthorList;
			aPropertyValue.Value = getList(listAuthor);
			result.add(aPropertyValue);
		}

		// An empty result becomes null, which performOk treats as nothing to apply.
		if (result.size() == 0) {
			return null;
		}

		PropertyValue[] values = new PropertyValue[result.size()];
		// toArray returns Object[], so the elements are copied into a typed PropertyValue array.
		System.arraycopy(result.toArray(), 0, values, 0, values.length);
		return values;
	}

	/**
	 * Plain holder for the values read from the configuration. The arrays start empty, so they
	 * join to "" until they are read.
	 */
	public static class Options {
		public String[] SecureURL = new String[0];

		public boolean Confirmation;

		public boolean Warning;

		public int OfficeBasic;

		public String[] AuthorList = new String[0];

		public int Rbmac;
	}
}
