/*
 * Computes indicator values for the connector. The public i* methods pack their arguments into
 * optional input values, an output-mode list and an applied price. They pass these to the
 * subclass's calculateIndicator, or, for the *OnArray variants, straight to
 * calculateIndicatorUniversal. That method gets the indicator from the controller and sets its
 * optional inputs. It then fills the inputs from the subclass's bar-based setIndicatorInputs, or
 * from a caller array reversed to oldest first, runs the indicator over the whole input and reads
 * one value from the chosen output. getRequiredInputCount sizes the input so the requested shift
 * lands at a known output index; a failed calculation yields NaN, while a result index out of
 * range raises JFException.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.RangeHelper;
import com.dalralix.connector.lib.interfaces.ITechnicalIndicators;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Subclasses supply the bar-based setIndicatorInputs and calculateIndicator; the lookup, input
 * sizing, output selection and all the i* wrappers are shared here.
 */
public abstract class TechnicalIndicators extends MQLModule implements ITechnicalIndicators {

    private final static Logger LOGGER = LoggerFactory.getLogger(TechnicalIndicators.class);

    public TechnicalIndicators(ConnectorController controller) {
        super(controller);
    }

    /**
     * Same controller lookup that calculateIndicatorUniversal performs; iCustom uses it only to
     * learn how many outputs the indicator has.
     */
    protected IIndicator getIndicatorByName(String name) {
        return getController().getIndicator(name);
    }

    /**
     * Fills every input of the indicator from a caller array ordered newest first and returns how
     * many values were loaded. The array must hold at least getRequiredInputCount values, or
     * System.arraycopy throws IndexOutOfBoundsException. Example: shift 2, lookback 13, stable
     * indicator gives array[0..15] copied, then reversed so array[15] comes first and array[0]
     * last.
     */
    protected int setIndicatorInputs(double[] array, IIndicator indicator, int shift) {
        int requiredInputCount = getRequiredInputCount(indicator, shift);

        // Copying starts at the newest value, so any older values past the required count are left
        // out.
        int startPos = 0;

        double[] inputArray = new double[requiredInputCount];
        System.arraycopy(array, startPos, inputArray, 0, inputArray.length);
        // the source array is ordered newest first, the indicator expects oldest first
        ArrayUtils.reverse(inputArray);
        // Every input slot gets the same series: DOUBLE takes it as is, PRICE takes five
        // references to it in a double[][], so all price components are identical, and BAR stops
        // the call with RuntimeException; any other type is left unset.
        for (int i = 0; i < indicator.getIndicatorInfo().getNumberOfInputs(); i++) {
            InputParameterInfo.Type inputType = indicator.getInputParameterInfo(i).getType();
             if (inputType == InputParameterInfo.Type.DOUBLE) {
                 indicator.setInputParameter(i, inputArray);
             } else if (inputType == InputParameterInfo.Type.PRICE) {
                 double[][] priceInputArray = {inputArray, inputArray, inputArray, inputArray, inputArray};
                 indicator.setInputParameter(i, priceInputArray);
             } else if (inputType == InputParameterInfo.Type.BAR) {
                 throw new RuntimeException("InputParameterInfo.Type.BAR not supported");
             }
         }
        // The guard keeps the formatting and array printing from running unless debug logging is
        // on.
        if (LOGGER.isDebugEnabled()) LOGGER.debug(String.format(
                " startPos=%s, inputArray.length=%s, array.length=%s, inputArray: %s, \n array: %s",
                startPos, inputArray.length, array.length,
                CommonHelpers.arrayToStringLast(inputArray, 100),
                CommonHelpers.arrayToStringLast(array, 100)
                ));
        // calculateIndicatorUniversal uses this count as the output buffer length and the end
        // index, so it must equal the number of values actually loaded.
        return requiredInputCount;
    }

    /**
     * Values needed so that, after the lookback is consumed, there is one output for every bar
     * from shift down to the newest. Example: shift 2, lookback 13 gives 2 + 1 + 13 = 16, or 116
     * when the indicator reports an unstable period.
     */
    protected int getRequiredInputCount(IIndicator indicator, int shift) {
        // indicators with an unstable period get 100 extra values to settle
        int unstablePeriod = indicator.getIndicatorInfo().isUnstablePeriod() ? 100 : 0;
        int requiredInputCount = shift + 1 + indicator.getLookback() + unstablePeriod;
        if (LOGGER.isDebugEnabled()) LOGGER.debug(String.format(
                "getRequiredInputCount %s, unstablePeriod=%s, shift=%s, indicator.getLookback()=%s, requiredInputCount=%s",
                indicator.getIndicatorInfo().getName(), indicator.getIndicatorInfo().isUnstablePeriod(), shift, indicator.getLookback(),
                requiredInputCount
                ));
        return requiredInputCount;
    }

