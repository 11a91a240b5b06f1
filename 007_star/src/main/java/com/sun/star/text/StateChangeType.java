package com.sun.star.text;

/**
 * Specifies the change type of the status of text attributes.
 */
public final class StateChangeType extends com.sun.star.uno.Enum {
    /**
     * A private constructor limits instances to the seven constants.
     */
    private StateChangeType (int value) {
        super(value);
    }

    /**
     * Used by StateChangeEvent's default constructor.
     */
    public static StateChangeType getDefault() {
        return NONE;
    }

    /**
     * There is no change in the current state.
     */
    public static final StateChangeType NONE = new StateChangeType(0);
    /**
     * Each _value must equal its constructor argument, because fromInt switches on these.
     */
    public static final int NONE_value = 0;

    /**
     * Change from current font to another font.
     */
    public static final StateChangeType FONTNAME = new StateChangeType(1);
    public static final int FONTNAME_value = 1;

    /**
     * Change of font size.
     */
    public static final StateChangeType FONTSIZE = new StateChangeType(2);
    public static final int FONTSIZE_value = 2;

    /**
     * Change from normal to bold style; vice versa.
     */
    public static final StateChangeType FONTBOLD = new StateChangeType(3);
    public static final int FONTBOLD_value = 3;

    /**
     * Change from normal to italic style; vice versa.
     */
    public static final StateChangeType FONTITALIC = new StateChangeType(4);
    public static final int FONTITALIC_value = 4;

    /**
     * Change from normal to underline style(font); vice versa.
     */
    public static final StateChangeType FONTUNDERLINE = new StateChangeType(5);
    public static final int FONTUNDERLINE_value = 5;

    /**
     * Change style color of the font.
     */
    public static final StateChangeType FONTCOLOR = new StateChangeType(6);
    public static final int FONTCOLOR_value = 6;

    /**
     * Returns the instance for 0 to 6, for example 6 gives FONTCOLOR; any other value returns
     * null.
     */
    public static StateChangeType fromInt(int value) {
        switch (value) {
            case NONE_value:
                return NONE;
            case FONTNAME_value:
                return FONTNAME;
            case FONTSIZE_value:
                return FONTSIZE;
            case FONTBOLD_value:
                return FONTBOLD;
            case FONTITALIC_value:
                return FONTITALIC;
            case FONTUNDERLINE_value:
                return FONTUNDERLINE;
            case FONTCOLOR_value:
                return FONTCOLOR;
            default:
                return null;
        }
    }
}
