/*
 * Opens the chart color dialog, parented to the editor's shell, each time the control this
 * listener is attached to is selected.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenChartColorDialogListener extends SelectionAdapter {
	private final ColorEditor editor;

	OpenChartColorDialogListener(ColorEditor editor) {
		this.editor = editor;
	}

	public void widgetSelected(SelectionEvent event) {
		// Open the Chart Dialog
		new ChartColorDialog(editor.getShell()).open();
	}
}
