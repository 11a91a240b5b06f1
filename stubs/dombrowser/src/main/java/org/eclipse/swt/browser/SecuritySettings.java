/*
 * Stand-in for the IE DOM browser's security settings (org.eclipse.swt.browser.SecuritySettings),
 * applied to the WebKit settings of the DOMBrowser stand-in.
 */
package org.eclipse.swt.browser;

public class SecuritySettings {

	private final DOMBrowser browser;

	SecuritySettings(DOMBrowser browser) {
		this.browser = browser;
	}

	/** Whether the page's own scripts run (the browser's DOM access does not depend on it). */
	public void setAllowScript(boolean allow) {
		browser.setWebKitSetting("enable-javascript-markup", allow);
	}

	/** Whether the page's scripts may open windows by themselves. */
	public void setEnablePopups(boolean enable) {
		browser.setWebKitSetting("javascript-can-open-windows-automatically", enable);
	}

	/** WebKitGTK 4.1 runs no plug-ins at all, so there is nothing to switch. */
	public void setAllowPlugins(boolean allow) {
	}
}
