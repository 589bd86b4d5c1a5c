package com.dalralix.api.listener;

import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.TickBarSize;
import com.dalralix.api.bar.ITickBar;

/**
 * Listeners for this type of feed will be notified on each new tick bar, per instrument, offer
 * side and tick bar size.
 */
public interface ITickBarFeedListener {
    /**
     * This method is called each time a new tick bar is formed for instrument/tickBarSize/offerSide related to
     * this listener
     * @param instrument specified instrument
     * @param offerSide specified offerSide
     * @param tickBarSize specified tick bar size
     * @param askBar new askBar data
     */
    void onBar(Instrument instrument, OfferSide offerSide, TickBarSize tickBarSize, ITickBar askBar);
}
