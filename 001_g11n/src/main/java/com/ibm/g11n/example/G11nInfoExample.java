/*
 * Command-line demonstration that, for each locale name in the arguments or a built-in list of
 * four, builds a DefaultG11nInfo in the Europe/Paris zone. It prints the locale's charset,
 * measurement system, bidi and clock flags, day, month and am/pm names. It then formats one fixed
 * instant as a full date, a short date and time, a five-day range, three number styles and a date
 * in the Japanese calendar. Each locale is handled on its own; the loop passes share only the
 * instant.
 */
package com.ibm.g11n.example;

import com.ibm.g11n.CharsetMap;
import com.ibm.g11n.DefaultG11nInfo;
import com.ibm.g11n.G11nInfo;
import com.ibm.g11n.WmmCalendarType;
import com.ibm.g11n.WmmG11nUserPreferences;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.DateInterval;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Example: prints the globalization information of each locale given (default en_US de_DE ja_JP
 * ar_EG), in the time zone Europe/Paris, for a fixed date.
 */
public class G11nInfoExample {

    public static void main(String[] args) {
        // With no arguments, four built-in locale names are used; assigning them to args lets the
        // same loop serve both cases.
        if (args.length == 0) {
            args = new String[] {"en_US", "de_DE", "ja_JP", "ar_EG"};
        }
        Date date = new Date(1700000000000L); // 2023-11-14 22:13:20 GMT
        for (int i = 0; i < args.length; i++) {
            // getLocaleFromString accepts both "_" and "-" separators, as the tests show, and
            // gives null for an empty string.
            Locale locale = WmmG11nUserPreferences.getLocaleFromString(args[i]);
            G11nInfo info = new DefaultG11nInfo(locale, TimeZone.getTimeZone("Europe/Paris"));
            System.out.println("== " + locale + "  charset " + CharsetMap.getCharset(locale)
                    + ", measurement " + info.getMeasurementsystem() + ", bidi " + info.isBiDi()
                    + ", 24-hour clock " + info.isClock24Hour());
            // Day names are looked up by the Calendar day number that getFirstDayOfWeek returns (1
            // gives Sunday in the tests), and month index 0 is the first month of the year.
            System.out.println("first day of week " + info.getDayName(info.getFirstDayOfWeek(), G11nInfo.FormatStyle.LONG)
                    + ", first work day " + info.getDayName(info.getFirstWorkDayOfWeek(), G11nInfo.FormatStyle.LONG)
                    + ", months " + info.getMonthName(0, G11nInfo.FormatStyle.LONG) + "/" + info.getMonthName(0, G11nInfo.FormatStyle.SHORT)
                    + ", " + info.getAm() + "/" + info.getPm());
            // Null time pattern and style give a date-only format; the tests show the reverse,
            // null date parts, giving time only.
            System.out.println("full date:   " + info.getDateFormat(G11nInfo.DatePattern.YMDW, G11nInfo.FormatStyle.FULL, null, null).format(date));
            System.out.println("date, time:  " + info.getDateFormat(G11nInfo.DatePattern.DEFAULT, G11nInfo.FormatStyle.SHORT,
                    G11nInfo.TimePattern.DEFAULT, G11nInfo.FormatStyle.SHORT).format(date));
            // The interval ends five days (5 × 86,400,000 ms) after the instant; with the MD
            // pattern and both ends in one month, the month is written once, as in the test's
            // expected "Nov 14 – 19".
            System.out.println("date range:  " + info.getDateRangeFormat(G11nInfo.DatePattern.MD, G11nInfo.FormatStyle.MEDIUM)
                    .format(new DateInterval(date.getTime(), date.getTime() + 5 * 86400000L)));
            // Three styles on sample values: null, CURRENCY on 1234.5, and PERCENT on 0.25.
            System.out.println("numbers:     " + info.getNumberFormat(null).format(1234567.891) + "  "
                    + info.getNumberFormat(G11nInfo.NumberFormatStyle.CURRENCY).format(1234.5) + "  "
                    + info.getNumberFormat(G11nInfo.NumberFormatStyle.PERCENT).format(0.25));
            // The Japanese-calendar date is built outside G11nInfo: WmmCalendarType makes the
            // calendar with an ICU time zone rather than a java.util one, and ICU's DateFormat
            // renders it in the locale, so the era and year follow that calendar.
            Calendar japanese = WmmCalendarType.getCalendarInstance(WmmCalendarType.JAPANESE,
                    com.ibm.icu.util.TimeZone.getTimeZone("Europe/Paris"), locale);
            DateFormat jf = DateFormat.getDateInstance(japanese, DateFormat.LONG, locale);
            System.out.println("Japanese calendar: " + jf.format(date));
        }
    }
}
