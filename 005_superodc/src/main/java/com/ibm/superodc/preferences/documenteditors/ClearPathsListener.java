package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Event Listener that removes all entries from the Trusted Sources list.
 **/
class ClearPathsListener extends SelectionAdapter {
	
	/**
	 * listPath is cleared in full with no confirmation, and the text field is left unchanged.
	 */
	private final SecurityEditor editor;

	/**
	 * Constructor
	 * 
	 * @param editor SecurityEditor
	 */
	ClearPathsListener(SecurityEditor editor) {
		// Clearing the list leaves the delete button state unchanged; only the single delete
		// listener disables it.
		this.editor = editor;
	}

	/**
	 * Listener Method
	 * 
	 * @param event SelectionEvent
	 */
	public void widgetSelected(SelectionEvent event) {
		//Button clicked
		editor.listPath.removeAll();
	}
}
