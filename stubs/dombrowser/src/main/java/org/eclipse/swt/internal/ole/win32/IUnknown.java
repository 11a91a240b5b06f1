/*
 * Stand-in for SWT's win32 IUnknown (org.eclipse.swt.internal.ole.win32.IUnknown): the COM interface
 * of a page document of the DOMBrowser stand-in. The one interface it hands out is the document's
 * IOleCommandTarget.
 */
package org.eclipse.swt.internal.ole.win32;

public class IUnknown {
	protected int address;

	public IUnknown(int address) {
		this.address = address;
	}

	public int QueryInterface(GUID riid, int[] ppvObject) {
		if (COM.IIDIOleCommandTarget.equals(riid)) {
			ppvObject[0] = address;
			return COM.S_OK;
		}
		return COM.E_NOINTERFACE;
	}

	/**
	 * Fixed count; SWT's calls the COM object.
	 */
	public int AddRef() {
		return 1;
	}

	public int Release() {
		return 0;
	}
}
