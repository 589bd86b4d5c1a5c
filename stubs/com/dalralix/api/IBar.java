// Stand-in for the trading platform's API: one price bar.
package com.dalralix.api;

public interface IBar {

    /** Start of the bar in milliseconds. */
    long getTime();

    double getOpen();

    double getClose();

    double getHigh();

    double getLow();

    double getVolume();
}
