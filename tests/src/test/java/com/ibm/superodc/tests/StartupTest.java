/*
 * Checks, in a workbench started with RUNTIME_ARGS, that the plug-in's early startup has written
 * the office's post-install configuration under the workspace's .sodc folder. It then exercises
 * single helpers of that configuration code on files it makes in the workspace. Every test first
 * calls configured, which polls until javarc and the workspace log exist, so no test reaches the
 * plug-in's classes before its startup has finished writing. The German locale chosen by -nl is
 * what the locale checks later expect to find as de-DE.
 */
package com.ibm.superodc.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;

import com.ibm.superodc.internal.core.postcfg.CfgFile;
import com.ibm.superodc.internal.core.postcfg.PostCfgHelper;
import com.ibm.superodc.internal.core.postcfg.PostInstCfg;
import com.ibm.superodc.tests.harness.InRuntime;
import com.ibm.superodc.tests.harness.Ui;

/**
 * S1: the workbench starts com.ibm.superodc, whose earlyStartup runs the post-install
 * configuration from the office bundle's contribution, with its trace on.
 */
@RunWith(InRuntime.class)
public class StartupTest {

	/**
	 * -nl de_DE sets the workbench locale and -debug names the options file that turns the
	 * post-install trace on; the Setup.xcu and log checks in earlyStartupConfiguresTheOffice
	 * depend on both.
	 */
	public static final String[] RUNTIME_ARGS = { "-nl", "de_DE", "-debug",
			System.getProperty("sodc.bundle") + "/post.options" };

