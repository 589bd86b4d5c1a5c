// Stand-in for the trading platform's API: looks indicators up by name.
package com.dalralix.api.indicators;

public interface IIndicatorsProvider {

    IIndicator getIndicator(String name);
}
