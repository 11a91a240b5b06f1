package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Each click flips isReduceGradients instead of reading the checkbox, so the flag must match the
 * checkbox state before the first click.
 */
class ReduceGradientsListener extends SelectionAdapter {
    private final PrintEditor editor;

    ReduceGradientsListener(PrintEditor editor) {
        this.editor = editor;
    }
    /**
     * Enable mutually exclusive radio buttons on Reduced Gradients parent
     * if the parent checkbox is selected.
     */
    public void widgetSelected(SelectionEvent event) {
        // isReduceGradients holds the pre-click state; the negation is the parent's new checked
        // state.
        this.editor.butReducedGradientMode0.setEnabled(
                !this.editor.isReduceGradients);
        this.editor.butReducedGradientMode1.setEnabled(
                !this.editor.isReduceGradients);

        // The step count field follows the parent only in mode 0, the only mode that uses a step
        // count.
        if (PrintEditor.options.ReducedGradientMode == 0) {
            // This setEnabled takes the step count's parent composite as well as the flag.
            this.editor.textReducedGradientStepCount.setEnabled(
                    !this.editor.isReduceGradients,
                    this.editor.compositeStepCount);
        }

        // parent is enable when it was previously unchecked
        // parent is disabled when it was previously checked.
        this.editor.isReduceGradients = !this.editor.isReduceGradients;
    }
}
