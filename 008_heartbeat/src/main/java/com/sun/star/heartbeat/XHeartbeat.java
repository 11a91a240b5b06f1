/*
 * Declares a UNO heartbeat interface with a setter and getter for an alive-check flag and a beat
 * call. UNOTYPEINFO gives each method its index in declaration order.
 */
package com.sun.star.heartbeat;

import com.sun.star.lib.uno.typeinfo.MethodTypeInfo;
import com.sun.star.lib.uno.typeinfo.TypeInfo;
import com.sun.star.uno.XInterface;

public interface XHeartbeat extends XInterface
{
    // Methods
    void setEnableAliveCheck( boolean enable );
    boolean isEnableAliveCheck();
    /**
     * Index 2 in its type info entry matches this third position, after the two alive-check
     * methods.
     */
    void     beat();

    // Type info
    public static final TypeInfo[] UNOTYPEINFO = new TypeInfo[]{
            new MethodTypeInfo("setEnableAliveCheck", 0, 0),
            new MethodTypeInfo("isEnableAliveCheck", 1, 0),
            new MethodTypeInfo("beat", 2, 0),
    };
}
