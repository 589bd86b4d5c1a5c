// Stand-in for the trading platform's named indicators: one TA-Lib function, driven through TA-Lib's meta API.
package standin;

import com.dalralix.api.indicators.DoubleRangeDescription;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.IntegerListDescription;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.meta.CoreMetaData;
import com.tictactec.ta.lib.meta.annotation.FuncFlags;
import com.tictactec.ta.lib.meta.annotation.FuncInfo;
import com.tictactec.ta.lib.meta.annotation.InputParameterType;
import com.tictactec.ta.lib.meta.annotation.IntegerList;
import com.tictactec.ta.lib.meta.annotation.IntegerRange;
import com.tictactec.ta.lib.meta.annotation.OptInputParameterType;
import com.tictactec.ta.lib.meta.annotation.OutputParameterType;
import com.tictactec.ta.lib.meta.annotation.RealRange;

import java.util.Arrays;
import java.util.List;

/**
 * TA-Lib's meta object of a function is one shared instance that getInstance resets, so this indicator keeps its
 * inputs, optional inputs and outputs itself and hands them to TA-Lib only when it computes.
 */
public class TaLibIndicator implements IIndicator {

    /** Functions that TA-Lib doesn't flag unstable though each value depends on all bars before (EMA-based or running). */
    private static final List<String> RECURSIVE = Arrays.asList("MACD", "SAR", "DEMA", "OBV", "AD");
    /** The MA types whose value depends on no more bars than the lookback. */
    private static final List<MAType> FINITE_MA_TYPES = Arrays.asList(MAType.Sma, MAType.Wma, MAType.Trima);

    private final String name;
    private final IndicatorInfo indicatorInfo;
    private final InputParameterInfo[] inputInfos;
    private final OptInputParameterInfo[] optInputInfos;
    private final OutputParameterInfo[] outputInfos;
    private final Object[] inputs;
    /** Integer for integer ranges and lists, Double for real ranges. */
    private final Object[] optInputs;
    private final Object[] outputs;

    /** Throws NoSuchMethodException when TA-Lib has no function of that name. */
    public TaLibIndicator(String functionName) throws NoSuchMethodException {
        CoreMetaData meta = CoreMetaData.getInstance(functionName);
        FuncInfo f = meta.getFuncInfo();
        name = f.name();
        final boolean unstable = (f.flags() & FuncFlags.TA_FUNC_FLG_UNST_PER) != 0 || RECURSIVE.contains(name);
        indicatorInfo = new IndicatorInfo(name, name, f.group(), (f.flags() & FuncFlags.TA_FUNC_FLG_OVERLAP) != 0,
                (f.flags() & FuncFlags.TA_FUNC_FLG_VOLUME) != 0, unstable, f.nbInput(), f.nbOptInput(), f.nbOutput()) {
            /** As the platform does: unstable where a value depends on more bars than the lookback, as with an EMA. */
            @Override
            public boolean isUnstablePeriod() {
                for (int i = 0; i < optInputs.length; i++) {
                    if (optInputInfos[i].getDescription() instanceof IntegerListDescription
                            && !FINITE_MA_TYPES.contains(MAType.values()[(Integer) optInputs[i]])) {
                        return true;
                    }
                }
                return unstable;
            }
        };
        inputInfos = new InputParameterInfo[f.nbInput()];
        for (int i = 0; i < inputInfos.length; i++) {
            com.tictactec.ta.lib.meta.annotation.InputParameterInfo in = meta.getInputParameterInfo(i);
            inputInfos[i] = new InputParameterInfo(in.paramName(), in.type() == InputParameterType.TA_Input_Price
                    ? InputParameterInfo.Type.PRICE : InputParameterInfo.Type.DOUBLE);
        }
        optInputInfos = new OptInputParameterInfo[f.nbOptInput()];
        optInputs = new Object[optInputInfos.length];
        for (int i = 0; i < optInputInfos.length; i++) {
            com.tictactec.ta.lib.meta.annotation.OptInputParameterInfo opt = meta.getOptInputParameterInfo(i);
            OptInputDescription description;
            if (opt.type() == OptInputParameterType.TA_OptInput_IntegerRange) {
                IntegerRange r = meta.getOptInputIntegerRange(i);
                description = new IntegerRangeDescription(r.defaultValue(), r.min(), r.max(), 1);
                optInputs[i] = r.defaultValue();
            } else if (opt.type() == OptInputParameterType.TA_OptInput_IntegerList) {
                IntegerList l = meta.getOptInputIntegerList(i);
                description = new IntegerListDescription(l.defaultValue(), l.value(), l.string());
                optInputs[i] = l.defaultValue();
            } else {
                // TA-Lib 0.4.0 has no real lists: the rest are real ranges.
                RealRange r = meta.getOptInputRealRange(i);
                description = new DoubleRangeDescription(r.defaultValue(), r.min(), r.max(), r.suggested_increment(),
                        r.precision());
                optInputs[i] = r.defaultValue();
            }
            optInputInfos[i] = new OptInputParameterInfo(opt.displayName(), OptInputParameterInfo.Type.OTHER, description);
        }
        outputInfos = new OutputParameterInfo[f.nbOutput()];
        for (int i = 0; i < outputInfos.length; i++) {
            com.tictactec.ta.lib.meta.annotation.OutputParameterInfo out = meta.getOutputParameterInfo(i);
            outputInfos[i] = new OutputParameterInfo(out.paramName(), out.type() == OutputParameterType.TA_Output_Integer
                    ? OutputParameterInfo.Type.INT : OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE);
        }
        inputs = new Object[inputInfos.length];
        outputs = new Object[outputInfos.length];
    }

