package com.dalralix.api.listener;

import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.PriceRange;
import com.dalralix.api.bar.IRangeBar;

/**
 * Listeners for this type of feed will be notified on each new bar
 */
public interface IRangeBarFeedListener {
    /**
     * This method is called each time a new range bar is formed for instrument/priceRangeSize/offerSide related to
     * this listener
     * @param instrument specified instrument
     * @param offerSide specified offerSide
     * @param priceRangeSize specified price range size
     * @param askBar new askBar data
     */
    void onBar(Instrument instrument, OfferSide offerSide, PriceRange priceRangeSize, IRangeBar askBar);
}
