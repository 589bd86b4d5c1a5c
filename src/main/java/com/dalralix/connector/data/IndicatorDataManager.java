/*
 * Keeps the chart's bars in memory for indicator calculations and serves AbstractDataManager
 * queries from them. History arrives once through the constructor. addInput then appends a bar and
 * updateLatestInput overwrites the newest one, each writing to two parallel copies: straightInputs
 * grows towards its end, and reversedInputs grows towards its start. Both have buffer spare slots,
 * and when those run out resetBuffers drops the oldest buffer bars from each. Queries for longer
 * periods combine the chart bars inside each longer bar; other instruments are answered with chart
 * data after a warning.
 */
package com.dalralix.connector.data;

import com.dalralix.api.Instrument;
import com.dalralix.api.Period;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import org.apache.commons.lang3.ArrayUtils;

public class IndicatorDataManager extends AbstractDataManager {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(IndicatorDataManager.class);
    
    /**
     * Rows OPEN..VOLUME with the oldest bar at index 0 and the newest at straightCurPos; slots
     * after it are spare zeros.
     */
    private double[][] straightInputs;
    
    /**
     * The same bars newest first: the newest sits at reversedCurPos, older bars follow it, and
     * spare zeros precede it.
     */
    private double[][] reversedInputs;

    /**
     * Index of the newest bar in each array. The cursors move in lockstep, so straightCurPos +
     * reversedCurPos always equals the row length - 1 and both run out of room on the same call.
     */
    private int straightCurPos;

    private int reversedCurPos;
    
    /**
     * Spare slots per row, which is also the number of oldest bars dropped by each reset.
     */
    private final int buffer;
    
    /**
     * Number of price kinds, one row each.
     */
    public static final int PRICE_INPUT_SIZE = 5;
    
    /**
     * Reserves 100 spare slots.
     */
    public IndicatorDataManager(final double[][][] priceInputs, final ConnectorController controller) {
        this(priceInputs, controller, 100);
    }
    
