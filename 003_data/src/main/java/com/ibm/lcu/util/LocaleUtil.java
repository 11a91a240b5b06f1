package com.ibm.lcu.util;

import com.ibm.icu.util.ULocale;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Locale helpers.
 */
public class LocaleUtil {

    /**
     * The locale named by language, country and variant joined with the separator, for example
     * "en_US" with "_" or "pt-BR" with "-"; the variant is everything after the second separator.
     */
    public static Locale getLocale(String name, String separator) {
        // A limit of 3 keeps later separators inside the variant: "ja_JP_JP_x" gives variant
        // "JP_x". quote makes "." or "|" literal.
        String[] parts = name.split(Pattern.quote(separator), 3);
        // Missing parts become "".
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }

    /**
     * The locale itself when it names a country, otherwise the locale with the country most
     * likely for its language (en gives en_US, ja gives ja_JP).
     */
    public static Locale supplyDefaultCountry(Locale locale) {
        if (locale.getCountry().length() > 0) {
            return locale;
        }
        // The country stays empty when the language has no likely country.
        String country = ULocale.addLikelySubtags(ULocale.forLocale(locale)).getCountry();
        return new Locale(locale.getLanguage(), country, locale.getVariant());
    }
}
