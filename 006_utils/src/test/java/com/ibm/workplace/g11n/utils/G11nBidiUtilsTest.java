/*
 * Checks the bidi helpers first under the JVM's real os.name, where the marks pass through
 * maintainDirectionForAll unchanged, and then under a faked Windows os.name, where marks are
 * stripped or rewrapped; arabicDateFix turns "25/12/2023" into "2023/12/25" in both cases.
 */
package com.ibm.workplace.g11n.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** G6: bidi helpers; marks are handled off Linux, so the test runs them as on another system too. */
public class G11nBidiUtilsTest {

    @Test
    public void directionMarksAndArabicDates() {
        // U+200A is a hair space, not a direction mark, so cleanDirection keeps it between a and
        // b.
        String marked = "\u202Aa\u200Ab\u202B\u202C\u202D\u200E\u200F";
        assertEquals(marked, G11nBidiUtils.maintainDirectionForAll(marked));
        assertEquals("Sun, 2023/12/25", G11nBidiUtils.arabicDateFix("Sun, 25/12/2023"));
        assertNull(G11nBidiUtils.maintainDirection("NULL"));

        String os = System.getProperty("os.name");
        try {
            // os.name is a shared JVM property, and the finally block puts back its real value for
            // later tests.
            System.setProperty("os.name", "Windows 10");
            assertEquals("a\u200Ab", G11nBidiUtils.cleanDirection(marked));
            // After the marks are removed, the text is wrapped in U+202D (left-to-right override)
            // and U+202C (pop directional formatting).
            assertEquals("\u202Da\u200Ab\u202C", G11nBidiUtils.maintainDirectionForAll(marked));
            assertEquals("2023/12/25", G11nBidiUtils.arabicDateFix("25/12/2023"));
        } finally {
            System.setProperty("os.name", os);
        }
    }
}
