package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PrintEditorClosure6 extends SelectionAdapter {
    private final PrintEditor editor;

    PrintEditorClosure6(PrintEditor p) {
        this.editor = p;
    }

    /**
     * Enable the StepCount text field
     * when "Simple" radio button for Reduced Gradient Mode is 
     * selected.
     */	    
    public void widgetSelected(SelectionEvent event) {
        // Mode 0 must be recorded first, because PrintEditorClosure5 re-enables the step field
        // only when the mode is 0.
        PrintEditor.options.ReducedGradientMode = 0;
        this.editor.textReducedGradientStepCount.setEnabled(true,
                this.editor.compositeStepCount);
    }	
}
