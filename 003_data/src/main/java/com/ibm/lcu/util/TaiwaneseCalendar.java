package com.ibm.lcu.util;

import com.ibm.icu.util.TaiwanCalendar;
import com.ibm.icu.util.TimeZone;

import java.util.Locale;

/**
 * The Taiwanese (Minguo) calendar: Gregorian months and days, years counted from 1912.
 */
public class TaiwaneseCalendar extends TaiwanCalendar {

    static final long serialVersionUID = 1L;

    public TaiwaneseCalendar(TimeZone zone, Locale locale) {
        // The year is the Gregorian year minus 1911, so 2023 is year 112.
        super(zone, locale);
    }
}
