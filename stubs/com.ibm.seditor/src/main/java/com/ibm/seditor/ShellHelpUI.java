/*
 * Stand-in for the host's help system UI (org.eclipse.ui.helpSupport): shows a help resource,
 * "/<bundle id>/<path>", from the bundle's files in a help window with a browser.
 */
package com.ibm.seditor;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.help.IContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.AbstractHelpUI;

public class ShellHelpUI extends AbstractHelpUI {

	private Shell shell;
	private Browser browser;

	/**
	 * Empty in this stub; Eclipse's help UI opens the help contents.
	 */
	public void displayHelp() {
	}

	public void displayContext(IContext context, int x, int y) {
	}

	public boolean isContextHelpDisplayed() {
		return false;
	}

	public void displayHelpResource(String href) {
		int slash = href.indexOf('/', 1);
		try {
			URL page = FileLocator.toFileURL(Platform.getBundle(href.substring(1, slash)).getEntry(href.substring(slash + 1)));
			if (shell == null || shell.isDisposed()) {
				shell = new Shell(Display.getDefault());
				shell.setText("Help"); //$NON-NLS-1$
				shell.setLayout(new FillLayout());
				shell.setSize(700, 500);
				browser = new Browser(shell, SWT.NONE);
			}
			browser.setUrl(page.toString());
			shell.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
