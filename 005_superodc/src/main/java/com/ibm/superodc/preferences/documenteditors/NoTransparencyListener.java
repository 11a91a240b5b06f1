/*
 * Stores reduced transparency mode 1 in the static print options when its radio button is
 * selected, and changes no widget state.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NoTransparencyListener extends SelectionAdapter {
    private final PrintEditor editor;

    NoTransparencyListener(PrintEditor editor) {
        this.editor = editor;
    }

    /**
     * Set REDUCEDTRANSPARENCY_FULL if Reduced Transparency -> FULL
     * button is selected.
     */
    public void widgetSelected(SelectionEvent event) {
        // The automatic option's listener writes 0 to this field instead.
        PrintEditor.options.ReducedTransparencyMode = 1;
    }
}
