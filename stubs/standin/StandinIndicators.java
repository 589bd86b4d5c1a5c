// Stand-in for the trading platform's indicators service: named indicators, and indicators computed over the history.
package standin;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorsProvider;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

public class StandinIndicators implements IIndicators, IIndicatorsProvider {

    private final IHistory history;
    private final IConsole console;
    private final IChart chart;

    public StandinIndicators(IHistory history, IConsole console, IChart chart) {
        this.history = history;
        this.console = console;
        this.chart = chart;
    }

    /** A TA-Lib function name, "ICHIMOKU" or an indicator class name; the indicator has had onStart. */
    @Override
    public IIndicator getIndicator(String name) {
        IIndicator indicator;
        if ("ICHIMOKU".equals(name)) {
            indicator = new IchimokuIndicator();
        } else {
            try {
                indicator = new TaLibIndicator(name);
            } catch (NoSuchMethodException notTaLib) {
                try {
                    indicator = Class.forName(name).asSubclass(IIndicator.class).newInstance();
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new IllegalArgumentException("no indicator named " + name, e);
                }
            }
        }
        indicator.onStart(new StandinIndicatorContext(history, console, chart, this));
        return indicator;
    }

    /**
     * Per output an array (double[], int[] or Object[]) of the values of the numberOfCandlesBefore bars ending with the
     * bar that holds time and the numberOfCandlesAfter bars after it, oldest first; NaN (0 for int[], null for
     * Object[]) where there is no value.
     */
    @Override
    public Object[] calculateIndicator(Instrument instrument, Period period, OfferSide[] offerSides, String functionName,
            AppliedPrice[] inputTypes, Object[] optParams, Filter filter, int numberOfCandlesBefore, long time,
            int numberOfCandlesAfter) throws JFException {
        IIndicator indicator = getIndicator(functionName);
        IndicatorInfo info = indicator.getIndicatorInfo();
        for (int i = 0; i < Math.min(optParams.length, info.getNumberOfOptionalInputs()); i++) {
            indicator.setOptInputParameter(i, optParams[i]);
        }
        // Every bar the history holds up to the last requested one (it gives fewer when the data runs out), so that
        // values with an unstable start are settled. All inputs are read on the first input's offer side.
        List<IBar> bars = history.getBars(instrument, period, offerSides[0], filter, Integer.MAX_VALUE, time,
                numberOfCandlesAfter);
        long timeBarStart = history.getBarStart(period, time);
        int timeBar = -1;
        while (timeBar + 1 < bars.size() && bars.get(timeBar + 1).getTime() <= timeBarStart) {
            timeBar++;
        }
        for (int i = 0; i < info.getNumberOfInputs(); i++) {
            InputParameterInfo.Type type = indicator.getInputParameterInfo(i).getType();
            if (type == InputParameterInfo.Type.PRICE) {
                indicator.setInputParameter(i, new double[][] {series(bars, AppliedPrice.OPEN),
                        series(bars, AppliedPrice.CLOSE), series(bars, AppliedPrice.HIGH), series(bars, AppliedPrice.LOW),
                        series(bars, AppliedPrice.VOLUME)});
            } else if (type == InputParameterInfo.Type.DOUBLE) {
                indicator.setInputParameter(i, series(bars, inputTypes[i]));
            } else {
                indicator.setInputParameter(i, bars.toArray(new IBar[bars.size()]));
            }
        }
        int size = Math.max(0, bars.size() - indicator.getLookback());
        Object[] outputs = new Object[info.getNumberOfOutputs()];
        for (int o = 0; o < outputs.length; o++) {
            OutputParameterInfo.Type type = indicator.getOutputParameterInfo(o).getType();
            outputs[o] = type == OutputParameterInfo.Type.DOUBLE ? new double[size]
                    : type == OutputParameterInfo.Type.INT ? new int[size] : new Object[size];
            indicator.setOutputParameter(o, outputs[o]);
        }
        IndicatorResult calculated = indicator.calculate(0, bars.size() - 1);

        // Requested value k is of bar firstBar + k; output value j is of bar calculated.getFirstValueIndex() + j.
        int count = numberOfCandlesBefore + numberOfCandlesAfter;
        int firstBar = timeBar - numberOfCandlesBefore + 1;
        Object[] result = new Object[outputs.length];
        for (int o = 0; o < outputs.length; o++) {
            result[o] = Array.newInstance(outputs[o].getClass().getComponentType(), count);
            if (result[o] instanceof double[]) {
                Arrays.fill((double[]) result[o], Double.NaN);
            }
            for (int k = 0; k < count; k++) {
                int j = firstBar + k - calculated.getFirstValueIndex();
                if (j >= 0 && j < calculated.getNumberOfValues()) {
                    System.arraycopy(outputs[o], j, result[o], k, 1);
                }
            }
        }
        return result;
    }

    private static double[] series(List<IBar> bars, AppliedPrice appliedPrice) {
        double[] values = new double[bars.size()];
        for (int i = 0; i < values.length; i++) {
            IBar b = bars.get(i);
            switch (appliedPrice) {
                case CLOSE: values[i] = b.getClose(); break;
                case OPEN: values[i] = b.getOpen(); break;
                case HIGH: values[i] = b.getHigh(); break;
                case LOW: values[i] = b.getLow(); break;
                case MEDIAN_PRICE: values[i] = (b.getHigh() + b.getLow()) / 2; break;
                case TYPICAL_PRICE: values[i] = (b.getHigh() + b.getLow() + b.getClose()) / 3; break;
                case WEIGHTED_CLOSE: values[i] = (b.getHigh() + b.getLow() + 2 * b.getClose()) / 4; break;
                case TIMESTAMP: values[i] = b.getTime(); break;
                case VOLUME: values[i] = b.getVolume(); break;
            }
        }
        return values;
    }
}
