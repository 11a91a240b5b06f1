/*
 * Stores reduced transparency mode 0 in the static print options when the automatic radio button
 * is selected, and leaves every widget untouched.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TransparencyAutomaticListener extends SelectionAdapter {
    private final PrintEditor editor;

    TransparencyAutomaticListener(PrintEditor editor) {
        this.editor = editor;
    }

    /**
     * Set REDUCEDTRANSPARENCY_NONE if Reduced Transparency -> NONE
     * button is selected.
     */
    public void widgetSelected(SelectionEvent event) {
        // The other transparency option's listener writes 1 to this field.
        PrintEditor.options.ReducedTransparencyMode = 0;
    }
}
