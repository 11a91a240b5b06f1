/*
 * Stand-in for the host shell's perspective, com.ibm.seditor.baseshell.seditorperspective.
 */
package com.ibm.seditor;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class ShellPerspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		layout.addStandaloneView(DocumentView.ID, false, IPageLayout.TOP, 0.95f, layout.getEditorArea());
	}
}
