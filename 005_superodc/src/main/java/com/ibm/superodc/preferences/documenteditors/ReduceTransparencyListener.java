package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Each click flips isReduceTransparency, so it must start equal to the checkbox; butTransparency
 * always ends up enabled opposite to the two mode radios.
 */
class ReduceTransparencyListener extends SelectionAdapter {
    private final PrintEditor editor;

    ReduceTransparencyListener(PrintEditor editor) {
        this.editor = editor;
    }

    /**
     * Enable mutually exclusive radio buttons for Reduce Transparency
     * options if Reduce Transparency option is selected.
     */
    public void widgetSelected(SelectionEvent event) {
        // Enable/disable the reduce transparency options.
        this.editor.butReducedTransparencyMode0.setEnabled(
                !this.editor.isReduceTransparency);
        // Both transparency mode radios follow the parent checkbox, unlike butTransparency, which
        // takes the old value directly.
        this.editor.butReducedTransparencyMode1.setEnabled(
                !this.editor.isReduceTransparency);

        // The transparency warning is enabled when the parent is unchecked and
        // disabled when it is checked, as in initControls and performDefaults.
        this.editor.butTransparency.setEnabled(
                this.editor.isReduceTransparency);

        // parent is enable when it was previously unchecked.
        // parent is disabled when it was previously checked.
        this.editor.isReduceTransparency = !this.editor.isReduceTransparency;
    }


}
