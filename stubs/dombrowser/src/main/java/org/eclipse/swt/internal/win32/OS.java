/*
 * Stand-in for SWT's win32 OS (org.eclipse.swt.internal.win32.OS), the members the editor reads:
 * the key message ids and GetKeyState, which answers from the key event the DOMBrowser stand-in is
 * handing on.
 */
package org.eclipse.swt.internal.win32;

import java.util.HashSet;
import java.util.Set;

public class OS {
	public static final int WM_KEYDOWN = 0x100;
	public static final int WM_KEYUP = 0x101;
	public static final int VK_CONTROL = 0x11;

	private static final Set down = new HashSet();

	/** Records whether a virtual key is down for the key event being handed on. */
	public static void setKeyState(int virtualKey, boolean isDown) {
		if (isDown) {
			down.add(Integer.valueOf(virtualKey));
		} else {
			down.remove(Integer.valueOf(virtualKey));
		}
	}

	/** As in Win32: a key that is down answers a negative value (its high bits set). */
	public static short GetKeyState(int virtualKey) {
		return down.contains(Integer.valueOf(virtualKey)) ? (short) 0xFF80 : 0;
	}
}
