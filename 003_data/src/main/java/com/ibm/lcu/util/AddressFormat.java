package com.ibm.lcu.util;

import java.util.Locale;

/**
 * Postal address format of a locale.
 */
public class AddressFormat {

    // the locale whose postal conventions the format follows
    private final Locale locale;

    public AddressFormat(Locale locale) {
        // The locale is kept as given; no default country is supplied.
        this.locale = locale;
    }
}
