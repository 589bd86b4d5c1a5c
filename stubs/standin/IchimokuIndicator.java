// Stand-in for the trading platform's named indicators: ICHIMOKU, which TA-Lib lacks.
package standin;

import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;

/**
 * Values per bar, unshifted (the caller applies the Kijun shift): Tenkan, Kijun and Senkou B are (highest high + lowest
 * low) / 2 over their periods, Chinkou the close, Senkou A (Tenkan + Kijun) / 2; output 5, the cloud, holds
 * double[]{senkouA, senkouB} per bar.
 */
public class IchimokuIndicator implements IIndicator {

    private final IndicatorInfo indicatorInfo = new IndicatorInfo("ICHIMOKU", "Ichimoku", "Overlap Studies", true, false,
            false, 1, 3, 6);
    private final InputParameterInfo[] inputInfos = {new InputParameterInfo("Price", InputParameterInfo.Type.PRICE)};
    private final OptInputParameterInfo[] optInputInfos = {
            new OptInputParameterInfo("Tenkan", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(9, 1, 400, 1)),
            new OptInputParameterInfo("Kijun", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(26, 2, 400, 1)),
            new OptInputParameterInfo("Senkou", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(52, 2, 400, 1))};
    private final OutputParameterInfo[] outputInfos = {
            new OutputParameterInfo("Tenkan", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE),
            new OutputParameterInfo("Kijun", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE),
            new OutputParameterInfo("Chinkou", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE),
            new OutputParameterInfo("Senkou A", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE),
            new OutputParameterInfo("Senkou B", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE),
            new OutputParameterInfo("Cloud", OutputParameterInfo.Type.OBJECT, OutputParameterInfo.DrawingStyle.LINE) {
                {
                    setDrawnByIndicator(true);
                }
            }};

    /** Rows open, close, high, low, volume. */
    private double[][] price;
    private final int[] periods = {9, 26, 52};
    private final double[][] outputs = new double[5][];
    private Object[] cloud;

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
        price = (double[][]) array;
    }

    /** Takes a Number or its text. */
    @Override
    public void setOptInputParameter(int index, Object value) {
        periods[index] = value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(value.toString());
    }

    @Override
    public void setOutputParameter(int index, Object array) {
        if (index < 5) {
            outputs[index] = (double[]) array;
        } else {
            cloud = (Object[]) array;
        }
    }

    /** Output value j belongs to input index getFirstValueIndex() + j. */
    @Override
    public IndicatorResult calculate(int startIndex, int endIndex) {
        int start = Math.max(startIndex, getLookback());
        if (start > endIndex) {
            return new IndicatorResult(0, 0);
        }
        for (int bar = start, j = 0; bar <= endIndex; bar++, j++) {
            double tenkan = middle(bar, periods[0]);
            double kijun = middle(bar, periods[1]);
            double senkouA = (tenkan + kijun) / 2;
            double senkouB = middle(bar, periods[2]);
            outputs[0][j] = tenkan;
            outputs[1][j] = kijun;
            outputs[2][j] = price[1][bar];
            outputs[3][j] = senkouA;
            outputs[4][j] = senkouB;
            // A caller reading only the five lines (TechnicalIndicators) leaves the cloud unset.
            if (cloud != null) {
                cloud[j] = new double[] {senkouA, senkouB};
            }
        }
        return new IndicatorResult(start, endIndex - start + 1);
    }

    /** (Highest high + lowest low) / 2 over the count bars ending at bar. */
    private double middle(int bar, int count) {
        double high = Double.NEGATIVE_INFINITY;
        double low = Double.POSITIVE_INFINITY;
        for (int i = bar - count + 1; i <= bar; i++) {
            high = Math.max(high, price[2][i]);
            low = Math.min(low, price[3][i]);
        }
        return (high + low) / 2;
    }

    @Override
    public int getLookback() {
        return Math.max(periods[0], Math.max(periods[1], periods[2])) - 1;
    }

    @Override
    public int getLookforward() {
        return 0;
    }
}
