package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Each click flips isReduceBitmaps instead of reading the checkbox, so the flag must equal the
 * checkbox state before the first click or the children's enabled state comes out inverted.
 */
class ReduceBitmapsListener extends SelectionAdapter {
    private final PrintEditor editor;

    ReduceBitmapsListener(PrintEditor editor) {
        this.editor = editor;
    }
    /**
     * Enable mutually exclusive radio buttons on Reduced Bitmaps parent
     * if the parent checkbox is selected.
     */
    public void widgetSelected(SelectionEvent event) {
        // isReduceBitmaps still holds the pre-click state, so !isReduceBitmaps is the new checked
        // state of the parent.
        this.editor.butReducedBitmapMode0.setEnabled(
                !this.editor.isReduceBitmaps);
        // All four children take the same value, the transparency checkbox as well as the three
        // mode radios.
        this.editor.butReducedBitmapMode1.setEnabled(
                !this.editor.isReduceBitmaps);
        this.editor.butReducedBitmapMode2.setEnabled(
                !this.editor.isReduceBitmaps);
        this.editor.butReducedBitmapIncludesTransparency.setEnabled(
                !this.editor.isReduceBitmaps);

        // The resolution combo follows the parent only while mode 2 is selected; in other modes it
        // stays disabled whatever the parent state.
        if (PrintEditor.options.ReducedBitmapMode == 2) {
            this.editor.comboReducedBitmapResolution.setEnabled(
                    !this.editor.isReduceBitmaps);
        }

        // parent is enable when it was previously unchecked.
        // parent is disabled when it was previously checked.
        this.editor.isReduceBitmaps = !this.editor.isReduceBitmaps;
    }
}
