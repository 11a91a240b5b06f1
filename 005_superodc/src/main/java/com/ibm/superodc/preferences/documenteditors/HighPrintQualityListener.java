package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Bitmap-mode radio listener for mode 0. NormalPrintQualityListener writes mode 1, and neither
 * enables the resolution combo.
 */
class HighPrintQualityListener extends SelectionAdapter {
    private final PrintEditor editor;

    HighPrintQualityListener(PrintEditor editor) {
        this.editor = editor;
    }

    /**
     * Disable the reduce to resolution combo box
     * for Reduced Bitmap Option. It is disabled when
     * "Full Quality" radio button is selected.
     */
    public void widgetSelected(SelectionEvent event) {
        // Mode 0 leaves the combo disabled; only mode 2 enables it.
        PrintEditor.options.ReducedBitmapMode = 0;
        this.editor.comboReducedBitmapResolution.setEnabled(false);
    }
}
