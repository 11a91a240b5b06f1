/*
 * Opens the color dialog parented to the editor's shell. When the user picks a color rather than
 * cancelling (open returns null), it shows that color as the second preview's background and
 * passes it to the editor.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;

class EditColorListener extends SelectionAdapter {
	private final ColorEditor editor;

	EditColorListener(ColorEditor editor) {
		this.editor = editor;
	}

	public void widgetSelected(SelectionEvent e) {
		ColorDialog dialog = new ColorDialog(editor.getShell());
		RGB color = dialog.open();
		if (color != null) {
			Color pickedcolor = new Color(null, color.red, color.green,
					color.blue);
			ColorEditor.preview_2.setBackground(pickedcolor);
			editor.setColor(pickedcolor);
		}
	}
}
