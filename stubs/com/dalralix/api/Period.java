// Stand-in for the trading platform's API: bar periods, with their length in milliseconds.
package com.dalralix.api;

public enum Period {
    TICK(0),
    ONE_SEC(1000L),
    TEN_SECS(10 * 1000L),
    ONE_MIN(60 * 1000L),
    FIVE_MINS(5 * 60 * 1000L),
    TEN_MINS(10 * 60 * 1000L),
    FIFTEEN_MINS(15 * 60 * 1000L),
    THIRTY_MINS(30 * 60 * 1000L),
    ONE_HOUR(60 * 60 * 1000L),
    FOUR_HOURS(4 * 60 * 60 * 1000L),
    DAILY(24 * 60 * 60 * 1000L),
    WEEKLY(7 * 24 * 60 * 60 * 1000L),
    MONTHLY(30 * 24 * 60 * 60 * 1000L);

    private final long interval;

    Period(long interval) {
        this.interval = interval;
    }

    /** Length of one bar in milliseconds; 0 for TICK. */
    public long getInterval() {
        return interval;
    }

    public boolean isTickBasedPeriod() {
        return this == TICK;
    }
}
