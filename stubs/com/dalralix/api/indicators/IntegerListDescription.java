// Stand-in for the trading platform's API: an optional input choosing one of listed whole numbers.
package com.dalralix.api.indicators;

public class IntegerListDescription implements OptInputDescription {

    private final int defaultValue;
    private final int[] values;
    private final String[] valueNames;

    public IntegerListDescription(int defaultValue, int[] values, String[] valueNames) {
        this.defaultValue = defaultValue;
        this.values = values;
        this.valueNames = valueNames;
    }

    public int getDefault() {
        return defaultValue;
    }

    /** Names shown for values, index by index. */
}
