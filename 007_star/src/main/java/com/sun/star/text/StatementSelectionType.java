package com.sun.star.text;

/**
 * in the <code>RichMediaText</code>, a variable
 * controlling functions, a control statement defines
 * the input text with some parameter requirements,
 * for example: FontName, FontSize, Color, or Length etc.
 * <p>
 * <code>StatementSelectionType</code> is used to specify
 * the selection types of statements in the text panel
 */
 public final class StatementSelectionType extends com.sun.star.uno.Enum {
    /**
     * Private, so the three constants below are the only instances.
     */
    private StatementSelectionType (int value) {
        super(value);
    }

    /**
     * The default is NONESELECTION, value 0, the same value SelectedStatement.selectionType holds
     * when left unset.
     */
    public static StatementSelectionType getDefault() {
        return NONESELECTION;
    }

    /**
     * There is no selection.
     */
    public static final StatementSelectionType NONESELECTION 	= new StatementSelectionType(0);
    /**
     * The _value constants are the case labels in fromInt and must match the constructor
     * arguments.
     */
    public static final int NONESELECTION_value = 0;

    /**
     * The selection has to cover the entire content of the statement.
     *
     * That statement's control will get the full content of the statement.
     */
    public static final StatementSelectionType ENTIRESELECTION 	= new StatementSelectionType(1);
    public static final int ENTIRESELECTION_value = 1;

    /**
     * The selection only intersects the statement.
     */
    public static final StatementSelectionType PORTIONSELECTION	= new StatementSelectionType(2);
    public static final int PORTIONSELECTION_value = 2;

    /**
     * Converts a stored selection type such as SelectedStatement.selectionType. Values outside 0
     * to 2 return null.
     */
    public static StatementSelectionType fromInt(int value) {
        switch (value) {
            case NONESELECTION_value:
                return NONESELECTION;
            case ENTIRESELECTION_value:
                return ENTIRESELECTION;
            case PORTIONSELECTION_value:
                return PORTIONSELECTION;
            default:
                return null;
        }
    }
}
