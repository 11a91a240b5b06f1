/*
 * After a confirm dialog, removes the color named in the editor's list from the shared color
 * table, rebuilds the table view and moves the selection to a neighboring row.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeleteColorListener extends SelectionAdapter {
	private final ColorEditor editor;

	DeleteColorListener(ColorEditor editor) {
		this.editor = editor;
	}

	public void widgetSelected(SelectionEvent e) {
		boolean confirm = MessageDialog.openConfirm(editor.getShell(), Messages
				.getString("MessageBox.Title"), Messages
				.getString("ColorEditor.DeleteConfirm"));
		if (confirm) {
			int colorlistIndex = SODCColorTable.getColorTable().getIndexbyName(
					ColorEditor.colorlist.getText());
			SODCColorTable.getColorTable().deleteColorByIndex(colorlistIndex);
			ColorEditor.colortable.reset();
			// With no colors left, -1 clears the selection; otherwise the row before the deleted
			// one is selected, or row 0 when row 0 was deleted, so deleting row 3 selects row 2.
			if (SODCColorTable.getColorTable().getSODCColorTableCount() == 0) {
				ColorEditor.colortable.changeSelection(-1);
			} else {
				if (colorlistIndex > 0) {
					ColorEditor.colortable.changeSelection(colorlistIndex - 1);
				} else {
					ColorEditor.colortable.changeSelection(colorlistIndex);
				}
			}
		}
		// Focus returns to the delete button whether or not the user confirmed.
		ColorEditor.deleteButton.setFocus();
	}
}
