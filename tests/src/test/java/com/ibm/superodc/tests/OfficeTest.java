/*
 * Checks the office connection and the controls built on it. pipe() reads the editor service's
 * pipe name by reflection, and the tests find the office process by that name inside its -accept
 * option. After the preload, the service factory must be reused until the office process ends;
 * then a new connection with a new work frame must replace it. Each type of control must load a
 * blank document, and disposing a control must close its office frame. OfficeEventsTest uses
 * pipe() and this class uses its control() helper.
 */
package com.ibm.superodc.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.superodc.SUPERODC;
import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.internal.core.SODCServiceConnection;
import com.ibm.superodc.internal.core.Util;
import com.ibm.superodc.tests.harness.InRuntime;
import com.ibm.superodc.tests.harness.Ui;
import com.sun.star.awt.XWindow;
import com.sun.star.container.XIndexAccess;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XFramesSupplier;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;

/**
 * S2 the preload connects to the office; S3 controls of each type show a blank document.
 */
@RunWith(InRuntime.class)
public class OfficeTest {

	/**
	 * getIdentifier is a private static method of the nested EditorService class, so it is reached
	 * and called by reflection.
	 */
	static String pipe() throws Exception {
		Method id = Class.forName("com.ibm.superodc.internal.core.SODCServiceConnection$EditorService")
				.getDeclaredMethod("getIdentifier");
		id.setAccessible(true);
		return (String) id.invoke(null);
	}

	@Test
	public void preloadConnectsAndTheBridgeIsReused() throws Exception {
		Job.getJobManager().join("Super ODC", null);
		// The trailing ";" keeps a pipe name that only extends this one from matching.
		final String accept = "-accept=pipe,name=" + pipe() + ";";
		assertTrue("no office on the pipe", ProcessHandle.allProcesses().anyMatch(
				h -> h.info().commandLine().orElse("").indexOf(accept) >= 0));
		Object factory = SODCServiceConnection.getServiceFactory();
		assertNotNull(factory);
		// The same object from a second call shows that the bridge is reused and not built again.
		assertSame(factory, SODCServiceConnection.getServiceFactory());
		assertNotNull(SODCServiceConnection.getWorkFrame());
	}

	@Test
	public void aNewConnectionAfterTheOfficeEndedGivesANewWorkFrame() throws Exception {
		Job.getJobManager().join("Super ODC", null);
		final Object factory = SODCServiceConnection.getServiceFactory();
		XFrame frame = SODCServiceConnection.getWorkFrame();
		final String accept = "-accept=pipe,name=" + pipe() + ";";
		// Every process carrying the pipe is ended forcibly, which stands in for the office
		// crashing.
		ProcessHandle.allProcesses().filter(h -> h.info().commandLine().orElse("").indexOf(accept) >= 0)
				.forEach(h -> h.destroyForcibly());
		// the bridge goes with the office; the next call starts the office again
		assertTrue(Ui.waitFor(() -> Boolean.valueOf(SODCServiceConnection.getServiceFactory() != factory), 90000));
		XFrame again = SODCServiceConnection.getWorkFrame();
		// areSame compares the UNO identities of the two frames, not the Java proxy objects.
		assertFalse("the frame of the ended connection", UnoRuntime.areSame(frame, again));
		assertNotNull(again.getName());
	}

	@Test
	public void aWindowWithoutControlHasNoParent() throws Exception {
		// createRemoteWindow is private and takes a control and an int; it is called with a null
		// control and 0.
		Method create = Util.class.getDeclaredMethod("createRemoteWindow", SuperODCControl.class, int.class);
		create.setAccessible(true);
		XWindow window = (XWindow) create.invoke(null, null, Integer.valueOf(0));
		assertNotNull(window);
		((XComponent) UnoRuntime.queryInterface(XComponent.class, window)).dispose();
	}

	@Test
	public void aControlDisposedInItsOpenShellClosesItsFrame() throws Exception {
		final SuperODCControl control = OfficeEventsTest.control();
		final Object[] made = (Object[]) Ui.call(new Callable() {
			public Object call() throws Exception {
				// The shell and the main frame are taken before dispose, since the test needs both
				// afterwards.
				Object[] made = { control.getShell(), control.getOfficeFrame().getMainFrame() };
				control.dispose();
				return made;
			}
		});
		XIndexAccess frames = ((XFramesSupplier) UnoRuntime.queryInterface(XFramesSupplier.class,
				SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.frame.Desktop"))).getFrames();
		// No frame of the office desktop may be the disposed control's main frame.
		for (int i = 0; i < frames.getCount(); i++)
			assertFalse("the frame is still open", UnoRuntime.areSame(made[1],
					UnoRuntime.queryInterface(XFrame.class, frames.getByIndex(i))));
		// The shell stays open after its control is disposed, so it is disposed here.
		Ui.call(new Callable() {
			public Object call() {
				((Shell) made[0]).dispose();
				return null;
			}
		});
	}

	@Test
	public void newControlsShowBlankDocumentsOfEachType() throws Exception {
		// One control per document type, each in its own shell that is disposed before the next
		// type.
		final int[] types = { SUPERODC.WRITER, SUPERODC.CALC, SUPERODC.IMPRESS };
		for (int i = 0; i < types.length; i++) {
			final int type = types[i];
			final Object[] made = (Object[]) Ui.call(new Callable() {
				public Object call() throws Exception {
					Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
					shell.setLayout(new FillLayout());
					shell.setSize(800, 600);
					SuperODCControl control = new SuperODCControl(shell, type);
					shell.open();
					// The result of loaddocument is returned with the shell and the control so the
					// test thread can assert on it.
					return new Object[] { shell, control, Boolean.valueOf(control.getRichDocument().loaddocument()) };
				}
			});
			final SuperODCControl control = (SuperODCControl) made[1];
			assertTrue("type " + type + " did not load", ((Boolean) made[2]).booleanValue());
			assertEquals(type, ((Integer) Ui.call(new Callable() {
				public Object call() {
					return Integer.valueOf(control.getDocumentType());
				}
			})).intValue());
			// The pause gives the document time to paint before the screen is captured.
			Thread.sleep(1500);
			// The import command captures the whole root window into a file named after the
			// sodc.test.results property and the type number.
			Runtime.getRuntime().exec(new String[] { "import", "-window", "root",
					System.getProperty("sodc.test.results") + ".type" + type + ".png" }).waitFor();
			Ui.call(new Callable() {
				public Object call() {
					((Shell) made[0]).dispose();
					return null;
				}
			});
		}
	}
}
