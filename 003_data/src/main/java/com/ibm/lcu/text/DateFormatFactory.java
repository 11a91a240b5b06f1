package com.ibm.lcu.text;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;

import java.util.Locale;

/**
 * Creates date and time formats from LCU pattern and style codes.
 * Date pattern codes: 0 YMDW, 1 YMD, 2 YM, 3 Y, 4 MDW, 5 MD, 6 M, 7 DW, 8 D, 9 W, -1 the locale's
 * default pattern of the style. Style codes: 0 FULL, 1 LONG, 2 MEDIUM, 3 SHORT, 4 VSHORT.
 * There is one time pattern, so any time pattern code gives the locale's time of the style.
 * Every format returned is an ICU SimpleDateFormat working in the given calendar.
 */
public class DateFormatFactory {

    /**
     * Indexed by date pattern code 0 to 9. Code -1 is handled before any lookup.
     */
    private static final String[] PATTERN_FIELDS = {"YMDW", "YMD", "YM", "Y", "MDW", "MD", "M", "DW", "D", "W"};

    // skeleton fields by style code FULL, LONG, MEDIUM, SHORT, VSHORT
    private static final String[] YEAR = {"y", "y", "y", "y", "yy"};
    /**
     * These arrays are indexed by style code 0 to 4. For example, YMD in MEDIUM gives "yMMMd".
     */
    private static final String[] MONTH = {"MMMM", "MMMM", "MMM", "M", "M"};
    /**
     * A month on its own keeps a name even in SHORT, where combined patterns use the number.
     * VSHORT uses the narrow name.
     */
    private static final String[] MONTH_NAME = {"MMMM", "MMMM", "MMM", "MMM", "MMMMM"};
    private static final String[] DAY_OF_WEEK = {"EEEE", "EEEE", "EEE", "EEE", "EEEEE"};
    /**
     * "j" picks the locale's own 12- or 24-hour clock. FULL also adds the long zone name.
     */
    private static final String[] TIME = {"jmmsszzzz", "jmmssz", "jmmss", "jmm", "jmm"};

    public static DateFormat getDateTimeInstance(Calendar cal, int datePattern, int dateStyle,
            int timePattern, int timeStyle, Locale locale) {
        if (datePattern == -1) {
            // Code -1 uses ICU's fixed styles. VSHORT goes through icuStyle because ICU has no
            // such style.
            return withSymbols(DateFormat.getDateTimeInstance(cal, icuStyle(dateStyle), icuStyle(timeStyle), locale), cal, locale);
        }
        // The date and time fields form one skeleton, for example MD in SHORT plus SHORT gives
        // "Mdjmm".
        return getInstance(cal, getSkeleton(datePattern, dateStyle) + TIME[timeStyle], locale);
    }

    public static DateFormat getDateInstance(Calendar cal, int datePattern, int dateStyle, Locale locale) {
        if (datePattern == -1) {
            return withSymbols(DateFormat.getDateInstance(cal, icuStyle(dateStyle), locale), cal, locale);
        }
        return getInstance(cal, getSkeleton(datePattern, dateStyle), locale);
    }

    public static DateFormat getTimeInstance(Calendar cal, int timePattern, int timeStyle, Locale locale) {
        return withSymbols(DateFormat.getTimeInstance(cal, icuStyle(timeStyle), locale), cal, locale);
    }

    /** The ICU skeleton of a date pattern code in a style, such as "yMMMd" for YMD in MEDIUM. */
    static String getSkeleton(int datePattern, int style) {
        // Only codes 0 to 9 are valid here; -1 or anything out of range throws.
        String fields = PATTERN_FIELDS[datePattern];
        StringBuffer skeleton = new StringBuffer();
        if (fields.indexOf('Y') >= 0) {
            skeleton.append(YEAR[style]);
        }
        if (fields.indexOf('M') >= 0) {
            // The name array applies only to pattern M alone.
            skeleton.append(fields.equals("M") ? MONTH_NAME[style] : MONTH[style]);
        }
        if (fields.indexOf('D') >= 0) {
            // The day of the month is numeric in every style.
            skeleton.append("d");
        }
        if (fields.indexOf('W') >= 0) {
            skeleton.append(DAY_OF_WEEK[style]);
        }
        return skeleton.toString();
    }

    /** The locale with the calendar's type, so patterns and names follow that calendar. */
    static ULocale calendarLocale(Calendar cal, Locale locale) {
        // For example, en_US with a Japanese calendar becomes en_US@calendar=japanese.
        return ULocale.forLocale(locale).setKeywordValue("calendar", cal.getType());
    }

    private static DateFormat getInstance(Calendar cal, String skeleton, Locale locale) {
        // The skeleton lists the fields, and ICU picks the locale's order and punctuation.
        return withSymbols(DateFormat.getInstanceForSkeleton(cal, skeleton, calendarLocale(cal, locale)), cal, locale);
    }

    /**
     * Installs this package's symbols, whose month arrays always have at least 13 entries. The
     * cast needs every ICU result to be a SimpleDateFormat.
     */
    private static DateFormat withSymbols(DateFormat df, Calendar cal, Locale locale) {
        ((SimpleDateFormat) df).setDateFormatSymbols(new DateFormatSymbols(cal, locale));
        return df;
    }

    // ICU has no very short style: VSHORT formats as SHORT
    private static int icuStyle(int style) {
        // Styles 0 to 3 already equal ICU's FULL to SHORT constants.
        return style == 4 ? DateFormat.SHORT : style;
    }
}
