// Stand-in for the Google HTTP client's DateTime (part of the local Drive replacement): a time in ms with the
// default time zone's offset at that instant, in minutes.
package com.google.api.client.util;

import java.util.TimeZone;

public final class DateTime {
    private final long value;
    private final int tzShift;

    public DateTime(long value) {
        this.value = value;
        this.tzShift = TimeZone.getDefault().getOffset(value) / 60000;
    }

    public long getValue() {
        return value;
    }

    public int getTimeZoneShift() {
        return tzShift;
    }
}
