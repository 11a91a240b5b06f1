package com.sun.star.text;

/**
 * Specifies the event that is sent to it when any content of the specified xtextdocument
 * changes (e.g, when the text of the document changes).
 */

public class ContentChangeEvent extends com.sun.star.lang.EventObject {

    /**
     * holds the changed content descriptor.
     */
    public String ContentDescriptor;
    
    /**
     * holds the direction type.
     */
    public DirectionType Direction;
    
    /**
     * holds the status type of the changed content.
     */
    public ContentChangeType ChangeType;
    
    /**
     * holds the new contents content of the changed.
     */
    public java.lang.Object NewContent;

    /**
     * The ID of the statement of the control that has been changed.
     */
    public java.lang.Object StatementID;

    /**
     * The default constructor fills every object field so that none is left null; the Any fields
     * start as VOID rather than null.
     */
    public ContentChangeEvent() {
        ContentDescriptor = "";
        Direction = com.sun.star.text.DirectionType.getDefault();
        ChangeType = com.sun.star.text.ContentChangeType.getDefault();
        NewContent = com.sun.star.uno.Any.VOID;
        StatementID = com.sun.star.uno.Any.VOID;
    }

    /**
     * Values are stored as given, with no null checks.
     */
    public ContentChangeEvent(java.lang.Object Source,String ContentDescriptor,DirectionType Direction,ContentChangeType ChangeType,java.lang.Object NewContent,java.lang.Object StatementID) {
    super(Source);
        this.ContentDescriptor = ContentDescriptor;
        this.Direction = Direction;
        this.ChangeType = ChangeType;
        this.NewContent = NewContent;
        this.StatementID = StatementID;
    }

	/**
	 * Indices follow field order. NewContent and StatementID carry flag 64, matching the two
	 * fields typed as Object that hold Any values; the other three carry 0.
	 */
	public static final com.sun.star.lib.uno.typeinfo.TypeInfo UNOTYPEINFO[] = {
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("ContentDescriptor",0, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("Direction",1, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("ChangeType",2, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("NewContent",3, 64),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("StatementID",4, 64)
	};};
