// Stand-in for the trading platform's API: describes one output of an indicator and how it is drawn.
package com.dalralix.api.indicators;

import java.awt.Color;

public class OutputParameterInfo {

    /** DOUBLE: double[]; INT: int[]; OBJECT: Object[]. */
    public enum Type {
        DOUBLE, INT, OBJECT
    }

    public enum DrawingStyle {
        NONE, LINE, DASH_LINE, DOT_LINE, DASHDOT_LINE, DASHDOTDOT_LINE, HISTOGRAM, DOTS
    }

    private final String name;
    private final Type type;
    private final DrawingStyle drawingStyle;
    private Color color;
    private Color color2;
    private float opacityAlpha = 1f;
    private boolean drawnByIndicator;
    private boolean gapAtNaN;
    private int shift;

    public OutputParameterInfo(String name, Type type, DrawingStyle drawingStyle) {
        this.name = name;
        this.type = type;
        this.drawingStyle = drawingStyle;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public DrawingStyle getDrawingStyle() {
        return drawingStyle;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor2() {
        return color2;
    }

    public void setColor2(Color color2) {
        this.color2 = color2;
    }

    public float getOpacityAlpha() {
        return opacityAlpha;
    }

    public void setOpacityAlpha(float opacityAlpha) {
        this.opacityAlpha = opacityAlpha;
    }

    /** True when the indicator draws this output itself (IDrawingIndicator). */
    public boolean isDrawnByIndicator() {
        return drawnByIndicator;
    }

    public void setDrawnByIndicator(boolean drawnByIndicator) {
        this.drawnByIndicator = drawnByIndicator;
    }

    /** True when a NaN value breaks the line instead of being skipped. */

    public void setGapAtNaN(boolean gapAtNaN) {
        this.gapAtNaN = gapAtNaN;
    }

    /** Bars the output is drawn shifted by. */
    public int getShift() {
        return shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }
}
