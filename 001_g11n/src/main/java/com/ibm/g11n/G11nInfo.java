package com.ibm.g11n;

import com.ibm.icu.text.Collator;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.Currency;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.lcu.text.DateRangeFormat;
import com.ibm.lcu.util.AddressFormat;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * G11n Information Provider
 * The following g11n services are supported;
 * <ul>
 *    <li>Language Information</li>
 *    <li>Locale Information</li>
 *    <li>Native Charset Information</li>
 *    <li>Collation</li>
 *    <li>Calendars</li>
 *    <li>Date & Time Formatting</li>
 *    <li>Day & Month Names</li>
 *    <li>Time Zone Support</li>
 *    <li>Number & Currency Formatting</li>
 *    <li>Measurement System Support</li>
 *    <li>Postal Address Formatting</li>
 * </ul>
 *
 * The interface also provides date/time/number formatting services based on 
 * a certain g11n environment. Note that this is not for date/time/number parsing.
 * you will need to create your own date/time/number parser by directly using
 * SimpleDateFormat or DecimalFormat.
 */

public interface G11nInfo extends Serializable
{

   /**
    * the identifier for the US Measurement System
    */
   public static final String MEASUREMENT_SYSTEM_US = "US";
   
   /**
    * the identifier for the SI(International System of Units) Measurement System
    */
   public static final String MEASUREMENT_SYSTEM_SI = "SI";
   
   /**
    * Locale of the user interface.
    *
    * @return the Locale of the user interface
    */
   Locale getLocale();

   /**
    * Preferred language.
    *
    * @return the preferred language code.
    */
   Locale getLanguage();
   
   /**
    * Preferred language codes.
    * The order of the elements is the order of preference,
    * from the highest to the lowest.
    */
   Locale[] getLanguages();
   
   /**
    * locale-sensitive collation
    *
    * @return the Collator
    */
   Collator getCollator();

   /**
    * Native charset.
    *
    * @return the native charset
    */
   String getNativeCharset();

   /**
    * Measurement System.
    * This identification string identifies Metric and Imperial.
    *
    * @return the measurement system
    */
   String getMeasurementsystem();

   /**
    * The time zone.
    *
    * @return the time zone.
    */
   TimeZone getTimeZone();

   /**
    * Creates a DateFormat instance according to user's preference and g11n information.
    *
    * @param datePattern the date pattern of the format
    * @param dateStyle the style of the date
    * @param timePattern the time pattern of the format
    * @param timeStyle the style of the time.
    * @return the DateFormat for the user locale
    * @see DateFormat
    */
   DateFormat getDateFormat(DatePattern datePattern, 
                            FormatStyle dateStyle,
                            TimePattern timePattern, 
                            FormatStyle timeStyle);

   /**
    * The primary calendar which is used by the group of interface.
    */
   Calendar getCalendar();


   /**
    * The secondary calendar which user's preference implicitly
    * indicates. This can be null if no user preference is set, or
    * the secondary calendar is not needed in the environment.
    *
    * @return the secondary calendar.
    */
   Calendar getSecondaryCalendar();

   /**
    * Get the day name corresponding to a date number.
    * 1 corresponds to Sunday;
    * 2 corresponds to Monday;
    * 3 corresponds to Tuesday;
    * 4 corresponds to Wednesday;
    * 5 corresponds to Thursday;
    * 6 corresponds to Friday;
    * 7 corresponds to Saturday.
    *
    * @param dayOfWeek 1 to 7 are corresponding to Sunday to Saturday
    * @param style FormatStyle
    * @return day name
    */
   String getDayName(int dayOfWeek, FormatStyle style);

   /**
    * get the month name corresponding to a month number.
    * 0 corresponds to the first month of a year; 
    * 12 corresponds to the last month (if defined)
    *
    * @param month 0 to 12
    * @param style FormatStyle
    * @return month name
    */

   String getMonthName(int month, FormatStyle style);

   /**
    * The ante meridiem string of the preferred locale. 
    * For example, "AM"
    *
    * @return the user's ante meridiem string
    */
   String getAm();

