/*
 * Presents the office's external programs for FTP, HTTP and HTTPS links as editable paths, each
 * with a Browse button. The workbench calls init, which creates the settings writer, before
 * createContents; initControls then calls readConfiguration, which fills options from an office
 * configuration view, and the text fields start from options. On OK, getDiffPreference compares
 * each field with options, only changed entries are passed to mConfigSettings, and the
 * configuration is read again so that options matches what was stored. Defaults only refill the
 * fields from the plugin's preference store; nothing is written until OK.
 */
package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.SODCViewRoot;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XHierarchicalPropertySet;
import com.sun.star.container.XHierarchicalNameAccess;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;

import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The preferences page for the external programs used to open links.
 */
public class ExternalProgramEditor extends PreferencePage implements
		IWorkbenchPreferencePage
{
	
	// Data types
	private Options options;
	/**
	 * Created in init and used only by performOk to write changed entries, so init must run before
	 * OK is pressed.
	 */
	private SODCConfigSettings mConfigSettings;


	// Config paths
	private final String aFtp = "ExternalApps/ftp"; //$NON-NLS-1$
	/**
	 * These paths become the Name of each PropertyValue built in getDiffPreference, one per
	 * protocol, e.g. "ExternalApps/http" when only the HTTP field was edited.
	 */
	private final String aHttps = "ExternalApps/https"; //$NON-NLS-1$
	private final String aHttp = "ExternalApps/http"; //$NON-NLS-1$

	
	// Objects for holding intermediate options
	Text textFtp;
	Text textHttps;
	Text textHttp;
	
	/**
	 * Set on each readConfiguration call from the same view that is disposed at the end of that
	 * call.
	 */
	private XHierarchicalPropertySet xHierarchicalProperties;

	private Object xViewRoot;

	/**
	 * Builds the whole page from initControls, which also does the first configuration read.
	 */
	protected Control createContents(Composite parent)
	{
		return initControls(parent);
	}
	
	/**
	 * The configuration must be read before the text fields are built, because each field's
	 * initial text comes from options.
	 */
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
		
		// Initialize the layout of the page.
		// 4. read in all the required configuration settings
		
		try {

			// If this throws, the exception is printed and told, the fields not read stay empty
			// and the page takes no input.
			readConfiguration();
			
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
			setErrorMessage(Messages.getString("Editor.ReadFailed"));
			parent.setEnabled(false);
		}


		// 5. build the leading space field
		new Label(body, SWT.NONE);

		Label infoLabel = new Label(body, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 3;
		infoLabel.setLayoutData(gridData);
		infoLabel.setText(Messages
				.getString("ExternalProgramEditor.Description")); //$NON-NLS-1$
		
		//6. build the space field
		Label space1 = new Label(body,SWT.NONE);
		GridData _data3 = new GridData();
		_data3.horizontalSpan = 3;
		space1.setLayoutData(_data3);
		
		//7. Build the group area
		Group group = new Group(body,SWT.NONE);
		group.setForeground(Display.getCurrent().getSystemColor(
		SWT.COLOR_BLUE));
		group.setText(Messages
				.getString("ExternalProgramEditor.OpenLinksUsing")); //$NON-NLS-1$
		GridData _groupData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(_groupData);
		GridLayout gLayout = new GridLayout();
		gLayout.makeColumnsEqualWidth = true;
		// Five equal columns hold one protocol per row: a label in one column, a text field
		// spanning three, and a Browse button in the last.
		gLayout.numColumns = 5;
		group.setLayout(gLayout);
		
		//7.1  label http:
		Label _http = new Label(group,SWT.NONE);
		_http.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		_http.setText("HTTP:");
		
		// 7.2 text http:
		textHttp = new Text(group,SWT.BORDER);
		GridData httpData = new GridData(GridData.FILL_HORIZONTAL);
		httpData.horizontalSpan = 3;
		textHttp.setLayoutData(httpData);		
		// options is never null here, since readConfiguration creates it before any call that can
		// throw; after a failed read its fields hold the empty strings from Options.
		textHttp.setText(options.Http);
		
		// 7.3 Browse http
		Button httpButton = new Button(group,SWT.NONE);
		httpButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		httpButton.setText(Messages
				.getString("ExternalProgramEditor.Browse")); //$NON-NLS-1$
		httpButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// A file chooser fills the field with the program chosen. Cancelling returns null
				// and leaves the text unchanged.
				FileDialog dExe = new FileDialog(group.getShell(),SWT.OPEN);
				dExe.setText("Http");
				String selected = dExe.open();
				if(selected == null)
					return;
				
				textHttp.setText(selected);
				return ;
			}
		});
		
		Label _https = new Label(group,SWT.NONE);
		_https.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		_https.setText("HTTPS:");
		
		// 7.4 text https:
		textHttps = new Text(group,SWT.BORDER);
		GridData httpsData = new GridData(GridData.FILL_HORIZONTAL);
		httpsData.horizontalSpan = 3;
		textHttps.setLayoutData(httpsData);
		textHttps.setText(options.Https);
		
		// 7.5 Browse https
		Button httpsButton = new Button(group,SWT.NONE);
		httpsButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		httpsButton.setText(Messages
				.getString("ExternalProgramEditor.Browse")); //$NON-NLS-1$
		httpsButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				FileDialog dExe = new FileDialog(group.getShell(),SWT.OPEN);
				dExe.setText("Https");
				String selected = dExe.open();
				if(selected == null)
					return;
				
				textHttps.setText(selected);
				return ;
			}
		});		
		
		Label _ftp = new Label(group,SWT.NONE);
		_ftp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		_ftp.setText("FTP:");
		
		// 7.6 text ftp:
		textFtp = new Text(group,SWT.BORDER);
		GridData ftpData = new GridData(GridData.FILL_HORIZONTAL);
		ftpData.horizontalSpan = 3;
		textFtp.setLayoutData(ftpData);
		textFtp.setText(options.Ftp);	
		
		// 7.7 Browse ftp
		Button ftpButton = new Button(group,SWT.NONE);
		ftpButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		ftpButton.setText(Messages
				.getString("ExternalProgramEditor.Browse")); //$NON-NLS-1$
		ftpButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				FileDialog dExe = new FileDialog(group.getShell(),SWT.OPEN);
				dExe.setText("FTP");
				String selected = dExe.open();
				if(selected == null)
					return;
				
				textFtp.setText(selected);
				return ;
			}
		});
		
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
		// The workbench calls this before createContents, so mConfigSettings exists by the time OK
		// can be pressed.
		mConfigSettings = new SODCConfigSettings();
	}
	
	/**
	 * Opens an updatable view on the ExternalApps configuration node, reads the three entries into
	 * a new Options, and disposes the view before returning. The new Options replaces the field
	 * first, so performOk calling this again resets the baseline that getDiffPreference compares
	 * against.
	 */
	protected Options readConfiguration() throws com.sun.star.uno.Exception
	{
		options = new Options();
		
		Object viewRoot = new SODCViewRoot().createUpdatableView("/org.openoffice.Office.Common/ExternalApps");

        xHierarchicalProperties = (XHierarchicalPropertySet)UnoRuntime.queryInterface(
        		XHierarchicalPropertySet.class, viewRoot);

        XHierarchicalNameAccess xHierarchicalNameAccess = (XHierarchicalNameAccess)UnoRuntime.queryInterface(
        		XHierarchicalNameAccess.class, viewRoot);
		/*
		 * read the configs
		 */
        Object value ;
		// Each entry is looked up by name first; only when that yields null is it read as a
		// property value through the same view.
		value = xHierarchicalNameAccess.getByHierarchicalName("ftp");
        if (((String)value)==null) {
        	value = xHierarchicalProperties.getHierarchicalPropertyValue("ftp");
        }
        options.Ftp = (String)value;
        
        value = xHierarchicalNameAccess.getByHierarchicalName("http");
        if (((String)value)==null) {
        	value = xHierarchicalProperties.getHierarchicalPropertyValue("http");
        }
        options.Http = (String)value;
        
        value = xHierarchicalNameAccess.getByHierarchicalName("https");
        if (((String)value)==null) {
        	value = xHierarchicalProperties.getHierarchicalPropertyValue("https");
        }
        // The view is disposed after the last read, so the values are kept only in options.
        options.Https = (String)value;
		((XComponent) UnoRuntime.queryInterface(
				XComponent.class, viewRoot)).dispose();
		 
		return options;
	 
	}

	/**
	 * When nothing was edited getDiffPreference returns null, so no write and no re-read take
	 * place.
	 */
	public boolean performOk()
	{
		 PropertyValue[] diffs = getDiffPreference();
		 if(diffs != null) {
			 // Only the entries whose text differs from options are passed, for example a single
			 // HTTP entry when only that field changed.
			 mConfigSettings.ApplyChanges(diffs);
			 // What the office keeps now is what the next Apply or OK compares against.
			 try {
				 readConfiguration();
			 } catch (com.sun.star.uno.Exception e) {
				 e.printStackTrace();
			 }
		 }
		return super.performOk();
	}

	/**
	 * The defaults come from the plugin's preference store under keys such as "ExternalApps_ftp",
	 * not from the office configuration. They only replace the field texts; performOk later treats
	 * them as edits if they differ from options.
	 */
	protected void performDefaults()
	{
		IPreferenceStore store =SuperODCPlugin.getInstance().getPreferenceStore();
		String initValue = store.getDefaultString("ExternalApps_ftp"); //$NON-NLS-1$
		textFtp.setText(initValue);
		
		initValue = store.getDefaultString("ExternalApps_https"); //$NON-NLS-1$
		textHttps.setText(initValue);
		
		initValue = store.getDefaultString("ExternalApps_http"); //$NON-NLS-1$
		textHttp.setText(initValue);
		super.performDefaults();
	}
	/*
	 * Returns the values which are different from the current options
	 */
	private PropertyValue[] getDiffPreference()
	{
		 // Checks the fields in the order FTP, HTTP, HTTPS, so the result keeps that order minus
		 // any unchanged entry. The text is compared with equals against the values last read, so
		 // an identical text yields no entry.
		 ArrayList changes = new ArrayList();
		 PropertyValue[] propertiesArray = null;
		  PropertyValue pv = null;
		  /*
		   * Check ftp first
		   */
		  if(! textFtp.getText().equals(options.Ftp))
		  {
			  pv = new PropertyValue();
			  pv.Name = aFtp;
			  pv.Value = textFtp.getText();
			  changes.add(pv);
		  }
		  
		  if(! textHttp.getText().equals(options.Http))
		  {
			  pv = new PropertyValue();
			  pv.Name = aHttp;
			  pv.Value = textHttp.getText();
			  changes.add(pv);
		  }	
		  
		  if(! textHttps.getText().equals(options.Https))
		  {
			  pv = new PropertyValue();
			  pv.Name = aHttps;
			  pv.Value = textHttps.getText();
			  changes.add(pv);
		  }
		  
		  // Null rather than an empty array tells performOk there is nothing to apply.
		  if (changes.size()==0) return null;
		  propertiesArray = new PropertyValue[changes.size()];
	      // The untyped list's Object array is copied element by element into a PropertyValue
	      // array, because toArray without an argument cannot return that type.
	      System.arraycopy(changes.toArray(), 0, propertiesArray, 0, propertiesArray.length);
	      return propertiesArray;
	}

	/*
	 * Options is a class used to hold all the options in the preferences
	 * page.
	 */
	public static class Options
	{
		/**
		 * The empty defaults are what the fields show when the configuration read fails before a
		 * value is assigned.
		 */
		public String Ftp = "";
		public String Https = "";
		public String Http = "";
	}

	
}
