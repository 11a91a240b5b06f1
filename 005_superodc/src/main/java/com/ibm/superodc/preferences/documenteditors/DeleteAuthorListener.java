package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Event Listener that removes the selected entry from the author list, if any,
 * and disables the author delete button.
 **/
class DeleteAuthorListener extends SelectionAdapter {
	
	private final SecurityEditor editor;

	/**
	 * Constructor
	 * 
	 * @param editor SecurityEditor
	 */
	DeleteAuthorListener(SecurityEditor editor) {
		// The editor owns listAuthor and butDeleteAuthor, and this listener changes both.
		this.editor = editor;
	}

	/**
	 * Listener Method
	 * 
	 * @param event SelectionEvent
	 */
	public void widgetSelected(SelectionEvent event) {
		//Button clicked
		if (editor.listAuthor.getSelectionIndex() != -1) {
			// Removal only happens when something is selected, since the list reports -1 when
			// nothing is.
			editor.listAuthor.remove(editor.listAuthor.getSelectionIndex());
			// The button stays disabled until AuthorSelectedListener enables it on the next
			// selection.
			editor.butDeleteAuthor.setEnabled(false);
		}

	}

}
