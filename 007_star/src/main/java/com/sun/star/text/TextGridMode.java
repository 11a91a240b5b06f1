package com.sun.star.text;

/**
 * This constant group specifies the inter-line and inter-character spacing
 * that can be set for the text grid.
 */
 public interface TextGridMode {
    /**
     * No text grid.
     */
    public final static short NONE = 0;

    /**
     * Grid for inter-line spacing.
     */
    public final static short LINES = 1;

    /**
     * Grid for inter-line and inter-character spacing.
     */
    public final static short LINES_AND_CHARS = 2;

    /**
     * Adds a fourth mode, value 3, after LINES_AND_CHARS; the values 0 to 3 must stay distinct.
     */
    public final static short WORD_STYLE = 3;

}
