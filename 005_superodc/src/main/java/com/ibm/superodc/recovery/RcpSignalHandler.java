package com.ibm.superodc.recovery;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Signal handler that handles every signal to call crash manager to process these signals.
 *
 */
public class RcpSignalHandler implements SignalHandler{

	private SignalHandler oldHandler; 
	public IRichDocumentCrashManager crashManager;
	/**
	 * Constructor for RcpSignalHandler.
	 */
	public RcpSignalHandler(IRichDocumentCrashManager manager) {
		this.crashManager = manager;
	}
	
	/**
	 * Register a handler.
	 * @param manager: crash manager.
	 * @param signalName
	 * @return: RcpSignalHandler
	 */
	public static RcpSignalHandler install(IRichDocumentCrashManager manager, String signalName) {
		// An unknown name makes this constructor throw IllegalArgumentException, and that
		// exception is not caught here, so it reaches the caller.
		Signal diagSignal = new Signal(signalName);
		RcpSignalHandler instance = new RcpSignalHandler(manager);
		try {
			 // Refused signals are ignored, and oldHandler stays null for them. The returned
			 // instance is then not registered for any signal.
			 instance.oldHandler = Signal.handle(diagSignal, instance);
		} catch(IllegalArgumentException e) {}
		return instance;
	}

	/**
	 * Handle signal.
	 * @param signal
	 */
	public void handle(Signal signal) {
		try{
			// The prefix is put back here because handleSignal only acts on strings containing
			// "SIG". Exceptions are swallowed so that none escapes into the JVM signal thread.
			this.crashManager.handleSignal("SIG" + signal.getName());
		}catch(Exception e){
		}
	}
}
