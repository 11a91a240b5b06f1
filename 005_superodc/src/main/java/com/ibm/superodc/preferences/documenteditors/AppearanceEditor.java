/*
 * Builds an Eclipse preference page where the user picks a named colour scheme and, within it, a
 * colour for each UI element, spread over four tabs: general, text document, spreadsheet and
 * presentation. Colour state is held in the ColorConfigData singleton. createContents initialises
 * it, and each ColorComposite change writes one entry back into it. Scheme switches, saves and
 * deletes change its current scheme, after which resetColorEntry repaints every entry from it, and
 * performOk commits it. Entry widgets sit in flat arrays by slot number, and the general tab shows
 * its slots in a different order via switchIndex.
 */
package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.SuperODCPreference;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Appearance preference page UI.
 */
public class AppearanceEditor extends PreferencePage implements IWorkbenchPreferencePage {
	
	/**
	 * The folder and its tab items are fields so the Tab key listeners can send focus back to a
	 * tab's page when Shift-Tab leaves that tab's first entry.
	 */
	private TabFolder tabFolder;
	private TabItem generalItem;
	private TabItem swItem;
	private TabItem scItem;
	private TabItem sdItem;
	private TabItem syntaxItem;


	/**
	 * Used only for defaults here: getDefaultColor asks it for the default long of an appearance
	 * preference key.
	 */
	private IPreferenceStore store = SuperODCPlugin.getInstance().getPreferenceStore();

	/**
	 * Slots are laid out back to back: general 0 to 8, text document 9 to 16, spreadsheet 17 to
	 * 24, presentation 25, and the syntax start works out to 26.
	 */
	private int colorEntryGeneralStart = 0;
	private static int colorEntryCountGeneral = 9;
	private int colorEntrySWStart = colorEntryCountGeneral;
	private int colorEntryCountSW = 8;
	private int colorEntrySCStart = colorEntrySWStart + colorEntryCountSW;
	private int colorEntryCountSC = 8;
	private int colorEntrySDStart = colorEntrySCStart + colorEntryCountSC;
	private int colorEntryCountSD = 1;
	private int colorEntrySyntaxStart = colorEntrySDStart + colorEntryCountSD;
	private int colorEntryCountSyntax = 7;
	/**
	 * The total equals the syntax start, 26, so the arrays below hold the general, text,
	 * spreadsheet and presentation slots, and resetColorEntry and performDefaults loop over
	 * exactly those.
	 */
	private int colorEntryTotal = colorEntrySyntaxStart;
	private static int intevalOfCombo = 25;


	private static ColorComposite comboNext;
	private static ColorComposite colorEntryCombo;
	

	/**
	 * Static, like the two buttons and labels below, so there is one shared reference that the
	 * most recent createContents call assigns; the scheme methods act on that combo.
	 */
	private static Combo colorSchemeNameListCombo;
	private int schemeNameComboIndex;

	/**
	 * Indexed by slot number, not by on-screen position; on the general tab the two differ and
	 * switchIndex converts a position to its slot.
	 */
	private ColorComposite[] colorEntry = new ColorComposite[colorEntryTotal];
	private Label[] colorEntryName = new Label[colorEntryTotal];

	private static Button saveButton;
	private static Button deleteButton;
	
	private static Label appearanceDesc;
	private static Label customColorSchemeLabel;
	private static ColorConfigData colorConfigData = null;
	
	private SODCColorTable colorTable = null;
	/**
	 * Eight bold fonts, two header labels per tab, each disposed and set to null by the dispose
	 * listener of the label that uses it.
	 */
	private Font[] font = new Font[8];
	private final String aSystemColorDesc = Messages.getString("AppearanceEditor.SystemColorDesc");
	/**
	 * Scratch slot for the general-tab loops; the listeners created there do not read it, they
	 * recover the slot from the composite's name or position instead.
	 */
	private int idx;

	static {
		// Fetched once when the class loads; createContents calls init on it each time the page's
		// controls are built.
		colorConfigData = ColorConfigData.getInstance();
	}

	protected Control createContents(Composite parent) {
		// Runs before any widget is created because the scheme list and every entry's starting
		// selection are read from this data.
		colorConfigData.init();
		return initControls(parent);
	}

	private Control initControls(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FormLayout());
	
		Composite descGroup = new Composite(container,SWT.NONE);
		FormData descGroupData = new FormData();
		// The description area spans 5 to 120 pixels from the top and the full width; the tab
		// group is attached 5 pixels below it and fills the rest.
		descGroupData.bottom = new FormAttachment(0, 120);
		descGroupData.right = new FormAttachment(100, 0);
		descGroupData.top = new FormAttachment(0, 5);
		descGroupData.left = new FormAttachment(0, 5);
		descGroup.setLayoutData(descGroupData);
		descGroup.setLayout(new FormLayout());
		appearanceDesc = new Label(descGroup,SWT.NONE);
		appearanceDesc.setText(Messages.getString("AppearanceEditor.DialogDescription"));
		FormData descData = new FormData();
		descData.bottom = new FormAttachment(0, 75);
		descData.right = new FormAttachment(100, -5);
		descData.top = new FormAttachment(0, 5);
		descData.left = new FormAttachment(0, 5);
		appearanceDesc.setLayoutData(descData);
		
