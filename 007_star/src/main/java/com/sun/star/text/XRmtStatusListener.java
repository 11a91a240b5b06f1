package com.sun.star.text;

/** 
 * receives events when the properties of the current control such as fontname, font size, lang, font color, style color are changed.
 */
 public  interface XRmtStatusListener extends com.sun.star.lang.XEventListener {

    /**
     * is invoked when the status of the variable is changed or when function focus is changed.
     *
     * @param Event describes an event for changing the status of the variable.
     *
     * @see com.sun.star.text.StateChangeEvent
     */
    void statusChanged(StateChangeEvent Event);


	/**
	 * Unlike the other listeners, statusChanged carries flag 0x10 rather than 0x0; keep that flag
	 * when editing the entry.
	 */
	public static com.sun.star.lib.uno.typeinfo.TypeInfo[] UNOTYPEINFO = {
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("statusChanged",0,0x10)
	};};
