package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Event Listener that enables the delete button of the Trusted Sources list.
 **/
class PathSelectedListener extends SelectionAdapter {
	
	/**
	 * The listener keeps no selection state of its own and acts only on the editor's butDelete.
	 */
	private final SecurityEditor editor;

	/**
	 * Constructor
	 * 
	 * @param editor SecurityEditor
	 */
	PathSelectedListener(SecurityEditor editor) {
		this.editor = editor;
	}

	/**
	 * Listener Method
	 * 
	 * @param event SelectionEvent
	 */
	public void widgetSelected(SelectionEvent event) {
		  // Selecting any list entry enables delete, and the delete listener disables the button
		  // again after each removal.
		  editor.butDelete.setEnabled(true);
	}

}
