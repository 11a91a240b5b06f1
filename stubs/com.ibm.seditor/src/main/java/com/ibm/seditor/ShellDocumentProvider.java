/*
 * Stand-in for the host's document provider: the viewer's input is the path of a stored document,
 * loaded into the viewer's document from its file URL and saved back to the file.
 */
package com.ibm.seditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.superodc.model.IRichDocument;
import com.ibm.superodc.model.IRichDocumentProvider;
import com.ibm.superodc.viewer.IRichDocumentFactory;

public class ShellDocumentProvider implements IRichDocumentProvider {

	public IRichDocument getDocument(Object element, IRichDocumentFactory factory) {
		IRichDocument doc = factory.createRichDocument();
		try {
			return doc.loaddocument("file://" + new File((String) element).getAbsolutePath()) ? doc : null; //$NON-NLS-1$
		} catch (IOException e) {
			return null;
		}
	}

	public boolean saveDocument(IProgressMonitor monitor, Object element, IRichDocument document, boolean overwrite) {
		File file = new File((String) element);
		if (file.exists() && !overwrite)
			return false;
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				document.save(out);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public Properties getDocumentProperties(Object element) {
		Properties p = new Properties();
		File file = new File((String) element);
		p.setProperty("name", file.getName()); //$NON-NLS-1$
		p.setProperty("size", String.valueOf(file.length())); //$NON-NLS-1$
		return p;
	}
}
