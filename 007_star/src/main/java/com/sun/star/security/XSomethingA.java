/*
 * Declares a UNO interface of five methods over strings and byte arrays, plus the type-info table
 * the UNO Java runtime reads.
 */
package com.sun.star.security;

public interface XSomethingA extends com.sun.star.uno.XInterface {
	String methodOne( String p );
	int  PBEDESCryptoOut( byte[] p, byte[] pp, int iter );
	byte []  EnCryptoOut( byte[] p );
	byte []  DeCryptoOut( byte[] pp );
        String testJCE();

	/**
	 * Indices must match declaration order, 0 through 4, so reordering methods needs this table
	 * renumbered.
	 */
	public static com.sun.star.lib.uno.typeinfo.TypeInfo[] UNOTYPEINFO = {
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("methodOne",0,0x0),
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("PBEDESCryptoOut",1,0x0),
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("EnCryptoOut",2,0x0),
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("DeCryptoOut",3,0x0),
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("testJCE",4,0x0)
	};
}
