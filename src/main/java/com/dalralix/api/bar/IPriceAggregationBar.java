package com.dalralix.api.bar;

import com.dalralix.api.IBar;

/**
 * The price aggregation bar type which aggregates ticks (for example range, tick).
 */
public interface IPriceAggregationBar extends IBar {
    /**
     * Returns the time of last(or current) element taken to form a bar.
     * In unix timestamp miliseconds
     * @return last elements time 
     */
    long getEndTime();

    /**
     * Returns elements count
     * @return the elements count taken to form a bar
     */
    long getFormedElementsCount();
}
