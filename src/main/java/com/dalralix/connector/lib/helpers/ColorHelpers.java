package com.dalralix.connector.lib.helpers;

import com.dalralix.api.JFException;

import java.awt.Color;

public class ColorHelpers {

	/**
	 * The colour of an IWebColor name, e.g. "Red" (as the indicator_colorN properties give it).
	 */
	public static Color colorFromString(String name) throws JFException {
		try {
			return new Color(IWebColor.class.getField(name).getInt(null));
		} catch (Exception e) {
			throw new JFException("Unknown color: " + name, e);
		}
	}
}
