// Stand-in for the trading platform's API: an optional input taking decimal numbers in a range.
package com.dalralix.api.indicators;

public class DoubleRangeDescription implements OptInputDescription {

    private final double defaultValue;
    private final double min;
    private final double max;
    private final double step;
    private final int precision;

    public DoubleRangeDescription(double defaultValue, double min, double max, double step, int precision) {
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.step = step;
        this.precision = precision;
    }

    public double getDefault() {
        return defaultValue;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /** Decimal places shown. */
}
