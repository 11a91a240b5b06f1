/*
 * Drives the document editor pages of the workbench preference dialog as a user would. open()
 * shows a page and keeps the dialog in the static field. Fields are reached by reflection with
 * get(), widgets are changed on the UI thread with ui(), and ok() presses OK. The stored values
 * are then read back from the office configuration through conf() or common(), from seditor.ini,
 * from the plugin's preference store and from the preload files. Most tests reopen the page to see
 * the stored values again. The preload tests point user.home at a folder in the workspace and set
 * it back in finally blocks.
 */
package com.ibm.superodc.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.SODCServiceConnection;
import com.ibm.superodc.internal.core.SODCViewRoot;
import com.ibm.superodc.internal.core.postcfg.PostInstCfg;
import com.ibm.superodc.tests.harness.InRuntime;
import com.ibm.superodc.tests.harness.Ui;
import com.sun.star.beans.XHierarchicalPropertySet;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XStringSubstitution;

/**
 * P1, P4-P11: the document editor pages in the workbench's preference dialog. Each test opens its
 * page, changes values, presses OK, reads where the page keeps them and reopens the page.
 */
@RunWith(InRuntime.class)
public class OptionPagesTest {

	/**
	 * Page ids are this prefix followed by the page's class name, such as "PrintEditor".
	 */
	static final String PKG = "com.ibm.superodc.preferences.documenteditors.";

	/**
	 * The dialog opened last; ok() presses its button, and tests and open() close it.
	 */
	static PreferenceDialog dialog;

