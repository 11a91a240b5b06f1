/*
 * Builds and runs a workbench preference page for editing a table of named colors held by
 * SODCColorTable. A list control and a grid chooser both select entries; each selection fills the
 * name field, both preview swatches and three or four component fields written in RGB or CMYK.
 * Typing in a component field caches its text, revalidates every field through validValue and
 * repaints the second swatch. While the page itself rewrites the fields through setColor, the flag
 * isColorAutoChanged is raised so those listeners skip validation. readConfiguration must run
 * before the widgets are built because they read its options, and performOk saves the table and
 * stores the selected index and color model.
 */
package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.SuperODCPlugin;
import com.sun.star.beans.XHierarchicalPropertySet;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Widget fields are static, so every instance shares one set and each call to initControls
 * overwrites it with the controls of the newest page; the package-visible ones, together with this
 * page, are what the add, modify, edit, delete and chart listeners can reach.
 */
public class ColorEditor extends PreferencePage implements IWorkbenchPreferencePage {

	private static Text B_Y;

	private static Text G_M;

	private static Text R_C;

	private static Text K;

	private static Combo colorModelCombo;

	static ColorChooser colortable;

	static ColorComposite colorlist;

	static Text nametext;

	static CLabel preview_1;

	static CLabel preview_2;

	private static Label label_R_C;

	private static Label label_G_M;

	private static Label label_B_Y;

	private static Label label_K;

	private static Button editButton;

	private static Button modifyButton;

	private static Button addButton;

	static Button deleteButton;

	/**
	 * Latest text of each component field by position (0 = R/C, 1 = G/M, 2 = B/Y, 3 = K); entries
	 * stay null until that field first changes.
	 */
	private String[] fieldTexts;

	/**
	 * True only when the checked fields form a complete, in-range color; it gates the Add button
	 * both here and in the name field's listener.
	 */
	private boolean isColorAllRight = true;

	private MouseAdapter adapter;

	/**
	 * Raised around programmatic setColor calls so the field listeners treat the change as
	 * page-driven and skip validation and swatch repainting.
	 */
	private boolean isColorAutoChanged = false;

	/**
	 * Holds the selected entry index (-1 for none) and the model index; it is created by
	 * readConfiguration and updated by both selection listeners.
	 */
	private Options options;

	private MouseTrackListener track1;

	private MouseAdapter adapter1;

	private MouseMoveListener moveListener1;

	private XHierarchicalPropertySet xHierarchicalProperties;

	private Object xViewRoot;

	private boolean isEnabled;

	protected Control createContents(Composite parent) {
		return initControls(parent);
	}

