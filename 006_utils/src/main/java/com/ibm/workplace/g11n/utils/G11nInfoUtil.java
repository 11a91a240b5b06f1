/*
 * Builds one G11nInfo at class initialization from the string values in the plugin's preference
 * store and hands that same instance to every caller. Each preference is copied only when it is
 * non-empty, so blank entries leave the WmmG11nUserPreferences value untouched.
 */
package com.ibm.workplace.g11n.utils;

import com.ibm.g11n.G11nInfo;
import com.ibm.g11n.WmmG11nUserPreferences;
import com.ibm.g11n.rcp.RcpG11nInfo;

import org.eclipse.jface.preference.IPreferenceStore;

public class G11nInfoUtil {

    /**
     * Built once when the class loads, so preference changes made later are not seen; the plugin
     * must already be constructed by then.
     */
    private static final G11nInfo g11nInfo = getG11nInfoInstance();

    /**
     * Returns the G11nInfo built from the plugin's preference store.
     * 
     * @return The G11nInfo instance
     */
    public static G11nInfo getG11nInfo() {
        return g11nInfo;
    }

    private static G11nInfo getG11nInfoInstance() {

        String value = null;

        WmmG11nUserPreferences g11nPreferences = new WmmG11nUserPreferences();

        IPreferenceStore store = G11nUtilsPlugin.getDefault().getPreferenceStore();

        value = store.getString(G11nUtilsPlugin.LANGUAGE);
        if (value != null && value.length() != 0) {
            g11nPreferences.setLanguage(value);
        }

        value = store.getString(G11nUtilsPlugin.LOCALE);
        if (value != null && value.length() != 0) {
            g11nPreferences.setLocale(value);
        }

        value = store.getString(G11nUtilsPlugin.TIMEZONE);
        if (value != null && value.length() != 0) {
            g11nPreferences.setTimeZone(value);
        }

        value = store.getString(G11nUtilsPlugin.CALENDAR);
        if (value != null && value.length() != 0) {
            g11nPreferences.setCalendar(value);
        }

        value = store.getString(G11nUtilsPlugin.FIRST_DAY_OF_WEEK);
        if (value != null && value.length() != 0) {
            // new Integer parses the text as a decimal int; non-numeric text throws
            // NumberFormatException, which would fail class initialization.
            g11nPreferences.setFirstDayOfWeek(new Integer(value));
        }

        value = store.getString(G11nUtilsPlugin.FIRST_WORK_DAY_OF_WEEK);
        if (value != null && value.length() != 0) {
            g11nPreferences.setFirstWorkDayOfWeek(new Integer(value));
        }

        return new RcpG11nInfo(g11nPreferences);

    }

}
