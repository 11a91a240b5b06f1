package com.ibm.workplace.g11n.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.g11n.G11nInfo;
import com.ibm.icu.util.BuddhistCalendar;
import com.ibm.icu.util.Calendar;

import java.util.Locale;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Test;

/**
 * G3 outside the workbench: G11nInfoUtil reads every key from the plug-in's preference store,
 * here a JFace PreferenceStore handed out by the plug-in instance.
 */
public class G11nInfoUtilTest {

    @Test
    public void infoFromThePluginPreferenceStore() {
        final PreferenceStore store = new PreferenceStore();
        store.setValue(G11nUtilsPlugin.LANGUAGE, "fr;q=0.3,it");
        store.setValue(G11nUtilsPlugin.LOCALE, "de_CH");
        store.setValue(G11nUtilsPlugin.TIMEZONE, "Europe/Zurich");
        store.setValue(G11nUtilsPlugin.CALENDAR, "Buddhist");
        store.setValue(G11nUtilsPlugin.FIRST_DAY_OF_WEEK, "7");
        store.setValue(G11nUtilsPlugin.FIRST_WORK_DAY_OF_WEEK, "3");
        new G11nUtilsPlugin() {
            public IPreferenceStore getPreferenceStore() {
                return store;
            }
        };

        G11nInfo info = G11nInfoUtil.getG11nInfo();
        assertArrayEquals(new Locale[] {Locale.ITALIAN, Locale.FRENCH}, info.getLanguages());
        assertEquals(new Locale("de", "CH"), info.getLocale());
        assertEquals("Europe/Zurich", info.getTimeZone().getID());
        assertTrue(info.getCalendar() instanceof BuddhistCalendar);
        assertEquals(Calendar.SATURDAY, info.getFirstDayOfWeek());
        assertEquals(Calendar.TUESDAY, info.getFirstWorkDayOfWeek());
    }
}
