/*
 * Lets a document provider ask the viewer for the document type and the rich document; the viewer
 * passes itself as this factory in setInput.
 */
package com.ibm.superodc.viewer;

import com.ibm.superodc.model.IRichDocument;

public interface IRichDocumentFactory {
	int getFilterType ();
	IRichDocument createRichDocument ();
}
