/*
 * Builds and runs the printing preference page, which shows and edits print options kept in the
 * office's common configuration. When the page is first drawn, readConfiguration copies the office
 * values into the shared static options object, and initControls builds the check boxes, radio
 * buttons, step count field and resolution combo from those values. On OK, getDiffPreference
 * compares the widgets and the mode fields of options against what was read, and hands only the
 * differing entries to mConfigSettings. It then reads the configuration again, so the next
 * comparison starts from what the office now holds. performDefaults resets the widgets from the
 * plug-in preference store's defaults without writing anything.
 */
package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.SODCViewRoot;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XHierarchicalPropertySet;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;

import java.util.ArrayList;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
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
 * An Eclipse workbench preference page. JFace calls createContents to draw it, performDefaults for
 * Restore Defaults, and performOk for Apply or OK.
 */
public class PrintEditor extends PreferencePage implements
IWorkbenchPreferencePage {

	/**
	 * These two interface names are turned into Class objects by classForName and passed to
	 * UnoRuntime.queryInterface in readConfiguration.
	 */
	private final static String HIERARCHICAL_PROPERTYSET_CLASS = "com.sun.star.beans.XHierarchicalPropertySet";
	private final static String XCOMPONENT_CLASS = "com.sun.star.lang.XComponent";
	/**
	 * Configuration paths relative to the view root opened in readConfiguration. getDiffPreference
	 * uses the same strings as PropertyValue names, so each value is read from and written back to
	 * the same node.
	 */
	private final String aPaperSize = "Print/Warning/PaperSize";

	private final String aPaperOrientation = "Print/Warning/PaperOrientation";

	private final String aTransparency = "Print/Warning/Transparency";

	private final String aReduceBitmaps = "Print/Option/Printer/ReduceBitmaps";

	private final String aReduceGradients = "Print/Option/Printer/ReduceGradients";

	private final String aReduceTransparency = "Print/Option/Printer/ReduceTransparency";

	private final String aReducedBitmapIncludesTransparency = "Print/Option/Printer/ReducedBitmapIncludesTransparency";

	private final String aConvertToGreyscales = "Print/Option/Printer/ConvertToGreyscales";

	private final String aReducedBitmapMode = "Print/Option/Printer/ReducedBitmapMode";

	private final String aReducedTransparencyMode = "Print/Option/Printer/ReducedTransparencyMode";

	private final String aReducedGradientMode = "Print/Option/Printer/ReducedGradientMode";

	private final String aReducedGradientStepCount = "Print/Option/Printer/ReducedGradientStepCount";

	private final String aReducedBitmapResolution = "Print/Option/Printer/ReducedBitmapResolution";

	/**
	 * Plain holder for one reading of the print configuration. Booleans mirror check boxes, and
	 * the shorts hold mode codes and the resolution combo index.
	 */
	public static class Options {
		public boolean Transparency;

		public boolean PaperOrientation;

		public boolean PaperSize;

		public boolean ReduceBitmaps;

		public boolean ReduceGradients;

		public boolean ReduceTransparency;

		public boolean ReducedBitmapIncludesTransparency;

		public boolean ConvertToGreyscales;

		public short ReducedBitmapMode;
		/**
		 * Each old field gets the same value as its partner in readConfiguration.
		 * getDiffPreference reports a mode only when the two differ, so a mode reaches the office
		 * only after something assigns the non-old field, as performDefaults does.
		 */
		public short oldReducedBitmapMode;

		public short ReducedTransparencyMode;
		public short oldReducedTransparencyMode;

		public short ReducedGradientMode;
		public short oldReducedGradientMode;

		public short ReducedGradientStepCount;

		public short ReducedBitmapResolution;

		
	}

	/**
	 * Static, so every instance of this page and any class in the package share one reading. A
	 * second read overwrites it for all of them.
	 */
	static Options options = new Options();

	/**
	 * Receives the changed entries in performOk. It is shared by all instances like options.
	 */
	private static SODCConfigSettings mConfigSettings = new SODCConfigSettings();

	Button butTransparency;

	private Button butPaperOrientation;

	private Button butPaperSize;

	private Button butConvertToGreyscales;

	private Button butReduceBitmaps;

	private Button butReduceGradients;

	private Button butReduceTransparency;

	Button butReducedTransparencyMode0;

	Button butReducedTransparencyMode1;

	Button butReducedGradientMode0;

	Button butReducedGradientMode1;

	Button butReducedBitmapMode0;

	Button butReducedBitmapMode1;

	Button butReducedBitmapMode2;

	/**
	 * Read-only combo whose item index is the stored resolution value, not the text shown.
	 */
	Combo comboReducedBitmapResolution;

	/**
	 * Step count editor. Its value comes from options through setStringValue and goes out through
	 * getIntValue in getDiffPreference.
	 */
	IntegerFieldEditor textReducedGradientStepCount;

	Composite compositeStepCount;

	Button butReducedBitmapIncludesTransparency;

	private XHierarchicalPropertySet xHierarchicalProperties;

	private Object xViewRoot;

	/**
	 * Snapshots of the reduce flags taken when the controls are built or the defaults restored. The
	 * selection listener classes get this page as an argument and can use them.
	 */
	boolean isReduceTransparency, isReduceGradients, isReduceBitmaps;

	private boolean isReducedBitmapMode2;

	/**
	 * JFace calls this once, when the page is first shown. Reading the configuration here means
	 * options is filled before any widget takes its state from it.
	 */
	protected Control createContents(Composite parent) {
		return initControls(parent);
	}

	/**
	 * Builds the page in three steps: read the configuration, copy the reduce flags into the
	 * snapshot fields, then build each control from options. The order matters because every
	 * setSelection and setEnabled call below reads options, so a failed read leaves the widgets
	 * showing whatever options held before.
	 */
	private Control initControls(Composite parent) {
		GridData gridData;
		Composite mainContainer = new Composite(parent, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		mainContainer.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 10;
		gridLayout.numColumns = 1;
		mainContainer.setLayout(gridLayout);

		// If the configuration cannot be read, the exception is printed, the user is told and the
		// page, built from whatever options already holds (on the first load false, 0 and 0 for
		// every field), takes no input.
		try {
		    readConfiguration();

	    }catch (com.sun.star.uno.Exception ex){
		    ex.printStackTrace();
		    parent.setEnabled(false);
        }

		// Taken after the read, so the listeners start from the office values and not from an
		// earlier reading.
		isReduceTransparency = options.ReduceTransparency;
		isReduceGradients = options.ReduceGradients;
		isReduceBitmaps = options.ReduceBitmaps;
		// True only when the stored bitmap mode is 2.
		isReducedBitmapMode2 = options.ReducedBitmapMode == 2;

		Label descLabel = new Label(mainContainer, SWT.NONE);
		gridData = new GridData(GridData.VERTICAL_ALIGN_END);
		descLabel.setLayoutData(gridData);
		descLabel.setText(Messages.getString("PrintEditor.Description"));

		Group printerSettings = new Group(mainContainer, SWT.NONE);
		printerSettings.setForeground(Display.getCurrent().getSystemColor(
				SWT.COLOR_BLUE));
		printerSettings.setText(Messages.getString("PrintEditor.Printer"));
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		printerSettings.setLayoutData(gridData);
		gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.numColumns = 2;
		printerSettings.setLayout(gridLayout);

		Composite printerSubComposite1 = new Composite(printerSettings,
				SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		printerSubComposite1.setLayoutData(gridData);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		printerSubComposite1.setLayout(gridLayout);

		// The left column of the printer group holds the transparency reduction check box, its two
		// mode radios and the reduce bitmaps check box.
		butReduceTransparency = new Button(printerSubComposite1, SWT.CHECK);
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		butReduceTransparency.setLayoutData(gridData);
		butReduceTransparency.setText(Messages
				.getString("PrintEditor.ReduceTransparence"));
		butReduceTransparency.setSelection(options.ReduceTransparency);
		butReduceTransparency.addSelectionListener(new ReduceTransparencyListener(this));

		// SWT treats radio buttons that share a parent as one group, so the two transparency modes
		// exclude each other only because both sit in printerSubComposite1.
		butReducedTransparencyMode0 = new Button(printerSubComposite1,
				SWT.RADIO);
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalIndent = 5;
		butReducedTransparencyMode0.setLayoutData(gridData);
		butReducedTransparencyMode0.setText(Messages
				.getString("PrintEditor.Automatically"));
		butReducedTransparencyMode0.addSelectionListener(new TransparencyAutomaticListener(this));

		butReducedTransparencyMode1 = new Button(printerSubComposite1,
				SWT.RADIO);
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalIndent = 5;
		butReducedTransparencyMode1.setLayoutData(gridData);
		butReducedTransparencyMode1.setText(Messages
				.getString("PrintEditor.NoTransparency"));
		butReducedTransparencyMode1.addSelectionListener(new NoTransparencyListener(this));

		// The mode radios are usable only while reduction is on. For example, ReduceTransparency
		// false greys out both, although one of them still shows as selected.
		butReducedTransparencyMode0.setEnabled(options.ReduceTransparency);
		butReducedTransparencyMode1.setEnabled(options.ReduceTransparency);

		// Any mode other than 0 selects the second radio. For example, a stored 1 or 5 both show
		// as the second choice.
		if (options.ReducedTransparencyMode == 0) {
			butReducedTransparencyMode0.setSelection(true);
		} else {
			butReducedTransparencyMode1.setSelection(true);
		}

		Label empty = new Label(printerSubComposite1, SWT.NONE);
		empty.setLayoutData(new GridData());

		butReduceBitmaps = new Button(printerSubComposite1, SWT.CHECK);
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		butReduceBitmaps.setLayoutData(gridData);
		butReduceBitmaps.setText(Messages
				.getString("PrintEditor.ReduceBitmaps"));
		butReduceBitmaps.setSelection(options.ReduceBitmaps);
		butReduceBitmaps.addSelectionListener(new ReduceBitmapsListener(this));

		// Second column: gradient reduction with its two modes and step count, then the greyscale
		// check box. Its two-column grid puts the step count field beside the stripes radio.
		Composite printerSubComposite2 = new Composite(printerSettings,
				SWT.NONE);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		printerSubComposite2.setLayoutData(gridData);
		gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.numColumns = 2;
		printerSubComposite2.setLayout(gridLayout);

		butReduceGradients = new Button(printerSubComposite2, SWT.CHECK);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		butReduceGradients.setLayoutData(gridData);
		butReduceGradients.setText(Messages
				.getString("PrintEditor.ReduceGradients"));
		butReduceGradients.setSelection(options.ReduceGradients);
		butReduceGradients.addSelectionListener(new ReduceGradientsListener(this));

		butReducedGradientMode0 = new Button(printerSubComposite2, SWT.RADIO);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 1;
		gridData.horizontalIndent = 5;
		butReducedGradientMode0.setLayoutData(gridData);
		butReducedGradientMode0.setText(Messages
				.getString("PrintEditor.GradientStripes"));
		butReducedGradientMode0.setEnabled(options.ReduceGradients);
		butReducedGradientMode0.addSelectionListener(new GradientStripesListener(this));

		// A separate composite is needed because a field editor lays out its label and text into
		// its own parent. setEnabled on the editor takes this composite as that parent.
		compositeStepCount = new Composite(printerSubComposite2, SWT.NONE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalSpan = 1;
		gridData.widthHint = 12;
		compositeStepCount.setLayoutData(gridData);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		compositeStepCount.setLayout(gridLayout);

		IPreferenceStore store = getPreferenceStore();
		// Created against the page's own preference store with a fixed preference name. The shown
		// value, though, is set directly from options.ReducedGradientStepCount a few lines below.
		textReducedGradientStepCount = new IntegerFieldEditor(
				"MULTI_KEY_ASSIST_TIME", "",
				compositeStepCount);
		textReducedGradientStepCount.setPreferenceStore(store);
		textReducedGradientStepCount.setPreferencePage(this);
		// Three characters are enough for the largest accepted value, 256. The editor marks values
		// outside 2..256 invalid and shows the warning message.
		textReducedGradientStepCount.setTextLimit(3);
		textReducedGradientStepCount
				.setErrorMessage(Messages
						.getString("PrintEditor.ReduceGradientWarnings"));
		textReducedGradientStepCount.setValidRange(2, 256);
		textReducedGradientStepCount.setStringValue(String
				.valueOf(options.ReducedGradientStepCount));
		// The field editor fires IS_VALID when its validity changes. Forwarding that to setValid
		// makes the page refuse OK while the text is invalid. For example, typing 300 disables OK,
		// and typing 128 enables it again.
		textReducedGradientStepCount
				.setPropertyChangeListener(new IPropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent event) {
						if (event.getProperty().equals(
								FieldEditor.IS_VALID)) {
							setValid(textReducedGradientStepCount.isValid());
						}
					}
				});

		butReducedGradientMode1 = new Button(printerSubComposite2, SWT.RADIO);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 2;
		gridData.horizontalIndent = 5;
		butReducedGradientMode1.setLayoutData(gridData);
		butReducedGradientMode1.setText(Messages
				.getString("PrintEditor.IntermediateColor"));
		butReducedGradientMode1.setEnabled(options.ReduceGradients);
		butReducedGradientMode1.addSelectionListener(new GradientIntermediateColorListener(this));

		// The step count applies only to the stripes mode. It is enabled for mode 0 and only while
		// gradient reduction is on. For any other mode it is disabled whatever the reduce flag
		// says.
		if (options.ReducedGradientMode == 0) {
			butReducedGradientMode0.setSelection(true);
			textReducedGradientStepCount.setEnabled(options.ReduceGradients,
					compositeStepCount);
		} else {
			butReducedGradientMode1.setSelection(true);
			textReducedGradientStepCount.setEnabled(false, compositeStepCount);
		}

		Label emptyLabel1 = new Label(printerSubComposite2, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		emptyLabel1.setLayoutData(gridData);

		butConvertToGreyscales = new Button(printerSubComposite2, SWT.CHECK);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		butConvertToGreyscales.setLayoutData(gridData);
		butConvertToGreyscales.setText(Messages
				.getString("PrintEditor.ColvertColorstoGray"));
		butConvertToGreyscales.setSelection(options.ConvertToGreyscales);

		// The printer group has two columns, so this third composite wraps to a new row under the
		// left column. It holds the bitmap quality radios, the resolution combo and the
		// transparency sub-option.
		Composite printerSubComposite3 = new Composite(printerSettings,
				SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		printerSubComposite3.setLayout(gridLayout);

		butReducedBitmapMode0 = new Button(printerSubComposite3, SWT.RADIO);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalIndent = 5;
		butReducedBitmapMode0.setLayoutData(gridData);
		butReducedBitmapMode0.setText(Messages
				.getString("PrintEditor.HighPrintQuality"));
		butReducedBitmapMode0.setEnabled(options.ReduceBitmaps);
		butReducedBitmapMode0.addSelectionListener(new HighPrintQualityListener(this));

		butReducedBitmapMode1 = new Button(printerSubComposite3, SWT.RADIO);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		gridData.horizontalIndent = 5;
		butReducedBitmapMode1.setLayoutData(gridData);
		butReducedBitmapMode1.setText(Messages
				.getString("PrintEditor.NormalPrintQuality"));
		butReducedBitmapMode1.setEnabled(options.ReduceBitmaps);
		butReducedBitmapMode1.addSelectionListener(new NormalPrintQualityListener(this));

		butReducedBitmapMode2 = new Button(printerSubComposite3, SWT.RADIO);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 1;
		gridData.horizontalIndent = 5;
		butReducedBitmapMode2.setLayoutData(gridData);
		butReducedBitmapMode2.addSelectionListener(new ReduceToResolutionListener(this));
		butReducedBitmapMode2.setText(Messages
				.getString("PrintEditor.Resolution"));
		butReducedBitmapMode2.setEnabled(options.ReduceBitmaps);

		// SWT.READ_ONLY keeps the user from typing a value. Because of this, getDiffPreference can
		// map the shown text back to an index with indexOf.
		comboReducedBitmapResolution = new Combo(printerSubComposite3,
				SWT.READ_ONLY);
		comboReducedBitmapResolution.setBackground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_WHITE));
		comboReducedBitmapResolution.setItems(new String[] {
				Messages.getString("PrintEditor.72DPI"),
				Messages.getString("PrintEditor.96DPI"),
				Messages.getString("PrintEditor.150DPI"),
				Messages.getString("PrintEditor.200DPI"),
				Messages.getString("PrintEditor.300DPI"),
				Messages.getString("PrintEditor.600DPI") });
		// The stored value is used directly as the item index, so it must lie in 0..5 to match one
		// of the six entries. readConfiguration replaces negative values with 3.
		comboReducedBitmapResolution.select(options.ReducedBitmapResolution);
		// The resolution combo applies only to mode 2, and then only while bitmap reduction is on.
		// Modes 0 and 1 always leave it disabled.
		if (options.ReducedBitmapMode == 2) {
			comboReducedBitmapResolution.setEnabled(options.ReduceBitmaps);
		} else {
			comboReducedBitmapResolution.setEnabled(false);
		}

		butReducedBitmapIncludesTransparency = new Button(printerSubComposite3,
				SWT.CHECK);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		gridData.horizontalIndent = 5;
		butReducedBitmapIncludesTransparency.setLayoutData(gridData);
		butReducedBitmapIncludesTransparency.setText(Messages
				.getString("PrintEditor.IncludeTransparent"));
		butReducedBitmapIncludesTransparency.setEnabled(options.ReduceBitmaps);
		butReducedBitmapIncludesTransparency
				.setSelection(options.ReducedBitmapIncludesTransparency);
		// Mode 0 and mode 1 select their own radios. Any other value, including 2, selects the
		// resolution radio.
		if (options.ReducedBitmapMode == 0) {
			butReducedBitmapMode0.setSelection(true);
		} else if (options.ReducedBitmapMode == 1) {
			butReducedBitmapMode1.setSelection(true);
		} else {
			butReducedBitmapMode2.setSelection(true);
		}

		Group printerWarningGroup = new Group(mainContainer, SWT.NONE);
		printerWarningGroup.setForeground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_BLUE));
		printerWarningGroup.setText(Messages
				.getString("PrintEditor.PrinterWarning"));
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		printerWarningGroup.setLayoutData(gridData);

		gridLayout = new GridLayout();
		gridLayout.marginHeight = 10;
		gridLayout.numColumns = 2;
		printerWarningGroup.setLayout(gridLayout);

		Composite printerSubComposite5 = new Composite(printerWarningGroup,
				SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		printerSubComposite5.setLayoutData(gridData);
		gridLayout = new GridLayout();
		printerSubComposite5.setLayout(gridLayout);

		butPaperSize = new Button(printerSubComposite5, SWT.CHECK);
		gridData = new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING);
		butPaperSize.setLayoutData(gridData);
		butPaperSize.setText(Messages.getString("PrintEditor.PaperSize"));
		butPaperSize.setSelection(options.PaperSize);

		butPaperOrientation = new Button(printerSubComposite5, SWT.CHECK);
		butPaperOrientation.setText(Messages
				.getString("PrintEditor.PaperOrientation"));
		butPaperOrientation.setSelection(options.PaperOrientation);

		Composite printerSubComposite6 = new Composite(printerWarningGroup,
				SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		printerSubComposite6.setLayoutData(gridData);

		gridLayout = new GridLayout();
		printerSubComposite6.setLayout(gridLayout);

		// The transparency warning sits in the right column of the warnings group, beside the
		// paper size and orientation warnings.
		butTransparency = new Button(printerSubComposite6, SWT.CHECK);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		butTransparency.setLayoutData(gridData);
		butTransparency.setText(Messages
				.getString("PrintEditor.Transparency"));
		butTransparency.setSelection(options.Transparency);
		// This warning check box is disabled while transparency reduction is on. For example,
		// ReduceTransparency true greys it out, but its stored selection stays unchanged.
		butTransparency.setEnabled(!options.ReduceTransparency);

		Label emptyLabel = new Label(printerSubComposite6, SWT.NONE);

		// Told here, after the step count editor has shown its own warning for the value not read.
		if (!parent.getEnabled())
			setErrorMessage(Messages.getString("Editor.ReadFailed"));
		// Packing the parent sizes it to the preferred size of the controls just added.
		parent.pack();
		return mainContainer;
	}

	/**
	 * Nothing from the workbench is needed. All state comes from the office configuration when
	 * createContents runs.
	 */
	public void init(IWorkbench workbench) {

	}

	/**
	 * Opens an updatable view on the common configuration, reads all thirteen print entries into
	 * the shared options, closes the view and returns the same options object. Boolean entries are
	 * cast to Boolean and the others to Short, so an entry of another type throws
	 * ClassCastException. Office errors reach the caller as com.sun.star.uno.Exception.
	 */
	protected Options readConfiguration() throws com.sun.star.uno.Exception {
		// The path ends in a slash so the relative paths such as Print/Warning/PaperSize resolve
		// under it.
		Object viewRoot = new SODCViewRoot().createUpdatableView("/org.openoffice.Office.Common/");
		// Kept in a field, but it is used only within this method. Later writes go through
		// mConfigSettings instead.
		this.xHierarchicalProperties = (XHierarchicalPropertySet) UnoRuntime
				.queryInterface(classForName(HIERARCHICAL_PROPERTYSET_CLASS), viewRoot);

		// the current paper size warning setting
		Object value;
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aPaperSize);
		options.PaperSize = ((Boolean) value).booleanValue();

		// the current paper orientation warning setting
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aPaperOrientation);
		options.PaperOrientation = ((Boolean) value).booleanValue();

		// the current transparency warning setting
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aTransparency);
		options.Transparency = ((Boolean) value).booleanValue();

		// the current reduce bitmaps setting
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aReduceBitmaps);
		options.ReduceBitmaps = ((Boolean) value).booleanValue();

		// the current reduce gradients setting
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aReduceGradients);
		options.ReduceGradients = ((Boolean) value).booleanValue();

		// the current reduce transparency setting
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aReduceTransparency);
		options.ReduceTransparency = ((Boolean) value).booleanValue();

		// whether reduced bitmaps include transparency
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aReducedBitmapIncludesTransparency);
		options.ReducedBitmapIncludesTransparency = ((Boolean) value)
				.booleanValue();

		// the current greyscale conversion setting
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aConvertToGreyscales);
		options.ConvertToGreyscales = ((Boolean) value).booleanValue();

		// the current reduced bitmap mode
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aReducedBitmapMode);
		// Setting both fields in one assignment resets the change tracking. After each read,
		// getDiffPreference sees no mode change until options.ReducedBitmapMode is assigned again.
		options.ReducedBitmapMode = options.oldReducedBitmapMode = ((Short) value)
				.shortValue();

		// the current reduced transparency mode
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aReducedTransparencyMode);
		options.ReducedTransparencyMode = options.oldReducedTransparencyMode = ((Short) value)
				.shortValue();

		// the current reduced gradient mode
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aReducedGradientMode);
		options.ReducedGradientMode = options.oldReducedGradientMode = ((Short) value)
				.shortValue();

		// the current gradient step count
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aReducedGradientStepCount);
		options.ReducedGradientStepCount = ((Short) value).shortValue();

		// the current reduced bitmap resolution index
		value = xHierarchicalProperties
				.getHierarchicalPropertyValue(this.aReducedBitmapResolution);
		options.ReducedBitmapResolution = ((Short) value).shortValue();
		// A negative stored index falls back to 3, the fourth combo entry. With no fallback,
		// select would get a negative index.
		if (options.ReducedBitmapResolution<0)
			options.ReducedBitmapResolution=3;

		((XComponent)UnoRuntime.queryInterface(classForName(XCOMPONENT_CLASS), viewRoot)).dispose();
		
		return options;
	}

	/**
	 * Apply and OK both come here. Nothing is sent when no control differs from the last reading.
	 * super.performOk returns true, which lets the dialog close.
	 */
	public boolean performOk() {
		PropertyValue[] props = getDiffPreference();
		if (props != null) {
			// Only the changed entries are sent. For example, unchecking the paper size warning
			// sends one PropertyValue named Print/Warning/PaperSize with Boolean false.
			mConfigSettings.ApplyChanges(props);
			// What the office keeps now is what the next Apply or OK compares against.
			try {
				readConfiguration();
			} catch (com.sun.star.uno.Exception ex) {
				ex.printStackTrace();
			}
		}

		// The result is true even when the re-read fails, so the dialog still closes after a
		// failed read.
		return super.performOk();
	}

	/**
	 * Resets every control from the plug-in preference store defaults. The keys are the
	 * configuration paths with underscores in place of slashes. Boolean settings change only the
	 * widgets, and the snapshot flags follow the three reduce check boxes. The three mode fields
	 * of options are assigned directly, so getDiffPreference sends them on the next Apply if they
	 * differ from the old values.
	 */
	protected void performDefaults() {
		IPreferenceStore preferenceStore = SuperODCPlugin.getInstance()
				.getPreferenceStore();

		boolean checked = true;
		checked = preferenceStore
				.getDefaultBoolean("Print_Warning_PaperOrientation");
		butPaperOrientation.setSelection(checked);

		checked = preferenceStore
				.getDefaultBoolean("Print_Warning_PaperSize");
		butPaperSize.setSelection(checked);

		checked = preferenceStore
				.getDefaultBoolean("Print_Option_Printer_ConvertToGreyscales");
		butConvertToGreyscales.setSelection(checked);

		checked = preferenceStore
				.getDefaultBoolean("Print_Option_Printer_ReduceGradients");
		butReduceGradients.setSelection(checked);
		isReduceGradients = checked;
		butReducedGradientMode0.setEnabled(checked);
		butReducedGradientMode1.setEnabled(checked);
		int mode = preferenceStore
				.getDefaultInt("Print_Option_Printer_ReducedGradientMode");
		// Leaving oldReducedGradientMode alone means a default that differs from the office value
		// is reported as a change. For example, old 1 and default 0 sends mode 0.
		options.ReducedGradientMode = (short) mode;
		// Both radios are set explicitly because SWT's setSelection does not clear sibling radios
		// the way a user click does. Otherwise two radios could show as selected at once.
		if (mode == 0) {
			butReducedGradientMode0.setSelection(true);
			butReducedGradientMode1.setSelection(false);
			textReducedGradientStepCount.setEnabled(checked,
					compositeStepCount);
		} else {
			butReducedGradientMode0.setSelection(false);
			butReducedGradientMode1.setSelection(true);
			textReducedGradientStepCount.setEnabled(false, compositeStepCount);
		}

		checked = preferenceStore
				.getDefaultBoolean("Print_Warning_Transparency");
		butTransparency.setSelection(checked);

		checked = preferenceStore
				.getDefaultBoolean("Print_Option_Printer_ReduceTransparency");
		butReduceTransparency.setSelection(checked);
		isReduceTransparency = checked;
		// This repeats the rule from initControls: the transparency warning is usable only while
		// reduction is off.
		butTransparency.setEnabled(!checked);
		butReducedTransparencyMode0.setEnabled(checked);
		butReducedTransparencyMode1.setEnabled(checked);

		mode = preferenceStore
				.getDefaultInt("Print_Option_Printer_ReducedTransparencyMode");
		options.ReducedTransparencyMode = (short) mode;
		if (mode == 0) {
			butReducedTransparencyMode0.setSelection(true);
			butReducedTransparencyMode1.setSelection(false);
		} else {
			butReducedTransparencyMode0.setSelection(false);
			butReducedTransparencyMode1.setSelection(true);
		}

		checked = preferenceStore
				.getDefaultBoolean("Print_Option_Printer_ReducedBitmapIncludesTransparency");
		butReducedBitmapIncludesTransparency.setSelection(checked);

		checked = preferenceStore
				.getDefaultBoolean("Print_Option_Printer_ReduceBitmaps");
		butReduceBitmaps.setSelection(checked);
		isReduceBitmaps = checked;
		butReducedBitmapMode0.setEnabled(checked);
		butReducedBitmapMode1.setEnabled(checked);
		butReducedBitmapMode2.setEnabled(checked);
		butReducedBitmapIncludesTransparency.setEnabled(checked);

		int intvalue = preferenceStore
				.getDefaultInt("Print_Option_Printer_ReducedBitmapMode");
		options.ReducedBitmapMode = (short) intvalue;

		// Same three-way mapping as initControls: 0 and 1 pick their radios, and anything else
		// picks the resolution radio. Only that last case may enable the combo, and only when the
		// bitmap reduction default is on.
		if (intvalue == 0) {
			butReducedBitmapMode0.setSelection(true);
			butReducedBitmapMode1.setSelection(false);
			butReducedBitmapMode2.setSelection(false);
			comboReducedBitmapResolution.setEnabled(false);
		} else if (intvalue == 1) {
			butReducedBitmapMode0.setSelection(false);
			butReducedBitmapMode1.setSelection(true);
			butReducedBitmapMode2.setSelection(false);
			comboReducedBitmapResolution.setEnabled(false);
		} else {
			butReducedBitmapMode0.setSelection(false);
			butReducedBitmapMode1.setSelection(false);
			butReducedBitmapMode2.setSelection(true);
			// Here checked still holds the ReduceBitmaps default, read just above.
			comboReducedBitmapResolution.setEnabled(checked);
		}

		String steptext = preferenceStore
				.getDefaultString("Print_Option_Printer_ReducedGradientStepCount");
		// A default string outside 2..256 makes the editor invalid, and the IS_VALID listener then
		// disables OK.
		textReducedGradientStepCount.setStringValue(steptext);

		intvalue = preferenceStore
				.getDefaultInt("Print_Option_Printer_ReducedBitmapResolution");
		// Only the combo changes. options.ReducedBitmapResolution keeps the office value, so the
		// difference is found by comparing against the combo.
		comboReducedBitmapResolution.select(intvalue);

		super.performDefaults();
	}

	protected void defaultGridConfiguration() throws com.sun.star.uno.Exception {
	}

	/**
	 * Builds the list of entries to write by comparing the last reading with the current state.
	 * Booleans and the resolution come from the widgets, the three modes from the mode fields of
	 * options, and the step count from the editor. Returns null rather than an empty array when
	 * nothing differs, and performOk relies on that to skip the write.
	 */
	private PropertyValue[] getDiffPreference() {
		ArrayList<PropertyValue> aChange = new ArrayList<PropertyValue>();
		PropertyValue aProp = null;
		// Each check follows the same pattern: when the stored and shown values differ, add one
		// PropertyValue named with the configuration path and holding the new value boxed.
		if (options.PaperSize != butPaperSize.getSelection()) {
			aProp = new PropertyValue();
			aProp.Name = aPaperSize;
			aProp.Value = new Boolean(butPaperSize.getSelection());
			aChange.add(aProp);
		}
		if (options.PaperOrientation != butPaperOrientation.getSelection()) {
			aProp = new PropertyValue();
			aProp.Name = aPaperOrientation;
			aProp.Value = new Boolean(butPaperOrientation.getSelection());
			aChange.add(aProp);
		}
		if (options.Transparency != butTransparency.getSelection()) {
			aProp = new PropertyValue();
			aProp.Name = aTransparency;
			aProp.Value = new Boolean(butTransparency.getSelection());
			aChange.add(aProp);
		}
		if (options.ReduceBitmaps != butReduceBitmaps.getSelection()) {
			aProp = new PropertyValue();
			aProp.Name = aReduceBitmaps;
			aProp.Value = new Boolean(butReduceBitmaps.getSelection());
			aChange.add(aProp);
		}
		if (options.ReduceGradients != butReduceGradients.getSelection()) {
			aProp = new PropertyValue();
			aProp.Name = aReduceGradients;
			aProp.Value = new Boolean(butReduceGradients.getSelection());
			aChange.add(aProp);
		}
		if (options.ReduceTransparency != butReduceTransparency.getSelection()) {
			aProp = new PropertyValue();
			aProp.Name = aReduceTransparency;
			aProp.Value = new Boolean(butReduceTransparency.getSelection());
			aChange.add(aProp);
		}
		if (options.ReducedBitmapIncludesTransparency != butReducedBitmapIncludesTransparency
				.getSelection()) {
			aProp = new PropertyValue();
			aProp.Name = aReducedBitmapIncludesTransparency;
			aProp.Value = new Boolean(
							butReducedBitmapIncludesTransparency
									.getSelection());
			aChange.add(aProp);
		}
		if (options.ConvertToGreyscales != butConvertToGreyscales
				.getSelection()) {
			aProp = new PropertyValue();
			aProp.Name = aConvertToGreyscales;
			aProp.Value = new Boolean(butConvertToGreyscales.getSelection());
			aChange.add(aProp);
		}
		// These compare two fields of options, not widgets, so a radio click counts only once the
		// mode field has been changed.
		if (options.oldReducedBitmapMode != options.ReducedBitmapMode) {
			aProp = new PropertyValue();
			aProp.Name = aReducedBitmapMode;
			aProp.Value = new Short(options.ReducedBitmapMode);
			aChange.add(aProp);
		}
		if (options.oldReducedTransparencyMode != options.ReducedTransparencyMode) {
			aProp = new PropertyValue();
			aProp.Name = aReducedTransparencyMode;
			aProp.Value = new Short(options.ReducedTransparencyMode);
			aChange.add(aProp);
		}
		if (options.oldReducedGradientMode != options.ReducedGradientMode) {
			aProp = new PropertyValue();
			aProp.Name = aReducedGradientMode;
			aProp.Value = new Short(options.ReducedGradientMode);
			aChange.add(aProp);
		}
		// The step count is read as a Short but sent as an Integer holding the editor's value. For
		// example, a stored 64 and a typed 128 add an entry with 128.
		if (options.ReducedGradientStepCount != textReducedGradientStepCount
				.getIntValue()) {
			aProp = new PropertyValue();
			aProp.Name = aReducedGradientStepCount;
			aProp.Value = new Integer(textReducedGradientStepCount
					.getIntValue());
			aChange.add(aProp);
		}
		// indexOf of the shown text gives the selected item's position. For example, with the
		// fifth entry shown and a stored 3, the index 4 is sent as a Short.
		if (options.ReducedBitmapResolution != new Integer(
				comboReducedBitmapResolution.indexOf(comboReducedBitmapResolution.getText())).shortValue()) {
			aProp = new PropertyValue();
			aProp.Name = aReducedBitmapResolution;
			aProp.Value = new Short(new Integer(
					comboReducedBitmapResolution.indexOf(comboReducedBitmapResolution.getText())).shortValue());
			aChange.add(aProp);
		}
		PropertyValue[] aResult = null;
		if (aChange.size() == 0)
			return aResult;
		aResult = new PropertyValue[aChange.size()];
		// Copies the ArrayList's Object array into a PropertyValue array of the same length, which
		// gives the typed array that ApplyChanges takes.
		System.arraycopy(aChange.toArray(), 0, aResult, 0, aResult.length);
		return aResult;
	}

	/**
	 * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError.
	 * readConfiguration can then call it inline without another catch block.
	 */
	static Class classForName (String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