    protected IIndicators.AppliedPrice getAppliedPrice(int applied_price) {
        // -1 maps to MEDIAN_PRICE, so the wrappers that pass -1 (iATR, iMFI, iWPR, iSAR and
        // others) get median prices on the bar-based path; any other value goes through
        // CommonHelpers.convertAppliedPrice.
        return applied_price == -1 ? IIndicators.AppliedPrice.MEDIAN_PRICE : CommonHelpers.convertAppliedPrice(applied_price);
    }

    /**
     * Bar-based counterpart of the array version; its return value becomes the input size and
     * output length in calculateIndicatorUniversal, and a negative value makes the result NaN.
     */
    protected abstract int setIndicatorInputs(Instrument symbol, Period period, IIndicator indicator, int shift,
            IIndicators.AppliedPrice appliedPrice);

    /**
     * Symbol and period are null because the data comes from inputArray; with no output-mode list
     * and mode -1, output 0 is read.
     */
    private double calculateIndicatorOnArray(String indicatorName, final int applied_price, final int shift,
            Object[] optInputParams, double[] inputArray) throws JFException {
         return calculateIndicatorUniversal(null, null, indicatorName, applied_price, shift, optInputParams, inputArray, null, -1);
    }

    /**
     * Multi-output array variant: mode is matched against outputModes to choose which output
     * buffer the value comes from.
     */
    private double calculateIndicatorOnArray(String indicatorName, final int applied_price, final int shift,
            Object[] optInputParams, double[] inputArray, final int[] outputModes, final int mode) throws JFException {
         return calculateIndicatorUniversal(null, null, indicatorName, applied_price, shift, optInputParams, inputArray, outputModes, mode);
    }

    /**
     * Single-output shortcut to the subclass hook: no input array, no output-mode list and mode
     * -1.
     */
    private double calculateIndicator(Instrument symbol, Period period, String indicatorName, final int applied_price,
            final int shift, Object[] optInputParams) throws JFException {
         return calculateIndicator(symbol, period, indicatorName, applied_price, shift, optInputParams, null, null, -1);
    }

    /**
     * Subclass hook with the same arguments as calculateIndicatorUniversal; a null inputArray
     * means the values for symbol and period are loaded on the bar-based path.
     */
    protected abstract double calculateIndicator(Instrument symbol, Period period, String indicatorName,
            final int applied_price, final int shift, Object[] optInputParams, double[] inputArray, final int[] outputModes, final int mode)
            throws JFException;

