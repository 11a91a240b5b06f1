/*
 * Supplies locale-dependent formatters, calendars, names and flags for one locale and time zone,
 * resolving either to the JVM default on first use when none was given. Nearly every service goes
 * through getLocale and getIcuTimeZone, so both settle before any formatter is built. getTimeZone
 * normalizes only a default zone; a zone passed to a constructor is kept as given. Names, date
 * symbols and the 24-hour flag are cached in transient fields, so after deserialization they start
 * empty and are rebuilt on the next call. Pattern and style objects are turned into LCU integer
 * codes before DateFormatFactory or DateRangeFormat is called.
 */
package com.ibm.g11n;

import com.ibm.icu.text.Collator;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.Currency;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.StringTokenizer;
import com.ibm.lcu.text.DateFormatFactory;
import com.ibm.lcu.text.DateFormatSymbols;
import com.ibm.lcu.text.DateRangeFormat;
import com.ibm.lcu.util.AddressFormat;
import com.ibm.lcu.util.LocaleUtil;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @internal
 */
public class DefaultG11nInfo implements G11nInfo, Serializable {

   static final long serialVersionUID = 6710915224201125378L;

   /**
    * Null means getLocale fills it with Locale.getDefault() on first call; from then on it stays
    * fixed even if the JVM default changes.
    */
   protected Locale _locale = null;
   /**
    * Left null until getLanguage copies getLocale into it, so in this class the language always
    * equals the locale.
    */
   protected Locale _language = null;
   /**
    * Null means getTimeZone stores the normalized JVM default here on first use.
    */
   protected TimeZone _tz = null;
   protected String _charset = null;
   protected String _measurementSystem = null;
   /**
    * These caches are transient: a deserialized instance has them null and refills them on demand.
    */
   private transient DateFormatSymbols _dateFormatSymbols = null;
   private transient String[] _shortDayNames = null;
   private transient String[] _mediumDayNames = null;
   private transient String[] _longDayNames = null;
   private transient String[] _shortMonthNames = null;
   private transient String[] _mediumMonthNames = null;
   private transient String[] _longMonthNames = null;
   /**
    * Three states: 0 not yet computed, 1 twelve-hour, 2 twenty-four-hour; a deserialized instance
    * returns to 0.
    */
   private transient int _clock24Hour = 0;

   public DefaultG11nInfo() {
   }

   public DefaultG11nInfo(Locale locale) {
      _locale = locale;
   }

   public DefaultG11nInfo(Locale locale, TimeZone tz) {
      _locale = locale;
      _tz = tz;
   }

   public Locale getLocale() {
      if (_locale == null) {
         _locale = Locale.getDefault();
      }
      return _locale;
   }

   public Locale getLanguage() {
      if (_language == null) {
         _language = getLocale();
      }
      return _language;
   }

   public Locale[] getLanguages() {
      Locale [] languages = new Locale[1];
   	  // Gives the same value as getLanguage in a one-element array, but without caching it in
   	  // _language.
   	  if (_language == null) {
   	  	languages[0] = getLocale();	
   	  } else {
   	    languages[0] = _language;	
   	  }
   	
   	  return languages;  
   }

   public Collator getCollator() {
      return Collator.getInstance(getLocale());
   }

   public String getNativeCharset() {
      // Read once and cached, so later changes to file.encoding are not seen; a missing property
      // falls back to ISO-8859-1.
      if (_charset == null) {
         _charset = System.getProperty("file.encoding");
         if (_charset == null) {
            _charset = "ISO-8859-1";
         }
      }
      return _charset;
   }

