/*
 * Draws Ichimoku lines on a chart by running the platform's "ICHIMOKU" indicator on bars of a
 * second period, which must be equal to or longer than the chart period. Each of that indicator's
 * values is spread across the main-period bars that fall inside the matching other-period bar.
 * onStart must run first: it gets and starts the inner indicator and builds the parameter
 * descriptions. The set*Parameter methods store arrays and options, passing some of them on to the
 * inner indicator. calculate then runs the inner indicator over the whole other series and maps
 * its results onto main bar times, and drawOutput fills the cloud.
 */
package com.dalralix.indicators;

import com.dalralix.api.IBar;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IDrawingIndicator;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.api.indicators.PeriodListDescription;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class IchimokuIndicatorCustomPeriod implements IIndicator, IDrawingIndicator {

    /**
     * Positions of Senkou A and Senkou B inside each double[] point held by the cloud output, as
     * read by drawOutput.
     */
    public static final int SENKOU_A = 0;
    public static final int SENKOU_B = 1;

    private IIndicator ichimokuIndicator2;

    private IIndicatorContext context;

    private IndicatorInfo indicatorInfo;
    private InputParameterInfo[] inputParameterInfos;
    private OutputParameterInfo[] outputParameterInfos;
    private OptInputParameterInfo[] optInputParameterInfos;

    /**
     * Holds Tenkan, Kijun, Chinkou, Senkou A and Senkou B, in that order, filled through
     * setOutputParameter indices 0 to 4. Index 5, the cloud, goes to drawOutputs instead.
     */
    private double[][] outputs = new double[5][]; // number of double output parameters
    private Object[] drawOutputs;

    private IBar[] inputBars; // main period bars
    private double[] otherInputDoubles; // other period double array to calculate some internal result
    private IBar[] otherInputBars; // other period bars array to match bar by bar with other indicator

    /**
     * Set from option 1 (Kijun). calculate uses it as the number of other-period bars that Chinkou
     * is moved back and the Senkou lines are moved forward.
     */
    private int shift2 = 0;

    private Color tenkanBrown = new Color(179, 136, 47);

    /**
     * These values only serve as defaults in the option ranges built by onStart.
     */
    private int tenkan = 9;
    private int kijun = 26;
    private int senkou = 52;

    /**
     * otherPeriod is the period of inputs 1 and 2. calculate overwrites mainPeriod with the feed's
     * period on every run.
     */
    private Period otherPeriod = Period.ONE_HOUR;
    private Period mainPeriod = Period.ONE_MIN;

    @Override
    public void onStart(IIndicatorContext context) {
        this.context = context;
        // getLookback delegates to this object, so it must not be called before onStart.
        ichimokuIndicator2 = context.getIndicatorsProvider().getIndicator("ICHIMOKU");

        ichimokuIndicator2.onStart(context);

        // The trailing counts 3, 4 and 6 match the input, option and output arrays built below.
        indicatorInfo = new IndicatorInfo("ICHIMOKU_CUSTOM_PERIOD", "Ichimoku", "Overlap Studies", true, false, false, 3, 4, 6);
        indicatorInfo.setRecalculateAll(true);

        // Input 0 is the chart's own bars. Inputs 1 and 2 get otherPeriod through instance
        // initializers, and setOptInputParameter index 3 changes them later.
        inputParameterInfos = new InputParameterInfo[]{
                new InputParameterInfo("Bar 1", InputParameterInfo.Type.BAR),
                new InputParameterInfo("Price 2", InputParameterInfo.Type.PRICE) {
                    {
                        setPeriod(otherPeriod);
                    }
                },
                new InputParameterInfo("Bar 2", InputParameterInfo.Type.BAR) {
                    {
                        setPeriod(otherPeriod);
                    }
                }
        };

        // Only periods that are not tick-based are offered as choices for the Period option.
        List<Period> periods = new ArrayList<Period>();
        for (Period period : Period.values()) {
            if (!period.isTickBasedPeriod()) {
                periods.add(period);
            }
        }

        // The order here is relied on elsewhere: setOptInputParameter treats index 1 as the shift
        // and index 3 as the period, and it forwards indices 0 to 2 to the inner indicator.
        optInputParameterInfos = new OptInputParameterInfo[]{
                new OptInputParameterInfo("Tenkan", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(tenkan, 1, 400, 1)),
                new OptInputParameterInfo("Kijun", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(kijun, 2, 400, 1)),
                new OptInputParameterInfo("Senkou", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(senkou, 2, 400, 1)),
                new OptInputParameterInfo("Period", OptInputParameterInfo.Type.OTHER, new PeriodListDescription(Period.ONE_HOUR, periods.toArray(new Period[periods.size()]))),
        };

        // These indices match the outputs array. The Cloud entry is painted by drawOutput, with
        // color used while Senkou A is above Senkou B and color2 otherwise.
        outputParameterInfos = new OutputParameterInfo[]{
                new OutputParameterInfo("Tenkan Sen", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE) {
                    {
                        setColor(tenkanBrown);
                    }
                },
                new OutputParameterInfo("Ki-jun Sen", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE) {
                    {
                        setColor(Color.BLUE);
                    }
                },
                new OutputParameterInfo("Chinkou Span", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE) {
                    {
                        setColor(Color.MAGENTA);
                    }
                },
                new OutputParameterInfo("Senkou A", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE) {
                    {
                        setColor(Color.RED);
                    }
                },
                new OutputParameterInfo("Senkou B", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE) {
                    {
                        setColor(Color.GREEN);
                    }
                },
                new OutputParameterInfo("Cloud", OutputParameterInfo.Type.OBJECT, OutputParameterInfo.DrawingStyle.LINE) {
                    {
                        setDrawnByIndicator(true);
                        setColor(new Color(0, 253, 1));
                        setColor2(new Color(253, 1, 1));
                        setOpacityAlpha(0.3f);
                    }
                }
        };
    }

    @Override
    public IndicatorResult calculate(int startIndex, int endIndex) {
        // Raises startIndex to exactly the lookback: with startIndex 10 and lookback 77, 10 - (10
        // - 77) gives 77.
        if (startIndex - getLookback() < 0) {
            startIndex -= startIndex - getLookback();
        }
        // For example, with startIndex 77 and endIndex 500 the result holds 424 values.
        int resultLength = (endIndex - startIndex) + 1;

        // While inputs are missing or there are too few main bars for the outputs, a result is
        // returned and the outputs are left untouched.
        if (inputBars == null || otherInputDoubles == null || inputBars.length < outputs[0].length) {
            return new IndicatorResult(startIndex, resultLength);
        }

        mainPeriod = context.getFeedDescriptor().getPeriod();

        // A main period longer than the other period cannot be spread onto it, so nothing is
        // computed.
        if (mainPeriod.getInterval() > otherPeriod.getInterval()) {
            return new IndicatorResult(startIndex, resultLength);
        }

        // The other interval must be a whole multiple of the main one. For an hour over 7 minutes,
        // mult is 8, and 8 × 7 = 56 is not 60, so calculation stops.
        int mult = (int) (otherPeriod.getInterval() / mainPeriod.getInterval());
        if (otherPeriod.getInterval() != mainPeriod.getInterval() * mult) {
            return new IndicatorResult(startIndex, resultLength);
        }

        // The inner indicator yields one value per other bar past its lookback: 300 prices with a
        // lookback of 77 give 223 values.
        int maxIndex = otherInputDoubles.length;

        maxIndex = maxIndex - ichimokuIndicator2.getLookback();

        if (maxIndex <= 0 || otherInputBars.length < (maxIndex)) {
            return new IndicatorResult(startIndex, resultLength);
        }

        // Fresh arrays are made for every call. Inner value k lines up with otherInputBars[k +
        // lookback] in the loop below.
        double[][] otherOutputs = new double[5][maxIndex];
        Object[] otherDrawOutputs = new Object[maxIndex];
        ichimokuIndicator2.setOutputParameter(0, otherOutputs[0]);
        ichimokuIndicator2.setOutputParameter(1, otherOutputs[1]);
        ichimokuIndicator2.setOutputParameter(2, otherOutputs[2]);
        ichimokuIndicator2.setOutputParameter(3, otherOutputs[3]);
        ichimokuIndicator2.setOutputParameter(4, otherOutputs[4]);
        ichimokuIndicator2.setOutputParameter(5, otherDrawOutputs);

        // The inner indicator always recalculates the whole other-period series, whatever range
        // was asked for here.
        ichimokuIndicator2.calculate(0, otherInputDoubles.length - 1);

        // Reset output values because some of them will be skipped in loop below and old values will remain
        for (double[] output : outputs) {
            Arrays.fill(output, Double.NaN);
        }
        Arrays.fill(drawOutputs, null);

        // Main output i belongs to inputBars[i + lookback], and inner value k belongs to
        // otherInputBars[k + lookback].
        int lookback = getLookback();

        // There are three independent forward-only cursors into the main outputs: i for Tenkan and
        // Kijun, j for Chinkou, and g for Senkou A, Senkou B and the cloud.
        int i = 0;
        int j = 0;
        int g = 0;
        // Main bars before the other bar a line's first value belongs to get no value.
        while (i < resultLength && inputBars[i + lookback].getTime() < otherInputBars[lookback].getTime()) i++;
        while (j < resultLength && lookback >= shift2 && inputBars[j + lookback].getTime() < otherInputBars[lookback - shift2].getTime()) j++;
        while (g < resultLength && lookback + shift2 < otherInputBars.length && inputBars[g + lookback].getTime() < otherInputBars[lookback + shift2].getTime()) g++;
        // For each inner value, a cursor fills every main bar that starts before the next relevant
        // other bar. The last other bar has no next bar, so its value fills all remaining slots.
        // With 1-minute bars against 1-hour bars, each value covers up to 60 slots.
        for (int k = 0; k < maxIndex; k++) {
            // Tenkan and Kijun are not shifted; they use the other bar that value k belongs to.
            while (i < resultLength && (k + lookback < otherInputBars.length - 1 ? inputBars[i + lookback].getTime() < otherInputBars[k + lookback + 1].getTime() : true)) { // main bar starts before the next other period bar
                outputs[0][i] = otherOutputs[0][k];
                outputs[1][i] = otherOutputs[1][k];
                i++;
            }

            // Shift Chinkou backward
            if (k + lookback - shift2 >= 0) {
                while (j < resultLength && (k + lookback - shift2 < otherInputBars.length - 1 ? inputBars[j + lookback].getTime() < otherInputBars[k + lookback - shift2 + 1].getTime() : true)) {
                    outputs[2][j] = otherOutputs[2][k];
                    j++;
                }
            }

            // Shift Senkou Span forward

            if (k + lookback + shift2 < otherInputBars.length) {
                while (g < resultLength && (k + lookback + shift2 < otherInputBars.length - 1 ? inputBars[g + lookback].getTime() < otherInputBars[k + lookback + shift2 + 1].getTime() : true)) {
                    outputs[3][g] = otherOutputs[3][k];
                    outputs[4][g] = otherOutputs[4][k];
                    // The cloud object moves together with the Senkou values, so the fill stays
                    // aligned with both lines.
                    drawOutputs[g] = otherDrawOutputs[k];
                    g++;
                }
            }
        }

        // Reports the raised startIndex, so the result length counts from the first bar that has a
        // lookback.
        return new IndicatorResult(startIndex, resultLength);
    }

    @Override
    public IndicatorInfo getIndicatorInfo() {
        return indicatorInfo;
    }

    @Override
    public InputParameterInfo getInputParameterInfo(int index) {
        return inputParameterInfos[index];
    }

    @Override
    public int getLookback() {
        return ichimokuIndicator2.getLookback();
    }

    @Override
    public OutputParameterInfo getOutputParameterInfo(int index) {
        return outputParameterInfos[index];
    }

    @Override
    public void setInputParameter(int index, Object array) {
        // Index 1 carries a double[][]. Only its first row is kept here, while the whole array
        // becomes the inner indicator's input 0. Index 2's bars are used only to compare times.
        if (index == 0) {
            inputBars = (IBar[]) array;
        } else if (index == 1) {
            otherInputDoubles = ((double[][]) array)[0];
            ichimokuIndicator2.setInputParameter(0, array);
        } else if (index == 2) {
            otherInputBars = (IBar[]) array;
        }
    }

    @Override
    public OptInputParameterInfo getOptInputParameterInfo(int index) {
        return optInputParameterInfos[index];
    }

    @Override
    public void setOptInputParameter(int index, Object value) {
        // The Kijun option also sets the shift. The Period option retargets both other-period
        // inputs. Index 2 (Senkou) is forwarded without being stored here.
        if (index == 1) {
            shift2 = (Integer) value;
        } else if (index == 3) {
            otherPeriod = (Period) value;
            inputParameterInfos[1].setPeriod(otherPeriod);
            inputParameterInfos[2].setPeriod(otherPeriod);
        }
        if (index < 3) {
            ichimokuIndicator2.setOptInputParameter(index, value);
        }
    }

    @Override
    public void setOutputParameter(int index, Object array) {
        // Indices 0 to 4 are the double lines, and any other index is taken as the cloud array.
        if (index < 5) {
            outputs[index] = (double[]) array;
        } else {
            drawOutputs = (Object[]) array;
        }
    }

    @Override
    public int getLookforward() {
        return 0;
    }


    @Override
    public Point drawOutput(Graphics g, int outputIdx, Object values, Color color, Stroke stroke, IIndicatorDrawingSupport indicatorDrawingSupport, List<Shape> shapes, Map<Color, List<Point>> handles) {
        // Both cloud colors are read from the Cloud output description on every draw, so changes
        // to those settings show on the next paint.
        Color colorUp = outputParameterInfos[5].getColor();
        Color colorDown = outputParameterInfos[5].getColor2();

        Object[] valueArray = ((Object[]) values);

        if (values != null) {
            int firstCandleOnScreen = indicatorDrawingSupport.getIndexOfFirstCandleOnScreen();
            int limit = firstCandleOnScreen + indicatorDrawingSupport.getNumberOfCandlesOnScreen();
            // Only candles visible on screen are drawn. Index 0 is skipped because each segment
            // needs the previous candle.
            for (int j = firstCandleOnScreen; j < limit; j++) {
                if (j <= 0 || valueArray[j] == null) {
                    continue;
                }

                // The current point is known to be non-null from the check above, but the previous
                // one may be null and is tested before drawing.
                double[] pointPrev = (double[]) valueArray[j - 1];
                double[] point = (double[]) valueArray[j];

                int cloudMiddle = (int) indicatorDrawingSupport.getMiddleOfCandle(j);
                int cloudMiddlePrev = (int) indicatorDrawingSupport.getMiddleOfCandle(j - 1);

                // color is used when Senkou A is above Senkou B, and color2 otherwise.
                if (point[SENKOU_A] > point[SENKOU_B]) {
                    g.setColor(colorUp);
                } else {
                    g.setColor(colorDown);
                }

                // The quadrilateral runs from Senkou A at the previous candle's middle, to Senkou
                // A at the current one, then down to Senkou B at the current one, and back to
                // Senkou B at the previous one.
                int[] xPoints = new int[4];
                int[] yPoints = new int[4];

                if (pointPrev != null && point != null) {
                    yPoints[0] = (int) indicatorDrawingSupport.getYForValue(pointPrev[SENKOU_A]);
                    yPoints[1] = (int) indicatorDrawingSupport.getYForValue(point[SENKOU_A]);
                    yPoints[2] = (int) indicatorDrawingSupport.getYForValue(point[SENKOU_B]);
                    yPoints[3] = (int) indicatorDrawingSupport.getYForValue(pointPrev[SENKOU_B]);

                    xPoints[0] = cloudMiddlePrev;
                    xPoints[1] = cloudMiddle;
                    xPoints[2] = cloudMiddle;
                    xPoints[3] = cloudMiddlePrev;

                    g.fillPolygon(xPoints, yPoints, 4);
                }
            }
        }

        return null;
    }
}
