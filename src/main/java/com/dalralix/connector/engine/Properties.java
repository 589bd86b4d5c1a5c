/*
 * Adds typed getProperty overloads that pass the default as a string and parse whatever value is
 * found or defaulted.
 */
package com.dalralix.connector.engine;

public class Properties extends java.util.Properties {
	public boolean getProperty(final String propertyName, final boolean defaultValue) {
		// Boolean.valueOf is true only for "true" in any case. Any other text gives false, never
		// an exception.
		return Boolean.valueOf(getProperty(propertyName, Boolean.toString(defaultValue)));
	}

	public int getProperty(final String propertyName, final int defaultValue) {
		// A stored value that is not an integer throws NumberFormatException instead of falling
		// back to the default.
		return Integer.parseInt(getProperty(propertyName, "" + defaultValue));
	}

	public long getProperty(final String propertyName, final long defaultValue) {
		return Long.parseLong(getProperty(propertyName, "" + defaultValue));
	}

	public double getProperty(final String propertyName, final double defaultValue) {
		return Double.parseDouble(getProperty(propertyName, "" + defaultValue));
	}

}