    /**
     * The steps must run in this order: optional inputs, then inputs (whose count fixes the output
     * length), then output buffers, then calculate. Returns NaN when the input size is outside
     * 0..3990 or the calculation throws, and throws JFException when the result index falls
     * outside the output.
     */
    protected double calculateIndicatorUniversal(Instrument symbol, Period period, String indicatorName,
            final int applied_price, final int shift, Object[] optInputParams, double[] inputArray, final int[] outputModes, final int mode)
            throws JFException {
        IIndicator indicator = getController().getIndicator(indicatorName);
        // Runs before the loop below reads optInputParams and hands its values to the indicator.
        RangeHelper.applyRangeAdjustment(optInputParams, indicator);

        // optInputParams needs at least one entry per declared optional input, or the loop throws
        // ArrayIndexOutOfBoundsException; extra entries are ignored, and a null entry is reported
        // on the console error stream and that input is not set.
        int optInputCount = indicator.getIndicatorInfo().getNumberOfOptionalInputs();
        for (int i = 0; i < optInputCount; i++) {
            if (optInputParams[i] != null) {
                indicator.setOptInputParameter(i, optInputParams[i]);
            } else {
                getConsole().getErr().println(indicatorName + " optional input " + i + " is null.");
            }
        }
        // Both branches overwrite -1; the check below still catches a negative count returned by
        // the subclass.
        int inputSize = -1;
        if (inputArray == null) {
            inputSize = setIndicatorInputs(symbol, period, indicator, shift, getAppliedPrice(applied_price));
        } else {
            inputSize = setIndicatorInputs(inputArray, indicator, shift);
        }
        // Sizes above 3990 are refused with NaN before buffers are allocated or the indicator
        // runs.
        if (inputSize > 3990 || inputSize < 0) {
            return Double.NaN;
        }
        // One buffer per listed output mode, each as long as the input; without a mode list only
        // output 0 is bound.
        int outputCount = outputModes == null ? 1 : outputModes.length;
        double[][] indOutputs = new double[outputCount][inputSize];
        for (int i = 0; i < outputCount; i++) {
            indicator.setOutputParameter(i, indOutputs[i]);
        }
        int startIndex0 = 0;
        // The whole loaded input is calculated in a single call, from index 0 to the last loaded
        // value.
        int endIndex0 = inputSize - 1;
        // A failure here is reported and not rethrown; the result is then NaN.
        try {
            indicator.calculate(startIndex0, endIndex0);
        } catch(Exception e) {
            getController().onConnectorError(e, e + " startIndex0=" + startIndex0 + " endIndex0=" + endIndex0 + " outputs length: " + indOutputs[0].length + " inputSize=" + inputSize);
            return Double.NaN;
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Calculate " + indicatorName + " opt inputs: " + CommonHelpers.arrayToString(optInputParams)
                    + " shift=" + shift
                    + " startIndex0=" + startIndex0
                    + " endIndex0=" + endIndex0
                    + " outputs: " + CommonHelpers.arrayToStringLast(indOutputs, indOutputs[0].length - shift - 20)
                    + (inputArray == null ? ""
                        : " inputs: " + CommonHelpers.arrayToStringLast(inputArray, inputArray.length - shift - 20))
                    );
        }
        // Output 0 is the default; with several outputs, the first position whose outputModes
        // entry equals mode is taken, and if none matches, output 0 stays selected.
        double[] values = indOutputs[0];
        if (outputCount > 1) {
           for (int i = 0; i < outputCount; i++) {
               if (mode == outputModes[i]) {
                   values = indOutputs[i];
                   break;
               }
           }
           // After the search, mode -1 with several outputs is passed to
           // CommonHelpers.notSupported.
           if (mode == -1) CommonHelpers.notSupported();
        }

