// Stand-in for the trading platform's API: screen geometry given to a drawing indicator.
package com.dalralix.api.indicators;

public interface IIndicatorDrawingSupport {

    int getNumberOfCandlesOnScreen();

    int getIndexOfFirstCandleOnScreen();

    /** X coordinate of the middle of the candle at that index. */
    float getMiddleOfCandle(int index);

    /** Y coordinate of a price. */
    float getYForValue(double value);
}
