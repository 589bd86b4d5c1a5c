/*
 * Turns the public @Configurable fields of an indicator instance into optional-input descriptions,
 * and writes chosen values back into those fields by reflection. The constructor builds one
 * description per Integer, Boolean or Double field and appends five fixed connector inputs. It
 * then records the combined total on the IndicatorInfo. Later calls address inputs by position.
 * getConfigurableByIndex walks the fields again and matches them by name, in turn, against the
 * stored MQL descriptions. Positions in the MQL part therefore map back to fields, while connector
 * positions find no field.
 */
package com.dalralix.connector.lib.helpers.ind;

import com.dalralix.api.Configurable;
import com.dalralix.api.indicators.BooleanOptInputDescription;
import com.dalralix.api.indicators.DoubleRangeDescription;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IntegerListDescription;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OptInputParameterInfo.Type;
import com.dalralix.connector.controller.IndicatorController;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OptInputManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(OptInputManager.class);

	/**
	 * Holds the MQL inputs first and the connector inputs after them, so connector input k sits at
	 * position mqlOptInputInfos.length + k.
	 */
	OptInputParameterInfo allOptInputInfos[];
	OptInputParameterInfo mqlOptInputInfos[];
	OptInputParameterInfo connectorOptInputInfos[];

	IndicatorInfo indicatorInfo;
	private final MQL4ConnectorIndicator indicatorInstance;
	private final IndicatorController indicatorController;

	public OptInputManager(MQL4ConnectorIndicator indicatorInstance, IndicatorController indicatorController,
			IndicatorInfo indicatorInfo, int connectorMaxBars, boolean connectorCalcOncePerBar) {
		this.indicatorInstance = indicatorInstance;
		this.indicatorController = indicatorController;
		this.indicatorInfo = indicatorInfo;

		List<OptInputParameterInfo> optInputParameterInfos = new ArrayList<OptInputParameterInfo>();
		
		// getFields lists public fields only, inherited ones included, so a non-public
		// @Configurable field gets no input.
		Field[] fields = indicatorInstance.getClass().getFields();
		
		for (Field field : fields) {
			Configurable configurableAnnotation = field.getAnnotation(Configurable.class);
			if (configurableAnnotation != null) {
				// If reading fails, the error is reported and the value stays null, so the field
				// matches no type below and gets no input.
				Object fieldValue = null;
				try {
					fieldValue = field.get(indicatorInstance);
				} catch (IllegalArgumentException e) {
					indicatorController.onConnectorError(e);
				} catch (IllegalAccessException e) {
					indicatorController.onConnectorError(e);
				}
				
				OptInputParameterInfo data = null;
				if (fieldValue instanceof Integer) {
					Integer value = (Integer) fieldValue;
					// The range bounds grow with the default: a default of 14 gives -114 to 214,
					// and a default of -5 gives -105 to 205, with a step of 1.
					final int min = -(Math.abs(value) + 100);
					final int max = (Math.abs(value) + 200);
					data = new OptInputParameterInfo(field.getName(), Type.OTHER, new IntegerRangeDescription(value, min, max, 1));
				} else if (fieldValue instanceof Boolean) {
					Boolean booleanValue = (Boolean) fieldValue;
					// The input is a list whose value 0 is labelled true and 1 false, so a true
					// default selects 0; setOptInputValue turns the chosen number back into a
					// boolean the same way.
					int defaultValue = booleanValue ? 0 : 1;
					data = new OptInputParameterInfo(field.getName(), Type.OTHER, new IntegerListDescription(defaultValue, new int[] {0, 1}, new String[] {"true", "false"}));
				} else if (fieldValue instanceof Double) {
					Double value = (Double) fieldValue;
					// The bounds come from the integer part only, so a default of 2.7 gives -102
					// to 202.
					final int min = -(Math.abs(value.intValue()) + 100);
					final int max = (Math.abs(value.intValue()) + 200);
					data = new OptInputParameterInfo(field.getName(), Type.OTHER, new DoubleRangeDescription(value, min, max, 0.01, 1));
				}
				
				// Fields of any other type, such as strings, are left out, which is why
				// getConfigurableByIndex has to match by name rather than count fields.
				if (data != null) {
					optInputParameterInfos.add(data);
				}
			}
		}

		// This local array shadows the field of the same name and is stored there by
		// setOptInputInfos. The lookback and shift defaults are fixed at 0, while calculate-once
		// and max bars take the constructor arguments.
		OptInputParameterInfo[] connectorOptInputInfos = {
				new OptInputParameterInfo("Connector lookback (Bars)", Type.OTHER, new IntegerRangeDescription(0, 0, 1000, 1)),
				new OptInputParameterInfo("Connector shift", Type.OTHER, new IntegerRangeDescription(0, -100, 100, 1)),
				new OptInputParameterInfo("Connector calculate once per bar", Type.OTHER, new BooleanOptInputDescription(connectorCalcOncePerBar)),
				new OptInputParameterInfo("Connector max bars", Type.OTHER, new IntegerRangeDescription(connectorMaxBars, 1, 4000, 1)),
				new OptInputParameterInfo("Connector debug (on console)", Type.OTHER, new BooleanOptInputDescription(false))
		};
		
		setOptInputInfos(optInputParameterInfos.toArray(new OptInputParameterInfo[optInputParameterInfos.size()]),
				connectorOptInputInfos, indicatorInfo);
	}

	private void setOptInputInfos(OptInputParameterInfo mqlOptInputInfos[],
			OptInputParameterInfo[] connectorOptInputInfos, IndicatorInfo indicatorInfo) {
		this.connectorOptInputInfos = connectorOptInputInfos;
		this.mqlOptInputInfos = mqlOptInputInfos;
		this.indicatorInfo = indicatorInfo;
		
		this.allOptInputInfos = new OptInputParameterInfo[mqlOptInputInfos.length + connectorOptInputInfos.length];
        System.arraycopy(mqlOptInputInfos, 0, allOptInputInfos, 0, mqlOptInputInfos.length);
        System.arraycopy(connectorOptInputInfos, 0, allOptInputInfos, mqlOptInputInfos.length, connectorOptInputInfos.length);
        
		// The IndicatorInfo count covers both groups, e.g. 3 MQL inputs plus the 5 connector ones
		// gives 8.
		indicatorInfo.setNumberOfOptionalInputs(allOptInputInfos.length);
	}

	public OptInputParameterInfo[] getConnectorOptInputInfos() {
		return this.connectorOptInputInfos;
	}

	public OptInputParameterInfo[] getMqlOptInputInfos() {
		return this.mqlOptInputInfos;
	}

	public OptInputParameterInfo[] getOptInputInfos() {
		return allOptInputInfos;
	}

	public OptInputParameterInfo getOptInputParameterInfo(int index) {
		return allOptInputInfos[index];
	}

	public int getStandardOptInputCount() {
		return mqlOptInputInfos.length;
	}

	public int getMqlOptInputCount() {
		return mqlOptInputInfos.length;
	}

	public int getTotalOptInputCount() {
		return allOptInputInfos.length;
	}
	
	/**
	 * Returns the field for an MQL input position. It returns null when index is at or past the
	 * MQL count (a connector input) or when no field matches.
	 */
	public Field getConfigurableByIndex(int index){	
		Field returnField = null;
		Field[] fields = indicatorInstance.getClass().getFields();
		int i = 0;

		for (Field field : fields) {
			Configurable configurableAnnotation = field.getAnnotation(Configurable.class);
			// Only the fields the constructor gave an input count, in the same order.
			if (configurableAnnotation != null && i < mqlOptInputInfos.length && field.getName().equals(mqlOptInputInfos[i].getName())) {
				// Takes the first matching field whose position is at least index, so a negative
				// index gives the first one.
				if (i >= index) {
					returnField = field;
					break;
				}

				i++;
			}
		}
		return returnField;
	}

	/**
	 * A boolean field takes its list value, 0 for true and 1 for false. A value whose type does
	 * not fit the field is logged and leaves the field unchanged.
	 */
	public void setOptInputValue(int index, Object value) {

		// Connector input positions give null here and are reported as not found.
		Field field = getConfigurableByIndex(index);
		
		if(field == null) {
			indicatorController.onConnectorError("Optional input not found: " + index);
			return;
		}

		try {
			if (value instanceof Integer && field.get(indicatorInstance) instanceof Boolean) {
				// 0 becomes true and any other number false, matching the list built for boolean
				// fields.
				value = (Integer) value == 0;
			}
			field.set(indicatorInstance, value);
		} catch (IllegalArgumentException e) {
			LOGGER.error(e);
		} catch (IllegalAccessException e) {
			LOGGER.error(e);
		}
	}
}
