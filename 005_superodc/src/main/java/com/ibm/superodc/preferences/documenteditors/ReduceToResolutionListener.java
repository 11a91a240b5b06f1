package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Records mode 2 in the shared static options, so ReduceBitmapsListener later switches the
 * resolution combo along with the parent.
 */
class ReduceToResolutionListener extends SelectionAdapter {
    private final PrintEditor editor;

    ReduceToResolutionListener(PrintEditor editor) {
        this.editor = editor;
    }
    /**
     * Enable reduce to resolution combo box if "reduce to resolution"
     * radio button is selected.
     */
    public void widgetSelected(SelectionEvent event) {
        // Mode 2 is the only bitmap mode that uses the resolution combo, and the other handlers
        // check for it.
        PrintEditor.options.ReducedBitmapMode = 2;
        this.editor.comboReducedBitmapResolution.setEnabled(true);
    }
}
