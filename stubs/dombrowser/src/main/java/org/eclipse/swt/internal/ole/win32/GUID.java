/*
 * Stand-in for SWT's win32 GUID (org.eclipse.swt.internal.ole.win32.GUID): a COM interface or
 * command-group id.
 */
package org.eclipse.swt.internal.ole.win32;

public class GUID {
	public int Data1;
	public short Data2;
	public short Data3;
	public byte[] Data4 = new byte[8];

	public boolean equals(Object o) {
		if (!(o instanceof GUID)) {
			return false;
		}
		GUID g = (GUID) o;
		return g.Data1 == Data1 && g.Data2 == Data2 && g.Data3 == Data3 && java.util.Arrays.equals(g.Data4, Data4);
	}

	public int hashCode() {
		return Data1;
	}
}
