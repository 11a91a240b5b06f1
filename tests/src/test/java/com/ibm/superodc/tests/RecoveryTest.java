/*
 * Drives the shell's crash and auto-save recovery against a live Writer control inside the running
 * workbench. Each test builds a shell with openWriter and registers the control through
 * ShellRecovery.documentOpened. It then triggers one save path: the auto-save timer, a raised
 * POSIX signal, or the office's crash dispatch. Finally it polls the backup with backupHolds until
 * its content.xml carries the text written at the start. The finally blocks undo shared state in a
 * fixed order: timer settings first, then documentClosed, then the shell's disposal.
 */
package com.ibm.superodc.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

import sun.misc.Signal;

import com.ibm.seditor.ShellRecovery;
import com.ibm.superodc.SUPERODC;
import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.internal.core.Util;
import com.ibm.superodc.recovery.HandlersRegisterWrapper;
import com.ibm.superodc.recovery.IRichDocumentAutoSaverManager;
import com.ibm.superodc.recovery.IRichDocumentCrashListener;
import com.ibm.superodc.recovery.IRichDocumentCrashManager;
import com.ibm.superodc.recovery.RichDocumentAutoSaverManagerFactory;
import com.ibm.superodc.recovery.RichDocumentCrashManagerFactory;
import com.ibm.superodc.tests.harness.InRuntime;
import com.ibm.superodc.tests.harness.Ui;
import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.URL;

/**
 * S11 auto-save, S12 crash signals and the office's crash message: the shell's listeners save the
 * open document to the .sodc backup folder.
 */
@RunWith(InRuntime.class)
public class RecoveryTest {

	/** A shell with a Writer control holding text, and the shell's listeners handed in for it. */
	static Object[] openWriter(String text) throws Exception {
		// Waits for every job of the "Super ODC" family to end, so the new control does not start
		// while earlier background work still runs.
		Job.getJobManager().join("Super ODC", null);
		final Object[] made = (Object[]) Ui.call(new Callable() {
			public Object call() throws Exception {
				Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
				shell.setLayout(new FillLayout());
				shell.setSize(800, 600);
				SuperODCControl control = new SuperODCControl(shell, SUPERODC.WRITER);
				shell.open();
				// The control must hold a loaded document before its frame has an XDocument to
				// write text into.
				assertTrue(control.getRichDocument().loaddocument());
				// Slot 0 is the shell that close disposes and slot 1 the control; slot 2 stays
				// null in this method.
				return new Object[] { shell, control, null };
			}
		});
		SuperODCControl control = (SuperODCControl) made[1];
		((XTextDocument) UnoRuntime.queryInterface(XTextDocument.class,
				control.getOfficeFrame().getXDocument())).getText().setString(text);
		// Removes any backup left by an earlier run, so later checks that the file is absent or
		// newly filled start from no file; a failed delete is ignored.
		ShellRecovery.backupFile(control).delete();
		return made;
	}

	/**
	 * Registers the control with the shell's recovery inside Ui.call; callers keep the result to
	 * call documentClosed in their finally block.
	 */
	static ShellRecovery documentOpened(final SuperODCControl control) throws Exception {
		return (ShellRecovery) Ui.call(new Callable() {
			public Object call() {
				return ShellRecovery.documentOpened(control);
			}
		});
	}

	static void close(final Object[] made) throws Exception {
		// Disposing the shell also disposes the control it parents.
		Ui.call(new Callable() {
			public Object call() {
				((Shell) made[0]).dispose();
				return null;
			}
		});
	}

