package com.sun.star.text;

/** 
 * receives the events when drag related operations occur on this drag source plugin.
 */
public interface XDragSourceListener4RMT extends com.sun.star.lang.XEventListener {

    /**
     * is sent when a drag operation with a drag source plugin as the drag source has started
     */
    void dragStart(DragSourceEvent4RMT event);
    
    /**
     * dragStart is the only own method, so it has index 0.
     */
    public static com.sun.star.lib.uno.typeinfo.TypeInfo[] UNOTYPEINFO = {
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("dragStart",0,0x0)
		
	};

}
