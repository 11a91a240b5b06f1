/*
 * Checks the paths from the office back to a SuperODCControl: modal dialogs, new frames,
 * customized commands, crash notices, the registered JCE cipher and the shutdown of the office
 * with the workbench. Most tests build a Writer control in its own shell with control(), send a
 * dispatch to its main frame with dispatch() as the office would, poll with Ui.waitFor and then
 * dispose the shell. The tests share the one office connection that SODCServiceConnection holds.
 * NAME_ASCENDING order makes the z-prefixed test run last, because it closes the workbench.
 */
package com.ibm.superodc.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import com.ibm.superodc.SUPERODC;
import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.SODCServiceConnection;
import com.ibm.superodc.internal.core.Util;
import com.ibm.superodc.tests.harness.InRuntime;
import com.ibm.superodc.tests.harness.Ui;
import com.sun.star.awt.XDialog;
import com.sun.star.awt.XExtendedToolkit;
import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.DispatchResultEvent;
import com.sun.star.frame.DispatchResultState;
import com.sun.star.frame.FeatureStateEvent;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XDispatchResultListener;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XModel;
import com.sun.star.frame.XNotifyingDispatch;
import com.sun.star.frame.XStatusListener;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.XComponent;
import com.sun.star.security.XSomething;
import com.sun.star.security.XSomethingA;
import com.sun.star.uno.Any;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.URL;

/**
 * S9 office events reach the control's listeners; S14 the JCE object is registered with the
 * office when a frame starts and encrypts and decrypts; S10 (last) closing the last window ends
 * the office.
 */
