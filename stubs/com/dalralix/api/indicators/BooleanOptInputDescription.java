// Stand-in for the trading platform's API: an optional input that is on or off.
package com.dalralix.api.indicators;

public class BooleanOptInputDescription implements OptInputDescription {

    private final boolean defaultValue;

    public BooleanOptInputDescription(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean getDefault() {
        return defaultValue;
    }
}
