package com.ibm.superodc.model;

import com.ibm.superodc.viewer.IRichDocumentFactory;

import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Provides access to a rich document
 */
public interface IRichDocumentProvider {
    /**
     * Returns a rich document.
     */
    public IRichDocument getDocument(Object element, IRichDocumentFactory factory);
    /**
     * Saves the given rich document.
     */
    public boolean saveDocument(IProgressMonitor monitor, Object element, IRichDocument document, boolean overwrite);

    /**
     * Returns the properties of the document for the given element, separate from loading or
     * saving it.
     */
    public Properties getDocumentProperties(Object element);
}
