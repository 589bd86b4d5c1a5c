/*
 * Maps MQL4 integer codes for timeframes, applied prices, moving-average methods and trade
 * operations to the platform's enums, and turns arrays into strings for logs. Each conversion that
 * meets an unknown code calls notSupported, which throws UnsupportedOperationException, so no
 * conversion returns null. getOrderCommand and getOrderType read the same array in opposite
 * directions, so its order fixes both mappings at once.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IEngine;
import com.dalralix.api.IIndicators;
import com.dalralix.api.Period;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Conversions between MQL4 codes and the platform's types, and formatting for logs.
 */
public class CommonHelpers {

	/**
	 * Times in milliseconds, printed in UTC.
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static {
		// Pinning UTC keeps printed times the same whatever the JVM's default zone is.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Prices, with five decimals.
	 */
	public static final DecimalFormat df = new DecimalFormat("0.00000", DecimalFormatSymbols.getInstance(Locale.US));

	/**
	 * MQL4 timeframes in minutes.
	 */
	private static final Map<Integer, Period> PERIODS = new HashMap<Integer, Period>();
	static {
		// Keys are minutes. PERIOD_CURRENT (0) is absent, so isPeriodAllowed(0) is false and
		// convertPeriod(0) throws.
		PERIODS.put(IConst.PERIOD_M1, Period.ONE_MIN);
		PERIODS.put(IConst.PERIOD_M5, Period.FIVE_MINS);
		PERIODS.put(IConst.PERIOD_M15, Period.FIFTEEN_MINS);
		PERIODS.put(IConst.PERIOD_M30, Period.THIRTY_MINS);
		PERIODS.put(IConst.PERIOD_H1, Period.ONE_HOUR);
		PERIODS.put(IConst.PERIOD_H4, Period.FOUR_HOURS);
		PERIODS.put(IConst.PERIOD_D1, Period.DAILY);
		PERIODS.put(IConst.PERIOD_W1, Period.WEEKLY);
		PERIODS.put(IConst.PERIOD_MN1, Period.MONTHLY);
	}

	/**
	 * Index is the MQL4 trade operation OP_BUY (0) to OP_BUYLIMIT_BIDOFFER (7).
	 */
	private static final IEngine.OrderCommand[] ORDER_COMMANDS = {IEngine.OrderCommand.BUY,
			IEngine.OrderCommand.SELL, IEngine.OrderCommand.BUYLIMIT, IEngine.OrderCommand.SELLLIMIT,
			IEngine.OrderCommand.BUYSTOP, IEngine.OrderCommand.SELLSTOP, IEngine.OrderCommand.PLACE_OFFER,
			IEngine.OrderCommand.PLACE_BID};

	/**
	 * Always throws. Unchecked, because some callers (convertPeriod, convertAppliedPrice) run in
	 * methods that declare no JFException.
	 */
	public static void notSupported() {
		throw new UnsupportedOperationException("Not supported by the connector");
	}

	public static boolean isPeriodAllowed(int minutes) {
		return PERIODS.containsKey(minutes);
	}

	public static Period convertPeriod(int minutes) {
		if (!isPeriodAllowed(minutes)) {
			// This throws, so the lookup below only runs for a present key: convertPeriod(60)
			// gives ONE_HOUR, while convertPeriod(2) throws.
			notSupported();
		}
		return PERIODS.get(minutes);
	}

	public static IIndicators.AppliedPrice convertAppliedPrice(int appliedPrice) {
		switch (appliedPrice) {
		case IConst.PRICE_CLOSE: return IIndicators.AppliedPrice.CLOSE;
		case IConst.PRICE_OPEN: return IIndicators.AppliedPrice.OPEN;
		case IConst.PRICE_HIGH: return IIndicators.AppliedPrice.HIGH;
		case IConst.PRICE_LOW: return IIndicators.AppliedPrice.LOW;
		case IConst.PRICE_MEDIAN: return IIndicators.AppliedPrice.MEDIAN_PRICE;
		case IConst.PRICE_TYPICAL: return IIndicators.AppliedPrice.TYPICAL_PRICE;
		case IConst.PRICE_WEIGHTED: return IIndicators.AppliedPrice.WEIGHTED_CLOSE;
		// The return is never reached because notSupported always throws; it only satisfies the
		// compiler's need for a return value.
		default: notSupported(); return null;
		}
	}

	/**
	 * MODE_SMMA has no counterpart and is not supported.
	 */
	public static IIndicators.MaType convertMaType(int maMethod) {
		switch (maMethod) {
		case IConst.MODE_SMA: return IIndicators.MaType.SMA;
		case IConst.MODE_EMA: return IIndicators.MaType.EMA;
		// Linear weighted maps to the platform's WMA; MODE_SMMA (2) falls to the default and
		// throws.
		case IConst.MODE_LWMA: return IIndicators.MaType.WMA;
		default: notSupported(); return null;
		}
	}

	public static IEngine.OrderCommand getOrderCommand(int cmd) {
		// Checking bounds first turns a code such as 8 or -1 into UnsupportedOperationException
		// instead of an ArrayIndexOutOfBoundsException.
		if (cmd < 0 || cmd >= ORDER_COMMANDS.length) {
			notSupported();
		}
		return ORDER_COMMANDS[cmd];
	}

	public static int getOrderType(IEngine.OrderCommand command) {
		// indexOf compares with equals and returns the first match, inverting getOrderCommand:
		// PLACE_BID gives 7. A null or unlisted command gives -1, which throws.
		int type = Arrays.asList(ORDER_COMMANDS).indexOf(command);
		if (type < 0) {
			notSupported();
		}
		return type;
	}

	public static String arrayToString(Object[] array) {
		return Arrays.toString(array);
	}

	public static String arrayToString(double[] array) {
		return Arrays.toString(array);
	}

	/**
	 * The first count values of each row.
	 */
	public static String arrayToString(double[][] array, int count) {
		StringBuilder result = new StringBuilder();
		for (double[] row : array) {
			// subarray clamps the end index, so a row shorter than count prints whole. Every row,
			// the last included, is followed by a space.
			result.append(Arrays.toString(ArrayUtils.subarray(row, 0, count))).append(' ');
		}
		return result.toString();
	}

	/**
	 * The last count values.
	 */
	public static String arrayToStringLast(double[] array, int count) {
		// The start is length minus count: for length 5 and count 2 that is 3, printing indices 3
		// and 4. If count exceeds the length, subarray treats the negative start as 0 and prints
		// the whole array.
		return Arrays.toString(ArrayUtils.subarray(array, array.length - count, array.length));
	}

	public static String arrayToStringLast(double[][] array, int count) {
		// Uses a single space as the default separator.
		return arrayToStringLast(array, count, " ");
	}

	/**
	 * The last count values of each row, each row followed by separator.
	 */
	public static String arrayToStringLast(double[][] array, int count, String separator) {
		StringBuilder result = new StringBuilder();
		for (double[] row : array) {
			result.append(arrayToStringLast(row, count)).append(separator);
		}
		return result.toString();
	}
}
