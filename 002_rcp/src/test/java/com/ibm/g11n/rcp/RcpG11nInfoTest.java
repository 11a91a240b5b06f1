/*
 * JUnit check that RcpG11nInfo derives its languages, locale, zone, calendar and week settings
 * from a WmmG11nUserPreferences object, first with a weighted language list and then with only a
 * locale set.
 */
package com.ibm.g11n.rcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.g11n.WmmG11nUserPreferences;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.JapaneseCalendar;

import java.util.Locale;

import org.junit.Test;

/** G2: globalization information from the user's preferences. */
public class RcpG11nInfoTest {

    @Test
    public void weightedLanguagesAndPreferences() {
        WmmG11nUserPreferences prefs = new WmmG11nUserPreferences();
        prefs.setLanguage("en;q=0.5, fr-CA;q=0.8,de");
        prefs.setTimeZone("Asia/Tokyo");
        prefs.setCalendar(com.ibm.g11n.WmmCalendarType.JAPANESE);
        prefs.setFirstDayOfWeek(Integer.valueOf(0));
        prefs.setFirstWorkDayOfWeek(Integer.valueOf(Calendar.SUNDAY));
        RcpG11nInfo info = new RcpG11nInfo(prefs);

        // Languages are ordered by q weight, highest first: de has no q and comes first, then
        // fr-CA at 0.8, then en at 0.5.
        assertArrayEquals(new Locale[] {Locale.GERMAN, Locale.CANADA_FRENCH, Locale.ENGLISH}, info.getLanguages());
        // The locale is the top language with a country added, so de gives de_DE.
        assertEquals(Locale.GERMANY, info.getLocale());
        assertEquals("Asia/Tokyo", info.getTimeZone().getID());
        assertTrue(info.getCalendar() instanceof JapaneseCalendar);
        // A first day of 0 lies outside Calendar's 1 to 7, and Monday is expected instead.
        assertEquals(Calendar.MONDAY, info.getFirstDayOfWeek());
        assertEquals(Calendar.SUNDAY, info.getFirstWorkDayOfWeek());

        prefs = new WmmG11nUserPreferences();
        prefs.setLocale("ja_JP");
        info = new RcpG11nInfo(prefs);
        assertEquals(Locale.JAPAN, info.getLocale());
        // With only a locale set, the language list holds just the JVM default locale.
        assertArrayEquals(new Locale[] {Locale.getDefault()}, info.getLanguages());
        prefs.setLocale("pt-BR");
        assertEquals(new Locale("pt", "BR"), new RcpG11nInfo(prefs).getLocale());
    }
}