		customColorSchemeLabel = new Label(descGroup, SWT.NONE);
		FormData schemeLabelData = new FormData();
		// The scheme label sits 10 to 30 pixels below the description, aligned to its left; the
		// combo and both buttons copy its top and bottom so the row shares one height.
		schemeLabelData.bottom = new FormAttachment(appearanceDesc, 30, SWT.BOTTOM);
		schemeLabelData.top = new FormAttachment(appearanceDesc, 10, SWT.BOTTOM);
		schemeLabelData.left = new FormAttachment(appearanceDesc, 0, SWT.LEFT);
		customColorSchemeLabel.setLayoutData(schemeLabelData);
		customColorSchemeLabel.setText(Messages.getString("AppearanceEditor.CustomColorScheme"));
		

		colorSchemeNameListCombo = new Combo(descGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Fills the combo and selects the data's current scheme; it needs the combo created just
		// above.
		resetSchemeNameListCombo();
		SchemeNameComboListener comboListener = new SchemeNameComboListener(this);
		colorSchemeNameListCombo.addSelectionListener(comboListener);	
		colorSchemeNameListCombo.addMouseTrackListener(new MouseTrackListener(){
			public void mouseEnter(MouseEvent e) {
			}

			public void mouseExit(MouseEvent e) {
			}

			public void mouseHover(MouseEvent e) {
			}
			
		});
		FormData comboData = new FormData();
		comboData.bottom = new FormAttachment(customColorSchemeLabel, 0, SWT.BOTTOM);
		// The combo's right edge is fixed at 380 pixels from the container's left, so Save as and
		// Delete start at a fixed place after it.
		comboData.right = new FormAttachment(0, 380);
		comboData.top = new FormAttachment(customColorSchemeLabel, 0, SWT.TOP);
		comboData.left = new FormAttachment(customColorSchemeLabel, 5, SWT.RIGHT);
		colorSchemeNameListCombo.setLayoutData(comboData);

		saveButton = new Button(descGroup, SWT.NONE);
		saveButton.addSelectionListener(new SaveSchemeListener(this));
		FormData saveData = new FormData();
		saveData.bottom = new FormAttachment(customColorSchemeLabel, 0, SWT.BOTTOM);
		saveData.top = new FormAttachment(customColorSchemeLabel, 0, SWT.TOP);
		saveData.left = new FormAttachment(colorSchemeNameListCombo, 5, SWT.RIGHT);
		saveButton.setLayoutData(saveData);
		saveButton.setText(Messages.getString("AppearanceEditor.Saveas"));
		
		deleteButton = new Button(descGroup, SWT.NONE);
		deleteButton.addSelectionListener(new DeleteSchemeListener(this));
		FormData deleteData = new FormData();
		deleteData.bottom = new FormAttachment(customColorSchemeLabel, 0, SWT.BOTTOM);
		deleteData.top = new FormAttachment(customColorSchemeLabel, 0, SWT.TOP);
		deleteData.left = new FormAttachment(saveButton, 5, SWT.RIGHT);
		deleteButton.setLayoutData(deleteData);
		deleteButton.setText(Messages.getString("AppearanceEditor.Delete"));
		
		// The scheme whose name equals the localised default name cannot be deleted, so Delete
		// starts disabled when that scheme is selected.
		if (colorConfigData.getSchemeName(colorSchemeNameListCombo.getSelectionIndex()).equals(
				Messages.getString("AppearanceEditor.DefaultName"))) {
					deleteButton.setEnabled(false);
				}
		

		Composite tabGroup = new Composite(container, SWT.NONE);
		FormData tabGroupData = new FormData();
		tabGroupData.bottom = new FormAttachment(100, 0);
		tabGroupData.right = new FormAttachment(descGroup, 0, SWT.RIGHT);
		tabGroupData.top = new FormAttachment(descGroup, 5, SWT.BOTTOM);
		tabGroupData.left = new FormAttachment(descGroup, 0, SWT.LEFT);
		tabGroup.setLayoutData(tabGroupData);
		tabGroup.setLayout(new FormLayout());
		
		tabFolder = new TabFolder(tabGroup, SWT.NONE);

		generalItem = new TabItem(tabFolder, SWT.NONE);
		generalItem.setText(Messages.getString("AppearanceEditor.General"));	
		Composite controls = new Composite(tabFolder, SWT.NONE);
		controls.setLayout(new GridLayout());
		generalItem.setControl(controls);
		
		Group colorSettingsGroup = new Group(controls, SWT.NONE);
		colorSettingsGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		colorSettingsGroup.setText(Messages.getString("AppearanceEditor.ColorSettings"));
		colorSettingsGroup.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		GridLayout gl1=new GridLayout();
		gl1.numColumns=2;
		gl1.marginWidth=5;
		colorSettingsGroup.setLayout(gl1);
		// A null device makes SWT use the current display for the font.
		font[0]=new Font(null,"BOLD",9,SWT.BOLD);
		Label uiObjectLabel = new Label(colorSettingsGroup, SWT.NONE);
		uiObjectLabel.setFont(font[0]);
		uiObjectLabel.setText(Messages.getString("AppearanceEditor.UserInterfaceElement"));
		uiObjectLabel.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
					if(font[0]!=null){
						font[0].dispose();
						font[0]=null;
					}	
			}
		});
		
		font[1]=new Font(null,"BOLD",9,SWT.BOLD);
		Label colorLabel = new Label(colorSettingsGroup, SWT.NONE);
		colorLabel.setFont(font[1]);
		colorLabel.setText(Messages.getString("AppearanceEditor.Color"));
		colorLabel.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
					if(font[1]!=null){
						font[1].dispose();
						font[1]=null;
					}	
			}
		});
		
		
		// First part of the general tab: positions 0 to 4 (9 minus 4 gives the bound 5) map
		// through switchIndex to slots 1, 3, 4, 6 and 7.
		for (int i = colorEntryGeneralStart; i < colorEntryCountGeneral-4; i++) {
			idx=switchIndex(i);
			colorEntryName[idx] = new Label(colorSettingsGroup, SWT.NONE);
			colorEntryName[idx].setText(colorConfigData.getColorConfigNameArray(idx));
		
		
			colorEntry[idx]= new ColorComposite(colorSettingsGroup, SWT.READ_ONLY);
			
			GridData gd = new GridData();
			gd.horizontalSpan=1;
			gd.widthHint = 200;
			colorEntry[idx].setLayoutData(gd);
			
			// Default colour and its label come from the slot, not the position; the starting
			// selection is the slot's stored colour index.
			colorEntry[idx].setDefaultColor(getDefaultColor(idx),getDefaultNameByIndex(idx));
			colorEntry[idx].setSelection(colorConfigData.getColorConfigEntry(idx).getColorIndex());
			// The slot number is kept as the composite's name so the change listener can parse it
			// back, while setIndex below keeps the on-screen position for the Tab handling.
			colorEntry[idx].setName(Integer.toString(idx));
			colorEntry[idx].setIndexChangeListener(new IndexChangeListener(){
	            public void changeIndex(String name, int colorIndex) {
	            	// Parses the slot back from the name, e.g. "6" gives 6, and writes the new
	            	// colour index for slot 6 into the shared data.
	            	int i=Integer.valueOf(name);
	            	colorEntryComboChanged(i,colorIndex);
	            }
	        });
			
			
			colorEntry[idx].setIndex(i);
			// Tab moves by position: from position 2, Tab focuses switchIndex(3), which is slot 6,
			// and Shift-Tab focuses switchIndex(1), which is slot 3. Shift-Tab at position 0
			// returns focus to the General tab's page, and Tab from position 4 reaches slot 2, the
			// first entry of the second part.
			final Listener colorEntryListener = new Listener() {
				public void handleEvent(Event e) {
					if (e.keyCode == SWT.TAB) {
						// The casts require the key event to come from a CLabel whose parent is a
						// ColorComposite; any other source throws ClassCastException.
						CLabel widget = (CLabel) e.widget;
						ColorComposite cc=(ColorComposite)widget.getParent();
						int index=cc.getIndex();
						if (e.stateMask == SWT.SHIFT) {
							if (index == 0) {
								generalItem.getControl().forceFocus();
							} else {
								colorEntry[switchIndex(index-1)].forceFocus();
							}
						} else {							
							colorEntry[switchIndex(index+1)].forceFocus();
						} 
					}
				}

			};
			colorEntry[idx].addTabKeyListener(colorEntryListener);
			
		}
		
		// Spans both grid columns, splitting the tab in two; the entries after it are the ones
		// whose defaults come from the system colours.
		final Label label = new Label(colorSettingsGroup, SWT.NONE);
		label.setText(Messages.getString("AppearanceEditor.SystemColorDesc"));
		GridData gridData = new GridData();
		gridData.horizontalSpan=2;
		label.setLayoutData(gridData);
	
		// Second part: positions 5 to 8 map to slots 2, 0, 5 and 8, for which getDefaultColor and
		// getDefaultNameByIndex use the system colours.
		for (int i = colorEntryCountGeneral-4; i < colorEntryCountGeneral; i++) {
			idx=switchIndex(i);
			colorEntryName[idx] = new Label(colorSettingsGroup, SWT.NONE);
			GridData gd = new GridData();
			gd.horizontalSpan=1;
			colorEntryName[idx].setLayoutData(gd);
			colorEntryName[idx].setText(colorConfigData.getColorConfigNameArray(idx));
			
			
			colorEntry[idx]= new ColorComposite(colorSettingsGroup,SWT.READ_ONLY);
			gd = new GridData();
			gd.horizontalSpan=1;
			gd.widthHint = 200;
			colorEntry[idx].setLayoutData(gd);
			
			colorEntry[idx].setDefaultColor(getDefaultColor(idx), getDefaultNameByIndex(idx));
			colorEntry[idx].setSelection(colorConfigData.getColorConfigEntry(idx).getColorIndex());
			colorEntry[idx].setName(Integer.toString(idx));
			colorEntry[idx].setIndexChangeListener(new IndexChangeListener(){
	            public void changeIndex(String name, int colorIndex) {
	            	int i=Integer.valueOf(name);
	            	colorEntryComboChanged(i,colorIndex);
	            }
	        });
			
			
			colorEntry[idx].setIndex(i);			
			// Shift-Tab needs no tab-page fallback here because position 5 steps back to
			// switchIndex(4), slot 7 of the first part. Tab from position 8, the last, goes to the
			// page's defaults button when it has one.
			final Listener colorEntryListener = new Listener() {
				public void handleEvent(Event e) {
					if (e.keyCode == SWT.TAB) {
						CLabel widget = (CLabel) e.widget;
						ColorComposite cc=(ColorComposite)widget.getParent();
						int index=cc.getIndex();
						if (e.stateMask == SWT.SHIFT) {
							colorEntry[switchIndex(index-1)].forceFocus();
						} else {
							if (index < colorEntryCountGeneral - 1) {
									colorEntry[switchIndex(index+1)].forceFocus();
							} else {
								if(getDefaultsButton()!=null)
									getDefaultsButton().forceFocus();
							}
						}
					}
				}
			};
			colorEntry[idx].addTabKeyListener(colorEntryListener);
		}

		
		
		// TEXT DOCUMENT PANE
		//--------------------------------------------------------------------------
		swItem = new TabItem(tabFolder, SWT.NONE);
		swItem.setText(Messages.getString("AppearanceEditor.TextDocument"));
		
		Composite controls2 = new Composite(tabFolder, SWT.NONE);
		controls2.setLayout(new GridLayout());
		swItem.setControl(controls2);
		
		Group colorSettingsGroup2 = new Group(controls2, SWT.NONE);
		colorSettingsGroup2.setLayoutData(new GridData(GridData.FILL_BOTH));
		colorSettingsGroup2.setText(Messages.getString("AppearanceEditor.ColorSettings"));
		colorSettingsGroup2.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		GridLayout gl2=new GridLayout();
		gl2.numColumns=2;
		colorSettingsGroup2.setLayout(gl2);
		font[2]=new Font(null,"BOLD",9,SWT.BOLD);
		Label uiObjectLabel2 = new Label(colorSettingsGroup2, SWT.NONE);
		uiObjectLabel2.setFont(font[2]);
		uiObjectLabel2.setText(Messages.getString("AppearanceEditor.UserInterfaceElement"));
		uiObjectLabel2.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
					if(font[2]!=null){
						font[2].dispose();
						font[2]=null;
					}	
			}
		});
		font[3]=new Font(null,"BOLD",9,SWT.BOLD);
		Label colorLabel2 = new Label(colorSettingsGroup2, SWT.NONE);
		colorLabel2.setFont(font[3]);
		colorLabel2.setText(Messages.getString("AppearanceEditor.Color"));
		colorLabel2.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
					if(font[3]!=null){
						font[3].dispose();
						font[3]=null;
					}	
			}
		});
		
		// Text document tab: slots 9 to 16, where position and slot are the same number, so
		// switchIndex leaves them unchanged and index + 1 is used directly.
		for (int j = 0, i = colorEntrySWStart; j < colorEntryCountSW; i++, j++) {
			colorEntryName[i] = new Label(colorSettingsGroup2, SWT.NONE);
			colorEntryName[i].setText(colorConfigData.getColorConfigNameArray(i));
			
			
			colorEntry[i]=new ColorComposite(colorSettingsGroup2, SWT.READ_ONLY);
			
			GridData gd = new GridData();
			gd.horizontalSpan=1;
			gd.widthHint = 200;
			colorEntry[i].setLayoutData(gd);
			
			colorEntry[i].setDefaultColor(getDefaultColor(i), getDefaultNameByIndex(i));
			colorEntry[i].setSelection(colorConfigData.getColorConfigEntry(i).getColorIndex());
			colorEntry[i].setName(Integer.toString(i));
			colorEntry[i].setIndexChangeListener(new IndexChangeListener(){
	            public void changeIndex(String name, int colorIndex) {
	            	int i=Integer.valueOf(name);
	            	colorEntryComboChanged(i,colorIndex);
	            }
	        });
			// Position equals slot here, so slot 9 is the first entry and Shift-Tab from it
			// returns to the tab's page.
			colorEntry[i].setIndex(i);
			final Listener colorEntryListener = new Listener() {
				public void handleEvent(Event e) {
					if (e.keyCode == SWT.TAB) {
						CLabel widget = (CLabel) e.widget;
						ColorComposite cc=(ColorComposite)widget.getParent();
						int index=cc.getIndex();
						if (e.stateMask == SWT.SHIFT) {
							if (index == colorEntrySWStart) {
								swItem.getControl().forceFocus();
							} else {
								colorEntry[switchIndex(index - 1)].forceFocus();
							}
						} else {
							// Tab from slot 16 (9 + 8 - 1) goes to the defaults button; from any
							// earlier slot it goes to the next one.
							if (index < colorEntrySWStart + colorEntryCountSW - 1)
								colorEntry[index + 1].forceFocus();
							else {
								if(getDefaultsButton()!=null)
									getDefaultsButton().forceFocus();
							}
						}
					}
				}
			};
			colorEntry[i].addTabKeyListener(colorEntryListener);
			
		}



		// SPREADSHEET

		//	   --------------------------------------------------------------------------

		scItem = new TabItem(tabFolder, SWT.NONE);
		scItem.setText(Messages.getString("AppearanceEditor.Spreadsheet"));
				
		Composite controls3 = new Composite(tabFolder, SWT.NONE);
		controls3.setLayout(new GridLayout());
		scItem.setControl(controls3);
		
		Group colorSettingsGroup3 = new Group(controls3, SWT.NONE);
		colorSettingsGroup3.setLayoutData(new GridData(GridData.FILL_BOTH));
		colorSettingsGroup3.setText(Messages.getString("AppearanceEditor.ColorSettings"));
		colorSettingsGroup3.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		GridLayout gl3=new GridLayout();
		gl3.numColumns=2;
		gl3.marginWidth=5;
		colorSettingsGroup3.setLayout(gl3);
		font[4]=new Font(null,"BOLD",9,SWT.BOLD);
		Label uiObjectLabel3 = new Label(colorSettingsGroup3, SWT.NONE);
		uiObjectLabel3.setFont(font[4]);
		uiObjectLabel3.setText(Messages.getString("AppearanceEditor.UserInterfaceElement"));
		uiObjectLabel3.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
					if(font[4]!=null){
						font[4].dispose();
						font[4]=null;
					}	
			}
		});
		
		font[5]=new Font(null,"BOLD",9,SWT.BOLD);
		Label colorLabel3 = new Label(colorSettingsGroup3, SWT.NONE);
		colorLabel3.setFont(font[5]);
		colorLabel3.setText(Messages.getString("AppearanceEditor.Color"));
		colorLabel3.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
					if(font[5]!=null){
						font[5].dispose();
						font[5]=null;
					}	
			}
		});
		
		// Spreadsheet tab: slots 17 to 24, built like the text tab, with position equal to slot.
		for (int j = 0, i = colorEntrySCStart; j < colorEntryCountSC; ++i, ++j) {
			colorEntryName[i] = new Label(colorSettingsGroup3, SWT.NONE);
			colorEntryName[i].setText(colorConfigData.getColorConfigNameArray(i));
			
			
			colorEntry[i]=new ColorComposite(colorSettingsGroup3, SWT.READ_ONLY);
			colorEntry[i].setDefaultColor(getDefaultColor(i), getDefaultNameByIndex(i));
			colorEntry[i].setSelection(colorConfigData.getColorConfigEntry(i).getColorIndex());
			colorEntry[i].setName(Integer.toString(i));
			colorEntry[i].setIndexChangeListener(new IndexChangeListener(){
	            public void changeIndex(String name, int colorIndex) {
	            	int i=Integer.valueOf(name);
	            	colorEntryComboChanged(i,colorIndex);
	            }
	        });
			GridData gd = new GridData();
			gd.horizontalSpan=1;
			gd.widthHint = 200;
			colorEntry[i].setLayoutData(gd);
			colorEntry[i].setIndex(i);
			final Listener colorEntryListener = new Listener() {
				public void handleEvent(Event e) {
					if (e.keyCode == SWT.TAB) {
						CLabel widget = (CLabel) e.widget;
						ColorComposite cc=(ColorComposite)widget.getParent();
						int index=cc.getIndex();
						if (e.stateMask == SWT.SHIFT) {
							if (index == colorEntrySCStart) {
								scItem.getControl().forceFocus();
							} else {
								colorEntry[switchIndex(index - 1)].forceFocus();
							}
						} else {
							// Slot 24 (17 + 8 - 1) is the last, so Tab from it leaves for the
							// defaults button.
							if (index < colorEntrySCStart + colorEntryCountSC - 1) {
								colorEntry[index+1].forceFocus();
							} else {
								if(getDefaultsButton()!=null)
									getDefaultsButton().forceFocus();
							}
						}
					}
				}
			};
			colorEntry[i].addTabKeyListener(colorEntryListener);
			
			
		}

		// PRESENTATION PANE

		// --------------------------------------------------------------------------

		sdItem = new TabItem(tabFolder, SWT.NONE);
		sdItem.setText(Messages.getString("AppearanceEditor.Presentation"));

		Composite controls4 = new Composite(tabFolder, SWT.NONE);
		controls4.setLayout(new GridLayout());
		sdItem.setControl(controls4);
		
		Group colorSettingsGroup4= new Group(controls4, SWT.NONE);
		colorSettingsGroup4.setLayoutData(new GridData(GridData.FILL_BOTH));
		colorSettingsGroup4.setText(Messages.getString("AppearanceEditor.ColorSettings"));
		colorSettingsGroup4.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		GridLayout gl4=new GridLayout();
		gl4.numColumns=2;
		gl4.marginWidth=5;
		colorSettingsGroup4.setLayout(gl4);
		font[6]=new Font(null,"BOLD",9,SWT.BOLD);
		Label uiObjectLabel4 = new Label(colorSettingsGroup4, SWT.NONE);
		uiObjectLabel4.setFont(font[6]);
		uiObjectLabel4.setText(Messages.getString("AppearanceEditor.UserInterfaceElement"));
		uiObjectLabel4.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
					if(font[6]!=null){
						font[6].dispose();
						font[6]=null;
					}	
			}
		});
		
		font[7]=new Font(null,"BOLD",9,SWT.BOLD);
		Label colorLabel4 = new Label(colorSettingsGroup4, SWT.NONE);
		colorLabel4.setFont(font[7]);
		colorLabel4.setText(Messages.getString("AppearanceEditor.Color"));
		colorLabel4.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
					if(font[7]!=null){
						font[7].dispose();
						font[7]=null;
					}	
			}
		});
		
		// The presentation tab holds only slot 25, so Shift-Tab always returns to the tab's page
		// and Tab always goes to the defaults button, since 25 is not below 25 + 1 - 1.
		for (int j = 0, i = colorEntrySDStart; j < colorEntryCountSD; ++i, ++j) {
			colorEntryName[i] = new Label(colorSettingsGroup4, SWT.NONE);
			colorEntryName[i].setText(colorConfigData.getColorConfigNameArray(i));
			
			
			colorEntry[i] = new ColorComposite(colorSettingsGroup4, SWT.READ_ONLY);
			colorEntry[i].setDefaultColor(getDefaultColor(i), getDefaultNameByIndex(i));
			colorEntry[i].setSelection(colorConfigData.getColorConfigEntry(i).getColorIndex());
			colorEntry[i].setName(Integer.toString(i));
			colorEntry[i].setIndexChangeListener(new IndexChangeListener(){
	            public void changeIndex(String name, int colorIndex) {
	            	int i=Integer.valueOf(name);
	            	colorEntryComboChanged(i,colorIndex);
	            }
	        });
			GridData gd = new GridData();
			gd.horizontalSpan=1;
			gd.widthHint = 200;
			colorEntry[i].setLayoutData(gd);
			colorEntry[i].setIndex(i);
			final Listener colorEntryListener = new Listener() {
				public void handleEvent(Event e) {
					if (e.keyCode == SWT.TAB) {
						CLabel widget = (CLabel) e.widget;
						ColorComposite cc=(ColorComposite)widget.getParent();
						int index=cc.getIndex();
						if (e.stateMask == SWT.SHIFT) {
							if (index == colorEntrySDStart) {
								sdItem.getControl().forceFocus();
							} else {
								colorEntry[switchIndex(index - 1)].forceFocus();
							}
						} else {
							if (index < colorEntrySDStart + colorEntryCountSD - 1) {
								colorEntry[index+1].forceFocus();
							} else {
								if(getDefaultsButton()!=null)
									getDefaultsButton().forceFocus();
							}
						}
					}
				}
			};		
			colorEntry[i].addTabKeyListener(colorEntryListener);	
		}


		// Packs the parent to its preferred size once all four tabs exist, so the size accounts
		// for every entry.
		parent.pack();
		return container;
	}

	/**
	 * Slots 0, 2, 5 and 8 show the shared system colour name. Every other slot shows its default
	 * colour name, a space and the default scheme name, e.g. slot 3 gives defaultColorNames[3] + "
	 * " + defaultSchemeName.
	 */
	private String getDefaultNameByIndex(int i){
		switch(i){
			case 0:
			case 2:
			case 5:
			case 8:
						return colorConfigData.systemColorName;
			default:
				return new StringBuffer().append(ColorConfigData.defaultColorNames[i]).append(" ")
						.append(colorConfigData.defaultSchemeName).toString();
		}
	}


	/**
	 * Rebuilds the combo from scratch so it matches the scheme list after an add or delete. The
	 * data's current scheme index must be a valid item index, because getItem throws
	 * IllegalArgumentException otherwise.
	 */
	public void resetSchemeNameListCombo() {
		colorSchemeNameListCombo.removeAll();
		for (int i = 0; i < colorConfigData.getSchemeNameCount(); i++) {
			colorSchemeNameListCombo.add(colorConfigData.getSchemeName(i));
		}
		colorSchemeNameListCombo.select(colorConfigData.getCurrentSchemeIndex());
		colorSchemeNameListCombo.setToolTipText(colorSchemeNameListCombo.getItem(colorConfigData.getCurrentSchemeIndex()));
	}

	/**
	 * Keeps asking until the user cancels or enters a non-empty name. An empty name shows a
	 * warning and reopens the dialog with the empty string again.
	 */
	public void saveScheme() {
		String schemeName="";
		boolean done=false;
		while(!done){
			final InputDialog colorSchemeNameDialog = new LimitInputDialog(this, getShell(),
					Messages.getString("AppearanceEditor.SaveSchemeAs"),
					Messages.getString("AppearanceEditor.NameColorScheme"), schemeName, null);
			colorSchemeNameDialog.open();
			// Any close other than OK, including Cancel, ends here without saving anything.
			if (colorSchemeNameDialog.getReturnCode() != Window.OK) {
				return;
			}
	
			schemeName = colorSchemeNameDialog.getValue();
			if (schemeName.length() == 0) {
				MessageDialog.openWarning(getShell(), Messages.getString("MessageBox.Title"),Messages
						.getString("AppearanceEditor.SchemeNameEmptyWarning"));
				done=false;
				continue;
			}
			done=true;
		}
		// checkSchemeName decides whether the name is accepted; if not, nothing further happens
		// and no message is shown. After adding, the combo, every entry and the Delete button are
		// refreshed.
		if (colorConfigData.checkSchemeName(schemeName)) {
			colorConfigData.addSchemeName(schemeName);
			resetSchemeNameListCombo();
			resetColorEntry();
			deleteButton.setEnabled(true);
		}
	}
	
	public void deleteScheme(){
		// Declining the confirmation leaves the scheme in place.
		if(!MessageDialog.openConfirm(getShell(), Messages.getString("MessageBox.Title"), Messages.getString("AppearanceEditor.DeleteSchemeInfo"))){
			return;
		}
		// The combo item is removed first, then the selection moves back one item but never below
		// 0: deleting item 3 selects 2, and deleting item 1 or 0 selects 0.
		int index=colorSchemeNameListCombo.getSelectionIndex();
		colorSchemeNameListCombo.remove(index);
		colorSchemeNameListCombo.select(index>1?index-1:0);
		// Deletes the scheme the data holds as current, then repaints every entry from the data;
		// Delete is then enabled by the newly selected name.
		colorConfigData.deleteCurrentScheme();
		resetColorEntry();
		if (colorConfigData.getSchemeName(colorSchemeNameListCombo.getSelectionIndex()).equals(
				Messages.getString("AppearanceEditor.DefaultName"))) {
					deleteButton.setEnabled(false);
				} else {
					deleteButton.setEnabled(true);
				}
	}
	
	

	/**
	 * The tooltip always follows the selection, but reselecting the scheme that is already current
	 * returns early without repainting the entries.
	 */
	public void schemeNameComboChanged() {
		int selectIndex = colorSchemeNameListCombo.getSelectionIndex();
		colorSchemeNameListCombo.setToolTipText(colorSchemeNameListCombo.getItem(selectIndex));
		if(selectIndex==colorConfigData.getCurrentSchemeIndex()){
			return;
		}
		// The data's current index is set before resetColorEntry reads the entries back from it.
		colorConfigData.setCurrentSchemeIndex(selectIndex);
		resetColorEntry();
		if (colorConfigData.getSchemeName(colorSchemeNameListCombo.getSelectionIndex()).equals(
				Messages.getString("AppearanceEditor.DefaultName"))) {
					deleteButton.setEnabled(false);
				} else {
					deleteButton.setEnabled(true);
				}
	}
	
	/**
	 * Needs createContents to have filled every one of the 26 slots in colorEntry.
	 */
	public void resetColorEntry() {
			for (int i = 0; i < colorEntryTotal; ++i) {
				colorEntry[i].setSelection(colorConfigData.getColorConfigEntry(i).getColorIndex());
			}
	}

	/**
	 * Called by every entry's change listener with the slot parsed from the composite name; every
	 * caller here passes true as the third argument.
	 */
	public void colorEntryComboChanged(int index, int colorIndex) {
		
		colorConfigData.setColorConfigEntryValue(index, colorIndex, true);
	}
	
	/**
	 * The workbench calls this before createContents; it only takes the colour table from the
	 * shared data.
	 */
	public void init(IWorkbench workbench) {
		colorTable = colorConfigData.getColorTable();
	}
		

	/**
	 * Save colors from UI to store
	 */
	public boolean performOk() {
		// Commits the shared colour data before the superclass completes the OK handling.
		colorConfigData.commitColorConfig();
		return super.performOk();
	}

	/**
	 * Reset all color settings to defaults
	 */
	protected void performDefaults() {
		// Searches for the scheme named defaultSchemeName. If the name appears twice, the last
		// match wins; if it never appears, the index stays -1 and is still passed on.
		int index = -1;
		for (int i = 0; i < colorConfigData.getSchemeNameCount(); ++i) {
			if (colorConfigData.getSchemeName(i).equals(colorConfigData.defaultSchemeName)) {
				index = i;
			}
		}
		colorConfigData.setCurrentSchemeIndex(index);
		resetSchemeNameListCombo();
		colorSchemeNameListCombo.select(colorConfigData.getCurrentSchemeIndex());
		// Delete follows the selected scheme, as when the combo changes.
		deleteButton.setEnabled(!colorConfigData.getSchemeName(colorSchemeNameListCombo.getSelectionIndex()).equals(
				Messages.getString("AppearanceEditor.DefaultName")));
		// Every one of the 26 entry widgets is reset to its own default colour before the
		// superclass default handling runs.
		for(int i=0;i<colorEntryTotal;i++){
			colorEntry[i].setToDefaultColor();
		}
		super.performDefaults();
	}
	
	/**
	 * Maps a general-tab position to its slot: 0→1, 1→3, 2→4, 3→6, 4→7, 5→2, 6→0, 7→5, 8→8. Every
	 * other value maps to itself, so calling it on the other tabs returns the slot unchanged.
	 */
	private int switchIndex(int i){
		int idx;
		switch(i){
		case 0:
			idx=1;
			break;
		case 1:
			idx=3;
			break;
		case 2:
			idx=4;
			break;
		case 3:
			idx=6;
			break;
		case 4:
			idx=7;
			break;
		case 5:
			idx=2;
			break;
		case 6:
			idx=0;
			break;
		case 7:
			idx=5;
			break;
		case 8:
			idx=8;
			break;
		default:
			idx=i;
		}
		return idx;	
	}
	/**
	 * Slots 0, 2 and 5 take system colours 0, 1 and 2. Slot 8 takes system colour 3 under high
	 * contrast and the store default otherwise. Every other slot reads the store's default long
	 * for SuperODCPreference.APPEARANCE[i], e.g. slot 12 uses APPEARANCE[12].
	 */
	private long getDefaultColor(int i){
		long defaultColor=0;
		switch (i) {
		case 0:
			defaultColor = colorConfigData.getDefaultSystemColor(0);
			break;
		case 2:
			defaultColor = colorConfigData.getDefaultSystemColor(1);
			break;
		case 5:
			defaultColor = colorConfigData.getDefaultSystemColor(2);
			break;
		case 8:
			// Checked on the current display each time an entry for slot 8 is built.
			if(Display.getCurrent().getHighContrast()){
				defaultColor = colorConfigData.getDefaultSystemColor(3);
			}else{
				defaultColor = store.getDefaultLong(SuperODCPreference.APPEARANCE[i]);
			}
			break;
		default:
			defaultColor = store
					.getDefaultLong(SuperODCPreference.APPEARANCE[i]);
		}

		return defaultColor;
	}
	
	/**
	 * An input dialog whose text field accepts at most 100 characters; saveScheme passes no
	 * validator, so it checks for an empty name only after the dialog closes.
	 */
	private static class LimitInputDialog extends InputDialog{
		private final AppearanceEditor appearanceEditor;
		
		public LimitInputDialog(AppearanceEditor appearanceEditor, Shell parentShell, String dialogTitle, String dialogMessage, String initialValue, IInputValidator validator){
			super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
			this.appearanceEditor=appearanceEditor;
		}
		
		protected Control createDialogArea(Composite parent){
			Control control = super.createDialogArea(parent);
			// getText returns the field only after the superclass has created the dialog area, so
			// the limit is set afterwards.
			getText().setTextLimit(100);
			return control;
		}
		
	}	
}
