package com.ibm.superodc.recovery;

import com.sun.star.frame.XStatusListener;

/**
 * To manage documents that need to do some thing to avoid crash.
 * So interact with Office when crash.
 * Document that want to avoid crash and want to use this interface must add self to this manager.
 * When crash signal received, this interface will call handle method of each documents.
 * To interact with Office, this class keeps a instance of XStatusListener, which must be added to Office.
 *
 */
public interface IRichDocumentCrashManager {

	/**
	 * Document call addRichDocumentCrashListeners to indicate this document need to avoid crash
	 * @param doc
	 */
	public void AddRichDocumentCrashListener(IRichDocumentCrashListener doc);
	/**
	 * Document call deleteRichDocumentCrashListeners to stop or not need to avoid crash
	 * @param doc
	 */
	public void DeleteRichDocumentCrashListener(IRichDocumentCrashListener doc);
	/**
	 * Handle signal.
	 * @param sig
	 */
	public void handleSignal(String sig);
	
	/**
	 * Get the instance of XStatusListener, which must be add to Office.
	 * @return: XStatusListener
	 */
	public XStatusListener getOSMCrashListener();
}
