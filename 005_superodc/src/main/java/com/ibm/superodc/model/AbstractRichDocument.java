/*
 * Gives each IRichDocument operation a default body that does nothing, so a subclass overrides
 * only what it supports: loads, saves, export and print touch no stream, every boolean load or
 * template call reports success, and the queries return false, 0 or null.
 */
package com.ibm.superodc.model;

import com.ibm.superodc.viewer.IRichDocumentListener;
import com.ibm.superodc.viewer.IRichDocumentModifiedListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractRichDocument implements IRichDocument
{

	/**
	 * The environment argument is neither used nor stored, so getEnvironment still returns null.
	 */
	public  AbstractRichDocument (Object environment)
	{
	}
	
	@Override
	public void save(OutputStream out) throws IOException 
	{
		
	}

	@Override
	public void load(InputStream in) throws IOException 
	{
		
	}

	@Override
	public void load(String path) throws IOException 
	{
		
	}

	@Override
	public void load() throws IOException
	{

	}
	
	@Override
	public boolean loaddocument(InputStream in) throws IOException 
	{
	    // Reports success without reading the stream, so a caller cannot tell this default from a
	    // real load.
	    return true;
	}
	
	@Override
	public boolean loaddocument(String path) throws IOException
    {
        return true;
    }
  
	@Override
    public boolean loaddocument() throws IOException
    {
        return true;
    }

	@Override
	public boolean newDocumentFromTemplate(String path) throws IOException {
		return true;
	}
	@Override
	public boolean newDocumentFromTemplate(InputStream in) throws IOException {
		return true;
	}
	
	@Override
	public boolean loaddocument(InputStream in,String type) throws IOException {
		return true;
	}

	@Override
	public void exportToPDF(OutputStream out) 
	{

	}

	@Override
	public void convert(String inputFile, OutputStream out) 
	{

	}
	@Override
	public void dispose() {

	}

	
	@Override
	public boolean isDirty() {
		
		// Without an override, a document always reads as unchanged.
		return false;
	}

	/**
	 * An extra overload for the plain listener type, beside the modified-listener one; both drop
	 * the listener.
	 */
	public void addRichDocumentListener(IRichDocumentListener listener) {
		
	}
	
	@Override
	public void addRichDocumentListener(IRichDocumentModifiedListener listener) {
		
	}
	@Override
	public void viewToEdit() throws IOException {
		
	}
	
	@Override
	public Object getEnvironment() {
		
		return null;
	}

	@Override
	public void print() {
		
		
	}

	@Override
	public void printWithDialog() {
		
		
	}

	@Override
	public int getDocumentType() {
		
		return 0;
	}

	@Override
	public String getDocumentTypeName() throws IOException {
		
		return null;
	}


}
