/*
 * Declares a UNO interface with one method returning a short, indexed 0 in its type-info table.
 */
package com.sun.star.system;

public interface XOfficeBridgeNum extends com.sun.star.uno.XInterface {

    short GetBridgeNum();

    public static com.sun.star.lib.uno.typeinfo.TypeInfo[] UNOTYPEINFO = {
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("GetBridgeNum",0,0x0)
	};
}
