/*
 * Declares per-bar queries on an instrument and Period: bar count, bar lookup by time, open, high,
 * low, close, time, volume, and the highest and lowest positions. Unlike IArraysTimeseries, no
 * method takes an OfferSide and the timeframe is the Period type.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;

public interface ITimeseries {
   /**
    * iBars is the only method here declared without JFException.
    */
   public int iBars(Instrument symbol, Period timeframe);
   public int iBarShift(Instrument symbol, Period timeframe, long time, boolean exact) throws JFException;
   public double iClose(Instrument symbol, Period timeframe, int shift) throws JFException;
   public double iHigh(Instrument symbol, Period timeframe, int shift) throws JFException;
   /**
    * Returns an int bar position over count bars from start for the given series type code.
    */
   public int iHighest(Instrument symbol, Period timeframe, int type, int count, int start) throws JFException; 
   public double iLow(Instrument symbol, Period timeframe, int shift) throws JFException;
   public int iLowest(Instrument symbol, Period timeframe, int type, int count, int start) throws JFException;
   public double iOpen(Instrument symbol, Period timeframe, int shift) throws JFException;
   public long iTime(Instrument symbol, Period timeframe, int shift) throws JFException;
   public double iVolume(Instrument symbol, Period timeframe, int shift) throws JFException;
}
