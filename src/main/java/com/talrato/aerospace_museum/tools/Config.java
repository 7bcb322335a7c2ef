package com.talrato.aerospace_museum.tools;

/* Beacon scan periods (ms) and the collision screen's cycle time (ms). */
public class Config {

    public static final long TIMESCANPERIOD = 1100L;
    public static final long TIMEBETWEENSCANS = 1000L;
    // Android 7+ refuses more than 5 scan starts in 30 s: longer cycles there.
    public static final long NOUGAT_TIMESCANPERIOD = 5100L;
    public static final long NOUGAT_TIMEBETWEENSCANS = 2000L;
    public static final long CYCLE_TIME = 5000L;
}