        // With inputSize = shift + 1 + lookback + extra, as the array path produces, this reduces
        // to extra: 0 for a stable indicator, 100 for an unstable one. Example: 16 - 2 - 1 - 13 =
        // 0, the first output value, which belongs to input position 13 once the lookback is used,
        // that is array[2], the bar at shift 2.
        int index = values.length - shift - 1 - indicator.getLookback();
        // An index outside the buffer is reported to the controller and then thrown as
        // JFException, whereas calculation failures only return NaN.
        if (values == null || values.length <= 0 || index < 0 || index >= values.length) {
            getController().onConnectorError(String.format("Error in indicator %s calculation - shift=%s, output size %s startIndex0=%s endIndex0=%s outputs length: %s",
                    indicatorName, shift, values == null ? "null" : values.length,
                    startIndex0, endIndex0, indOutputs[0].length));
            throw new JFException("Error in indicator " + indicatorName);
        }
        return values[index];
    }

    @Override
    public double iMA(Instrument symbol, Period period, int timePeriod, int ma_shift, int ma_method, int applied_price,
            int shift) throws JFException {
        // Optional inputs are the period and then the ordinal of the converted MA type. The line is
        // shifted by ma_shift bars: its value at shift is computed at shift + ma_shift.
        return calculateIndicator(symbol, period, "MA", applied_price, shift + ma_shift, new Object[] {timePeriod,
                CommonHelpers.convertMaType(ma_method).ordinal()});
    }

    @Override
    public double iAC(Instrument symbol, Period period, int shift) throws JFException {
        // The median price is fixed here, whatever the caller would choose.
        return calculateIndicator(symbol, period, "AC", PRICE_MEDIAN, shift, new Object[] {5, 34});
    }

    /**
     * Median price and an empty optional-input array, so the indicator must declare no optional
     * inputs for the loop in calculateIndicatorUniversal to pass.
     */
    @Override
    public double iAD(Instrument symbol, Period period, int shift) throws JFException {
        return calculateIndicator(symbol, period, "AD", PRICE_MEDIAN, shift, new Object[] {});
    }

    /**
     * The period is the only optional input, and with no output-mode list the single-output path
     * reads output 0.
     */
    @Override
    public double iADX(Instrument symbol, Period period, int timePeriod, int applied_price, int mode, int shift)
            throws JFException {
        return calculateIndicator(symbol, period, "ADX", applied_price, shift, new Object[] {timePeriod});
    }

    /**
     * Output modes 0, 1 and 2 select outputs 0, 1 and 2; the three periods are the only optional
     * inputs.
     */
    @Override
    public double iAlligator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period,
            int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift)
            throws JFException {
        return calculateIndicator(symbol, period, "ALLIGATOR", applied_price, shift,
                new Object[] {jaw_period, teeth_period, lips_period}, null, new int[]{0, 1, 2}, mode);
    }

    /**
     * Fixed optional inputs 4 and 10, each followed by the SMA ordinal, with the median price.
     */
    @Override
    public double iAO(Instrument symbol, Period period, int shift) throws JFException {
        return calculateIndicator(symbol, period, "AWESOME", PRICE_MEDIAN, shift,
                new Object[] {4, IIndicators.MaType.SMA.ordinal(), 10, IIndicators.MaType.SMA.ordinal()});
    }

    /**
     * The -1 applied price becomes MEDIAN_PRICE in getAppliedPrice.
     */
    @Override
    public double iATR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
        return calculateIndicator(symbol, period, "ATR", -1, shift, new Object[] {timePeriod});
    }

    @Override
    public double iBands(Instrument symbol, Period period, int timePeriod, int deviation, int bands_shift,
            int applied_price, int mode, int shift) throws JFException {
        // Mode 1 (upper) reads output 0, mode 0 (main) output 1 and mode 2 (lower) output 2.
        return calculateIndicator(symbol, period, "BBANDS", applied_price, shift + bands_shift, new Object[] {
                timePeriod, (double) deviation, (double) deviation, IIndicators.MaType.SMA.ordinal()
        }, null, new int[]{MODE_UPPER, MODE_MAIN, MODE_LOWER}, mode);
    }

    /**
     * Array variant of iBands: the same optional inputs and mode mapping, bands_shift added to
     * shift, and the data taken from array, newest first.
     */
    @Override
    public double iBandsOnArray(double[] array, int total, int period, int deviation, int bands_shift, int mode,
            int shift) throws JFException {
        return calculateIndicatorOnArray("BBANDS", -1, shift + bands_shift, new Object[] {
                period, (double) deviation, (double) deviation, IIndicators.MaType.SMA.ordinal() }, array,
                new int[]{MODE_UPPER, MODE_MAIN, MODE_LOWER}, mode);
    }

    @Override
    public double iBearsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift)
            throws JFException {
        return calculateIndicator(symbol, period, "BEARP", applied_price, shift, new Object[] {timePeriod});
    }

    @Override
    public double iBullsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift)
            throws JFException {
        return calculateIndicator(symbol, period, "BULLP", applied_price, shift, new Object[] {timePeriod});
    }

    /**
     * Single fixed optional input 0 and applied price -1.
     */
    @Override
    public double iBWMFI(Instrument symbol, Period period, int shift) throws JFException {
        return calculateIndicator(symbol, period, "BWMFI", -1, shift, new Object[] {0});
    }

    @Override
    public double iCCI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift)
            throws JFException {
        return calculateIndicator(symbol, period, "CCI", applied_price, shift, new Object[] {timePeriod});
    }

    /**
     * CCI over the caller's array, newest value first, with the period as its only optional input.
     */
    @Override
    public double iCCIOnArray(double[] array, int total, int period, int shift) throws JFException {
        return calculateIndicatorOnArray("CCI", -1, shift, new Object[] {period}, array);
    }

    /**
     * The custom values become the optional inputs in order; the indicator is looked up here for
     * its output count and again in calculateIndicatorUniversal.
     */
    @Override
    public double iCustom(Instrument symbol, Period period, String name, int mode, int shift, Object... custom)
            throws JFException {
        // Mode i reads output i, with applied price -1.
        int[] modes = new int[getIndicatorByName(name).getIndicatorInfo().getNumberOfOutputs()];
        for (int i = 0; i < modes.length; i++) {
            modes[i] = i;
        }
        return calculateIndicator(symbol, period, name, -1, shift, custom, null, modes, mode);
    }

    /**
     * Reads output 0 at shift 0, with the varargs left empty, so the custom array has no entries.
     */
    public double iCustom(Instrument symbol, Period period, String name) throws JFException {
        return iCustom(symbol, period, name, 0, 0);
    }

    /**
     * Reorders the arguments; the Object[] is passed as the varargs array itself, not wrapped, so
     * its elements are the optional inputs.
     */
    public double iCustom(Instrument symbol, Period period, String name, Object[] custom, final int mode, final int shift)
            throws JFException {
        return iCustom(symbol, period, name, mode, shift, custom);
    }

    /**
     * Wraps the string so that it becomes the single optional input value.
     */
    public double iCustom(Instrument symbol, Period period, String name, String string, final int mode, final int shift)
            throws JFException {
        return iCustom(symbol, period, name, mode, shift, new Object[]{string});
    }

    /**
     * DEMA with a fixed median price and the period as its only optional input.
     */
    @Override
    public double iDeMarker(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
        return calculateIndicator(symbol, period, "DEMA", PRICE_MEDIAN, shift, new Object[] {timePeriod});
    }

    /**
     * Only ma_period and the double deviation become optional inputs, and the single-output path
     * reads output 0.
     */
    @Override
    public double iEnvelopes(Instrument symbol, Period period, int ma_period, int ma_method, int ma_shift,
            int applied_price, double deviation, int mode, int shift) throws JFException {
        return calculateIndicator(symbol, period, "MAEnvelope", applied_price, shift,
                new Object[] {ma_period, deviation});
    }

    /**
     * Array variant of iEnvelopes with the same two optional inputs and data taken from array,
     * newest first.
     */
    @Override
    public double iEnvelopesOnArray(double[] array, int total, int ma_period, int ma_method, int ma_shift,
            double deviation, int mode, int shift) throws JFException {
        return calculateIndicatorOnArray("MAEnvelope", -1, shift, new Object[] {ma_period, deviation}, array);
    }

    /**
     * FORCEI with the period as its only optional input and the caller's applied price.
     */
    @Override
    public double iForce(Instrument symbol, Period period, int timePeriod, int ma_method, int applied_price, int shift)
            throws JFException {
        return calculateIndicator(symbol, period, "FORCEI", applied_price, shift, new Object[] {timePeriod});
    }

    /**
     * Fixed optional input 0; the upper mode selects output 0 and the lower mode output 1.
     */
    @Override
    public double iFractals(Instrument symbol, Period period, int mode, int shift) throws JFException {
        return calculateIndicator(symbol, period, "FRACTAL", -1, shift, new Object[] {0}, null, new int[]{MODE_UPPER, MODE_LOWER}, mode);
    }

    /**
     * The third output is listed as -1, so upper and lower select outputs 0 and 1 and no regular
     * mode reaches the third; the median price is fixed.
     */
    @Override
    public double iGator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period,
            int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift)
            throws JFException {
        return calculateIndicator(symbol, period, "GATOR", PRICE_MEDIAN, shift,
                new Object[] {jaw_period, teeth_period, lips_period}, null, new int[]{MODE_UPPER, MODE_LOWER, -1}, mode);
    }

    /**
     * The open price is fixed; the five modes select outputs 0 to 4 in the order listed.
     */
    @Override
    public double iIchimoku(Instrument symbol, Period period, int tenkan_sen, int kijun_sen, int senkou_span_b,
            int mode, int shift) throws JFException {
        return calculateIndicator(symbol, period, "ICHIMOKU", PRICE_OPEN, shift,
                new Object[] {tenkan_sen, kijun_sen, senkou_span_b}, null,
                new int[]{MODE_TENKANSEN, MODE_KIJUNSEN, MODE_CHINKOUSPAN, MODE_SENKOUSPANA, MODE_SENKOUSPANB}, mode);
    }

    /**
     * Main selects output 0 and signal output 1; the third output is listed as -1.
     */
    @Override
    public double iMACD(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period,
            int applied_price, int mode, int shift) throws JFException {
        return calculateIndicator(symbol, period, "MACD", applied_price, shift,
                new Object[] {fast_ema_period, slow_ema_period, signal_period}, null, new int[]{MODE_MAIN, MODE_SIGNAL, -1}, mode);
    }

    /**
     * Array variant of iMA: ma_shift is added to shift, so the value is read further back in the
     * array.
     */
    @Override
    public double iMAOnArray(double[] array, int total, int period, int ma_shift, int ma_method, int shift)
            throws JFException {
        return calculateIndicatorOnArray("MA", -1, shift + ma_shift, new Object[] {period, CommonHelpers.convertMaType(ma_method).ordinal()}, array);
    }

    /**
     * MFI with the period as its only optional input and applied price -1.
     */
    @Override
    public double iMFI(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
        return calculateIndicator(symbol, period, "MFI", -1, shift, new Object[] {timePeriod});
    }

    /**
     * MOM with the period as its only optional input and the caller's applied price.
     */
    @Override
    public double iMomentum(Instrument symbol, Period period, int timePeriod, int applied_price, int shift)
            throws JFException {
        return calculateIndicator(symbol, period, "MOM", applied_price, shift, new Object[] {timePeriod});
    }

    /**
     * Array variant of MOM, data taken from array, newest first.
     */
    @Override
    public double iMomentumOnArray(double[] array, int total, int timePeriod, int shift) throws JFException {
        return calculateIndicatorOnArray("MOM", -1, shift, new Object[] {timePeriod}, array);
    }

    @Override
    public double iOBV(Instrument symbol, Period period, int applied_price, int shift) throws JFException {
        // The applied price picks the series; OBV has no optional input.
        return calculateIndicator(symbol, period, "OBV", applied_price, shift, new Object[] {});
    }

    /**
     * Three periods as optional inputs; the single-output path reads output 0.
     */
    @Override
    public double iOsMA(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period,
            int applied_price, int shift) throws JFException {
        return calculateIndicator(symbol, period, "OsMA", applied_price, shift,
                new Object[] {fast_ema_period, slow_ema_period, signal_period});
    }

    /**
     * RSI with the period as its only optional input and the caller's applied price.
     */
    @Override
    public double iRSI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift)
            throws JFException {
        return calculateIndicator(symbol, period, "RSI", applied_price, shift, new Object[] {timePeriod});
    }

    /**
     * Array variant of RSI, data taken from array, newest first.
     */
    @Override
    public double iRSIOnArray(double[] array, int total, int period, int shift) throws JFException {
        return calculateIndicatorOnArray("RSI", -1, shift, new Object[] {period}, array);
    }

    /**
     * RVI with the period as its only optional input and applied price -1; output 0 is read.
     */
    @Override
    public double iRVI(Instrument symbol, Period period, int timePeriod, int mode, int shift) throws JFException {
        return calculateIndicator(symbol, period, "RVI", -1, shift, new Object[] {timePeriod});
    }

    /**
     * The optional inputs are ma_period followed by the fixed value 1.
     */
    @Override
    public double iStdDev(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method,
            int applied_price, int shift) throws JFException {
        return calculateIndicator(symbol, period, "STDDEV", applied_price, shift, new Object[] {ma_period, 1});
    }

    /**
     * Array variant of iStdDev with the same two optional inputs.
     */
    @Override
    public double iStdDevOnArray(double[] array, int total, int ma_period, int ma_shift, int ma_method, int shift)
            throws JFException {
        return calculateIndicatorOnArray("STDDEV", -1, shift, new Object[] {ma_period, 1}, array);
    }

    /**
     * price_field is passed as the applied price; method is converted twice and its ordinal fills
     * both MA-type positions, after slowing and after dPeriod, while main and signal select
     * outputs 0 and 1.
     */
    @Override
    public double iStochastic(Instrument symbol, Period period, int kPeriod, int dPeriod, int slowing, int method,
            int price_field, int mode, int shift) throws JFException {
        return calculateIndicator(symbol, period, "STOCH", price_field, shift,
                new Object[] {kPeriod, slowing, CommonHelpers.convertMaType(method).ordinal(),
                        dPeriod, CommonHelpers.convertMaType(method).ordinal()}, null, new int[]{MODE_MAIN, MODE_SIGNAL}, mode);
    }

    /**
     * WILLR with the period as its only optional input and applied price -1.
     */
    @Override
    public double iWPR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
        return calculateIndicator(symbol, period, "WILLR", -1, shift, new Object[] {timePeriod});
    }

    /**
     * step and maximum are passed as double optional inputs, with applied price -1.
     */
    @Override
    public double iSAR(Instrument symbol, Period period, double step, double maximum, int shift) throws JFException {
        return calculateIndicator(symbol, period, "SAR", -1, shift, new Object[] {step, maximum});
    }



}
