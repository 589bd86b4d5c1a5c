// Stand-in for the trading platform's API: access to past ticks and bars.
package com.dalralix.api;

import java.util.List;

public interface IHistory {

    ITick getLastTick(Instrument instrument) throws JFException;

    /** Start, in milliseconds, of the bar of the period that holds the given time. */
    long getBarStart(Period period, long time) throws JFException;

    /** Bar shift bars back from the current one (0). */
    IBar getBar(Instrument instrument, Period period, OfferSide side, int shift) throws JFException;

    /** Bars around the bar that starts at time, oldest first. */
    List<IBar> getBars(Instrument instrument, Period period, OfferSide side, Filter filter,
            int numberOfCandlesBefore, long time, int numberOfCandlesAfter) throws JFException;
}
