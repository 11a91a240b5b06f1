package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Event Listener to verify the valid entry Adds corresponding entry in the
 * Trusted Sources Table (if valid) When the New Entry TextBox contains the text
 * to be stored
 **/
class AddPathListener extends SelectionAdapter{
	
	private final SecurityEditor editor;

	/**
	 * Constructor
	 * 
	 * @param editor SecurityEditor
	 */
	AddPathListener(SecurityEditor editor) {
		this.editor = editor;
	}

	/**
	 * Listener Method
	 * 
	 * @param event SelectionEvent
	 */
	public void widgetSelected(SelectionEvent event) {
		//Button clicked
		String entry =editor.textNewPath.getText().trim();
		String slash= "/";
		// An empty or whitespace-only entry disables the add button and adds nothing to the list.
		if(entry.equalsIgnoreCase("")){
			editor.butAdd.setEnabled(false);
		return;	
		}else if (entry.substring(1).startsWith(":\\")
				|| (entry.indexOf("//")!=-1)){
			//may be a path 
			//do nothing
		}else{
		//no path entry
		//which might lead to warning on save
			if (!entry.startsWith(slash)){
				// Entries that are not drive paths or URLs are wrapped in slashes, so "docs"
				// becomes "/docs/".
				entry=slash+entry;
			}
			// The trailing slash is added only when missing, so "/docs/" stays "/docs/".
			if (!entry.endsWith(slash)) {
			 entry=entry+slash;
			}
			//then add the entry string to our list
			editor.textNewPath.setText(entry);
			
		} //end if
		// Duplicates are checked case-insensitively after normalizing, so "/Docs/" is rejected
		// when "/docs/" is already listed.
		for (int i = 0; i < editor.listPath.getItems().length; i++) {
			if (editor.listPath.getItems()[i].equalsIgnoreCase(entry)) {
				// No Duplicates
				return;
			}
		}
		// The text field is not cleared after adding.
		editor.listPath.add(entry);
		
	}
}
