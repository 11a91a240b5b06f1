package com.sun.star.text;

/**
 * Specifies the selected plain text content and a list of all statements that are included in the selection or intersected by the selection
 */
 public class SelectedPlainText {

    /**
     * Holds the plain text content.
     */
    public String plainText;
    
    /**
     * One shared empty array serves as the default for every instance, so nothing may write into
     * it; its length is 0, so writes would fail anyway.
     */
    public static final SelectedStatement[] _static_seq_statements = new SelectedStatement[0];
    /**
     * Holds the selected statements of the given plain text.
     *
     * @see com.sun.star.text.SelectedStatement
     */
    public SelectedStatement[] statements ;

    /**
     * Defaults to empty text and the shared empty array, never null.
     */
    public SelectedPlainText() {
        plainText = "";
		statements = _static_seq_statements;
    }

    /**
     * The array is stored by reference, not copied.
     */
    public SelectedPlainText(String plainText,SelectedStatement[] statements) {
        this.plainText = plainText;
        this.statements = statements;
    }

	public static final com.sun.star.lib.uno.typeinfo.TypeInfo UNOTYPEINFO[] = {
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("plainText",0, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("statements",1, 0)
	};
}
