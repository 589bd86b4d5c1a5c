package com.dalralix.api.listener;

import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;

/**
 * Listeners for this type of feed will be notified on each new bar
 */
public interface IBarFeedListener {
    /**
     * This method is called each time a new bar is formed for instrument/period/offerSide related
     * to this listener
     *
     * @param instrument specified instrument
     * @param period     specified period
     * @param offerSide  specified offerSide
     * @param bar        new bar data
     */
    void onBar(Instrument instrument, Period period, OfferSide offerSide, IBar bar);
}
