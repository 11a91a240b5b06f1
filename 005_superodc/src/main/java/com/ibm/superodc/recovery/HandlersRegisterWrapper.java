/*
 * Installs RcpSignalHandler instances so that operating-system signals reach one crash manager,
 * which RcpSignalHandler calls with the signal name prefixed by "SIG". registerSignal installs one
 * named signal after checking that the JVM knows the name. registerSignals installs a fixed list
 * of names, chosen by the os.name property read in the constructor. The RegSigNum counter lets the
 * bulk registration run once per wrapper. Every handler shares the manager given to the
 * constructor, so documents must add their crash listeners to that same manager.
 */
package com.ibm.superodc.recovery;

import sun.misc.Signal;

/**
 * This class is used for registering the hander.
 *
 */
public class HandlersRegisterWrapper {

	/**
	 * Passed to each installed RcpSignalHandler; a received signal becomes a call to its
	 * handleSignal, which in RichDocumentCrashManager saves documents on the SWT UI thread.
	 */
	private IRichDocumentCrashManager crashManager;
	/**
	 * Counts completed registerSignals runs; only the value 0 lets that method install anything,
	 * so it works as a once-only flag.
	 */
	private int RegSigNum = 0;
	private int RegHookNum = 0;
	/**
	 * registerSignals compares this case-sensitively, so its exact spelling picks the signal list.
	 */
	private String osName="";
	
	/**
	 * Constructor of HandlersRegisterWrapper.
	 * @param manager
	 */
	public HandlersRegisterWrapper(IRichDocumentCrashManager manager) {
		this.crashManager = manager;	
		// Read once here; registerSignals decides the platform from this stored value rather than
		// from a fresh lookup.
		osName=System.getProperty("os.name");//get os name
	}
	
	/**
	 * Method registerSignal.
	 * Register for a signal
	 * @param signalName
	 * @return boolean
	 */
	public boolean registerSignal(String signalName){
		try{
			// Constructing a Signal here only checks the name: sun.misc.Signal throws
			// IllegalArgumentException for a name the JVM does not know on this platform, so
			// nothing is installed and false is returned.
			new Signal(signalName);
		} catch (IllegalArgumentException e) {
			return false;
		}
		// The handler is installed for the same name the probe accepted, such as "TERM".
		RcpSignalHandler.install(crashManager, signalName);
		// True means only that the name was known; install swallows an IllegalArgumentException
		// from Signal.handle, so a known signal that cannot be handled still yields true without a
		// handler in place.
		return true;
	}

	
	/**
	 * Method registerSignals.
	 * Register all available signals
	 * @return boolean
	 */
	public boolean registerSignals(){
		// Only the first call per wrapper installs; a second call skips to return false, even if
		// the first call matched no platform and installed nothing.
		if (RegSigNum == 0){
			// Windows is matched by prefix because os.name carries more after it, e.g. "Windows
			// 10" gives substring(0, 7) = "Windows"; the length test keeps substring from throwing
			// on names shorter than 7 characters. The other platforms need an exact,
			// case-sensitive match.
			if (osName.length()>=7 && osName.substring(0, 7).equals("Windows")){
				// These names are not probed as in registerSignal; inside install the Signal
				// constructor sits outside its try, so a name unknown to this JVM throws
				// IllegalArgumentException out of registerSignals before RegSigNum is incremented,
				// leaving the names after it uninstalled.
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.WINDOWS_SIGNAL_INT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.WINDOWS_SIGNAL_TERM);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.WINDOWS_SIGNAL_BREAK);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.WINDOWS_SIGNAL_ABRT);
				
			}else if (osName.equals("Linux")){
				// All 28 Linux constants are installed; for KILL and STOP, which a process cannot
				// catch, a refusal from Signal.handle is absorbed inside install.
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_ABRT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_ALRM);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_BUS);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_CHLD);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_CONT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_FPE);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_HUP);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_ILL);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_INT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_KILL);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_PIPE);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_PROF);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_PWR);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_QUIT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_SEGV);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_STOP);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_TERM);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_TRAP);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_STP);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_TTIN);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_TTOU);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_URG);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_USR1);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_USR2);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_VTALRM);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_WINCH);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_XCPU);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.LINUX_SIGNAL_XFSZ);
				
			}else if (osName.equals("Aix")){
				// All 13 AIX constants are installed, in the order listed, which matters only if
				// one throws and stops the rest.
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_ABRT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_BUS);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_EMT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_HUP);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_INT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_PIPE);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_QUIT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_SYS);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_TERM);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_TRAP);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_USR2);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_XCPU);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.AIX_SIGNAL_XFSZ);
				
			}else if (osName.equals("Solaris")){
				// All 32 Solaris constants are installed: the Linux set plus EMT, IO, POLL and
				// SYS.
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_ABRT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_ALRM);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_BUS);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_CHLD);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_CONT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_EMT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_FPE);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_HUP);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_ILL);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_INT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_IO);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_KILL);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_PIPE);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_POLL);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_PROF);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_PWR);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_QUIT);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_SEGV);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_STOP);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_SYS);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_TERM);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_TRAP);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_STP);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_TTIN);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_TTOU);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_URG);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_USR1);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_USR2);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_VTALRM);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_WINCH);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_XCPU);
				RcpSignalHandler.install(crashManager, IRichDocumentCrashListener.SOLARIS_SIGNAL_XFSZ);
			}
			// Reached for any os.name, including one that matches no branch (e.g. "Mac OS X"), so
			// such a platform installs nothing yet reports true and blocks later calls.
			RegSigNum++;
			return true;
		}
		return false;
	}
}