    @Override
    public void onStart(IIndicatorContext context) {
    }

    @Override
    public IndicatorInfo getIndicatorInfo() {
        return indicatorInfo;
    }

    @Override
    public InputParameterInfo getInputParameterInfo(int index) {
        return inputInfos[index];
    }

    @Override
    public OptInputParameterInfo getOptInputParameterInfo(int index) {
        return optInputInfos[index];
    }

    @Override
    public OutputParameterInfo getOutputParameterInfo(int index) {
        return outputInfos[index];
    }

    @Override
    public void setInputParameter(int index, Object array) {
        inputs[index] = array;
    }

    /** Takes a Number or its text (RangeHelper leaves an in-range whole number as it came, e.g. a String). */
    @Override
    public void setOptInputParameter(int index, Object value) {
        double number = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        optInputs[index] = optInputInfos[index].getDescription() instanceof DoubleRangeDescription
                ? (Object) number : (Object) (int) number;
    }

    @Override
    public void setOutputParameter(int index, Object array) {
        outputs[index] = array;
    }

    /** Output value j belongs to input index getFirstValueIndex() + j. */
    @Override
    public IndicatorResult calculate(int startIndex, int endIndex) {
        try {
            CoreMetaData meta = metaWithOptInputs();
            for (int i = 0; i < inputs.length; i++) {
                if (inputInfos[i].getType() == InputParameterInfo.Type.PRICE) {
                    // Rows open, close, high, low, volume; TA-Lib takes open, high, low, close, volume, open interest
                    // and picks the ones the function asks for.
                    double[][] p = (double[][]) inputs[i];
                    meta.setInputParamPrice(i, p[0], p[2], p[3], p[1], p[4], new double[p[0].length]);
                } else {
                    meta.setInputParamReal(i, inputs[i]);
                }
            }
            for (int i = 0; i < outputs.length; i++) {
                if (outputInfos[i].getType() == OutputParameterInfo.Type.INT) {
                    meta.setOutputParamInteger(i, outputs[i]);
                } else {
                    meta.setOutputParamReal(i, outputs[i]);
                }
            }
            // Also makes TA-Lib build its optional-input list, which callFunc needs even when it is empty.
            meta.getLookback();
            MInteger outBegIdx = new MInteger();
            MInteger outNbElement = new MInteger();
            meta.callFunc(startIndex, endIndex, outBegIdx, outNbElement);
            return new IndicatorResult(outBegIdx.value, outNbElement.value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name + " failed", e);
        }
    }

    @Override
    public int getLookback() {
        try {
            return metaWithOptInputs().getLookback();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name + " failed", e);
        }
    }

    @Override
    public int getLookforward() {
        return 0;
    }

    private CoreMetaData metaWithOptInputs() throws ReflectiveOperationException {
        CoreMetaData meta = CoreMetaData.getInstance(name);
        for (int i = 0; i < optInputs.length; i++) {
            OptInputDescription description = optInputInfos[i].getDescription();
            if (description instanceof IntegerListDescription) {
                // The lists are MA types: TA-Lib's function wants the MAType, which the meta API sets from its name.
                meta.setOptInputParamInteger(i, MAType.values()[(Integer) optInputs[i]].name());
            } else if (description instanceof IntegerRangeDescription) {
                meta.setOptInputParamInteger(i, (Integer) optInputs[i]);
            } else {
                meta.setOptInputParamReal(i, (Double) optInputs[i]);
            }
        }
        return meta;
    }
}
