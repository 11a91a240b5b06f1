package com.ibm.g11n;

import com.ibm.lcu.util.LocaleUtil;
import com.ibm.websphere.wmm.datatype.Attribute;
import com.ibm.websphere.wmm.datatype.Attributes;
import com.ibm.websphere.wmm.datatype.Member;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * Internal helper class, represents a set of internationalization user preferences corresponding to the
 * Internationalization-specific WMM Member attributes.
 * This helper class also provides utility methods for converting some internationalization member attributes
 * into their corresponding Java SDK data types.
 *
 */

public class WmmG11nUserPreferences implements Serializable  {
    /**
     * Keep this value fixed. Changing it makes previously serialized preferences fail to
     * deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 2036361587823206956L;
    /**
     * This member field is used to store g11n locale.
     */
    private String _locale;

    /**
     * This member field is used to store java standard (or sdk standard) language.
     */
    private String _language;

    /**
     * This member field is used to store java standard (or sdk standard) timezone.
     */
    private String _timeZone;

    /**
     * This member field is used to store java standard (or sdk standard) calendar type.
     */
    private String _calendar;

    /**
     * This member field is used to store java standard (or sdk standard) alternative calendar type.
     */
    private String _alternativeCalendar;

    /**
     * This member field is used to store java standard (or sdk standard) first day of week.
     */
    private Integer _firstDayOfWeek;

    /**
     * This member field is used to store java standard (or sdk standard) first work day of week.
     */
    private Integer _firstWorkDayOfWeek;

    /**
     * Constant that defines the name of the "preferredLanguage" WMM Member string attribute.
     */
    public static final String WMMATTR_G11N_PREFERRED_LANGUAGE = "preferredLanguage";

    /**
     * Constant that defines the name of the "ibm-regionalLocale" WMM Member string attribute.
     */
    public static final String WMMATTR_G11N_REGIONAL_LOCALE = "ibm-regionalLocale";

    /**
     * Constant that defines the name of the "ibm-timeZone" WMM Member string attribute.
     */
    public static final String WMMATTR_G11N_TIMEZONE = "ibm-timeZone";

    /**
     * Constant that defines the name of the "ibm-preferredCalendar" WMM Member string attribute.
     */
    public static final String WMMATTR_G11N_PREFERRED_CALENDAR = "ibm-preferredCalendar";

    /**
     * Constant that defines the name of the "ibm-alternativeCalendar" WMM Member string attribute.
     */
    public static final String WMMATTR_G11N_ALTERNATIVE_CALENDAR = "ibm-alternativeCalendar";

    /**
     * Constant that defines the name of the "ibm-firstDayOfWeek" WMM Member integer attribute.
     */
    public static final String WMMATTR_G11N_FIRST_DAY = "ibm-firstDayOfWeek";

    /**
     * Constant that defines the name of the "ibm-firstWorkDayOfWeek" WMM Member integer attribute.
    */
    public static final String WMMATTR_G11N_FIRST_WORKDAY = "ibm-firstWorkDayOfWeek";

    /**
     * Constant that defines the fallback language "en_US"
     */
    public static final String FALLBACK_LANG = "en_US";

    /**
     * Constant defines the SDK format locale separator: "_".
     */
    public static final String STANDARD_LOCALE_SEPARATOR = "_";

    /**
     * Constant defines WebSphere® Globalization Format language tag separator: "-".
     */
    public static final String G11N_LANG_SEPARATOR = "-";

    /**
     * All fields start as null and the setters store values as given, so any getter may return
     * null for a preference that was never set.
     */
    public String getLocale() {
        return _locale;
    }

    public String getLanguage() {
        return _language;
    }

    public String getTimeZone() {
        return _timeZone;
    }

    public String getCalendar() {
        return _calendar;
    }

    public String getAlternativeCalendar() {
        return _alternativeCalendar;
    }

    /**
     * Boxed Integer, so null is a possible value distinct from any day number.
     */
    public Integer getFirstDayOfWeek() {
        return _firstDayOfWeek;
    }

