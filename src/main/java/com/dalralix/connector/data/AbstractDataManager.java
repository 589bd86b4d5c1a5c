/*
 * Provides bar data for indicator calculations: the open, close, high, low and volume of bars
 * counted back from the newest by a shift, plus the start times of those bars. Storage is left to
 * subclasses through the abstract getPrice and getPrices methods, which take one of the five
 * price-kind indices below. The many public accessors only fix that index and default the shift to
 * 0, or the instrument and period to the chart's. Times are never stored; they are derived from
 * the controller's last tick time and history bar starts. Straight arrays run oldest to newest and
 * reversed arrays run newest to oldest.
 */
package com.dalralix.connector.data;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.controller.ConnectorController;

import org.apache.commons.lang3.ArrayUtils;

public abstract class AbstractDataManager {
    
    /**
     * Row indices of the five price kinds. Subclasses use them to pick a row of their price
     * storage, and IndicatorDataManager loops 0 to 4 over them as price kinds, so the values must
     * stay distinct and within 0..4.
     */
    protected static final int OPEN = 0;
    protected static final int CLOSE = 1;
    protected static final int HIGH = 2;
    protected static final int LOW = 3;
    protected static final int VOLUME = 4;
    
    /**
     * Source of the chart instrument and period, the last tick time and the history service. Every
     * time calculation goes through it, so results move forward as the controller's last tick
     * advances.
     */
    protected final ConnectorController controller;
    
    public AbstractDataManager(final ConnectorController controller) {
        this.controller = controller;
    }

    /**
     * Chart period, read from the controller on every call, so a change of chart period is seen at
     * once by all accessors.
     */
    protected Period getPeriod() {
        return controller.getPeriod();
    }
    
    protected Instrument getInstrument() {
        return controller.getInstrument();
    }
    
    /**
     * Price of the newest bar (shift 0) of the chart instrument and period for the given
     * price-kind index.
     */
    protected abstract double getPrice(int priceIndex) throws JFException;

    /**
     * shift counts bars back from the newest: 0 is the newest bar and 1 is the one before it.
     */
    protected abstract double getPrice(int shift, int priceIndex) throws JFException;

    /**
     * Up to count values starting at the shifted bar, newest first.
     */
    protected abstract double[] getPricesReversed(int shift, int count, int priceIndex) throws JFException;
    
    /**
     * The same values oldest first, ending at the shifted bar.
     */
    protected abstract double[] getPricesStraight(int shift, int count, int priceIndex) throws JFException;
    
    /**
     * Price for any instrument and period. A subclass decides how to serve it;
     * IndicatorDataManager falls back on chart data.
     */
    protected abstract double getPrice(Instrument instrument, Period period, int shift, int priceIndex) throws JFException;
    
    protected abstract double[] getPricesStraight(Instrument instrument, Period period, int shift, int count, int priceIndex) throws JFException;
    
    protected abstract double[] getPricesReversed(Instrument instrument, Period period, int shift, int count, int priceIndex) throws JFException;
    
    /**
     * All five price rows at once, indexed OPEN to VOLUME, newest first.
     */
    public abstract double[][] getReversedPriceInputs(int shift, int count) throws JFException;
    
    /**
     * All five price rows at once, oldest first.
     */
    public abstract double[][] getStraightPriceInputs(int shift, int count) throws JFException;
    
    public abstract double[][] getStraightPriceInputs(Instrument instrument, Period period, int shift, int count) throws JFException;
    
    public abstract double[][] getReversedPriceInputs(Instrument instrument, Period period, int shift, int count) throws JFException;
    
    /**
     * Start of the current chart bar in milliseconds. For one-second bars the last tick time
     * itself is used instead of asking history for a bar start, so here the result keeps the
     * tick's sub-second part.
     */
    private long getLastBarStart() throws JFException {
        return getPeriod() == Period.ONE_SEC ? controller.getLastTickTime() : controller.getHistory().getBarStart(getPeriod(), controller.getLastTickTime());
    }

    /**
     * Newest-bar accessors: each fixes a price index and uses shift 0.
     */
    public double getOpen() throws JFException {
        return getPrice(OPEN);
    }

    public double getClose() throws JFException {
        return getPrice(CLOSE);
    }

    public double getHigh() throws JFException {
        return getPrice(HIGH);
    }

