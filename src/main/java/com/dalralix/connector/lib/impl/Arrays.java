package com.dalralix.connector.lib.impl;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.ReflectionHelpers;
import com.dalralix.connector.lib.interfaces.IArrays;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The MQL4 array functions. A Java array is indexed as the program wrote it, so an index of these
 * functions is the program's index whatever the array's series flag; the flag is kept for each
 * array and changes where a resize adds or drops elements.
 */
public class Arrays extends MQLModule implements IArrays {

	/**
	 * The program whose public fields hold the arrays that ArrayResize replaces.
	 */
	private final Object program;

	/**
	 * ArraySetAsSeries flags, by array identity.
	 */
	private final Map<Object, Boolean> asSeries = new WeakHashMap<Object, Boolean>();

	/**
	 * The arrays filled with a timeseries by ArrayCopyRates or ArrayCopySeries.
	 */
	private final Map<Object, Boolean> series = new WeakHashMap<Object, Boolean>();

	public Arrays(ConnectorController controller, Object program) {
		super(controller);
		this.program = program;
	}

	@Override
	public int ArrayCopy(Object dst_array, Object src_array, int start_dst, Number start_src, Number count) {
		int start = start_src.intValue();
		int n = Array.getLength(src_array) - start;
		if (count.intValue() > WHOLE_ARRAY) {
			n = Math.min(n, count.intValue());
		}
		n = Math.max(0, Math.min(n, Array.getLength(dst_array) - start_dst));
		if (dst_array.getClass() == src_array.getClass()) {
			System.arraycopy(src_array, start, dst_array, start_dst, n);
		} else {
			// e.g. int[] into double[]: Array.set widens each value
			for (int i = 0; i < n; i++) {
				Array.set(dst_array, start_dst + i, Array.get(src_array, start + i));
			}
		}
		return n;
	}

	@Override
	public int ArrayCopy(Object dst_array, Object src_array) throws JFException {
		return ArrayCopy(dst_array, src_array, 0, 0, WHOLE_ARRAY);
	}

	@Override
	public int ArraySort(double[] array) {
		return ArraySort(array, WHOLE_ARRAY, 0);
	}

	@Override
	public int ArraySort(double[] array, Number count) {
		return ArraySort(array, count, 0);
	}

	/**
	 * Ascending whatever the series flag, as in MQL4; returns the number of sorted elements.
	 */
	@Override
	public int ArraySort(double[] array, Number count, Number start) {
		int end = end(array, count, start);
		java.util.Arrays.sort(array, start.intValue(), end);
		return end - start.intValue();
	}

	@Override
	public int ArrayBsearch(double[] array, Number key) {
		return ArrayBsearch(array, key, WHOLE_ARRAY, 0, MODE_ASCEND);
	}

	@Override
	public int ArrayBsearch(double[] array, Number key, Number count) {
		return ArrayBsearch(array, key, count, 0, MODE_ASCEND);
	}

	@Override
	public int ArrayBsearch(double[] array, Number key, Number count, Number start) {
		return ArrayBsearch(array, key, count, start, MODE_ASCEND);
	}

