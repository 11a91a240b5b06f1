/*
 * Supplies a client's globalization settings (locale, ranked languages, time zone, calendar, first
 * day and first work day of the week, right-to-left flag) from a user-preferences object, falling
 * back to superclass or JVM defaults when a preference is empty. Each value is resolved on first
 * request and cached in a field, some of them inherited. The constructor parses the language list
 * before resolving the locale, because the locale fallback reads the first language. Right-to-left
 * mode is decided once per class load from the platform command line.
 */
package com.ibm.g11n.rcp;

import com.ibm.g11n.DefaultG11nInfo;
import com.ibm.g11n.WmmCalendarType;
import com.ibm.g11n.WmmG11nUserPreferences;
import com.ibm.icu.util.Calendar;
import com.ibm.lcu.util.LocaleUtil;

import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import org.eclipse.core.runtime.Platform;

public class RcpG11nInfo extends DefaultG11nInfo {
    private WmmG11nUserPreferences _g11nPref;
    private Calendar _calendar;
    private Integer _firstDayOfWeek;
    private Integer _firstWorkDayOfWeek;
    private Locale[] _languages;

    // set when the command line contains "-dir rtl"
    private static boolean isRTL = false;
    static {
        // Only "-dir" directly followed by "rtl", in any case, sets the flag; a "-dir" that is the
        // last argument is ignored.
        String[] cmdArgs = Platform.getCommandLineArgs();
        for (int i = 0; i < cmdArgs.length; i++) {
            if ("-dir".equalsIgnoreCase(cmdArgs[i])) {
                if (i + 1 < cmdArgs.length
                    && "rtl".equalsIgnoreCase(cmdArgs[i + 1])) {
                    isRTL = true;
                    break;
                }
            }
        }
    }

    public RcpG11nInfo(WmmG11nUserPreferences g11nPref) {
        super();
        _g11nPref = g11nPref;
        // Languages must be set before getLocale runs, since the fallback locale comes from
        // getLanguage, which reads _languages[0].
        if (_languages == null) {
            setLanguages(_g11nPref.getLanguage());
        }

        // trigger to read the locale info from a preference
        getLocale();
    }

    public Locale getLocale() {
        if (_locale == null) {
            String loc = _g11nPref.getLocale();
            if (loc != null && loc.length() > 0) {
                _locale = WmmG11nUserPreferences.getLocaleFromString(loc);
            } else {
                // Without a locale preference, the locale is the first-ranked language with a
                // default country supplied.
                _locale = LocaleUtil.supplyDefaultCountry(getLanguage());
            }
        }
        return _locale;
    }

    @Override
    public Locale getLanguage() {
        if (_language == null) {
            _language = _languages[0];
        }
        return _language;
    }

    @Override
    public Locale[] getLanguages() {
        return _languages;
    }

    public TimeZone getTimeZone() {
        if (_tz == null) {
            String tz = _g11nPref.getTimeZone();
            if (tz != null && tz.length() > 0) {
                _tz = TimeZone.getTimeZone(tz);
            } else {
                _tz = TimeZone.getDefault();
            }
        }
        // A clone is returned so callers cannot change the cached zone.
        return (TimeZone) _tz.clone();
    }

    public Calendar getCalendar() {
        if (_calendar == null) {
            String calType = _g11nPref.getCalendar();
            if (calType != null && calType.length() > 0) {
                _calendar = WmmCalendarType.getCalendarInstance(calType, getIcuTimeZone(), getLocale());
            } else {
                _calendar = super.getCalendar();
            }
        }
        // Each call gets its own copy of the cached calendar, set to the current zone and the
        // current time.
        Calendar res = (Calendar) _calendar.clone();
        res.setTimeZone(getIcuTimeZone());
        res.setTime(new Date());
        return res;
    }

    public int getFirstDayOfWeek() {
        if (_firstDayOfWeek == null) {
            _firstDayOfWeek = _g11nPref.getFirstDayOfWeek();
            // A zero or missing preference counts as unset and takes the superclass value, which
            // is then cached.
            if (_firstDayOfWeek == null || _firstDayOfWeek.intValue() == 0) {
                _firstDayOfWeek = new Integer(super.getFirstDayOfWeek());
            }
        }
        return _firstDayOfWeek.intValue();
    }

    public int getFirstWorkDayOfWeek() {
        if (_firstWorkDayOfWeek == null) {
            _firstWorkDayOfWeek = _g11nPref.getFirstWorkDayOfWeek();
            if (_firstWorkDayOfWeek == null || _firstWorkDayOfWeek.intValue() == 0) {
                _firstWorkDayOfWeek = new Integer(super.getFirstWorkDayOfWeek());
            }
        }
        return _firstWorkDayOfWeek.intValue();
    }

    public boolean isBiDi() {
        return isRTL;
    }

    /*
     * Parse a comma-separated list of languages with optional q= weights,
     * ordered by descending weight
     * 
     * Examples:
     * en_US
     * ja_JP
     */
    private void setLanguages(String langs) {
        Vector langVec = new Vector();
        Vector qVec = new Vector();
        if (langs != null && langs.length() > 0) {
            StringTokenizer st = new StringTokenizer(langs, ",");
            while (st.hasMoreElements()) {
                String lang = st.nextToken().trim();
                // Hyphens become underscores, so "en-US" is read as "en_US".
                lang = lang.replace('-', '_');

                int posQ;
                Integer q;
                // Weights are scaled to integers by ten and truncated: "fr;q=0.8" gives posQ 3, q
                // 8 and lang "fr", because the character just before "q=" is dropped too; an entry
                // without a weight gets 10.
                if ((posQ = lang.indexOf("q=")) >= 0) {
                    float fq = Float.parseFloat(lang.substring(posQ + "q=".length()));
                    q = new Integer((int) (fq * 10));
                    lang = lang.substring(0, posQ - 1);
                } else {
                    q = new Integer(10);
                }

                // Walks back from the end to the last entry whose weight is at least q and inserts
                // after it, keeping weights descending and ties in input order. For
                // "en,fr;q=0.8,de;q=0.9": en(10), then fr(8) after it, then de(9) stops at en and
                // goes in at index 1, giving en, de, fr.
                int j = qVec.size() - 1;
                for (; j >= 0; j--) {
                    if (q.compareTo((Integer) qVec.get(j)) <= 0)
                        break;
                }
                if (j >= 0) {
                    qVec.add(j + 1, q);
                    langVec.add(j + 1, LocaleUtil.getLocale(lang, "_"));
                } else {
                    qVec.add(0, q);
                    langVec.add(0, LocaleUtil.getLocale(lang, "_"));
                }
            }
        } else {
            // A null or empty list leaves the JVM default locale as the only language.
            langVec.add(Locale.getDefault());
        }
        
        _languages = new Locale[langVec.size()];
        for (int i = 0; i < langVec.size(); i++) {
            _languages[i] = (Locale)langVec.get(i);
        }
    }
}
