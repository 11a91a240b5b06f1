package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that performs no action.
 **/
class IgnoreSelectionListener extends SelectionAdapter {
	
	/**
	 * The editor reference is kept but never read here, since the listener deliberately does
	 * nothing on selection.
	 */
	private final SecurityEditor editor;

	/**
	 * Constructor
	 * @param editor SecurityEditor
	 */
	IgnoreSelectionListener(SecurityEditor editor) {
		// Taking the editor gives this listener the same constructor as the other SecurityEditor
		// listeners.
		this.editor = editor;
	}

	/**
	 * Listener Method
	 * @param event SelectionEvent
	 */
	public void widgetSelected(SelectionEvent event) {
	}
}
