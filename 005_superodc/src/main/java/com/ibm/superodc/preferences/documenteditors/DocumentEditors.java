package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.postcfg.PostInstCfg;

import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Preference page for startup behaviour. The startup dialog section appears only when the active
 * perspective is the SEditor one; the preload section is always shown.
 */
public class DocumentEditors extends PreferencePage
		implements IWorkbenchPreferencePage {
	/**
	 * Each value is an index into displayRadios: 0 selects the first radio ("display") and 1 the
	 * second ("not display").
	 */
	private static final int DISPLAY_INITIAL_DLG = 0;
	private static final int NOT_DISPLAY_INITIAL_DLG = 0x01;
	// The count of Showing items must depend on the string Only for
	// Seditor.

	private boolean isSEditorWindow = false;
	private String DisplayInitialDialogKey = "DisplayInitialDialog"; //$NON-NLS-1$

	private String initialItemKey = "InitialItem"; //$NON-NLS-1$


	// there for seditor
	private String DISPLAY_INITIAL_DLG_CHECK_KEY = "InitialDialogCheck";

	private String preferenceInitialItemkey = "PrefInitialItem"; //$NON-NLS-1$

	private int DefaultDisplayOrNot = DISPLAY_INITIAL_DLG;

	private int DefaultInitialItem = 4;

	/**
	 * Used as an index into displayRadios, so a stored value other than 0 or 1 makes get() throw
	 * when the page is built.
	 */
	private int ishowInitialDlg = DISPLAY_INITIAL_DLG;

	/**
	 * Used as an index into sRadio, which holds five buttons, so the stored value must be 0 to 4.
	 * The default 4 selects the last entry, STR_STARTUP_PROMPT.
	 */
	private int ishowItem = 4;

	private String seditorPerspectiveId = "com.ibm.seditor.baseshell.seditorperspective"; //$NON-NLS-1$

	private int Margin = 10;

	// The UI descriptions
	private final String STR_STARTUP_DESC = "str.startup.desc"; //$NON-NLS-1$

	private final String STR_STARTUP_DISPLAY = "str.startup.display"; //$NON-NLS-1$

	private final String STR_STARTUP_NOTDISPLAY = "str.startup.notdisplay"; //$NON-NLS-1$

	private final String STR_STARTUP_SELECT = "str.startup.select"; //$NON-NLS-1$

	private final String STR_NEW_DOCUMENT = "str.new.document"; //$NON-NLS-1$

	private final String STR_NEW_SPREADSHEET = "str.new.spreadsheet"; //$NON-NLS-1$

	private final String STR_NEW_PRESENTATION = "str.new.presentation"; //$NON-NLS-1$

	private final String STR_NEW_PROJECT = "str.new.project"; //$NON-NLS-1$

	private final String STR_STARTUP_PROMPT = "str.startup.prompt"; //$NON-NLS-1$

	/**
	 * The order must match DISPLAY_INITIAL_DLG and NOT_DISPLAY_INITIAL_DLG, because the radio's
	 * position is the value that is saved.
	 */
	private String[] displayItemTexts = { STR_STARTUP_DISPLAY,
			STR_STARTUP_NOTDISPLAY };

	/**
	 * The position in this array is the saved item index, so reordering it changes what stored
	 * values mean.
	 */
	private String[] buttonTexts = { STR_NEW_DOCUMENT, STR_NEW_SPREADSHEET,
			STR_NEW_PRESENTATION, STR_NEW_PROJECT, STR_STARTUP_PROMPT };

	private Vector displayRadios = new Vector();

	private Vector sRadio = new Vector();

	// Preload options
	private Button butLaunch1 = null;
	private Button butLaunch2 = null;
	private Button butLaunch3 = null;
	/**
	 * The stored preload mode: 0 enables preload, 1 is the WMC startup option, and 2 disables
	 * preload.
	 */
	private int launchOption = 0;

	/**
	 * Creates the content for this page. When this method is called by the
	 * framework, the receiver should create its entire content and answer with
	 * that content which should be placed on top of the page's composite.
	 * 
	 * @param parent
	 *            The parent composite to put the content on.
	 */
	protected Control createContents(Composite parent) {
		// This is read before the controls are built so the radios start on the stored mode.
		// performOk also compares against it to detect a change.
		launchOption = SuperODCPlugin.getInstance().getPreferenceStore().getInt("Enable_preload"); //$NON-NLS-1$
		isSEditorWindow = isSEditorWorkbenchWindow();

		return initControls(parent);
	}

	/*
	 * 
	 * The check workbench is in SEditor
	 */
	private boolean isSEditorWorkbenchWindow() {
		// Check the perspective Id for SEditor
		boolean isSE = false;

		// This throws if there is no active window or page, or no open perspective.
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage().getPerspective().getId().equals(
						seditorPerspectiveId))
			isSE = true;

		return isSE;
	}

	/*
	 * From this function, initialize SEditor preferences UI
	 */
	private void initSEditorControls(Composite body) {

		// Load the initial value for item startup dialog
		String value = Messages.getInitialValue(DISPLAY_INITIAL_DLG_CHECK_KEY);
		// An empty value means the SEditor-specific key was never stored, so this falls back to
		// the shared key.
		if (value.equals("")) //$NON-NLS-1$
			value = Messages.getInitialValue(DisplayInitialDialogKey);
		String valueItem = Messages.getInitialValue(preferenceInitialItemkey);

		if (!value.equals("")) //$NON-NLS-1$
		{
			try {
				// A value that does not parse keeps the field default. A value that parses but is
				// out of range is not rejected.
				ishowInitialDlg = Integer.parseInt(value);
			} catch (NumberFormatException ne) {
			}
		}

		if (!valueItem.equals("")) //$NON-NLS-1$
		{
			try {
				ishowItem = Integer.parseInt(valueItem);
			} catch (NumberFormatException ne) {
			}
		}

		// 2. build display check area
		Label _desc = new Label(body, SWT.NONE);
		GridData data = new GridData();
		data.verticalAlignment = 8;
		_desc.setText(Messages.getString(STR_STARTUP_DESC));
		_desc.setLayoutData(data);

		Composite _checkComposite = new Composite(body, SWT.NONE);
		GridLayout _layout = new GridLayout();
		_layout.numColumns = 1;
		_checkComposite.setLayout(_layout);

		Button _button;

		for (int i = 0; i < displayItemTexts.length; i++) {
			_button = new Button(_checkComposite, SWT.RADIO);
			_button.setText(Messages.getString(displayItemTexts[i]));
			displayRadios.add(_button);
		}

		((Button) displayRadios.get(0)).addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e) {
				for(int i=0;i<sRadio.size();i++)
					 ((Button)sRadio.get(i)).setEnabled(false);	
			
				
			}

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}	
		});
		
		((Button) displayRadios.get(1)).addSelectionListener(new SelectionListener(){


				/* (non-Javadoc)
				 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				public void widgetDefaultSelected(SelectionEvent e) {
					
				}

				/* (non-Javadoc)
				 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				public void widgetSelected(SelectionEvent e) {
					for(int i=0;i<sRadio.size();i++)
					 ((Button)sRadio.get(i)).setEnabled(true);		
				}	
			});	
		
		// Set the user's preference
		((Button) displayRadios.get(ishowInitialDlg)).setSelection(true);

		// 3. build the space field
		Label _space = new Label(body, SWT.NONE);
		GridData _data = new GridData();
		_data.heightHint = Margin;
		_space.setLayoutData(_data);

		// 4. Build the item selection area
		Label _itemdesc = new Label(body, SWT.NONE);
		_itemdesc.setText(Messages.getString(STR_STARTUP_SELECT));
		GridData _itemData = new GridData();
		_itemData.horizontalIndent = Margin;
		_itemdesc.setLayoutData(_itemData);

		Composite _itemComposite = new Composite(body, SWT.NONE);
		GridLayout _itemLayout = new GridLayout();
		_itemLayout.numColumns = 1;
		_itemComposite.setLayout(_itemLayout);

		for (int i = 0; i < buttonTexts.length; i++) {
			_button = new Button(_itemComposite, SWT.RADIO);
			_button.setText(Messages.getString(buttonTexts[i]));
			_itemData = new GridData();
			_itemData.horizontalIndent = Margin;
			_button.setLayoutData(_itemData);
			sRadio.add(_button);
		}

		// Select the User's preference
		((Button) sRadio.get(ishowItem)).setSelection(true);
		// This matches the listener state at load time, because setSelection does not fire the
		// selection listeners.
		if(ishowInitialDlg ==DISPLAY_INITIAL_DLG)
		{
			for(int i=0;i<sRadio.size();i++)
				 ((Button)sRadio.get(i)).setEnabled(false);	
		}
		
		//	5. build the space field
		Label _space2 = new Label(body,SWT.NONE);
		GridData _data2 = new GridData();
		_data2.heightHint = 4*Margin;
		_space2.setLayoutData(_data2);				
	}
	
	private Control initControls(Composite parent) 
	{
		// First create the small container that does nothing but hold the
		// whole preferences page together.
		Composite body = new Composite(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		body.setLayoutData(data);

		GridLayout bodyLayout = new GridLayout();
		bodyLayout.numColumns = 1;
		body.setLayout(bodyLayout);
		
		// The SEditor section is added only in that perspective. displayRadios and sRadio stay
		// empty otherwise, and performOk and performDefaults skip them.
		if (isSEditorWindow)
		{
			//Initialize the layout of the page.
			initSEditorControls(body);			
		}

		// Enable_Preload Option
		Label infoLabel = new Label(body, SWT.NONE);
		infoLabel.setText(Messages
				.getString("DocumentEditors.DialogDescription")); //$NON-NLS-1$
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 1;
		infoLabel.setLayoutData(gridData);
		
		butLaunch1 = new Button(body, SWT.RADIO);
		butLaunch1.setText(Messages
				.getString("DocumentEditors.EnablePreload")); //$NON-NLS-1$
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 3;
		butLaunch1.setLayoutData(gridData);
		butLaunch1.setSelection(launchOption == 0);
		 
//		 WMC startup option
		butLaunch2 = new Button(body, SWT.RADIO);
		butLaunch2.setText(Messages
				.getString("DocumentEditors.WMCStartupOption")); //$NON-NLS-1$
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 3;
		butLaunch2.setLayoutData(gridData);
		butLaunch2.setSelection(launchOption == 1);

		
//		 No preload option
		butLaunch3 = new Button(body, SWT.RADIO);
		butLaunch3.setText(Messages
				.getString("DocumentEditors.NotPreloadOption")); //$NON-NLS-1$
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 3;
		butLaunch3.setLayoutData(gridData);
		butLaunch3.setSelection(launchOption == 2);
		
	

		parent.pack();
		return body;
		
	}
	
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) 
	{
	}
	
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	public boolean performOk() 
	{
		// The display choice is written under both DisplayInitialDialogKey and the
		// SEditor-specific key, so both readers stay in sync.
		if (isSEditorWindow)
		{
			// Save the new value to preference store
			for (int i = 0; i < displayRadios.size(); i++)
				if (((Button) displayRadios.get(i)).getSelection())
					ishowInitialDlg = i;

			for (int i = 0; i < sRadio.size(); i++)
				if (((Button) sRadio.get(i)).getSelection())
					ishowItem = i;

			Messages.setInitialValue(
					new String[] { DisplayInitialDialogKey,
							preferenceInitialItemkey,
							DISPLAY_INITIAL_DLG_CHECK_KEY },
					new String[] { String.valueOf(ishowInitialDlg),
							String.valueOf(ishowItem),
							String.valueOf(ishowInitialDlg) });
		}

		// Each radio overrides the previous result in turn. If none is selected, the stored
		// launchOption is kept and nothing is written.
		int newLaunch = butLaunch1.getSelection()?0:launchOption;
		newLaunch = butLaunch2.getSelection()?1:newLaunch;
		newLaunch = butLaunch3.getSelection()?2:newLaunch;
			
		// Post-install configuration runs only when the mode actually changed. Modes 0 and 1 both
		// count as preload on; mode 2 is off.
		if(newLaunch != launchOption ){
			SuperODCPlugin.getInstance().getPreferenceStore().setValue("Enable_preload", newLaunch); //$NON-NLS-1$
			PostInstCfg config = new PostInstCfg();
			config.init();
			config.setPreload(newLaunch == 0 || newLaunch ==1);
			launchOption = newLaunch;
		}

		return super.performOk();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults() {

		if (isSEditorWindow)
		{
			// Set the initial value
			for (int i = 0; i < displayRadios.size(); i++) {
				if (i == DefaultDisplayOrNot)
					((Button) displayRadios.get(i)).setSelection(true);
				else
					((Button) displayRadios.get(i)).setSelection(false);
			}

			for (int i = 0; i < sRadio.size(); i++) {
				if (i == DefaultInitialItem)
					((Button) sRadio.get(i)).setSelection(true);
				else
					((Button) sRadio.get(i)).setSelection(false);
				((Button) sRadio.get(i)).setEnabled(false);
			}
		}
		
		// This local shadows the field, so launchOption still holds the stored value and performOk
		// compares against that.
		int launchOption = SuperODCPlugin.getInstance().getPreferenceStore().getDefaultInt("Enable_preload"); //$NON-NLS-1$
		butLaunch1.setSelection(launchOption == 0);
		butLaunch2.setSelection(launchOption == 1);
		butLaunch3.setSelection(launchOption == 2);

		super.performDefaults();
	}

	
}
