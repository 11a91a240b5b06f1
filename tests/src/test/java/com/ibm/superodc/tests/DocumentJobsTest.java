/*
 * Drives document jobs through the active DocumentView and its SuperODCControl against a running
 * office: loading, saving, converting, PDF export, background ("implicit") jobs, printing,
 * commands and view settings. Each test goes through ui(), which opens or activates the view and
 * hands it to a Step, while the static helpers reach the office model through the control's frame
 * with UnoRuntime.queryInterface. Files are written under DIR, and print jobs are counted as files
 * in PRINTED and read back as text with the external pdftotext tool. The tests share one view and
 * its frame, so each one starts by creating a fresh document before changing it.
 */
package com.ibm.superodc.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.seditor.DocumentView;
import com.ibm.seditor.FileActions;
import com.ibm.superodc.SUPERODC;
import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.internal.core.OfficeCommand;
import com.ibm.superodc.internal.core.RemoteOfficeFrame;
import com.ibm.superodc.internal.core.SODCInputStream;
import com.ibm.superodc.internal.core.SODCServiceConnection;
import com.ibm.superodc.internal.core.Util;
import com.ibm.superodc.model.IRichDocument;
import com.ibm.superodc.tests.harness.InRuntime;
import com.ibm.superodc.tests.harness.Ui;
import com.sun.star.beans.XPropertySet;
import com.sun.star.frame.FeatureStateEvent;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XLayoutManager;
import com.sun.star.frame.XStatusListener;
import com.sun.star.frame.XStorable;
import com.sun.star.io.XInputStream;
import com.sun.star.lang.EventObject;
import com.sun.star.sheet.XSpreadsheetDocument;
import com.sun.star.sheet.XSpreadsheet;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.URL;
import com.sun.star.util.XURLTransformer;
import com.sun.star.view.XViewSettingsSupplier;

/**
 * S4-S8: document jobs through the host shell's document window (DocumentView, the File actions'
 * calls) and the control it holds, with the office.
 */
@RunWith(InRuntime.class)
public class DocumentJobsTest {

	/**
	 * Working folder for every file the tests write, under the platform's location; file() creates
	 * it on demand.
	 */
	static final File DIR = new File(Platform.getLocation().toFile(), "docs");
	/**
	 * Layout manager resource names of the office menu bar and standard toolbar, checked with
	 * isElementVisible in s8.
	 */
	static final String MENU = "private:resource/menubar/menubar", FUNCTIONS = "private:resource/toolbar/standardbar";
	/**
	 * Folder whose files the tests count as finished print jobs; nextPrint compares its file count
	 * before and after a print.
	 */
	static final File PRINTED = new File(Platform.getLocation().toFile(), ".sodc/printed");

	/**
	 * Target of the lambdas passed to ui(); it gets the DocumentView and may return a result or
	 * throw any exception.
	 */
	interface Step {
		Object run(DocumentView view) throws Exception;
	}

	/**
	 * Hands the step to Ui.call and, inside it, shows the view by DocumentView.ID, which returns
	 * the view instance the step runs on; the step's result is passed back to the caller.
	 */
	static Object ui(final Step step) throws Exception {
		return Ui.call(new Callable() {
			public Object call() throws Exception {
				return step.run((DocumentView) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getActivePage().showView(DocumentView.ID));
			}
		});
	}

	static IRichDocument doc() throws Exception {
		return (IRichDocument) ui(v -> v.getDocument());
	}

	static SuperODCControl control() throws Exception {
		return (SuperODCControl) ui(v -> v.getViewer().getODCControl());
	}

	/**
	 * Fetches the control through the view again on each call, so it always returns the document
	 * model currently in the frame, not one cached earlier.
	 */
	static Object model() throws Exception {
		return control().getOfficeFrame().getXDocument();
	}

	/**
	 * UnoRuntime.queryInterface returns null when the model is not a text document, so callers
	 * must have a Writer document loaded.
	 */
	static XTextDocument text() throws Exception {
		return (XTextDocument) UnoRuntime.queryInterface(XTextDocument.class, model());
	}

	static XSpreadsheet sheet() throws Exception {
		// Only the first name from getElementNames is used, so every sheet check in these tests
		// reads cell A1 of that sheet.
		XSpreadsheetDocument d = (XSpreadsheetDocument) UnoRuntime.queryInterface(XSpreadsheetDocument.class, model());
		return (XSpreadsheet) UnoRuntime.queryInterface(XSpreadsheet.class,
				d.getSheets().getByName(d.getSheets().getElementNames()[0]));
	}