    public double getLow() throws JFException {
        return getPrice(LOW);
    }

    public double getVolume() throws JFException {
        return getPrice(VOLUME);
    }

    /**
     * Start of the newest chart bar in seconds, the same as getTime(0).
     */
    public int getTime() throws JFException {
        return getTime(0);
    }

    /**
     * Chart-bar accessors with an explicit shift back from the newest bar.
     */
    public double getOpen(final int shift) throws JFException {
        return this.getPrice(shift, OPEN);
    }

    public double getClose(final int shift) throws JFException {
        return this.getPrice(shift, CLOSE);
    }

    public double getHigh(final int shift) throws JFException {
        return this.getPrice(shift, HIGH);
    }

    public double getLow(final int shift) throws JFException {
        return this.getPrice(shift, LOW);
    }

    public double getVolume(final int shift) throws JFException {
        return this.getPrice(shift, VOLUME);
    }

    /**
     * Uses the chart period, so the anchor time comes from getLastBarStart.
     */
    public int getTime(final int shift) throws JFException {
        return this.getTime(getPeriod(), shift);
    }

    /**
     * Reversed accessors without a shift start at the newest bar.
     */
    public double[] getOpensReversed(final int count) throws JFException {
        return getPricesReversed(0, count, OPEN);
    }

    public double[] getClosesReversed(final int count) throws JFException {
        return getPricesReversed(0, count, CLOSE);
    }

    public double[] getHighsReversed(final int count) throws JFException {
        return getPricesReversed(0, count, HIGH);
    }

    public double[] getLowsReversed(final int count) throws JFException {
        return getPricesReversed(0, count, LOW);
    }

    public double[] getVolumesReversed(final int count) throws JFException {
        return getPricesReversed(0, count, VOLUME);
    }

    public int[] getTimesReversed(final int count) throws JFException {
        return this.getTimesReversed(0, count);
    }

    public double[] getOpensReversed(final int shift, final int count) throws JFException {
        return getPricesReversed(shift, count, OPEN);
    }

    public double[] getClosesReversed(final int shift, final int count) throws JFException {
        return getPricesReversed(shift, count, CLOSE);
    }

    public double[] getHighsReversed(final int shift, final int count) throws JFException {
        return getPricesReversed(shift, count, HIGH);
    }

    public double[] getLowsReversed(final int shift, final int count) throws JFException {
        return getPricesReversed(shift, count, LOW);
    }

    public double[] getVolumesReversed(final int shift, final int count) throws JFException {
        return getPricesReversed(shift, count, VOLUME);
    }

    /**
     * Times are computed oldest first and then flipped in place, so index 0 holds the shifted bar.
     * Example: shift 0 and count 3 on 60 s bars ending at 6000 give 6000, 5940, 5880.
     */
    public int[] getTimesReversed(final int shift, final int count) throws JFException {
        final int[] arr = this.getTimesStraight(shift, count);
        ArrayUtils.reverse(arr);
        return arr;
    }

    /**
     * Straight accessors without a shift end at the newest bar.
     */
    public double[] getOpensStraight(final int count) throws JFException {
        return getPricesStraight(0, count, OPEN);
    }

    public double[] getClosesStraight(final int count) throws JFException {
        return getPricesStraight(0, count, CLOSE);
    }

    public double[] getHighsStraight(final int count) throws JFException {
        return getPricesStraight(0, count, HIGH);
    }

    public double[] getLowsStraight(final int count) throws JFException {
        return getPricesStraight(0, count, LOW);
    }

    public double[] getVolumesStraight(final int count) throws JFException {
        return getPricesStraight(0, count, VOLUME);
    }

    public int[] getTimesStraight(final int count) throws JFException {
        return this.getTimesStraight(0, count);
    }

    public double[] getOpensStraight(final int shift, final int count) throws JFException {
        return getPricesStraight(shift, count, OPEN);
    }

    public double[] getClosesStraight(final int shift, final int count) throws JFException {
        return getPricesStraight(shift, count, CLOSE);
    }

    public double[] getHighsStraight(final int shift, final int count) throws JFException {
        return getPricesStraight(shift, count, HIGH);
    }

    public double[] getLowsStraight(final int shift, final int count) throws JFException {
        return getPricesStraight(shift, count, LOW);
    }

    public double[] getVolumesStraight(final int shift, final int count) throws JFException {
        return getPricesStraight(shift, count, VOLUME);
    }

