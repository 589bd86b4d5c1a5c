/*
 * Translates MQL4 chart-object constants from IConst into JForex chart-object attributes and
 * classes using two static lookup tables that are filled when the class is initialized.
 * getProperty and getChartObjectClass look up a value directly by its MQL4 id. getChartObjectType
 * scans the type table to map a JForex class back to its MQL4 type id.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IChannelChartObject;
import com.dalralix.api.drawings.ICyclesChartObject;
import com.dalralix.api.drawings.IEllipseChartObject;
import com.dalralix.api.drawings.IFiboArcChartObject;
import com.dalralix.api.drawings.IFiboExpansionChartObject;
import com.dalralix.api.drawings.IFiboFanChartObject;
import com.dalralix.api.drawings.IFiboRetracementChartObject;
import com.dalralix.api.drawings.IFiboTimeZonesChartObject;
import com.dalralix.api.drawings.IHorizontalLineChartObject;
import com.dalralix.api.drawings.ILabelChartObject;
import com.dalralix.api.drawings.IRectangleChartObject;
import com.dalralix.api.drawings.IShortLineChartObject;
import com.dalralix.api.drawings.ISignalUpChartObject;
import com.dalralix.api.drawings.ITextChartObject;
import com.dalralix.api.drawings.ITriangleChartObject;
import com.dalralix.api.drawings.IVerticalLineChartObject;

import java.util.HashMap;
import java.util.Map;

public class ChartHelper implements IConst {

	// MQL4 object property ids mapped to JForex chart object attributes
	static final Map<Integer, Object> propertyTypeMap = new HashMap<Integer, Object>() {
		{
			// The values mix several attribute enum types (long, double, colour, int, boolean), so
			// callers of getProperty must check the runtime type before using the value as a
			// setter key.
			put(OBJPROP_TIME1, IChartObject.ATTR_LONG.TIME1);
			put(OBJPROP_PRICE1, IChartObject.ATTR_DOUBLE.PRICE1);
			put(OBJPROP_TIME2, IChartObject.ATTR_LONG.TIME2);
			put(OBJPROP_PRICE2, IChartObject.ATTR_DOUBLE.PRICE2);
			put(OBJPROP_TIME3, IChartObject.ATTR_LONG.TIME3);
			put(OBJPROP_PRICE3, IChartObject.ATTR_DOUBLE.PRICE3);
			put(OBJPROP_COLOR, IChartObject.ATTR_COLOR.COLOR);
			put(OBJPROP_STYLE, IChartObject.ATTR_INT.STYLE);
			put(OBJPROP_WIDTH, IChartObject.ATTR_INT.WIDTH);
			put(OBJPROP_BACK, IChartObject.ATTR_BOOLEAN.BACK);
			put(OBJPROP_RAY, IChartObject.ATTR_BOOLEAN.RAY);
			put(OBJPROP_ELLIPSE, IChartObject.ATTR_BOOLEAN.ELLIPSE);
			put(OBJPROP_SCALE, IChartObject.ATTR_DOUBLE.SCALE);
			put(OBJPROP_ANGLE, IChartObject.ATTR_DOUBLE.ANGLE);
			put(OBJPROP_ARROWCODE, IChartObject.ATTR_INT.ARROWCODE);
			put(OBJPROP_TIMEFRAMES, IChartObject.ATTR_INT.TIMEFRAMES);
			put(OBJPROP_DEVIATION, IChartObject.ATTR_DOUBLE.DEVIATION);
			
			// These label-placement ids map to int attributes, so distances and font size are
			// whole numbers.
			put(OBJPROP_FONTSIZE, IChartObject.ATTR_INT.FONTSIZE);
			put(OBJPROP_CORNER, IChartObject.ATTR_INT.CORNER);
			put(OBJPROP_XDISTANCE, IChartObject.ATTR_INT.XDISTANCE);
			put(OBJPROP_YDISTANCE, IChartObject.ATTR_INT.YDISTANCE);

			// The level count is stored as an int attribute, separately from the level colour,
			// style and width below.
			put(OBJPROP_FIBOLEVELS, IChartObject.ATTR_INT.FIBOLEVELS);
			put(OBJPROP_LEVELCOLOR, IChartObject.ATTR_COLOR.LEVELCOLOR);
			put(OBJPROP_LEVELSTYLE, IChartObject.ATTR_INT.LEVELSTYLE);
			put(OBJPROP_LEVELWIDTH, IChartObject.ATTR_INT.LEVELWIDTH);

		}
	};

	// MQL4 object type ids mapped to JForex chart object classes; null where unsupported
	static final Map<Integer, Class<? extends IChartObject>> objectTypeToClass = new HashMap<Integer, Class<? extends IChartObject>>() {
		{
			put(OBJ_VLINE, IVerticalLineChartObject.class);
			put(OBJ_HLINE, IHorizontalLineChartObject.class);
			// A trend line becomes a short line; looking up IShortLineChartObject in reverse
			// therefore returns OBJ_TREND.
			put(OBJ_TREND, IShortLineChartObject.class);
			// Unsupported types are stored with a null class so that getChartObjectType skips
			// them. Callers of getChartObjectClass still get null, the same result as for an id
			// that was never added.
			put(OBJ_TRENDBYANGLE, null);
			put(OBJ_REGRESSION, null);
			put(OBJ_CHANNEL, IChannelChartObject.class);
			put(OBJ_STDDEVCHANNEL, null);
			put(OBJ_GANNLINE, null);
			put(OBJ_GANNFAN, null);
			put(OBJ_GANNGRID, null);
			put(OBJ_FIBO, IFiboRetracementChartObject.class);
			put(OBJ_FIBOTIMES, IFiboTimeZonesChartObject.class);
			put(OBJ_FIBOFAN, IFiboFanChartObject.class);
			put(OBJ_FIBOARC, IFiboArcChartObject.class);
			put(OBJ_EXPANSION, IFiboExpansionChartObject.class);
			put(OBJ_FIBOCHANNEL, null);
			put(OBJ_RECTANGLE, IRectangleChartObject.class);
			put(OBJ_TRIANGLE, ITriangleChartObject.class);
			put(OBJ_ELLIPSE, IEllipseChartObject.class);
			put(OBJ_PITCHFORK, null);
			put(OBJ_CYCLES, ICyclesChartObject.class);
			put(OBJ_TEXT, ITextChartObject.class);
			// Arrows use the up-signal class, so that class maps back to OBJ_ARROW.
			put(OBJ_ARROW, ISignalUpChartObject.class);
			put(OBJ_LABEL, ILabelChartObject.class);
			
			}
	};
	
	/**
	 * Returns null for any id that is not in the table, including a null argument.
	 */
	public static Object getProperty(Integer i){
		return propertyTypeMap.get(i);
	}
	
	/**
	 * The int is autoboxed for the lookup. A null result cannot tell an unsupported type apart
	 * from an unknown id.
	 */
	public static Class<? extends IChartObject> getChartObjectClass(int type){
		return objectTypeToClass.get(type);
	}

	/**
	 * Does a linear scan, skipping null entries. Each non-null class appears once in the table, so
	 * a match is unique even though HashMap iteration order is unspecified.
	 */
	public static int getChartObjectType(Class<? extends IChartObject> clazz){
		for (Integer key : objectTypeToClass.keySet())
			if (objectTypeToClass.get(key) != null && objectTypeToClass.get(key).equals(clazz)) return key;
		// -1 is the not-found result for classes missing from the table and for a null argument.
		return -1;
	}
}
