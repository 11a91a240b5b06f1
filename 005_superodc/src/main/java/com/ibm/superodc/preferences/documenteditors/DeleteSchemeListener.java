/*
 * Forwards a button selection to deleteScheme on the AppearanceEditor passed in at construction.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeleteSchemeListener extends SelectionAdapter
{
    private final AppearanceEditor editor;

    DeleteSchemeListener(AppearanceEditor editor)
    {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e)
    {
        editor.deleteScheme();
    }
}