	/**
	 * The fifth argument is MQL4's direction (MODE_ASCEND or MODE_DESCEND) of the sorted array.
	 * Returns the index of the value, or of the element nearest to it when it is absent.
	 */
	@Override
	public int ArrayBsearch(double[] array, Number key, Number count, Number start, Number count2) {
		double value = key.doubleValue();
		int sign = count2.intValue() == MODE_DESCEND ? -1 : 1;
		int low = start.intValue();
		int high = end(array, count, start) - 1;
		if (high < low) {
			return -1;
		}
		while (low <= high) {
			int mid = (low + high) >>> 1;
			double diff = sign * (array[mid] - value);
			if (diff == 0) {
				return mid;
			} else if (diff < 0) {
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		// high and low are now the neighbours of the value; one may be outside the searched part
		if (high < start.intValue()) {
			return low;
		}
		if (low > end(array, count, start) - 1) {
			return high;
		}
		return Math.abs(array[high] - value) <= Math.abs(array[low] - value) ? high : low;
	}

	/**
	 * The series flag; an indicator buffer is indexed as a series unless the program set otherwise.
	 */
	@Override
	public boolean ArrayGetAsSeries(Object array) throws JFException {
		return isAsSeries(array);
	}

	@Override
	public int ArrayInitialize(Object array, int value) throws JFException {
		return ArrayInitialize(array, (double) value);
	}

	/**
	 * Sets every element, of every dimension; returns the number of elements set.
	 */
	@Override
	public int ArrayInitialize(Object array, double value) throws JFException {
		if (array instanceof double[]) {
			java.util.Arrays.fill((double[]) array, value);
		} else if (array instanceof int[]) {
			java.util.Arrays.fill((int[]) array, (int) value);
		} else if (array instanceof long[]) {
			java.util.Arrays.fill((long[]) array, (long) value);
		} else if (array instanceof Object[]) {
			int total = 0;
			for (Object row : (Object[]) array) {
				total += ArrayInitialize(row, value);
			}
			return total;
		} else {
			CommonHelpers.notSupported();
		}
		return Array.getLength(array);
	}

	/**
	 * True for an array that ArrayCopyRates or ArrayCopySeries filled with a timeseries.
	 */
	@Override
	public boolean ArrayIsSeries(Object array) throws JFException {
		return series.containsKey(array);
	}

	@Override
	public int ArrayMaximum(double[] array, Number count, Number start) {
		int end = end(array, count, start);
		int result = -1;
		for (int i = start.intValue(); i < end; i++) {
			if (result < 0 || array[i] > array[result]) {
				result = i;
			}
		}
		return result;
	}

	@Override
	public int ArrayMaximum(double[] array) throws JFException {
		return ArrayMaximum(array, WHOLE_ARRAY, 0);
	}

	@Override
	public int ArrayMaximum(double[] array, Number count) throws JFException {
		return ArrayMaximum(array, count, 0);
	}

	@Override
	public int ArrayMinimum(double[] array, Number count, Number start) {
		int end = end(array, count, start);
		int result = -1;
		for (int i = start.intValue(); i < end; i++) {
			if (result < 0 || array[i] < array[result]) {
				result = i;
			}
		}
		return result;
	}

	@Override
	public int ArrayMinimum(double[] array) {
		return ArrayMinimum(array, WHOLE_ARRAY, 0);
	}

	@Override
	public int ArrayMinimum(double[] array, Number count) {
		return ArrayMinimum(array, count, 0);
	}

	@Override
	public int ArrayRange(Object array, int range_index) {
		for (int i = 0; i < range_index; i++) {
			array = Array.get(array, 0);
		}
		return Array.getLength(array);
	}

	/**
	 * Replaces the array in the program's public field that holds it; returns the new element count.
	 */
	@Override
	public int ArrayResize(Object array, Number size) throws JFException {
		return ArraySize(resize(array, size.intValue()));
	}

	/**
	 * Returns the previous flag.
	 */
	@Override
	public boolean ArraySetAsSeries(Object array, boolean set) {
		boolean previous = isAsSeries(array);
		asSeries.put(array, set);
		return previous;
	}

	/**
	 * Fills rates_array[bar] with time, open, low, high, close and volume, bar 0 the newest, for as
	 * many bars as iBars gives; returns the number of bars.
	 */
	@Override
	public int ArrayCopyRates(Object rates_array, Instrument symbol, Period timeframe) throws JFException {
		int count = getController().getBarCountOnScreen();
		int[] times = getDataManager().getTimesReversed(timeframe, 0, count);
		double[][] columns = {getDataManager().getOpensReversed(symbol, timeframe, count),
				getDataManager().getLowsReversed(symbol, timeframe, count),
				getDataManager().getHighsReversed(symbol, timeframe, count),
				getDataManager().getClosesReversed(symbol, timeframe, count),
				getDataManager().getVolumesReversed(symbol, timeframe, count)};
		count = Math.min(times.length, columns[0].length);
		double[][] rates = (double[][]) resize(rates_array, count);
		for (int i = 0; i < count; i++) {
			if (rates[i] == null || rates[i].length < 6) {
				rates[i] = new double[6];
			}
			rates[i][0] = times[i];
			for (int j = 0; j < columns.length; j++) {
				rates[i][j + 1] = columns[j][i];
			}
		}
		series.put(rates, true);
		return count;
	}

	/**
	 * Fills series_array with one timeseries (MODE_OPEN ... MODE_TIME, times in seconds), element 0
	 * the newest bar, for as many bars as iBars gives; returns the number of bars.
	 */
	@Override
	public int ArrayCopySeries(Object series_array, int series_index, Instrument symbol, Period timeframe) throws JFException {
		int count = getController().getBarCountOnScreen();
		double[] values;
		switch (series_index) {
			case MODE_OPEN: values = getDataManager().getOpensReversed(symbol, timeframe, count); break;
			case MODE_LOW: values = getDataManager().getLowsReversed(symbol, timeframe, count); break;
			case MODE_HIGH: values = getDataManager().getHighsReversed(symbol, timeframe, count); break;
			case MODE_CLOSE: values = getDataManager().getClosesReversed(symbol, timeframe, count); break;
			case MODE_VOLUME: values = getDataManager().getVolumesReversed(symbol, timeframe, count); break;
			case MODE_TIME: {
				int[] times = getDataManager().getTimesReversed(timeframe, 0, getDataManager().getClosesReversed(symbol, timeframe, count).length);
				values = new double[times.length];
				for (int i = 0; i < times.length; i++) {
					values[i] = times[i];
				}
				break;
			}
			default:
				setLastError(ERR_INVALID_FUNCTION_PARAMVALUE);
				return -1;
		}
		double[] result = (double[]) resize(series_array, values.length);
		System.arraycopy(values, 0, result, 0, values.length);
		series.put(result, true);
		return values.length;
	}

	@Override
	public int ArrayDimension(Object array) {
		return array.getClass().getName().lastIndexOf('[') + 1;
	}

	/**
	 * The number of all elements, e.g. 20 for a double[10][2].
	 */
	@Override
	public int ArraySize(Object array) {
		int length = Array.getLength(array);
		if (length > 0 && array.getClass().getComponentType().isArray() && Array.get(array, 0) != null) {
			return length * ArraySize(Array.get(array, 0));
		}
		return length;
	}

	private boolean isAsSeries(Object array) {
		Boolean flag = asSeries.get(array);
		if (flag != null) {
			return flag;
		}
		return series.containsKey(array) || (getOutputManager() != null && getOutputManager().getIndicatorBuffers(array) != null);
	}

	/**
	 * The end (exclusive) of count elements from start; count WHOLE_ARRAY (0) goes to the array's end.
	 */
	private static int end(double[] array, Number count, Number start) {
		int c = count.intValue();
		return c <= WHOLE_ARRAY ? array.length : Math.min(array.length, start.intValue() + c);
	}

	/**
	 * The array of the given length that now stands in the program's field for array (array itself
	 * when its length is right). Elements are kept from index 0, or for a series array from its end,
	 * MQL4 adding and dropping a series array's elements at index 0. New rows of a multidimensional
	 * array get the shape of row 0. A local variable can't be replaced: notSupported.
	 */
	private Object resize(Object array, int size) throws JFException {
		int length = Array.getLength(array);
		if (length == size) {
			return array;
		}
		Field field = ReflectionHelpers.getVariableField(program, array);
		if (field == null) {
			CommonHelpers.notSupported();
		}
		Object resized = Array.newInstance(array.getClass().getComponentType(), size);
		int kept = Math.min(length, size);
		boolean asSeriesArray = isAsSeries(array);
		int from = asSeriesArray ? length - kept : 0;
		int to = asSeriesArray ? size - kept : 0;
		System.arraycopy(array, from, resized, to, kept);
		Class<?> rowType = array.getClass().getComponentType().getComponentType();
		if (rowType != null && length > 0 && Array.get(array, 0) != null) {
			int rowLength = Array.getLength(Array.get(array, 0));
			for (int i = 0; i < size; i++) {
				if (i < to || i >= to + kept) {
					Array.set(resized, i, Array.newInstance(rowType, rowLength));
				}
			}
		}
		try {
			field.set(program, resized);
		} catch (IllegalAccessException e) {
			throw new JFException(e);
		}
		if (asSeries.containsKey(array)) {
			asSeries.put(resized, asSeries.get(array));
		}
		return resized;
	}
}
