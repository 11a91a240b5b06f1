/*
 * Stand-in for SWT's win32 MSG (org.eclipse.swt.internal.win32.MSG): the window message of a key
 * press as the DOMBrowser stand-in hands it to its TranslateAcceleratorListener (message is
 * WM_KEYDOWN or WM_KEYUP, wParam the key code).
 */
package org.eclipse.swt.internal.win32;

public class MSG {
	public long hwnd;
	public int message;
	public long wParam;
	public long lParam;
	public int time;
	public int x, y;
}
