/*
 * A horizontal indicator level holds a value set at construction and changeable later, plus a
 * style, width and colour that stay zero and null until setStyle sets all three together.
 */
package com.dalralix.connector.lib.helpers.ind;

import java.awt.Color;

/**
 * One horizontal level of an indicator: its value (SetLevelValue) and its style (SetLevelStyle).
 */
public class ConnectorIndicatorLevel {
	private double value;
	private int style;
	private int width;
	private Color color;

	public ConnectorIndicatorLevel(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getStyle() {
		return style;
	}

	public int getWidth() {
		return width;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * All three are replaced in one call, and a null colour is stored as given.
	 */
	public void setStyle(int style, int width, Color color) {
		this.style = style;
		this.width = width;
		this.color = color;
	}
}
