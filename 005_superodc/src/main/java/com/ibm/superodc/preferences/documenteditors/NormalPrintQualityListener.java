package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Differs from HighPrintQualityListener only in the mode written; both leave the resolution combo
 * disabled.
 */
class NormalPrintQualityListener extends SelectionAdapter {
    private final PrintEditor editor;

    NormalPrintQualityListener(PrintEditor editor) {
        this.editor = editor;
    }

    /**
     * Disable reduce to resolution combo box if "maximum resolution"
     * radio button is selected.
     */
    public void widgetSelected(SelectionEvent event) {
        // Mode 1 is the maximum resolution choice; the resolution combo applies only to mode 2.
        PrintEditor.options.ReducedBitmapMode = 1;
        this.editor.comboReducedBitmapResolution.setEnabled(false);
    }
}
