/*
 * Clamps indicator option values to the integer or double range that the indicator describes for
 * each option position.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.indicators.DoubleRangeDescription;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;

public class RangeHelper {
	public static int getRangeAdjustedValue(IntegerRangeDescription range , int input) {
		
		// Checks the minimum first, so with min 2 and max 10 an input of 1 gives 2 and 15 gives
		// 10; if min exceeds max, the minimum wins.
		return range.getMin() > input ? range.getMin() : (range.getMax() < input ? range.getMax() : input);
		
	}
	
	public static int getRangeAdjustedInputValue(IIndicator indicator, int index, int input) {
		
		OptInputParameterInfo info = indicator.getOptInputParameterInfo(index);
		// The cast throws ClassCastException when the option at this index has a description other
		// than an integer range.
		IntegerRangeDescription intDescr = (IntegerRangeDescription)info.getDescription();
		
		return RangeHelper.getRangeAdjustedValue(intDescr, input);
		
	}
	
	public static void applyRangeAdjustment(Object[] optParams, IIndicator indicator) {
		
		
		
		// Changes the array in place, treating each array position as the indicator's option
		// index.
		for (int i = 0; i < optParams.length; i++) {
			
			OptInputParameterInfo info = indicator.getOptInputParameterInfo(i);
			OptInputDescription description = info.getDescription();
			
			if (description instanceof IntegerRangeDescription) {
				
				IntegerRangeDescription intDescr = (IntegerRangeDescription)description;
				
				int intValue = 0;
				
				try {
					intValue = Integer.parseInt(optParams[i].toString());
				} catch (NumberFormatException nfe) {
					// Values that do not parse as an int, such as "3.5", are left as they were.
					continue;
				}	
				
				// An in-range value keeps its original object, so a String "5" stays a String.
				if (intDescr.getMin() > intValue) {
					
					optParams[i] = intDescr.getMin();
					
				} else if (intDescr.getMax() < intValue) {
					
					optParams[i] = intDescr.getMax();
					
				}
				
			} else if (description instanceof DoubleRangeDescription) {
				
				DoubleRangeDescription doubleDescr = (DoubleRangeDescription)description;
				
				double doubleValue = 0.0;
				
				try {
					doubleValue = Double.parseDouble(optParams[i].toString());
				} catch (NumberFormatException nfe) {
					continue;
				}
				
				// Unlike the integer branch, this always stores a Double, so an in-range "0.5" is
				// replaced by the number 0.5.
				optParams[i] = doubleDescr.getMin() > doubleValue ? doubleDescr.getMin() : (doubleDescr.getMax() < doubleValue ? doubleDescr.getMax() : doubleValue);
				
			}
			
		}
		
	}	
}