	/**
	 * Options are loaded first because the combo selection, the button states and the initial
	 * chooser selection below all depend on them. readConfiguration assigns options before
	 * anything in it can throw, so options is non-null even when the catch runs.
	 */
	private Control initControls(Composite topcomposite) {

		try {
			this.readConfiguration();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fieldTexts = new String[4];

		final Composite composite = new Composite(topcomposite, SWT.NONE);
		final FormLayout formLayout = new FormLayout();
		composite.setLayout(formLayout);

		Label label = new Label(composite, SWT.NONE);
		FormData fd_label = new FormData();
		fd_label.bottom = new FormAttachment(0, 60);
		fd_label.top = new FormAttachment(0, 5);
		fd_label.left = new FormAttachment(0, 5);
		label.setLayoutData(fd_label);
		label
				.setText(Messages
						.getString("ColorEditor.Description")); //$NON-NLS-1$

		Label label_name = new Label(composite, SWT.NONE);
		FormData fd_name = new FormData();
		fd_name.top = new FormAttachment(label, 0, SWT.BOTTOM);
		fd_name.left = new FormAttachment(label, 0, SWT.LEFT);
		label_name.setLayoutData(fd_name);
		label_name.setText(Messages.getString("ColorEditor.Name")); //$NON-NLS-1$

		nametext = new Text(composite, SWT.BORDER);
		FormData fd_nametext = new FormData();
		fd_nametext.right = new FormAttachment(0, 200);
		fd_nametext.top = new FormAttachment(label_name, 0, SWT.TOP);
		fd_nametext.left = new FormAttachment(label_name, 15, SWT.RIGHT);
		nametext.setLayoutData(fd_nametext);
		// Starts with the name of entry 0, whatever index was stored; the selection listeners
		// replace it when they run.
		nametext.setText(SODCColorTable.getColorTable().getNameByIndex(0));
		// Add is enabled only for a non-empty name while the component fields hold a valid color.
		nametext.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String str = ((Text) e.getSource()).getText();
				if (str == null || str.equals("") || !isColorAllRight)
					addButton.setEnabled(false);
				else
					addButton.setEnabled(true);
			}
		});

		nametext.setTextLimit(250);
		Label label_color = new Label(composite, SWT.NONE);
		FormData fd_color = new FormData();
		fd_color.top = new FormAttachment(label_name, 10, SWT.BOTTOM);
		fd_color.left = new FormAttachment(label_name, 0, SWT.LEFT);
		label_color.setLayoutData(fd_color);
		label_color.setText(Messages.getString("ColorEditor.Color")); //$NON-NLS-1$

		colorlist = new ColorComposite(composite, SWT.NONE);
		// Tab moves forward to the grid chooser, and Shift+Tab moves back to the name field. The
		// state mask is compared for equality, so Shift combined with any other modifier counts as
		// a plain Tab.
		colorlist.addTabKeyListener(new Listener() {
			public void handleEvent(Event e) {
				if (e.keyCode == SWT.TAB) {
					if (e.stateMask == SWT.SHIFT)
						nametext.forceFocus();
					else
						colortable.forceFocus();
				}
			}
		});
		// Recording the index in options lets validValue decide whether Modify may be enabled.
		// With -1 the page is blanked; otherwise the entry's name, color and component text are
		// shown and both choosers are kept in step.
		colorlist.setIndexChangeListener(new IndexChangeListener() {
			public void changeIndex(String topic, int index) {
				options.ColorIndex = index;
				if (index == -1) {

					nametext.setText(""); //$NON-NLS-1$
					preview_1.setBackground(Display.getDefault()
							.getSystemColor(SWT.COLOR_BLACK));
					preview_2.setBackground(Display.getDefault()
							.getSystemColor(SWT.COLOR_BLACK));
					// The fields are cleared while isColorAutoChanged is raised. Their listeners
					// then re-enable the combo, so the combo is disabled only after this call, and
					// isColorAllRight is cleared afterwards because the fields are now blank.
					isColorAutoChanged = true;
					setColor(null);
					isColorAutoChanged = false;
					colorModelCombo.setEnabled(false);
					deleteButton.setEnabled(false);
					editButton.setEnabled(false);
					modifyButton.setEnabled(false);
					isColorAllRight = false;

				} else {
					String name = SODCColorTable.getColorTable().getNameByIndex(
							index);
					Color color = SODCColorTable.getColorTable().getColorByIndex(
							index);
					nametext.setText(name);
					colortable.setSelection(index);
					preview_1.setBackground(color);
					preview_2.setBackground(color);
					isColorAutoChanged = true;
					setColor(color);
					isColorAutoChanged = false;
					// The fields now hold the entry's valid color.
					isColorAllRight = true;
					addButton.setEnabled(true);
					deleteButton.setEnabled(true);
					editButton.setEnabled(true);
					modifyButton.setEnabled(true);
					// setColor has already copied the components into the text fields, so this
					// handler disposes of the Color it fetched.
					if (color != null) {
						color.dispose();
						color = null;
					}
				}
			}
		});
		final FormData fd_colorlist = new FormData();
		fd_colorlist.right = new FormAttachment(nametext, 0, SWT.RIGHT);
		fd_colorlist.top = new FormAttachment(label_color, 0, SWT.TOP);
		fd_colorlist.left = new FormAttachment(nametext, 0, SWT.LEFT);
		colorlist.setLayoutData(fd_colorlist);

		final Label colorTable = new Label(composite, SWT.LEFT);
		final FormData fd_colorTable = new FormData();
		fd_colorTable.top = new FormAttachment(colorlist, 10, SWT.BOTTOM);
		fd_colorTable.left = new FormAttachment(label_name, 0, SWT.RIGHT);
		colorTable.setLayoutData(fd_colorTable);
		colorTable.setText(Messages.getString("ColorEditor.ColorTable")); //$NON-NLS-1$

		preview_1 = new CLabel(composite, SWT.NONE);
		preview_1.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_BLACK));
		FormData fd_preview_1 = new FormData();
		fd_preview_1.bottom = new FormAttachment(0, 105);
		fd_preview_1.right = new FormAttachment(0, 310);
		fd_preview_1.top = new FormAttachment(0, 60);
		fd_preview_1.left = new FormAttachment(0, 250);
		preview_1.setLayoutData(fd_preview_1);

		preview_2 = new CLabel(composite, SWT.NONE);
		preview_2.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_BLACK));
		FormData fd_preview_2 = new FormData();
		fd_preview_2.bottom = new FormAttachment(preview_1, 50, SWT.BOTTOM);
		fd_preview_2.right = new FormAttachment(preview_1, 0, SWT.RIGHT);
		fd_preview_2.top = new FormAttachment(preview_1, 5, SWT.BOTTOM);
		fd_preview_2.left = new FormAttachment(preview_1, 0, SWT.LEFT);
		preview_2.setLayoutData(fd_preview_2);

		final Composite composite_Table = new Composite(composite, SWT.BORDER);
		final FormData fd_composite_Table = new FormData();
		fd_composite_Table.bottom = new FormAttachment(0, 320);
		fd_composite_Table.right = new FormAttachment(0, 222);
		fd_composite_Table.top = new FormAttachment(colorTable, 5, SWT.BOTTOM);
		fd_composite_Table.left = new FormAttachment(label_name, 0, SWT.RIGHT);
		composite_Table.setLayoutData(fd_composite_Table);

		colortable = new ColorChooser(composite_Table, SWT.NONE);
		composite_Table.computeSize(49, SWT.DEFAULT);
		// Mirrors the list listener and keeps the list in step. With -1 it also clears the list,
		// but it leaves the model combo enabled so a new color can be typed in either model.
		colortable.setIndexChangeListener(new IndexChangeListener() {

			public void changeIndex(String topic, int index) {

				options.ColorIndex = index;
				if (index == -1) {
					colorlist.setSelection(-1);
					nametext.setText(""); //$NON-NLS-1$
					preview_1.setBackground(Display.getDefault()
							.getSystemColor(SWT.COLOR_BLACK));
					preview_2.setBackground(Display.getDefault()
							.getSystemColor(SWT.COLOR_BLACK));
					isColorAutoChanged = true;
					setColor(null);
					isColorAutoChanged = false;
					colorModelCombo.setEnabled(true);
					deleteButton.setEnabled(false);
					modifyButton.setEnabled(false);
					editButton.setEnabled(false);
					isColorAllRight = false;

				} else {
					String name = SODCColorTable.getColorTable().getNameByIndex(
							index);
					Color color = SODCColorTable.getColorTable().getColorByIndex(
							index);
					nametext.setText(name);
					colorlist.setSelection(index);
					preview_1.setBackground(color);
					preview_2.setBackground(color);
					isColorAutoChanged = true;
					setColor(color);
					isColorAutoChanged = false;
					// The fields now hold the entry's valid color.
					isColorAllRight = true;
					addButton.setEnabled(true);
					deleteButton.setEnabled(true);
					editButton.setEnabled(true);
					modifyButton.setEnabled(true);
					if (color != null) {
						color.dispose();
						color = null;
					}

				}
			}
		});
		// Tab from the grid goes on to the model combo, and Shift+Tab goes back to the list,
		// continuing the focus cycle begun at the list.
		colortable.addTabKeyListener(new Listener() {

			public void handleEvent(Event e) {
				if (e.keyCode == SWT.TAB) {
					if (e.stateMask == SWT.SHIFT)
						colorlist.forceFocus();
					else
						colorModelCombo.forceFocus();
				}
			}
		});
		// Item positions match options.ColorModel and the stored preference: 0 is RGB, 1 is CMYK.
		// The field labels are set to match once they exist.
		colorModelCombo = new Combo(composite, SWT.READ_ONLY);
		FormData fd_combo = new FormData();
		fd_combo.top = new FormAttachment(preview_2, 25, SWT.BOTTOM);
		fd_combo.left = new FormAttachment(preview_2, 0, SWT.LEFT);
		colorModelCombo.setLayoutData(fd_combo);
		String[] items = { "RGB", "CMYK" }; //$NON-NLS-1$ //$NON-NLS-2$
		colorModelCombo.setItems(items);
		colorModelCombo.select(options.ColorModel);

		colorModelCombo.addSelectionListener(new SelectionListener() {

			// The labels are switched first, but the text is decoded with the old model's name and
			// then re-encoded by setColor, which reads the combo's new selection. For example,
			// switching to CMYK with 255, 0, 0 gives 0%, 100%, 100%, 0%. An empty R/C field makes
			// getColor return null, which clears the fields.
			public void widgetSelected(SelectionEvent e) {
				Combo combo = (Combo) e.getSource();
				Color newColor = null;
				// The fields still hold values of the previous model
				if (combo.getSelectionIndex() == 0) {
					label_R_C.setText("R"); //$NON-NLS-1$
					label_G_M.setText("G"); //$NON-NLS-1$
					label_B_Y.setText("B"); //$NON-NLS-1$
					label_K.setVisible(false);
					K.setVisible(false);
					newColor = getColor("CMYK"); //$NON-NLS-1$
				} else {
					label_R_C.setText("C"); //$NON-NLS-1$
					label_G_M.setText("M"); //$NON-NLS-1$
					label_B_Y.setText("Y"); //$NON-NLS-1$
					label_K.setVisible(true);
					K.setVisible(true);
					newColor = getColor("RGB"); //$NON-NLS-1$
				}
				isColorAutoChanged = true;
				setColor(newColor);
				isColorAutoChanged = false;
				if (newColor != null) {
					newColor.dispose();
					newColor = null;
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}

		});
		// The labels and fields are created after the combo listener is added; that listener runs
		// only on user selection, by which time they exist.
		label_R_C = new Label(composite, SWT.CENTER);
		final FormData fd_label_R_C = new FormData();
		fd_label_R_C.right = new FormAttachment(0, 245);
		fd_label_R_C.top = new FormAttachment(0, 215);
		fd_label_R_C.left = new FormAttachment(0, 230);
		label_R_C.setLayoutData(fd_label_R_C);
		label_R_C.setText("R"); //$NON-NLS-1$

		R_C = new Text(composite, SWT.CENTER | SWT.BORDER);
		final FormData fd_text_R_C = new FormData();
		fd_text_R_C.right = new FormAttachment(preview_1, 0, SWT.RIGHT);
		fd_text_R_C.top = new FormAttachment(label_R_C, 0, SWT.TOP);
		fd_text_R_C.left = new FormAttachment(0, 250);
		R_C.setLayoutData(fd_text_R_C);
		// On user edits it validates all fields and, if they pass, repaints only preview_2, so
		// preview_1 keeps the stored entry's color for comparison. On page-driven edits it clears
		// any error and re-enables the combo instead.
		R_C.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String str = ((Text) e.getSource()).getText();
				// fieldTexts keeps the latest text of each field by position (0 = R/C, 1 = G/M, 2 =
				// B/Y, 3 = K) for validValue to read.
				fieldTexts[0] = str;
				if (!isColorAutoChanged) {
					validValue();
					if (!isColorAllRight)
						return;
					// The combo text is either "RGB" or "CMYK", which is the form getColor expects
					// the fields to be in.
					Color newColor = getColor(colorModelCombo.getText());
					if (newColor != null) {
						preview_2.setBackground(newColor);
						newColor.dispose();
						newColor = null;
					}
				} else {
					setErrorMessage(null);
					setTitle(getTitle());
					setValid(true);
					colorModelCombo.setEnabled(true);
				}
			}
		});

		label_G_M = new Label(composite, SWT.CENTER);
		final FormData fd_label_G_M = new FormData();
		fd_label_G_M.right = new FormAttachment(0, 245);
		fd_label_G_M.top = new FormAttachment(R_C, 5, SWT.BOTTOM);
		fd_label_G_M.left = new FormAttachment(0, 230);
		label_G_M.setLayoutData(fd_label_G_M);
		label_G_M.setText("G"); //$NON-NLS-1$

		G_M = new Text(composite, SWT.CENTER | SWT.BORDER);
		final FormData fd_text_G_M = new FormData();
		fd_text_G_M.right = new FormAttachment(preview_1, 0, SWT.RIGHT);
		fd_text_G_M.top = new FormAttachment(R_C, 5, SWT.BOTTOM);
		fd_text_G_M.left = new FormAttachment(0, 250);
		G_M.setLayoutData(fd_text_G_M);
		// Same as the R/C listener, but it caches into slot 1.
		G_M.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String str = ((Text) e.getSource()).getText();
				fieldTexts[1] = str;
				if (!isColorAutoChanged) {
					validValue();
					if (!isColorAllRight)
						return;
					Color newColor = getColor(colorModelCombo.getText());
					if (newColor != null) {
						preview_2.setBackground(newColor);
						newColor.dispose();
						newColor = null;
					}
				} else {
					setErrorMessage(null);
					setTitle(getTitle());
					setValid(true);
					colorModelCombo.setEnabled(true);
				}
			}
		});
		label_B_Y = new Label(composite, SWT.CENTER);
		final FormData fd_label_B_Y = new FormData();
		fd_label_B_Y.right = new FormAttachment(0, 245);
		fd_label_B_Y.top = new FormAttachment(G_M, 5, SWT.BOTTOM);
		fd_label_B_Y.left = new FormAttachment(0, 230);
		label_B_Y.setLayoutData(fd_label_B_Y);
		label_B_Y.setText("B"); //$NON-NLS-1$

		B_Y = new Text(composite, SWT.CENTER | SWT.BORDER);
		final FormData fd_text_B_Y = new FormData();
		fd_text_B_Y.right = new FormAttachment(preview_1, 0, SWT.RIGHT);
		fd_text_B_Y.top = new FormAttachment(G_M, 5, SWT.BOTTOM);
		fd_text_B_Y.left = new FormAttachment(0, 250);
		B_Y.setLayoutData(fd_text_B_Y);
		// Same as the R/C listener, but it caches into slot 2.
		B_Y.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String str = ((Text) e.getSource()).getText();
				fieldTexts[2] = str;
				if (!isColorAutoChanged) {
					validValue();
					if (!isColorAllRight)
						return;
					Color newColor = getColor(colorModelCombo.getText());
					if (newColor != null) {
						preview_2.setBackground(newColor);
						newColor.dispose();
						newColor = null;
					}
				} else {
					setErrorMessage(null);
					setTitle(getTitle());
					setValid(true);
					colorModelCombo.setEnabled(true);
				}
			}
		});

		// K and its label start hidden and are shown below only when the stored model is CMYK.
		label_K = new Label(composite, SWT.CENTER);
		final FormData fd_label_B_Y1 = new FormData();
		fd_label_B_Y1.right = new FormAttachment(0, 245);
		fd_label_B_Y1.top = new FormAttachment(B_Y, 5, SWT.BOTTOM);
		fd_label_B_Y1.left = new FormAttachment(0, 230);
		label_K.setLayoutData(fd_label_B_Y1);
		label_K.setVisible(false);
		label_K.setText("K"); //$NON-NLS-1$

		K = new Text(composite, SWT.CENTER | SWT.BORDER);
		final FormData fd_K = new FormData();
		fd_K.right = new FormAttachment(preview_1, 0, SWT.RIGHT);
		fd_K.top = new FormAttachment(B_Y, 5, SWT.BOTTOM);
		fd_K.left = new FormAttachment(0, 250);
		K.setLayoutData(fd_K);
		K.setVisible(false);
		// Same as the R/C listener, but it caches into slot 3. This field counts only in CMYK
		// validation.
		K.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String str = ((Text) e.getSource()).getText();
				fieldTexts[3] = str;
				if (!isColorAutoChanged) {
					validValue();
					if (!isColorAllRight)
						return;
					Color newColor = getColor(colorModelCombo.getText());
					if (newColor != null) {
						preview_2.setBackground(newColor);
						newColor.dispose();
						newColor = null;
					}
				} else {
					setErrorMessage(null);
					setTitle(getTitle());
					setValid(true);
					colorModelCombo.setEnabled(true);
				}
			}
		});

		addButton = new Button(composite, SWT.NONE);
		FormData fd_button = new FormData();
		fd_button.bottom = new FormAttachment(0, 85);
		fd_button.top = new FormAttachment(0, 60);
		fd_button.left = new FormAttachment(0, 360);
		addButton.setLayoutData(fd_button);
		addButton.setText(Messages.getString("ColorEditor.Add")); //$NON-NLS-1$
		// readConfiguration leaves ColorIndex at 0 or above, so Add, Modify, Edit and Delete are
		// all created enabled. The empty-table check comes only after them.
		addButton.setEnabled(options.ColorIndex != -1);
		addButton.addSelectionListener(new AddColorListener(this));

		modifyButton = new Button(composite, SWT.NONE);
		FormData fd_button3 = new FormData();
		fd_button3.bottom = new FormAttachment(0, 115);
		fd_button3.top = new FormAttachment(0, 90);
		fd_button3.left = new FormAttachment(addButton, 0, SWT.LEFT);
		modifyButton.setLayoutData(fd_button3);
		modifyButton.setEnabled(options.ColorIndex != -1);
		modifyButton.setText(Messages.getString("ColorEditor.Modify")); //$NON-NLS-1$
		modifyButton.addSelectionListener(new ModifyColorListener(this));
		editButton = new Button(composite, SWT.PUSH);
		editButton.setText(Messages.getString("ColorEditor.Edit")); //$NON-NLS-1$
		editButton.setEnabled(options.ColorIndex != -1);
		FormData fd_button_1 = new FormData();
		fd_button_1.bottom = new FormAttachment(0, 145);
		fd_button_1.top = new FormAttachment(0, 120);
		fd_button_1.left = new FormAttachment(addButton, 0, SWT.LEFT);
		editButton.setLayoutData(fd_button_1);
		editButton.addSelectionListener(new EditColorListener(this));

		deleteButton = new Button(composite, SWT.NONE);
		FormData fd_button_3 = new FormData();
		fd_button_3.bottom = new FormAttachment(0, 175);
		fd_button_3.top = new FormAttachment(0, 150);
		fd_button_3.left = new FormAttachment(addButton, 0, SWT.LEFT);
		deleteButton.setLayoutData(fd_button_3);
		deleteButton.setText(Messages.getString("ColorEditor.Delete")); //$NON-NLS-1$
		deleteButton.setEnabled(options.ColorIndex != -1);
		deleteButton.addSelectionListener(new DeleteColorListener(this));

		Button chartbutton = new Button(composite, SWT.NONE);
		FormData fd_chartbutton = new FormData();
		fd_chartbutton.bottom = new FormAttachment(0, 210);
		fd_chartbutton.top = new FormAttachment(0, 180);
		fd_chartbutton.left = new FormAttachment(addButton, 0, SWT.LEFT);
		chartbutton.setLayoutData(fd_chartbutton);
		chartbutton
				.setText(Messages
						.getString("ColorEditor.ChartColor")); //$NON-NLS-1$
		chartbutton.addSelectionListener(new OpenChartColorDialogListener(this));

		// Sets the same label and K visibility as the combo handler, here for the stored model.
		if (options.ColorModel == 0) {
			label_R_C.setText("R"); //$NON-NLS-1$
			label_G_M.setText("G"); //$NON-NLS-1$
			label_B_Y.setText("B"); //$NON-NLS-1$
			label_K.setVisible(false);
			K.setVisible(false);
		} else {
			label_R_C.setText("C"); //$NON-NLS-1$
			label_G_M.setText("M"); //$NON-NLS-1$
			label_B_Y.setText("Y"); //$NON-NLS-1$
			label_K.setVisible(true);
			K.setVisible(true);
		}
		// With an empty table there is nothing to select: the index becomes -1 and the model
		// cannot be switched.
		if (SODCColorTable.getColorTable().getSODCColorTableCount() == 0) {
			options.ColorIndex = -1;
			colorModelCombo.setEnabled(false);
		}
		// Hands the resolved index to the grid chooser, which owns the selection that performOk
		// stores.
		colortable.changeSelection(options.ColorIndex);
		topcomposite.pack();
		return composite;
	}

	public void init(IWorkbench workbench) {
	}

	/**
	 * Clamps the stored index into the table's range. For example, 12 with 5 entries becomes 4,
	 * and an empty table gives -1, which is then raised to 0; initControls later resets that case
	 * to -1. Keys that are absent read as 0 from the preference store.
	 */
	protected Options readConfiguration() throws com.sun.star.uno.Exception {
		options = new Options();
		IPreferenceStore preferenceStore = SuperODCPlugin.getInstance().getPreferenceStore();
		options.ColorIndex = preferenceStore.getInt("Color_init_index");
		options.ColorModel = preferenceStore.getInt("Color_model");
		if (options.ColorIndex > SODCColorTable.getColorTable().getSODCColorTableCount() - 1)
			options.ColorIndex = SODCColorTable.getColorTable().getSODCColorTableCount() - 1;
		if (options.ColorIndex < 0)
			options.ColorIndex = 0;
		return options;
	}

	/**
	 * The table is saved before the preferences are written. The grid's selection may be -1, which
	 * readConfiguration raises to 0 on the next load.
	 */
	public boolean performOk() {
		SODCColorTable.getColorTable().saveSODCColorTable();
		IPreferenceStore preferenceStore = SuperODCPlugin.getInstance().getPreferenceStore();
		preferenceStore.setValue("Color_init_index", colortable.getSelection());
		preferenceStore.setValue("Color_model", colorModelCombo.getSelectionIndex());
		return super.performOk();
	}

	/**
	 * Only the base behavior runs; neither the table nor the fields are reset here.
	 */
	protected void performDefaults() {
		super.performDefaults();
	}

	/**
	 * Reads the fields as text in the given model and returns a new Color that the caller must
	 * dispose. It returns null only when R/C is blank. Other text is parsed without checks, so it
	 * expects the shapes validValue accepts.
	 */
	private Color getColor(String model) {
		int r, g, b;
		String strC = R_C.getText();
		String strM = G_M.getText();
		String strY = B_Y.getText();
		String strK = K.getText();
		if (R_C.getText() == null)
			return null;
		if (R_C.getText().trim().equals("")) //$NON-NLS-1$
			return null;
		// The model name is compared without regard to case, and any name other than "RGB" is
		// decoded as CMYK.
		if (model.equalsIgnoreCase("RGB")) { //$NON-NLS-1$
			r = Integer.valueOf(R_C.getText()).intValue();
			g = Integer.valueOf(G_M.getText()).intValue();
			b = Integer.valueOf(B_Y.getText()).intValue();

		} else {
			// CMYK percentages scaled to 0..255 and converted to RGB
			int c, m, y, k;
			// Each percentage is scaled by 2.55 and rounded, and K is subtracted from every
			// channel, with results below zero clamped to zero. For example, 0%, 100%, 100%, 0%
			// gives 255, 0, 0, and C 20% with K 90% gives 51 + 230, so red clamps to 0.
			c = Math.round((float) (Integer.parseInt(strC.substring(0, strC
					.indexOf("%"))) * 2.55)); //$NON-NLS-1$
			m = Math.round((float) (Integer.parseInt(strM.substring(0, strM
					.indexOf("%"))) * 2.55)); //$NON-NLS-1$
			y = Math.round((float) (Integer.parseInt(strY.substring(0, strY
					.indexOf("%"))) * 2.55)); //$NON-NLS-1$
			k = Math.round((float) (Integer.parseInt(strK.substring(0, strK
					.indexOf("%"))) * 2.55)); //$NON-NLS-1$
			r = 255 - (c + k);
			g = 255 - (m + k);
			b = 255 - (y + k);
			if (r < 0)
				r = 0;
			if (g < 0)
				g = 0;
			if (b < 0)
				b = 0;
		}
		return new Color(R_C.getDisplay(), r, g, b);
	}

	/**
	 * Writes a color into the fields in the combo's current model, or clears them for null; in RGB
	 * mode K is left untouched. Every setText fires the field listeners, so callers wrap this in
	 * isColorAutoChanged.
	 */
	final void setColor(Color color) {

		if (colorModelCombo.getSelectionIndex() == 0)
			if (color == null) {
				R_C.setText(""); //$NON-NLS-1$
				G_M.setText(""); //$NON-NLS-1$
				B_Y.setText(""); //$NON-NLS-1$
			} else {
				int r = color.getRed();
				int g = color.getGreen();
				int b = color.getBlue();
				R_C.setText(r + ""); //$NON-NLS-1$
				G_M.setText(g + ""); //$NON-NLS-1$
				B_Y.setText(b + ""); //$NON-NLS-1$
			}
		else if (color == null) {
			R_C.setText(""); //$NON-NLS-1$
			G_M.setText(""); //$NON-NLS-1$
			B_Y.setText(""); //$NON-NLS-1$
			K.setText(""); //$NON-NLS-1$
		} else {

			int r = color.getRed();
			int g = color.getGreen();
			int b = color.getBlue();
			int cc, cm, cy;
			// Each complement is taken as a percentage, and K is the smallest of them, removed
			// from the other three. For example, 51, 102, 204 has complements of 80%, 60% and 20%,
			// so K is 20% and the fields read 60%, 40%, 0%, 20%.
			cc = Math.round((float) ((255 - r) * 100 / 255.0));
			cm = Math.round((float) ((255 - g) * 100 / 255.0));
			cy = Math.round((float) ((255 - b) * 100 / 255.0));
			int ck = Math.round((float) (Math.min(Math.min(255 - r, 255 - g),
					255 - b)
					* 100 / 255.0));
			cc = cc - ck;
			cm = cm - ck;
			cy = cy - ck;
			R_C.setText(cc + "%"); //$NON-NLS-1$
			G_M.setText(cm + "%"); //$NON-NLS-1$
			B_Y.setText(cy + "%"); //$NON-NLS-1$
			K.setText(ck + "%"); //$NON-NLS-1$
		}
	}

	/**
	 * Checks the raw field texts cached in fieldTexts: the first three for RGB, and all four for
	 * CMYK. It updates the page error and validity, the isColorAllRight flag, and whether the
	 * model combo and the Add and Modify buttons are enabled.
	 */
	private void validValue() {
		String str;
		// allValid stays true unless a field is rejected. allEmpty stays true only while every field
		// checked so far is empty.
		boolean allValid = true, allEmpty = true;
		// Starts optimistic; each empty or rejected field clears the flag, and the loop stops at
		// the first rejected field.
		isColorAllRight = true;
		if (colorModelCombo.getText().equals("RGB")) { //$NON-NLS-1$
			str = Messages.getString("ColorEditor.RGBWarning"); //$NON-NLS-1$
			for (int i = 0; i < 3; i++) {
				try {
					str = fieldTexts[i];
					if (str == null || str.equals("")) { //$NON-NLS-1$
						// An empty field is an error only while a grid entry is selected. With no
						// selection it just leaves the color incomplete, so all-empty fields give
						// allValid and allEmpty true but isColorAllRight false.
						if (colortable.getSelection() != -1) {
							allEmpty = false;
							setErrorMessage(Messages
									.getString("ColorEditor.RGBWarning")); //$NON-NLS-1$
							setValid(false);
							allValid = false;
							isColorAllRight = false;
							break;
						}
						isColorAllRight = false;
						continue;
					}
					allEmpty = false;
					// Text that does not parse, such as "abc" or " 12", raises
					// NumberFormatException, which the catch turns into the same warning.
					int num = Integer.parseInt(str);
					if ((0 > num) || (num > 255)) {
						setErrorMessage(Messages
								.getString("ColorEditor.RGBWarning")); //$NON-NLS-1$
						setValid(false);
						allValid = false;
						isColorAllRight = false;
						break;
					}
					// Each accepted field clears the error for now; the final state is settled
					// after the loop.
					setErrorMessage(null);
					setTitle(getTitle());
					setValid(true);
				} catch (NumberFormatException e) {
					setErrorMessage(Messages
							.getString("ColorEditor.RGBWarning")); //$NON-NLS-1$
					setValid(false);
					allValid = false;
					isColorAllRight = false;
					break;
				}
			}
		} else {
			str = Messages.getString("ColorEditor.CMKYWarning"); //$NON-NLS-1$
			for (int i = 0; i < 4; i++) {
				try {
					str = fieldTexts[i];
					if (str == null || str.equals("")) { //$NON-NLS-1$
						if (colortable.getSelection() != -1) {
							allEmpty = false;
							setErrorMessage(Messages
									.getString("ColorEditor.CMKYWarning")); //$NON-NLS-1$
							setValid(false);
							allValid = false;
							isColorAllRight = false;
							break;
						}
						isColorAllRight = false;
						continue;
					}
					allEmpty = false;
					// Needs a trailing percent sign: "40%" passes with digits "40", "40" is
					// rejected, and "%" leaves empty digits, which fail to parse.
					if (!str.endsWith("%")) { //$NON-NLS-1$
						setErrorMessage(Messages
								.getString("ColorEditor.CMKYWarning")); //$NON-NLS-1$
						setValid(false);
						allValid = false;
						isColorAllRight = false;
						break;
					}
					String digits = str.substring(0, str.length() - 1);
					int num = Integer.parseInt(digits);
					if ((0 > num) || (num > 100)) {
						setErrorMessage(Messages
								.getString("ColorEditor.CMKYWarning")); //$NON-NLS-1$
						setValid(false);
						allValid = false;
						isColorAllRight = false;
						break;
					}
					setErrorMessage(null);
					setTitle(getTitle());
					setValid(true);
				} catch (NumberFormatException e) {
					setErrorMessage(Messages
							.getString("ColorEditor.CMKYWarning")); //$NON-NLS-1$
					setValid(false);
					allValid = false;
					isColorAllRight = false;
					break;
				}
			}
		}
		if (allValid) {
			setErrorMessage(null);
			setTitle(getTitle());
			setValid(true);
		}
		// With no selection the combo stays usable for blank or complete input. With a selection,
		// any rejected or empty field locks it, because either case clears allValid.
		if (colortable.getSelection() == -1) {
			colorModelCombo.setEnabled(allEmpty || isColorAllRight);
		} else
			colorModelCombo.setEnabled(allValid);
		// Add needs a valid color and a name. Modify also needs a selected entry; when ColorIndex
		// is -1 it keeps whatever state it had.
		if (!isColorAllRight || nametext.getText() == null
				|| nametext.getText().equals("")) { //$NON-NLS-1$
			addButton.setEnabled(false);
			modifyButton.setEnabled(false);
		} else {
			addButton.setEnabled(true);
			if (options.ColorIndex != -1)
				modifyButton.setEnabled(true);
		}

	}

	/**
	 * ColorIndex is the selected entry, or -1 for none, and ColorModel is the combo position: 0
	 * for RGB, 1 for CMYK.
	 */
	public static class Options {

		public int ColorIndex;

		public int ColorModel;

	}
}