   public String getMeasurementsystem() {
	   if (_measurementSystem == null) {
         String language = getLocale().getLanguage();
         String country = getLocale().getCountry();
         // Only the country decides in practice: en_US gives MEASUREMENT_SYSTEM_US, while de_DE or
         // en_GB give MEASUREMENT_SYSTEM_SI. The result is cached.
         if ((country != null && country.equalsIgnoreCase("US")) ||
               (country == null && language != null && language.equalsIgnoreCase("en")) ||
               (country == null && language == null)) {
            _measurementSystem = MEASUREMENT_SYSTEM_US;
         } else {
            _measurementSystem = MEASUREMENT_SYSTEM_SI;
         }
      }
      return _measurementSystem;
   }

   public TimeZone getTimeZone() {
      if (_tz == null) {
         _tz = normalizeTimeZone(TimeZone.getDefault());
      }
      // A clone is returned so a caller changing the zone cannot alter the cached one.
      return (TimeZone)_tz.clone();
   }

   public DateFormat getDateFormat(DatePattern datePattern, 
         FormatStyle dateStyle,
         TimePattern timePattern, 
         FormatStyle timeStyle) {
      DateFormat df = null;
      boolean hasDate = false;
      boolean hasTime = false;
      // dt is never reassigned, so -1 is the time pattern code passed for every time format; dp
      // also stays -1 for DatePattern.DEFAULT.
      int dp = -1;
      int dt = -1;
      int ds = -1;
      int ts = -1;

      // NONE is null, so this is a null check: a null datePattern means the format has no date
      // part.
      if (datePattern != DatePattern.NONE) {
         hasDate = true;
         // LCU date pattern codes
         if (datePattern == G11nInfo.DatePattern.YMDW) {
            dp = 0;
         } else if (datePattern == G11nInfo.DatePattern.YMD) {
            dp = 1;
         } else if (datePattern == G11nInfo.DatePattern.YM) {
            dp = 2;
         } else if (datePattern == G11nInfo.DatePattern.Y) {
            dp = 3;
         } else if (datePattern == G11nInfo.DatePattern.MDW) {
            dp = 4;
         } else if (datePattern == G11nInfo.DatePattern.MD) {
            dp = 5;
         } else if (datePattern == G11nInfo.DatePattern.M) {
            dp = 6;
         } else if (datePattern == G11nInfo.DatePattern.DW) {
            dp = 7;
         } else if (datePattern == G11nInfo.DatePattern.D) {
            dp = 8;
         } else if (datePattern == G11nInfo.DatePattern.W) {
            dp = 9;
         }
         ds = getLcuFormatStyle(dateStyle);
      }
      if (timePattern != TimePattern.NONE) {
         hasTime = true;
         ts = getLcuFormatStyle(timeStyle);
      }

      // The factory call depends on which parts are present; with both patterns NONE, df stays
      // null and null is returned.
      if (hasDate && hasTime) {
         df = DateFormatFactory.getDateTimeInstance(getCalendar(), dp, ds, dt, ts, getLocale());
      } else if (hasDate) {
         df = DateFormatFactory.getDateInstance(getCalendar(), dp, ds, getLocale());
      } else if (hasTime) {
         df = DateFormatFactory.getTimeInstance(getCalendar(), dt, ts, getLocale());
      }
      if (df != null) {
      	  // Without this the format would use the factory's zone instead of this object's zone.
      	  df.setTimeZone(getIcuTimeZone());
      }
      return df;
   }

   /**
    * Cached for getAm and getPm; the day and month lookups build their own symbols.
    */
   private DateFormatSymbols getDateFormatSymbols() {
      if (_dateFormatSymbols == null) {
         _dateFormatSymbols = new DateFormatSymbols(getCalendar(), getLocale());
      }
      return _dateFormatSymbols;
   }

   public Calendar getCalendar() {
      return Calendar.getInstance(getIcuTimeZone(), getLocale());
   }

   public Calendar getSecondaryCalendar() {
      return null;
   }

