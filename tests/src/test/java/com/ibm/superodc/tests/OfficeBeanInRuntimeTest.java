/*
 * Runs inside the Eclipse runtime and checks the native side of the office bean. Loading the
 * office frame class must map libofficebean.so from the com.ibm.superodc bundle root and set
 * SODC_HOME and SODC_GALLERY_PATH under the workspace. killSvc must end the process whose command
 * line carries the editor service's pipe name and leave a process with a longer pipe name running.
 * Both tests reach private members by reflection.
 */
package com.ibm.superodc.tests;

import static org.junit.Assert.*;

import com.ibm.superodc.internal.core.postcfg.PostInstCfg;
import com.ibm.superodc.tests.harness.InRuntime;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.junit.runner.RunWith;

/** libofficebean.so in the installation: loaded from the bundle root, killSvc. */
@RunWith(InRuntime.class)
public class OfficeBeanInRuntimeTest {

	@Test
	public void libraryLoadsFromTheBundleRootAndSetsTheEnvironment() throws Exception {
		// The class is loaded only for its static initialization; the maps check below needs this
		// load to have mapped the library into the process.
		Class.forName("com.ibm.superodc.internal.core.RemoteOfficeFrame");
		File root = new File(FileLocator.toFileURL(Platform.getBundle("com.ibm.superodc").getEntry("/")).getPath());
		String maps = new String(Files.readAllBytes(Paths.get("/proc/self/maps")));
		// The canonical path resolves links so it matches the form in /proc/self/maps, and the
		// whole maps text is the failure message.
		assertTrue(maps, maps.contains(new File(root, "libofficebean.so").getCanonicalPath()));
		String workspace = Platform.getLocation().toFile().getAbsolutePath();
		assertEquals(workspace + "/.sodc", PostInstCfg.getEnv("SODC_HOME"));
		assertEquals(workspace + "/gallery", PostInstCfg.getEnv("SODC_GALLERY_PATH"));
		// the gallery bundle's org/ folder, found through its plug-in path, copied there
		assertTrue(new File(workspace, "gallery/README.txt").isFile());
	}

	/**
	 * The argument after the script becomes $0, so this endless loop shows an office-style -accept
	 * option for the pipe on its command line without being an office.
	 */
	private static Process idle(String pipe) throws Exception {
		return new ProcessBuilder("sh", "-c", "while :; do sleep 1; done",
				"-accept=pipe,name=" + pipe + ";urp;StarOffice.ServiceManager").start();
	}

	@Test
	public void killSvcEndsOnlyTheOfficeOfThePipe() throws Exception {
		Class service = Class.forName("com.ibm.superodc.internal.core.SODCServiceConnection$EditorService");
		Method id = service.getDeclaredMethod("getIdentifier");
		id.setAccessible(true);
		String pipe = (String) id.invoke(null);
		// The second name only extends the first, so the test passes only if killSvc matches the
		// whole pipe name.
		Process office = idle(pipe), other = idle(pipe + "2");
		Method kill = Class.forName("com.ibm.superodc.internal.core.SODCServiceConnection").getDeclaredMethod("killSvc");
		kill.setAccessible(true);
		kill.invoke(null);
		// The other process is checked and then destroyed before any assertion can fail, so a
		// failed run leaves it behind in no case.
		boolean ended = office.waitFor(5, java.util.concurrent.TimeUnit.SECONDS), otherAlive = other.isAlive();
		other.destroyForcibly();
		assertTrue("the office of the pipe still runs", ended);
		assertTrue("another process was ended", otherAlive);
	}
}
