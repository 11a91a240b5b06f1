/*
 * Hosts the tests inside the running workbench. start creates the workbench with an advisor whose
 * postStartup runs runTests on a daemon thread. runTests runs the named class with JUnit and
 * writes one PASS or FAIL line per result. It then asks the UI thread to close the workbench,
 * which lets createAndRunWorkbench return and the application exit.
 */
package com.ibm.superodc.tests.harness;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runners.BlockJUnit4ClassRunner;

import com.ibm.seditor.ShellWorkbenchAdvisor;

/**
 * The application the tests start: the host shell's workbench, which, once it has started, runs
 * the test class named by sodc.test.class off the UI thread, writes each result to
 * sodc.test.results and closes the workbench.
 */
public class TestApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new ShellWorkbenchAdvisor() {
				public void postStartup() {
					super.postStartup();
					Thread t = new Thread(new Runnable() {
						public void run() {
							runTests();
						}
					}, "tests");
					// Tests run off the UI thread so that Ui.call's syncExec is served by the
					// event loop; as a daemon, the thread never keeps the JVM alive once the
					// workbench closes.
					t.setDaemon(true);
					t.start();
				}
			});
		} finally {
			display.dispose();
		}
		return IApplication.EXIT_OK;
	}

	public void stop() {
	}

	static String flat(String s) {
		return s.replace("\n", "\\n");
	}

	void runTests() {
		PrintWriter out = null;
		try {
			// Autoflush writes each line at once, so results already printed survive if InRuntime
			// kills the process on timeout.
			out = new PrintWriter(new FileWriter(System.getProperty("sodc.test.results")), true);
			final PrintWriter o = out;
			final Set failed = new HashSet();
			Class c = Class.forName(System.getProperty("sodc.test.class"));
			JUnitCore core = new JUnitCore();
			core.addListener(new RunListener() {
				public void testFailure(Failure f) {
					String name = f.getDescription().getMethodName();
					failed.add(name);
					// A failure with no method name is class-wide and is written as "*"; escaping
					// newlines keeps each trace on one line.
					o.println("FAIL " + (name == null ? "*" : name) + "\t" + flat(f.getTrace()));
				}

				public void testFinished(Description d) {
					if (!failed.contains(d.getMethodName()))
						o.println("PASS " + d.getMethodName());
				}
			});
			core.run(Request.runner(new BlockJUnit4ClassRunner(c)));
		} catch (Throwable t) {
			if (out != null)
				out.println("FAIL *\t" + flat(t.toString()));
		} finally {
			if (out != null)
				out.close();
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					PlatformUI.getWorkbench().close();
				}
			});
		}
	}
}