    public Integer getFirstWorkDayOfWeek() {
        return _firstWorkDayOfWeek;
    }

    public void setLocale(String locale){
        _locale = locale;
    }

    public void setLanguage(String language){
        _language = language;
    }

    public void setTimeZone(String timezone){
        _timeZone = timezone;
    }

    public void setCalendar(String calendar){
        _calendar = calendar;
    }

    public void setAlternativeCalendar(String alternativeCalendar){
        _alternativeCalendar = alternativeCalendar;
    }

    public void setFirstDayOfWeek(Integer firstDay){
        _firstDayOfWeek = firstDay;
    }

    public void setFirstWorkDayOfWeek(Integer firstWorkDay){
        _firstWorkDayOfWeek = firstWorkDay;
    }

    /**
     * Get the string value for the WMM Member String attribute that has the specified name.
     * The Member instance is passed in rather that an Attributes to prevent needless casting.
     *
     * @param member the Member instance containing the attribute to get
     * @param attributeName the name of the attribute to get.
     *
     * @return the string attribute or null if the attribute
     * isn't present
     */
    public static String getG11nStringAttribute(Member member, String attributeName) {
        Object value = getG11nMemberAttribute(member, attributeName);
        // Also null when a first value exists but is not a String, so a wrongly typed attribute
        // looks the same as a missing one.
        return (value instanceof String) ? (String)value : null;
    }

    /**
     * Get the Integer value for the WMM Member Integer attribute that has the specified name.
     * The Member instance is passed in rather that an Attributes to prevent needless casting.
     *
     * @param member the Member instance containing the attribute to get
     * @param attributeName the name of the attribute to get.
     *
     * @return the integer attribute or null if the attribute
     * isn't present
     */
    public static Integer getG11nIntegerAttribute(Member member, String attributeName) {
        Object value = getG11nMemberAttribute(member, attributeName);
        // Only an Integer instance passes. For example, a Long value or the String "1" yields
        // null.
        return (value instanceof Integer) ? (Integer)value : null;
    }

    /**
     * Get the value for the WMM Member attribute that has the specified name.
     * The Member instance is passed in rather that an Attributes to prevent needless casting.
     *
     * @param member the Member instance containing the attribute to get
     * @param attributeName the name of the attribute to get.
     *
     * @return the first attribute value or null if the attribute
     * isn't present or has no values
     */
    public static Object getG11nMemberAttribute(Member member, String attributeName) {
        // The member must be non-null and must also implement Attributes. Otherwise this cast
        // throws ClassCastException, or the next call throws NullPointerException.
        Attributes attributes = (Attributes) member;
        Attribute attribute = attributes.getAttribute(attributeName);
        if (attribute == null) {
            return null;
        }
        // The values list is used without a null check, so Attribute must supply a list even when
        // it holds no values.
        List values = attribute.getValues();
        if (values.isEmpty()) {
            return null;
        }
        // Multi-valued attributes yield only their first value; the rest are ignored.
        return values.get(0);
    }

    // Utility methods

    /**
     * Converts string format of a locale into an instance of a java.util.Locale class. The input string
     * could be in WebSphere® Globalization format or java standard format.
     * @param strLocale The string format of a locale.
     * @return An instance of a java.util.Locale class, or null if the string is null or empty.
     */
    public static Locale getLocaleFromString(String strLocale) {
        // Null and empty both mean no locale, so callers must handle a null result.
        if(strLocale == null || strLocale.length() == 0) {
            return null;
        }
        // Check if it is WebSphere Globalization format or not.
        boolean bG11nFormat = strLocale.indexOf(G11N_LANG_SEPARATOR) < 0 ? false : true;
        if(bG11nFormat) {
            return LocaleUtil.getLocale(strLocale, G11N_LANG_SEPARATOR);
        } else {
            return LocaleUtil.getLocale(strLocale, STANDARD_LOCALE_SEPARATOR);
        }
    }
}
