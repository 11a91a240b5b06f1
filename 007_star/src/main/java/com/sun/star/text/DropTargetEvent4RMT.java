package com.sun.star.text;

/**
 * Specifies a drop target event that is sent to
 * the drop target listeners of this drop target.
 *
 * @see com.sun.star.lang.EventObject
 */
 public class DropTargetEvent4RMT extends com.sun.star.lang.EventObject {

    /**
     * Default to 0 in the no-argument constructor.
     */
    public int x;
    public int y;
    public int offset;
    /**
     * The ID of the statement where this event originates from
     */
    public java.lang.Object StatementID;

    /**
     * Only StatementID is set here; x, y and offset stay 0.
     */
    public DropTargetEvent4RMT() {
        StatementID = com.sun.star.uno.Any.VOID;
    }

    public DropTargetEvent4RMT(java.lang.Object Source,int x,int y,int offset,java.lang.Object StatementID) {
    super(Source);
        this.x = x;
        this.y = y;
        this.offset = offset;
        this.StatementID = StatementID;
    }

	/**
	 * Indices follow field declaration order; only the Object-typed StatementID carries flag 64.
	 */
	public static final com.sun.star.lib.uno.typeinfo.TypeInfo UNOTYPEINFO[] = {
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("x",0, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("y",1, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("offset",2, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("StatementID", 3, 64)
	};};
