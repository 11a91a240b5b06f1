/*
 * A preference page that shows and edits the office's memory settings: undo steps, graphic cache
 * sizes, how long cached objects are kept, and the number of cached embedded objects.
 * readConfiguration reads the current values from an updatable configuration view into an Options
 * snapshot, converting bytes to megabytes, and initControls then builds the widgets from that
 * snapshot. Each input's modify listener checks its own range and records or clears a message in a
 * shared warnings array. The first non-null entry in that array becomes the page error and keeps
 * the page invalid. On OK, getDiffPreference compares the widget texts with the snapshot, converts
 * changed values back to bytes or seconds and hands them to SODCConfigSettings, after which the
 * snapshot is reread.
 */
package com.ibm.superodc.preferences.documenteditors;

import com.ibm.g11n.G11nInfo;
import com.ibm.icu.text.NumberFormat;
import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.SODCViewRoot;
import com.ibm.workplace.g11n.utils.G11nInfoUtil;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XHierarchicalPropertySet;
import com.sun.star.beans.XPropertySet;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;

import java.text.ParseException;
import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class MemoryEditor extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * The last values read by readConfiguration; the widgets start from it and getDiffPreference
	 * compares against it.
	 */
	Options options;

	private SODCConfigSettings mConfigSettings;

	/**
	 * These are the names under which performOk hands changed values to ApplyChanges; reading uses
	 * the separate Undo and Cache paths shown in readConfiguration.
	 */
	private final String aMemorySteps = "Memory/Steps";

	private final String aTotalCacheSize = "Memory/GraphicManager/TotalCacheSize";

	private final String aObjectCacheSize = "Memory/GraphicManager/ObjectCacheSize";

	private final String aObjectReleaseTime = "Memory/GraphicManager/ObjectReleaseTime";

	private final String aOLE_Objects = "Memory/OLE_Objects";

	private boolean isEnabled;

	Text txtOLE_Objects;

	Text txtObjectReleaseTime;

	Text txtObjectCacheSize;

	Text txtTotalCacheSize;

	Combo txtUndoSteps;

	private XPropertySet xProperties = null;

	private XHierarchicalPropertySet xHierarchicalProperties = null;

	private Object xViewRoot;

	/**
	 * One slot per check: 0 undo steps, 1 total cache, 2 object cache range, 3 release time
	 * format, 4 hours, 5 minutes, 6 embedded objects, 7 object cache decimals; a non-null slot
	 * holds that check's current message.
	 */
	String[] warnings;

	/**
	 * Clears the caller's own slot, then re-scans all slots so that a warning still held by
	 * another field stays shown. Only when every slot is null is the message removed and the page
	 * marked valid. For example, with slots 0 and 6 set, a now-valid undo field clears slot 0 and
	 * slot 6's message is shown instead.
	 */
	private void isValid(String[] warnings, int slot) {
		if (warnings[slot] != null) {
			warnings[slot] = null;
		}

		for (int i = 0; i < warnings.length; i++) {
			if (warnings[i] != null) {
				setErrorMessage(warnings[i]);
				setValid(false);
				return;
			}
		}
		setErrorMessage(null);
		setTitle(this.getTitle());
		setValid(true);
	}

	/**
	 * Called right after a listener stores its warning; it shows the lowest-numbered non-null
	 * slot, which may be another field's message rather than the one just stored. It never marks
	 * the page valid and does nothing when all slots are null.
	 */
	private void isNotValid(String[] warnings) {
		for (int i = 0; i < warnings.length; i++) {
			if (warnings[i] != null) {
				setErrorMessage(warnings[i]);
				setValid(false);
				return;
			}
		}
	}

	protected Control createContents(Composite parent) {
		return initControls(parent);
	}

	/**
	 * Builds three groups (undo, graphic cache, embedded-object cache) in a one-column grid and
	 * fills every input from options, so readConfiguration must run first.
	 */
	private Control initControls(Composite parent) {

		Composite wrappingContainer = new Composite(parent, SWT.NULL);
		GridData spec = new GridData(GridData.FILL_HORIZONTAL);
		spec.grabExcessHorizontalSpace = true;
		wrappingContainer.setLayoutData(spec);
		wrappingContainer.setLayout(new GridLayout());

		// If reading fails, the exception is printed and told, options is partly filled and the
		// page takes no input.
		try {
			readConfiguration();
		} catch (com.sun.star.uno.Exception ex) {
			ex.printStackTrace();
			setErrorMessage(Messages.getString("Editor.ReadFailed"));
			parent.setEnabled(false);
		}

		warnings = new String[8];


		Label text1 = new Label(wrappingContainer, SWT.NULL);
		text1.setText(Messages.getString("MemoryEditor.Description"));

		Group undo = new Group(wrappingContainer, SWT.NULL);
		undo.setText(Messages.getString("MemoryEditor.Undo"));
		undo.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		undo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout compL1 = new GridLayout();
		compL1.numColumns = 3;
		undo.setLayout(compL1);

		Label UndoSteps = new Label(undo, SWT.NONE);
		GridData UndoStepsgrid = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		UndoStepsgrid.horizontalSpan = 1;
		UndoSteps.setLayoutData(UndoStepsgrid);
		UndoSteps.setText(Messages.getString("MemoryEditor.Steps"));
		Composite UndoStepsContainer = new Composite(undo, SWT.NONE);
		GridData UndoStepsComp = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		UndoStepsContainer.setLayoutData(UndoStepsComp);
		GridLayout gl_uedit = new GridLayout();
		UndoStepsComp.horizontalSpan = 1;
		UndoStepsContainer.setLayout(gl_uedit);

		txtUndoSteps = new Combo(UndoStepsContainer, SWT.NONE);
		GridData uStepgrid = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		txtUndoSteps.setLayoutData(uStepgrid);
		// These are preset choices only: the combo accepts typed text, and the listener below does
		// the range check.
		String[] aSteps = { "10", "20", "30", "40", "50", "60", "70", "80",
				"90", "100" };
		txtUndoSteps.setItems(aSteps);
		// Each initial setText comes before addModifyListener, so no validation runs while the
		// page is being built.
		txtUndoSteps.setText(String.valueOf(options.UndoSteps));
		txtUndoSteps.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				try {
					int temp = Integer.parseInt(txtUndoSteps.getText());

					// Accepts 1 to 100, the same span as the preset list.
					if (0 < temp && temp < 101) {
						isValid(warnings, 0);
					} else {
						warnings[0] = Messages
								.getString("MemoryEditor.UndoStepsWarnings");

						isNotValid(warnings);
					}
				} catch (NumberFormatException r) {
					warnings[0] = Messages
							.getString("MemoryEditor.UndoStepsWarnings");

					isNotValid(warnings);
				}
			}
		});

		// On focus loss only non-integer text is reset to the stored value; a number outside
		// 1..100 stays, together with its warning.
		txtUndoSteps.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				try {
					int temp = Integer.parseInt(txtUndoSteps.getText());
				} catch (NumberFormatException re) {
					txtUndoSteps.setText(String.valueOf(options.UndoSteps));
				}
			}
		});

		// This empty label fills the third column of the three-column undo grid.
		Label UndoSteps9 = new Label(undo, SWT.NONE);

		Group cacheControl = new Group(wrappingContainer, SWT.NULL);
		cacheControl.setForeground(Display.getCurrent().getSystemColor(
				SWT.COLOR_BLUE));
		cacheControl.setText(Messages.getString("MemoryEditor.Cache"));

		cacheControl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout compAlter = new GridLayout();
		compAlter.numColumns = 2;
		cacheControl.setLayout(compAlter);

		Label TotalCacheSize = new Label(cacheControl, SWT.NONE);
		GridData TotalCacheSizegrid = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		TotalCacheSizegrid.horizontalSpan = 1;
		TotalCacheSize.setLayoutData(TotalCacheSizegrid);
		TotalCacheSize.setText(Messages.getString("MemoryEditor.TotalCache"));

		Composite cacheSizeContainer = new Composite(cacheControl, SWT.NONE);
		GridData cacheSizeCompositeGrid = new GridData(GridData.HORIZONTAL_ALIGN_FILL);

		cacheSizeCompositeGrid.horizontalSpan = 1;
		cacheSizeContainer.setLayoutData(cacheSizeCompositeGrid);
		GridLayout gl_cacheSizeContainer = new GridLayout();
		gl_cacheSizeContainer.numColumns = 2;
		cacheSizeContainer.setLayout(gl_cacheSizeContainer);


		txtTotalCacheSize = new Text(cacheSizeContainer, SWT.BORDER);
		GridData TotalCacheSizegrid01 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		TotalCacheSizegrid01.widthHint = 60;
		txtTotalCacheSize.setLayoutData(TotalCacheSizegrid01);
		txtTotalCacheSize.setText(String.valueOf(options.TotalCacheSize));
		txtTotalCacheSize.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				try {
					int temp = Integer.parseInt(txtTotalCacheSize.getText());

					// Valid totals are 1..256 MB. A valid total makes the object-size field
					// editable again and caps it: if the total becomes 10 while the object field
					// reads 20.5, the object text is set to 10, and that setText raises the object
					// field's own modify listener, which checks it again. An invalid total locks
					// the object field, whose range check needs a numeric total as its upper
					// bound.
					if (0 < temp && temp <= 256) {
						isValid(warnings, 1);
						txtObjectCacheSize.setEditable(true);
						// Unparseable object text comes back as -1, which is never above temp, so
						// no cap is applied.
						float value = getNumberFromNLString(txtObjectCacheSize
								.getText());

						if (temp < value) {
							txtObjectCacheSize.setText(getNativeNumber(temp));
						}
					} else {
						warnings[1] = Messages
								.getString("MemoryEditor.CacheWarnings");

						isNotValid(warnings);

						txtObjectCacheSize.setEditable(false);
					}
				} catch (NumberFormatException r) {
					warnings[1] = Messages
							.getString("MemoryEditor.CacheWarnings");

					isNotValid(warnings);

					txtObjectCacheSize.setEditable(false);

				}

			}
		});

		txtTotalCacheSize.addFocusListener(new TotalCacheSizeFocusListener(this));

		Label TotalCacheSize2 = new Label(cacheSizeContainer, SWT.NONE);
		GridData TotalCacheSizegrid2 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		TotalCacheSizegrid2.horizontalSpan = 1;
		TotalCacheSize2.setLayoutData(TotalCacheSizegrid2);
		TotalCacheSize2.setText(Messages.getString("MemoryEditor.MB"));

		Label ObjectCacheSize = new Label(cacheControl, SWT.NONE);
		GridData memoryObjgrid = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		memoryObjgrid.horizontalSpan = 1;
		ObjectCacheSize.setLayoutData(memoryObjgrid);
		ObjectCacheSize.setText(Messages.getString("MemoryEditor.MemoryObjects"));

		Composite cacheComposite = new Composite(cacheControl, SWT.NONE);
		GridData cacheComp = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		cacheComp.horizontalSpan = 1;
		cacheComposite.setLayoutData(cacheComp);
		GridLayout gl_cacheObj = new GridLayout();
		gl_cacheObj.numColumns = 2;
		cacheComposite.setLayout(gl_cacheObj);

		txtObjectCacheSize = new Text(cacheComposite, SWT.BORDER);
		GridData cacheObjgrid = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		cacheObjgrid.widthHint = 60;
		txtObjectCacheSize.setLayoutData(cacheObjgrid);
		txtObjectCacheSize.setText(getNativeNumber((float) options.ObjectCacheSize));
		txtObjectCacheSize.setSize(10, 10);
		txtObjectCacheSize.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				int temp;
				try {
					// Without a numeric total there is no upper bound to check against, so
					// validation is skipped and slots 2 and 7 keep whatever they held.
					temp = Integer.parseInt(txtTotalCacheSize.getText());
				} catch (NumberFormatException r) {
					return;
				}

				// Decimal check on the parsed float as printed by String.valueOf: 1.5 prints "1.5"
				// (one fraction digit, slot 7 cleared), while 1.25 prints "1.25" and sets the
				// warning. A whole 12 prints "12.0" and passes; a failed parse gives -1, prints
				// "-1.0" and also passes here, leaving the range check to reject it.
				String s = String.valueOf(getNumberFromNLString(txtObjectCacheSize
						.getText()));

				int j = s.indexOf('.');
				if (j > 0) {

					String ss = s.substring(j + 1);
					if (ss.length() > 1) {
						warnings[7] = Messages.getString("MemoryEditor.MemoryObjectsWarnings1");
						isNotValid(warnings);
					} else {
						isValid(warnings, 7);
					}
				}

				try {
					float k = getNumberFromNLString(txtObjectCacheSize
							.getText());

					// The range is 1 MB up to the total cache size; the -1 from a failed parse
					// lands in the else branch.
					if (1 <= k && k <= temp) {
						isValid(warnings, 2);
					} else {
						warnings[2] = Messages
								.getString("MemoryEditor.MemoryObjectsWarnings2");
						isNotValid(warnings);
					}
				} catch (NumberFormatException re) {
					warnings[2] = Messages
							.getString("MemoryEditor.MemoryObjectsWarnings3");
					isNotValid(warnings);
				}

			}
		});

		txtObjectCacheSize.addFocusListener(new ObjectCacheSizeFocusListener(this));

		Label mbLabel = new Label(cacheComposite, SWT.NONE);
		mbLabel.setText(Messages.getString("MemoryEditor.MB"));

		Label RemoveAfter = new Label(cacheControl, SWT.NONE);
		GridData ObjectReleaseTime1 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		ObjectReleaseTime1.horizontalSpan = 1;
		RemoveAfter.setLayoutData(ObjectReleaseTime1);
		RemoveAfter.setText(Messages.getString("MemoryEditor.RemoveAfter"));

		Composite remafterComposite = new Composite(cacheControl, SWT.NONE);
		remafterComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		GridLayout gl_cacheObj01 = new GridLayout();
		gl_cacheObj01.numColumns = 2;
		remafterComposite.setLayout(gl_cacheObj01);

		txtObjectReleaseTime = new Text(remafterComposite, SWT.BORDER);
		GridData txtObjectReleaseTimeData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		txtObjectReleaseTimeData.widthHint = 60;
		txtObjectReleaseTime.setLayoutData(txtObjectReleaseTimeData);
		txtObjectReleaseTime.setText(options.getObjectReleaseTime());

		txtObjectReleaseTime.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				try {
					String timeText = txtObjectReleaseTime.getText();
					// The expected form is H:MM. Text with no colon sets slot 3. With a colon,
					// slot 3 is cleared first and then set again with the format message if either
					// side is not an integer, such as "1:xx".
					int index = timeText.indexOf(':');
					int minutes = -1;
					if (index < 0) {
						warnings[3] = Messages
								.getString("MemoryEditor.RemoveAfterWarnings");

						isNotValid(warnings);

					} else {

						isValid(warnings, 3);

						minutes = Integer.parseInt(timeText.substring(index + 1));
						// From here on, index holds the hours rather than the colon position.
						index = Integer.parseInt(timeText.substring(0, index));

						// Hours (0..23) and minutes (0..59) use separate slots 4 and 5, and
						// minutes are checked only once the hours are in range: "25:10" sets slot
						// 4, and "2:75" sets slot 5.
						if (0 <= index && index <= 23) {
							isValid(warnings, 4);

							if (0 <= minutes && minutes < 60) {
								isValid(warnings, 5);
							} else {

								warnings[5] = Messages
										.getString("MemoryEditor.RemoveAfterMMWarnings");

								isNotValid(warnings);

							}

						} else {
							warnings[4] = Messages
									.getString("MemoryEditor.RemoveAfterHHWarnings");

							isNotValid(warnings);
						}
					}
				} catch (NumberFormatException r) {
					warnings[3] = Messages
							.getString("MemoryEditor.RemoveAfterFormatWarnings");

					isNotValid(warnings);
				}

			}
		});

		txtObjectReleaseTime.addFocusListener(new ObjectReleaseTimeFocusListener(this));

		Label MemObjFormat = new Label(remafterComposite, SWT.NONE);
		MemObjFormat.setText(Messages.getString("MemoryEditor.Format"));

		Group OCfi = new Group(wrappingContainer, SWT.NULL);
		OCfi.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		OCfi.setText(Messages.getString("MemoryEditor.CacheforInserted"));

		OCfi.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout compprere = new GridLayout();
		compprere.numColumns = 3;
		OCfi.setLayout(compprere);

		Label OLE_Objects = new Label(OCfi, SWT.NONE);
		GridData OLE_Objectsgrid = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		OLE_Objectsgrid.horizontalSpan = 1;
		OLE_Objects.setLayoutData(OLE_Objectsgrid);
		OLE_Objects.setText(Messages.getString("MemoryEditor.MaximumObjects"));

		Composite OLE_ObjectsComposite = new Composite(OCfi, SWT.NONE);
		GridData OLE_ObjectsCompositegrid = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		OLE_ObjectsCompositegrid.horizontalSpan = 1;
		OLE_ObjectsCompositegrid.widthHint = 60;
		OLE_ObjectsComposite.setLayoutData(OLE_ObjectsCompositegrid);
		GridLayout gl_OLEObjects = new GridLayout();
		gl_OLEObjects.numColumns = 1;
		OLE_ObjectsComposite.setLayout(gl_OLEObjects);

		txtOLE_Objects = new Text(OLE_ObjectsComposite, SWT.BORDER);
		GridData txtHxred = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		txtHxred.widthHint = 40;
		txtOLE_Objects.setLayoutData(txtHxred);
		txtOLE_Objects.setText(String.valueOf(options.OLE_Objects));
		txtOLE_Objects.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				try {
					int temp = Integer.parseInt(txtOLE_Objects.getText());
					// Accepts 1 to 1024 objects.
					if (1 <= temp && temp <= 1024) {
						isValid(warnings, 6);
					} else {
						warnings[6] = Messages
								.getString("MemoryEditor.CacheforInsertedWarnings");

						isNotValid(warnings);
					}
				} catch (NumberFormatException r) {
					warnings[6] = Messages
							.getString("MemoryEditor.CacheforInsertedWarnings");

					isNotValid(warnings);
				}

			}
		});

		// As with the undo combo, only non-integer text is reverted when focus is lost.
		txtOLE_Objects.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				try {
					int temp = Integer.parseInt(txtOLE_Objects.getText());
				} catch (NumberFormatException r) {
					txtOLE_Objects.setText(String.valueOf(options.OLE_Objects));
				}
			}
		});

		// This empty label fills the third column of the embedded-object grid.
		Label UndoSteps91 = new Label(OCfi, SWT.NONE);

		parent.pack();

		return wrappingContainer;
	}

	/**
	 * Creates the helper that performOk uses to write changes; performOk depends on this having
	 * run.
	 */
	public void init(IWorkbench workbench) {
		mConfigSettings = new SODCConfigSettings();
	}

	/**
	 * Opens an updatable view on the Common configuration node, reads five values into a new
	 * Options and disposes the view. xHierarchicalProperties must be assigned before readCache
	 * runs, since readCache reads through it. A failed lookup throws and leaves options partly
	 * filled.
	 */
	protected Options readConfiguration() throws com.sun.star.uno.Exception {
		options = new Options();

		SODCViewRoot vm = new SODCViewRoot();

		Object viewRoot = vm.createUpdatableView("/org.openoffice.Office.Common");
		xHierarchicalProperties = (XHierarchicalPropertySet) UnoRuntime
				.queryInterface(XHierarchicalPropertySet.class, viewRoot);

		Object value = xHierarchicalProperties
				.getHierarchicalPropertyValue("Undo/Steps"); 
		options.UndoSteps = ((Integer) (value)).intValue();
		
		// The value is stored in bytes, and integer division to MB drops the remainder: 20971520
		// gives 20, and 21000000 also gives 20.
		options.TotalCacheSize = readCache("Cache/GraphicManager/TotalCacheSize") / (1024 * 1024);
		// This is kept in seconds; Options.getObjectReleaseTime turns it into H:MM text for the
		// widget.
		options.ObjectReleaseTime = readCache("Cache/GraphicManager/ObjectReleaseTime");
		options.OLE_Objects = readCache("Cache/DrawingEngine/OLE_Objects");

		value = xHierarchicalProperties
				.getHierarchicalPropertyValue("Cache/GraphicManager/ObjectCacheSize");
		
		// Converts to MB and rounds to one decimal: 1572864 bytes gives 1.5, and 1000000 bytes
		// gives 0.9537, then round(9.537) = 10, so 1.0.
		float temp = ((Integer) (value)).floatValue() / (float) (1024.0 * 1024.0);
		options.ObjectCacheSize = (float) (Math.round(10 * temp) / 10.0f);

		((XComponent) UnoRuntime
				.queryInterface(XComponent.class, viewRoot)).dispose();

		return options;
	}

	/**
	 * Reads one Integer-valued path through xHierarchicalProperties; readConfiguration must have
	 * set that field before calling this.
	 */
	private int readCache(String aCacheComponent) throws com.sun.star.uno.Exception {
		Object value = xHierarchicalProperties
				.getHierarchicalPropertyValue(aCacheComponent);
		return ((Integer) (value)).intValue();

	}

	/**
	 * When no field differs from options, nothing is written and only the superclass handling
	 * runs.
	 */
	public boolean performOk() {
		PropertyValue[] props = getDiffPreference();
		if (props != null) {
			mConfigSettings.ApplyChanges(props);
			// What the office keeps now is what the next Apply or OK compares against.
			try {
				readConfiguration();
			} catch (com.sun.star.uno.Exception ex) {
				ex.printStackTrace();
			}
		}
		return super.performOk();
	}

	/**
	 * Builds one PropertyValue for each field whose text differs from the snapshot, in the fixed
	 * order undo, total cache, object cache, release time, embedded objects, converted back to the
	 * office's units. It expects every field to hold parseable text, because Integer.parseInt
	 * throws NumberFormatException otherwise.
	 */
	private PropertyValue[] getDiffPreference() {
		java.util.ArrayList diffValues = new java.util.ArrayList();
		PropertyValue value = null;

		if (options.UndoSteps != Integer.parseInt(txtUndoSteps.getText())) {
			value = new PropertyValue();
			value.Name = aMemorySteps;
			value.Value = new Integer(Integer.parseInt(txtUndoSteps.getText()));
			diffValues.add(value);
		}
		if (options.TotalCacheSize != Integer.parseInt(txtTotalCacheSize
				.getText())) {
			value = new PropertyValue();
			value.Name = aTotalCacheSize;
			// Converts megabytes back to bytes: 20 becomes 20971520.
			value.Value = new Integer(Integer.parseInt(txtTotalCacheSize
					.getText())
					* 1024 * 1024);
			diffValues.add(value);
		}

		// Compares the parsed float with the rounded snapshot, so retyping the 1.5 that was read
		// yields no change. A changed 1.5 MB is written as 1572864 bytes, with the product
		// truncated to int.
		if (options.ObjectCacheSize != getNumberFromNLString(txtObjectCacheSize
				.getText())) {
			value = new PropertyValue();
			value.Name = aObjectCacheSize;
			value.Value = new Integer(
					(int) (getNumberFromNLString(txtObjectCacheSize
							.getText()) * 1024 * 1024));
			diffValues.add(value);
		}

		// This compares the H:MM text itself, so "01:30" differs from the stored "1:30" and is
		// written even though both give 5400 seconds.
		if (!options.getObjectReleaseTime().equals(
				txtObjectReleaseTime.getText())) {
			String timeText = txtObjectReleaseTime.getText();
			int colon = timeText.indexOf(':');
			// H:MM is converted to seconds, the unit Options reads (divided by 3600 and 60).
			int releaseSeconds = (Integer.parseInt(timeText.substring(0,
					colon)) * 60 + Integer.parseInt(timeText.substring(colon + 1))) * 60;

			value = new PropertyValue();
			value.Name = aObjectReleaseTime;
			value.Value = new Integer(releaseSeconds);
			diffValues.add(value);
		}
		if (options.OLE_Objects != Integer.parseInt(txtOLE_Objects.getText())) {
			value = new PropertyValue();
			value.Name = aOLE_Objects;
			value.Value = new Integer(Integer.parseInt(txtOLE_Objects.getText()));
			diffValues.add(value);
		}

		// Returns null rather than an empty array, which performOk uses to skip writing.
		if (diffValues.size() == 0) {
			return null;
		}
		PropertyValue[] ret = new PropertyValue[diffValues.size()];
		Object[] temp = diffValues.toArray();
		// The raw list's toArray returns Object[], so the elements are copied into a typed array.
		System.arraycopy(temp, 0, ret, 0, ret.length);
		return ret;
	}

	/**
	 * Fills every field from the plugin store's default strings. Each setText raises that field's
	 * modify listener, so defaults are validated like typed input. Nothing reaches the office
	 * until performOk.
	 */
	protected void performDefaults() {
		IPreferenceStore store = SuperODCPlugin.getInstance()
				.getPreferenceStore();

		String str_UndoSteps = store.getDefaultString("Memory_Undo_Steps");
		txtUndoSteps.setText(str_UndoSteps);

		String str_TotalCacheSize = store.getDefaultString("Memory_Totle_CacheSize");
		txtTotalCacheSize.setText(str_TotalCacheSize);

		String str_ObjectCacheSize = store.getDefaultString("Memory_Max_Obj");
		txtObjectCacheSize.setText(str_ObjectCacheSize);

		String str_ObjectReleaseTime = store.getDefaultString("Memory_Obj_Release");
		txtObjectReleaseTime.setText(str_ObjectReleaseTime);

		String str_OLE_Objects = store.getDefaultString("Memory_MaxOle_Obj");
		txtOLE_Objects.setText(str_OLE_Objects);

		super.performDefaults();
	}

	protected void defaultGridConfiguration() throws com.sun.star.uno.Exception {

	}

	/**
	 * Formats with the locale's default number style, so the decimal separator follows the user's
	 * locale; the object cache field uses this because it holds fractional megabytes.
	 */
	public String getNativeNumber(float number) {
		NumberFormat localNumbers = G11nInfoUtil.getG11nInfo()
				.getNumberFormat(G11nInfo.NumberFormatStyle.DEFAULT);
		return localNumbers.format(number);
	}

	/**
	 * Parses locale-formatted text and returns -1 when parsing fails. Callers cannot tell that -1
	 * from typed "-1", and both fail the object size range check.
	 */
	public float getNumberFromNLString(String text) {
		NumberFormat localNumbers = G11nInfoUtil.getG11nInfo()
				.getNumberFormat(G11nInfo.NumberFormatStyle.DEFAULT);
		try {
			float number = (localNumbers.parse(text)).floatValue();

			// Fractional results skip the prefix test below; for example, 2.5 is returned
			// directly.
			if ((int) (number) != number) {

				return number;
			}

			// a whole number is accepted only if the input is a prefix of its formatted form
			String tempString = getNativeNumber(number + 0.001F);

			// In a locale that formats 12.001 as "12.001", input "12" is a prefix and is accepted,
			// while "12abc", which parses to 12, is not and gives -1.
			if (tempString.indexOf(text) != 0) {

				return -1;
			}

			return number;
		} catch (ParseException e) {

			return -1;
		}
	}

	
	/**
	 * A snapshot of the office values in page units: MB for the two cache sizes and seconds for
	 * the release time. getDiffPreference compares widget text against it, and performOk refreshes
	 * it after writing.
	 */
	public static class Options {


		public int UndoSteps;

		public float ObjectCacheSize;

		public int TotalCacheSize;

		public int ObjectReleaseTime;

		public int OLE_Objects;

		/**
		 * Formats seconds as H:MM, padding the minutes to two digits and dropping leftover
		 * seconds: 5400 gives "1:30", 300 gives "0:05", and 3725 gives "1:02".
		 */
		public String getObjectReleaseTime() {
			StringBuffer timeFormatString = new StringBuffer();
			timeFormatString.append(String.valueOf(ObjectReleaseTime / 3600));
			timeFormatString.append(":");

			if ((ObjectReleaseTime % 3600) / 60 < 10) {
				timeFormatString.append("0");
			}
			timeFormatString
					.append(String.valueOf((ObjectReleaseTime % 3600) / 60));
			return timeFormatString.toString();
		}

	}

}