	/** opens the preference dialog on the page and answers the page */
	static Object open(final String page) throws Exception {
		Job.getJobManager().join("Super ODC", null);
		return Ui.call(new Callable() {
			public Object call() {
				// a failed test leaves its dialog open
				if (dialog != null && dialog.getShell() != null)
					dialog.close();
				// Creating the dialog on a page id selects that page. Without blocking on open,
				// open() returns and the test keeps running while the dialog is shown.
				dialog = PreferencesUtil.createPreferenceDialogOn(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), PKG + page, null, null);
				dialog.setBlockOnOpen(false);
				dialog.open();
				return dialog.getSelectedPage();
			}
		});
	}

	/** presses OK as the user does; false when the button is disabled */
	static boolean ok() throws Exception {
		return ((Boolean) Ui.call(new Callable() {
			public Object call() throws Exception {
				// getButton is protected in Dialog, so it is called by reflection.
				Method m = Dialog.class.getDeclaredMethod("getButton", int.class);
				m.setAccessible(true);
				Button b = (Button) m.invoke(dialog, Integer.valueOf(IDialogConstants.OK_ID));
				// A disabled OK is not pressed, so p6 can tell that an invalid page blocks OK.
				if (!b.isEnabled())
					return Boolean.FALSE;
				// The Selection event runs the same listener that a real click runs.
				b.notifyListeners(SWT.Selection, new Event());
				return Boolean.TRUE;
			}
		})).booleanValue();
	}

	static Object get(Object o, String name) throws Exception {
		// The search starts at the runtime class and climbs, so a field declared by a superclass
		// is found and a subclass field hides a superclass field of the same name.
		// NoSuchFieldException is thrown once Object has been searched too.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		throw new NoSuchFieldException(name);
	}

	static Object conf(String root, String path) throws Exception {
		// The view is disposed in the finally block even when the path is unknown. The
		// UnknownPropertyException that p8 expects then still reaches the caller.
		Object view = new SODCViewRoot().createUpdatableView(root);
		try {
			return ((XHierarchicalPropertySet) UnoRuntime.queryInterface(XHierarchicalPropertySet.class, view))
					.getHierarchicalPropertyValue(path);
		} finally {
			((XComponent) UnoRuntime.queryInterface(XComponent.class, view)).dispose();
		}
	}

	static Object common(String path) throws Exception {
		// Paths are relative to the office's Common settings, as in "Undo/Steps".
		return conf("/org.openoffice.Office.Common", path);
	}

	/** runs the step on the UI thread */
	interface Step {
		Object run() throws Exception;
	}

	static Object ui(final Step s) throws Exception {
		return Ui.call(new Callable() {
			public Object call() throws Exception {
				// The step's exception reaches the test through Ui.call.
				return s.run();
			}
		});
	}

	static String read(File f) throws Exception {
		// Files are read whole and decoded as UTF-8.
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/**
	 * Only the button at index stays selected. The Selection event then goes to that button alone,
	 * as a click would send it, so the page's listeners see the choice.
	 */
	static void choose(Vector radios, int index) {
		for (int i = 0; i < radios.size(); i++)
			((Button) radios.get(i)).setSelection(i == index);
		((Button) radios.get(index)).notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Returns the index of the first selected button, or -1 when none is selected.
	 */
	static int chosen(Vector radios) {
		for (int i = 0; i < radios.size(); i++)
			if (((Button) radios.get(i)).getSelection())
				return i;
		return -1;
	}

	/** calls the page's performApply or performDefaults, as its button does, or another of its methods */
	static Object perform(Object page, String name) throws Exception {
		// The method is looked up on PreferencePage, so only methods declared there can be named,
		// but invoke still runs the page's own override.
		Method m = PreferencePage.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(page);
	}

	/** gives the user's home back and the seditor.ini the test found */
	static void restore(String userHome, File ini, byte[] iniBefore) throws Exception {
		// When the test found no seditor.ini, the one written by the page is deleted; otherwise
		// the earlier bytes are written back.
		System.setProperty("user.home", userHome);
		if (iniBefore == null)
			ini.delete();
		else
			Files.write(ini.toPath(), iniBefore);
	}

	/** sets the button's selection and tells its listeners, as a click does */
	static void click(Object page, String button, boolean selected) throws Exception {
		((Button) get(page, button)).setSelection(selected);
		((Button) get(page, button)).notifyListeners(SWT.Selection, new Event());
	}

	static void xdotool(String args) throws Exception {
		// The arguments are split on single spaces, so none can contain a space. Each call is
		// bounded to 20 seconds and waited for.
		Runtime.getRuntime().exec(("timeout 20 xdotool " + args).split(" ")).waitFor();
	}

	@Test
	public void p1StartupDialogInSeditorIniAndPreloadInTheAutostartFiles() throws Exception {
		// seditor.ini lives in the com.ibm.seditor bundle's folder; its bytes are kept, or null
		// when it is missing, for restore().
		File ini = new File(FileLocator.getBundleFile(Platform.getBundle("com.ibm.seditor")), "seditor.ini");
		byte[] iniBefore = ini.isFile() ? Files.readAllBytes(ini.toPath()) : null;
		// the preload files go to user.home, read when the page applies the choice
		File home = new File(Platform.getLocation().toFile(), "home");
		File session = new File(home, ".gnome2/session-manual");
		session.getParentFile().mkdirs();
		// A session with one client and a following section, so the test sees where the preload
		// entry goes and what stays.
		String original = "[Default]\nnum_clients=1\n0,RestartStyleHint=3\n0,Priority=50\n0,RestartCommand=xterm\n\n[Other]\nx=1\n";
		Files.write(session.toPath(), original.getBytes("UTF-8"));
		File script = new File(home, ".kde/Autostart/preload.sh");
		String userHome = System.getProperty("user.home");
		// From here on the page writes its preload files under the test's home.
		System.setProperty("user.home", home.getAbsolutePath());
		try {
			final Object page = open("DocumentEditors");
			ui(new Step() {
				public Object run() throws Exception {
					assertEquals(Boolean.TRUE, get(page, "isSEditorWindow"));
					// Display choice 1, initial item 2 and launch option 1, which the page stores
					// as preload mode 0.
					choose((Vector) get(page, "displayRadios"), 1);
					choose((Vector) get(page, "sRadio"), 2);
					((Button) get(page, "butLaunch1")).setSelection(true);
					((Button) get(page, "butLaunch2")).setSelection(false);
					((Button) get(page, "butLaunch3")).setSelection(false);
					return null;
				}
			});
			assertTrue(ok());
			Properties p = new Properties();
			p.load(new java.io.StringReader(read(ini)));
			// The ini stores the display choice as DisplayInitialDialog and InitialDialogCheck,
			// and the chosen item's index as PrefInitialItem.
			assertEquals("1", p.getProperty("DisplayInitialDialog"));
			assertEquals("1", p.getProperty("InitialDialogCheck"));
			assertEquals("2", p.getProperty("PrefInitialItem"));
			assertEquals(0, SuperODCPlugin.getInstance().getPreferenceStore().getInt("Enable_preload"));
			assertTrue(read(script).indexOf("SodcPreload") >= 0);
			String on = read(session);
			// Enabling the preload raises num_clients from 1 to 2 and adds client 1, running the
			// Autostart script, before the [Other] section. The script path is the home path
			// followed by "//.kde/Autostart/preload.sh".
			assertTrue(on, on.indexOf("num_clients=2\n0,RestartStyleHint=3\n0,Priority=50\n0,RestartCommand=xterm\n"
					+ "#Preload for SODC\n1,RestartStyleHint=3\n1,Priority=50\n1,RestartCommand=sh " + home.getAbsolutePath()
					+ "//.kde/Autostart/preload.sh\n\n[Other]") >= 0);

			// The reopened page must show display 1, item 2 and launch option 1 before the test
			// switches to option 3.
			final Object again = open("DocumentEditors");
			assertEquals("1 2 true", ui(new Step() {
				public Object run() throws Exception {
					String s = chosen((Vector) get(again, "displayRadios")) + " " + chosen((Vector) get(again, "sRadio"))
							+ " " + ((Button) get(again, "butLaunch1")).getSelection();
					((Button) get(again, "butLaunch1")).setSelection(false);
					((Button) get(again, "butLaunch3")).setSelection(true);
					return s;
				}
			}));
			assertTrue(ok());
			// Leaving launch option 1 deletes the Autostart script.
			assertFalse(script.exists());
			// the entry goes; disabling leaves the client count it raised
			assertEquals(original, read(session).replace("num_clients=2", "num_clients=1"));
		} finally {
			restore(userHome, ini, iniBefore);
		}
	}

	@Test
	public void p1PreloadModeAppliedAndTakenBackIsStored() throws Exception {
		File ini = new File(FileLocator.getBundleFile(Platform.getBundle("com.ibm.seditor")), "seditor.ini");
		byte[] iniBefore = ini.isFile() ? Files.readAllBytes(ini.toPath()) : null;
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", new File(Platform.getLocation().toFile(), "applyhome").getAbsolutePath());
		try {
			final Object page = open("DocumentEditors");
			final int stored = SuperODCPlugin.getInstance().getPreferenceStore().getInt("Enable_preload");
			// another mode with Apply, then the stored one again with Apply
			final int[] modes = { stored == 2 ? 0 : 2, stored };
			ui(new Step() {
				public Object run() throws Exception {
					for (int i = 0; i < modes.length; i++) {
						((Button) get(page, "butLaunch1")).setSelection(modes[i] == 0);
						((Button) get(page, "butLaunch2")).setSelection(modes[i] == 1);
						((Button) get(page, "butLaunch3")).setSelection(modes[i] == 2);
						// Each mode is applied at once, as the Apply button does, without OK.
						perform(page, "performApply");
					}
					dialog.close();
					return null;
				}
			});
			// After the second Apply the store must hold the starting mode again.
			assertEquals(stored, SuperODCPlugin.getInstance().getPreferenceStore().getInt("Enable_preload"));
		} finally {
			restore(userHome, ini, iniBefore);
		}
	}

	@Test
	public void p1PreloadInAHomeWithoutGnomeSessionWritesTheSessionEntry() throws Exception {
		// a home without ~/.gnome2, and one with ~/.gnome2 but no session file
		File[] homes = { new File(Platform.getLocation().toFile(), "freshhome"),
				new File(Platform.getLocation().toFile(), "gnomehome") };
		homes[0].mkdirs();
		new File(homes[1], ".gnome2").mkdirs();
		// Each home is set as user.home only around the call to setPreload, and the file is read
		// afterwards.
		for (int i = 0; i < homes.length; i++) {
			String userHome = System.getProperty("user.home");
			System.setProperty("user.home", homes[i].getAbsolutePath());
			try {
				// as the Document Editors page applies the choice
				PostInstCfg config = new PostInstCfg();
				config.init();
				assertTrue(config.setPreload(true));
			} finally {
				System.setProperty("user.home", userHome);
			}
			String session = read(new File(homes[i], ".gnome2/session-manual"));
			// With no earlier session clients, the preload entry is numbered client 0.
			assertTrue(session, session.indexOf("#Preload for SODC\n0,RestartStyleHint=3\n0,Priority=50\n0,RestartCommand=sh ") >= 0);
		}
	}

	@Test
	public void p1DisablingPreloadStopsTheRunningPreload() throws Exception {
		// a running preload, as the Autostart script starts it (named SodcPreload, waiting on its input)
		Process preload = new ProcessBuilder(new String[] { "sh", "-c", "read x", "SodcPreload" }).start();
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", new File(Platform.getLocation().toFile(), "preloadhome").getAbsolutePath());
		try {
			// Turning the preload off must end the running process within 10 seconds. destroy in
			// the finally block ends it when it does not.
			assertTrue(new PostInstCfg().setPreload(false));
			assertTrue("the preload still runs", preload.waitFor(10, java.util.concurrent.TimeUnit.SECONDS));
		} finally {
			System.setProperty("user.home", userHome);
			preload.destroy();
		}
	}

	@Test
	public void p4PrintKeepsWarningsAndReductions() throws Exception {
		final Object page = open("PrintEditor");
		// The opposite of the stored paper size warning, so the test changes the value on every
		// run.
		final boolean size = !((Boolean) common("Print/Warning/PaperSize")).booleanValue();
		ui(new Step() {
			public Object run() throws Exception {
				((Button) get(page, "butPaperSize")).setSelection(size);
				((Button) get(page, "butConvertToGreyscales")).setSelection(true);
				((org.eclipse.jface.preference.IntegerFieldEditor) get(page, "textReducedGradientStepCount")).setStringValue("32");
				return null;
			}
		});
		assertTrue(ok());
		assertEquals(Boolean.valueOf(size), common("Print/Warning/PaperSize"));
		assertEquals(Boolean.TRUE, common("Print/Option/Printer/ConvertToGreyscales"));
		// The reduced gradient step count is stored as a short.
		assertEquals(Short.valueOf((short) 32), common("Print/Option/Printer/ReducedGradientStepCount"));
		final Object again = open("PrintEditor");
		assertEquals(Boolean.valueOf(size), ui(new Step() {
			public Object run() throws Exception {
				return Boolean.valueOf(((Button) get(again, "butPaperSize")).getSelection());
			}
		}));
		assertEquals("32", ui(new Step() {
			public Object run() throws Exception {
				String s = ((org.eclipse.jface.preference.IntegerFieldEditor) get(again, "textReducedGradientStepCount")).getStringValue();
				dialog.close();
				return s;
			}
		}));
	}

	@Test
	public void p4RestoreDefaultsWritesTheDefaultModes() throws Exception {
		final Object page = open("PrintEditor");
		// reduce transparency on; transparency mode 1, gradient mode 1, bitmap mode 2
		ui(new Step() {
			public Object run() throws Exception {
				// The checkbox is clicked only when it is off, so its listener runs and enables
				// the mode buttons.
				if (!((Button) get(page, "butReduceTransparency")).getSelection())
					click(page, "butReduceTransparency", true);
				((Button) get(page, "butReducedTransparencyMode0")).setSelection(false);
				click(page, "butReducedTransparencyMode1", true);
				((Button) get(page, "butReducedGradientMode0")).setSelection(false);
				click(page, "butReducedGradientMode1", true);
				((Button) get(page, "butReducedBitmapMode0")).setSelection(false);
				((Button) get(page, "butReducedBitmapMode1")).setSelection(false);
				click(page, "butReducedBitmapMode2", true);
				return null;
			}
		});
		assertTrue(ok());
		assertEquals("1 1 2", common("Print/Option/Printer/ReducedTransparencyMode") + " "
				+ common("Print/Option/Printer/ReducedGradientMode") + " " + common("Print/Option/Printer/ReducedBitmapMode"));
		final Object again = open("PrintEditor");
		// the defaults turn reduce transparency off; checking it again enables its modes
		Object enabled = ui(new Step() {
			public Object run() throws Exception {
				// After the defaults, checking the box again must enable the transparency modes.
				// It is unchecked again so OK keeps the defaults.
				perform(again, "performDefaults");
				click(again, "butReduceTransparency", true);
				Boolean enabled = Boolean.valueOf(((Button) get(again, "butReducedTransparencyMode0")).getEnabled());
				click(again, "butReduceTransparency", false);
				return enabled;
			}
		});
		assertTrue(ok());
		// the defaults: transparency 0, gradient 0, bitmap 1
		assertEquals("0 0 1", common("Print/Option/Printer/ReducedTransparencyMode") + " "
				+ common("Print/Option/Printer/ReducedGradientMode") + " " + common("Print/Option/Printer/ReducedBitmapMode"));
		// This is asserted only after OK, so the dialog is closed even when it fails.
		assertEquals(Boolean.TRUE, enabled);
	}

	@Test
	public void p5SecurityKeepsMacroSettingsAndSecurePaths() throws Exception {
		// The time in the path makes it unique, so entries kept from earlier runs cannot satisfy
		// the check.
		final String path = "file:///tmp/p5-" + System.currentTimeMillis();
		final Object page = open("SecurityEditor");
		// in the host shell's perspective the page shows its controls disabled: set them directly
		ui(new Step() {
			public Object run() throws Exception {
				((Button) get(page, "butWarning")).setSelection(true);
				((Combo) get(page, "comboOfficeBasic")).select(3);
				((List) get(page, "listPath")).add(path);
				return null;
			}
		});
		assertTrue(ok());
		assertEquals(Boolean.TRUE, common("Security/Scripting/Warning"));
		assertEquals(Integer.valueOf(3), common("Security/Scripting/OfficeBasic"));
		// SecureURL is a string array that must now hold the added path.
		assertTrue(Arrays.asList((String[]) common("Security/Scripting/SecureURL")).contains(path));
		final Object again = open("SecurityEditor");
		assertEquals("true 3 true", ui(new Step() {
			public Object run() throws Exception {
				String s = ((Button) get(again, "butWarning")).getSelection() + " "
						+ ((Combo) get(again, "comboOfficeBasic")).getSelectionIndex() + " "
						+ Arrays.asList(((List) get(again, "listPath")).getItems()).contains(path);
				dialog.close();
				return s;
			}
		}));
	}

	@Test
	public void p5DeleteAfterTheDefaultPathsRemovesNothing() throws Exception {
		final Object page = open("SecurityEditor");
		ui(new Step() {
			public Object run() throws Exception {
				List paths = (List) get(page, "listPath");
				paths.add("/p5-delete/");
				paths.select(paths.getItemCount() - 1);
				// Selecting the new entry and sending Selection enables Delete, as a user's click
				// does.
				paths.notifyListeners(SWT.Selection, new Event());
				// Default empties the list and leaves Delete enabled with nothing selected
				((Button) get(page, "butDefault")).notifyListeners(SWT.Selection, new Event());
				// a listener's exception reaches the test, not the workbench's log
				Consumer logged = Display.getCurrent().getRuntimeExceptionHandler();
				Display.getCurrent().setRuntimeExceptionHandler(new Consumer() {
					public void accept(Object e) {
						throw (RuntimeException) e;
					}
				});
				try {
					((Button) get(page, "butDelete")).notifyListeners(SWT.Selection, new Event());
				} finally {
					Display.getCurrent().setRuntimeExceptionHandler(logged);
				}
				dialog.close();
				return null;
			}
		});
	}

	@Test
	public void p6MemoryRefusesNoUndoAndKeepsCacheSettings() throws Exception {
		final Object page = open("MemoryEditor");
		assertEquals(Boolean.FALSE, ui(new Step() {
			public Object run() throws Exception {
				((Combo) get(page, "txtUndoSteps")).setText("0");
				return Boolean.valueOf(((PreferencePage) page).isValid());
			}
		}));
		assertFalse("OK with 0 undo steps", ok());
		ui(new Step() {
			public Object run() throws Exception {
				((Combo) get(page, "txtUndoSteps")).setText("37");
				((Text) get(page, "txtTotalCacheSize")).setText("64");
				((Text) get(page, "txtObjectCacheSize")).setText("3");
				((Text) get(page, "txtObjectReleaseTime")).setText("1:30");
				((Text) get(page, "txtOLE_Objects")).setText("50");
				return null;
			}
		});
		assertTrue(ok());
		assertEquals(Integer.valueOf(37), common("Undo/Steps"));
		// Sizes are entered in megabytes and stored in bytes: 64 gives 64 * 1024 * 1024 =
		// 67108864.
		assertEquals(Integer.valueOf(64 * 1024 * 1024), common("Cache/GraphicManager/TotalCacheSize"));
		assertEquals(Integer.valueOf(3 * 1024 * 1024), common("Cache/GraphicManager/ObjectCacheSize"));
		// The release time is entered as hours:minutes and stored in seconds: 1:30 is 90 minutes,
		// which is 5400 seconds.
		assertEquals(Integer.valueOf(90 * 60), common("Cache/GraphicManager/ObjectReleaseTime"));
		assertEquals(Integer.valueOf(50), common("Cache/DrawingEngine/OLE_Objects"));
		// kept in the office's user installation
		XStringSubstitution paths = (XStringSubstitution) UnoRuntime.queryInterface(XStringSubstitution.class,
				SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.util.PathSubstitution"));
		// $(user) becomes the file URL of the office's user installation. The check shows the undo
		// steps were written to its registrymodifications.xcu on disk, not only to the office's
		// memory.
		String kept = read(new File(new java.net.URI(paths.substituteVariables("$(user)", true) + "/registrymodifications.xcu")));
		assertTrue(kept.indexOf("<item oor:path=\"/org.openoffice.Office.Common/Undo\"><prop oor:name=\"Steps\" oor:op=\"fuse\"><value>37</value>") >= 0);
		final Object again = open("MemoryEditor");
		assertEquals("37 64 3 1:30 50", ui(new Step() {
			public Object run() throws Exception {
				String s = ((Combo) get(again, "txtUndoSteps")).getText() + " "
						+ ((Text) get(again, "txtTotalCacheSize")).getText() + " "
						+ ((Text) get(again, "txtObjectCacheSize")).getText() + " "
						+ ((Text) get(again, "txtObjectReleaseTime")).getText() + " "
						+ ((Text) get(again, "txtOLE_Objects")).getText();
				dialog.close();
				return s;
			}
		}));
	}

	@Test
	public void p7ViewKeepsFontListsAndMouse() throws Exception {
		final Object page = open("ViewEditor");
		ui(new Step() {
			public Object run() throws Exception {
				((Button) get(page, "butPreview")).setSelection(false);
				((Combo) get(page, "comboMiddleMouseButton")).select(2);
				((Combo) get(page, "comboMousePositioning")).select(0);
				return null;
			}
		});
		assertTrue(ok());
		assertEquals(Boolean.FALSE, common("Font/View/ShowFontBoxWYSIWYG"));
		// Both mouse settings are stored as shorts equal to the chosen combo index.
		assertEquals(Short.valueOf((short) 2), common("View/Dialog/MiddleMouseButton"));
		assertEquals(Short.valueOf((short) 0), common("View/Dialog/MousePositioning"));
		final Object again = open("ViewEditor");
		assertEquals("false 2 0", ui(new Step() {
			public Object run() throws Exception {
				String s = ((Button) get(again, "butPreview")).getSelection() + " "
						+ ((Combo) get(again, "comboMiddleMouseButton")).getSelectionIndex() + " "
						+ ((Combo) get(again, "comboMousePositioning")).getSelectionIndex();
				dialog.close();
				return s;
			}
		}));
	}

	@Test
	public void p8HelpAgentPageRestoresValidDefaultsAndOks() throws Exception {
		final Object page = open("HelpEditor");
		// stock LibreOffice has no Help/HelpAgent node to read: the page says so and takes no input
		assertEquals(com.ibm.superodc.preferences.documenteditors.Messages.getString("Editor.ReadFailed")
				+ " false false", ui(new Step() {
			public Object run() throws Exception {
				// The page shows the Editor.ReadFailed message, and both the enable checkbox and
				// the Defaults button are disabled.
				return ((PreferencePage) page).getErrorMessage() + " " + ((Button) get(page, "agentEnable")).isEnabled() + " "
						+ ((Button) perform(page, "getDefaultsButton")).isEnabled();
			}
		}));
		assertEquals("true 30 true", ui(new Step() {
			public Object run() throws Exception {
				// Defaults must give an enabled agent, a 30 second timeout and a valid page, so OK
				// succeeds.
				perform(page, "performDefaults");
				return ((Button) get(page, "agentEnable")).getSelection() + " "
						+ ((Combo) get(page, "timeout")).getText() + " " + ((PreferencePage) page).isValid();
			}
		}));
		assertTrue(ok());
		// stock LibreOffice has no Help/HelpAgent node to keep the values in
		try {
			// The read must throw UnknownPropertyException; if it returns, the node exists and the
			// AssertionError fails the test.
			common("Help/HelpAgent/Timeout");
			throw new AssertionError("the office has a help agent node now: the test should check it");
		} catch (com.sun.star.beans.UnknownPropertyException e) {
		}
	}

	@Test
	public void p9ExternalProgramsKeepsTheBrowser() throws Exception {
		final Object page = open("ExternalProgramEditor");
		ui(new Step() {
			public Object run() throws Exception {
				((Text) get(page, "textHttp")).setText("/usr/bin/p9-browser");
				return null;
			}
		});
		assertTrue(ok());
		// The http browser is stored as the exact path entered.
		assertEquals("/usr/bin/p9-browser", common("ExternalApps/http"));
		final Object again = open("ExternalProgramEditor");
		assertEquals("/usr/bin/p9-browser", ui(new Step() {
			public Object run() throws Exception {
				String s = ((Text) get(again, "textHttp")).getText();
				dialog.close();
				return s;
			}
		}));
	}

	@Test
	public void p9BrowserAppliedAndTakenBackIsTakenBack() throws Exception {
		// The stored browser is read first, so the test can apply another one, apply the first
		// again and end with the stored value unchanged.
		final String before = (String) common("ExternalApps/http");
		final Object page = open("ExternalProgramEditor");
		ui(new Step() {
			public Object run() throws Exception {
				((Text) get(page, "textHttp")).setText("/usr/bin/p9-applied");
				perform(page, "performApply");
				((Text) get(page, "textHttp")).setText(before);
				perform(page, "performApply");
				dialog.close();
				return null;
			}
		});
		assertEquals(before, common("ExternalApps/http"));
	}

	@Test
	public void p9BrowseChoosesTheProgramFile() throws Exception {
		// A small executable script file in the workspace that the file chooser can pick.
		final File program = new File(Platform.getLocation().toFile(), "p9/browser");
		program.getParentFile().mkdirs();
		Files.write(program.toPath(), "#!/bin/sh\n".getBytes("UTF-8"));
		final Object page = open("ExternalProgramEditor");
		String[] fields = { "textHttp", "textHttps", "textFtp" }, titles = { "Http", "Https", "FTP" };
		for (int i = 0; i < fields.length; i++) {
			final Text field = (Text) get(page, fields[i]);
			// its Browse button follows the field; the chooser's loop keeps the UI thread
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					Control[] c = field.getParent().getChildren();
					// The field's Browse button is the next child of the same parent.
					c[Arrays.asList(c).indexOf(field) + 1].notifyListeners(SWT.Selection, new Event());
				}
			});
			// Waits for a visible window whose title is exactly the field's title, and focuses it
			// before typing.
			xdotool("search --sync --onlyvisible --name ^" + titles[i] + "$ windowfocus --sync");
			// Types the program's full path with a 40 ms delay between keys, and Return below
			// accepts it.
			xdotool("type --delay 40 " + program.getAbsolutePath());
			xdotool("key Return");
			// a chooser that took no file is still open, perhaps with its notice: cancel them
			for (int k = 0; k < 3; k++) {
				Thread.sleep(700);
				xdotool("search --onlyvisible --name ^" + titles[i] + "$ windowfocus --sync key Escape");
			}
			// The chosen path must appear in the field next to its button.
			assertEquals(program.getAbsolutePath(), ui(new Step() {
				public Object run() throws Exception {
					return field.getText();
				}
			}));
		}
		ui(new Step() {
			public Object run() throws Exception {
				dialog.close();
				return null;
			}
		});
	}

	@Test
	public void p10AccessibilityKeepsAnimationsAndHelpTips() throws Exception {
		final Object page = open("AccessibilityEditor");
		ui(new Step() {
			public Object run() throws Exception {
				((Button) get(page, "butIsAllowAnimatedText")).setSelection(false);
				((Button) get(page, "butIsSelectionInReadonly")).setSelection(true);
				((Combo) get(page, "textHelpTipSeconds")).setText("9");
				return null;
			}
		});
		assertTrue(ok());
		assertEquals(Boolean.FALSE, common("Accessibility/IsAllowAnimatedText"));
		assertEquals(Boolean.TRUE, common("Accessibility/IsSelectionInReadonly"));
		// The help tip delay is stored as a short: "9" becomes 9.
		assertEquals(Short.valueOf((short) 9), common("Accessibility/HelpTipSeconds"));
		final Object again = open("AccessibilityEditor");
		assertEquals("false true 9", ui(new Step() {
			public Object run() throws Exception {
				String s = ((Button) get(again, "butIsAllowAnimatedText")).getSelection() + " "
						+ ((Button) get(again, "butIsSelectionInReadonly")).getSelection() + " "
						+ ((Combo) get(again, "textHelpTipSeconds")).getText();
				dialog.close();
				return s;
			}
		}));
	}

	@Test
	public void p11RegionalSettingsKeepsTheLocale() throws Exception {
		final Object page = open("RegionalSettingsEditor");
		final String chosen = (String) ui(new Step() {
			public Object run() throws Exception {
				Combo c = (Combo) get(page, "localeCombo");
				// The combo must list more than one locale and show the one in use.
				assertTrue(c.getItemCount() > 1);
				assertTrue("no locale in use", c.getSelectionIndex() >= 0);
				// The French (France) entry is found by its display name in the JVM's default
				// locale, and its text is kept to compare after reopening.
				c.select(c.indexOf(java.util.Locale.forLanguageTag("fr-FR").getDisplayName()));
				return c.getText();
			}
		});
		assertTrue(ok());
		// The locale is stored as the language tag "fr-FR" in the Setup configuration, not in
		// Common.
		assertEquals("fr-FR", conf("/org.openoffice.Setup", "L10N/ooSetupSystemLocale"));
		final Object again = open("RegionalSettingsEditor");
		assertEquals(chosen, ui(new Step() {
			public Object run() throws Exception {
				String s = ((Combo) get(again, "localeCombo")).getText();
				dialog.close();
				return s;
			}
		}));
	}
}
