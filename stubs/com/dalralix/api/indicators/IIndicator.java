// Stand-in for the trading platform's API: an indicator as the platform drives it.
package com.dalralix.api.indicators;

public interface IIndicator {

    void onStart(IIndicatorContext context);

    IndicatorInfo getIndicatorInfo();

    InputParameterInfo getInputParameterInfo(int index);

    OptInputParameterInfo getOptInputParameterInfo(int index);

    OutputParameterInfo getOutputParameterInfo(int index);

    void setInputParameter(int index, Object array);

    void setOptInputParameter(int index, Object value);

    void setOutputParameter(int index, Object array);

    /** Fills the output arrays from the inputs between the two indexes (inclusive). */
    IndicatorResult calculate(int startIndex, int endIndex);

    /** Number of input values consumed before the first output value. */
    int getLookback();

    int getLookforward();
}
