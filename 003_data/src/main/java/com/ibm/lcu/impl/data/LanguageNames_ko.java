/*
 * Supplies Korean display names for languages as a ListResourceBundle, mapping each language code,
 * plus the two keys pt_BR and zh_TW, to a localized string. ResourceBundle.getBundle picks this
 * class by its _ko suffix for Korean locales. The inherited lookup methods then read the table
 * that getContents returns, so a lookup for a code such as "de" gives back the stored string
 * unchanged.
 */
package com.ibm.lcu.impl.data;

import java.util.ListResourceBundle;

/**
 * No constructor is declared, so the implicit public no-argument constructor lets ResourceBundle
 * create this class by reflection.
 */
public class LanguageNames_ko extends ListResourceBundle {
    /**
     * Each row is a {key, value} pair, and ListResourceBundle throws NullPointerException while
     * loading if either is null. If a key appeared twice, the later row would replace the earlier
     * one in the lookup map. Keys such as "pt_BR" are matched as plain strings, with no fallback
     * to "pt". The pt_BR value contains a '|' between two strings, and getString returns it whole,
     * so any splitting is left to the caller.
     */
    private static final Object[][] LANGUAGE_NAMES = {
        {"ar", "\uC544\uB78D\uC5B4"}, // Arabic
        {"be", "\uBCA8\uB85C\uB8E8\uC2DC\uC5B4"}, // Belorussian
        {"bg", "\uBD88\uAC00\uB9AC\uC544\uC5B4"}, // Bulgarian
        {"bn", "\uBCB5\uACE8\uC5B4"}, // Bengali
        {"ca", "\uCE74\uD0C8\uB85C\uB2C8\uC544\uC5B4"}, // Catalan
        {"cs", "\uCCB4\uCF54\uC5B4"}, // Czech
        {"da", "\uB374\uB9C8\uD06C\uC5B4"}, // Danish
        {"de", "\uB3C5\uC77C\uC5B4"}, // German
        {"el", "\uADF8\uB9AC\uC2A4\uC5B4"}, // Greek
        {"en", "\uC601\uC5B4"}, // English
        {"es", "\uC2A4\uD398\uC778\uC5B4"}, // Spanish
        {"et", "\uC5D0\uC2A4\uD1A0\uB2C8\uC544\uC5B4"}, // Estonian
        {"fi", "\uD540\uB780\uB4DC\uC5B4"}, // Finnish
        {"fr", "\uD504\uB791\uC2A4\uC5B4"}, // French
        {"gu", "\uAD6C\uC790\uB77C\uD2F0\uC5B4"}, // Gujarati
        {"hi", "\uD78C\uB450\uC5B4"}, // Hindi
        {"hr", "\uD06C\uB85C\uC544\uD2F0\uC544\uC5B4"}, // Croatian
        {"hu", "\uD5DD\uAC00\uB9AC\uC5B4"}, // Hungarian
        {"in", "\uC778\uB3C4\uB124\uC2DC\uC544\uC5B4"}, // Indonesian
        {"is", "\uC544\uC774\uC2A4\uB79C\uB4DC\uC5B4"}, // Icelandic
        {"it", "\uC774\uD0C8\uB9AC\uC544\uC5B4"}, // Italian
        {"iw", "\uD788\uBE0C\uB9AC\uC5B4"}, // Hebrew
        {"ja", "\uC77C\uBCF8\uC5B4"}, // Japanese
        {"kk", "\uCE74\uC790\uD750\uC5B4"}, // Kazakh
        {"kn", "\uCE78\uB098\uB2E4\uC5B4"}, // Kannada
        {"ko", "\uD55C\uAD6D\uC5B4"}, // Korean
        {"lt", "\uB9AC\uD22C\uC544\uB2C8\uC544\uC5B4"}, // Lithuanian
        {"lv", "\uB77C\uD2B8\uBE44\uC544\uC5B4"}, // Latvian
        {"mk", "\uB9C8\uCF00\uB3C4\uB2C8\uC544\uC5B4"}, // Macedonian
        {"ml", "\uB9D0\uB77C\uC584\uB78C\uC5B4"}, // Malayalam
        {"mr", "\uB9C8\uB77C\uD2F0\uC5B4"}, // Marathi
        {"ms", "\uB9D0\uB808\uC774\uC5B4"}, // Malay
        {"nl", "\uB124\uB35C\uB780\uB4DC\uC5B4"}, // Dutch
        {"no", "\uB178\uB974\uC6E8\uC774\uC5B4"}, // Norwegian
        {"or", "\uC624\uB9AC\uC57C\uC5B4"}, // Oriya
        {"pa", "\uD380\uC7A1\uC5B4"}, // Punjabi
        {"pl", "\uD3F4\uB780\uB4DC\uC5B4"}, // Polish
        {"pt", "\uD3EC\uB974\uD22C\uAC08\uC5B4"}, // Portuguese
        {"pt_BR", "\uD3EC\uB974\uD22C\uAC08\uC5B4|\uD3EC\uB974\uD22C\uAC08\uC5B4(\uBE0C\uB77C\uC9C8)"}, // Brazilian Portuguese
        {"ro", "\uB8E8\uB9C8\uB2C8\uC544\uC5B4"}, // Romanian
        {"ru", "\uB7EC\uC2DC\uC544\uC5B4"}, // Russian
        {"sh", "\uC138\uB974\uBCF4\uD06C\uB85C\uC544\uD2F0\uC544\uC5B4"}, // Serbo-Croatian
        {"sk", "\uC2AC\uB85C\uBC14\uD0A4\uC544\uC5B4"}, // Slovak
        {"sl", "\uC2AC\uB85C\uBCA0\uB2C8\uC544\uC5B4"}, // Slovenian
        {"sq", "\uC54C\uBC14\uB2C8\uC544\uC5B4"}, // Albanian
        {"sr", "\uC138\uB974\uBE44\uC544\uC5B4"}, // Serb
        {"sv", "\uC2A4\uC6E8\uB374\uC5B4"}, // Swedish
        {"ta", "\uD0C0\uBC00\uC5B4"}, // Tamil
        {"te", "\uD154\uB8E8\uADF8\uC5B4"}, // Telugu
        {"th", "\uD0DC\uAD6D\uC5B4"}, // Thai
        {"tr", "\uD130\uD0A4\uC5B4"}, // Turkish
        {"uk", "\uC6B0\uD06C\uB77C\uC774\uB098\uC5B4"}, // Ukrainian
        {"vi", "\uBCA0\uD2B8\uB0A8\uC5B4"}, // Vietnamese
        {"zh", "\uC911\uAD6D\uC5B4"}, // Chinese
        {"zh_TW", "\uB300\uB9CC\uC5B4"}, // Taiwanese
    };

    @Override
    public Object[][] getContents() {
        // ListResourceBundle calls this when it first needs its lookup map and then caches the
        // result, so changes to the table after that first lookup are not seen.
        return LANGUAGE_NAMES;
    }
}
