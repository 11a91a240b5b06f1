package com.ibm.lcu.text;

import com.ibm.icu.text.DateIntervalFormat;
import com.ibm.icu.text.UFormat;
import com.ibm.icu.util.Calendar;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Formats a range of dates (a com.ibm.icu.util.DateInterval), such as "Jan 10 - 20, 2007", with
 * an LCU date pattern code (1 YMD, 2 YM, 3 Y, 5 MD) and style code (0 FULL to 4 VSHORT) in the
 * given calendar and its time zone.
 */
public class DateRangeFormat extends UFormat {

    static final long serialVersionUID = 1L;

    private final DateIntervalFormat format;

    public DateRangeFormat(Calendar cal, int datePattern, int dateStyle, Locale locale) {
        // This uses the same skeleton as a single date of the same code and style. The locale
        // carries the calendar type.
        format = DateIntervalFormat.getInstance(DateFormatFactory.getSkeleton(datePattern, dateStyle),
                DateFormatFactory.calendarLocale(cal, locale));
        // Without this the formatter keeps the default zone, not the calendar's.
        format.setTimeZone(cal.getTimeZone());
    }

    public StringBuffer format(Object range, StringBuffer toAppendTo, FieldPosition pos) {
        // The range must be a DateInterval.
        return format.format(range, toAppendTo, pos);
    }

    public Object parseObject(String source, ParsePosition pos) {
        return format.parseObject(source, pos);
    }
}
