package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.controller.IndicatorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.ind.ConnectorIndicatorLevel;
import com.dalralix.connector.lib.helpers.ind.IndicatorOutputStyle;
import com.dalralix.connector.lib.helpers.ind.OutputManager;
import com.dalralix.connector.lib.interfaces.ICustomIndicator;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.List;

/**
 * MQL4's custom indicator functions, over the indicator controller and its OutputManager. A
 * strategy has no counterpart for them.
 */
public class CustomIndicator extends MQLModule implements ICustomIndicator {

	/**
	 * The style of every level (SetLevelStyle), also given to the levels set after it.
	 */
	private int levelStyle;
	private int levelWidth;
	private Color levelColor;

	public CustomIndicator(ConnectorController controller) {
		super(controller);
	}

	private IndicatorController indicator() {
		if (!getController().isIndicatorController()) {
			CommonHelpers.notSupported();
		}
		return getIndicatorController();
	}

	private OutputManager outputs() {
		return indicator().getOutputManager();
	}

	@Override
	public void IndicatorBuffers(int count) {
		outputs().setIndicatorOutputBuffers(count);
	}

	/**
	 * 0 on a full recalculation; otherwise the bars of the calculation window (Bars) before the
	 * requested start, which an earlier call calculated.
	 */
	@Override
	public int IndicatorCounted() {
		IndicatorController controller = indicator();
		if (controller.isRedrawNeeded()) {
			return 0;
		}
		int requested = controller.getEndIndex() - controller.getStartIndex() + 1;
		return Math.max(0, Math.min(controller.getStartIndex(), controller.getBarCountForCalculation() - requested));
	}

	/**
	 * The platform has no display precision for indicator values: the call changes nothing shown.
	 */
	@Override
	public void IndicatorDigits(int digits) {
		indicator();
	}

	@Override
	public void IndicatorShortName(String name) {
		indicator().setIndicatorName(name);
	}

	/**
	 * The platform draws DRAW_ARROW as dots; it has no arrow symbols: the call changes nothing shown.
	 */
	@Override
	public void SetIndexArrow(int index, int code) {
		indicator();
	}

	/**
	 * Binds the @IndicatorBuffer field holding array to index. False when no such field holds it
	 * or index is beyond the buffers.
	 */
	@Override
	public boolean SetIndexBuffer(int index, double[] array) {
		Field[] fields = outputs().getIndexBufferFields();
		Field field = outputs().getIndicatorBuffers(array);
		if (field == null || index < 0 || index >= fields.length) {
			setLastError(ERR_INVALID_FUNCTION_PARAMVALUE);
			return false;
		}
		fields[index] = field;
		return true;
	}

	@Override
	public void SetIndexDrawBegin(int index, int begin) {
		outputs().setDrawBegin(index, begin);
	}

	@Override
	public void SetIndexEmptyValue(int index, double value) {
		outputs().setEmptyValue(index, value);
	}

	@Override
	public void SetIndexLabel(int index, String text) {
		outputs().setBufferLabel(index, text);
	}

	@Override
	public void SetIndexShift(int index, int shift) {
		outputs().setShift(index, shift);
	}

	@Override
	public void SetIndexStyle(int index, int type) throws JFException {
		SetIndexStyle(index, type, EMPTY, EMPTY, null);
	}

	@Override
	public void SetIndexStyle(int index, int type, int style) throws JFException {
		SetIndexStyle(index, type, style, EMPTY, null);
	}

	@Override
	public void SetIndexStyle(int index, int type, int style, int width) throws JFException {
		SetIndexStyle(index, type, style, width, null);
	}

	/**
	 * A null colour leaves the output its indicator_colorN colour. Only drawn buffers (below
	 * indicator_buffers) have a style.
	 */
	@Override
	public void SetIndexStyle(int index, int type, int style, int width, Color color) throws JFException {
		OutputManager outputs = outputs();
		if (index < outputs.getNumberOfOutputsForOneSubindicator()) {
			outputs.setOutputStyles(index, new IndicatorOutputStyle(type, style, width, color, outputs.isOverChart()));
		}
	}

	@Override
	public void SetLevelStyle(int draw_style, int line_width) {
		SetLevelStyle(draw_style, line_width, null);
	}

	@Override
	public void SetLevelStyle(int draw_style, int line_width, Color clr) {
		List<ConnectorIndicatorLevel> levels = indicator().getLevels();
		levelStyle = draw_style;
		levelWidth = line_width;
		levelColor = clr;
		for (ConnectorIndicatorLevel level : levels) {
			if (level != null) {
				level.setStyle(levelStyle, levelWidth, levelColor);
			}
		}
	}

	/**
	 * The levels are kept at their index in getLevels; an index never set holds null.
	 */
	@Override
	public void SetLevelValue(int index, double value) {
		List<ConnectorIndicatorLevel> levels = indicator().getLevels();
		while (levels.size() <= index) {
			levels.add(null);
		}
		if (levels.get(index) == null) {
			ConnectorIndicatorLevel level = new ConnectorIndicatorLevel(value);
			level.setStyle(levelStyle, levelWidth, levelColor);
			levels.set(index, level);
		} else {
			levels.get(index).setValue(value);
		}
	}
}