   public String getDayName(int dayOfWeek, FormatStyle style) {
      if (1 > dayOfWeek || 7 < dayOfWeek) {
         return null;
      }
      String[] dwArray = null;
      if (style == FormatStyle.SHORT || style == FormatStyle.VSHORT) {
         if (_shortDayNames == null) {
            // The cast assumes the factory returns a SimpleDateFormat for the weekday pattern;
            // SHORT and VSHORT share this one cache, filled by whichever is asked first.
            _shortDayNames = ((SimpleDateFormat)getDateFormat(DatePattern.W, style, TimePattern.NONE, null)).getDateFormatSymbols().getShortWeekdays();
         }
         dwArray = _shortDayNames;
      } else {
         if (_mediumDayNames == null || _longDayNames == null) {
            DateFormatSymbols dfs = new DateFormatSymbols(getCalendar(), getLocale());
            _mediumDayNames = dfs.getShortWeekdays();
            _longDayNames = dfs.getWeekdays();
         }
         // FULL, LONG and a null style all fall through to the long names.
         if (style == FormatStyle.MEDIUM) {
            dwArray = _mediumDayNames;
         } else {
            dwArray = _longDayNames;
         }
      }
      // The arrays are indexed by Calendar day constants, where index 0 is unused; for example
      // dayOfWeek 1 gives Sunday.
      return dwArray[dayOfWeek];
   }

   public String getMonthName(int month, FormatStyle style) {
      // 0 is the first month and is used directly as the array index; 12 is accepted for calendars
      // with a thirteenth month.
      if (0 > month || 12 < month) {
         return null;
      }
      String[] mnArray = null;
      if (style == FormatStyle.SHORT || style == FormatStyle.VSHORT) {
         if (_shortMonthNames == null) {
            _shortMonthNames = ((SimpleDateFormat)getDateFormat(DatePattern.M, style, TimePattern.NONE, null)).getDateFormatSymbols().getShortMonths();
         }
         mnArray = _shortMonthNames;
      } else {
         if (_mediumMonthNames == null || _longMonthNames == null) {
            DateFormatSymbols dfs = new DateFormatSymbols(getCalendar(), getLocale());
            _mediumMonthNames = dfs.getShortMonths();
            _longMonthNames = dfs.getMonths();
         }
         if (style == FormatStyle.MEDIUM) {
            mnArray = _mediumMonthNames;
         } else {
            mnArray = _longMonthNames;
         }
      }
      return mnArray[month];
   }

   public String getAm() {
      // Calendar.AM and Calendar.PM index the two-element am/pm string array.
      return getDateFormatSymbols().getAmPmStrings()[Calendar.AM];
   }

   public String getPm() {
      return getDateFormatSymbols().getAmPmStrings()[Calendar.PM];
   }

   public boolean isClock24Hour() {

      if (_clock24Hour == 0) {
         // Set to 1 before inspecting the pattern, so if the format is not a SimpleDateFormat the
         // result is cached as twelve-hour.
         _clock24Hour = 1;
         String patternString = null;

         DateFormat df = getDateFormat(DatePattern.NONE, FormatStyle.FULL, TimePattern.DEFAULT, FormatStyle.FULL);
         if (df instanceof SimpleDateFormat) {
            patternString = ((SimpleDateFormat)df).toPattern();

            // look for an am/pm marker outside quoted literals
            StringTokenizer tokenizer = new StringTokenizer(patternString, "'");
            int i = 0;
            boolean is24Hour = true;
            while (tokenizer.hasMoreTokens()) {
               String token = tokenizer.nextToken();
               // Splitting on apostrophes puts quoted text at odd positions. For "h:mm a" the only
               // token contains 'a', so twelve-hour; for "HH 'at' mm" the 'a' is in token 1, which
               // is skipped, so twenty-four-hour.
               if ((i % 2) == 0) {
                  if (token.indexOf('a') >= 0) {
                     is24Hour = false;
                     break;
                  }
               }
               i++;
            }
            if (is24Hour) {
               _clock24Hour = 2;
            }
         }
      }
      return _clock24Hour == 2;
   }

