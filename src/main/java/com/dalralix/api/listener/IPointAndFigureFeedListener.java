package com.dalralix.api.listener;

import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.PriceRange;
import com.dalralix.api.ReversalAmount;
import com.dalralix.api.bar.IPointAndFigure;

/**
 * Listeners for this type of feed will be notified on each new P&F bar
 */
public interface IPointAndFigureFeedListener {
    /**
     * This method is called each time a new P&F bar is formed for instrument/priceRangeSize/offerSide related to
     * this listener
     * @param instrument specified instrument
     * @param offerSide specified offerSide
     * @param priceRangeSize specified price range size
     * @param reversalAmount specified reversal amount
     * @param askBar new askBar data
     */
    void onBar(Instrument instrument, OfferSide offerSide, PriceRange priceRangeSize, ReversalAmount reversalAmount, IPointAndFigure askBar);
}
