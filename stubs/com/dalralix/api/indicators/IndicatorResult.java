// Stand-in for the trading platform's API: what one calculate call produced.
package com.dalralix.api.indicators;

public class IndicatorResult {

    private final int firstValueIndex;
    private final int numberOfValues;

    public IndicatorResult(int firstValueIndex, int numberOfValues) {
        this.firstValueIndex = firstValueIndex;
        this.numberOfValues = numberOfValues;
    }

    public int getFirstValueIndex() {
        return firstValueIndex;
    }

    public int getNumberOfValues() {
        return numberOfValues;
    }
}