	/** Whether the frame's dispatcher offers the command (a locked one offers none). */
	static boolean enabled(XFrame frame, String command) throws Exception {
		// parseStrict takes a UNO inout parameter, which the Java binding maps to an array of
		// length one; the parsed fields are written back into url[0].
		URL[] url = { new URL() };
		url[0].Complete = command;
		((XURLTransformer) UnoRuntime.queryInterface(XURLTransformer.class, SODCServiceConnection.getServiceFactory()
				.createInstance("com.sun.star.util.URLTransformer"))).parseStrict(url);
		// The empty target name with no search flags asks only this frame; a null dispatch means
		// the frame does not offer the command, which counts as disabled.
		XDispatch dispatch = ((XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class, frame)).queryDispatch(url[0], "", 0);
		if (dispatch == null)
			return false;
		// Holder the anonymous listener can write to, since it can only capture final locals; it
		// stays false if no status arrives.
		final boolean[] state = new boolean[1];
		XStatusListener listener = new XStatusListener() {
			public void statusChanged(FeatureStateEvent e) {
				state[0] = e.IsEnabled;
			}

			public void disposing(EventObject e) {
			}
		};
		// By the XDispatch contract, adding a listener sends the current status to it at once, so
		// state[0] is set by the time the listener is removed on the next line.
		dispatch.addStatusListener(listener, url[0]);
		dispatch.removeStatusListener(listener, url[0]);
		return state[0];
	}

	static File file(String name) {
		// Called on every lookup so the folder exists before any stream opens a file in it; when
		// the folder already exists this has no effect.
		DIR.mkdirs();
		return new File(DIR, name);
	}

	static String read(File f) throws Exception {
		// ISO_8859_1 maps each byte to exactly one char, so byte signatures can be compared with
		// startsWith on the string.
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}