   /**
    * The post meridiem string of the preferred locale. 
    * For example, "PM"
    *
    * @return the user's post meridiem string
    */
   String getPm();

   /**
    * Whether the user's clock is 24 hour.
    *
    * @return true if the user's clock system is 24 hour
    */
   boolean isClock24Hour();

   /**
    * The first day of the week as a number. 
    * 1 corresponds to Sunday; 2 corresponds to Monday; 
    * 3 corresponds to Tuesday; 4 corresponds to Wednesday; 
    * 5 corresponds to Thursday; 6 corresponds to Friday; 
    * 7 corresponds to Saturday.
    *
    * @return the first day of the week
    */
   int getFirstDayOfWeek();

   /**
    * The first working day of the week as a number. 
    *
    * @return the first working day of the week
    */

   int getFirstWorkDayOfWeek();

   /**
    * NumberFormat corresponding to the user locale
    *
    * @param style NumberFormat to get 
    * @return NumberFormat
    */
   NumberFormat getNumberFormat(NumberFormatStyle style);

   /**
    * Currency instance. This is unambiguous user's currency.
    *
    * @return the currency instance
    */
   Currency getCurrency();

   /**
    * Get date range format.
    *
    * @param datePattern the date pattern
    * @param dateStyle specifies LONG, MEDIUM, SHORT or VSHORT
    * @return the DateRangeFormat instance
    * @see DateRangeFormat
    */
   DateRangeFormat getDateRangeFormat(DatePattern datePattern, FormatStyle dateStyle);

   /**
    * An AddressFormat instance for formatting postal address
    * corresponding to user's preference
    *
    * @return the AddressFormat instance
    * @see AddressFormat
    */
   AddressFormat getAddressFormat();

   /**
    * Whether the user's reading and writing direction is BiDi.
    *
    * @return true if BiDi
    */
   boolean isBiDi();

   /**
    * Gregorian calendar.
    *
    * @return the GregorianCalendar instance
    * 
    */
   GregorianCalendar getGregorianCalendar();

   /**
    * Date pattern.
    */
   final class DatePattern
   {

      /**
       * Each instance is compared by identity, so each constant is a distinct token that carries
       * no data.
       */
      public static final DatePattern DEFAULT = new DatePattern();

      // Y/M/D/W
      public static final DatePattern YMDW = new DatePattern();

      // Y/M/D
      public static final DatePattern YMD = new DatePattern();

      // Y/M
      public static final DatePattern YM = new DatePattern();

      // Y
      public static final DatePattern Y = new DatePattern();

      // Month/D/W
      public static final DatePattern MDW = new DatePattern();

      // day/month
      public static final DatePattern MD = new DatePattern();

      //month name
      public static final DatePattern M = new DatePattern();

      // week/day
      public static final DatePattern DW = new DatePattern();

      // day
      public static final DatePattern D = new DatePattern();

      // week
      public static final DatePattern W = new DatePattern();

      // none
      public static final DatePattern NONE = null;
   }
   
   /**
    * Time pattern.
    */
   final class TimePattern {
      public static final TimePattern DEFAULT = new TimePattern();
      /**
       * Null means no time part; DEFAULT is the only value that requests a time part.
       */
      public static final TimePattern NONE = null;
   }

   final class FormatStyle {
      /**
       * DEFAULT is null and is handled like MEDIUM by the implementation.
       */
      public static final FormatStyle DEFAULT = null;
      public static final FormatStyle FULL = new FormatStyle();
      public static final FormatStyle LONG = new FormatStyle();
      public static final FormatStyle MEDIUM = new FormatStyle();
      public static final FormatStyle SHORT = new FormatStyle();
      public static final FormatStyle VSHORT = new FormatStyle();
   }

   final class NumberFormatStyle {
      /**
       * DEFAULT is null and gives the general number format.
       */
      public static final NumberFormatStyle DEFAULT = null;
      public static final NumberFormatStyle INTEGER = new NumberFormatStyle();
      public static final NumberFormatStyle PERCENT = new NumberFormatStyle();
      public static final NumberFormatStyle CURRENCY = new NumberFormatStyle();
      public static final NumberFormatStyle SCIENTIFIC = new NumberFormatStyle();
   }

}
