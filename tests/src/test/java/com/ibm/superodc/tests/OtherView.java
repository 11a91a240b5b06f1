package com.ibm.superodc.tests;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

/** A part beside the shell's document view, for tests that move the activation away from it. */
public class OtherView extends ViewPart {

	public static final String ID = "com.ibm.superodc.tests.OtherView"; //$NON-NLS-1$

	private Label label;

	public void createPartControl(Composite parent) {
		label = new Label(parent, SWT.NONE);
	}

	/**
	 * setFocus hands focus to the label, so showing this part moves activation away from the
	 * document view.
	 */
	public void setFocus() {
		label.setFocus();
	}
}
