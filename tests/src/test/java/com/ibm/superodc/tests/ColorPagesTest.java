/*
 * Drives the colour preference pages through their widgets and private fields, then checks what
 * reaches the office: the user's colour table file and the ColorTable service, the chart
 * configuration's series colours and the colour scheme configuration. Widget work is wrapped in
 * Step objects passed to ui. A button that opens a modal dialog is pressed through pressLater, so
 * that the test thread can go on to find the dialog with window and answer it with buttonPressed.
 * Page fields are read by name through get, and page classes are loaded through the page's own
 * class loader.
 */
package com.ibm.superodc.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ibm.superodc.tests.OptionPagesTest.*;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.superodc.internal.core.SODCServiceConnection;
import com.ibm.superodc.tests.harness.InRuntime;
import com.ibm.superodc.tests.harness.Ui;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XNameAccess;
import com.sun.star.uno.UnoRuntime;

/**
 * P2 and P3: the colour pages in the workbench's preference dialog, kept in the office's colour
 * table file, chart configuration and colour scheme configuration.
 */
@RunWith(InRuntime.class)
public class ColorPagesTest {

	/**
	 * Sends a Selection event straight to the button's listeners, with no mouse input, so the
	 * handler runs at once inside the calling step.
	 */
	static void press(Button b) {
		b.notifyListeners(SWT.Selection, new Event());
	}

