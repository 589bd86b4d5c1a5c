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

/**
 * Static lookup tables that translate numeric MQL4 object ids into JForex attributes and classes.
 * Nothing here writes to them after class initialisation.
 */
public class ChartHelper implements IConst {

	// MQL4 object property ids mapped to JForex chart object attributes
	static final Map<Integer, Object> propertyTypeMap = new HashMap<Integer, Object>() {
		{
			// Values mix ATTR_LONG, ATTR_DOUBLE, ATTR_INT, ATTR_COLOR and ATTR_BOOLEAN constants,
			// hence the Object value type. Callers must check the runtime type to pick the
			// matching setter.
			put(0,	 IChartObject.ATTR_LONG.TIME1);
			put(1, IChartObject.ATTR_DOUBLE.PRICE1);
			put(2,	 IChartObject.ATTR_LONG.TIME2);
			put(3, IChartObject.ATTR_DOUBLE.PRICE2);
			put(4,	 IChartObject.ATTR_LONG.TIME3);
			put(5,	 IChartObject.ATTR_DOUBLE.PRICE3);
			put(6,	 IChartObject.ATTR_COLOR.COLOR);
			put(7,	 IChartObject.ATTR_INT.STYLE);
			put(8,	 IChartObject.ATTR_INT.WIDTH);
			put(9,	 IChartObject.ATTR_BOOLEAN.BACK);
			put(10,	 IChartObject.ATTR_BOOLEAN.RAY);
			put(11,IChartObject.ATTR_BOOLEAN.ELLIPSE);
			put(12,	 IChartObject.ATTR_DOUBLE.SCALE);
			put(13,	 IChartObject.ATTR_DOUBLE.ANGLE);
			put(14, IChartObject.ATTR_INT.ARROWCODE);
			put(15,IChartObject.ATTR_INT.TIMEFRAMES);
			put(16, IChartObject.ATTR_DOUBLE.DEVIATION);
			
			// Ids jump from 16 to 100 and from 103 to 200. Any id in a gap is simply absent, and
			// getProperty returns null for it.
			put(100, IChartObject.ATTR_INT.FONTSIZE);
			put(101, IChartObject.ATTR_INT.CORNER);
			put(102, IChartObject.ATTR_INT.XDISTANCE);
			put(103, IChartObject.ATTR_INT.YDISTANCE);

			put(200, IChartObject.ATTR_INT.FIBOLEVELS);
			put(201, IChartObject.ATTR_COLOR.LEVELCOLOR);
			put(202, IChartObject.ATTR_INT.LEVELSTYLE);
			put(203, IChartObject.ATTR_INT.LEVELWIDTH);

		}
	};

	// MQL4 object type ids mapped to JForex chart object classes; null where unsupported
	static final Map<Integer, Class<? extends IChartObject>> objectTypeToClass = new HashMap<Integer, Class<? extends IChartObject>>() {
		{
			// getChartObjectClass returns null both for these unsupported ids and for any id
			// outside 0..23. Callers cannot tell the two cases apart.
			put(0, 	IVerticalLineChartObject.class);
			put(1, 	IHorizontalLineChartObject.class);
			put(2, 		IShortLineChartObject.class);
			put(3, 			null);
			put(4, 		null);
			put(5, 	IChannelChartObject.class);
			put(6,	null);
			put(7, 		null);
			put(8, 	null);
			put(9, 	null);
			put(10, 	IFiboRetracementChartObject.class);
			put(11, 	IFiboTimeZonesChartObject.class);
			put(12, 			IFiboFanChartObject.class);
			put(13, 			IFiboArcChartObject.class);
			put(14, 	IFiboExpansionChartObject.class);
			put(15, 		null);
			put(16, 		IRectangleChartObject.class);
			put(17, 			ITriangleChartObject.class);
			put(18, 			IEllipseChartObject.class);
			put(19, 	null);
			put(20,			ICyclesChartObject.class);
			put(21, 				ITextChartObject.class);
			put(22, 		ISignalUpChartObject.class);
			put(23, 			ILabelChartObject.class);
			
			}
	};
	
	/**
	 * Returns null for an unmapped id, including a null argument.
	 */
	public static Object getProperty(Integer i){
		return propertyTypeMap.get(i);
	}
	
	public static Class<? extends IChartObject> getChartObjectClass(int type){
		return objectTypeToClass.get(type);
	}

	/**
	 * Linear scan over the map. It needs an exact class match, so a subinterface or implementing
	 * class yields -1. Each class is listed once, so the result does not depend on HashMap
	 * iteration order.
	 */
	public static int getChartObjectType(Class<? extends IChartObject> clazz){
		for (Integer key : objectTypeToClass.keySet())
			if (objectTypeToClass.get(key) != null && objectTypeToClass.get(key).equals(clazz)) return key;
		// Also reached for a null class, because null entries are skipped.
		return -1;
	}
}
