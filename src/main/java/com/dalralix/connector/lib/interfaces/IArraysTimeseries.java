/*
 * Combines the IArrays helper set with bar-by-bar queries. Here the timeframe is an int or Number
 * code rather than the Period type. The open, high, low and close getters take an OfferSide, which
 * selects the price side for each value, while iTime and iVolume do not. Unlike ITimeseries, every
 * bar method here carries that int timeframe. Most methods throw JFException. iBars and several
 * array helpers declare no checked exception.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;

public interface IArraysTimeseries {
   public int ArrayCopy(Object dst_array, Object src_array, int start_dst, Number start_src, Number count);
   public int ArrayCopy(Object dst_array, Object src_array) throws JFException;
   public int ArraySort(double[] array);
   public int ArraySort(double[] array, Number count);
   public int ArraySort(double[] array, Number count, Number start);
   public int ArrayBsearch(double[] array, Number key);
   public int ArrayBsearch(double[] array, Number key, Number count);
   public int ArrayBsearch(double[] array, Number key, Number count, Number start);
   public int ArrayBsearch(double[] array, Number key, Number count, Number start, Number count2);
   /**
    * The symbol is Object and the timeframe is Number, which overlaps the Instrument/int overload
    * further down. For a call with an Instrument and an int literal, Java picks that overload,
    * because it applies without boxing. Passing an Integer object instead selects this one.
    */
   public int ArrayCopyRates(Object rates_array, Object symbol, Number timeframe) throws JFException;
   /**
    * Pairs with the int-typed ArrayCopySeries below in the same way: a boxed Number index or
    * timeframe routes here, and primitive ints with an Instrument route there.
    */
   public int ArrayCopySeries(Object series_array, Number series_index, Object symbol, Number timeframe) throws JFException;
   public boolean ArrayGetAsSeries(Object array) throws JFException;
   public int ArrayInitialize(Object array, int value) throws JFException;
   public int ArrayInitialize(Object array, double value) throws JFException;
   public boolean ArrayIsSeries(Object array) throws JFException;
   public int ArrayMaximum(double[] array, Number count, Number start);
   public int ArrayMaximum(double[] array) throws JFException;
   public int ArrayMaximum(double[] array, Number count) throws JFException;
   public int ArrayMinimum(double[] array, Number count, Number start);
   public int ArrayMinimum(double[] array);
   public int ArrayMinimum(double[] array, Number count);
   public int ArrayRange(Object array, int range_index);
   public int ArrayResize(Object array, Number size) throws JFException;
   public boolean ArraySetAsSeries(Object array, boolean set);
   public int ArrayCopyRates(Object rates_array, Instrument symbol, int timeframe) throws JFException;
   public int ArrayCopySeries(Object series_array, int series_index, Instrument symbol, int timeframe) throws JFException;
   public int ArrayDimension(Object array);
   public int ArraySize(Object array);
   
   /**
    * Returns the bar count without an OfferSide and without a checked exception, unlike the other
    * bar queries.
    */
   public int iBars(Instrument symbol, int timeframe);
   /**
    * The time is a long, matching the long returned by iTime. The exact flag is passed through to
    * the implementation.
    */
   public int iBarShift(Instrument symbol, int timeframe, long time, boolean exact) throws JFException;
   public double iClose(Instrument symbol, int timeframe, int shift, OfferSide side) throws JFException;
   public double iHigh(Instrument symbol, int timeframe, int shift, OfferSide side) throws JFException;
   /**
    * Returns an int bar position, not a price. It takes a series type code, then count bars
    * counted from start, on the given side.
    */
   public int iHighest(Instrument symbol, int timeframe, int type, int count, int start, OfferSide side) throws JFException;
   public double iLow(Instrument symbol, int timeframe, int shift, OfferSide side) throws JFException;
   public int iLowest(Instrument symbol, int timeframe, int type, int count, int start, OfferSide side) throws JFException;
   public double iOpen(Instrument symbol, int timeframe, int shift, OfferSide side) throws JFException;
   /**
    * iTime and iVolume take no OfferSide, so their result is the same for either price side.
    */
   public long iTime(Instrument symbol, int timeframe, int shift) throws JFException;
   public double iVolume(Instrument symbol, int timeframe, int shift) throws JFException;
}
