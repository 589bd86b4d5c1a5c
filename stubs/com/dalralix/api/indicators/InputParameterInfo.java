// Stand-in for the trading platform's API: describes one input of an indicator.
package com.dalralix.api.indicators;

import com.dalralix.api.Period;

public class InputParameterInfo {

    /** DOUBLE: double[]; PRICE: double[5][] (open, close, high, low, volume); BAR: IBar[]. */
    public enum Type {
        DOUBLE, PRICE, BAR
    }

    private final String name;
    private final Type type;
    private Period period;

    public InputParameterInfo(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    /** Period the input is fed from; null means the chart's period. */
    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }
}
