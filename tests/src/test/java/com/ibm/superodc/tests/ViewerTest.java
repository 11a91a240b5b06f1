/*
 * Exercises the shell's DocumentView in the running workbench, through its viewer and the office
 * frame inside it. newDocument waits for the plug-in's jobs, then opens or reuses the view with a
 * fresh document on the UI thread. text reaches that document's text through UNO, and
 * actionSetShown reads the page's shown action sets through the workbench's internal page class.
 * The tests check three things: loading a saved file into the view, the action set vanishing when
 * another part takes activation, and the office's help command producing a visible help window.
 */
package com.ibm.superodc.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.registry.IActionSetDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.seditor.DocumentView;
import com.ibm.superodc.SUPERODC;
import com.ibm.superodc.tests.harness.InRuntime;
import com.ibm.superodc.tests.harness.Ui;
import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.URL;

/**
 * S13 the viewer part: input through the host's document provider, the document type's action set
 * hidden when the part is deactivated, the office's help command opening the help page.
 */
@RunWith(InRuntime.class)
public class ViewerTest {

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** The shell's document view with a new document of the type. */
	static DocumentView newDocument(final int type) throws Exception {
		// Waits for the "Super ODC" jobs to finish before the view is touched.
		Job.getJobManager().join("Super ODC", null);
		return (DocumentView) Ui.call(new Callable() {
			public Object call() throws Exception {
				// showView returns the view already open, so a later call fills the same view with
				// a new document.
				DocumentView view = (DocumentView) page().showView(DocumentView.ID);
				assertTrue(view.newDocument(type));
				return view;
			}
		});
	}

	static XTextDocument text(DocumentView view) {
		return (XTextDocument) UnoRuntime.queryInterface(XTextDocument.class,
				view.getViewer().getODCControl().getOfficeFrame().getXDocument());
	}

	static boolean actionSetShown(final String id) throws Exception {
		return ((Boolean) Ui.call(new Callable() {
			public Object call() {
				// getActionSets is only on the internal WorkbenchPage, hence the cast.
				IActionSetDescriptor[] sets = ((WorkbenchPage) page()).getActionSets();
				for (int i = 0; i < sets.length; i++)
					if (sets[i].getId().equals(id))
						return Boolean.TRUE;
				return Boolean.FALSE;
			}
		})).booleanValue();
	}

	@Test
	public void setInputOpensTheFileThroughTheShellsDocumentProvider() throws Exception {
		final DocumentView view = newDocument(SUPERODC.WRITER);
		text(view).getText().setString("text of the stored document");
		// The stored file's path is the sodc.test.results property followed by .stored.odt.
		final File file = new File(System.getProperty("sodc.test.results") + ".stored.odt");
		Ui.call(new Callable() {
			public Object call() throws Exception {
				view.saveAs(file.getPath());
				return null;
			}
		});
		// A second new document in the same view must start empty, so the later text can only come
		// from the file.
		newDocument(SUPERODC.WRITER);
		assertEquals("", text(view).getText().getString());
		assertTrue(((Boolean) Ui.call(new Callable() {
			public Object call() {
				return Boolean.valueOf(view.getViewer().setInput(file.getPath()));
			}
		})).booleanValue());
		assertEquals("text of the stored document", text(view).getText().getString());
	}

	@Test
	public void deactivatingTheDocumentPartHidesItsTypesActionSet() throws Exception {
		newDocument(SUPERODC.WRITER);
		assertTrue(actionSetShown("com.ibm.seditor.writer"));
		Ui.call(new Callable() {
			public Object call() throws Exception {
				// Showing OtherView moves the activation off the document part.
				page().showView(OtherView.ID);
				return null;
			}
		});
		// Polls up to 5000 ms for the writer action set to leave the page.
		assertTrue(Ui.waitFor(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(!actionSetShown("com.ibm.seditor.writer"));
			}
		}, 5000));
	}

	@Test
	public void officeHelpRequestOpensTheHelpPage() throws Exception {
		DocumentView view = newDocument(SUPERODC.WRITER);
		URL url = new URL();
		url.Complete = ".uno:HelpIndex";
		((XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class,
				view.getViewer().getODCControl().getOfficeFrame().getMainFrame())).queryDispatch(url, "", 0)
				.dispatch(url, new PropertyValue[0]);
		// Polls up to 15000 ms; the shell list is read inside Ui.call.
		assertTrue(Ui.waitFor(new Callable() {
			public Object call() throws Exception {
				return Ui.call(new Callable() {
					public Object call() {
						Shell[] shells = Display.getDefault().getShells();
						for (int i = 0; i < shells.length; i++)
							if ("Help".equals(shells[i].getText()) && shells[i].isVisible()) {
								// The help shell's first child is taken as its Browser; the check
								// needs both the help bundle's URL suffix and the page text.
								Browser b = (Browser) shells[i].getChildren()[0];
								return Boolean.valueOf(b.getUrl().endsWith("/com.ibm.superodc.help_1.0.0/text/swriter/main0000.html")
										&& b.getText().indexOf("Documents help") >= 0);
							}
						return Boolean.FALSE;
					}
				});
			}
		}, 15000));
	}
}
