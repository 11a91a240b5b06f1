package com.ibm.superodc.recovery;

import com.ibm.superodc.internal.core.Util;

import java.util.TimerTask;

/**
 * Auto-save task,call the autoSave method of each listener that  is added by addTask method when time comming
 *
 */
public class AutoSaveTask extends TimerTask{
	
	/**
	 * All documents that want to be auto-saved
	 */
	private java.util.Vector docs=new java.util.Vector();
	/**
	 * if time comming, this method will called automatically
	 */
	public synchronized void run() {
		// Every listener is checked again on each tick, so a document loading while the tick runs
		// is skipped at its turn rather than for the whole pass.
		for (int i=0; i<docs.size(); i++){
			IRichDocumentAutoSaveListener doc=(IRichDocumentAutoSaveListener)docs.get(i);
			// Saving is skipped while any document load is in progress; a tick that lands during a
			// load saves nothing and waits for the next period.
			if (Util.docLoadNum==0)
				doc.autoSave();
		}
	}
	/**
	 * Method addTask.
	 * add listener to timer task
	 * @param doc
	 */
	public synchronized void addTask(IRichDocumentAutoSaveListener doc){
		docs.add(doc);
	}
	/**
	 * Method removeTask
	 * remove listener from timer task
	 * @param doc
	 */
	public synchronized void removeTask(IRichDocumentAutoSaveListener doc){
		docs.remove(doc);
	}
}
