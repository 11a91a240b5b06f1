/*
 * Forwards a combo selection to schemeNameComboChanged on the AppearanceEditor passed in at
 * construction.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SchemeNameComboListener extends SelectionAdapter
{
    private final AppearanceEditor editor;

    SchemeNameComboListener(AppearanceEditor editor)
    {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e)
    {
        editor.schemeNameComboChanged();
    }
}
