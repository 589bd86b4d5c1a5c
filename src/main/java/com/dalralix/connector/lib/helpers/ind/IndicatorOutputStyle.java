package com.dalralix.connector.lib.helpers.ind;

import com.dalralix.api.indicators.OutputParameterInfo.DrawingStyle;
import com.dalralix.connector.lib.helpers.IConst;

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
		// DRAW_SECTION is kept only as this flag, which makes OutputManager treat zero values as
		// gaps. Its drawing style still comes from the style code.
		isSection = (type.intValue() == IConst.DRAW_SECTION);
		
		switch (type.intValue()) {
		// DRAW_HISTOGRAM draws as a histogram in a separate window but falls back to dots over the
		// price chart.
		case IConst.DRAW_HISTOGRAM:
			drawingType = isOverChart ? DrawingStyle.DOTS : DrawingStyle.HISTOGRAM;
			break;
		case IConst.DRAW_ARROW:
			drawingType = DrawingStyle.DOTS;
			break;
		case IConst.DRAW_NONE:
			drawingType = DrawingStyle.NONE;
			break;
		// Any other type uses the line style code. Style codes above 4 or below 0 draw a solid
		// line.
		default:
			switch (style.intValue()) {
			case IConst.STYLE_SOLID:
				drawingType = DrawingStyle.LINE;
				break;
			case IConst.STYLE_DASH:
				drawingType = DrawingStyle.DASH_LINE;
				break;
			case IConst.STYLE_DOT:
				drawingType = DrawingStyle.DOT_LINE;
				break;
			case IConst.STYLE_DASHDOT:
				drawingType = DrawingStyle.DASHDOT_LINE;
				break;
			case IConst.STYLE_DASHDOTDOT:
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
