/*
 * Computes one indicator value by asking the platform's IIndicators.calculateIndicator for a
 * window of candles that ends at the current bar's time, instead of loading inputs itself. Every
 * input of the indicator is given the same applied price and the controller's offer side, and
 * options pass through RangeHelper before the call. The value is taken from element 0 of the
 * chosen output array. setIndicatorInputs does no work in this class and always returns -1.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.Filter;
import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.RangeHelper;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

public class TechnicalIndicatorsStrat extends TechnicalIndicators {

	private static final Logger LOGGER = LoggerFactory.getLogger(TechnicalIndicatorsStrat.class);
	
	public TechnicalIndicatorsStrat(ConnectorController connectorController) {
		super(connectorController);
	}

	@Override
	protected double calculateIndicator(Instrument symbol, Period period, String name, int applied_price, int shift, Object[] options, double[] values, int[] outputIndices, int output) throws JFException {
		OfferSide offerSide = getController().getOfferSide();
		symbol = getInstrumentFromObject(symbol);
		// Asks for shift + 1 candles, so shift 0 requests one candle and shift 2 requests three.
		int numberOfCandlesBefore = shift + 1;
		// The window ends at the start time of bar 0 on the controller's offer side; no candles
		// after it are requested.
		long time = getHistory().getBar(getInstrumentFromObject(symbol), period, offerSide, 0).getTime();
		int numberOfCandlesAfter = 0;
		
    	IIndicator indicator = getController().getIndicator(name);
    	int inputCount = indicator.getIndicatorInfo().getNumberOfInputs();
    	

    	// Arrays are sized by the indicator's input count so each input gets its own entry, all
    	// set to the same values below.
    	IIndicators.AppliedPrice [] appliedPrices = new IIndicators.AppliedPrice[inputCount];
    	OfferSide [] offerSides = new OfferSide[inputCount];
    	
    	
    	IIndicators.AppliedPrice appliedPrice = getAppliedPrice(applied_price);
    	
    	for (int i = 0; i < appliedPrices.length; i++) {
    		appliedPrices[i] = appliedPrice;
    		offerSides[i] = offerSide;
		}
    	
    	// Runs before logging and the call, so both see options as they are after this step.
    	RangeHelper.applyRangeAdjustment(options, indicator);
    	
    	if(LOGGER.isDebugEnabled()) {
    		LOGGER.debug(String.format("%s %s %s %s %s %s %s %s %s ", 
    				symbol, period, CommonHelpers.arrayToString(offerSides), 
    				name, CommonHelpers.arrayToString(appliedPrices), 
    				CommonHelpers.arrayToString(options), numberOfCandlesBefore, CommonHelpers.sdf.format(time), numberOfCandlesAfter));
    	}

    	Object[] result = getIndicators().calculateIndicator(symbol, period, 
				offerSides, name, appliedPrices, options, Filter.ALL_FLATS,
				numberOfCandlesBefore, time, numberOfCandlesAfter);
    	
    	// A null outputIndices is treated as a single-output indicator.
    	int outputCount = (outputIndices == null) ? 1 : outputIndices.length;
    	
    	// output is matched against the entries of outputIndices, and the position found selects
    	// the result array. Example: outputIndices {0, 1, 2} and output 1 return element 0 of
    	// result[1].
    	if(outputCount > 1) {
			for (int i = 0; i < outputCount; i++) {
				if(output == outputIndices[i]) {
					return ((double[])result[i])[0];
				}
			}
			
			// An output of -1 with several outputs goes to CommonHelpers.notSupported; NaN follows
			// if that call returns.
			if(output == -1) {
				CommonHelpers.notSupported();
			}
			
			return Double.NaN;
		} else {
			// With one output the output argument is ignored.
			return ((double[])result[0])[0];
		}
	}

	@Override
	protected int setIndicatorInputs(Instrument instrument, Period period, IIndicator ind, int shift, IIndicators.AppliedPrice appliedPrice) {
		// Inputs are supplied by the platform call in calculateIndicator, so nothing is loaded
		// here.
		return -1;
	}
}
