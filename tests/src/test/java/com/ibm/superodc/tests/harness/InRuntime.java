/*
 * Lets JUnit run a test class in a separate Equinox process and get a result for each test method.
 * The constructor collects each public @Test method as a child description. run calls launch,
 * which refills a work directory under sodc.work, starts the launcher jar with the class name and
 * a results file path as system properties, waits, and parses that file into a map from method
 * name to message. run then fires started, failure and finished events for each collected method
 * from that map.
 */
package com.ibm.superodc.tests.harness;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;

/**
 * Runs a test class inside the installation: starts Equinox with the workbench and the host shell,
 * where TestApplication runs the class's tests, and reports their results to JUnit here. A class
 * may add launcher arguments in a static String[] RUNTIME_ARGS.
 */
public class InRuntime extends Runner {

	private final Class klass;
	private final Description description;
	private final List tests = new ArrayList();

	public InRuntime(Class klass) {
		this.klass = klass;
		description = Description.createSuiteDescription(klass);
		Method[] methods = klass.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getAnnotation(Test.class) != null) {
				Description d = Description.createTestDescription(klass, methods[i].getName());
				description.addChild(d);
				tests.add(d);
			}
		}
	}

	public Description getDescription() {
		return description;
	}

	public void run(RunNotifier notifier) {
		// One directory per test class; launch wipes and refills it, and log.txt collects the
		// child's stdout and stderr together.
		File work = new File(System.getProperty("sodc.work"), klass.getSimpleName());
		File log = new File(work, "log.txt");
		// Starts empty, so a launch exception leaves every test without a result, and each is
		// reported as not run with that error.
		Map results = new HashMap();
		String error = null;
		try {
			results = launch(work, log);
		} catch (Exception e) {
			error = e.toString();
		}
		// A "*" entry is a class-wide failure written inside the runtime, and it replaces any
		// launch error in the not-run messages.
		if (results.containsKey("*"))
			error = (String) results.get("*");
		for (Iterator it = tests.iterator(); it.hasNext();) {
			Description d = (Description) it.next();
			notifier.fireTestStarted(d);
			String r = (String) results.get(d.getMethodName());
			// No entry means the method never reported, an empty string means it passed, and
			// anything else is its failure trace.
			if (r == null)
				notifier.fireTestFailure(new Failure(d, new AssertionError("did not run in the runtime"
						+ (error != null ? ": " + error : "") + "; see " + log)));
			else if (r.length() > 0)
				notifier.fireTestFailure(new Failure(d, new AssertionError(r + "\nlog: " + log)));
			notifier.fireTestFinished(d);
		}
	}

	private Map launch(File work, File log) throws Exception {
		// Clears the previous run's results.txt, configuration and workspace so stale results
		// cannot be read as this run's.
		delete(work);
		File conf = new File(work, "configuration");
		conf.mkdirs();
		File install = new File(System.getProperty("sodc.install"));
		String ini = read(new File(install, "configuration/config.ini"));
		// Puts the test bundle first in the installation's osgi.bundles. The four source
		// backslashes become one backslash before the newline, a properties line continuation, so
		// "osgi.bundles=a,b" becomes "osgi.bundles=reference:file:/abs/t.jar,\" with " a,b" on the
		// next line.
		ini = ini.replaceFirst("osgi.bundles=", "osgi.bundles=reference:file:"
				+ new File(System.getProperty("sodc.bundle")).getAbsolutePath() + ",\\\\\n ");
		write(new File(conf, "config.ini"), ini);
		File results = new File(work, "results.txt");
		File[] plugins = new File(install, "plugins").listFiles();
		String launcher = null;
		for (int i = 0; i < plugins.length; i++)
			if (plugins[i].getName().startsWith("org.eclipse.equinox.launcher_"))
				launcher = plugins[i].getAbsolutePath();

		List cmd = new ArrayList();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-Djava.library.path=/usr/lib/libreoffice/program");
		cmd.add("-Dsodc.test.class=" + klass.getName());
		cmd.add("-Dsodc.test.results=" + results.getAbsolutePath());
		cmd.add("-jar");
		cmd.add(launcher);
		cmd.add("-configuration");
		cmd.add(conf.getAbsolutePath());
		cmd.add("-data");
		cmd.add(new File(work, "workspace").getAbsolutePath());
		cmd.add("-application");
		cmd.add("com.ibm.superodc.tests.app");
		cmd.add("-consoleLog");
		// Extra arguments follow the fixed ones; the field must be public and static, and a class
		// without it is simply skipped.
		try {
			Field f = klass.getField("RUNTIME_ARGS");
			String[] extra = (String[]) f.get(null);
			for (int i = 0; i < extra.length; i++)
				cmd.add(extra[i]);
		} catch (NoSuchFieldException e) {
		}
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.environment().put("SAL_USE_VCLPLUGIN", "gen");
		pb.environment().put("GDK_BACKEND", "x11");
		pb.redirectErrorStream(true);
		pb.redirectOutput(log);
		Process p = pb.start();
		// sodc.timeout is in seconds, default 600; on expiry the child is killed and awaited
		// before results.txt is read.
		long timeout = Long.getLong("sodc.timeout", 600).longValue();
		if (!p.waitFor(timeout, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			p.waitFor();
		}
		// Whatever the run left behind (the office it started) ends with it.
		final String mark = work.getAbsolutePath();
		ProcessHandle.allProcesses().forEach(h -> {
			if (h.info().commandLine().orElse("").indexOf(mark) >= 0)
				h.destroyForcibly();
		});
		Map map = new HashMap();
		// With no results file the map stays empty and every test is reported as not run.
		if (results.exists()) {
			BufferedReader r = new BufferedReader(new FileReader(results));
			String line;
			while ((line = r.readLine()) != null) {
				int tab = line.indexOf('\t');
				// Lines are "PASS name" or "FAIL name<TAB>trace", and both prefixes are five
				// characters with the space; "\n" escapes written by TestApplication.flat become
				// newlines again.
				String name = tab < 0 ? line.substring(5) : line.substring(5, tab);
				String msg = tab < 0 ? "" : line.substring(tab + 1).replace("\\n", "\n");
				map.put(name, line.startsWith("PASS") ? "" : msg);
			}
			r.close();
		}
		return map;
	}

	/**
	 * Children go first. listFiles returns null for plain files and missing paths, which ends the
	 * recursion.
	 */
	private static void delete(File f) {
		File[] c = f.listFiles();
		for (int i = 0; c != null && i < c.length; i++)
			delete(c[i]);
		f.delete();
	}

	/**
	 * Line endings become \n, and the text ends with a newline even when the file does not.
	 */
	static String read(File f) throws IOException {
		StringBuffer b = new StringBuffer();
		BufferedReader r = new BufferedReader(new FileReader(f));
		String line;
		while ((line = r.readLine()) != null)
			b.append(line).append('\n');
		r.close();
		return b.toString();
	}

	static void write(File f, String s) throws IOException {
		FileWriter w = new FileWriter(f);
		w.write(s);
		w.close();
	}
}
