// Stand-in for the trading platform's API: describes one optional (user-set) input of an indicator.
package com.dalralix.api.indicators;

public class OptInputParameterInfo {

    public enum Type {
        OTHER
    }

    private final String name;
    private final Type type;
    private final OptInputDescription description;

    public OptInputParameterInfo(String name, Type type, OptInputDescription description) {
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public OptInputDescription getDescription() {
        return description;
    }
}
