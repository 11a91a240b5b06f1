package com.sun.star.text;

/** 
 * receives events when a drag and drop operation enters, goes over, or leave the drop target plugin.
 *
 * @see		com.sun.star.text.DropTargetEvent4RMT
 */
public interface XDropTargetListener4RMT extends com.sun.star.lang.XEventListener {

    /**
     *  is invoked when text block dragged is going to be dropped on the drop target plugin
     *
     * @param	event	describes the drop target drag and drop event
     */    
    void drop(DropTargetEvent4RMT event);

    /**
     *  is invoked when text block are dragged over the drop target plugin.
     *
     * @param	event	describes the drop target drag and drop event.
     */
    void dragOver(DropTargetEvent4RMT event);
    
    /**
     * drop is index 0 and dragOver index 1, following declaration order; swapping the methods
     * needs these swapped too.
     */
    public static com.sun.star.lib.uno.typeinfo.TypeInfo[] UNOTYPEINFO = {
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("drop",0,0x0),
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("dragOver",1,0x0)
	};

}