   public int getFirstDayOfWeek() {
      return getCalendar().getFirstDayOfWeek();
   }

   public int getFirstWorkDayOfWeek() {
      Calendar c = getCalendar();
      int[] dow = new int[] {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};
      int firstWorkDay = -1;
      boolean nonWeekendEncountered = false;
      // Looks for the first weekday that follows a weekend day, scanning Sunday to Saturday. With
      // a Saturday–Sunday weekend, Sunday sets the flag and Monday is returned; with a
      // Friday–Saturday weekend, Sunday is kept as the first weekday and no later weekday follows
      // the weekend, so Sunday is returned.
      for (int i = 0; i < dow.length; i++) {
         if (c.getDayOfWeekType(dow[i]) == Calendar.WEEKDAY) {
            if (nonWeekendEncountered) {
               firstWorkDay = dow[i];
               break;
            } else if (firstWorkDay == -1) {
               firstWorkDay = dow[i];
            }
         } else {
            nonWeekendEncountered = true;
         }
      }
      // assume the weekdays are monday - friday
      if (firstWorkDay == -1) {
         // Reached only when the calendar reports no weekday at all.
         firstWorkDay = Calendar.MONDAY;
      }
      return firstWorkDay;
   }

   public NumberFormat getNumberFormat(NumberFormatStyle style) {
      NumberFormat nf = null;
      if (style == NumberFormatStyle.INTEGER) {
         nf = NumberFormat.getIntegerInstance(getLocale());
      } else if (style == NumberFormatStyle.PERCENT) {
         nf = NumberFormat.getPercentInstance(getLocale());
      } else if (style == NumberFormatStyle.CURRENCY) {
         nf = NumberFormat.getCurrencyInstance(getLocale());
      } else if (style == NumberFormatStyle.SCIENTIFIC) {
         nf = NumberFormat.getScientificInstance(getLocale());
      } else {
         // DEFAULT is null, so a null style gets the general number format.
         nf = NumberFormat.getInstance(getLocale());
      }
      return nf;
   }

   public Currency getCurrency() {
      Currency cur = Currency.getInstance(getLocale());
      if (cur == null) {
         // Retried with a country from LocaleUtil.supplyDefaultCountry when the locale alone
         // yields no currency.
         cur = Currency.getInstance(LocaleUtil.supplyDefaultCountry(getLocale()));
      }
      return cur;
   }

   public DateRangeFormat getDateRangeFormat(DatePattern datePattern, FormatStyle dateStyle) {
      // LCU pattern and style codes
      int dp = 1;
      int ds = 0;

      if (datePattern == DatePattern.YM) {
         dp = 2;
      } else if (datePattern == DatePattern.Y) {
         dp = 3;
      } else if (datePattern == DatePattern.MD) {
         dp = 5;
      }
      if (dateStyle == FormatStyle.SHORT || dateStyle == FormatStyle.VSHORT) {
         ds = 3;
      } else if (dateStyle == FormatStyle.MEDIUM) {
         ds = 2;
      }
      return new DateRangeFormat(getCalendar(), dp, ds, getLocale());
   }

   public AddressFormat getAddressFormat() {
      return new AddressFormat(getLocale());
   }

   public boolean isBiDi() {
      // Uses the preferred language rather than the locale; Hebrew appears as both "he" and "iw"
      // because Locale may report either code.
      String language = getLanguage().getLanguage();
      if (language.equalsIgnoreCase("ar") ||
            language.equalsIgnoreCase("fa") ||
            language.equalsIgnoreCase("he") ||
            language.equalsIgnoreCase("iw") ||
            language.equalsIgnoreCase("ur") ||
            language.equalsIgnoreCase("yi")) {
         return true;
      } else {
         return false;
      }
   }

   public GregorianCalendar getGregorianCalendar(){
   	  return new GregorianCalendar(getIcuTimeZone(),getLocale());	
   }
   
