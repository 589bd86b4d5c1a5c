// Stand-in for the trading platform's API: the data feed an indicator runs on.
package com.dalralix.api.indicators;

import com.dalralix.api.Period;

public interface IFeedDescriptor {

    Period getPeriod();
}
