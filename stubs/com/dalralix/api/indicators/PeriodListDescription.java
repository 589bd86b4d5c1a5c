// Stand-in for the trading platform's API: an optional input choosing one of listed periods.
package com.dalralix.api.indicators;

import com.dalralix.api.Period;

public class PeriodListDescription implements OptInputDescription {

    private final Period defaultValue;
    private final Period[] values;

    public PeriodListDescription(Period defaultValue, Period[] values) {
        this.defaultValue = defaultValue;
        this.values = values;
    }

    public Period getDefault() {
        return defaultValue;
    }
}
