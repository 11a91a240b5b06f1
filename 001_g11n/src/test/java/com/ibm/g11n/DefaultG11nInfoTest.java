/*
 * JUnit checks of DefaultG11nInfo built with a locale and the Europe/Paris zone. The tests cover
 * exact strings for date, time and range formats at one fixed instant, day and month names, clock
 * and week rules, the measurement system, bidi and currency. They also check which zone is chosen
 * when none is passed and the JVM default zone has an unknown ID. That last test changes the
 * process-wide default zone and restores it in a finally block.
 */
package com.ibm.g11n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.DateInterval;

import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

/** G1: locale and format information of DefaultG11nInfo. */
public class DefaultG11nInfoTest {

    private static final Date DATE = new Date(1700000000000L); // 2023-11-14 23:13:20 in Paris

    /**
     * Each call builds a new info in Paris time, so the expected strings depend on that zone's
     * offset rather than on the machine's zone.
     */
    private static G11nInfo info(String language, String country) {
        return new DefaultG11nInfo(new Locale(language, country), TimeZone.getTimeZone("Europe/Paris"));
    }

    @Test
    public void formatsDatesTimesAndRangesByPatternAndStyle() {
        G11nInfo de = info("de", "DE");
        assertEquals("Dienstag, 14. November 2023",
                de.getDateFormat(G11nInfo.DatePattern.YMDW, G11nInfo.FormatStyle.FULL, null, null).format(DATE));
        // SHORT date with SHORT time joins both parts; German gives a two-digit year and a 24-hour
        // time.
        assertEquals("14.11.23, 23:13", de.getDateFormat(G11nInfo.DatePattern.DEFAULT, G11nInfo.FormatStyle.SHORT,
                G11nInfo.TimePattern.DEFAULT, G11nInfo.FormatStyle.SHORT).format(DATE));
        G11nInfo us = info("en", "US");
        assertEquals("November 2023", us.getDateFormat(G11nInfo.DatePattern.YM, G11nInfo.FormatStyle.LONG, null, null).format(DATE));
        // Null date pattern and style leave only the time; the expected strings use the exact
        // Unicode spacing characters ICU puts before PM and around the range dash.
        assertEquals("11:13\u202FPM", us.getDateFormat(null, null, G11nInfo.TimePattern.DEFAULT, G11nInfo.FormatStyle.SHORT).format(DATE));
        assertEquals("Nov 14\u2009\u2013\u200919", us.getDateRangeFormat(G11nInfo.DatePattern.MD, G11nInfo.FormatStyle.MEDIUM)
                .format(new DateInterval(DATE.getTime(), DATE.getTime() + 5 * 86400000L)));
    }

    @Test
    public void namesClockAndWeek() {
        G11nInfo us = info("en", "US");
        assertEquals("Sunday", us.getDayName(1, G11nInfo.FormatStyle.LONG));
        assertEquals("Sat", us.getDayName(7, G11nInfo.FormatStyle.SHORT));
        assertEquals("December", us.getMonthName(11, G11nInfo.FormatStyle.LONG));
        // Month index 12 is the thirteenth slot; in a twelve-month calendar it is expected to give
        // an empty name, not an exception, for MEDIUM and SHORT alike.
        assertEquals("", us.getMonthName(12, G11nInfo.FormatStyle.MEDIUM));
        assertEquals("", us.getMonthName(12, G11nInfo.FormatStyle.SHORT));
        assertEquals("PM", us.getPm());
        assertFalse(us.isClock24Hour());
        assertTrue(info("de", "DE").isClock24Hour());
        assertEquals(Calendar.MONDAY, us.getFirstWorkDayOfWeek());
        // The two locales give different first work days, so the value is not a constant.
        assertEquals(Calendar.SUNDAY, info("ar", "EG").getFirstWorkDayOfWeek());
        // getGregorianCalendar must give a calendar of type "gregorian" even for fa_IR.
        assertEquals("gregorian", info("fa", "IR").getGregorianCalendar().getType());
        assertEquals(G11nInfo.MEASUREMENT_SYSTEM_US, us.getMeasurementsystem());
        assertEquals(G11nInfo.MEASUREMENT_SYSTEM_SI, info("en", "GB").getMeasurementsystem());
        assertTrue(info("he", "IL").isBiDi());
        // A locale with an empty country still yields a currency; EUR is expected for plain
        // French.
        assertEquals("EUR", info("fr", "").getCurrency().getCurrencyCode());
    }

    @Test
    public void defaultZoneWithUnknownIdGetsZoneOfSameRulesOrGmtOffsetId() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // An unrecognised ID with a raw offset of -19,800,000 ms (19,800,000 / 3,600,000 = 5.5
            // hours) is expected to come back as the custom ID "GMT-0530".
            TimeZone.setDefault(new SimpleTimeZone(-19800000, "Unknown/Zone"));
            assertEquals("GMT-0530", new DefaultG11nInfo(Locale.US).getTimeZone().getID());
            // A copy of the New York rules is given an unknown ID; the test then requires only
            // that the chosen zone has the same rules, not any particular ID.
            TimeZone eastern = (TimeZone) TimeZone.getTimeZone("America/New_York").clone();
            eastern.setID("Eastern");
            TimeZone.setDefault(eastern);
            String id = new DefaultG11nInfo(Locale.US).getTimeZone().getID();
            assertTrue(id, TimeZone.getTimeZone(id).hasSameRules(eastern));
        } finally {
            // Restoring the saved default keeps the changed zone from affecting tests that run
            // later in the same JVM.
            TimeZone.setDefault(saved);
        }
    }
}
