package com.sun.star.text;

/**
 * specifies a statement of the selection of a control.
 */
 public class SelectedStatement {
    /**
     * holds the Id of the selected statement.
     */
    public String statementID;
    
    /**
     * Holds the selection type of the statement.
     *
     * @see com.sun.star.text.StatementSelectionType
     */
    public short selectionType;

    /**
     * selectionType stays 0, which matches StatementSelectionType.NONESELECTION_value.
     */
    public SelectedStatement() {
        statementID = "";
    }

    /**
     * selectionType is a raw short, not the enum; convert it with StatementSelectionType.fromInt.
     */
    public SelectedStatement(String statementID, short selectionType) {
     
        this.statementID = statementID;
        this.selectionType = selectionType;
    }

	/**
	 * Both members are plain types, so their flags are 0.
	 */
	public static final com.sun.star.lib.uno.typeinfo.TypeInfo UNOTYPEINFO[] = {
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("statementID",0, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("selectionType",1, 0)
	};
}
