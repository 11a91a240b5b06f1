package com.ibm.superodc.recovery;

import com.ibm.superodc.internal.core.Util;
import com.sun.star.frame.DispatchResultEvent;
import com.sun.star.frame.FeatureStateEvent;
import com.sun.star.frame.XDispatchResultListener;
import com.sun.star.frame.XStatusListener;
import com.sun.star.lang.EventObject;
import com.sun.star.uno.UnoRuntime;

import org.eclipse.swt.widgets.Display;

/**
 * Handle crash signals.
 * This class helps crash listener interact with Office
 * When signal to crash received, this class will call handle method of listeners
 *
 */
public class RichDocumentCrashManager implements IRichDocumentCrashManager{

	/**
	 * store all listeners
	 */
	private java.util.Vector vcDocs = new java.util.Vector();

	/**
	 * Add listener.
	 */
	public void AddRichDocumentCrashListener(IRichDocumentCrashListener doc){
		this.vcDocs.add(doc);
	}

	/**
	 * Delete listener.
	 */	
	public void DeleteRichDocumentCrashListener(IRichDocumentCrashListener doc){
		this.vcDocs.remove(doc);
	}
	
	/**
	 * Handle signal to crash
	 */
	public void handleSignal(final String sig){
		// Only names carrying the "SIG" prefix trigger saving, and RcpSignalHandler adds that
		// prefix.
		if (sig.indexOf("SIG") >=0 ){
			// Use ui thread to save documents since document maybe create in ui thread
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					handleDocs(sig);
				}
			});
		}
	}
		
	/**
	 * Get the status listener that handles crash notifications from Office.
	 * @return
	 */
	public XStatusListener getOSMCrashListener() {
		return new XStatusListener() {
			public void disposing(EventObject arg) {
			}

			public void statusChanged(FeatureStateEvent event) {

				final XDispatchResultListener xResultListener = (XDispatchResultListener) UnoRuntime.queryInterface(XDispatchResultListener.class, event.Source);
				
				// Use ui thread to save documents since document maybe create in ui thread
				Display.getDefault().syncExec(new Runnable() {
					public void run()
					{
						// The flag is set only for the duration of the save, so listeners can tell
						// an Office-sent crash from an OS signal.
						Util.intendedcrashmessagefromsoffice=true;
						handleDocs("OSM");
						Util.intendedcrashmessagefromsoffice=false;
						// The source may not support XDispatchResultListener, and in that case no
						// completion is reported.
						if(xResultListener!=null)
							xResultListener.dispatchFinished(new DispatchResultEvent());
					}
				});
			}
		};
	}
	
	/**
	 * @param sig
	 * Some signal that received is crash command,just pass the crash command to each documents
	 */
	private synchronized void handleDocs(String sig){
		// call each listener to save
		while(vcDocs.size()>0){
			// Listeners are taken newest first and removed even if they fail, so the loop always
			// ends and each listener is handled at most once per registration.
			IRichDocumentCrashListener doc=(IRichDocumentCrashListener)vcDocs.get(vcDocs.size()-1);
			try
			{
				doc.handle(sig);
			}catch(Exception e){
				e.printStackTrace();
			}
			this.DeleteRichDocumentCrashListener(doc);
		}
	}
}
