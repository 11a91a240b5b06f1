package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Restores the cache size field from the stored option whenever focus leaves it holding text that
 * getNumberFromNLString rejects.
 */
class ObjectCacheSizeFocusListener extends FocusAdapter {
    private final MemoryEditor editor;

    ObjectCacheSizeFocusListener(MemoryEditor editor) {
        this.editor = editor;
    }

    /**
     * 
     * Validate input: input is not valid if the entry in the field
     * is not a number.  On validation failure, replace field data
     * with the option.
     */
    public void focusLost(FocusEvent e) {
        // Only NumberFormatException is caught; any other exception from the parse reaches the
        // focus event.
        try {
            // The parse is done only to raise NumberFormatException on bad input; the result is
            // discarded and the options are not updated on success.
            this.editor.getNumberFromNLString(
                    this.editor.txtObjectCacheSize.getText());
        } catch (NumberFormatException ex) {
            // The fallback is shown through getNativeNumber, so the restored text uses the same
            // locale format that getNumberFromNLString accepts.
            this.editor.txtObjectCacheSize.setText(
                    this.editor.getNativeNumber(
                            this.editor.options.ObjectCacheSize));
        }
    }
}
