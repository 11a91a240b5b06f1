/*
 * Enables the author delete button whenever an author list entry is selected, and this listener
 * itself never disables it again.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AuthorSelectedListener extends SelectionAdapter {
	
	private final SecurityEditor editor;

	AuthorSelectedListener(SecurityEditor editor) {
		this.editor = editor;
	}

	public void widgetSelected(SelectionEvent event) {
		editor.butDeleteAuthor.setEnabled(true);
	}

}
