/*
 * Answers MQL-style series queries by shift, where shift 0 is the bar containing the last tick and
 * larger shifts are older bars. Single-value getters read straight from the data manager; iLowest
 * and iHighest fetch count values starting at start for the chosen price mode and scan them for
 * the extreme. iBarShift converts a time in seconds to a shift by counting whole bar intervals
 * back from the current bar, and iBars reports the controller's on-screen bar count.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.interfaces.ITimeseries;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

public class Timeseries extends MQLModule implements ITimeseries {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Timeseries.class);

	public Timeseries(ConnectorController connectorController) {
		super(connectorController);
	}

	@Override
	public double iClose(Instrument symbol, Period period, int shift) throws JFException {
		return getDataManager().getClose(symbol, period, shift);
	}

	@Override
	public double iHigh(Instrument symbol, Period period, int shift) throws JFException {
		return getDataManager().getHigh(symbol, period, shift);
	}

	@Override
	public double iLow(Instrument symbol, Period period, int shift) throws JFException {
		return getDataManager().getLow(symbol, period, shift);
	}

	@Override
	public double iOpen(Instrument symbol, Period period, int shift) throws JFException {
		return getDataManager().getOpen(symbol, period, shift);
	}

	@Override
	public long iTime(Instrument symbol, Period period, int shift) throws JFException {
		// The data manager's time lookup takes no symbol, so symbol is not used.
		return getDataManager().getTime(period, shift);
	}

	@Override
	public double iVolume(Instrument symbol, Period period, int shift) throws JFException {
		return getDataManager().getVolume(symbol, period, shift);
	}

	@Override
	public int iLowest(Instrument symbol, Period period, int type, int count, int start) throws JFException {
		// Starting at Double.MAX_VALUE lets the first value win; with no values the result stays
		// -1.
		double lowValue = Double.MAX_VALUE;
		int lowIndex = -1;
		double[] values;
		
		switch (type) {
			case MODE_OPEN: values = getDataManager().getOpensReversed(symbol, period, start, count); break;
			case MODE_LOW: values = getDataManager().getLowsReversed(symbol, period, start, count); break;
			case MODE_HIGH: values = getDataManager().getHighsReversed(symbol, period, start, count); break;
			case MODE_CLOSE: values = getDataManager().getClosesReversed(symbol, period, start, count); break;
			case MODE_VOLUME: values = getDataManager().getVolumesReversed(symbol, period, start, count); break;
			// Returns the oldest shift, start + count - 1, without loading any data.
			case MODE_TIME: return start + count - 1;
			// Any type not matched falls back to opens.
			default: values = getDataManager().getOpensReversed(symbol, period, start, count); break;
		}
		
		for (int i = 0; i < values.length; i++) {
			// Strict comparison keeps the first of equal lows, i.e. the smallest shift. Example:
			// start 5 and values {1.3, 1.1, 1.1} give 6.
			if(values[i] < lowValue) {
				// values[i] is taken as the bar at shift start + i, so the position is converted
				// back to a shift.
				lowIndex = i + start;
				lowValue = values[i];
			}
		}
		
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("iLowest %s, %s, type: %s, count %s, start %s, lowIndex=%s, lowValue=%s, values: ", 
				symbol, period, type, count, start, lowIndex, lowValue, CommonHelpers.arrayToString(values)));
		}
		
		return lowIndex;
	}

	@Override
	public int iHighest(Instrument symbol, Period period, int type, int count, int start) throws JFException {
		// -Double.MAX_VALUE rather than Double.MIN_VALUE, which is the smallest positive double
		// and would lose against negative values.
		double highValue = -Double.MAX_VALUE;
		int highIndex = -1;
		double[] values;
		
		switch (type) {
			case MODE_OPEN: values = getDataManager().getOpensReversed(symbol, period, start, count); break;
			case MODE_LOW: values = getDataManager().getLowsReversed(symbol, period, start, count); break;
			case MODE_HIGH: values = getDataManager().getHighsReversed(symbol, period, start, count); break;
			case MODE_CLOSE: values = getDataManager().getClosesReversed(symbol, period, start, count); break;
			case MODE_VOLUME: values = getDataManager().getVolumesReversed(symbol, period, start, count); break;
			// Returns start, the newest shift in the range, without loading data.
			case MODE_TIME: return start;
			default: values = getDataManager().getOpensReversed(symbol, period, start, count); break;
		}
		
		for (int i = 0; i < values.length; i++) {
			// Ties keep the first occurrence, the smallest shift.
			if(values[i] > highValue) {
				highIndex = i + start;
				highValue = values[i];
			}
		}
		
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("iHighest %s, %s, type: %s, count %s, start %s, highIndex=%s, highValue=%s, values: ", 
				symbol, period, type, count, start, highIndex, highValue, CommonHelpers.arrayToString(values)));
		}
		
		return highIndex;
	}

	@Override
	public int iBarShift(Instrument instrument, Period period, long time, boolean exact) throws JFException {

		// time is given in seconds, history works in milliseconds
		long timeStart = getHistory().getBarStart(period, time * 1000);
		// Both times are rounded down to bar starts, so their difference is a whole number of
		// intervals. Example: on one-hour bars, a time three bar starts before the current one
		// gives 3.
		long currentTime = getHistory().getBarStart(period, getController().getLastTickTime());
		
		// With exact set, a time that is not itself a bar start gives -1. A time after the current
		// bar yields a negative shift.
		int result = exact && (timeStart != time * 1000) ? -1 : (int)((currentTime - timeStart) / period.getInterval());
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("iBarShift %s, %s, %s, exact=%s, result=%s", 
					instrument, period, CommonHelpers.sdf.format(time * 1000), exact, result));
		}
		return result;
	}

	@Override
	public int iBars(Instrument symbol, Period period) {
		// Independent of symbol and period; the controller decides the count.
		return getController().getBarCountOnScreen();
	}


}