	/** The text of the backup's content.xml, or null while it is not a whole ODF package. */
	static String backupContent(File backup) {
		// Every failure lands in the catch and gives null, so a polling caller just tries again: a
		// missing file, a half-written zip, or no content.xml entry (getEntry gives null and
		// getInputStream throws).
		try {
			ZipFile zip = new ZipFile(backup);
			try {
				InputStream in = zip.getInputStream(zip.getEntry("content.xml"));
				return new String(in.readAllBytes(), "UTF-8");
			} finally {
				// The zip is closed in finally whether reading succeeds or throws.
				zip.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Polls for up to 15000 ms until content.xml can be read and contains the text; a null read
	 * counts as not yet.
	 */
	static boolean backupHolds(final File backup, final String text) throws Exception {
		return Ui.waitFor(new Callable() {
			public Object call() {
				String c = backupContent(backup);
				return Boolean.valueOf(c != null && c.indexOf(text) >= 0);
			}
		}, 15000);
	}

	@Test
	public void autoSaveSavesTheOpenDocumentOnItsPeriodButNotWhileADocumentLoads() throws Exception {
		Object[] made = openWriter("auto-saved text");
		SuperODCControl control = (SuperODCControl) made[1];
		final File backup = ShellRecovery.backupFile(control);
		IRichDocumentAutoSaverManager manager = RichDocumentAutoSaverManagerFactory.getAutoSaverManager();
		// Auto-save must already be running from the shell's start, before this test touches the
		// timer.
		assertTrue("the shell's start did not start auto-save", manager.isTimerStatus());
		// The original delay and period are kept so the finally block can restore them for the
		// tests that follow.
		long delay = manager.getDelay(), period = manager.getPeriod();
		// A docLoadNum above zero makes the manager treat a document as loading, which must hold
		// back every save until the counter is lowered.
		Util.docLoadNum++;
		ShellRecovery r = documentOpened(control);
		try {
			manager.stop();
			// With delay and period of 1 the timer fires many times during the 3500 ms sleep, so
			// an absent backup afterwards shows that the load counter held back the saves, not
			// that the timer never fired.
			manager.setDelay(1);
			manager.setPeriod(1);
			manager.start();
			Thread.sleep(3500);
			assertFalse("saved while a document loads", backup.exists());
			// Lowering the counter lets the next tick save; backupHolds then waits for the file.
			Util.docLoadNum--;
			assertTrue(backupHolds(backup, "auto-saved text"));
			// Stopped before reloading so no save runs while the control reads the backup.
			manager.stop();
			// the backup opens as the document's content
			final SuperODCControl c = control;
			assertTrue(((Boolean) Ui.call(new Callable() {
				public Object call() throws Exception {
					// Loading the backup through a file URL into the same control shows that it is
					// a whole document whose text round-trips.
					return Boolean.valueOf(c.getRichDocument().loaddocument("file://" + backup.getAbsolutePath()));
				}
			})).booleanValue());
			assertEquals("auto-saved text", ((XTextDocument) UnoRuntime.queryInterface(XTextDocument.class,
					control.getOfficeFrame().getXDocument())).getText().getString());
		} finally {
			// Restores the timer to its original delay and period and restarts it, then
			// unregisters the control before its shell is disposed.
			manager.stop();
			manager.setDelay(delay);
			manager.setPeriod(period);
			manager.start();
			r.documentClosed();
			close(made);
		}
	}

	@Test
	public void crashSignalSavesTheOpenDocumentNewestListenerFirst() throws Exception {
		Object[] made = openWriter("text saved on a signal");
		SuperODCControl control = (SuperODCControl) made[1];
		final File backup = ShellRecovery.backupFile(control);
		// Filled by the crash listeners; each entry records which listener ran, the signal name,
		// and whether the backup existed at that moment.
		final List calls = new ArrayList();
		IRichDocumentCrashManager crash = RichDocumentCrashManagerFactory.getCrashManager();
		crash.AddRichDocumentCrashListener(new IRichDocumentCrashListener() {
			public void handle(String sig) {
				calls.add("older " + sig + " " + backup.exists());
			}
		});
		// ShellRecovery's own listener is added between the older and the newer test listener, so
		// the recorded order shows where its save falls.
		ShellRecovery r = documentOpened(control);
		crash.AddRichDocumentCrashListener(new IRichDocumentCrashListener() {
			public void handle(String sig) {
				calls.add("newer " + sig + " " + backup.exists());
			}
		});
		try {
			// WINCH comes after TSTP in the Linux list of registerSignals; registered once more by
			// its name alone, it still reaches the crash manager.
			assertTrue(new HandlersRegisterWrapper(crash).registerSignal("WINCH"));
			Signal.raise(new Signal("WINCH"));
			// Polls up to 15000 ms for both test listeners to record, since raising the signal
			// does not wait for its handlers.
			assertTrue(Ui.waitFor(new Callable() {
				public Object call() {
					return Boolean.valueOf(calls.size() == 2);
				}
			}, 15000));
			// Listeners run newest first: the newer one sees no backup, ShellRecovery's listener
			// then writes it, and the older one finds it present.
			assertEquals("[newer SIGWINCH false, older SIGWINCH true]", calls.toString());
			assertTrue(backupHolds(backup, "text saved on a signal"));
		} finally {
			r.documentClosed();
			close(made);
		}
	}

	@Test
	public void officeCrashMessageSavesTheOpenDocument() throws Exception {
		Object[] made = openWriter("text saved on the crash message of the office");
		SuperODCControl control = (SuperODCControl) made[1];
		File backup = ShellRecovery.backupFile(control);
		final List calls = new ArrayList();
		// The listener records the signal name together with the crash-message flag as it stands
		// while the listener runs.
		RichDocumentCrashManagerFactory.getCrashManager().AddRichDocumentCrashListener(new IRichDocumentCrashListener() {
			public void handle(String sig) {
				calls.add(sig + " " + Util.intendedcrashmessagefromsoffice);
			}
		});
		ShellRecovery r = documentOpened(control);
		try {
			URL url = new URL();
			// This command, dispatched on the office's main frame, makes the office send its crash
			// message to the shell.
			url.Complete = ".uno:SodcDispatcher.CrashException";
			((XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class,
					control.getOfficeFrame().getMainFrame())).queryDispatch(url, "", 0)
					.dispatch(url, new PropertyValue[0]);
			// Checked right after dispatch returns, with no wait: by then the listener has run
			// with signal name OSM and the flag set, and the flag is cleared again afterwards.
			assertEquals("[OSM true]", calls.toString());
			assertFalse(Util.intendedcrashmessagefromsoffice);
			assertTrue(backupHolds(backup, "text saved on the crash message of the office"));
		} finally {
			r.documentClosed();
			close(made);
		}
	}
}
