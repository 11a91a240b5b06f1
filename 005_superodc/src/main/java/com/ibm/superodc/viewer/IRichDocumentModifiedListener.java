/*
 * Callback the viewer registers with its control through addDocumentModifiedListener, and it also
 * declares the SID_ISMODIFY id constant.
 */
package com.ibm.superodc.viewer;

public interface IRichDocumentModifiedListener extends IRichDocumentListener{
	public static final short SID_ISMODIFY = 5584;
	public void statusChanged();
}
