package com.ibm.superodc.preferences.documenteditors;

/**
 * Listener notified when the folder index has changed
 *
 */
public interface IndexChangeListener  {
	/**
	 * Notifier for when the index for the documents folder has changed
	 * @param selected the selected folder which represents the index
	 * @param offset the offset from the current index
	 */
	public void changeIndex(String selected, int offset);
}
