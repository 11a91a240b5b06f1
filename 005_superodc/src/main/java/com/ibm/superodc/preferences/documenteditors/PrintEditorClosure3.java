package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PrintEditorClosure3 extends SelectionAdapter {
    private final PrintEditor editor;

    PrintEditorClosure3(PrintEditor p) {
        this.editor = p;
    }

    /**
     * Set REDUCEDTRANSPARENCY_FULL if Reduced Transparency -> FULL
     * button is selected.
     */
    public void widgetSelected(SelectionEvent event) {
        // Mode 1 is the FULL choice, written into the static shared options that all editors see.
        PrintEditor.options.ReducedTransparencyMode = 1;
    }
}
