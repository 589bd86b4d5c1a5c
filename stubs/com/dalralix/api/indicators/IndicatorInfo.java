// Stand-in for the trading platform's API: name and shape of an indicator.
package com.dalralix.api.indicators;

public class IndicatorInfo {

    private final String name;
    private final String title;
    private final String groupName;
    private final boolean overChart;
    private final boolean overVolumes;
    private final boolean unstablePeriod;
    private final int numberOfInputs;
    private int numberOfOptionalInputs;
    private final int numberOfOutputs;
    private boolean recalculateAll;

    public IndicatorInfo(String name, String title, String groupName, boolean overChart, boolean overVolumes,
            boolean unstablePeriod, int numberOfInputs, int numberOfOptionalInputs, int numberOfOutputs) {
        this.name = name;
        this.title = title;
        this.groupName = groupName;
        this.overChart = overChart;
        this.overVolumes = overVolumes;
        this.unstablePeriod = unstablePeriod;
        this.numberOfInputs = numberOfInputs;
        this.numberOfOptionalInputs = numberOfOptionalInputs;
        this.numberOfOutputs = numberOfOutputs;
    }

    public String getName() {
        return name;
    }

    public boolean isOverChart() {
        return overChart;
    }

    public boolean isUnstablePeriod() {
        return unstablePeriod;
    }

    public int getNumberOfInputs() {
        return numberOfInputs;
    }

    public int getNumberOfOptionalInputs() {
        return numberOfOptionalInputs;
    }

    public void setNumberOfOptionalInputs(int numberOfOptionalInputs) {
        this.numberOfOptionalInputs = numberOfOptionalInputs;
    }

    public int getNumberOfOutputs() {
        return numberOfOutputs;
    }

    public void setRecalculateAll(boolean recalculateAll) {
        this.recalculateAll = recalculateAll;
    }
}
