// Stand-in for the trading platform's API: the indicators a strategy can compute.
package com.dalralix.api;

import com.dalralix.api.indicators.IIndicator;

public interface IIndicators {

    enum AppliedPrice {
        CLOSE, OPEN, HIGH, LOW, MEDIAN_PRICE, TYPICAL_PRICE, WEIGHTED_CLOSE, TIMESTAMP, VOLUME
    }

    /** In TA-Lib's order, so ordinal() is TA-Lib's code. */
    enum MaType {
        SMA, EMA, WMA, DEMA, TEMA, TRIMA, KAMA, MAMA, T3
    }

    IIndicator getIndicator(String name);

    /** One array per output, one value per requested bar. */
    Object[] calculateIndicator(Instrument instrument, Period period, OfferSide[] offerSides, String functionName,
            AppliedPrice[] inputTypes, Object[] optParams, Filter filter, int numberOfCandlesBefore, long time,
            int numberOfCandlesAfter) throws JFException;
}
