/*
 * Stand-in for the IE DOM browser's accelerator hook (org.eclipse.swt.browser.TranslateAcceleratorListener):
 * told of each key press before the page handles it; answering true cancels the key.
 */
package org.eclipse.swt.browser;

import org.eclipse.swt.internal.win32.MSG;

public interface TranslateAcceleratorListener {

	boolean translateAccelerator(MSG msg);
}
