package com.sun.star.text;

/**
 * Specifies the metadata of a statement, e.g. the statement type or the indent level.
 */
 public class RMTMetadata {
    /**
     * Holds the statement Id.
     */
    public String uid;

    /**
     * Holds the statement type.
     */
     public int statementType;

    /**
     * Holds the indent level of the statement.
     */
    public int indentLevel;

    /**
     * Only uid is set, to an empty string; statementType and indentLevel stay 0.
     */
    public RMTMetadata() {
        uid = "";
    }

    public RMTMetadata(String uid,int statementType,int indentLevel) {

        this.uid = uid;
        this.statementType = statementType;
        this.indentLevel = indentLevel;
    }

	/**
	 * Indices must follow the field declaration order.
	 */
	public static final com.sun.star.lib.uno.typeinfo.TypeInfo UNOTYPEINFO[] = {
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("uid",0, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("statementType",1, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("indentLevel",2, 0)
	};
}
