/*
 * JUnit check that the LCU language-name and time-zone bundles load by name and locale, and that
 * every zone's raw offset equals the offset written in its display name.
 */
package com.ibm.lcu.impl.data;

import static org.junit.Assert.assertEquals;

import com.ibm.lcu.util.TimeZoneInfo;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/** G7: the LCU data bundles load by name and locale, and their data agree with themselves. */
public class LcuDataTest {

    @Test
    public void bundlesLoadAndZoneOffsetsMatchTheirDisplayNames() {
        ResourceBundle ko = ResourceBundle.getBundle("com.ibm.lcu.impl.data.LanguageNames", new Locale("ko"));
        assertEquals("\uD55C\uAD6D\uC5B4", ko.getString("ko"));

        TimeZoneInfo[] zones = (TimeZoneInfo[]) ResourceBundle.getBundle("com.ibm.lcu.impl.data.TimeZoneNames",
                new Locale("el")).getObject("TimeZoneNames");
        // The Greek bundle is expected to list exactly 74 zones.
        assertEquals(74, zones.length);
        for (int i = 0; i < zones.length; i++) {
            String name = zones[i].getDisplayName();
            int offset = 0;
            // Characters 5–6 are the hours and 8–9 the minutes, so "(GMT+05:30)" gives 5 ×
            // 3,600,000 + 30 × 60,000 = 19,800,000 ms; a ')' at index 4 means plain GMT with
            // offset 0.
            if (name.charAt(4) != ')') { // "(GMT+hh:mm) ..." or "(GMT) ..."
                offset = Integer.parseInt(name.substring(5, 7)) * 3600000 + Integer.parseInt(name.substring(8, 10)) * 60000;
                offset = name.charAt(4) == '-' ? -offset : offset;
            }
            // The zone ID is the failure message, so a mismatch names the entry that disagrees.
            assertEquals(zones[i].getID(), offset, zones[i].getRawOffset());
        }
    }
}
