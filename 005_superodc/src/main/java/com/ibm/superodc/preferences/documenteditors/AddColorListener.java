/*
 * Handles the button that adds a new named color. It refuses a name that the shared color table
 * already holds; otherwise it inserts the second preview's background under that name and selects
 * the last row of the editor's table.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.MessageBox;

class AddColorListener extends SelectionAdapter {
	private final ColorEditor editor;

	AddColorListener(ColorEditor editor) {
		this.editor = editor;
	}

	public void widgetSelected(SelectionEvent e) {
		MessageBox messageBox;
		// getIndexbyName gives -1 when the name is absent, so any other value is a duplicate: an
		// error box is shown and nothing is inserted.
		if (SODCColorTable.getColorTable().getIndexbyName(
				ColorEditor.nametext.getText()) != -1) {
			messageBox = new MessageBox(editor.getShell(), SWT.ICON_ERROR
					| SWT.OK);
			messageBox.setText(Messages.getString("MessageBox.Title")); //$NON-NLS-1$
			messageBox.setMessage(Messages
					.getString("ColorEditor.NameExisted")); //$NON-NLS-1$
			messageBox.open();
			return;
		}
		Color color = ColorEditor.preview_2.getBackground();
		SODCColorTable.getColorTable().insertColor(
				ColorEditor.nametext.getText(), color);

		// The table view is rebuilt from the color table before the selection moves to the last
		// row, count minus one (row 9 of 10 colors).
		ColorEditor.colortable.reset();
		ColorEditor.colortable.changeSelection(SODCColorTable.getColorTable()
				.getSODCColorTableCount() - 1);

	}
}
