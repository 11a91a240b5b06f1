/*
 * Stand-in for SWT's win32 IOleCommandTarget (org.eclipse.swt.internal.ole.win32.IOleCommandTarget)
 * of a page document of the DOMBrowser stand-in. The editor sends it IE's command to open the find
 * dialog; WebKit has no find dialog, so Exec does nothing and answers that the command is not
 * supported.
 */
package org.eclipse.swt.internal.ole.win32;

public class IOleCommandTarget extends IUnknown {
	public static final int OLECMDERR_E_NOTSUPPORTED = 0x80040100;

	public IOleCommandTarget(int address) {
		super(address);
	}

	public int Exec(GUID pguidCmdGroup, int nCmdID, int nCmdExecOpt, long pvaIn, long pvaOut) {
		return OLECMDERR_E_NOTSUPPORTED;
	}
}
