/*
 * Renames and recolors the selected color table row from the name field and the second preview,
 * then refreshes that row and copies the color to the first preview.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

class ModifyColorListener extends SelectionAdapter {
	private final ColorEditor editor;

	ModifyColorListener(ColorEditor editor) {
		this.editor = editor;
	}

	public void widgetSelected(SelectionEvent e) {

		MessageBox msgbox;
		int nameInDex = SODCColorTable.getColorTable().getIndexbyName(
				ColorEditor.nametext.getText());
		int colorselectionindex = ColorEditor.colortable.getSelection();

		// The name may match only the row being edited: editing row 4 with a name found at row 4
		// passes, while a name found at row 2 is rejected with an error box.
		if (nameInDex != -1 && nameInDex != colorselectionindex) {
			msgbox = new MessageBox(editor.getShell(), SWT.ICON_ERROR
					| SWT.OK);
			msgbox.setText(Messages.getString("MessageBox.Title")); //$NON-NLS-1$
			msgbox.setMessage(Messages.getString("ColorEditor.NameExisted")); //$NON-NLS-1$
			msgbox.open();
			return;
		}
		SODCColorTable.getColorTable().modifyColorByIndex(
				colorselectionindex,
				ColorEditor.nametext.getText(),
				ColorEditor.preview_2.getBackground());
		ColorEditor.colortable.modifyColor(colorselectionindex);

		ColorEditor.preview_1.setBackground(ColorEditor.preview_2
				.getBackground());//modify preview_1
	}
}
