/*
 * Declares the callback a document implements to save itself when a crash is signalled, plus the
 * signal names that HandlersRegisterWrapper hands to RcpSignalHandler.install. The names lack the
 * "SIG" prefix, which is the form sun.misc.Signal takes; RcpSignalHandler adds the prefix before
 * calling the crash manager. That manager's handleDocs passes the resulting string, e.g.
 * "SIGTERM", or "OSM" for a notice from the Office status listener, to handle on the UI thread.
 * Each listener is called once and then removed from the manager.
 */
package com.ibm.superodc.recovery;

/**
 * listener of crash when crash signal received, it need to save documents as background recovery
 * 
 *
 */
public interface IRichDocumentCrashListener {

	/**
	 * Crash signal
	 */
	public static final String SHUTDOWN_HOOK_FLAG = "SHUTDOWNHOOK";
	
	/**
	 * Four names for Windows, all installed by registerSignals when os.name starts with "Windows".
	 * Several groups reuse the same strings, such as "INT", because only the value, not the
	 * constant, reaches the JVM.
	 */
	public static final String WINDOWS_SIGNAL_INT = "INT";	
	public static final String WINDOWS_SIGNAL_ABRT = "ABRT";	
	public static final String WINDOWS_SIGNAL_TERM = "TERM";	
	public static final String WINDOWS_SIGNAL_BREAK = "BREAK";	
	
	/**
	 * Linux set, installed in full when os.name equals "Linux"; it includes KILL and STOP, whose
	 * handlers the operating system does not let a process replace.
	 */
	public static final String LINUX_SIGNAL_HUP = "HUP";
	public static final String LINUX_SIGNAL_INT = "INT";
	public static final String LINUX_SIGNAL_QUIT = "QUIT";
	public static final String LINUX_SIGNAL_ILL = "ILL";
	public static final String LINUX_SIGNAL_TRAP = "TRAP";
	public static final String LINUX_SIGNAL_ABRT = "ABRT";
	public static final String LINUX_SIGNAL_FPE = "FPE";
	public static final String LINUX_SIGNAL_KILL = "KILL";
	public static final String LINUX_SIGNAL_BUS = "BUS";
	public static final String LINUX_SIGNAL_SEGV = "SEGV";
	public static final String LINUX_SIGNAL_PIPE = "PIPE";
	public static final String LINUX_SIGNAL_ALRM = "ALRM"; 
	public static final String LINUX_SIGNAL_TERM = "TERM";
	public static final String LINUX_SIGNAL_USR1 = "USR1";
	public static final String LINUX_SIGNAL_USR2 = "USR2";
	public static final String LINUX_SIGNAL_CHLD = "CHLD";
	public static final String LINUX_SIGNAL_PWR = "PWR";
	public static final String LINUX_SIGNAL_WINCH = "WINCH";
	public static final String LINUX_SIGNAL_URG = "URG";
	public static final String LINUX_SIGNAL_CONT = "CONT";
	public static final String LINUX_SIGNAL_PROF = "PROF";
	public static final String LINUX_SIGNAL_STOP = "STOP";
	/**
	 * The constant is named STP but its value is "TSTP", the name sun.misc.Signal expects, as with
	 * SOLARIS_SIGNAL_STP; a listener receives it as "SIGTSTP".
	 */
	public static final String LINUX_SIGNAL_STP = "TSTP";
	public static final String LINUX_SIGNAL_TTIN = "TTIN";
	public static final String LINUX_SIGNAL_TTOU = "TTOU";
	public static final String LINUX_SIGNAL_VTALRM = "VTALRM";
	public static final String LINUX_SIGNAL_XCPU = "XCPU";
	public static final String LINUX_SIGNAL_XFSZ = "XFSZ";
	
	/**
	 * AIX set of 13, used only when os.name is exactly "Aix".
	 */
	public static final String AIX_SIGNAL_BUS = "BUS";
	public static final String AIX_SIGNAL_SYS = "SYS";
	public static final String AIX_SIGNAL_XCPU = "XCPU";
	public static final String AIX_SIGNAL_XFSZ = "XFSZ";
	public static final String AIX_SIGNAL_EMT = "EMT";
	public static final String AIX_SIGNAL_ABRT = "ABRT";
	public static final String AIX_SIGNAL_INT = "INT";
	public static final String AIX_SIGNAL_TERM = "TERM";
	public static final String AIX_SIGNAL_HUP = "HUP";
	public static final String AIX_SIGNAL_USR2 = "USR2";
	public static final String AIX_SIGNAL_QUIT = "QUIT";
	public static final String AIX_SIGNAL_TRAP = "TRAP";
	public static final String AIX_SIGNAL_PIPE = "PIPE";
	
	/**
	 * Solaris set, used only when os.name is exactly "Solaris"; it is the Linux set plus EMT, SYS,
	 * POLL and IO.
	 */
	public static final String SOLARIS_SIGNAL_HUP = "HUP";
	public static final String SOLARIS_SIGNAL_INT = "INT";
	public static final String SOLARIS_SIGNAL_QUIT = "QUIT";
	public static final String SOLARIS_SIGNAL_ILL = "ILL";
	public static final String SOLARIS_SIGNAL_TRAP = "TRAP";
	public static final String SOLARIS_SIGNAL_ABRT = "ABRT";
	public static final String SOLARIS_SIGNAL_EMT = "EMT";
	public static final String SOLARIS_SIGNAL_FPE = "FPE";
	public static final String SOLARIS_SIGNAL_KILL = "KILL";
	public static final String SOLARIS_SIGNAL_BUS = "BUS";
	public static final String SOLARIS_SIGNAL_SEGV = "SEGV";
	public static final String SOLARIS_SIGNAL_SYS = "SYS";
	public static final String SOLARIS_SIGNAL_PIPE = "PIPE";
	public static final String SOLARIS_SIGNAL_ALRM = "ALRM"; 
	public static final String SOLARIS_SIGNAL_TERM = "TERM";
	public static final String SOLARIS_SIGNAL_USR1 = "USR1";
	public static final String SOLARIS_SIGNAL_USR2 = "USR2";
	public static final String SOLARIS_SIGNAL_CHLD = "CHLD";
	public static final String SOLARIS_SIGNAL_PWR = "PWR";
	public static final String SOLARIS_SIGNAL_WINCH = "WINCH";
	public static final String SOLARIS_SIGNAL_URG = "URG";
	public static final String SOLARIS_SIGNAL_POLL = "POLL";
	public static final String SOLARIS_SIGNAL_CONT = "CONT";
	public static final String SOLARIS_SIGNAL_IO = "IO";
	public static final String SOLARIS_SIGNAL_PROF = "PROF";
	public static final String SOLARIS_SIGNAL_STOP = "STOP";
	public static final String SOLARIS_SIGNAL_STP = "TSTP";
	public static final String SOLARIS_SIGNAL_TTIN = "TTIN";
	public static final String SOLARIS_SIGNAL_TTOU = "TTOU";
	public static final String SOLARIS_SIGNAL_VTALRM = "VTALRM";
	public static final String SOLARIS_SIGNAL_XCPU = "XCPU";
	/**
	 * A name added to any group is not installed until registerSignals lists it too, because that
	 * method names each constant explicitly.
	 */
	public static final String SOLARIS_SIGNAL_XFSZ = "XFSZ";
	/**
	 * Auto-saving documents
	 */
	public void handle(String sig);
}
