package com.ibm.superodc.recovery;

import java.util.Timer;
import java.util.Vector;

/**
 * manage documents that need to auto-save
 *
 */
public  class RichDocumentAutoSaveManager implements IRichDocumentAutoSaverManager {

	private Vector vDocs=new Vector();
	private Timer timer=new Timer();
	private long mDelay;
	private long mPeriod;
	/**
	 * The task of this manager, replaced whenever it is scheduled again.
	 */
	private AutoSaveTask task;
	boolean timerStatus;
	/**
	 * Constructor
	 * Initial the interval time of auto-save
	 */
	public RichDocumentAutoSaveManager()
	{
		// A period of 60000 ms, one minute, is also used as the first delay.
		mPeriod=1000*60;
		mDelay=mPeriod;
		task = new AutoSaveTask();
		timerStatus=false;
	}
	
	/**
	 * Constructor
	 * Initial the interval time of auto-save
	 */
	public RichDocumentAutoSaveManager(long delay, long period)
	{
		// Seconds are turned into milliseconds, so 30 becomes 30000. Very large values overflow
		// the long.
		mDelay=delay*1000;
		mPeriod=period*1000;
		task = new AutoSaveTask();
		timerStatus=false;
	}
	
	/**
	 * Add document,this document will auto-save
	 * @param doc
	 * @return
	 */
	public synchronized boolean addTask(IRichDocumentAutoSaveListener doc){
		vDocs.add(doc);
		if (this.isTimerStatus()){
			// A cancelled TimerTask cannot be scheduled again, so a fresh task is built from the
			// full list and rescheduled. This also restarts the delay.
			task.cancel();
			task = new AutoSaveTask();
			for (int i=0; i<vDocs.size(); i++){
				IRichDocumentAutoSaveListener d=(IRichDocumentAutoSaveListener)vDocs.get(i);
				task.addTask(d);
			}
			timer.schedule(task, mDelay, mPeriod);
			
		}
		return true;
	}

	/**
	 * Remove document, this document will exclude form auto-save task
	 * @param doc
	 */
	public synchronized void removeTask(IRichDocumentAutoSaveListener doc){
		task.removeTask(doc);
		vDocs.remove(doc);
	}
	
	/**
	 * Start auto-save
	 */
	public void start(){
		if (!this.isTimerStatus()){
			// A new Timer is needed because stop cancels the old one, and a cancelled Timer
			// rejects any new schedule; the one replaced is cancelled so its thread ends.
			timer.cancel();
			timer = new Timer();
			timerStatus = true;
			task = new AutoSaveTask();
			for (int i=0; i<vDocs.size(); i++){
				IRichDocumentAutoSaveListener d=(IRichDocumentAutoSaveListener)vDocs.get(i);
				task.addTask(d);		
			}
			timer.schedule(task, mDelay, mPeriod);
		}
	}

	/**
	 * Stop auto-save
	 */
	public void stop(){
		timer.cancel();
		task.cancel();
		timerStatus = false;
	}
	
	/**
	 * get delay time,in seconds
	 * @return
	 */
	public long getDelay(){
		return mDelay/1000;
	}
	
	/**
	 * Set delay time,in seconds
	 */
	public void setDelay(long delay){
		// The new value only takes effect on the next schedule, which happens in start or in
		// addTask while the timer runs.
		mDelay=delay*1000;
	}	
	
	/**
	 * get period time,in seconds
	 * @return
	 */
	public long getPeriod(){
		return mPeriod/1000;
	}
	
	/**
	 * Set period time,in seconds
	 */
	public void setPeriod(long period){
		mPeriod=period*1000;
	}
	
	/**
	 * get timer task status
	 * @return
	 */
	public boolean isTimerStatus(){
		return timerStatus;
	}
	
}
