/*
 * Supplies indicator inputs from bar arrays held by the connector's own data manager, while the
 * calculation itself is passed unchanged to the base class's universal routine. setIndicatorInputs
 * first checks that enough bars are stored for the indicator at the requested shift, then fills
 * each declared input from the data manager, returning the number of bars loaded or -1 when data
 * is short or loading fails. getPrices turns one applied price into a single double array,
 * deriving the median, typical and weighted prices bar by bar from high, low and close arrays of
 * equal length.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.data.IndicatorDataManager;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

public class TechnicalIndicatorsInd extends TechnicalIndicators {
	
	/**
	 * Registered under the base class, so this subclass's debug output appears under the
	 * TechnicalIndicators logger name.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(TechnicalIndicators.class);
	
	public TechnicalIndicatorsInd(ConnectorController connectorController) {
		super(connectorController);
	}

	@Override
	protected double calculateIndicator(Instrument symbol, Period period, String name, int applied_price, int shift, Object[] options, double[] values, int[] outputIndices, int output) throws JFException { 
		// No extra work happens here; inputs are loaded through setIndicatorInputs below.
		return super.calculateIndicatorUniversal(symbol, period, name, applied_price, shift, options, values, outputIndices, output);
	}

	@Override
	protected int setIndicatorInputs(Instrument instrument, Period period, IIndicator ind, int shift, IIndicators.AppliedPrice appliedPrice) {

    	// The required count depends on both the indicator and the shift, so a larger shift needs
    	// more stored bars.
    	int requiredInputCount = getRequiredInputCount(ind, shift);
    	// The cast requires the data manager to be an IndicatorDataManager, otherwise a
    	// ClassCastException is thrown here, outside the try block.
    	int availableInputCount = ((IndicatorDataManager)getDataManager()).getAvailableInputCount(period); 
    	// Rejecting early means the indicator is never handed arrays shorter than it needs.
    	if(requiredInputCount > availableInputCount) {
    		if(LOGGER.isDebugEnabled()) {
    			LOGGER.debug(String.format("Not enough inputs available. requiredInputCount=%s, availableInputCount=%s shift=%s, lookback=%s", requiredInputCount, availableInputCount, shift, ind.getLookback()));
    		}
    		// -1 is the failure signal to the caller; no input has been set at this point.
    		return -1;
    	}
    	
        try {                    	
	    	// Each input is filled according to its declared type, and every input receives the
	    	// same requiredInputCount bars.
	    	for (int i = 0; i < ind.getIndicatorInfo().getNumberOfInputs() ; i++) {
	    		InputParameterInfo.Type inputType = ind.getInputParameterInfo(i).getType();
				if (inputType == InputParameterInfo.Type.DOUBLE) {
					ind.setInputParameter(i, getPrices(appliedPrice, instrument, period, requiredInputCount));
				} else if (inputType == InputParameterInfo.Type.PRICE) {
					// Price inputs always start at index 0 and span requiredInputCount bars.
					ind.setInputParameter(i, getDataManager().getStraightPriceInputs(instrument, period, 0, requiredInputCount));
				} else if (inputType == InputParameterInfo.Type.BAR) {
					// Thrown inside the try, so a BAR input ends in the catch below and the method
					// returns -1; input types not tested here are left unset.
					throw new RuntimeException("InputParameterInfo.Type.BAR not supported");
				}
			}
        } catch(Exception e) {
        	// Any failure, including a JFException from the data manager, is reported on standard
        	// error and on the console's error stream together with the sizes involved.
        	e.printStackTrace();
        	getConsole().getErr().println(String.format("%s requiredInputCount=%s shift=%s lookback=%s", e, requiredInputCount, shift, ind.getLookback()));
        	return -1;
        }
    	// On success the caller learns how many bars each input holds.
    	return requiredInputCount;
    }

    /**
     * count is the number of bars. Each derived array has exactly that length and reads
     * that many elements from each source array. Applied prices not listed here yield null.
     */
    private double[] getPrices(IIndicators.AppliedPrice appliedPrice, Instrument instrument, Period period, int count) throws JFException {
		switch (appliedPrice) {
			case CLOSE: return getDataManager().getClosesStraight(instrument, period, count);
			case HIGH: return getDataManager().getHighsStraight(instrument, period, count);
			case LOW: return getDataManager().getLowsStraight(instrument, period, count);
			case OPEN: return getDataManager().getOpensStraight(instrument, period, count);
			// Example: high 1.4 and low 0.8 give 1.1.
			case MEDIAN_PRICE: {
				double[] highs = getDataManager().getHighsStraight(instrument, period, count);
				double[] lows = getDataManager().getLowsStraight(instrument, period, count);
				
				double[] result = new double[count];
				for (int i = 0; i < result.length; i++) {
					result[i] = (highs[i] + lows[i]) / 2;
				}
				
				return result;
			}
			case TIMESTAMP: {
				// Times come without an instrument argument and are widened from int to double one
				// by one.
				int[] times = getDataManager().getTimesStraight(period, count);
				double[] newTimes = new double[count];
				
				for (int i = 0; i < count; i++) {
					newTimes[i] = times[i];
				}
				
				return newTimes;

			}
			// Example: high 1.4, low 0.8 and close 1.2 give 3.4 / 3, about 1.1333.
			case TYPICAL_PRICE: {
				double[] highs = getDataManager().getHighsStraight(instrument, period, count);
				double[] lows = getDataManager().getLowsStraight(instrument, period, count);
				double[] closes = getDataManager().getClosesStraight(instrument, period, count);
				
				double[] result = new double[count];
				for (int i = 0; i < result.length; i++) {
					result[i] = (highs[i] + lows[i] + closes[i]) / 3;
				}
				
				return result;
			}
			case VOLUME: return getDataManager().getVolumesStraight(instrument, period, count);
			case WEIGHTED_CLOSE: {
				double[] highs = getDataManager().getHighsStraight(instrument, period, count);
				double[] lows = getDataManager().getLowsStraight(instrument, period, count);
				double[] closes = getDataManager().getClosesStraight(instrument, period, count);
				
				double[] result = new double[count];
				for (int i = 0; i < result.length; i++) {
					// The close counts twice. Example: high 1.4, low 0.8 and close 1.2 give 1.15.
					result[i] = (highs[i] + lows[i] + 2 * closes[i]) / 4;
				}
				
				return result;
			}
			// A null here reaches setInputParameter unchanged for a DOUBLE input.
			default: return null;
		}
	}
}
