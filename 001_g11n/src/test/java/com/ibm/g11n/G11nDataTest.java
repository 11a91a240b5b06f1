/*
 * JUnit checks of three helpers. They cover CharsetMap's charset names per locale,
 * WmmCalendarType's calendar classes and Islamic variants, and WmmG11nUserPreferences' attribute
 * readers on a Member together with its locale-string parser. Each test builds its own inputs, so
 * the two can run in either order.
 */
package com.ibm.g11n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.IslamicCalendar;
import com.ibm.icu.util.JapaneseCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.lcu.util.TaiwaneseCalendar;
import com.ibm.websphere.wmm.datatype.Attribute;
import com.ibm.websphere.wmm.datatype.Member;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** G4 charset map and calendar types, G5 WMM attribute helpers. */
public class G11nDataTest {

    @Test
    public void charsetsAndCalendarTypes() {
        // Two Chinese regions map to different charsets, and an unknown language gives null rather
        // than a default.
        assertEquals("MS950", CharsetMap.getCharset(new Locale("zh", "TW")));
        assertEquals("MS936", CharsetMap.getCharset(new Locale("zh", "SG")));
        // Language-only locales are looked up as well as language-and-country ones.
        assertEquals("Cp1255", CharsetMap.getCharset(new Locale("iw")));
        assertNull(CharsetMap.getCharset(new Locale("xx")));

        TimeZone tz = TimeZone.getTimeZone("Asia/Taipei");
        // A plain string name is accepted as well as a WmmCalendarType constant.
        assertTrue(WmmCalendarType.getCalendarInstance("japanese", tz, Locale.JAPAN) instanceof JapaneseCalendar);
        Calendar taiwan = WmmCalendarType.getCalendarInstance(WmmCalendarType.TAIWAN, tz, Locale.TAIWAN);
        assertTrue(taiwan instanceof TaiwaneseCalendar);
        // Minguo years count from 1912 as year 1, so the Gregorian year minus 1911 gives the
        // expected 112.
        taiwan.setTime(new Date(1700000000000L)); // 2023
        assertEquals(112, taiwan.get(Calendar.YEAR));
        // The civil and religious constants both give an IslamicCalendar, with opposite isCivil
        // flags.
        assertTrue(((IslamicCalendar) WmmCalendarType.getCalendarInstance(WmmCalendarType.ISLAMIC_CIVIL, tz, Locale.US)).isCivil());
        assertFalse(((IslamicCalendar) WmmCalendarType.getCalendarInstance(WmmCalendarType.ISLAMIC_RELIGIOUS, tz, Locale.US)).isCivil());
        // An empty name falls back to GregorianCalendar; comparing with getClass rules out any
        // subclass.
        assertEquals(GregorianCalendar.class, WmmCalendarType.getCalendarInstance("", tz, Locale.US).getClass());
    }

    @Test
    public void wmmAttributesAndLocaleStrings() {
        Member member = new Member();
        Attribute language = new Attribute(WmmG11nUserPreferences.WMMATTR_G11N_PREFERRED_LANGUAGE);
        language.getValues().add("fr-CA");
        language.getValues().add("en");
        member.setAttribute(language);
        Attribute firstDay = new Attribute(WmmG11nUserPreferences.WMMATTR_G11N_FIRST_DAY);
        firstDay.getValues().add("2");
        member.setAttribute(firstDay);
        // An attribute with no values, for the empty case checked below.
        member.setAttribute(new Attribute(WmmG11nUserPreferences.WMMATTR_G11N_TIMEZONE));

        // With several values, the string reader returns the first.
        assertEquals("fr-CA", WmmG11nUserPreferences.getG11nStringAttribute(member, WmmG11nUserPreferences.WMMATTR_G11N_PREFERRED_LANGUAGE));
        // The integer reader gives null while the value is the String "2"; once an Integer object
        // is stored, the same call returns it.
        assertNull(WmmG11nUserPreferences.getG11nIntegerAttribute(member, WmmG11nUserPreferences.WMMATTR_G11N_FIRST_DAY));
        firstDay.getValues().set(0, Integer.valueOf(2));
        assertEquals(Integer.valueOf(2), WmmG11nUserPreferences.getG11nIntegerAttribute(member, WmmG11nUserPreferences.WMMATTR_G11N_FIRST_DAY));
        // Both a present attribute with no values and an absent attribute give null.
        assertNull(WmmG11nUserPreferences.getG11nMemberAttribute(member, WmmG11nUserPreferences.WMMATTR_G11N_TIMEZONE));
        assertNull(WmmG11nUserPreferences.getG11nMemberAttribute(member, WmmG11nUserPreferences.WMMATTR_G11N_PREFERRED_CALENDAR));

        // Hyphen and underscore separators both parse, a third part becomes the variant, and an
        // empty string gives null.
        assertEquals(new Locale("fr", "CA"), WmmG11nUserPreferences.getLocaleFromString("fr-CA"));
        assertEquals(new Locale("ja", "JP", "JP"), WmmG11nUserPreferences.getLocaleFromString("ja_JP_JP"));
        assertNull(WmmG11nUserPreferences.getLocaleFromString(""));
    }
}