	/** presses the button later, for buttons that open a modal dialog */
	static void pressLater(final Button b) {
		// asyncExec queues the press and returns at once. If the press ran inside a step instead,
		// the step would not return while the modal dialog it opens runs its own event loop, and
		// the test could not reach that dialog.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				press(b);
			}
		});
	}

	/** the JFace window of the given type that is open, waited for */
	static Object window(final Class type) throws Exception {
		// An anonymous class can capture only final variables, so the match comes out through this
		// one-element array. The loop keeps the last visible shell whose data is of the type,
		// because a JFace Window stores itself as its shell's data.
		final Object[] found = new Object[1];
		// Polls until a match turns up, with a limit of 10000; if none does, the assertion fails
		// with the message "no " and the class name.
		assertTrue("no " + type.getName(), Ui.waitFor(new Callable() {
			public Object call() throws Exception {
				return ui(new Step() {
					public Object run() {
						Shell[] shells = Display.getDefault().getShells();
						for (int i = 0; i < shells.length; i++)
							if (type.isInstance(shells[i].getData()) && shells[i].isVisible())
								found[0] = shells[i].getData();
						return Boolean.valueOf(found[0] != null);
					}
				});
			}
		}, 10000));
		return found[0];
	}

	static void buttonPressed(final Object dialog, final int id) throws Exception {
		ui(new Step() {
			public Object run() throws Exception {
				// buttonPressed is protected in Dialog, so it is called through reflection. The
				// call still dispatches to an override such as MessageDialog's, and with OK_ID it
				// acts as a press of the dialog's OK button.
				Method m = Dialog.class.getDeclaredMethod("buttonPressed", int.class);
				m.setAccessible(true);
				m.invoke(dialog, Integer.valueOf(id));
				return null;
			}
		});
	}

	/** the user's colour table file, where the office reads its palettes before its own */
	static String tableFile() throws Exception {
		// Palette_writable is a URL; File(URI) accepts only a file URI, so any other scheme makes
		// this throw rather than return.
		XPropertySet paths = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.util.PathSettings"));
		File f = new File(new File(new URI((String) paths.getPropertyValue("Palette_writable"))), "standard.soc");
		// A missing file gives "", so the contains checks that follow fail for a colour that was
		// never written.
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	/**
	 * Only fills in the page's name and R/G/B fields. Nothing is applied until a button is
	 * pressed, and because it touches widgets the callers run it inside a step.
	 */
	static void setColor(Object page, String name, int r, int g, int b) throws Exception {
		((Text) get(page, "nametext")).setText(name);
		((Text) get(page, "R_C")).setText("" + r);
		((Text) get(page, "G_M")).setText("" + g);
		((Text) get(page, "B_Y")).setText("" + b);
	}

	@Test
	public void p3ColorTableAddModifyDeleteKept() throws Exception {
		final Object page = open("ColorEditor");
		// SODCColorTable is loaded through the page's class loader so that the test gets the same
		// class, and the same static table, that the page uses.
		final Class table = Class.forName(PKG + "SODCColorTable", true, page.getClass().getClassLoader());
		final Object colors = table.getMethod("getColorTable").invoke(null);
		final Method byName = table.getMethod("getIndexbyName", String.class);
		final Method count = table.getMethod("getSODCColorTableCount");
		// The count is taken first so that the check further down can show exactly two colours
		// were added.
		final Object before = count.invoke(colors);
		// add two colours, then one whose name exists: refused with a message
		ui(new Step() {
			public Object run() throws Exception {
				setColor(page, "P3 Added", 18, 52, 86);
				press((Button) get(page, "addButton"));
				setColor(page, "P3 Doomed", 1, 2, 3);
				press((Button) get(page, "addButton"));
				// The name here already exists, so the add below is expected to be refused. That
				// is why the add is pressed later instead of inside this step.
				setColor(page, "P3 Added", 200, 200, 200);
				return null;
			}
		});
		pressLater((Button) ui(new Step() {
			public Object run() throws Exception {
				return get(page, "addButton");
			}
		}));
		// the refusal is a native message box: answer it with Return, as a user does
		Thread.sleep(2000);
		Event e = new Event();
		e.type = SWT.KeyDown;
		e.character = SWT.CR;
		e.keyCode = SWT.CR;
		Display.getDefault().post(e);
		e.type = SWT.KeyUp;
		Display.getDefault().post(e);
		// The count is the starting count + 2: the duplicate name was refused, not added.
		assertEquals(((Integer) before).intValue() + 2, ((Integer) ui(new Step() {
			public Object run() throws Exception {
				return count.invoke(colors);
			}
		})).intValue());
		// modify the first added colour, delete the second
		ui(new Step() {
			public Object run() throws Exception {
				Object chooser = get(page, "colortable");
				chooser.getClass().getMethod("changeSelection", int.class).invoke(chooser, byName.invoke(colors, "P3 Added"));
				// 18, 52, 87 are 0x12, 0x34, 0x57, so the file must hold #123457 and the office
				// must report 0x123457.
				setColor(page, "P3 Modified", 18, 52, 87);
				press((Button) get(page, "modifyButton"));
				chooser.getClass().getMethod("changeSelection", int.class).invoke(chooser, byName.invoke(colors, "P3 Doomed"));
				return null;
			}
		});
		// Delete asks for confirmation in a JFace MessageDialog, which is answered with OK below.
		pressLater((Button) ui(new Step() {
			public Object run() throws Exception {
				return get(page, "deleteButton");
			}
		}));
		buttonPressed(window(MessageDialog.class), IDialogConstants.OK_ID);
		ok();
		String file = tableFile();
		assertTrue(file, file.contains("draw:name=\"P3 Modified\" draw:color=\"#123457\""));
		assertFalse(file.contains("P3 Added"));
		assertFalse(file.contains("P3 Doomed"));
		// the office's own colour table reads it
		XNameAccess office = (XNameAccess) UnoRuntime.queryInterface(XNameAccess.class,
				SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.drawing.ColorTable"));
		assertEquals(Integer.valueOf(0x123457), office.getByName("P3 Modified"));
		// Reopening the page and selecting the colour shows that the name and the R/G/B values
		// were read back from the stored table, not kept in the widgets.
		final Object again = open("ColorEditor");
		assertEquals("P3 Modified 18 52 87", ui(new Step() {
			public Object run() throws Exception {
				Object chooser = get(again, "colortable");
				chooser.getClass().getMethod("changeSelection", int.class).invoke(chooser, byName.invoke(colors, "P3 Modified"));
				String s = ((Text) get(again, "nametext")).getText() + " " + ((Text) get(again, "R_C")).getText() + " "
						+ ((Text) get(again, "G_M")).getText() + " " + ((Text) get(again, "B_Y")).getText();
				dialog.close();
				return s;
			}
		}));
	}

	@Test
	public void p3ChartColorDialogKeepsASeriesColor() throws Exception {
		final Object page = open("ColorEditor");
		final Button chart = (Button) ui(new Step() {
			public Object run() throws Exception {
				Button[] found = new Button[1];
				// The Chart button is found by its label among the siblings of the name field,
				// since the page has no field holding it.
				org.eclipse.swt.widgets.Control[] c = ((Text) get(page, "nametext")).getParent().getChildren();
				for (int i = 0; i < c.length; i++)
					if (c[i] instanceof Button && ((Button) c[i]).getText().startsWith("Chart"))
						found[0] = (Button) c[i];
				return found[0];
			}
		});
		pressLater(chart);
		final Class type = Class.forName(PKG + "ChartColorDialog", true, page.getClass().getClassLoader());
		final Object chartDialog = window(type);
		final long chosen = ((Long) ui(new Step() {
			public Object run() throws Exception {
				Table rows = (Table) get(chartDialog, "chartColorTable");
				// Table.setSelection sends no event, so Selection is notified by hand to let the
				// dialog react to the chosen row.
				rows.setSelection(2);
				rows.notifyListeners(SWT.Selection, new Event());
				Object chooser = get(chartDialog, "colorTable");
				chooser.getClass().getMethod("changeSelection", int.class).invoke(chooser, Integer.valueOf(5));
				// Each row's data is read as the Long colour value that the dialog stores for that
				// series once colour 5 is picked.
				return rows.getItem(2).getData();
			}
		})).longValue();
		buttonPressed(chartDialog, IDialogConstants.OK_ID);
		ui(new Step() {
			public Object run() {
				dialog.close();
				return null;
			}
		});
		// Series index 2 is the row selected above, so this is the configured colour of that
		// series.
		long[] series = (long[]) conf("/org.openoffice.Office.Chart", "DefaultColor/Series");
		assertEquals(chosen, series[2]);
		assertTrue(chosen != 0x004586 && chosen != 0xffd320);
	}

	@Test
	public void p3ColorListKeysWithNoSelectionAndAfterReset() throws Exception {
		final Object page = open("ColorEditor");
		final Object colors = Class.forName(PKG + "SODCColorTable", true, page.getClass().getClassLoader())
				.getMethod("getColorTable").invoke(null);
		final Method name = colors.getClass().getMethod("getNameByIndex", int.class);
		ui(new Step() {
			public Object run() throws Exception {
				Object list = get(page, "colorlist");
				Object items = list.getClass().getMethod("getColorPicker").invoke(list);
				Object keys = get(items, "content");
				Method setSelection = list.getClass().getMethod("setSelection", int.class);
				// Escape, then Enter in the label before the list was ever built: Enter is reported
				final boolean[] entered = new boolean[1];
				((Widget) list).addListener(SWT.DefaultSelection, new Listener() {
					public void handleEvent(Event e) {
						entered[0] = true;
					}
				});
				// Escape first, then Enter in the text: Enter must still fire DefaultSelection
				// even though the list was never built.
				key(get(list, "text"), SWT.ESC);
				key(get(list, "text"), SWT.CR);
				assertTrue(entered[0]);
				// no selection, as the page sets it when its table has none: Escape closes the list,
				// a hovered item is dropped when the list closes, Down goes to the first item
				setSelection.invoke(list, Integer.valueOf(-1));
				drop(list, true);
				key(keys, SWT.ESC);
				assertFalse(((Shell) get(list, "popup")).getVisible());
				drop(list, true);
				((Widget) ((java.util.List) get(items, "labels")).get(2)).notifyListeners(SWT.MouseMove, new Event());
				drop(list, false);
				assertEquals("", text(list));
				drop(list, true);
				key(keys, SWT.ARROW_DOWN);
				assertEquals(name.invoke(colors, Integer.valueOf(0)), text(list));
				drop(list, false);
				// Down only moves within the open list; closing it again leaves no selection and
				// an empty text.
				assertEquals("", text(list));
				// after a reset of its items, Down moves the list one item on
				list.getClass().getMethod("reset").invoke(list);
				setSelection.invoke(list, Integer.valueOf(3));
				drop(list, true);
				key(keys, SWT.ARROW_DOWN);
				// From selection 3 after the reset, Down must land on colour 4, not restart at the
				// first item.
				assertEquals(name.invoke(colors, Integer.valueOf(4)), text(list));
				dialog.close();
				return null;
			}
		});
	}

	@Test
	public void p2EntryKeepsItsColorWhenAColorBeforeItIsDeleted() throws Exception {
		final Object page = open("AppearanceEditor");
		final Object colors = Class.forName(PKG + "SODCColorTable", true, page.getClass().getClassLoader())
				.getMethod("getColorTable").invoke(null);
		final Method byName = colors.getClass().getMethod("getIndexbyName", String.class);
		final Method delete = colors.getClass().getMethod("deleteColorByIndex", int.class);
		ui(new Step() {
			public Object run() throws Exception {
				Method insert = colors.getClass().getMethod("insertColor", String.class, Color.class);
				insert.invoke(colors, "P2 Before", new Color(Display.getDefault(), 1, 2, 3));
				insert.invoke(colors, "P2 Last", new Color(Display.getDefault(), 4, 5, 6));
				try {
					int last = ((Integer) byName.invoke(colors, "P2 Last")).intValue();
					Object entry = ((Object[]) get(page, "colorEntry"))[1];
					// pick's item counts the default colour as item 0, so the colour at index last
					// is item last + 1.
					pick(entry, last + 1);
					// the colour page deletes the colour before the entry's
					delete.invoke(colors, byName.invoke(colors, "P2 Before"));
					// Up in the entry goes to the colour before its own
					key(get(entry, "text"), SWT.ARROW_UP);
					// Deleting an earlier colour moves P2 Last from last to last - 1. If the entry
					// followed that shift, Up from it gives last - 2; if it had kept the old
					// index, Up would give a different colour.
					assertEquals(colors.getClass().getMethod("getNameByIndex", int.class).invoke(colors, Integer.valueOf(last - 2)),
							text(entry));
				} finally {
					// Cleanup runs even when the assertion fails. Each name is looked up again
					// because a deletion shifts the later indexes, and a name that is already gone
					// gives an index below 0 and is skipped.
					for (int i = 0; i < 2; i++) {
						Object at = byName.invoke(colors, i == 0 ? "P2 Before" : "P2 Last");
						if (((Integer) at).intValue() >= 0)
							delete.invoke(colors, at);
					}
					dialog.close();
				}
				return null;
			}
		});
	}

	@Test
	public void p2RestoreDefaultsSelectsTheDefaultSchemeWhichCannotBeDeleted() throws Exception {
		final Object page = open("AppearanceEditor");
		// -1 saves the scheme without picking a colour, giving a custom scheme that the Delete
		// button is enabled for.
		saveScheme(page, "P2 Restored", -1);
		ui(new Step() {
			public Object run() throws Exception {
				Button delete = (Button) get(page, "deleteButton");
				assertTrue(delete.isEnabled());
				// performDefaults is protected in PreferencePage, so Restore Defaults is run
				// through reflection.
				Method m = PreferencePage.class.getDeclaredMethod("performDefaults");
				m.setAccessible(true);
				m.invoke(page);
				Object data = get(page, "colorConfigData");
				assertEquals(get(data, "defaultSchemeName"), ((Combo) get(page, "colorSchemeNameListCombo")).getText());
				assertFalse(delete.isEnabled());
				// each entry shows its default colour by the name the colour data gives it
				Object[] entries = (Object[]) get(page, "colorEntry");
				Method defaultName = data.getClass().getMethod("getDefaultNameByIndex", int.class);
				for (int i = 0; i < 33; i++) {
					Object name = defaultName.invoke(data, Integer.valueOf(i));
					// Only indexes below the number of entries are checked, and 0, 2, 5 and 8 are
					// left out; each other entry must show the default name, a space and the
					// default scheme name.
					if (i < entries.length && i != 0 && i != 2 && i != 5 && i != 8)
						assertEquals(name + " " + get(data, "defaultSchemeName"),
								text(entries[i]));
				}
				dialog.close();
				return null;
			}
		});
	}

	@Test
	public void p2ColorSchemesSavedSwitchedDeleted() throws Exception {
		final Object page = open("AppearanceEditor");
		final Class table = Class.forName(PKG + "SODCColorTable", true, page.getClass().getClassLoader());
		final Object colors = table.getMethod("getColorTable").invoke(null);
		final int colorIndex = 7;
		// The colour's value is read before the scheme is saved; the configuration stores it as an
		// int, hence the cast in the check below.
		final long colorValue = ((Long) table.getMethod("indexToLong", int.class).invoke(colors, Integer.valueOf(colorIndex))).longValue();
		saveScheme(page, "P2 Kept", colorIndex);
		saveScheme(page, "P2 Dropped", -1);
		// switch to the default scheme and back to the dropped one, then delete it
		select(page, "Default");
		select(page, "P2 Dropped");
		pressLater((Button) ui(new Step() {
			public Object run() throws Exception {
				return get(page, "deleteButton");
			}
		}));
		buttonPressed(window(MessageDialog.class), IDialogConstants.OK_ID);
		select(page, "P2 Kept");
		ok();
		XNameAccess schemes = (XNameAccess) UnoRuntime.queryInterface(XNameAccess.class,
				conf("/org.openoffice.Office.UI/ColorScheme", "ColorSchemes"));
		assertTrue(schemes.hasByName("P2 Kept"));
		assertFalse(schemes.hasByName("P2 Dropped"));
		assertEquals("P2 Kept", conf("/org.openoffice.Office.UI/ColorScheme", "CurrentColorScheme"));
		XPropertySet entry = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				((XNameAccess) UnoRuntime.queryInterface(XNameAccess.class, schemes.getByName("P2 Kept")))
						.getByName("DocBoundaries"));
		assertEquals(Integer.valueOf((int) colorValue), entry.getPropertyValue("Color"));
		final Object again = open("AppearanceEditor");
		final String name = (String) table.getMethod("getNameByIndex", int.class).invoke(colors, Integer.valueOf(colorIndex));
		// The expected text is the selected scheme, then false because the deleted scheme is no
		// longer listed, then the name of colour 7 in the document boundaries entry.
		assertEquals("P2 Kept false " + name, ui(new Step() {
			public Object run() throws Exception {
				Combo c = (Combo) get(again, "colorSchemeNameListCombo");
				Object[] entries = (Object[]) get(again, "colorEntry");
				String s = c.getText() + " " + Arrays.asList(c.getItems()).contains("P2 Dropped") + " "
						+ entries[1].getClass().getMethod("getText").invoke(entries[1]);
				dialog.close();
				return s;
			}
		}));
	}

	/** picks the colour of the document boundaries entry (when given), then saves the scheme as */
	static void saveScheme(final Object page, final String scheme, final int colorIndex) throws Exception {
		final Button save = (Button) ui(new Step() {
			public Object run() throws Exception {
				if (colorIndex >= 0)
					pick(((Object[]) get(page, "colorEntry"))[1], colorIndex + 1);
				return get(page, "saveButton");
			}
		});
		pressLater(save);
		final Object input = window(InputDialog.class);
		ui(new Step() {
			public Object run() throws Exception {
				// InputDialog's text field is reachable only through its protected getText, hence
				// the reflection.
				Method m = InputDialog.class.getDeclaredMethod("getText");
				m.setAccessible(true);
				((Text) m.invoke(input)).setText(scheme);
				return null;
			}
		});
		buttonPressed(input, IDialogConstants.OK_ID);
		// Saving is done once the combo shows the new name; waiting for that keeps the next step
		// from racing the page.
		assertTrue(Ui.waitFor(new Callable() {
			public Object call() throws Exception {
				return ui(new Step() {
					public Object run() throws Exception {
						return Boolean.valueOf(scheme.equals(((Combo) get(page, "colorSchemeNameListCombo")).getText()));
					}
				});
			}
		}, 10000));
	}

	/** opens the colour list of the entry and clicks the item (with a default colour, item 0 is it) */
	static void pick(Object entry, int item) throws Exception {
		drop(entry, true);
		Event click = new Event();
		// Button 1 marks the click as a primary-button click, which the label's MouseUp handling
		// is sent to choose the item.
		click.button = 1;
		((Widget) ((java.util.List) entry.getClass().getMethod("getLabelList").invoke(entry)).get(item))
				.notifyListeners(SWT.MouseUp, click);
		drop(entry, false);
	}

	static void drop(Object colorComposite, boolean open) throws Exception {
		// getDeclaredMethod looks only in the object's own class, so this works only where that
		// class itself declares dropDown(boolean). setAccessible lets a non-public method be
		// called.
		Method drop = colorComposite.getClass().getDeclaredMethod("dropDown", boolean.class);
		drop.setAccessible(true);
		drop.invoke(colorComposite, Boolean.valueOf(open));
	}

	static Object text(Object colorComposite) throws Exception {
		return colorComposite.getClass().getMethod("getText").invoke(colorComposite);
	}

	/** a key pressed in the widget */
	static void key(Object widget, int keyCode) {
		Event e = new Event();
		e.keyCode = keyCode;
		// Only Escape and Enter carry a character; arrow keys get 0, as SWT gives keys that type
		// nothing. Only KeyDown is sent, never KeyUp.
		e.character = keyCode == SWT.ESC || keyCode == SWT.CR ? (char) keyCode : 0;
		((Widget) widget).notifyListeners(SWT.KeyDown, e);
	}

	static void select(final Object page, final String scheme) throws Exception {
		ui(new Step() {
			public Object run() throws Exception {
				Combo c = (Combo) get(page, "colorSchemeNameListCombo");
				int i = c.indexOf(scheme);
				if (i < 0)
					i = c.indexOf("Default".equals(scheme) ? c.getItem(0) : scheme);
				c.select(i);
				// Combo.select sends no event, so Selection is notified by hand to make the page
				// load the scheme.
				c.notifyListeners(SWT.Selection, new Event());
				return null;
			}
		});
	}
}
