/*
 * Declares array helpers that work on the caller's arrays in place. Counts, starts and keys are
 * typed as Number, so any boxed numeric value can be passed. Arrays whose element type or rank
 * varies are passed as Object. Sorting, searching and the minimum and maximum lookups accept only
 * double[]. Some overloads throw JFException and others do not, so the choice of overload decides
 * whether a try block is needed.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;

public interface IArrays {
   /**
    * The five-argument copy declares no checked exception, but the two-argument form at the next
    * line throws JFException.
    */
   public int ArrayCopy(Object dst_array, Object src_array, int start_dst, Number start_src, Number count);
   public int ArrayCopy(Object dst_array, Object src_array) throws JFException;
   public int ArraySort(double[] array);
   public int ArraySort(double[] array, Number count);
   public int ArraySort(double[] array, Number count, Number start);
   public int ArrayBsearch(double[] array, Number key);
   public int ArrayBsearch(double[] array, Number key, Number count);
   public int ArrayBsearch(double[] array, Number key, Number count, Number start);
   /**
    * This overload takes a second count after start. The interface fixes no relation between count
    * and count2.
    */
   public int ArrayBsearch(double[] array, Number key, Number count, Number start, Number count2);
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
   /**
    * This copy and ArrayCopySeries are the only members that name a market source, an Instrument
    * with a Period, rather than working on the arrays alone.
    */
   public int ArrayCopyRates(Object rates_array, Instrument symbol, Period timeframe) throws JFException;
   public int ArrayCopySeries(Object series_array, int series_index, Instrument symbol, Period timeframe) throws JFException;
   public int ArrayDimension(Object array);
   public int ArraySize(Object array);
   
}
