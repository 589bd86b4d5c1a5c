/*
 * Declares indicator queries that each return one double value at a bar shift. Market-based forms
 * take an Instrument and Period. The OnArray forms take a caller's double[] and a total count
 * instead of a symbol and timeframe. Method, price and mode choices are passed as int codes, and
 * every method throws JFException.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;

public interface ITechnicalIndicators {
   /**
    * iAC, iAD, iAO and iBWMFI need only the source and shift, with no period or price code.
    */
   public double iAC(Instrument symbol, Period timeframe, int shift) throws JFException;
   public double iAD(Instrument symbol, Period timeframe, int shift) throws JFException;
   public double iADX(Instrument symbol, Period timeframe, int period, int applied_price, int mode, int shift) throws JFException;
   /**
    * iAlligator and iGator declare identical parameter lists in the same order. Only the method
    * name tells them apart.
    */
   public double iAlligator(Instrument symbol, Period timeframe, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method,  int applied_price, int mode, int shift) throws JFException;
   public double iAO(Instrument symbol, Period timeframe, int shift) throws JFException;
   public double iATR(Instrument symbol, Period timeframe, int period, int shift) throws JFException;
   /**
    * In iBands, deviation is an int, while iEnvelopes and iEnvelopesOnArray take it as a double.
    */
   public double iBands(Instrument symbol, Period timeframe, int period, int deviation, int bands_shift, int applied_price, int mode, int shift) throws JFException;
   /**
    * Reads from the given array rather than market data. The total parameter is passed alongside
    * the array.
    */
   public double iBandsOnArray(double [] array, int total, int period, int deviation, int bands_shift, int mode, int shift) throws JFException;
   public double iBearsPower(Instrument symbol, Period timeframe, int period, int applied_price, int shift) throws JFException;
   public double iBullsPower(Instrument symbol, Period timeframe, int period, int applied_price, int shift) throws JFException;
   public double iBWMFI(Instrument symbol, Period timeframe, int shift) throws JFException;
   public double iCCI(Instrument symbol, Period timeframe, int period, int applied_price, int shift) throws JFException;
   public double iCCIOnArray(double[] array, int total, int period, int shift) throws JFException;
   /**
    * iCustom takes the indicator name plus any number of Object params after shift. Their count
    * and types are not checked by the signature.
    */
   public double iCustom(Instrument symbol, Period timeframe, String name, int mode, int shift, Object... params) throws JFException;
   public double iDeMarker(Instrument symbol, Period timeframe, int period, int shift) throws JFException;
   public double iEnvelopes(Instrument symbol, Period timeframe, int ma_period, int ma_method, int ma_shift, int applied_price, double deviation, int mode, int shift) throws JFException;
   public double iEnvelopesOnArray(double[] array, int total, int ma_period, int ma_method, int ma_shift, double deviation, int mode, int shift) throws JFException;
   public double iForce(Instrument symbol, Period timeframe, int period, int ma_method, int applied_price, int shift) throws JFException;
   /**
    * iFractals takes a mode but no period.
    */
   public double iFractals(Instrument symbol, Period timeframe, int mode, int shift) throws JFException;
   public double iGator(Instrument symbol, Period timeframe, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift) throws JFException;
   /**
    * The three Ichimoku periods are passed as separate ints, with mode selecting the line
    * returned.
    */
   public double iIchimoku(Instrument symbol, Period timeframe, int tenkan_sen, int kijun_sen, int senkou_span_b, int mode, int shift) throws JFException;
   /**
    * In iMA, ma_shift comes before ma_method. iStdDev uses the same order, but iEnvelopes puts
    * ma_method first, so swapping two ints here will still compile.
    */
   public double iMA(Instrument symbol, Period timeframe, int period, int ma_shift, int ma_method, int applied_price, int shift) throws JFException;
   public double iMACD(Instrument symbol, Period timeframe, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int mode, int shift) throws JFException;
   public double iMAOnArray(double[] array, int total, int period, int ma_shift, int ma_method, int shift) throws JFException;
   public double iMFI(Instrument symbol, Period timeframe, int period, int shift) throws JFException;
   public double iMomentum(Instrument symbol, Period timeframe, int period, int applied_price, int shift) throws JFException;
   public double iMomentumOnArray(double[] array, int total, int period, int shift) throws JFException;
   /**
    * iOBV takes an applied price but no period.
    */
   public double iOBV(Instrument symbol, Period timeframe, int applied_price, int shift) throws JFException;
   public double iOsMA(Instrument symbol, Period timeframe, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int shift) throws JFException;
   public double iRSI(Instrument symbol, Period timeframe, int period, int applied_price, int shift) throws JFException;
   public double iRSIOnArray(double[] array, int total, int period, int shift) throws JFException;
   public double iRVI(Instrument symbol, Period timeframe, int period, int mode, int shift) throws JFException;
   /**
    * iSAR's step and maximum are doubles, the only non-int tuning values besides the envelope and
    * band deviations.
    */
   public double iSAR(Instrument symbol, Period timeframe, double step, double maximum, int shift) throws JFException;
   public double iStdDev(Instrument symbol, Period timeframe, int ma_period, int ma_shift, int ma_method, int applied_price, int shift) throws JFException;
   public double iStdDevOnArray(double[] array, int total, int ma_period, int ma_shift, int ma_method, int shift) throws JFException;
   /**
    * price_field is a separate int from ma_method. Both K and D periods plus slowing come before
    * it.
    */
   public double iStochastic(Instrument symbol, Period timeframe, int K_period, int D_period, int slowing, int price_field, int ma_method, int mode, int shift) throws JFException;
   public double iWPR(Instrument symbol, Period timeframe, int period, int shift) throws JFException;
}
