package com.sun.star.text;

/**
 * specifies the selection's rich text content and a list with all statements that are included in the selection or intersected by the selection.
 */
public class SelectedRichText {
    /**
     * holds the rich text content.
     */
    public String richText;
    
 	/**
 	 * Shared zero-length default; one instance reused across all default-constructed objects.
 	 */
 	public static final SelectedStatement[] _static_seq_statements = new SelectedStatement[0];
    /**
     * holds the selected statements of the given rich text.
     */
    public SelectedStatement[] statements;

    /**
     * Never leaves statements null, so callers can iterate without a check.
     */
    public SelectedRichText() {
        richText = "";
        statements = _static_seq_statements;
    }

    /**
     * The caller's array is kept as is, so later changes to it show through.
     */
    public SelectedRichText(String richText,SelectedStatement[] statements) {
    
        this.richText = richText;
        this.statements = statements;
    }

	public static final com.sun.star.lib.uno.typeinfo.TypeInfo UNOTYPEINFO[] = {
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("richText",0, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("statements",1, 0)
	};}
