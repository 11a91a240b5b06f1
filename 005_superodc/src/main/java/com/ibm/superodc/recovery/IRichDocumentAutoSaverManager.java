package com.ibm.superodc.recovery;

/**
 * This interface created to manage auto-saving task. 
 * The listener will be added by addTask method. When start method called,
 * will run a timer task to call autoSave method of listener.
 *
 */
public interface IRichDocumentAutoSaverManager {

	/**
	 * add listener
	 * @param doc
	 * @return
	 */
	public boolean addTask(IRichDocumentAutoSaveListener doc);
	/**
	 * remove listener
	 * @param doc
	 */
	public void removeTask(IRichDocumentAutoSaveListener doc);
	/**
	 * start timer task
	 */
	public void start();
	/**
	 * stop timer task
	 */
	public void stop();
	/**
	 * get delay time(in seconds)
	 * @return
	 */
	public long getDelay();
	/**
	 * set delay time(in seconds)
	 */
	public void setDelay(long delay);
	/**
	 * get period time(in seconds)
	 * @return
	 */
	public long getPeriod();
	/**
	 * set period time(in seconds)
	 */
	public void setPeriod(long period);
	/**
	 * get timer task status
	 * @return
	 */
	public boolean isTimerStatus();
}
