package com.sun.star.security;

public interface XSomething extends com.sun.star.uno.XInterface {
    //------------------------------------------------------------------------
    // Attributes
    //------------------------------------------------------------------------
    XSomethingA getJCECipher();
    void setJCECipher( XSomethingA val );
    /**
     * Declared after the attribute accessors, so its type info index is 2.
     */
    String  methodOne( String p );
    String registerJCE(XSomethingA val);
    String methodPBEDESCryptoOut(byte[] contents, byte[] Password, int iter);
    byte[]  methodEnCryptoOut(byte[] contents);
    byte[]  methodDeCryptoOut(byte[] contents);

    /**
     * Each entry binds a member by name to its index in the interface's method order, so entries
     * must follow the declaration order. JCECipher's getter and setter take indices 0 and 1,
     * which is why methodOne starts at 2.
     */
    public static com.sun.star.lib.uno.typeinfo.TypeInfo[] UNOTYPEINFO = {
                new com.sun.star.lib.uno.typeinfo.AttributeTypeInfo("JCECipher",0,0x80),
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("methodOne",2,0x0),
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("registerJCE",3,0x0),
		new com.sun.star.lib.uno.typeinfo.ParameterTypeInfo("val","registerJCE",0,0x80),
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("methodPBEDESCryptoOut",4,0x0),
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("methodEnCryptoOut",5,0x0),
		new com.sun.star.lib.uno.typeinfo.MethodTypeInfo("methodDeCryptoOut",6,0x0)
	};
}
