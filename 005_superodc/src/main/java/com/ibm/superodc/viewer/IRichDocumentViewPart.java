package com.ibm.superodc.viewer;

/**
 * Rich Content view part. Gets the active rich document viewer.
 */
public interface IRichDocumentViewPart
{
    /**
     * Returns the active RichDocumentViewer part of the view
     * 
     * @return the active RichDocumentViewer part of the view
     */
    public IRichDocumentViewer getActiveRichDocumentViewer();
}
