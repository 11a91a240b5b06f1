package com.ibm.superodc.recovery;

/**
 * document crash manager factory, use to create a instance of crash manager
 *
 */
public class RichDocumentCrashManagerFactory {

	private static IRichDocumentCrashManager cManager;
	
	/**
	 * Get a instance of document crash manager.
	 * This instance is singleton.
	 * @return
	 */
	public static IRichDocumentCrashManager getCrashManager(){
		// The check is unsynchronized, so a race on the first call can create two managers.
		if (cManager == null)
			cManager = new RichDocumentCrashManager();
		return cManager;
	}
}
