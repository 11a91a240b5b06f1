package com.sun.star.text;

import com.sun.star.awt.KeyEvent;

/** 
 * receives the key-pressed events when a key is pressed or released on the specified xtextpanel.
 */
public interface XKeyListener4RMT extends com.sun.star.lang.XEventListener {
    /**
     * Is invoked when the key is pressed on the xtextpanel component.
     *
     * @param keyEvent contains the keycode of the key has been pressed on the xtextpanel component.
     * @return boolean value indicates whether the reject operation needs to be completed to update the status of the xtextpanel component
     * @see com.sun.star.awt.KeyEvent
     */
    boolean keyPressed(KeyEvent keyEvent);
    /**
     * Is invoked when the key is released on the xtextpanel component.
     *
     * @param keyEvent contains the keycode of the key has been released on the xtextpanel component.
     * @return boolean value indicates whether the reject operation needs to be completed to update the status of the xtextpanel component
     * @see com.sun.star.awt.KeyEvent
     */
    boolean keyReleased(KeyEvent keyEvent);
    
    /**
     * Indices follow declaration order: keyPressed 0, keyReleased 1. Both return a boolean, so
     * each is a round trip to the caller.
     */
    public static com.sun.star.lib.uno.typeinfo.TypeInfo[] UNOTYPEINFO = {
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("keyPressed",0,0x0),
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("keyReleased",1,0x0)
	};

}
