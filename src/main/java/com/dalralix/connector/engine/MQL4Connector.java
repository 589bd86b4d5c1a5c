/*
 * Base for MQL4-style strategies and indicators, holding the MQL4 predefined variables (Ask, Bid,
 * Bars, Digits, Point) that subclasses refresh before running user code. Logging is configured
 * with debug off when an instance is built. The static main configures logging with debug on when
 * the first argument is exactly "1".
 */
package com.dalralix.connector.engine;

import com.dalralix.api.JFException;
import com.dalralix.connector.lib.MQL4FunctionsForMT;
import com.dalralix.connector.lib.helpers.IColor;
import com.dalralix.connector.lib.helpers.IConst;
import com.dalralix.connector.log.LoggingConfigurerFromFile;

public abstract class MQL4Connector extends MQL4FunctionsForMT implements IConst, IColor {

	//===========================
	//Fixed limitation values
	//===========================
	protected static final int ARRAY_MAX_SIZE = 9501;

	protected boolean isInitialized = false;
	
	
	//===========================
	//Connector internal properties section
	//For calculation use
	//===========================
	protected double Ask = 0.00000;
	protected int Bars = 0;
	protected double Bid = 0.00000;
	protected int Digits = 0;
	protected double Point = 0.00000;
	/**
	 * Volatile, so a write from the tick handler is visible to other threads that read it without
	 * a lock.
	 */
	protected volatile long lastTickTime = 0;

	//===========================
	//Constructor(s) / Initializer(s)
	//===========================
	public MQL4Connector() {
		LoggingConfigurerFromFile.setupLogging(false);
	}
	
	public static void main(String[] args) {
		// {"1"} turns debug on. Null, empty arrays, and any other first argument such as "true"
		// leave it off.
		final boolean isDebug = args != null && args.length > 0 && args[0].equals("1");
		LoggingConfigurerFromFile.setupLogging(isDebug);
	}	
	
	//===========================
	//Main logic section
	//===========================
	/**
	 * An MQL4 datetime literal, e.g. D'2024.01.02 10:30', in seconds.
	 */
	protected long convertDatetimeToLong(String macro) throws JFException {
		// The regex strips only a leading D' and a trailing quote, so a bare string without them
		// passes to StrToTime unchanged.
		return StrToTime(macro.replaceAll("^D'|'$", ""));
	}

}
