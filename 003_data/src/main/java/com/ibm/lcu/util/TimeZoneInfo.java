package com.ibm.lcu.util;

/**
 * A time zone as listed to the user: its display name such as "(GMT+01:00) Amsterdam", its Olson
 * ID and its raw offset from GMT in milliseconds.
 */
public class TimeZoneInfo {

    private final String displayName;
    private final String id;
    /**
     * This offset is in milliseconds and must match the display name: "(GMT+01:00)" gives 3600000.
     */
    private final int rawOffset;

    public TimeZoneInfo(String displayName, String id, int rawOffset) {
        this.displayName = displayName;
        this.id = id;
        this.rawOffset = rawOffset;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getID() {
        return id;
    }

    public int getRawOffset() {
        return rawOffset;
    }
}
