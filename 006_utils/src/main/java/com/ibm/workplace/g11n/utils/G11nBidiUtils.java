/*
 * Strips Unicode bidi embedding, override and mark characters from text and, except on Linux,
 * wraps it in a left-to-right override so it renders left to right; it also reorders a
 * day/month/year string. The wrapping methods clean the text first, so calling them again on their
 * own output does not stack marks.
 */
package com.ibm.workplace.g11n.utils;

/*
 * Wraps text in bidi direction marks so it keeps its direction when shown.
 * Nothing is changed on Linux.
 */
public class G11nBidiUtils {

    public static final String LRE = "\u202a";

    public static final String RLE = "\u202b";

    public static final String PDF = "\u202c";

    public static final String LRO = "\u202d";

    public static final String LTR = "\u200e";

    public static final String RTL = "\u200f";

    public static String maintainDirection(String data) {
        // A null reference, or the literal text "null" in any letter case, yields null.
        if (data == null || data.equalsIgnoreCase("null")) {
            return null;
        } else {
            if (!isOSTypeLinux()) {
                data = cleanDirection(data);
                // Wraps only when the shared G11nInfo reports a bidi setting;
                // maintainDirectionForAll wraps regardless.
                if (G11nInfoUtil.getG11nInfo().isBiDi()) {
                  data = LRO + data + PDF;
                }
            }
        }
        return data;
    }

    public static String maintainDirectionForAll(String data) {
        if (data == null || data.equalsIgnoreCase("null")) {
            return null;
        } else {
            if (!isOSTypeLinux()) {
                data = cleanDirection(data);
                data = LRO + data + PDF;
            }
        }
        return data;
    }

    public static String cleanDirection(String data) {
        if (!isOSTypeLinux()) {
            // replaceAll treats each mark as a one-character pattern, so every occurrence is
            // removed.
            data = data.replaceAll(LRE, "");
            data = data.replaceAll(RLE, "");
            data = data.replaceAll(PDF, "");
            data = data.replaceAll(LRO, "");
            data = data.replaceAll(LTR, "");
            data = data.replaceAll(RTL, "");
        }
        return data;
    }

    // Turns "day/month/year" into "year/month/day", keeping a leading "name," part
    public static String arabicDateFix(String arabicStr) {
        String dayName = "";
        int indexOfDay = arabicStr.indexOf(",");
        if (indexOfDay >= 0) {
            dayName = arabicStr.substring(0, indexOfDay);
            arabicStr = arabicStr.substring(indexOfDay + 1);
            arabicStr = arabicStr.trim();
        }

        // Takes the year as the last four characters. For "DD/MM/YYYY" the first slash is at 2 and
        // the last at 5, giving day DD and month MM, so the result is "YYYY/MM/DD".
        String year = arabicStr.substring(arabicStr.length() - 4);

        int indexOfFirst = arabicStr.indexOf("/");
        int indexOfSecond = arabicStr.lastIndexOf("/");
        String day = arabicStr.substring(0, indexOfFirst);
        String month = arabicStr.substring(indexOfFirst + 1, indexOfSecond);
        
        String strDate = year + "/" + month + "/" + day;
        if (dayName.length() > 0) {
            // Only the reordered date is wrapped, so the day name before the comma keeps its own
            // direction.
            strDate = dayName + ", " + maintainDirection(strDate);
        }
        return strDate;
    }
    
    private static boolean isOSTypeLinux(){
        String osType = System.getProperties().get("os.name").toString();
        return osType != null && osType.equalsIgnoreCase("Linux");
    }
}
