package com.sun.star.text;

/**
 * Specifies a drag source event that is sent
 * to the drag source listeners of this drag source plugin.
 *
 * @see com.sun.star.lang.EventObject
 */
 public class DragSourceEvent4RMT extends com.sun.star.lang.EventObject {

    /**
     * The ID of the statement where this event originates from
     */
    public java.lang.Object StatementID;

    /**
     * StatementID starts as Any.VOID rather than null; Source is left to the base class default.
     */
    public DragSourceEvent4RMT() {
        StatementID = com.sun.star.uno.Any.VOID;
    }

    public DragSourceEvent4RMT(java.lang.Object Source,java.lang.Object StatementID) {
    super(Source);
        this.StatementID = StatementID;
    }

	/**
	 * Flag 64 marks StatementID as an Any-typed member.
	 */
	public static final com.sun.star.lib.uno.typeinfo.TypeInfo UNOTYPEINFO[] = {
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("StatementID", 0, 64)
	};};
