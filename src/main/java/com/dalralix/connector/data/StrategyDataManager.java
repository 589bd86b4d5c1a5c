/*
 * Serves bar prices to strategy code from the platform history, reading bars on the controller's
 * offer side and taking one field (open, close, high, low or volume) from each. Single values come
 * from history.getBar by shift. Ranges come from getBars, whose window is anchored at the bar
 * holding the last tick and returned in the order history gives it. The reversed variants flip
 * that same array in place.
 */
package com.dalralix.connector.data;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.controller.ConnectorController;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class StrategyDataManager extends AbstractDataManager {
	private final IHistory history;

	public StrategyDataManager(ConnectorController controller) {
		super(controller);
		history = controller.getHistory();
	}
	
	/**
	 * Maps a price index constant to the matching bar field. An index that matches none of the
	 * five constants yields NaN instead of throwing.
	 */
	private double getPrice(IBar bar, int priceIndex) {
		switch(priceIndex) {
		case OPEN: return bar.getOpen();
		case CLOSE: return bar.getClose();
		case HIGH: return bar.getHigh();
		case LOW: return bar.getLow();
		case VOLUME: return bar.getVolume();
		}
		return Double.NaN;
	}
	
	/**
	 * Ends the window shift bars before the bar holding the last tick, e.g. ONE_MIN (60000 ms),
	 * shift 2: bar start minus 120000 ms; count 10 asks for the 10 bars ending there.
	 */
	private IBar[] getBars(Instrument instrument, Period period, int shift, int count) throws JFException {
		// getBarStart rounds the last tick time down to the start of its bar, so shift counts
		// whole bars back from the bar that is still forming.
		long barTime = history.getBarStart(period, controller.getLastTickTime())
				- shift * period.getInterval();
		// Asks for count bars before barTime and none after. The result can hold fewer than count
		// bars when history has less.
		List<IBar> bars = history.getBars(controller.getInstrument(instrument), period, controller.getOfferSide(), Filter.NO_FILTER, count, barTime, 0);
		return bars.toArray(new IBar[bars.size()]);
	}
	
	@Override
	protected double getPrice(int priceIndex) throws JFException {
		// Shift 0 is the bar that history.getBar indexes as 0 for the manager's own instrument and
		// period.
		return getPrice(0, priceIndex);
	}

	@Override
	protected double getPrice(int shift, int priceIndex) throws JFException {
		// Instrument and period come from getInstrument()/getPeriod(), not from the caller.
		IBar bar = history.getBar(getInstrument(), getPeriod(), controller.getOfferSide(), shift);
		return getPrice(bar, priceIndex);
	}

	@Override
	protected double[] getPricesReversed(int shift, int count, int priceIndex) throws JFException {
		double [] resultArr = getPricesStraight(shift, count, priceIndex);
		// ArrayUtils.reverse works in place on the array getPricesStraight built, so [a, b, c] is
		// returned as [c, b, a] with no extra copy.
		ArrayUtils.reverse(resultArr);
		return resultArr;
	}

	@Override
	protected double[] getPricesStraight(int shift, int count, int priceIndex)
			throws JFException {
		return getPricesStraight(getInstrument(), getPeriod(), shift, count, priceIndex);
	}
	
	@Override
	protected double getPrice(Instrument instrument, Period period, int shift, int priceIndex) throws JFException {
		IBar bar = history.getBar(controller.getInstrument(instrument), period, controller.getOfferSide(), shift);
		return getPrice(bar, priceIndex);
	}

	@Override
	protected double[] getPricesStraight(Instrument instrument, Period period, int shift, int count, int priceIndex) throws JFException {
		IBar[] bars = getBars(controller.getInstrument(instrument), period, shift, count);
		// Sized from the bars actually returned, not from count, so a short history gives a
		// shorter array with no padding.
		double[] priceArr = new double[bars.length];
		for(int i = 0; i < bars.length; i++) {
			priceArr[i] = getPrice(bars[i], priceIndex);
		}
		return priceArr;
	}

	@Override
	protected double[] getPricesReversed(Instrument instrument, Period period,
			int shift, int count, int priceIndex) throws JFException {
		double [] resultArr = getPricesStraight(instrument, period, shift, count, priceIndex);
		ArrayUtils.reverse(resultArr);
		return resultArr;
	}
	
	@Override
	public double[][] getReversedPriceInputs(int shift, int count) throws JFException {
		return null;
	}

	@Override
	public double[][] getStraightPriceInputs(int shift, int count) throws JFException {
		return null;
	}

	@Override
	public double[][] getStraightPriceInputs(Instrument instrument,
			Period period, int shift, int count) throws JFException {
		return null;
	}

	@Override
	public double[][] getReversedPriceInputs(Instrument instrument,
			Period period, int shift, int count) throws JFException {
		return null;
	}

}
