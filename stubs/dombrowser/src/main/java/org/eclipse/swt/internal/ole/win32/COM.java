/*
 * Stand-in for SWT's win32 COM (org.eclipse.swt.internal.ole.win32.COM), the members the editor reads.
 */
package org.eclipse.swt.internal.ole.win32;

import org.eclipse.swt.browser.ie.internal.EventGuids;

public class COM {
	public static final int S_OK = 0;
	public static final int E_NOINTERFACE = 0x80004002;
	public static final GUID IIDIOleCommandTarget = EventGuids.IIDFromString("{B722BCCB-4E68-101B-A2BC-00AA00404770}");
}
