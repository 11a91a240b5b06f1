/*
 * Stand-in for the host's spell checker plug-in (bundle com.ibm.rcp.rte.spellchecker), which is
 * not available. Only what the document control calls: the running plug-in instance, whose
 * bundle hosts the dictionary fragments (com.ibm.rcp.rte.spellchecker.dic.<locale>).
 */
package com.ibm.rcp.rte.spellchecker;

import org.eclipse.core.runtime.Plugin;

public class SpellcheckerPlugin extends Plugin {
	private static SpellcheckerPlugin plugin;

	public SpellcheckerPlugin() {
		plugin = this;
	}

	/** The plug-in instance the framework started. */
	public static SpellcheckerPlugin getDefault() {
		return plugin;
	}
}
