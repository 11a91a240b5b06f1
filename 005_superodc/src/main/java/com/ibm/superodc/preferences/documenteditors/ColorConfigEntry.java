/*
 * Holds one color setting: a label, an index into the color table and a visibility flag. Its
 * modified flag is raised by each setter only when the value actually changes, which lets callers
 * send back just the changed entries.
 */
package com.ibm.superodc.preferences.documenteditors;

public class ColorConfigEntry {
	private String entryLabelText;

	private int colorIndex;

	private boolean isVisible;
	
	private boolean isModified;

	public ColorConfigEntry(String label, int color, boolean show) {
		entryLabelText = label;
		colorIndex = color;
		isVisible = show;
		isModified = false;
	}

	/**
	 * Joins the label, the color index and the visibility with localized separators between them.
	 */
	public String toString() {
		return entryLabelText.toString()
				+ Messages.getString("ColorConfigEntry.0") //$NON-NLS-1$
				+ colorIndex
				+ Messages.getString("ColorConfigEntry.1") + isVisible; //$NON-NLS-1$
	}

	public void setLabelText(String label) {
		if (!label.equals(entryLabelText)) {
			entryLabelText = label;
			isModified = true;
		}
	}

	public String getLabelText() {
		return entryLabelText;
	}

	public void setColorIndex(int index) {
		if (colorIndex != index) {
			colorIndex = index;
			isModified = true;
		}
	}

	public int getColorIndex() {
		return colorIndex;
	}

	public void setIsVisible(boolean visible) {
		if (isVisible != visible) {
			isVisible = visible;
			isModified = true;
		}
	}

	public boolean getIsVisible() {
		return isVisible;
	}

	public void setModified (boolean modified) {
		isModified = modified;		
	}
	
	public boolean isModified () {
		return isModified;
	}
	
	public void clearModified () {
		isModified = false;
	}
}
