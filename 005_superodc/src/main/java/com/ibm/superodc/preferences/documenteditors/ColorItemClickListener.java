/*
 * When the mouse is released over a colour label, reads the Integer RGB value stored as the
 * label's data, puts it in the picker, marks the picker selected and gives focus to the picker's
 * colour composite.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class ColorItemClickListener extends MouseAdapter {
	private final ColorComposite.ColorPicker picker;

	ColorItemClickListener(ColorComposite.ColorPicker picker) {
		this.picker = picker;
	}

	public void mouseUp(MouseEvent e) {
		int rgb = ((Integer) ((CLabel) e.getSource()).getData()).intValue();
		picker.colorSelection = rgb;
		picker.setSelection(true);
		picker.colorComposite.forceFocus();
	}
}
