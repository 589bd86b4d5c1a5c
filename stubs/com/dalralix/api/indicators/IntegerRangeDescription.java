// Stand-in for the trading platform's API: an optional input taking whole numbers in a range.
package com.dalralix.api.indicators;

public class IntegerRangeDescription implements OptInputDescription {

    private final int defaultValue;
    private final int min;
    private final int max;
    private final int step;

    public IntegerRangeDescription(int defaultValue, int min, int max, int step) {
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public int getDefault() {
        return defaultValue;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
