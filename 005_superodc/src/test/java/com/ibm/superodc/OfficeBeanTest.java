/*
 * Loads the library once, then calls private methods of PostInstCfg and SuperODCControl by
 * reflection on instances allocated without constructors. One test sets an environment variable
 * and reads it back in-process and from a child shell; the other maps an SWT composite and checks
 * its X window size with xwininfo.
 */
package com.ibm.superodc;

import static org.junit.Assert.*;

import com.ibm.superodc.internal.core.postcfg.PostInstCfg;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;

/** libofficebean.so as built into the bundle root, through the classes that declare its methods. */
public class OfficeBeanTest {

	@BeforeClass
	public static void load() {
		// System.load accepts only an absolute path, so the relative path is resolved against the
		// working directory; the tests must run from the module root.
		System.load(new File("target/classes/libofficebean.so").getAbsolutePath());
	}

	/** The classes' constructors need the running platform; the native methods do not. */
	private static Object bare(Class c) throws Exception {
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		// allocateInstance runs no constructor, so every field of the object keeps its default
		// value.
		return ((sun.misc.Unsafe) f.get(null)).allocateInstance(c);
	}

	private static String run(String... cmd) throws Exception {
		Process p = Runtime.getRuntime().exec(cmd);
		// Reading stdout to its end before waitFor keeps the child from blocking on a full pipe;
		// stderr is not read.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	@Test
	public void setEnvIsSeenByGetEnvAndByAChildProcess() throws Exception {
		Method setEnv = PostInstCfg.class.getDeclaredMethod("setEnv", String.class, String.class);
		setEnv.setAccessible(true);
		// The space in the value checks that a child shell sees it as one word when it expands the
		// quoted variable.
		setEnv.invoke(bare(PostInstCfg.class), "SODC_TEST_PATH", "/a b/c");
		assertEquals("/a b/c", PostInstCfg.getEnv("SODC_TEST_PATH"));
		assertNull(PostInstCfg.getEnv("SODC_TEST_NEVER_SET"));
		// printf %s adds no newline, so the output must equal the value exactly.
		assertEquals("/a b/c", run("sh", "-c", "printf %s \"$SODC_TEST_PATH\""));
	}

	@Test
	public void nativeWindowIsTheControlsXWindow() throws Exception {
		Display display = new Display();
		Shell shell = new Shell(display);
		Composite control = new Composite(shell, SWT.NONE);
		control.setBounds(10, 20, 123, 45);
		shell.setSize(300, 200);
		shell.open();
		// Dispatches pending events until none remain, so the shell is mapped at its size before X
		// is queried.
		while (display.readAndDispatch())
			;
		Method m = SuperODCControl.class.getDeclaredMethod("getNativeWindow", long.class);
		m.setAccessible(true);
		int xid = ((Integer) m.invoke(bare(SuperODCControl.class), control.handle)).intValue();
		String info = run("xwininfo", "-id", String.valueOf(xid));
		display.dispose();
		// The xwininfo output is the failure message, so a mismatch shows the size that was
		// reported.
		assertTrue(info, info.contains("Width: 123") && info.contains("Height: 45"));
	}
}
