// Stand-in for the trading platform's API: one price tick.
package com.dalralix.api;

public interface ITick {

    /** Time of the tick in milliseconds. */
    long getTime();

    double getBid();

    double getAsk();
}
