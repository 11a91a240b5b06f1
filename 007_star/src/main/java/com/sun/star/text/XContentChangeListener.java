package com.sun.star.text;

/** 
 * receives the events that the content of the specified document changes.
 */
public interface XContentChangeListener extends com.sun.star.lang.XEventListener {

    /**
     * is invoked when one of the contents of a media document is changed.
     *
     * @param Event describes the event of the changed content of the media document.
     *
     * @see com.sun.star.text.ContentChangeEvent
     */
    void contentChanged(ContentChangeEvent Event);

	/**
	 * contentChanged is this interface's only method, so its index is 0; methods inherited from
	 * XEventListener are not counted here.
	 */
	public static com.sun.star.lib.uno.typeinfo.TypeInfo[] UNOTYPEINFO = {
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("contentChanged",0,0x0)
	};
}
