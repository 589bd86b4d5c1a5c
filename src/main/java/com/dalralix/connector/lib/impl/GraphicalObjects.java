package com.dalralix.connector.lib.impl;

import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.IChartObject.ATTR_BOOLEAN;
import com.dalralix.api.IChartObject.ATTR_COLOR;
import com.dalralix.api.IChartObject.ATTR_DOUBLE;
import com.dalralix.api.IChartObject.ATTR_INT;
import com.dalralix.api.IChartObject.ATTR_LONG;
import com.dalralix.api.JFException;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.ChartHelper;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.interfaces.IGraphicalObjects;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * MQL4's objects, by name, on the program's chart. The chart is one window: every object is in
 * window 0, and the window arguments select nothing. Times are MQL4 seconds (the chart's are ms);
 * colours are int colours as IWebColor gives them, 0xRRGGBB, with CLR_NONE (-1) for none.
 */
public class GraphicalObjects extends MQLModule implements IGraphicalObjects {

	private static final int CLR_NONE = 0xFFFFFFFF;

	private static final ATTR_LONG[] TIMES = {ATTR_LONG.TIME1, ATTR_LONG.TIME2, ATTR_LONG.TIME3};
	private static final ATTR_DOUBLE[] PRICES = {ATTR_DOUBLE.PRICE1, ATTR_DOUBLE.PRICE2, ATTR_DOUBLE.PRICE3};

	public GraphicalObjects(ConnectorController controller) {
		super(controller);
	}

	/**
	 * The indicator's chart, or the strategy's; a strategy without a chart has nowhere to draw.
	 */
	private IChart chart() {
		IChart chart = getProgramChart();
		if (chart == null) {
			CommonHelpers.notSupported();
		}
		return chart;
	}

	/**
	 * null, with ERR_OBJECT_DOES_NOT_EXIST, when the chart has no such object.
	 */
	private IChartObject object(String name) {
		IChartObject object = chart().get(name);
		if (object == null) {
			setLastError(ERR_OBJECT_DOES_NOT_EXIST);
		}
		return object;
	}

	/**
	 * The OBJ_* type of the object's chart-object interface; -1 for an object MQL4 has no type for.
	 */
	@SuppressWarnings("unchecked")
	private static int typeOf(IChartObject object) {
		for (Class<?> type : object.getClass().getInterfaces()) {
			if (IChartObject.class.isAssignableFrom(type)) {
				int objectType = ChartHelper.getChartObjectType((Class<? extends IChartObject>) type);
				if (objectType >= 0) {
					return objectType;
				}
			}
		}
		return -1;
	}

	private static int toMqlColor(Color color) {
		return color == null ? CLR_NONE : color.getRGB() & 0xFFFFFF;
	}

	private static Color fromMqlColor(int color) {
		return color == CLR_NONE ? null : new Color(color);
	}

	/**
	 * False, with ERR_OBJECT_ALREADY_EXISTS, when the name is taken. A type the platform can't draw
	 * is not supported.
	 */
	@Override
	public boolean ObjectCreate(String name, int type, int window, long time1, double price1, long time2, double price2, long time3, double price3) {
		Class<? extends IChartObject> objectClass = ChartHelper.getChartObjectClass(type);
		if (objectClass == null) {
			CommonHelpers.notSupported();
		}
		IChartObject object = chart().draw(name, objectClass);
		if (object == null) {
			setLastError(ERR_OBJECT_ALREADY_EXISTS);
			return false;
		}
		long[] times = {time1, time2, time3};
		double[] prices = {price1, price2, price3};
		for (int i = 0; i < TIMES.length; i++) {
			object.setAttrLong(TIMES[i], times[i] * 1000);
			object.setAttrDouble(PRICES[i], prices[i]);
		}
		return true;
	}

	@Override
	public boolean ObjectDelete(String name) {
		if (chart().remove(name) == null) {
			setLastError(ERR_OBJECT_DOES_NOT_EXIST);
			return false;
		}
		return true;
	}

	@Override
	public String ObjectDescription(String name) {
		IChartObject object = object(name);
		return object == null ? null : object.getText();
	}

	/**
	 * The object's window, 0, or -1 when there is no such object.
	 */
	@Override
	public int ObjectFind(String name) {
		return chart().get(name) == null ? -1 : 0;
	}

	/**
	 * 0 with the last error set when there is no such object or property.
	 */
	@Override
	public double ObjectGet(String name, int prop_id) {
		IChartObject object = object(name);
		Object attribute = ChartHelper.getProperty(prop_id);
		if (object == null) {
			return 0;
		}
		if (attribute instanceof ATTR_LONG) {
			return object.getAttrLong((ATTR_LONG) attribute) / 1000;
		}
		if (attribute instanceof ATTR_DOUBLE) {
			return object.getAttrDouble((ATTR_DOUBLE) attribute);
		}
		if (attribute instanceof ATTR_INT) {
			return object.getAttrInt((ATTR_INT) attribute);
		}
		if (attribute instanceof ATTR_COLOR) {
			return toMqlColor(object.getAttrColor((ATTR_COLOR) attribute));
		}
		if (attribute instanceof ATTR_BOOLEAN) {
			return object.getAttrBoolean((ATTR_BOOLEAN) attribute) ? 1 : 0;
		}
		setLastError(ERR_UNKNOWN_OBJECT_PROPERTY);
		return 0;
	}

	@Override
	public String ObjectGetFiboDescription(String name, int index) {
		IChartObject object = object(name);
		return object == null ? null : object.getLevelDescription(index);
	}

	/**
	 * The bar, by shift, where the line through the object's first two anchors reaches value;
	 * -1 when the line is horizontal or there is no such object.
	 */
	@Override
	public int ObjectGetShiftByValue(String name, double value) {
		IChartObject object = object(name);
		if (object == null) {
			return -1;
		}
		double price1 = object.getAttrDouble(ATTR_DOUBLE.PRICE1);
		double price2 = object.getAttrDouble(ATTR_DOUBLE.PRICE2);
		if (price1 == price2) {
			setLastError(ERR_OBJECT_COORDINATES_ERROR);
			return -1;
		}
		long time1 = object.getAttrLong(ATTR_LONG.TIME1) / 1000;
		long time2 = object.getAttrLong(ATTR_LONG.TIME2) / 1000;
		double time = time1 + (value - price1) * (time2 - time1) / (price2 - price1);
		try {
			// Bar k covers [time(0) - k * interval, time(0) - (k - 1) * interval).
			double interval = getPeriod().getInterval() / 1000;
			return (int) Math.ceil((getDataManager().getTime(0) - time) / interval);
		} catch (JFException e) {
			onConnectorError(e);
			return -1;
		}
	}

	/**
	 * The price, at the time of the bar at shift, of the line through the object's first two
	 * anchors; a line whose anchors share a time (a horizontal line's) gives its first price.
	 */
	@Override
	public double ObjectGetValueByShift(String name, int shift) {
		IChartObject object = object(name);
		if (object == null) {
			return 0;
		}
		double price1 = object.getAttrDouble(ATTR_DOUBLE.PRICE1);
		double price2 = object.getAttrDouble(ATTR_DOUBLE.PRICE2);
		long time1 = object.getAttrLong(ATTR_LONG.TIME1) / 1000;
		long time2 = object.getAttrLong(ATTR_LONG.TIME2) / 1000;
		if (time1 == time2) {
			return price1;
		}
		try {
			return price1 + (price2 - price1) * (getDataManager().getTime(shift) - time1) / (time2 - time1);
		} catch (JFException e) {
			onConnectorError(e);
			return 0;
		}
	}

	/**
	 * point_index 0, 1 or 2: the anchor to move.
	 */
	@Override
	public boolean ObjectMove(String name, int point_index, long time1, double price1) {
		IChartObject object = object(name);
		if (object == null) {
			return false;
		}
		if (point_index < 0 || point_index >= TIMES.length) {
			setLastError(ERR_INVALID_FUNCTION_PARAMVALUE);
			return false;
		}
		object.setAttrLong(TIMES[point_index], time1 * 1000);
		object.setAttrDouble(PRICES[point_index], price1);
		return true;
	}

	/**
	 * In creation order; null, with ERR_INVALID_FUNCTION_PARAMVALUE, beyond ObjectsTotal.
	 */
	@Override
	public String ObjectName(int ObjectIndex) {
		List<IChartObject> objects = chart().getAll();
		if (ObjectIndex < 0 || ObjectIndex >= objects.size()) {
			setLastError(ERR_INVALID_FUNCTION_PARAMVALUE);
			return null;
		}
		return objects.get(ObjectIndex).getKey();
	}

	/**
	 * Deletes the objects of type (all for EMPTY) and returns how many.
	 */
	@Override
	public int ObjectsDeleteAll(int window, int type) {
		IChart chart = chart();
		int deleted = 0;
		for (IChartObject object : new ArrayList<IChartObject>(chart.getAll())) {
			if (type == EMPTY || typeOf(object) == type) {
				chart.remove(object.getKey());
				deleted++;
			}
		}
		return deleted;
	}

	/**
	 * Times in seconds, colours as MQL4 ints, booleans 0 or 1.
	 */
	@Override
	public boolean ObjectSet(String name, int prop_id, double value) {
		IChartObject object = object(name);
		Object attribute = ChartHelper.getProperty(prop_id);
		if (object == null) {
			return false;
		}
		if (attribute instanceof ATTR_LONG) {
			object.setAttrLong((ATTR_LONG) attribute, (long) value * 1000);
		} else if (attribute instanceof ATTR_DOUBLE) {
			object.setAttrDouble((ATTR_DOUBLE) attribute, value);
		} else if (attribute instanceof ATTR_INT) {
			object.setAttrInt((ATTR_INT) attribute, (int) value);
		} else if (attribute instanceof ATTR_COLOR) {
			object.setAttrColor((ATTR_COLOR) attribute, fromMqlColor((int) value));
		} else if (attribute instanceof ATTR_BOOLEAN) {
			object.setAttrBoolean((ATTR_BOOLEAN) attribute, value != 0);
		} else {
			setLastError(ERR_UNKNOWN_OBJECT_PROPERTY);
			return false;
		}
		return true;
	}

	@Override
	public boolean ObjectSetFiboDescription(String name, int index, String text) {
		IChartObject object = object(name);
		if (object == null) {
			return false;
		}
		object.setLevelDescription(index, text);
		return true;
	}

	/**
	 * A font size of 0, an empty font name and a null colour leave those unchanged.
	 */
	@Override
	public boolean ObjectSetText(String name, String text, int font_size, String font, Color text_color) {
		IChartObject object = object(name);
		if (object == null) {
			return false;
		}
		object.setText(text);
		if (font_size > 0) {
			object.setAttrInt(ATTR_INT.FONTSIZE, font_size);
		}
		if (StringUtils.isNotEmpty(font)) {
			object.setFontName(font);
		}
		if (text_color != null) {
			object.setAttrColor(ATTR_COLOR.COLOR, text_color);
		}
		return true;
	}

	@Override
	public void ObjectsRedraw() {
		chart().repaint();
	}

	/**
	 * The objects of type, all for EMPTY.
	 */
	@Override
	public int ObjectsTotal(int type) {
		int total = 0;
		for (IChartObject object : chart().getAll()) {
			if (type == EMPTY || typeOf(object) == type) {
				total++;
			}
		}
		return total;
	}

	/**
	 * -1, with ERR_OBJECT_DOES_NOT_EXIST, when there is no such object; an object of a kind MQL4
	 * has no type for is not supported.
	 */
	@Override
	public int ObjectType(String name) {
		IChartObject object = object(name);
		if (object == null) {
			return -1;
		}
		int type = typeOf(object);
		if (type < 0) {
			CommonHelpers.notSupported();
		}
		return type;
	}
}
