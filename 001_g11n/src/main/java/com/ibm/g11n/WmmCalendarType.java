package com.ibm.g11n;

import com.ibm.icu.util.BuddhistCalendar;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.HebrewCalendar;
import com.ibm.icu.util.IslamicCalendar;
import com.ibm.icu.util.JapaneseCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.lcu.util.TaiwaneseCalendar;

import java.util.Locale;

/**
 * Internal helper class, defines a set of calendar types, and provides utility methods for getting calendar instances.
 *
 */

public class WmmCalendarType {
    /**
     * Definition for Gregorian calendar type
     */
    public static final String GREGORIAN = "Gregorian";

    /**
     * Definition for Japanese calendar type
     */
    public static final String JAPANESE = "Japanese";

    /**
     * Defintion for Taiwan calendar type
     */
    public static final String TAIWAN = "Taiwan";

    /**
     * Definition for Buddhist calendar type
     */
    public static final String BUDDHIST = "Buddhist";

    /**
     * Definition for Hebrew calendar type
     */
    public static final String HEBREW = "Hebrew";

    /**
     * Definition for Islamic Civil calendar type
     */
    public static final String ISLAMIC_CIVIL = "Islamic_civil";

    /**
     * Definition for Islamic Religious calendar type
     */
    public static final String ISLAMIC_RELIGIOUS = "Islamic_religious";

    /**
     * Definition for Chinese calendar type
     */
    public static final String CHINESE = "Chinese";

    /**
     * Get a {@link Calendar} instance for given calendar type,
     * time zone and locale.
     *
     * @param calendarType String object representing the calendar type.
     * @param zone TimeZone object representing the time zone.
     * @param locale Locale object representing the locale.
     *
     * @return a Calendar instances for given calendar type.
     */
    public static Calendar getCalendarInstance(String calendarType,
                                               TimeZone zone, Locale locale) {
        // Matching ignores case, so "gregorian" and "GREGORIAN" both select Gregorian.
        // calendarType must not be null, or equalsIgnoreCase throws NullPointerException.
        Calendar calendar = null;
        if(calendarType.equalsIgnoreCase(GREGORIAN)) {
            calendar = new GregorianCalendar(zone, locale);
        } else if(calendarType.equalsIgnoreCase(JAPANESE)) {
            calendar = new JapaneseCalendar(zone, locale);
        } else if(calendarType.equalsIgnoreCase(TAIWAN)) {
            calendar = new TaiwaneseCalendar(zone, locale);
        } else if(calendarType.equalsIgnoreCase(BUDDHIST)) {
            calendar = new BuddhistCalendar(zone, locale);
        } else if(calendarType.equalsIgnoreCase(HEBREW)) {
            calendar = new HebrewCalendar(zone, locale);
        } else if(calendarType.equalsIgnoreCase(ISLAMIC_CIVIL)) {
            IslamicCalendar islamic = new IslamicCalendar(zone, locale);
            // Civil variant: with civil set to true, ICU uses the fixed arithmetic Islamic
            // calendar.
            islamic.setCivil(true);
            calendar = islamic;
        } else if(calendarType.equalsIgnoreCase(ISLAMIC_RELIGIOUS)) {
            IslamicCalendar islamic = new IslamicCalendar(zone, locale);
            // Religious variant: with civil set to false, ICU works out months from astronomical
            // moon positions, so dates can differ from the civil type.
            islamic.setCivil(false);
            calendar = islamic;
        } else if(calendarType.equalsIgnoreCase(CHINESE)) {
            calendar = new ChineseCalendar(zone, locale);
        } else {
            // default to Gregorian Calendar
            calendar = new GregorianCalendar(zone, locale);
        }
        // Never null: every branch, including the one for unknown or empty type names, builds a
        // calendar with the given zone and locale.
        return calendar;
    }
}
