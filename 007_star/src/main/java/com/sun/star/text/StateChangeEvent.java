package com.sun.star.text;

/**
 * sent when the properties of the current control are changed.
 */
 public class StateChangeEvent extends com.sun.star.lang.EventObject {

    /**
     * holds the change type of the state of current control.
     */
    public StateChangeType ChangeType;
    
    /**
     * holds the status of the text attribute of one statement of the current control: for example, font type, font size, font style(bold,italic,Underline), font color.
     */
    public java.lang.Object State;
    
    /**
     * holds the Id of the statement of the current control.
     */
    public String StatementID;

    /**
     * A fresh event has ChangeType NONE, a VOID State and an empty StatementID.
     */
    public StateChangeEvent() {
        ChangeType = com.sun.star.text.StateChangeType.getDefault();
        State = com.sun.star.uno.Any.VOID;
        StatementID = "";
    }

    /**
     * Arguments are stored unchecked, so null may reach listeners.
     */
    public StateChangeEvent(java.lang.Object Source,StateChangeType ChangeType,java.lang.Object State,String StatementID) {
    super(Source);
        this.ChangeType = ChangeType;
        this.State = State;
        this.StatementID = StatementID;
    }

	/**
	 * Only State, typed Object and carried as Any, has flag 64. Here StatementID is a String,
	 * unlike the Object field in the other events.
	 */
	public static final com.sun.star.lib.uno.typeinfo.TypeInfo UNOTYPEINFO[] = {
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("ChangeType",0, 0),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("State",1, 64),
		new com.sun.star.lib.uno.typeinfo.MemberTypeInfo("StatementID",2, 0)
	};}