   protected com.ibm.icu.util.TimeZone getIcuTimeZone() {
	  com.ibm.icu.util.TimeZone icu = com.ibm.icu.util.TimeZone.getTimeZone(getTimeZone().getID());

      // When the ICU lookup yields a zone with a different ID, the Java ID is set back on it so
      // both report the same name; the rules remain ICU's.
      if (!getTimeZone().getID().equalsIgnoreCase(icu.getID())) {
   	     icu.setID(getTimeZone().getID());
      }
   	  return icu;  
   }

   private static int getLcuFormatStyle(FormatStyle style) {
      // A null style, like MEDIUM, gives 2.
      int lcuStyle = 2;
      if (style != null) {
         if (style == G11nInfo.FormatStyle.FULL) {
            lcuStyle = 0;
         } else if (style == G11nInfo.FormatStyle.LONG) {
            lcuStyle = 1;
         } else if (style == G11nInfo.FormatStyle.MEDIUM) {
            lcuStyle = 2;
         } else if (style == G11nInfo.FormatStyle.SHORT) {
            lcuStyle = 3;
         } else if (style == G11nInfo.FormatStyle.VSHORT) {
            lcuStyle = 4;
         }
      }
      return lcuStyle;
   }

   /**
    * Transform the given java TimeZone object to a valid java TimeZone object
    * which can be used with a GregorianCalendar object.  This method tries to
    * resolve a possible mismatch between the standard time zone ID and its
    * olson equivalent.
    */
   private static TimeZone normalizeTimeZone(TimeZone tz) {
      TimeZone normalizedTimezone = TimeZone.getTimeZone(tz.getID());
      // A zone whose own ID already resolves to the same rules needs no change and is returned as
      // is.
      if (normalizedTimezone.hasSameRules(tz)) {
         return tz;
      }
      String[] ids = TimeZone.getAvailableIDs(tz.getRawOffset());
      boolean found = false;
      boolean hasDST = tz.useDaylightTime();
      TimeZone realTZ = null;
      // find a best match
      for (int i = 0; i < ids.length; i++) {
         realTZ = TimeZone.getTimeZone(ids[i]);
         if (realTZ.hasSameRules(tz)) {
            // With daylight time, the first zone at this raw offset with identical rules wins.
            // Without it, a single match wins, but a second match ends the search with found
            // false, so the zone gets a GMT-offset ID instead.
            if (hasDST) {
               normalizedTimezone = realTZ;
               // DST zone is preferred.
               // just pick up the first one.
               found = true;
               break;
            }
            if (found) {
               // no best match.
               // need to create custom time using the default ID
               found = false;
               break;
            }
            normalizedTimezone = realTZ;
            found = true;
         }
      }

      if (found) {
         return normalizedTimezone;
      }

      // making a new time zone with our GMT time zone ID.
      String tzid = getTimeZoneIdString(tz.getRawOffset());
      // The clone keeps the original rules; only the ID is replaced.
      TimeZone stz = (TimeZone)tz.clone();
      stz.setID(tzid);
      return stz;
   }

   private static String getTimeZoneIdString(int rawOffset) {
      StringBuffer buf = new StringBuffer("GMT");
      if (rawOffset != 0) {
         // with offset
         int sign = (rawOffset < 0 ? -1 : 1);
         int offset_min = (rawOffset*sign)/(60*1000);
         int offset_hr = offset_min/60;
         offset_min = offset_min%60;
         
         if (sign > 0) {
            buf.append("+");
         } else {
            buf.append("-");
         }
         if (offset_hr < 10) {
            buf.append("0");
         }
         buf.append(Integer.toString(offset_hr));
         if (offset_min < 10) {
            buf.append("0");
         }
         buf.append(Integer.toString(offset_min));
      }
      // otherwise make it a simple GMT
      return buf.toString();
   }

}