    public IndicatorDataManager(final double[][][] priceInputs, final ConnectorController controller, final int bufferSize) {
        super(controller);
        buffer = bufferSize;
        // Each row holds the history plus buffer spare slots. Only priceInputs[0] is read, and its
        // length is taken from row 0, so no row may be longer than row 0.
        straightInputs = new double[PRICE_INPUT_SIZE][priceInputs[0][0].length + buffer];
        reversedInputs = new double[PRICE_INPUT_SIZE][priceInputs[0][0].length + buffer];
        for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
            System.arraycopy(priceInputs[0][i], 0, straightInputs[i], 0, priceInputs[0][i].length);
            System.arraycopy(priceInputs[0][i], 0, reversedInputs[i], 0, priceInputs[0][i].length);
            // Reversing the whole padded row puts the spare zeros first and the newest history bar
            // at index buffer. Example: 3 bars a, b, c and buffer 2 give straight [a,b,c,0,0] and
            // reversed [0,0,c,b,a].
            ArrayUtils.reverse(reversedInputs[i]);
        }
        // Both cursors start on the newest history bar, which is index 2 in each row of the
        // example.
        straightCurPos = priceInputs[0][0].length - 1;
        reversedCurPos = buffer;
    }
    
    public void addInput(final double open, final double close,
                         final double high, final double low,
                         final double volume) {
        // Claims the next slot in each array. The values are written only after a possible reset,
        // so the write index is in range.
        straightCurPos++;
        reversedCurPos--;
        if (straightCurPos >= straightInputs[0].length || reversedCurPos < 0) {
            resetBuffers();
        }
        updateLatestInput(open, close, high, low, volume);
    }
    
    /**
     * Writes the bar at the cursors without moving them, so it replaces the newest bar. Before any
     * addInput, it replaces the last history bar.
     */
    public void updateLatestInput(final double open, final double close,
            final double high, final double low,
            final double volume) {
        straightInputs[OPEN][straightCurPos] = open;
        straightInputs[CLOSE][straightCurPos] = close;
        straightInputs[HIGH][straightCurPos] = high;
        straightInputs[LOW][straightCurPos] = low;
        straightInputs[VOLUME][straightCurPos] = volume;
        
        reversedInputs[OPEN][reversedCurPos] = open;
        reversedInputs[CLOSE][reversedCurPos] = close;
        reversedInputs[HIGH][reversedCurPos] = high;
        reversedInputs[LOW][reversedCurPos] = low;
        reversedInputs[VOLUME][reversedCurPos] = volume;
    }
    
    private void resetBuffers() {
        final double[][] emptyBufferArray = new double[PRICE_INPUT_SIZE][buffer]; 
        for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
            // Shifts the straight row left by buffer, dropping the oldest bars, then zeroes the
            // freed tail.
            System.arraycopy(straightInputs[i], buffer, straightInputs[i], 0, straightInputs[i].length - buffer);
            System.arraycopy(emptyBufferArray[i], 0, straightInputs[i], straightInputs[i].length - buffer, buffer);
            // Shifts the reversed row right by buffer, dropping the oldest bars off its end, then
            // zeroes the freed head.
            System.arraycopy(reversedInputs[i], 0, reversedInputs[i], buffer, reversedInputs[i].length - buffer);
            System.arraycopy(emptyBufferArray[i], 0, reversedInputs[i], 0, buffer);
        }
        // The cursors land on the free slot beside the newest kept bar. Example continued: adding
        // d, e, then f resets straight to [c,d,e,0,0] with cursor 3 and reversed to [0,0,e,d,c]
        // with cursor 1, and f is written there.
        straightCurPos = straightInputs[0].length - buffer;
        reversedCurPos = buffer - 1;
    }
    
    @Override
    protected double[] getPricesReversed (final int shift, final int count, final int priceIndex) {
        // Newest first from the shifted bar. ArrayUtils.subarray clamps the end to the row length,
        // so a request past the oldest bar returns fewer values.
        return ArrayUtils.subarray(reversedInputs[priceIndex],  reversedCurPos + shift, reversedCurPos + shift + count);
    }
    
    @Override
    protected double[] getPricesStraight (final int shift, final int count, final int priceIndex) {
        // Oldest first, ending at the shifted bar, with the start clamped at 0. Example:
        // straightCurPos 9, shift 1 and count 3 copy indices 6 to 8.
        return ArrayUtils.subarray(straightInputs[priceIndex], straightCurPos - count - shift + 1, straightCurPos - shift + 1);
    }

    /**
     * The bars held: the seeded history and the bars added since, less those dropped by a reset.
     */
    public int getAvailableInputCount() {
        return straightCurPos + 1;
    }
    
    public int getAvailableInputCount(final Period period) {
        final Period chartPeriod = getPeriod();
        int availableCount = getAvailableInputCount();
        // Periods no longer than the chart's are counted bar for bar.
        if (period.getInterval() <= chartPeriod.getInterval()) {
            return availableCount;
        }
        // Otherwise each longer bar needs periodRatio chart bars, and the integer division rounds
        // down. Example: a 1-minute chart, a 5-minute period and 103 bars give 20.
        final int periodRatio = (int)(period.getInterval() / chartPeriod.getInterval());
        availableCount /= periodRatio; 
        return availableCount;
    }

    @Override
    protected double getPrice(final int priceIndex) {
        return getPrice(0, priceIndex);
    }
    
    @Override
    protected double getPrice(final int shift, final int priceIndex) {
        // A shift beyond straightCurPos gives a negative index, and the array access throws.
        return straightInputs[priceIndex][straightCurPos - shift];
    }
    
    @Override
    protected double getPrice(final Instrument instrument, final Period period, final int shift, final int priceIndex) {
        // A null instrument raises no warning; any other mismatch only warns, and chart data is
        // still returned.
        if (instrument != null && instrument != getInstrument()) {
            controller.onConnectorWarning(instrument + " does not match the chart instrument " + getInstrument() + ". Chart instrument will get used.");
        }
        final Period chartPeriod = getPeriod();
        // A shorter period is answered from chart bars, with shift used unchanged as a chart-bar
        // shift.
        if (period == chartPeriod || period.getInterval() < chartPeriod.getInterval()) {
            return getPrice(shift, priceIndex);
        }
        return getPriceFromBiggerPeriod(instrument, period, shift, priceIndex);
    }
    
    private double getPriceFromBiggerPeriod(final Instrument instrument, final Period biggerPeriod, final int shift, final int priceIndex) {
        final long chartInterval = getPeriod().getInterval();
        final long biggerInterval = biggerPeriod.getInterval();
        final long lastTickTime = controller.getLastTickTime();
        // Start of the longer bar: the last tick time rounded down to a multiple of the longer
        // interval, then moved shift longer bars back.
        final long barStartTime = lastTickTime - lastTickTime % biggerInterval - biggerInterval * shift;
        // How many chart bars back the longer bar begins, counting the newest bar as 1.
        final int oldestBarIndex = (int)((lastTickTime - barStartTime) / chartInterval) + 1;
        // When history is too short for that bar, the result is 0.
        if (oldestBarIndex > getAvailableInputCount()) {
            return 0;
        }
        // The current longer bar holds only the chart bars started so far; older longer bars hold
        // the full ratio. Example: with a 60,000 ms chart, a 300,000 ms period and the last tick
        // at 3,720,000, shift 0 gives oldestBarIndex 3 and 3 bars. Shift 1 gives bar start
        // 3,300,000, oldestBarIndex 8 and 5 bars, read from chart shift 3.
        int chartBarCount = (int)(shift == 0 ? (lastTickTime % biggerInterval) / chartInterval + 1 : biggerInterval / chartInterval);
        double[] prices = null;
        // Any exception while slicing or combining is logged along with the computed positions,
        // and the method returns 0.
        try {
            prices = getPricesStraight(oldestBarIndex - chartBarCount, chartBarCount, priceIndex);
            return getBiggerPeriodPrices(prices, priceIndex);
        }catch (Exception e) {
            e.printStackTrace(System.err);
            LOGGER.error(e + " barStartTime: " + CommonHelpers.sdf.format(Long.valueOf(barStartTime)) + " getLastTickTime: " + CommonHelpers.sdf.format(Long.valueOf(lastTickTime)) + " shift=" + shift + " oldestBarIndex=" + oldestBarIndex + " chartBarCount=" + chartBarCount + " prices: " + CommonHelpers.arrayToString(prices));
            final int from = straightCurPos - chartBarCount - oldestBarIndex - chartBarCount + 1; 
            final int to = straightCurPos - oldestBarIndex - chartBarCount + 1;
            LOGGER.error("straightInputs[priceIndex].length=" + straightInputs[priceIndex].length + " priceIndex="+ priceIndex + " from=" + from + " to=" + to + " straightCurPos=" + straightCurPos);
            return 0;
        }
    }

    @Override
    protected double[] getPricesStraight(final Instrument instrument, final Period period, final int shift, final int count, final int priceIndex) {
        if (instrument != null && instrument != getInstrument()) {
            controller.onConnectorWarning(instrument + " does not match the chart instrument " + getInstrument() + ". Chart instrument will get used.");
        }
        final Period chartPeriod = getPeriod();
        if (period == chartPeriod || period.getInterval() < chartPeriod.getInterval()) {
            return getPricesStraight(shift, count, priceIndex);
        }
        final double[] priceArray = new double[count];
        for (int i = 0; i < priceArray.length; i++) {
            // Index 0 gets the oldest longer bar: shift 0 with count 3 asks for shifts 2, 1 and 0.
            // Bars without enough history come back as 0.
            priceArray[i] = getPriceFromBiggerPeriod(instrument, period, shift + priceArray.length - 1 - i, priceIndex);
        }
        return priceArray;
    }
    
    @Override
    protected double[] getPricesReversed(final Instrument instrument, final Period period, final int shift, final int count, final int priceIndex) {
        // The straight result is reversed in place, so it has the same fallbacks and the same
        // zeros.
        final double[] array = getPricesStraight(instrument, period, shift, count, priceIndex);
        ArrayUtils.reverse(array);
        return array;
    }
    
    @Override
    public double[][] getReversedPriceInputs(final int shift, final int count) {
        // Each row is replaced by a subarray of at most count values, newest first from the
        // shifted bar.
        final double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];
        for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
            resultArray[i] = ArrayUtils.subarray(reversedInputs[i], reversedCurPos + shift, reversedCurPos + shift + count);
        }
        return resultArray;
    }

    @Override
    public double[][] getStraightPriceInputs(final int shift, final int count) {
        // Each row is replaced by at most count values, oldest first, ending at the shifted bar.
        final double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];
        for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
            resultArray[i] = ArrayUtils.subarray(straightInputs[i], straightCurPos - count - shift + 1, straightCurPos - shift + 1);
        }
        return resultArray;

    }
    
    @Override
    public double[][] getStraightPriceInputs(final Instrument instrument, final Period period, final int shift, final int count) {
        final double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];
        for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
            // The loop index is passed as the price kind, so rows follow OPEN, CLOSE, HIGH, LOW,
            // VOLUME.
            resultArray[i] = getPricesStraight(instrument, period, shift, count, i);
        }
        return resultArray;
    }
    
    @Override
    public double[][] getReversedPriceInputs(final Instrument instrument, final Period period, final int shift, final int count) {
        final double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];
        for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
            resultArray[i] = getPricesReversed(instrument, period, shift, count, i);
        }
        return resultArray;
    }
    
    private double getBiggerPeriodPrices (final double[] priceArray, final int priceIndex) {
        double result;
        switch (priceIndex) {
        case OPEN:
            // The open of a longer bar is the open of its oldest chart bar. An empty array throws
            // here, and the caller's catch returns 0.
            return priceArray[0];
        case CLOSE:
            // The close of a longer bar is the close of its newest chart bar.
            return priceArray[priceArray.length - 1];
        case LOW:
            // An empty array leaves Double.MAX_VALUE as the low.
            result = Double.MAX_VALUE;
            for (int i = 0; i < priceArray.length; i++) {
                if (priceArray[i] < result) {
                    result = priceArray[i]; 
                }
            }
            return result;
        case HIGH:
            // An empty array leaves -Double.MAX_VALUE as the high.
            result = -Double.MAX_VALUE;
            for (int i = 0; i < priceArray.length; i++) {
                if (priceArray[i] > result) {
                    result = priceArray[i]; 
                }
            }
            return result;
        case VOLUME:
            // Volume is the sum over the chart bars.
            result = 0.0;
            for (int i = 0; i < priceArray.length; i++) {
                result += priceArray[i];
            }
            return result;
        default:
            return Double.NaN;
        }
    }
}
