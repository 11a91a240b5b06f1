package com.sun.star.text;

/**
 * enum specifies the status types of the changed content.
 */
public final class ContentChangeType extends com.sun.star.uno.Enum {
    /**
     * Private, so the constants below are the only instances and identity comparison works.
     */
    private ContentChangeType (int value) {
        super(value);
    }

    /**
     * Used by ContentChangeEvent's default constructor, so a fresh event reports NONE.
     */
    public static ContentChangeType getDefault() {
        return NONE;
    }

    /**
     * There is no change in current state.
     */
    public static final ContentChangeType NONE = new ContentChangeType(0);
    /**
     * The int constants exist so fromInt can switch on them; each must equal the value passed to
     * its instance's constructor.
     */
    public static final int NONE_value = 0;

    /**
     * insert a char after the cursor.
     */
    public static final ContentChangeType POSTINSERT = new ContentChangeType(1);
    public static final int POSTINSERT_value = 1;

    /**
     * delete a character after cursor.
     */
    public static final ContentChangeType POSTDELETE = new ContentChangeType(2);
    public static final int POSTDELETE_value = 2;

    /**
     * delete after cursor and perform in-line editing with a new character.
     */
    public static final ContentChangeType POSTREPLACE = new ContentChangeType(3);
    public static final int POSTREPLACE_value = 3;

    /**
     * cut clipboard.
     */
    public static final ContentChangeType POSTCUT = new ContentChangeType(4);
    public static final int POSTCUT_value = 4;

    /**
     * copy to clipboard.
     */
    public static final ContentChangeType POSTCOPY = new ContentChangeType(5);
    public static final int POSTCOPY_value = 5;

    /**
     * paste clipboard.
     */
    public static final ContentChangeType POSTPASTE = new ContentChangeType(6);
    public static final int POSTPASTE_value = 6;

    /**
     * change the text style.
     */
    public static final ContentChangeType POSTSTYLE = new ContentChangeType(7);
    public static final int POSTSTYLE_value = 7;

    /**
     * press "Return" key.
     */
    public static final ContentChangeType POSTKEYRETURN = new ContentChangeType(8);
    public static final int POSTKEYRETURN_value = 8;

    /**
     * press "Shift + Return" key.
     */
    public static final ContentChangeType POSTSHIFTRETURN = new ContentChangeType(9);
    public static final int POSTSHIFTRETURN_value = 9;

    /**
     * select a section of the text.
     */
    public static final ContentChangeType POSTSELECTSECTION = new ContentChangeType(10);
    public static final int POSTSELECTSECTION_value = 10;

    /**
     * Maps a numeric value back to its shared instance, for example 8 to POSTKEYRETURN. Any value
     * outside 0 to 10 returns null, so callers must check the result.
     */
    public static ContentChangeType fromInt(int value) {
        switch (value) {
            case NONE_value:
                return NONE;
            case POSTINSERT_value:
                return POSTINSERT;
            case POSTDELETE_value:
                return POSTDELETE;
            case POSTREPLACE_value:
                return POSTREPLACE;
            case POSTCUT_value:
                return POSTCUT;
            case POSTCOPY_value:
                return POSTCOPY;
            case POSTPASTE_value:
                return POSTPASTE;
            case POSTSTYLE_value:
                return POSTSTYLE;
            case POSTKEYRETURN_value:
                return POSTKEYRETURN;
            case POSTSHIFTRETURN_value:
                return POSTSHIFTRETURN;
            case POSTSELECTSECTION_value:
                return POSTSELECTSECTION;
            // Unknown values give null rather than an exception.
            default:
                return null;
        }
    }
}
