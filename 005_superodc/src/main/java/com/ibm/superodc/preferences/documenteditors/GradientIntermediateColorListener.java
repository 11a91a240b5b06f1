/*
 * Records reduced gradient mode 1 in the shared print options and disables the step count field.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class GradientIntermediateColorListener extends SelectionAdapter {
    private final PrintEditor editor;

    GradientIntermediateColorListener(PrintEditor editor) {
        this.editor = editor;
    }
    /**
     * Disable the StepCount text field
     * when "Maximum Smoothness" radio button 
     * is selected.
     */
    public void widgetSelected(SelectionEvent event) {
        // Any mode but 0 stops the gradients parent checkbox from re-enabling the step field.
        PrintEditor.options.ReducedGradientMode = 1;
        this.editor.textReducedGradientStepCount.setEnabled(false,
                this.editor.compositeStepCount);
    }
}
