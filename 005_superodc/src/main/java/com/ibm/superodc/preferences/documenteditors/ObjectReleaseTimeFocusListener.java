package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Resets the release time field on focus loss, keyed on the editor's warning slot 3 rather than on
 * parsing the text.
 */
class ObjectReleaseTimeFocusListener extends FocusAdapter
{
    private final MemoryEditor editor;

    ObjectReleaseTimeFocusListener(MemoryEditor editor) {
        this.editor = editor;
    }

    /**
     * If the Object Release Time warning is displayed, replace field
     * data with the option.
     */
    public void focusLost(FocusEvent event) {
        // This acts only on whether warnings[3] is non-null; a valid entry is left as typed and
        // the options are not updated here.
        if (this.editor.warnings[3] != null)
        {
            // Unlike the cache size field, the option's text is restored as given, without
            // getNativeNumber.
            this.editor.txtObjectReleaseTime.setText(
                    this.editor.options.getObjectReleaseTime());
        }
    }

}
