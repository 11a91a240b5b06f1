package com.ibm.superodc.model;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface for Rich document which can be implicitly loaded from input stream 
 *
 */
public interface IImplicitRichDocument
{
    /*
     * Export to PDF implicitly.
     */    
    public void  implicitExportToPDF(InputStream in, OutputStream out);
    /*
     * Convert specified input stream to specified file type.
     */    
    public void  implicitConvert(String type, InputStream in, OutputStream out);
    /**
     * Print from specified input stream.
     */
    public void implicitPrint(InputStream input);
    /**
     * Print with dialog from specified input stream.
     */
    public void implicitPrintWithDialog(InputStream input);
}
