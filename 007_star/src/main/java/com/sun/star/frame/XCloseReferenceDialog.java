package com.sun.star.frame;

/**
 * closes the reference dialog that the office shows for a document.
 */
public interface XCloseReferenceDialog extends com.sun.star.uno.XInterface {

    /**
     * closes the document's current reference dialog.
     *
     * @throws com.sun.star.io.IOException if the dialog cannot be closed.
     */
    void CloseReferenceDialog() throws com.sun.star.io.IOException;

    /**
     * The only method, so its index is 0.
     */
    public static com.sun.star.lib.uno.typeinfo.TypeInfo[] UNOTYPEINFO = {
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("CloseReferenceDialog",0,0x0)
	};
}
