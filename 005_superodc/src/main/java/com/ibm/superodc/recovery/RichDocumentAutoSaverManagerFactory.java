package com.ibm.superodc.recovery;

/**
 * Auto-saver manager factory, used to create a instance of auto-saver manager
 *
 */
public class RichDocumentAutoSaverManagerFactory {
    
	private static IRichDocumentAutoSaverManager docSM;

	/**
	 * This instance is singleton.
	 * @param delay
	 * @param period
	 * @return
	 */
	public static IRichDocumentAutoSaverManager getAutoSaverManager(long delay, long period){
		if (docSM == null){
			// A negative value falls back to the one-minute defaults. The arguments are ignored
			// once the instance exists.
			if (delay < 0 || period < 0)
				docSM = new RichDocumentAutoSaveManager();
			else{
				docSM = new RichDocumentAutoSaveManager(delay,period);
			}
		}
		return docSM;
	}

	/**
	 * This method is not synchronized, so concurrent first calls can each create an instance.
	 */
	public static IRichDocumentAutoSaverManager getAutoSaverManager(){
		if (docSM == null){
			docSM = new RichDocumentAutoSaveManager();
		}
		return docSM;
	}
}