    /**
     * Passes the chart period, so getTime(period, shift) takes its anchor from getLastBarStart.
     */
    public int[] getTimesStraight(final int shift, final int count) throws JFException {
        return this.getTimesStraight(getPeriod(), shift, count);
    }


    /**
     * Accessors taking an instrument and period hand both to the subclass, which decides how they
     * are served; shift defaults to 0.
     */
    public double getOpen(final Instrument instrument, final Period period) throws JFException {
        return this.getPrice(instrument, period, 0, OPEN);
    }

    public double getClose(final Instrument instrument, final Period period) throws JFException {
        return this.getPrice(instrument, period, 0, CLOSE);
    }

    public double getHigh(final Instrument instrument, final Period period) throws JFException {
        return this.getPrice(instrument, period, 0, HIGH);
    }

    public double getLow(final Instrument instrument, final Period period) throws JFException {
        return this.getPrice(instrument, period, 0, LOW);
    }

    public double getVolume(final Instrument instrument, final Period period) throws JFException {
        return this.getPrice(instrument, period, 0, VOLUME);
    }

    /**
     * Start of the current bar of the given period, in seconds.
     */
    public int getTime(final Period period) throws JFException {
        return this.getTime(period, 0);
    }

    public double getOpen(final Instrument instrument, final Period period, final int shift) throws JFException {
        return this.getPrice(instrument, period, shift, OPEN);
    }

    public double getClose(final Instrument instrument, final Period period, final int shift) throws JFException {
        return this.getPrice(instrument, period, shift, CLOSE);
    }

    public double getHigh(final Instrument instrument, final Period period, final int shift) throws JFException {
        return this.getPrice(instrument, period, shift, HIGH);
    }

    public double getLow(final Instrument instrument, final Period period, final int shift) throws JFException {
        return this.getPrice(instrument, period, shift, LOW);
    }

    public double getVolume(final Instrument instrument, final Period period, final int shift) throws JFException {
        return this.getPrice(instrument, period, shift, VOLUME);
    }

    /**
     * @return start time of the shifted bar in seconds
     */
    public int getTime(final Period period, final int shift) throws JFException {
    	// The anchor is the current bar of the period. Example: bar start 7,200,000 ms, a 60,000 ms
    	// period and shift 2 give (7,200,000 - 120,000) / 1000 = 7080 seconds.
    	long barStartTime = period == getPeriod() ? getLastBarStart() : controller.getHistory().getBarStart(period, controller.getLastTickTime());
        // The one-second special case of getLastBarStart applies only when period is the chart
        // period; any other period, even one-second, asks history for its bar start. The
        // subtraction stays in long milliseconds and is cast to int only after the division by
        // 1000.
        return (int) ((barStartTime - period.getInterval() * shift) / 1000L);
    }

    /**
     * Straight accessors with an instrument and period: oldest first, ending at the newest bar of
     * that period.
     */
    public double[] getOpensStraight(final Instrument instrument, final Period period, final int count) throws JFException {
        return this.getPricesStraight(instrument, period, 0, count, OPEN);
    }

    public double[] getClosesStraight(final Instrument instrument, final Period period, final int count) throws JFException {
        return this.getPricesStraight(instrument, period, 0, count, CLOSE);
    }

    public double[] getHighsStraight(final Instrument instrument, final Period period, final int count) throws JFException {
        return this.getPricesStraight(instrument, period, 0, count, HIGH);
    }

    public double[] getLowsStraight(final Instrument instrument, final Period period, final int count) throws JFException {
        return this.getPricesStraight(instrument, period, 0, count, LOW);
    }

    public double[] getVolumesStraight(final Instrument instrument, final Period period, final int count) throws JFException {
        return this.getPricesStraight(instrument, period, 0, count, VOLUME);
    }

    /**
     * Times for the given period ending at its current bar.
     */
    public int[] getTimesStraight(final Period period, final int count) throws JFException {
        return this.getTimesStraight(period, 0, count);
    }

    /**
     * The same with an explicit shift: the last element is the shifted bar.
     */
    public double[] getOpensStraight(final Instrument instrument, final Period period, final int shift, final int count) throws JFException {
        return this.getPricesStraight(instrument, period, shift, count, OPEN);
    }

