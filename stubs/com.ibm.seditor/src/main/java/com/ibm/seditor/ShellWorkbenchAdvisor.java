/*
 * Stand-in for the host shell's workbench advisor: the shell window with its File and Window
 * menus, and the preload the host starts with the workbench.
 */
package com.ibm.seditor;

import java.security.Security;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import com.ibm.superodc.SuperODCStartService;

public class ShellWorkbenchAdvisor extends WorkbenchAdvisor {

	public static final String PERSPECTIVE_ID = "com.ibm.seditor.baseshell.seditorperspective"; //$NON-NLS-1$

	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

	public void postStartup() {
		Security.addProvider(new IBMJCEProvider());
		new SuperODCStartService();
		ShellRecovery.start();
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer abc) {
				return new ShellActionBarAdvisor(abc);
			}

			public void preWindowOpen() {
				getWindowConfigurer().setInitialSize(new Point(1000, 750));
				getWindowConfigurer().setTitle("Documents"); //$NON-NLS-1$
			}
		};
	}

	static class ShellActionBarAdvisor extends ActionBarAdvisor {

		ShellActionBarAdvisor(IActionBarConfigurer configurer) {
			super(configurer);
		}

		protected void makeActions(IWorkbenchWindow window) {
			register(ActionFactory.PREFERENCES.create(window));
		}

		protected void fillMenuBar(IMenuManager menuBar) {
			MenuManager file = new MenuManager("&File", "file"); //$NON-NLS-1$ //$NON-NLS-2$
			MenuManager windowMenu = new MenuManager("&Window", "window"); //$NON-NLS-1$ //$NON-NLS-2$
			FileActions.fill(file, getActionBarConfigurer().getWindowConfigurer().getWindow());
			windowMenu.add(getAction(ActionFactory.PREFERENCES.getId()));
			menuBar.add(file);
			menuBar.add(windowMenu);
		}
	}
}
