package com.ibm.lcu.text;

import com.ibm.icu.util.Calendar;

import java.util.Locale;

/**
 * Date format symbols of a calendar in a locale. The month name arrays always hold at least 13
 * entries, indexed 0 to 12; in calendars with twelve months the thirteenth is empty.
 */
public class DateFormatSymbols extends com.ibm.icu.text.DateFormatSymbols {

    static final long serialVersionUID = 1L;

    public DateFormatSymbols(Calendar cal, Locale locale) {
        // The calendar decides how many months there are.
        super(cal, locale);
    }

    public String[] getMonths() {
        return withThirteenthMonth(super.getMonths());
    }

    public String[] getShortMonths() {
        return withThirteenthMonth(super.getShortMonths());
    }

    private static String[] withThirteenthMonth(String[] months) {
        // Arrays that already reach index 12 are returned unchanged.
        if (months.length >= 13) {
            return months;
        }
        // Twelve names are copied and index 12 is set to "", so month 12 can be read without a
        // bounds check.
        String[] all = new String[13];
        System.arraycopy(months, 0, all, 0, months.length);
        for (int i = months.length; i < all.length; i++) {
            all[i] = "";
        }
        return all;
    }
}
