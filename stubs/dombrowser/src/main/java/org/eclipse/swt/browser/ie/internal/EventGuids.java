/*
 * Stand-in for the IE DOM bridge's EventGuids (org.eclipse.swt.browser.ie.internal.EventGuids), the
 * member the editor calls: a GUID from its registry form "{xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx}".
 */
package org.eclipse.swt.browser.ie.internal;

import org.eclipse.swt.internal.ole.win32.GUID;

public class EventGuids {

	public static GUID IIDFromString(String s) {
		String h = s.replaceAll("[{}-]", "");
		GUID g = new GUID();
		g.Data1 = (int) Long.parseLong(h.substring(0, 8), 16);
		g.Data2 = (short) Integer.parseInt(h.substring(8, 12), 16);
		g.Data3 = (short) Integer.parseInt(h.substring(12, 16), 16);
		for (int i = 0; i < 8; i++) {
			g.Data4[i] = (byte) Integer.parseInt(h.substring(16 + 2 * i, 18 + 2 * i), 16);
		}
		return g;
	}
}
