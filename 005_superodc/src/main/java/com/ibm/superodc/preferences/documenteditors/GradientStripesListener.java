package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Both gradient radio listeners write to the static PrintEditor.options, so the mode chosen here
 * is shared by every PrintEditor.
 */
class GradientStripesListener extends SelectionAdapter {
    private final PrintEditor editor;

    GradientStripesListener(PrintEditor editor) {
        this.editor = editor;
    }

    /**
     * Enable the StepCount text field
     * when "Simple" radio button for Reduced Gradient Mode is 
     * selected.
     */	    
    public void widgetSelected(SelectionEvent event) {
        // Mode 0 must be recorded first, because ReduceGradientsListener re-enables the step field
        // only when the mode is 0.
        PrintEditor.options.ReducedGradientMode = 0;
        this.editor.textReducedGradientStepCount.setEnabled(true,
                this.editor.compositeStepCount);
    }	
}
