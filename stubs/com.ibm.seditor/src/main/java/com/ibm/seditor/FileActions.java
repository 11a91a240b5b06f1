/*
 * Stand-in for the host shell's File actions: each asks for a file where it needs one and calls
 * the document window (DocumentView), which hands the work to the control.
 */
package com.ibm.seditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;

import com.ibm.superodc.SUPERODC;

public class FileActions {

	/** Ids of the actions; config/SODCUI_SID_Common.TXT of com.ibm.superodc maps them to office slots. */
	public static final String PRINT = "com.ibm.seditor.file.print"; //$NON-NLS-1$
	public static final String PRINT_WITH_DIALOG = "com.ibm.seditor.file.printWithDialog"; //$NON-NLS-1$

	public static void fill(IMenuManager menu, final IWorkbenchWindow window) {
		menu.add(new FileAction(window, "New &Writer Document", null, SUPERODC.WRITER)); //$NON-NLS-1$
		menu.add(new FileAction(window, "New &Calc Spreadsheet", null, SUPERODC.CALC)); //$NON-NLS-1$
		menu.add(new FileAction(window, "New &Impress Presentation", null, SUPERODC.IMPRESS)); //$NON-NLS-1$
		menu.add(new Separator());
		menu.add(new FileAction(window, "&Open...", "open", SWT.OPEN)); //$NON-NLS-1$ //$NON-NLS-2$
		menu.add(new FileAction(window, "Save &As...", "saveAs", SWT.SAVE)); //$NON-NLS-1$ //$NON-NLS-2$
		menu.add(new FileAction(window, "&Export PDF...", "exportPDF", SWT.SAVE)); //$NON-NLS-1$ //$NON-NLS-2$
		menu.add(new Separator());
		menu.add(new FileAction(window, "&Print", PRINT, 0)); //$NON-NLS-1$
		menu.add(new FileAction(window, "Print with &Dialog...", PRINT_WITH_DIALOG, 0)); //$NON-NLS-1$
		menu.add(new Separator());
		menu.add(new FileAction(window, "&Close", "close", 0)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static class FileAction extends Action {
		private final IWorkbenchWindow window;
		private final String job;
		private final int arg;

		FileAction(IWorkbenchWindow window, String text, String job, int arg) {
			super(text);
			this.window = window;
			this.job = job;
			this.arg = arg;
			if (job != null && job.startsWith("com.")) //$NON-NLS-1$
				setId(job);
		}

		public void run() {
			try {
				DocumentView view = (DocumentView) window.getActivePage().showView(DocumentView.ID);
				if (job == null) {
					view.newDocument(arg);
					return;
				}
				if (job.equals("close")) { //$NON-NLS-1$
					view.close();
					return;
				}
				if (view.getDocument() == null && !job.equals("open")) //$NON-NLS-1$
					return;
				if (job.equals(PRINT))
					view.getDocument().print();
				else if (job.equals(PRINT_WITH_DIALOG))
					view.getDocument().printWithDialog();
				else {
					FileDialog dialog = new FileDialog(window.getShell(), arg);
					if (job.equals("exportPDF")) //$NON-NLS-1$
						dialog.setFilterExtensions(new String[] { "*.pdf" }); //$NON-NLS-1$
					String path = dialog.open();
					if (path == null)
						return;
					if (job.equals("open")) //$NON-NLS-1$
						view.open(path);
					else if (job.equals("saveAs")) //$NON-NLS-1$
						view.saveAs(path);
					else
						view.exportPDF(path);
				}
			} catch (Exception e) {
				MessageDialog.openError(window.getShell(), getText(), String.valueOf(e));
			}
		}
	}
}
