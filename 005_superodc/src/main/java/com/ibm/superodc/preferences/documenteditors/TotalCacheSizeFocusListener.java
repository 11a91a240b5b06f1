package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Restores the total cache size field to the stored option when focus leaves it holding text that
 * does not parse as an int.
 */
class TotalCacheSizeFocusListener extends FocusAdapter {
    private final MemoryEditor editor;

    TotalCacheSizeFocusListener(MemoryEditor editor) {
        this.editor = editor;
    }

    /**
     * 
     * Validate input: input is not valid if the entry in the field
     * is not a number.  On validation failure, replace field data
     * with the option.
     */
    public void focusLost(FocusEvent e) {
        try {
            // Only checks that the text parses as an int; the parsed value is discarded and
            // nothing is written to the options here, so range checks must happen elsewhere.
            Integer.parseInt(this.editor.txtTotalCacheSize.getText());
        } catch (NumberFormatException ex) {
            // Empty text, surrounding spaces and values beyond int range also land here; any of
            // them is replaced by the last value held in options.
            this.editor.txtTotalCacheSize.setText(String.valueOf(
                    this.editor.options.TotalCacheSize));
        }
    }
}
