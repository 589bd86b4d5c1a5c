package com.dalralix.api.bar;

/**
 * Bar type which represents Point&Figure chart.
 */
public interface IPointAndFigure extends IPriceAggregationBar {

    /**
     * Indicates the direction of the bar.
     * In case reversal is up an attribute isRising equals to true, in case reversal is down the attribute isRising equals false.
     * @return TRUE if the reversal was up false down
     */
    Boolean isRising();
}
