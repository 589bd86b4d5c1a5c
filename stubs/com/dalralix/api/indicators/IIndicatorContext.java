// Stand-in for the trading platform's API: what a running indicator is given.
package com.dalralix.api.indicators;

import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.Period;

public interface IIndicatorContext {

    IIndicatorsProvider getIndicatorsProvider();

    IFeedDescriptor getFeedDescriptor();

    IHistory getHistory();

    IConsole getConsole();

    Instrument getInstrument();

    Period getPeriod();

    /** The chart the indicator runs on. */
    IChart getChart();
}