    public double[] getClosesStraight(final Instrument instrument, final Period period, final int shift, final int count) throws JFException {
        return this.getPricesStraight(instrument, period, shift, count, CLOSE);
    }

    public double[] getHighsStraight(final Instrument instrument, final Period period, final int shift, final int count) throws JFException {
        return this.getPricesStraight(instrument, period, shift, count, HIGH);
    }

    public double[] getLowsStraight(final Instrument instrument, final Period period, final int shift, final int count) throws JFException {
        return this.getPricesStraight(instrument, period, shift, count, LOW);
    }

    public double[] getVolumesStraight(final Instrument instrument, final Period period, final int shift, final int count) throws JFException {
        return this.getPricesStraight(instrument, period, shift, count, VOLUME);
    }

    /**
     * Times for count bars of the given period, oldest first, ending with getTime(period, shift).
     * Example: anchor 6000 s, 60 s period and count 3 give 5880, 5940, 6000. A count of 0 gives an
     * empty array, and a negative count throws NegativeArraySizeException.
     */
    public int[] getTimesStraight(final Period period, final int shift, final int count) throws JFException {
        // Whole seconds per bar; integer division drops any sub-second part of the interval.
        int periodInSecs = (int) (period.getInterval() / 1000);
        // Time of the last element; the earlier elements are counted back from it.
        final int lastBarTime = this.getTime(period, shift);
        int[] arr = new int[count];
        for (int i = 0; i < arr.length; i++) {
            // Element i lies count - 1 - i periods before the anchor, so the last element equals
            // lastBarTime. Example: count 4, a 60 s period and anchor 6000 give offsets 180, 120,
            // 60 and 0, and times 5820, 5880, 5940, 6000.
            arr[i] = lastBarTime - ((count - 1 - i) * periodInSecs);
        }
        return arr;
    }

    /**
     * Reversed accessors with an instrument and period: newest first, with the shift defaulting to
     * 0.
     */
    public double[] getOpensReversed(final Instrument instrument, final Period period, final int count) throws JFException {
        return this.getPricesReversed(instrument, period, 0, count, OPEN);
    }

    public double[] getClosesReversed(final Instrument instrument, final Period period, final int count) throws JFException {
        return this.getPricesReversed(instrument, period, 0, count, CLOSE);
    }

    public double[] getHighsReversed(final Instrument instrument, final Period period, final int count) throws JFException {
        return this.getPricesReversed(instrument, period, 0, count, HIGH);
    }

    public double[] getLowsReversed(final Instrument instrument, final Period period, final int count) throws JFException {
        return this.getPricesReversed(instrument, period, 0, count, LOW);
    }

    public double[] getVolumesReversed(final Instrument instrument, final Period period, final int count) throws JFException {
        return this.getPricesReversed(instrument, period, 0, count,VOLUME);
    }

    /**
     * Times for the given period, newest first, starting at its current bar.
     */
    public int[] getTimesReversed(final Period period, final int count) throws JFException {
        return this.getTimesReversed(period, 0, count);
    }

    /**
     * The same with an explicit shift: element 0 is the shifted bar.
     */
    public double[] getOpensReversed(final Instrument instrument, final Period period, final int shift, final int count) throws JFException {
        return this.getPricesReversed(instrument, period, shift, count, OPEN);
    }

    public double[] getClosesReversed(final Instrument instrument, final Period period, final int shift, final int count) throws JFException {
        return this.getPricesReversed(instrument, period, shift, count, CLOSE);
    }

    public double[] getHighsReversed(final Instrument instrument, final Period period, final int shift, final int count) throws JFException {
        return this.getPricesReversed(instrument, period, shift, count, HIGH);
    }

    public double[] getLowsReversed(final Instrument instrument, final Period period, final int shift, final int count) throws JFException {
        return this.getPricesReversed(instrument, period, shift, count, LOW);
    }

    public double[] getVolumesReversed(final Instrument instrument, final Period period, final int shift, final int count) throws JFException {
        return this.getPricesReversed(instrument, period, shift, count, VOLUME);
    }

    /**
     * Element 0 is the shifted bar itself, and each later entry lies one period further back.
     */
    public int[] getTimesReversed(final Period period, final int shift, final int count) throws JFException {
        final int[] arr = this.getTimesStraight(period, shift, count);
        ArrayUtils.reverse(arr);
        return arr;
    }

    
}
