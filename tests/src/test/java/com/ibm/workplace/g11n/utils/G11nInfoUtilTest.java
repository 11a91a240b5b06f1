/*
 * Runs inside the workbench through InRuntime and checks that G11nInfoUtil builds its G11nInfo
 * from values placed in the plug-in's preference store.
 */
package com.ibm.workplace.g11n.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.g11n.G11nInfo;
import com.ibm.icu.util.BuddhistCalendar;
import com.ibm.icu.util.Calendar;

import java.util.Locale;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.superodc.tests.harness.InRuntime;

/**
 * G3 in the workbench: G11nInfoUtil reads every key from the plug-in's own preference store.
 */
@RunWith(InRuntime.class)
public class G11nInfoUtilTest {

    @Test
    public void infoFromThePluginPreferenceStore() {
        IPreferenceStore store = G11nUtilsPlugin.getDefault().getPreferenceStore();
        // Italian has no weight and French has 0.3, yet the expected array puts Italian first, so
        // languages come in descending weight and not in written order.
        store.setValue(G11nUtilsPlugin.LANGUAGE, "fr;q=0.3,it");
        store.setValue(G11nUtilsPlugin.LOCALE, "de_CH");
        store.setValue(G11nUtilsPlugin.TIMEZONE, "Europe/Zurich");
        // The calendar name must yield a BuddhistCalendar instance.
        store.setValue(G11nUtilsPlugin.CALENDAR, "Buddhist");
        // Days are stored as Calendar numbers: 7 is Calendar.SATURDAY and 3 is Calendar.TUESDAY.
        store.setValue(G11nUtilsPlugin.FIRST_DAY_OF_WEEK, "7");
        store.setValue(G11nUtilsPlugin.FIRST_WORK_DAY_OF_WEEK, "3");

        G11nInfo info = G11nInfoUtil.getG11nInfo();
        assertArrayEquals(new Locale[] {Locale.ITALIAN, Locale.FRENCH}, info.getLanguages());
        assertEquals(new Locale("de", "CH"), info.getLocale());
        assertEquals("Europe/Zurich", info.getTimeZone().getID());
        assertTrue(info.getCalendar() instanceof BuddhistCalendar);
        assertEquals(Calendar.SATURDAY, info.getFirstDayOfWeek());
        assertEquals(Calendar.TUESDAY, info.getFirstWorkDayOfWeek());
    }
}
