/*
 * Edits the twelve default chart series colors kept in the office's Chart configuration.
 * createDialogArea fills a table with one row per series, and each row carries its color as a Long
 * in its data. The table and a ColorChooser are linked both ways: selecting a row moves the
 * chooser to that color, and picking in the chooser repaints the selected row and replaces its
 * Long. Restore Defaults asks the configuration for the default series and rewrites every row, OK
 * writes all twelve row values back through SODCConfigSettings, and Cancel writes nothing.
 */
package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.internal.core.SODCViewRoot;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XHierarchicalPropertySet;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ChartColorDialog extends Dialog {

	private Table chartColorTable;

	/**
	 * The same twelve rows as the table, indexed by series; readDefaultConfiguration repaints them
	 * through this array.
	 */
	private TableItem[] chartColorList;

	private ColorChooser colorTable;

	private Label clrName;

	/**
	 * Colors as longs from the last read of the stored or default series, one per row.
	 */
	private long [] values; 

	public ChartColorDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Read as a single long[] for all series; writes append the series index to it, giving
	 * DefaultColor/Series0 up to DefaultColor/Series11.
	 */
	private String chartSeries = "DefaultColor/Series";
	private String GetDefaultChartColorSeries = "SODCConfig::GetDefaultChartColorSeries";

	private SODCConfigSettings mConfigSettings;

	/**
	 * Id of the Restore Defaults button, taken from the client id range so it stays apart from
	 * JFace's OK and Cancel ids.
	 */
	protected static final int APPLY_ID = IDialogConstants.CLIENT_ID + 1;

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.getString("ChartColorDialog.DialogTitle")); //$NON-NLS-1$		
	}

	protected Control createDialogArea (Composite parent) {

		Composite c1 = ((Composite)super.createDialogArea(parent));

		Composite c2 = new Composite (c1, SWT.NONE);
		FormLayout fl = new FormLayout();
		c2.setLayout (fl);

		int selectedItem = 0;
		
		// Created before the table is filled, because the read-failure path below reaches
		// readDefaultConfiguration, which needs it.
		mConfigSettings = new SODCConfigSettings();

		// When the chooser's index changes, the name label follows it, and the selected row, if
		// any, gets a new swatch and a new Long.
		IndexChangeListener changeListener = new IndexChangeListener() {
			public void changeIndex(String tabDisplayName, int index) {
				clrName.setText(SODCColorTable.getColorTable().getNameByIndex(index));
				// try to set the color to the selected item if there is one
				Table table = chartColorTable;
				if (table.getSelectionCount() == 1) {
					TableItem item = table.getSelection()[0];
					// The old swatch is disposed before it is replaced, since an SWT image holds
					// native resources until it is disposed.
					item.getImage().dispose();
					Image im = new Image (null, 20, 10);
					GC gc = new GC (im);
					gc.setBackground (SODCColorTable.getColorTable().getColorByIndex(index));
					gc.fillRectangle (0, 0, 20, 20);
					gc.dispose();
					item.setImage (im);
					// OK saves the row's Long, so a chooser pick becomes the series color only
					// through this line.
					item.setData (new Long(SODCColorTable.getColorTable().indexToLong(index)));
				}
			}
		};

		Label labelPreview;
		labelPreview = new Label(c2, SWT.NONE);
		// The description spans the top 48 pixels, 5 pixels from the left edge and 37 pixels from
		// the right edge; the other controls hang off it.
		FormData fd = new FormData();
		fd.bottom = new FormAttachment (0, 48);
		fd.right = new FormAttachment (100, -37);
		fd.top = new FormAttachment (0, 0);
		fd.left = new FormAttachment (0, 5);
		labelPreview.setLayoutData (fd);
		labelPreview.setText (Messages.getString("ChartColorDialog.DialogDescription"));//$NON-NLS-1$

		chartColorTable = new Table (c2, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		fd = new FormData();
		fd.bottom = new FormAttachment (0, 255);
		fd.right = new FormAttachment (0, 125);
		fd.top = new FormAttachment (labelPreview, 5, SWT.BOTTOM);
		fd.left = new FormAttachment (labelPreview, 0, SWT.LEFT);
		chartColorTable.setLayoutData (fd);
		chartColorTable.setLinesVisible (false);
		chartColorTable.setHeaderVisible (false);
		chartColorTable.setSelection(selectedItem);

		try {
			readConfiguration();
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
			// The user is told, and the rows take the office's default colors, as Restore Defaults
			// gives them, so the dialog still has its twelve rows.
			MessageDialog.openError(parent.getShell(), Messages.getString("ChartColorDialog.DialogTitle"), //$NON-NLS-1$
					Messages.getString("ChartColorDialog.ReadFailed")); //$NON-NLS-1$
			// No row is selected yet, because row 0 is selected only below, so the chooser and
			// name label refresh at the end of readDefaultConfiguration is skipped; those widgets
			// do not exist until later.
			chartColorList = new TableItem[12];
			for (int istep = 0; istep < 12; istep++) {
				chartColorList[istep] = newColorListItem(istep, SODCColorTable.getColorTable().longToColor(0));
			}
			applyPressed();
		}

		// Selecting row 0 before the chooser is built lets the chooser and name label start on the
		// first series' color.
		chartColorTable.setSelection(0); //select 1st item

		chartColorTable.addMouseListener (new MouseAdapter () {
			public void mouseDown (MouseEvent e) {
			}
		}); //chartColorTable.addMouseListener

		chartColorTable.addSelectionListener(new SelectionListener() {
			// Maps the selected row's Long back to a chooser index, so the chooser and name label
			// show that series' color; this relies on every row's data being a Long.
			public void widgetSelected(SelectionEvent e) {

				TableItem[] selArr = chartColorTable.getSelection();
				if (selArr.length == 1) {
					TableItem selItem = selArr[0]; //consider only 1st item
					int idx = SODCColorTable.getColorTable().getIndexbyLong((Long)selItem.getData());	
					colorTable.setSelection(idx);
					colorTable.redraw();
					clrName.setText(SODCColorTable.getColorTable().getNameByIndex(idx));
				}
			}
			public void widgetDefaultSelected(SelectionEvent se) {

			}
		});

		Composite c3;
		c3 = new Composite(c2, SWT.BORDER);
		// The chooser's frame sits 50 pixels right of the table, runs from under the description
		// to 20 pixels above the table's bottom, and leaves room below for the name label.
		fd = new FormData();
		fd.bottom = new FormAttachment (chartColorTable, -20, SWT.BOTTOM);
		fd.right = new FormAttachment (labelPreview, -10, SWT.RIGHT);
		fd.top = new FormAttachment (labelPreview, 5, SWT.BOTTOM);
		fd.left = new FormAttachment (chartColorTable, 50, SWT.RIGHT);
		c3.setLayoutData (fd);
		fl = new FormLayout();
		c3.setLayout (fl);

		colorTable = new ColorChooser (c3, SWT.BORDER);
		// The table holds its twelve rows, read or the defaults, and row 0 is selected above.
		selectedItem = SODCColorTable.getColorTable().getIndexbyLong((Long)(chartColorTable.getSelection()[0].getData()));
		String colorName = SODCColorTable.getColorTable().getNameByIndex(selectedItem);
		colorTable.setSelection(selectedItem);
		colorTable.redraw();

		colorTable.setIndexChangeListener(changeListener);

		clrName = new Label(c2, SWT.CENTER | SWT.BORDER);
		fd = new FormData();
		fd.bottom = new FormAttachment (100, -5);
		fd.right = new FormAttachment (c3, 0, SWT.RIGHT);
		fd.top = new FormAttachment (c3, 5, SWT.BOTTOM);
		fd.left = new FormAttachment (c3, 0, SWT.LEFT);
		clrName.setLayoutData (fd);
		clrName.setText (SODCColorTable.getColorTable().getNameByIndex(selectedItem));

		// Tab from the chooser moves focus to Restore Defaults, and Shift+Tab moves it back to the
		// table; the test is for Shift alone, so Shift held with another modifier also goes to the
		// button.
		colorTable.addTabKeyListener(new Listener () {
			public void handleEvent(Event event) {
				if (event.keyCode == SWT.TAB) {
					if (event.stateMask == SWT.SHIFT) {
						chartColorTable.forceFocus();
					} else {
						getButton (ChartColorDialog.APPLY_ID).forceFocus();
					} //(event.state.. == SWT.SHIFT
				} //event.keyCode == SWT.TAB
			}
		});

		return c1;
	}

	/**
	 * Restore Defaults only refreshes the rows from the office defaults, and nothing is stored
	 * until OK; a UNO failure while fetching the defaults leaves the rows as they were.
	 */
	protected void applyPressed() {
		try {
			readDefaultConfiguration();
		} catch (com.sun.star.uno.Exception e) {

		}
	}

	/**
	 * Writes the twelve rows before super.okPressed closes the dialog; the dialog closes even when
	 * the write throws a UNO exception.
	 */
	protected void okPressed() {
		try {
			setConfiguration();
		} catch (com.sun.star.uno.Exception e) {
		}

		super.okPressed();
	}

	/**
	 * JFace's own buttonPressed acts only on OK and Cancel, so Restore Defaults leaves the dialog
	 * open.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == APPLY_ID) {
			applyPressed();
		} 
		super.buttonPressed(buttonId);
	}

	protected Control createButtonBar(Composite parent) {

		// Restore Defaults gets its own right-aligned composite and OK and Cancel share a second
		// one; the parent itself is returned as the bar.
		Composite c4 = new Composite(parent, SWT.NONE);
		c4.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		GridLayout grd = new GridLayout();
		grd.makeColumnsEqualWidth = true;
		grd.marginWidth = 54;
		c4.setLayout(grd);

		super.createButton(c4, ChartColorDialog.APPLY_ID, Messages.getString("ApplyDialog.RestoreDefault"), false); //$NON-NLS-1$		
		// and create "OK" and "Cancel" buttons
		Composite c2 = new Composite(parent, SWT.NONE);
		c2.setLayoutData (new GridData (GridData.HORIZONTAL_ALIGN_END));

		grd = new GridLayout();
		grd.marginWidth = 51;
		c2.setLayout(grd);

		super.createButton(c2, IDialogConstants.OK_ID, Messages.getString("ApplyDialog.OK"), true); //$NON-NLS-1$		
		super.createButton(c2, IDialogConstants.CANCEL_ID, Messages.getString("ApplyDialog.Cancel"), false); //$NON-NLS-1$		

		return parent;
	}

	//Setting LayoutData for created Buttons 
	protected void setButtonLayoutData(Button button) {
		// createButton stores each button's id as an Integer in its data, which is how Restore
		// Defaults is told apart here; OK and Cancel get a fixed width of 120 pixels.
		GridData spd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		if (((Integer)(button.getData())).intValue() == ChartColorDialog.APPLY_ID) {
			spd.horizontalSpan = 2;	
		} else {
			spd.widthHint = 120;	
			spd.horizontalSpan = 1;	
		}
		button.setLayoutData(spd);
	}

	/**
	 * Inserts a row at position idx with a 20 by 10 swatch and the DataSeries text plus idx+1, so
	 * row 0 reads as series 1. The stored Long comes from converting the color back with
	 * ColorToLong, not from a long the caller passed.
	 */
	protected TableItem newColorListItem (int idx, Color color) {
		Image img = new Image (null, 20, 10);
		GC gc = new GC (img);
		gc.setBackground(color);
		gc.fillRectangle(0, 0, 20, 10);
		gc.dispose();
		TableItem item = new TableItem (chartColorTable, SWT.NONE, idx);
		item.setImage (img);

		String number = Integer.toString(idx+1);
		item.setText (Messages.getString("ChartColorDialog.DataSeries") + number); //$NON-NLS-1$		
		long selected = SODCColorTable.getColorTable().ColorToLong(color);
		item.setData (new Long(selected));
		return item;
	}

	/**
	 * Opens an updatable view on the Chart configuration, reads the series as a long[] that must
	 * hold at least twelve entries, builds the twelve rows from it, and then disposes the view. A
	 * UNO exception before the loop leaves the table without rows, and the caller's catch then
	 * supplies them.
	 */
	protected void readConfiguration() throws com.sun.star.uno.Exception {

		Object rootOfficeViews;
		XHierarchicalPropertySet hierarchicalPropertySetConfigurationView;

		SODCViewRoot configurationProviderAtSODCRoot = new SODCViewRoot();
		rootOfficeViews = configurationProviderAtSODCRoot.createUpdatableView("/org.openoffice.Office.Chart/"); //$NON-NLS-1$
		hierarchicalPropertySetConfigurationView = (XHierarchicalPropertySet)UnoRuntime.queryInterface(XHierarchicalPropertySet.class, rootOfficeViews);

		Object value;
		value = hierarchicalPropertySetConfigurationView.getHierarchicalPropertyValue(chartSeries);

		this.values = new long[12];
		this.values = ((long[])value);

		chartColorList = new TableItem[12];
		for (int istep=0; istep < 12; istep++) {
			chartColorList[istep] = newColorListItem(istep, SODCColorTable.getColorTable().longToColor(this.values[istep]));
		}

		XComponent xComp = (XComponent)UnoRuntime.queryInterface(XComponent.class, rootOfficeViews);
		xComp.dispose();
	}

	/**
	 * Each row's Long is sent as a PropertyValue named by its series; for example, row 3, shown as
	 * series 4, becomes DefaultColor/Series3. All twelve values go to ApplyChanges in one call.
	 */
	protected  void setConfiguration() throws com.sun.star.uno.Exception {

		Object rootOfficeViews;
		XHierarchicalPropertySet hierarchicalPropertySetConfigurationView;

		SODCViewRoot configurationProviderAtSODCRoot = new SODCViewRoot();
		rootOfficeViews = configurationProviderAtSODCRoot.createUpdatableView("/org.openoffice.Office.Chart/"); //$NON-NLS-1$
		hierarchicalPropertySetConfigurationView = (XHierarchicalPropertySet)UnoRuntime.queryInterface(XHierarchicalPropertySet.class, rootOfficeViews);

		PropertyValue[] propValues;
		propValues = new PropertyValue[12];
		long[] colorLong;
		colorLong = new long[12];

		for (int istep=0; istep < 12; istep++) {
			long colorData = ((Long)(chartColorTable.getItem(istep).getData())).longValue();

			propValues[istep] = new PropertyValue();
			propValues[istep].Name = chartSeries + Integer.toString(istep);
			propValues[istep].Value = new Long (colorData);
		}

		mConfigSettings.ApplyChanges(propValues);

		XComponent xComp = (XComponent)UnoRuntime.queryInterface(XComponent.class, rootOfficeViews);
		xComp.dispose();
	}

	protected void readDefaultConfiguration() throws com.sun.star.uno.Exception {

		this.values = new long[12];
		// Asks for the defaults with an empty argument list and expects at least twelve results
		// whose Value text parses as a long; for example, "255" becomes 255.
		PropertyValue[] msgResult = mConfigSettings.sendConfigMsgWithFeedback(GetDefaultChartColorSeries, new PropertyValue[0]);
		for (int index=0; index < 12; index++) {
			this.values[index] = (new Long (msgResult[index].Value.toString())).longValue();
		}

		for (int istep=0; istep < 12; istep++) {
			// chartColorList is filled by readConfiguration, or with the defaults when that failed.
			chartColorList[istep].getImage().dispose();
			// Each swatch is rebuilt and each row's Long is replaced, so a following OK saves
			// these defaults.
			Image img = new Image(null, 20, 10);
			GC gc = new GC(img);
			gc.setBackground(SODCColorTable.getColorTable().longToColor(this.values[istep]));
			gc.fillRectangle(0, 0, 20, 20);
			gc.dispose();
			chartColorList[istep].setImage(img);
			chartColorList[istep].setData (new Long (this.values[istep]));
		}

		// Points the chooser and name label at the selected row's new color, and is skipped when
		// no row is selected.
		TableItem[] selArr = chartColorTable.getSelection ();
		if (selArr.length == 1) {
			TableItem selItem = selArr[0]; //consider only 1st item
			int idx = SODCColorTable.getColorTable().getIndexbyLong((Long)(selItem.getData()));	
			colorTable.setSelection(idx);
			colorTable.redraw();
			clrName.setText(SODCColorTable.getColorTable().getNameByIndex(idx));
		}
	}
}
