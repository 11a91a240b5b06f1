package com.ibm.g11n;

import java.util.HashMap;
import java.util.Locale;

/**
 * CharsetMap class provides the following functions:
 * 1) Maps any Locale to an appropriate charset
 *
 * @internal
 */

public class CharsetMap 
{
  /**
   * Keys are lower-case ISO language codes, plus "zh_HK" and "zh_TW" for the country-specific
   * case; values are Java charset names. Both "he" and "iw" are listed because Locale may report
   * either code for Hebrew, and "id" and "in" for Indonesian.
   */
  private static final HashMap s_charsetMap;	 
  static {
      // Filled once in the static initializer and only read afterwards, so lookups need no
      // synchronization as long as nothing else writes to it.
      s_charsetMap = new HashMap();
      
      s_charsetMap.put("ar",    "Cp1256");
      s_charsetMap.put("be",    "Cp1251");
      s_charsetMap.put("bg",    "Cp1251");
      s_charsetMap.put("bn",    "UTF8");
      s_charsetMap.put("ca",    "Cp1252");
      s_charsetMap.put("cs",    "Cp1250");
      s_charsetMap.put("da",    "Cp1252");
      s_charsetMap.put("de",    "Cp1252");
      s_charsetMap.put("el",    "Cp1253");
      s_charsetMap.put("en",    "Cp1252");
      s_charsetMap.put("es",    "Cp1252");
      s_charsetMap.put("et",    "Cp1257");
      s_charsetMap.put("fi",    "Cp1252");
      s_charsetMap.put("fr",    "Cp1252");
      s_charsetMap.put("gu",    "UTF8");
      s_charsetMap.put("he",    "Cp1255");
      s_charsetMap.put("hi",    "UTF8");
      s_charsetMap.put("hr",    "Cp1250");
      s_charsetMap.put("hu",    "Cp1250");
      s_charsetMap.put("id",    "Cp1252");
      s_charsetMap.put("in",    "Cp1252");
      s_charsetMap.put("is",    "Cp1252");
      s_charsetMap.put("it",    "Cp1252");
      s_charsetMap.put("iw",    "Cp1255");
      s_charsetMap.put("ja",    "MS932");
      s_charsetMap.put("kk",    "Cp1251");
      s_charsetMap.put("kn",    "UTF8");
      s_charsetMap.put("ko",    "MS949");
      s_charsetMap.put("lt",    "Cp1257");
      s_charsetMap.put("lv",    "Cp1257");
      s_charsetMap.put("mk",    "Cp1251");
      s_charsetMap.put("ml",    "UTF8");
      s_charsetMap.put("ms",    "Cp1252");
      s_charsetMap.put("nb",    "Cp1252");
      s_charsetMap.put("nl",    "Cp1252");
      s_charsetMap.put("or",    "UTF8");
      s_charsetMap.put("pa",    "UTF8");
      s_charsetMap.put("pl",    "Cp1250");
      s_charsetMap.put("pt",    "Cp1252");
      s_charsetMap.put("ro",    "Cp1250");
      s_charsetMap.put("ru",    "Cp1251");
      s_charsetMap.put("sh",    "Cp1250");
      s_charsetMap.put("sk",    "Cp1250");
      s_charsetMap.put("sl",    "Cp1250");
      s_charsetMap.put("sq",    "Cp1250");
      s_charsetMap.put("sr",    "Cp1251");
      s_charsetMap.put("sv",    "Cp1252");
      s_charsetMap.put("ta",    "UTF8");
      s_charsetMap.put("te",    "UTF8");
      s_charsetMap.put("th",    "Cp874");
      s_charsetMap.put("tr",    "Cp1254");
      s_charsetMap.put("uk",    "Cp1251");
      s_charsetMap.put("vi",    "Cp1258");
      s_charsetMap.put("zh",    "MS936");
      s_charsetMap.put("zh_HK", "MS950");
      s_charsetMap.put("zh_TW", "MS950");
  }

  /**
   * These constants repeat the values stored in the map; changing one here does not change what
   * getCharset returns.
   */
  public static final String CP874 = "Cp874";
  public static final String CP1250 = "Cp1250";
  public static final String CP1251 = "Cp1251";
  public static final String CP1252 = "Cp1252";
  public static final String CP1253 = "Cp1253";
  public static final String CP1254 = "Cp1254";
  public static final String CP1255 = "Cp1255";
  public static final String CP1256 = "Cp1256";
  public static final String CP1257 = "Cp1257";
  public static final String CP1258 = "Cp1258";

  public static final String MS932 = "MS932";
  public static final String MS936 = "MS936";
  public static final String MS949 = "MS949";
  public static final String MS950 = "MS950";

  public static final String UTF8 = "UTF8";
    
  /**
   * Get a charset which a given locale maps to.
   * @param locale Locale
   * @return charset
   */

  @SuppressWarnings("unchecked")
  static public String getCharset(Locale locale) {

	  String charset = null;
      String language = locale.getLanguage();

      // if chinese bundle, get language and country
      if (language.equalsIgnoreCase("zh")) {
		  String country = locale.getCountry();
		  // The key is built as language + "_" + country, so a zh locale with an empty country
		  // looks up "zh_", finds nothing and falls through to the language entry.
		  charset = (String)s_charsetMap.get(language + "_" + country);
	  }

      // if charset was found from given locale, return it
	  if (charset != null)
		  return charset;

      // otherwise get charset from language
	  return (String)s_charsetMap.get(language);

  }

}
