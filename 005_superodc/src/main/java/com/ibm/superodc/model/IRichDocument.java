package com.ibm.superodc.model;

import com.ibm.superodc.viewer.IRichDocumentModifiedListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A rich document that can be loaded, created from a template, saved, converted, printed and
 * tracked for changes. The load methods return nothing; the loaddocument variants report success
 * as a boolean.
 */
public interface IRichDocument 
{
 
    /** 
     * Store to destination deviced specified under parameter 'out'.
     * 
     * @param out An OutputStream object to export the data.
     * 
     * @exception IOException
     */
    public void save(OutputStream out) throws IOException;
    
    /** 
     * Read data from source deviced specified under parameter 'in'.
     * 
     * @param in An InputStream object to read the data.
     * 
     * @return boolean.
     * 
     * @exception IOException
     */
    public boolean loaddocument(InputStream in) throws IOException;
    
    /**
     * Void counterpart of loaddocument(InputStream); failure shows only as an IOException.
     */
    public void load(InputStream in) throws IOException;
  
    /** 
     * Read data from source deviced specified under parameter 'path'.
     * 
     * @param path A File path which holds the source data.
     * 
     * @return boolean.
     * 
     * @exception IOException
     */
    public boolean loaddocument(String path) throws IOException;
    
    /**
     * Void counterpart of loaddocument(String).
     */
    public void load(String path) throws IOException;
  
    /**
     * Create a new Document based on a Template file specified by path
     * 
     * @param path A string path from where to read the data.
     * 
     * @return boolean.
     * 
     * @exception IOException
     */
    
    public boolean newDocumentFromTemplate(String path) throws IOException;
    
    /**
     * Create a new Document based on a Template file specified by Inputstream
     * 
     * @param in An InputStream object from where to read the data.
     * 
     * @return boolean.
     * 
     * @exception IOException
     */
    public boolean newDocumentFromTemplate(InputStream in) throws IOException;
    
    /**
     * Loads from a stream of the given type: a template extension (stw, stc, xlt, sti, pot) or a
     * filter type name.
     */
    public boolean loaddocument(InputStream in, String type) throws IOException;
    
    /**
     * Create a new Document. 
     * 
     * @return boolean.
     * 
     * @exception IOException
     */
    
    public boolean loaddocument() throws IOException;
    
    /**
     * Void counterpart of loaddocument().
     */
    public void load() throws IOException;
    
    /**
     * Convert document to another format.
     * 
     * @param outputFile is name of the output stream, must include it's extension.
     * 
     * @param out is output stream.
     * @exception IOException the document could not be written to the stream.
     */
    public void convert(String outputFile, OutputStream out) throws IOException;
    
    /**
     * Switch to edit mode of view from readonly mode
     * 
     * @exception IOException
     */
     public void viewToEdit() throws IOException; 

    /**
     * Export current RichDocument to PDF format.
     * 
     * @param out is output stream which hold data after export.
     * @exception IOException the document could not be written to the stream.
     */
    public void exportToPDF(OutputStream out) throws IOException;
    
    /**
     * Release RichDocument
     */
    public void dispose();
    
    /**
     * Print current document 
     */
    public void print();
    
    /**
     * Print current document with print dialog
     */
    public void printWithDialog();
    
    /**
     * Check the document whether it's changed.
     * 
     * @return true means file is changed otherwise false.
     */
    public boolean isDirty();
    
    /**
     * Get document type of current file type.
     * 
     * @return integer type.
     */
    public int getDocumentType();
    
    /*Add a new document modified listener to current document*/
    public void addRichDocumentListener(IRichDocumentModifiedListener listener);

    /*Get native editor or viewer object*/
	public Object getEnvironment();

    /*
     * Return current Document type name.
     */
	public String getDocumentTypeName() throws IOException;
	

}
