package com.ibm.superodc.recovery;

/**
 * The listener to auto-save.  
 * Each document that want to be auto-saved, must implement this interface and instances of this 
 * class must be added to AutoSaverManager.
 *
 */
public interface IRichDocumentAutoSaveListener {

	/**
	 * This method will called by AutoSaveTask.run method when time comming
	 */
	public void autoSave();
}