@RunWith(InRuntime.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OfficeEventsTest {

	/** A Writer control in its own shell, with its blank document. */
	static SuperODCControl control() throws Exception {
		// Waits until no job of the "Super ODC" family is running before a control is built.
		Job.getJobManager().join("Super ODC", null);
		// The shell and the control are SWT widgets, so they are made inside Ui.call and the
		// control is handed back to the calling thread.
		return (SuperODCControl) Ui.call(new Callable() {
			public Object call() throws Exception {
				// The shell is a child of the active workbench window's shell; at 800 by 600 the
				// office frame has room to show its document.
				Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
				shell.setLayout(new FillLayout());
				shell.setSize(800, 600);
				SuperODCControl control = new SuperODCControl(shell, SUPERODC.WRITER);
				shell.open();
				// The shell is opened first so the blank document loads into a visible control.
				control.getRichDocument().loaddocument();
				return control;
			}
		});
	}

	/**
	 * Disposing the shell also disposes the control inside it.
	 */
	static void dispose(final SuperODCControl control) throws Exception {
		Ui.call(new Callable() {
			public Object call() {
				control.getShell().dispose();
				return null;
			}
		});
	}

	/** Dispatches event with one argument to the control's frame, as the office does. */
	static void dispatch(SuperODCControl control, String event, Object value, XDispatchResultListener answer) {
		// The dispatch is asked from the control's main office frame with an empty target and no
		// search flags. It is cast to XNotifyingDispatch so that a result listener can be passed;
		// answer may be null, as the crash and newFrame tests pass it. The single argument is
		// named "Value", the key the handlers below read.
		XDispatchProvider provider = (XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class,
				control.getOfficeFrame().getMainFrame());
		URL url = new URL();
		url.Complete = event;
		XNotifyingDispatch dispatch = (XNotifyingDispatch) UnoRuntime.queryInterface(XNotifyingDispatch.class,
				provider.queryDispatch(url, "", 0));
		PropertyValue arg = new PropertyValue();
		arg.Name = "Value";
		arg.Value = value;
		dispatch.dispatchWithNotification(url, new PropertyValue[] { arg }, answer);
	}

	/**
	 * Records each dispatch result. dispatchFinished and count are synchronized because the
	 * office's callback and the polling test run on different threads.
	 */
	static class Answers implements XDispatchResultListener {
		final List events = new ArrayList();

		public synchronized void dispatchFinished(DispatchResultEvent e) {
			events.add(e);
		}

		public void disposing(EventObject e) {
		}

		synchronized int count() {
			return events.size();
		}
	}

	/**
	 * Reads on the UI thread whether the first workbench window's shell accepts input.
	 */
	static boolean workbenchEnabled() throws Exception {
		return ((Boolean) Ui.call(new Callable() {
			public Object call() {
				return Boolean.valueOf(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell().getEnabled());
			}
		})).booleanValue();
	}

	@Test
	public void modalDialogDisablesThenEnablesTheWorkbenchWindows() throws Exception {
		final SuperODCControl control = control();
		assertTrue(workbenchEnabled());
		Ui.call(new Callable() {
			public Object call() {
				// Opens the office's print dialog for the control's document; the test then polls
				// from its own thread.
				control.getRichDocument().printWithDialog();
				return null;
			}
		});
		// The result is kept rather than asserted at once, so the print dialog is closed below
		// even when this wait times out after 10000 ms.
		boolean disabled = Ui.waitFor(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(!workbenchEnabled());
			}
		}, 10000);
		// The office toolkit lists the office's top windows. Each one that is a dialog titled
		// "Print" is ended, which stands in for a user closing it.
		XExtendedToolkit toolkit = (XExtendedToolkit) UnoRuntime.queryInterface(XExtendedToolkit.class,
				SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.awt.Toolkit"));
		for (int i = 0; i < toolkit.getTopWindowCount(); i++) {
			XDialog dialog = (XDialog) UnoRuntime.queryInterface(XDialog.class, toolkit.getTopWindow(i));
			if (dialog != null && "Print".equals(dialog.getTitle()))
				dialog.endExecute();
		}
		assertTrue("workbench window enabled while the print dialog was open", disabled);
		// After the dialog ends, the workbench window must become enabled again within 10 seconds.
		assertTrue("workbench window disabled after the dialog closed", Ui.waitFor(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(workbenchEnabled());
			}
		}, 10000));
		dispose(control);
	}

	@Test
	public void newFrameReachesTheMenuSetChangeListener() throws Exception {
		final SuperODCControl control = control();
		// The one-element array lets the listener hand its event to the polling test.
		final Event[] got = new Event[1];
		control.setMenuSetChangeListener(new Listener() {
			public void handleEvent(Event e) {
				got[0] = e;
			}
		});
		XComponentLoader desktop = (XComponentLoader) UnoRuntime.queryInterface(XComponentLoader.class,
				SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.frame.Desktop"));
		PropertyValue hidden = new PropertyValue();
		hidden.Name = "Hidden";
		hidden.Value = Boolean.TRUE;
		// A hidden Calc document in a new frame gives a frame of another type without showing a
		// window.
		XComponent calc = desktop.loadComponentFromURL("private:factory/scalc", "_blank", 0,
				new PropertyValue[] { hidden });
		XFrame calcFrame = ((XModel) UnoRuntime.queryInterface(XModel.class, calc)).getCurrentController().getFrame();
		// The Calc frame goes as an Any typed XFrame, the form in which the office sends it.
		dispatch(control, ".uno:SodcDispatcher.newFrame", new Any(XFrame.class, calcFrame), null);
		assertTrue("no frame change", Ui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(got[0] != null);
			}
		}, 10000));
		// The event carries the old document type in type, 0 in detail and the new type in end:
		// here Writer to Calc, and the control now reports Calc.
		assertEquals(SUPERODC.WRITER, got[0].type);
		assertEquals(0, got[0].detail);
		assertEquals(SUPERODC.CALC, got[0].end);
		assertEquals(SUPERODC.CALC, control.getInplaceDocumentType());
		// The Calc document is disposed before the control, so its frame does not outlive the
		// test.
		calc.dispose();
		dispose(control);
	}

	@Test
	public void customizedCommandGetsItsHandlersAnswer() throws Exception {
		final SuperODCControl control = control();
		Ui.call(new Callable() {
			public Object call() {
				// The handler reads the dispatched argument from e.data as Properties under
				// "Value". It replaces e.data with its answer and sets doit, which the office side
				// must return as a SUCCESS result: "question" comes back as "answer to question".
				control.registerCustomizedListener(".uno:SodcDispatcher.TestCommand", new Listener() {
					public void handleEvent(Event e) {
						e.data = "answer to " + ((Properties) e.data).get("Value");
						e.doit = true;
					}
				});
				return null;
			}
		});
		final Answers answers = new Answers();
		dispatch(control, ".uno:SodcDispatcher.TestCommand", "question", answers);
		assertTrue("no answer", Ui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(answers.count() == 1);
			}
		}, 10000));
		// The list is read without the lock only after count() has seen the one result arrive.
		DispatchResultEvent answer = (DispatchResultEvent) answers.events.get(0);
		assertEquals(DispatchResultState.SUCCESS, answer.State);
		assertEquals("answer to question", answer.Result);
		dispose(control);
	}

	@Test
	public void crashExceptionReachesTheOSMExceptionListener() throws Exception {
		final SuperODCControl control = control();
		final FeatureStateEvent[] got = new FeatureStateEvent[1];
		Ui.call(new Callable() {
			public Object call() {
				// The listener is added on the UI thread; it only stores the event for the polling
				// test.
				control.addOSMExceptionListener(new XStatusListener() {
					public void statusChanged(FeatureStateEvent e) {
						got[0] = e;
					}

					public void disposing(EventObject e) {
					}
				});
				return null;
			}
		});
		dispatch(control, ".uno:SodcDispatcher.CrashException", "crash", null);
		assertTrue("no crash exception", Ui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(got[0] != null);
			}
		}, 10000));
		// The event's State holds PropertyValues whose first value is the argument sent with the
		// dispatch.
		assertEquals("crash", ((PropertyValue[]) got[0].State)[0].Value);
		dispose(control);
	}

	@Test
	public void jceIsRegisteredWhenAFrameStartsAndEncryptsAndDecrypts() throws Exception {
		// Looks up the office security service directly, since this test checks the registration
		// that a new control's frame performs.
		Job.getJobManager().join("Super ODC", null);
		XSomething service = (XSomething) UnoRuntime.queryInterface(XSomething.class,
				SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.security.MyService1"));
		// Clearing the cipher first means a non-null cipher after control() proves that starting
		// the frame registered it.
		service.setJCECipher(null);
		assertNull(service.getJCECipher());
		SuperODCControl control = control();
		XSomethingA jce = service.getJCECipher();
		assertNotNull("no JCE registered", jce);
		// PBEDESCryptoOut answers 0 when it makes a key from the password, salt and 1000
		// iterations.
		assertEquals(0, jce.PBEDESCryptoOut("password".getBytes("UTF-8"), "salt of the office".getBytes("UTF-8"), 1000));
		byte[] plain = "Document key 0123456789".getBytes("UTF-8");
		byte[] secret = jce.EnCryptoOut(plain);
		assertNotNull("not encrypted", secret);
		// The 23-byte plain text comes back as 24 bytes, the next multiple of 8.
		assertEquals(24, secret.length);
		// ISO-8859-1 maps each byte to one character, so the check sees whether the plain text
		// shows through in the encrypted bytes.
		assertFalse(new String(secret, "ISO-8859-1").contains("Document"));
		assertArrayEquals(plain, jce.DeCryptoOut(secret));
		// a key that cannot be made (empty password) is reported, and the earlier key is gone
		assertTrue(jce.PBEDESCryptoOut(new byte[0], "salt of the office".getBytes("UTF-8"), 1000) != 0);
		// After the failed key, encryption gives null or an empty array, as the assertion below
		// accepts either.
		byte[] none = jce.EnCryptoOut(plain);
		assertTrue(none == null || none.length == 0);
		dispose(control);
	}

	@Test
	public void zClosingTheLastWindowEndsTheOfficeOnly() throws Exception {
		Job.getJobManager().join("Super ODC", null);
		final String accept = "-accept=pipe,name=" + OfficeTest.pipe() + ";";
		// The office processes are collected while they still run. The ";" after the pipe name
		// keeps a process whose name only extends it from being collected.
		final Object[] office = ProcessHandle.allProcesses().filter(
				h -> h.info().commandLine().orElse("").indexOf(accept) >= 0).toArray();
		assertTrue("no office on the pipe", office.length > 0);
		// The plugin must report that the service restarts and hold one bridge before the window
		// closes.
		assertTrue(SuperODCPlugin.getInstance().isNeedRestartService());
		assertEquals(1, Util.GetBridgeNum());
		// An unrelated process that must survive the shutdown.
		Process other = new ProcessBuilder("sleep", "120").start();
		final Thread tests = Thread.currentThread();
		// The workbench exits with its last window; it waits for these results first.
		PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {
			// Returning true lets the shutdown go on.
			public boolean preShutdown(IWorkbench workbench, boolean forced) {
				return true;
			}

			// Holds the workbench's exit for up to 60 seconds while the test thread finishes and
			// reports its results.
			public void postShutdown(IWorkbench workbench) {
				try {
					tests.join(60000);
				} catch (InterruptedException e) {
				}
			}
		});
		// asyncExec returns at once, so this thread is free to poll while the UI thread closes the
		// last window.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				PlatformUI.getWorkbench().getWorkbenchWindows()[0].close();
			}
		});
		// Waits up to 20 seconds until none of the collected office processes is alive.
		boolean ended = Ui.waitFor(() -> Boolean.valueOf(java.util.Arrays.stream(office)
				.noneMatch(h -> ((ProcessHandle) h).isAlive())), 20000);
		boolean otherAlive = other.isAlive();
		other.destroyForcibly();
		assertTrue("the office still runs", ended);
		assertTrue("another process was ended", otherAlive);
	}
}
