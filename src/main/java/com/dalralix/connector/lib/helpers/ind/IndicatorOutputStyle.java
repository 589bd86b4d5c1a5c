package com.dalralix.connector.lib.helpers.ind;

import com.dalralix.api.indicators.OutputParameterInfo.DrawingStyle;

import java.awt.Color;

/**
 * Maps an indicator line's numeric type and style codes onto a JForex DrawingStyle, and carries
 * its width and color.
 */
public class IndicatorOutputStyle {

	public final DrawingStyle drawingType;
	public final int width;
	public final Color color;

	private final boolean isSection;

	public IndicatorOutputStyle(Number type, Number style, Number width, Color clr, boolean isOverChart) {
		// Type 1 is kept only as this flag, which makes OutputManager treat zero values as gaps.
		// Its drawing style still comes from the style code.
		isSection = (type.intValue() == 1);
		
		switch (type.intValue()) {
		// Type 2 draws as a histogram in a separate window but falls back to dots over the price
		// chart.
		case 2:
			drawingType = isOverChart ? DrawingStyle.DOTS : DrawingStyle.HISTOGRAM;
			break;
		case 3:
			drawingType = DrawingStyle.DOTS;
			break;
		// DRAW_NONE
		case 12:
			drawingType = DrawingStyle.NONE;
			break;
		// Any other type uses the line style code. Style codes above 4 or below 0 draw a solid
		// line.
		default:
			switch (style.intValue()) {
			case 0:
				drawingType = DrawingStyle.LINE;
				break;
			case 1:
				drawingType = DrawingStyle.DASH_LINE;
				break;
			case 2:
				drawingType = DrawingStyle.DOT_LINE;
				break;
			case 3:
				drawingType = DrawingStyle.DASHDOT_LINE;
				break;
			case 4:
				drawingType = DrawingStyle.DASHDOTDOT_LINE;
				break;
			default:
				drawingType = DrawingStyle.LINE;
				break;
			}
			break;
		}

		this.width = width.intValue();
		this.color = clr;
	}

	@Override
	public String toString() {
		return String.format("drawing type: %s, width: %s, color: %s", this.drawingType, this.width, this.color);
	}

	public boolean isSection() {
		return isSection;
	}

}
