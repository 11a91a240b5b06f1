/*
 * Stand-in for the host shell's document window: a view whose part control holds the office
 * document through AbstractRichDocumentViewer. The host's File actions (FileActions) call these
 * methods; they hand the work to the control's public calls.
 */
package com.ibm.seditor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

import com.ibm.superodc.SUPERODC;
import com.ibm.superodc.model.IRichDocument;
import com.ibm.superodc.viewer.AbstractRichDocumentViewer;
import com.ibm.superodc.viewer.IRichDocumentModifiedListener;
import com.ibm.superodc.viewer.IRichDocumentViewPart;
import com.ibm.superodc.viewer.IRichDocumentViewer;

public class DocumentView extends ViewPart implements IRichDocumentViewPart {

	public static final String ID = "com.ibm.seditor.DocumentView"; //$NON-NLS-1$

	private Composite parent;
	private AbstractRichDocumentViewer viewer;
	private ShellRecovery recovery;

	/** The action sets of the document types, by type (SUPERODC.CALC, WRITER, IMPRESS). */
	private static final String[] ACTION_SETS = { null, "com.ibm.seditor.calc", "com.ibm.seditor.writer", "com.ibm.seditor.impress", null }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final String[] NEW = { null, SUPERODC.NEW_CALC, SUPERODC.NEW_WRITER, SUPERODC.NEW_IMPRESS_DIRECT };

	/** Marks the window's title once the office reports an edit of the open document. */
	private final IRichDocumentModifiedListener modified = new IRichDocumentModifiedListener() {
		public void statusChanged() {
			setPartName("*" + getConfigurationElement().getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	};

	public void createPartControl(Composite parent) {
		this.parent = parent;
		parent.setLayout(new FillLayout());
	}

	public void setFocus() {
		if (viewer != null)
			viewer.getControl().setFocus();
	}

	public AbstractRichDocumentViewer getViewer() {
		return viewer;
	}

	public IRichDocumentViewer getActiveRichDocumentViewer() {
		return viewer;
	}

	/** The viewer, made at the first document, of that document's type (SUPERODC.WRITER, CALC, IMPRESS). */
	public AbstractRichDocumentViewer getViewer(final int type) {
		if (viewer == null) {
			viewer = new AbstractRichDocumentViewer(parent, this) {
				public int getFilterType() {
					return type;
				}
			};
			viewer.setDocumentProvider(new ShellDocumentProvider());
			viewer.setActionSetName(ACTION_SETS);
			recovery = ShellRecovery.documentOpened(viewer.getODCControl());
			getSite().getPage().showActionSet(ACTION_SETS[type]);
			parent.layout();
		}
		return viewer;
	}

	/** File > New: the blank document of the type, in the one control of the window. */
	public boolean newDocument(int type) throws IOException {
		IRichDocument document = getViewer(type).getDocument();
		// the blank document's URL is set by a load of it; the plain load marks the document new
		return loaded(document.loaddocument(NEW[type]) && document.loaddocument());
	}

	/** After a load the title is plain again, and the office's modified state is watched on the new document. */
	private boolean loaded(boolean ok) {
		if (ok) {
			setPartName(getConfigurationElement().getAttribute("name")); //$NON-NLS-1$
			viewer.addDocumentModifiedListener(modified);
		}
		return ok;
	}

	/** File > Open: the file's bytes with its extension, as the host hands a stored document in. */
	public boolean open(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return loaded(getViewer(SUPERODC.WRITER).getDocument().loaddocument(in, path.substring(path.lastIndexOf('.') + 1)));
		} finally {
			in.close();
		}
	}

	/** File > Save As: the document in its own format. */
	public void saveAs(String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			viewer.getDocument().save(out);
		} finally {
			out.close();
		}
	}

	/** File > Export PDF. */
	public void exportPDF(String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			viewer.getDocument().exportToPDF(out);
		} finally {
			out.close();
		}
	}

	/** File > Close: the document goes, the control stays for the next one. */
	public void close() {
		if (viewer != null)
			viewer.getDocument().dispose();
	}

	public IRichDocument getDocument() {
		return viewer == null ? null : viewer.getDocument();
	}

	public void dispose() {
		if (viewer != null) {
			recovery.documentClosed();
			viewer.getODCControl().getOfficeFrame().closeFrame();
			viewer.dispose();
		}
		super.dispose();
	}
}