	static String zipEntry(File f, String name) throws Exception {
		ZipFile z = new ZipFile(f);
		// Closes the archive in finally, so a failed read of the entry does not leave the zip file
		// open.
		try {
			return new String(z.getInputStream(z.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			z.close();
		}
	}

	static String pdfText(File f) throws Exception {
		// The "-" argument makes pdftotext write the text to standard output, which is read fully
		// before waiting for the process to end.
		Process p = new ProcessBuilder("pdftotext", f.getPath(), "-").start();
		String s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return s;
	}

	static File[] printed() {
		File[] f = PRINTED.listFiles();
		// listFiles returns null when the folder does not exist yet, for example before the first
		// print, so this yields a count of zero instead.
		return f == null ? new File[0] : f;
	}

	/** Waits for a print job after the ones counted, and answers its text. */
	static String nextPrint(final int before) throws Exception {
		assertTrue("nothing reached the print queue", Ui.waitFor(() -> Boolean.valueOf(printed().length > before), 30000));
		// A new file is taken as the job, then given a second before it is read, so pdftotext sees
		// the finished output.
		Thread.sleep(1000);
		File[] f = printed();
		// Names are sorted and the last one in that order is read as the newest job.
		Arrays.sort(f);
		return pdfText(f[f.length - 1]);
	}

	/** A Writer document with the text, saved as ODF. */
	static File writerFile(String name, String content) throws Exception {
		final File f = file(name);
		// Starts a blank Writer document, then writes the content through the model and saves to
		// the path, so the file holds just that text.
		ui(v -> Boolean.valueOf(v.newDocument(SUPERODC.WRITER)));
		text().getText().setString(content);
		ui(v -> { v.saveAs(f.getPath()); return null; });
		return f;
	}

	@Test
	public void s4LoadsFromUrlStreamStreamWithTypeAndTemplate() throws Exception {
		final File odt = writerFile("s4.odt", "Loaded text");
		final File ott = file("s4.ott");
		// Converts the loaded Writer document into a template file, which the later
		// newDocumentFromTemplate calls read back.
		ui(v -> { OutputStream o = new FileOutputStream(ott); v.getDocument().convert("OpenDocument Text Template", o); return null; });

		// Starts from a Calc document so the type assertion below shows that loading the Writer
		// file switched the type rather than keeping the blank one's.
		ui(v -> Boolean.valueOf(v.newDocument(SUPERODC.CALC)));
		ui(v -> { v.getDocument().load(odt.toURI().toString().replace("file:/", "file:///")); return null; });
		assertEquals("Loaded text", text().getText().getString());
		assertEquals(SUPERODC.WRITER, doc().getDocumentType());

		// Same check as above, this time starting from Impress and loading from an input stream
		// instead of a URL.
		ui(v -> Boolean.valueOf(v.newDocument(SUPERODC.IMPRESS)));
		ui(v -> { v.getDocument().load(new FileInputStream(odt)); return null; });
		assertEquals("Loaded text", text().getText().getString());
		assertEquals(SUPERODC.WRITER, doc().getDocumentType());

		assertTrue(((Boolean) ui(v -> Boolean.valueOf(v.getDocument().newDocumentFromTemplate(
				ott.toURI().toString().replace("file:/", "file:///"))))).booleanValue());
		assertEquals("Loaded text", text().getText().getString());
		assertTrue(((Boolean) ui(v -> Boolean.valueOf(v.getDocument().newDocumentFromTemplate(new FileInputStream(ott))))).booleanValue());
		assertEquals("Loaded text", text().getText().getString());
		// A document made from a template reports the plain OpenDocument Text type, not the
		// template type it was made from.
		assertEquals("OpenDocument Text", ui(v -> v.getDocument().getDocumentTypeName()));

		// a document from a stream, then an empty stream: the blank document of the control's type
		ui(v -> Boolean.valueOf(v.newDocument(SUPERODC.WRITER)));
		assertTrue(((Boolean) ui(v -> Boolean.valueOf(v.getDocument().loaddocument(new FileInputStream(odt))))).booleanValue());
		assertEquals("Loaded text", text().getText().getString());
		assertTrue(((Boolean) ui(v -> Boolean.valueOf(v.getDocument().loaddocument(new ByteArrayInputStream(new byte[0]))))).booleanValue());
		assertEquals("", text().getText().getString());
		// the office reads the stream's end as no bytes and 0
		byte[][] none = new byte[1][];
		// The office's read call fills an out parameter, here the one-slot array none, and returns
		// the count; at the end of an empty stream that is 0 with a zero-length array.
		assertEquals(0, new SODCInputStream(new ByteArrayInputStream(new byte[0])).readSomeBytes(none, 16));
		assertEquals(0, none[0].length);

		// a load into the frame that fails leaves the frame's document usable
		final XFrame frame = control().getOfficeFrame().getMainFrame();
		assertTrue(enabled(frame, ".uno:SelectAll"));
		// loadDocument is not reachable from the test, so it is looked up as a declared method and
		// opened with setAccessible; its nine parameter types must match exactly.
		final Method load = Util.class.getDeclaredMethod("loadDocument", SuperODCControl.class, XFrame.class, String.class,
				XInputStream.class, boolean.class, boolean.class, String.class, String.class, boolean.class);
		load.setAccessible(true);
		try {
			// file() only names s4/none.odt and nothing creates it, so the load must fail;
			// reflection wraps the thrown exception in InvocationTargetException, whose cause is
			// checked below.
			ui(v -> load.invoke(null, control(), frame, file("none.odt").toURI().toString().replace("file:/", "file:///"), null, Boolean.FALSE, Boolean.TRUE, null, null, Boolean.FALSE));
			fail("loaded a file that is not there");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof IOException);
		}
		assertTrue("the frame's view stays suspended", enabled(frame, ".uno:SelectAll"));

		// extensions the frame maps to a filter through FilterProvider
		Object[][] kinds = { { "xlt", "Microsoft Excel 97/2000/XP Template", SUPERODC.CALC },
				{ "pot", "Microsoft PowerPoint 97/2000/XP Template", SUPERODC.IMPRESS } };
		// Each row holds the file extension, the export filter name and the document type expected
		// after opening the file again.
		for (int i = 0; i < kinds.length; i++) {
			final Object[] k = kinds[i];
			final int type = ((Integer) k[2]).intValue();
			final File f = file("s4." + k[0]);
			ui(v -> Boolean.valueOf(v.newDocument(type)));
			// Only the Calc row writes a marker cell; the Impress row is checked by its document
			// type alone.
			if (type == SUPERODC.CALC)
				sheet().getCellByPosition(0, 0).setFormula("Template " + k[0]);
			ui(v -> { OutputStream o = new FileOutputStream(f); v.getDocument().convert((String) k[1], o); return null; });
			assertTrue(k[0] + " not written", f.length() > 0);
			// Switches to Writer before opening so the type assertion shows that open chose the
			// type from the file.
			ui(v -> Boolean.valueOf(v.newDocument(SUPERODC.WRITER)));
			assertTrue(k[0] + " not loaded", ((Boolean) ui(v -> Boolean.valueOf(v.open(f.getPath())))).booleanValue());
			assertEquals((String) k[0], type, doc().getDocumentType());
			if (type == SUPERODC.CALC)
				assertEquals("Template " + k[0], sheet().getCellByPosition(0, 0).getFormula());
		}

		// the 1.0 templates, which the office reads and no longer writes: a plain one of each, made here
		String[][] old = { { "stw", "writer", "text", "<text:p>Template stw</text:p>" }, { "stc", "calc", "spreadsheet",
				"<table:table><table:table-row><table:table-cell><text:p>Template stc</text:p></table:table-cell></table:table-row></table:table>" } };
		for (int i = 0; i < old.length; i++) {
			final File f = file("s4." + old[i][0]);
			// For the stw row this gives application/vnd.sun.xml.writer.template, which goes both
			// into the mimetype entry and into the manifest's root entry.
			String mediaType = "application/vnd.sun.xml." + old[i][1] + ".template";
			ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f));
			// The mimetype entry is written first, before content.xml and the manifest.
			entry(z, "mimetype", mediaType);
			entry(z, "content.xml", "<office:document-content xmlns:office=\"http://openoffice.org/2000/office\" xmlns:text=\"http://openoffice.org/2000/text\""
					+ " xmlns:table=\"http://openoffice.org/2000/table\" office:class=\"" + old[i][2] + "\"><office:body>" + old[i][3] + "</office:body></office:document-content>");
			entry(z, "META-INF/manifest.xml", "<manifest:manifest xmlns:manifest=\"http://openoffice.org/2001/manifest\"><manifest:file-entry manifest:media-type=\""
					+ mediaType + "\" manifest:full-path=\"/\"/><manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"content.xml\"/></manifest:manifest>");
			z.close();
			ui(v -> Boolean.valueOf(v.newDocument(SUPERODC.IMPRESS)));
			assertTrue(old[i][0] + " not loaded", ((Boolean) ui(v -> Boolean.valueOf(v.open(f.getPath())))).booleanValue());
			// Row 0 is the Writer template, so its text is compared; row 1 is Calc, so cell A1 is
			// compared.
			assertEquals("Template " + old[i][0], i == 0 ? text().getText().getString() : sheet().getCellByPosition(0, 0).getFormula());
			assertEquals(old[i][0], i == 0 ? SUPERODC.WRITER : SUPERODC.CALC, doc().getDocumentType());
		}
	}

	static void entry(ZipOutputStream z, String name, String content) throws Exception {
		// Writes one entry from a string encoded as UTF-8 and closes it, so the next putNextEntry
		// starts a new one.
		z.putNextEntry(new ZipEntry(name));
		z.write(content.getBytes(StandardCharsets.UTF_8));
		z.closeEntry();
	}

	@Test
	public void s5SavesConvertsExportsNamesTheTypeAndTracksEdits() throws Exception {
		ui(v -> Boolean.valueOf(v.newDocument(SUPERODC.WRITER)));
		// A new document starts unmodified; setting its text must mark it dirty.
		assertFalse(doc().isDirty());
		text().getText().setString("Saved text");
		assertTrue(doc().isDirty());
		assertEquals("OpenDocument Text", ui(v -> v.getDocument().getDocumentTypeName()));
		final File odt = file("s5.odt"), word = file("s5.doc"), pdf = file("s5.pdf");
		ui(v -> { v.saveAs(odt.getPath()); return null; });
		assertEquals("application/vnd.oasis.opendocument.text", zipEntry(odt, "mimetype"));
		assertTrue(zipEntry(odt, "content.xml").indexOf("Saved text") >= 0);
		ui(v -> { OutputStream o = new FileOutputStream(word); v.getDocument().convert("Microsoft Word 97/2000/XP", o); return null; });
		// The binary export is identified only by the leading bytes the test expects of that
		// format.
		assertTrue(read(word).startsWith("\u00d0\u00cf\u0011\u00e0"));
		ui(v -> { v.exportPDF(pdf.getPath()); return null; });
		assertTrue(pdfText(pdf).indexOf("Saved text") >= 0);
		// a format the office cannot write is reported
		try {
			// The empty catch is the pass case: the conversion must raise IOException for a filter
			// the office cannot write.
			ui(v -> { v.getDocument().convert("StarWriter 5.0", new ByteArrayOutputStream()); return null; });
			fail("converted to StarWriter 5.0");
		} catch (IOException e) {
		}

		// a loaded document keeps its own filter; one from a template gets the plain OpenDoc one
		ui(v -> Boolean.valueOf(v.open(word.getPath())));
		assertEquals("Microsoft Word 97/2000/XP", ui(v -> v.getDocument().getDocumentTypeName()));
		final File again = file("s5-again.doc"), ott = file("s5.ott"), fromTemplate = file("s5-template.odt");
		// Saving the opened document with saveAs keeps the filter it was loaded with, so the new
		// .doc file again starts with the binary signature.
		ui(v -> { v.saveAs(again.getPath()); return null; });
		assertTrue(read(again).startsWith("\u00d0\u00cf\u0011\u00e0"));
		ui(v -> { OutputStream o = new FileOutputStream(ott); v.getDocument().convert("OpenDocument Text Template", o); return null; });
		// The template path is checked by saving the new document and reading the ODF mimetype
		// entry from the result.
		ui(v -> Boolean.valueOf(v.getDocument().newDocumentFromTemplate(new FileInputStream(ott))));
		ui(v -> { v.saveAs(fromTemplate.getPath()); return null; });
		assertEquals("application/vnd.oasis.opendocument.text", zipEntry(fromTemplate, "mimetype"));
		// with the document closed there is nothing to export
		ui(v -> { v.close(); return null; });
		// After close the view holds no open document, so exportToPDF must fail with IOException.
		try {
			ui(v -> { v.getDocument().exportToPDF(new ByteArrayOutputStream()); return null; });
			fail("exported a closed document");
		} catch (IOException e) {
		}
	}

	@Test
	public void s6ImplicitOperationsLeaveTheFrameDocumentAlone() throws Exception {
		final File other = writerFile("s6.odt", "Other text");
		ui(v -> Boolean.valueOf(v.newDocument(SUPERODC.WRITER)));
		text().getText().setString("Frame text");
		// Keeps the frame's model object so assertSame can show that the implicit jobs below
		// neither replaced it nor changed its text.
		Object frameDocument = model();
		final ByteArrayOutputStream pdf = new ByteArrayOutputStream(), word = new ByteArrayOutputStream();
		// The implicit jobs read the other file from a stream and write to memory streams; the PDF
		// bytes go to a file only because pdftotext reads from a path.
		ui(v -> { control().getImplicityDocument().implicitExportToPDF(new FileInputStream(other), pdf); return null; });
		File pdfFile = file("s6.pdf");
		Files.write(pdfFile.toPath(), pdf.toByteArray());
		assertTrue(pdfText(pdfFile).indexOf("Other text") >= 0);
		ui(v -> { control().getImplicityDocument().implicitConvert("Microsoft Word 97/2000/XP", new FileInputStream(other), word); return null; });
		assertTrue(new String(word.toByteArray(), StandardCharsets.ISO_8859_1).startsWith("\u00d0\u00cf\u0011\u00e0"));
		// Counts existing jobs first so nextPrint can wait for the one this print adds.
		int before = printed().length;
		ui(v -> { control().getImplicityDocument().implicitPrint(new FileInputStream(other)); return null; });
		assertTrue(nextPrint(before).indexOf("Other text") >= 0);
		assertSame(frameDocument, model());
		assertEquals("Frame text", text().getText().getString());
	}

	@Test
	public void s7PrintsToTheDefaultQueueWithAndWithoutTheDialog() throws Exception {
		ui(v -> Boolean.valueOf(v.newDocument(SUPERODC.WRITER)));
		text().getText().setString("Printed text");
		int before = printed().length;
		ui(v -> { v.getDocument().print(); return null; });
		assertTrue(nextPrint(before).indexOf("Printed text") >= 0);

		before = printed().length;
		ui(v -> { v.getDocument().printWithDialog(); return null; });
		// Gives the dialog three seconds to appear before the screenshot is saved next to the path
		// given by the sodc.test.results property.
		Thread.sleep(3000);
		Runtime.getRuntime().exec(new String[] { "import", "-window", "root",
				System.getProperty("sodc.test.results") + ".printdialog.png" }).waitFor();
		// the dialog's Print button, near its bottom right corner
		Runtime.getRuntime().exec(new String[] { "sh", "-c", "eval $(xdotool search --onlyvisible --name '^Print$'"
				+ " getwindowgeometry --shell | tail -6); xdotool mousemove $((X+WIDTH-56)) $((Y+HEIGHT-29)) click 1" }).waitFor();
		// The job only arrives if the click on the dialog's Print button went through.
		assertTrue(nextPrint(before).indexOf("Printed text") >= 0);
	}

	@Test
	public void s8RunsCommandsAndSetsTheView() throws Exception {
		ui(v -> Boolean.valueOf(v.newDocument(SUPERODC.WRITER)));
		// The part name starts plain and must gain a leading asterisk once the document is
		// modified.
		assertEquals("Document", ui(v -> v.getPartName()));
		text().getText().setString("Command text");
		// the shell's modified listener marks its title once the office reports the edit
		assertTrue(Ui.waitFor(() -> Boolean.valueOf("*Document".equals(ui(v -> v.getPartName()))), 5000));

		int before = printed().length;
		// A known action id returns true and prints; an unknown id returns false without raising
		// an exception.
		assertTrue(((Boolean) ui(v -> Boolean.valueOf(control().executeCommand(FileActions.PRINT)))).booleanValue());
		assertTrue(nextPrint(before).indexOf("Command text") >= 0);
		assertFalse(((Boolean) ui(v -> Boolean.valueOf(control().executeCommand("no.such.action")))).booleanValue());
		// a command run with notification (select all) returns once the office reports it done
		final RemoteOfficeFrame office = control().getOfficeFrame();
		// Runs on a separate thread so a call that never returns cannot hang the test; join gives
		// it ten seconds, then isAlive shows whether it is still blocked.
		Thread run = new Thread(() -> new OfficeCommand((short) 5723).syncExecute(office));
		run.start();
		run.join(10000);
		boolean returned = !run.isAlive();
		// Interrupts the thread in case it is still blocked, so it does not outlive the test.
		run.interrupt();
		assertTrue("still waits for the office", returned);

		final XPropertySet settings = ((XViewSettingsSupplier) UnoRuntime.queryInterface(XViewSettingsSupplier.class,
				text().getCurrentController())).getViewSettings();
		ui(v -> { control().enableBrowseView(true); return null; });
		// Browse view is read back through the controller's ShowOnlineLayout view setting, which
		// changes only after the office applies the call.
		assertTrue(Ui.waitFor(() -> (Boolean) settings.getPropertyValue("ShowOnlineLayout"), 5000));
		ui(v -> { control().getOfficeFrame().setZoom(com.sun.star.view.DocumentZoomType.BY_VALUE, (short) 150); return null; });
		// BY_VALUE means the zoom comes from the given percentage, which the view settings report
		// back as ZoomValue.
		assertEquals(Short.valueOf((short) 150), settings.getPropertyValue("ZoomValue"));

		// the office's bars, in the frame's layout manager: menu and function bar off, then the
		// viewer's call, which keeps the menu bar off and shows the one bar it is given
		final XLayoutManager bars = (XLayoutManager) UnoRuntime.queryInterface(XLayoutManager.class,
				((XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, text().getCurrentController().getFrame()))
						.getPropertyValue("LayoutManager"));
		// The flags are OR'ed into one mask, so one call hides both bars.
		ui(v -> { control().enableToolBars(SUPERODC.MENUBAR | SUPERODC.FUNCTIONBAR, false); return null; });
		assertTrue(Ui.waitFor(() -> Boolean.valueOf(!bars.isElementVisible(MENU) && !bars.isElementVisible(FUNCTIONS)), 5000));
		// The viewer's call gets only the function bar flag; the assertions check that it shows
		// that bar and leaves the menu bar hidden.
		ui(v -> { v.getViewer().enableToolBars(SUPERODC.FUNCTIONBAR); return null; });
		assertTrue(Ui.waitFor(() -> Boolean.valueOf(bars.isElementVisible(FUNCTIONS)), 5000));
		assertFalse(bars.isElementVisible(MENU));

		final File odt = writerFile("s8.odt", "Read only");
		// Editing is turned off before the load, and the loaded model must then report itself
		// read-only through XStorable.
		ui(v -> { control().setEditable(false); v.getDocument().load(new FileInputStream(odt)); return null; });
		assertTrue(((XStorable) UnoRuntime.queryInterface(XStorable.class, model())).isReadonly());
	}
}
