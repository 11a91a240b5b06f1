/*
 * Eclipse UI plugin that records its own instance for static access and names the preference keys
 * that G11nInfoUtil reads from its store.
 */
package com.ibm.workplace.g11n.utils;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Plugin class holding the shared instance and the g11n preference keys.
 */

public class G11nUtilsPlugin extends AbstractUIPlugin {

    //The shared instance;
    private static G11nUtilsPlugin plugin;

    public static final String LOCALE = "LOCALE";

    public static final String LANGUAGE = "LANGUAGE";

    public static final String TIMEZONE = "TIMEZONE";

    public static final String CALENDAR = "CALENDAR";

    public static final String FIRST_DAY_OF_WEEK = "FIRST_DAY_OF_WEEK";

    public static final String FIRST_WORK_DAY_OF_WEEK = "FIRST_WORK_DAY_OF_WEEK";

    public G11nUtilsPlugin() {
        super();
        // getDefault returns null until the platform has constructed this plugin.
        plugin = this;
    }

    public static G11nUtilsPlugin getDefault() {
        return plugin;
    }

    /**
     * Exposes the inherited store publicly so G11nInfoUtil can read the keys above.
     */
    public IPreferenceStore getPreferenceStore() {
        return super.getPreferenceStore();
    }

    protected void initializeDefaultPreferences(IPreferenceStore store) {
        super.initializeDefaultPreferences(store);
    }
}