	static String read(File f) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/**
	 * earlyStartup runs on its own after the workbench has started: no test touches the plug-in's
	 * classes before its configuration is on disk
	 */
	static void configured() throws Exception {
		// Polls up to 60000 ms until both javarc and the workspace's .metadata/.log are files.
		final File sodc = new File(Platform.getLocation().toFile(), ".sodc");
		assertTrue("no post-install configuration", Ui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(new File(sodc, "user/config/javarc").isFile()
						&& new File(Platform.getLocation().toFile(), ".metadata/.log").isFile());
			}
		}, 60000));
	}

	@Test
	public void earlyStartupConfiguresTheOffice() throws Exception {
		final File sodc = new File(Platform.getLocation().toFile(), ".sodc");
		configured();
		assertEquals(Bundle.ACTIVE, Platform.getBundle("com.ibm.superodc").getState());
		assertEquals(sodc.getAbsolutePath(), PostInstCfg.getEnv("SODC_HOME"));
		String office = new File(PostInstCfg.getApplicationPath()).getCanonicalPath();
		// getCanonicalPath resolves links so the suffix check sees the real plug-in folder.
		assertTrue(office, office.endsWith("plugins/com.ibm.superodc.office_1.0.0"));
		assertEquals(office + "/share", new File(PostInstCfg.getEnv("SODC_SHARE_PATH")).getCanonicalPath());
		assertEquals("1", PostInstCfg.getEnv("SODC_PLUGIN_ENABLED"));
		// javarc must name the home of the JVM running the tests.
		assertTrue(read(new File(sodc, "user/config/javarc")).indexOf(System.getProperty("java.home")) >= 0);
		// the locale fix: the profile's Setup.xcu carries the JVM's locale
		assertTrue(read(new File(sodc, "user/registry/data/org/openoffice/Setup.xcu")).indexOf("<value>de-DE</value>") >= 0);
		String log = read(new File(Platform.getLocation().toFile(), ".metadata/.log"));
		// A trace line with SODC_HOME shows that the -debug options reached the startup code.
		assertTrue(log, log.indexOf("SODC_HOME=" + sodc.getAbsolutePath()) >= 0);
	}

	@Test
	public void copyTakesAMissingFolderAndLibrarySearchALeadingSeparator() throws Exception {
		configured();
		File work = new File(Platform.getLocation().toFile(), "s1helper");
		new File(work, "lib").mkdirs();
		new File(work, "lib/libsodc.so").createNewFile();
		// Copying from a folder that does not exist must return without throwing.
		PostCfgHelper.copyDirectory(new File(work, "missing").getPath(), work.getPath());
		String path = System.getProperty("java.library.path");
		// The leading path separator gives the search an empty first entry before the lib folder.
		System.setProperty("java.library.path", File.pathSeparator + new File(work, "lib").getPath());
		try {
			final boolean[] found = new boolean[2];
			// The search runs on a daemon thread joined for at most 10000 ms. found[1] is set only
			// once sysFileExists returns, so a search that never ends fails the first assertion
			// instead of hanging the run.
			Thread t = new Thread() {
				public void run() {
					found[0] = PostCfgHelper.sysFileExists("libsodc.so");
					found[1] = true;
				}
			};
			t.setDaemon(true);
			t.start();
			t.join(10000);
			assertTrue("the library search does not end", found[1]);
			assertTrue(found[0]);
		} finally {
			// Restores the library path so later tests see the original value.
			System.setProperty("java.library.path", path);
		}
	}

	/** whether the process holds the file open */
	static boolean held(File f) throws Exception {
		// Linux only: each entry of /proc/self/fd links to an open file; entries that vanish or
		// cannot be resolved during the scan are skipped.
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < fds.length; i++)
			try {
				if (fds[i].getCanonicalPath().equals(f.getCanonicalPath()))
					return true;
			} catch (Exception e) {
			}
		return false;
	}

	@Test
	public void cfgFileKeepsEntriesBeforeTheFirstSectionAndClosesTheFile() throws Exception {
		configured();
		File f = new File(Platform.getLocation().toFile(), "s1.cfg");
		// One entry precedes the first section. Writing must keep that entry and the CRLF line
		// ends, and append Version=17 at the end of the Java section.
		Files.write(f.toPath(), "top=1\r\n[Java]\r\nHome=x\r\n".getBytes("UTF-8"));
		CfgFile cf = new CfgFile();
		assertTrue(cf.parse(f.getPath()));
		// parse must release the file once it returns.
		assertTrue("the parsed file stays open", !held(f));
		cf.addItem("Java", "Version", "17");
		assertTrue(cf.write());
		assertEquals("top=1\r\n[Java]\r\nHome=x\r\nVersion=17\r\n", read(f));
	}

	@Test
	public void localeCheckReadsRegistryFilesOfAnyLength() throws Exception {
		configured();
		File setup = new File(Platform.getLocation().toFile(), "s1Setup.xcu");
		File common = new File(Platform.getLocation().toFile(), "s1Common.xcu");
		StringBuffer b = new StringBuffer("<x><prop oor:name=\"L10N\"><value>en-US</value></prop></x>");
		// The 56-character element gets 4040 leading spaces, making 4096 characters with the value
		// at the very end of the file.
		while (b.length() < 4096)
			b.insert(0, ' ');
		Files.write(setup.toPath(), b.toString().getBytes("UTF-8"));
		Files.write(common.toPath(), new byte[0]);
		// Both checks are private, so they are called by reflection on a fresh PostInstCfg.
		Method m = PostInstCfg.class.getDeclaredMethod("VerifySetupFileLocale", String.class);
		m.setAccessible(true);
		assertEquals(Boolean.TRUE, m.invoke(new PostInstCfg(), setup.getPath()));
		// The setup check rewrites en-US to the JVM's locale, de-DE.
		assertTrue(read(setup).indexOf("<value>de-DE</value>") >= 0);
		m = PostInstCfg.class.getDeclaredMethod("VerifyCommonFileLocale", String.class);
		m.setAccessible(true);
		// An empty common file also counts as passing.
		assertEquals(Boolean.TRUE, m.invoke(new PostInstCfg(), common.getPath()));
	}
}
