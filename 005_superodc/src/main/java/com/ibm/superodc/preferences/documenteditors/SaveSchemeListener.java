/*
 * Forwards a button selection to saveScheme on the AppearanceEditor given at construction.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SaveSchemeListener extends SelectionAdapter
{
    private final AppearanceEditor editor;

    SaveSchemeListener(AppearanceEditor editor)
    {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e)
    {
        editor.saveScheme();
    }
}
