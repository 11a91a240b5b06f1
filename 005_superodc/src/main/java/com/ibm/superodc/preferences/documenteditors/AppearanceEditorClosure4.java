package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Forwards a button press to the editor to delete the scheme.
 */
class AppearanceEditorClosure4 extends SelectionAdapter
{
    private final AppearanceEditor editor;

    AppearanceEditorClosure4(AppearanceEditor editor)
    {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e)
    {
        editor.deleteScheme();
    }
}
