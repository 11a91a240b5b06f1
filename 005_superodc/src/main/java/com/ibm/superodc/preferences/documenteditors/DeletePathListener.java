package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Event Listener that removes the selected entry from the Trusted Sources list
 * and disables the delete button.
 **/
class DeletePathListener extends SelectionAdapter {
	
	private final SecurityEditor editor;

	/**
	 * Constructor
	 * 
	 * @param editor SecurityEditor
	 */
	DeletePathListener(SecurityEditor editor) {
		this.editor = editor;
	}

	/**
	 * Listener Method
	 * 
	 * @param event SelectionEvent
	 */
	public void widgetSelected(SelectionEvent event) {
		//Button clicked
		if (editor.listPath.getSelectionIndex() != -1) {
			// Only the single selected entry is removed. An index of -1 never reaches remove.
			editor.listPath.remove(editor.listPath.getSelectionIndex());
			// Disabling after removal keeps delete unavailable until a new entry is selected.
			editor.butDelete.setEnabled(false);
		}
	}
}
