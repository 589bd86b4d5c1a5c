/*
 * Declares the single contract a strategy or indicator uses to reach charts, price history,
 * orders, account data, files, global variables and built-in indicators through one object. A
 * caller hands over its strategy or indicator, then calls one of the two onInit overloads with the
 * matching context, and finishes with onDeinit. Most operations throw JFException, so callers must
 * handle it. Order getters without a ticket argument depend on an earlier OrderSelect call, and
 * file operations pass around int handles from FileOpen. The connector manager can also be reached
 * from here.
 */
package com.dalralix.api.connector;

import com.dalralix.api.IChart;
import com.dalralix.api.IContext;
import com.dalralix.api.IEngine;
import com.dalralix.api.IHistory;
import com.dalralix.api.IStrategy;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;

import java.awt.Color;

/**
 * Capitalized methods (Print, OrderSend, AccountBalance and the rest) sit beside ordinary getters
 * and setters. Bar positions are given as an int shift and timeframes as an int, while
 * getChartSelectedPeriod uses the Period type.
 */
public interface IConnector {
	/**
	 * Returns an IConnector rather than void and may throw, so callers should use the returned
	 * object and not assume it is the receiver.
	 */
	public IConnector getInstance() throws JFException;
	/**
	 * Together with setIndicator, records which client the connector serves; the onInit overload
	 * that is called should match the kind of object set here.
	 */
	public void setStrategy(IStrategy strategy);
	public void setIndicator(IIndicator indicator);
	/**
	 * Reports the period and instrument selected on the chart as typed values; the int-based
	 * Period() and the Instrument() and Symbol() methods further down are separate entry points.
	 */
	public Period getChartSelectedPeriod();
	public Instrument getChartSelectedInstrument();
	/**
	 * The panel id is a plain int handed in by the caller and read back by getChartPanelId.
	 */
	public void setChartPanelId(int chartPanelId);
	public int getChartPanelId();
	public IChart getChart();
	/**
	 * History and engine are exposed directly, and the history can be replaced through
	 * setIHistory.
	 */
	public IHistory getIHistory();
	public IEngine getIEngine();
	public void setIHistory(IHistory history);
	/**
	 * Links back to the manager, which in its own interface can create connectors and hands out
	 * shared objects by key.
	 */
	public IConnectorManager getConnectorManager(); 
	/**
	 * Both prices take no instrument argument, so which instrument they quote is not set by the
	 * caller at this point.
	 */
	public double getAsk() throws JFException;
	public double getBid() throws JFException;
	/**
	 * Strategy initialization; takes an IContext.
	 */
	public void onInit(IContext context) throws JFException;
	/**
	 * Indicator initialization; the same name takes an IIndicatorContext, so the compile-time type
	 * of the argument picks the overload.
	 */
	public void onInit(IIndicatorContext context) throws JFException;
	/**
	 * Ends the lifecycle begun by either onInit overload and, like it, may throw JFException.
	 */
	public void onDeinit() throws JFException ;
	/**
	 * Bar accessors address one bar by instrument, int timeframe and shift; the price accessors
	 * also take an OfferSide to choose which side is read, while iTime and iVolume have no side.
	 */
	public double iClose(Instrument symbolObj, int timeframe, int shift, OfferSide side) throws JFException;
	public double iHigh(Instrument symbolObj,int timeframe, int shift, OfferSide side) throws JFException;
	public double iLow(Instrument symbolObj, int timeframe, int shift, OfferSide side) throws JFException;
	public double iOpen(Instrument symbolObj, int timeframe, int shift, OfferSide side) throws JFException;
	/**
	 * Bar time is returned as a long, in the same form as the long time arguments of iBarShift,
	 * ObjectCreate and ObjectMove.
	 */
	public long iTime(Instrument symbolObj, int timeframe, int shift) throws JFException;
	public double iVolume(Instrument symbolObj, int timeframe, int shift) throws JFException;
	/**
	 * Returns an int position rather than a price, found across lookupInterval bars starting at
	 * offset on the given side.
	 */
	public int iLowest(Instrument symbolObj, int i, int value, int lookupInterval, int offset, OfferSide side) throws JFException;
	public int iHighest(Instrument symbolObj, int i, int value, int lookupInterval, int offset, OfferSide side) throws JFException;
	/**
	 * Maps a long time back to a bar position; exact is a caller flag on how strictly the time
	 * must match.
	 */
	public int iBarShift(Instrument symbolObj, int timeframe, long time, boolean exact) throws JFException;
	public int iBars(Instrument symbolObj, int timeframe) throws JFException;
	public void SendMail(String subject, String body) throws JFException;
	public int MessageBox(String message, String title, int type) throws JFException;
	/**
	 * Unlike its neighbours Comment and Print, Alert declares no JFException, so it can be called
	 * without a try block.
	 */
	public void Alert(Object... omsg);
	public void Comment(Object... omsg) throws JFException;
	public void Print(Object... ostrings) throws JFException;
	/**
	 * The field to read is chosen by a short code, not an enum.
	 */
	public double MarketInfo(Instrument i, short toGet) throws JFException;
	public void Sleep(int milliseconds) throws JFException;
	public boolean PlaySound(String str) throws JFException;
	/**
	 * Global variables are keyed by name string and hold doubles; the boolean overloads of Get and
	 * Set work on the same names.
	 */
	public boolean GlobalVariableCheck(String str) throws JFException;
	public boolean GlobalVariableDel(String str) throws JFException;
	public double GlobalVariableGet(String str) throws JFException;
	public boolean GlobalVariableGet_Boolean(String str) throws JFException;
	/**
	 * Reads a variable name by int index; GlobalVariablesTotal gives the count to iterate against.
	 */
	public String GlobalVariableName(int index) throws JFException;
	/**
	 * Both Set overloads return a long rather than a success flag.
	 */
	public long GlobalVariableSet(String name,double value) throws JFException;
	public long GlobalVariableSet(String name,boolean flag) throws JFException;
	/**
	 * Compare-and-set form: value and check_value are passed together.
	 */
	public boolean GlobalVariableSetOnCondition__(String name,double value, double check_value) throws JFException;
	/**
	 * Deletes by name prefix and returns an int count.
	 */
	public int GlobalVariablesDeleteAll(String prefix_name)throws JFException;
	public int GlobalVariablesTotal()throws JFException;
	/**
	 * Destination arrays are typed as Object, so type checks cannot happen at compile time and
	 * depend on the implementation.
	 */
	public int ArrayCopyRates(Object dest_array, Instrument symbol, int timeframe)throws JFException;
	public int ArrayCopySeries(Object dest_array, int series_index, Instrument symbol, int timeframe)throws JFException;
	/**
	 * ArrayGetAsSeries, ArrayIsSeries and ArraySetAsSeries query or set an ordering flag on the
	 * array passed in; the setter returns a boolean.
	 */
	public boolean ArrayGetAsSeries(Object arr)throws JFException;
	public boolean ArrayIsSeries(Object arr)throws JFException;
	public boolean ArraySetAsSeries(Object arr, boolean flag)throws JFException;
	/**
	 * Chart objects are identified by name string, while ObjectName and ObjectsTotal work by index
	 * and style.
	 */
	public boolean ObjectDelete(java.lang.String name)throws JFException;
	public int ObjectsTotal(int style)throws JFException;
	public java.lang.String ObjectName(int i)throws JFException;
	public int ObjectFind(java.lang.String name)throws JFException;
	/**
	 * Takes up to three time/price anchor points; time is a long and price a double at each point.
	 */
	public boolean ObjectCreate(java.lang.String name, int type, int style, long starttime, double startprice, long endtime, double endprice, long thirdtime, double thirdprice) throws JFException  ;
	/**
	 * Unlike most object methods, ObjectSetText and ObjectsRedraw declare no JFException.
	 */
	public boolean ObjectSetText(java.lang.String name, java.lang.String text, int size, java.lang.String font, java.awt.Color color)  ;
	public void ObjectsRedraw();
	/**
	 * Properties are set and read by int codes, and ObjectGet returns any property as a double.
	 */
	public boolean ObjectSet(java.lang.String name, int property, double value) throws JFException  ;
	public java.lang.String ObjectDescription(java.lang.String name)throws JFException;
	public double ObjectGet(java.lang.String name, int prop)throws JFException;
	/**
	 * Fibonacci level descriptions are addressed by object name plus level index i, matching
	 * ObjectSetFiboDescription.
	 */
	public java.lang.String ObjectGetFiboDescription(java.lang.String name, int i)throws JFException;
	/**
	 * Converts between bar shift and price along a named object in both directions.
	 */
	public int ObjectGetShiftByValue(java.lang.String name, double value)throws JFException;
	public double ObjectGetValueByShift(java.lang.String name, int shift)throws JFException;
	public boolean ObjectMove(java.lang.String name, int i, long time, double value) throws JFException  ;
	/**
	 * Deletes objects filtered by window and type, returning an int count.
	 */
	public int ObjectsDeleteAll(int window, int type)throws JFException;
	public boolean ObjectSetFiboDescription(java.lang.String name, int i, java.lang.String str) throws JFException  ;
	public int ObjectType(java.lang.String name)throws JFException;
	/**
	 * Account queries take no arguments and read account state; AccountFreeMarginCheck is the one
	 * that takes an instrument, command and volume.
	 */
	public double AccountFreeMargin() throws JFException;
	public double AccountFreeMarginCheck(Instrument symbol1, int cmd, double volume) throws JFException;
	public double AccountMargin() throws JFException;
	public int AccountLeverage() throws JFException;
	public java.lang.String AccountCompany() throws JFException;
	public double AccountCredit() throws JFException;
	public java.lang.String AccountCurrency() throws JFException;
	public double AccountEquity() throws JFException;
	public java.lang.String AccountName() throws JFException;
	public int AccountNumber() throws JFException;
	public double AccountProfit() throws JFException;
	public double AccountFreeMarginMode() throws JFException;
	public java.lang.String AccountServer() throws JFException;
	public int AccountStopoutLevel() throws JFException;
	public int AccountStopoutMode() throws JFException;;
	public double AccountBalance() throws JFException;
	/**
	 * This getter and the Order getters that take no ticket (commission, close price and time,
	 * lots, prices, profit, swap and so on) read whatever order OrderSelect last chose; call
	 * OrderSelect first and check its boolean result.
	 */
	public double OrderCommission() throws JFException;
	public double OrderClosePrice() throws JFException;
	public long OrderCloseTime() throws JFException;
	/**
	 * Methods that act on an order take an explicit int ticket instead of using the selected
	 * order.
	 */
	public boolean OrderDelete(int ticket, java.awt.Color color)throws JFException;
	public int OrdersHistoryTotal() throws JFException;
	public boolean OrderClose(int ticket, double lots, double price, int slippage, java.awt.Color color) throws JFException  ;
	public int OrderTicket() throws JFException;
	public double OrderStopLoss() throws JFException;
	public double OrderTakeProfit() throws JFException;
	public double OrderLots() throws JFException;
	public double OrderOpenPrice() throws JFException;
	public java.lang.String OrderComment() throws JFException;
	public double OrderProfit() throws JFException;
	public long OrderOpenTime() throws JFException;
	public Instrument OrderSymbol() throws JFException;
	public int OrdersTotal() throws JFException;
	/**
	 * Chooses the order later read by the argument-free Order getters; index, select and pool are
	 * int codes, and the boolean result tells whether a selection was made.
	 */
	public boolean OrderSelect(int index, int select, int pool) throws JFException  ;
	public int OrderType() throws JFException;
	public int OrderMagicNumber() throws JFException;
	/**
	 * Places an order and returns an int, the same type the ticket parameters of OrderClose,
	 * OrderModify and OrderDelete expect; expiration is a long time.
	 */
	public int OrderSend(Instrument symbol1, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, java.lang.String comment, int magic, long expiration, java.awt.Color arrow_color) throws JFException  ;
	public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, long expiration, java.awt.Color arrow_color) throws JFException  ;
	public double OrderSwap() throws JFException;
	public long OrderExpiration() throws JFException;
	/**
	 * Has no arguments, so the code it returns comes from state kept by the connector;
	 * ErrorDescription turns such a code into text.
	 */
	public int GetLastError() throws JFException;
	public boolean IsTradeAllowed() throws JFException;
	public boolean IsTradeContextBusy() throws JFException;
	public boolean IsStopped() throws JFException;
	public boolean IsConnected() throws JFException;
	public boolean IsOptimization() throws JFException;
	public boolean IsTesting() throws JFException;
	public boolean IsDemo() throws JFException;
	public boolean IsExpertEnabled() throws JFException;
	public java.lang.String ErrorDescription(int error_code)throws JFException;
	public void OrderPrint()throws JFException;
	/**
	 * Closes one ticket against another; both are int tickets.
	 */
	public boolean OrderCloseBy(int ticket1, int ticket2, java.awt.Color arrow_color)throws JFException;
	/**
	 * Returns the period as an int, unlike getChartSelectedPeriod, which returns the Period type.
	 */
	public int Period()throws JFException;
	public boolean RefreshRates()throws JFException;
	/**
	 * Instrument() returns the typed Instrument and Symbol() a String for the same kind of query.
	 */
	public Instrument Instrument() throws JFException;
	public java.lang.String Symbol() throws JFException;
	public java.lang.String WindowExpertName()throws JFException;
	public void HideTestIndicators(boolean doHide) throws JFException;
	/**
	 * Builds a java.awt.Color from three int components.
	 */
	public java.awt.Color RGB(int red, int green, int blue)throws JFException;
	public double WindowPriceMax(int window_index)throws JFException;
	public double WindowPriceMin(int window_index)throws JFException;
	/**
	 * File methods work on int handles returned by FileOpen or FileOpenHistory; each later read,
	 * write, seek or close takes that handle.
	 */
	public int FileOpenHistory(java.lang.String filename, int mode, char delimiter)throws JFException;
	public int FileWriteString(int handle, java.lang.String text, int size)throws JFException;
	/**
	 * The buffer is an Object, so its element type is checked only at run time; startItem and
	 * numItems choose the range written.
	 */
	public int FileWriteArray(int handle, java.lang.Object buffer, int startItem, int numItems)throws JFException;
	public void FileFlush(int handle)throws JFException;
	public void FileDelete(java.lang.String filename)throws JFException;
	public boolean FileIsEnding(int handle)throws JFException;
	public boolean FileIsLineEnding(int handle)throws JFException;
	/**
	 * Reads into an Object buffer from startItem, with bufferSize passed in by the caller.
	 */
	public int FileReadArray(int handle, java.lang.Object buffer, int startItem, int bufferSize)throws JFException;
	public double FileReadDouble(int handle, int size)throws JFException;
	/**
	 * The dummy parameters on integer and double reads and writes are part of the signature and
	 * must be supplied.
	 */
	public int FileReadInteger(int handle, int dummy)throws JFException;
	public double FileReadNumber(int handle)throws JFException;
	public int FileTell(int handle)throws JFException;
	public int FileWriteDouble(int handle, double dvalue, int dummy)throws JFException;
	public int FileWriteInteger(int handle, int value, int dummy)throws JFException;
	/**
	 * Three overloads differ only in delimiter: a char, a String, or none.
	 */
	public int FileOpen(java.lang.String filename, int mode, char delimiter)throws JFException;
	public int FileOpen(java.lang.String filename, int mode, java.lang.String delimiter)throws JFException;
	public int FileOpen(java.lang.String filename, int mode)throws JFException;
	public void FileClose(int handle)throws JFException;
	public int FileSize(int handle)throws JFException;
	/**
	 * Two overloads: one without a size and one with an explicit size.
	 */
	public java.lang.String FileReadString(int handle)throws JFException;
	public java.lang.String FileReadString(int handle, int size)throws JFException;
	/**
	 * offset is measured from the position chosen by the int origin code; the boolean reports
	 * success.
	 */
	public boolean FileSeek(int handle, int offset, int origin)throws JFException;
	/**
	 * Varargs writer: any number of Objects go to the file under one handle.
	 */
	public int FileWrite(int handle, java.lang.Object... args)throws JFException;
	/**
	 * Built-in indicators share the pattern instrument, int timeframe, indicator parameters, then
	 * the bar shift, returning one double for that bar.
	 */
	public double iRSI(Instrument symbol1, int timeframe, int period, int applied_price, int shift)throws JFException;
	public double iMA(Instrument symbol1, int timeframe, int ma_period, int ma_method, int ma_shift, int applied_price, int shift)throws JFException;
	/**
	 * The OnArray variants replace instrument and timeframe with a caller-supplied double array
	 * and a second int argument, so they compute over given values rather than loaded bars.
	 */
	public double iMAOnArray(double[] valueArray, int dummy, int ma_period, int ma_method, int ma_shift, int shift)throws JFException;
	public double iMomentum(Instrument symbol1, int timeframe, int period, int applied_price, int shift)throws JFException;
	public double iSAR(Instrument symbol1, int timeframe, double sar_step, double sar_maximum, int shift)throws JFException;
	public double iMACD(Instrument symbol1, int timeframe, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int shift)throws JFException;
	public double iStdDev(Instrument symbol1, int timeframe, int ma_period,  int ma_shift, int ma_method, int applied_price, int shift)throws JFException;
	public double iStdDevOnArray(double[] valueArray, int dummy, int ma_period, int ma_method, int ma_shift, int shift)throws JFException;
	public double iATR(Instrument symbol1, int timeframe, int period, int shift)throws JFException;
	/**
	 * Where an indicator has several output lines, an int mode argument chooses which line is
	 * returned.
	 */
	public double iADX(Instrument symbol1, int timeframe, int period, int applied_price, int mode, int shift)throws JFException;
	public double iDeMarker(Instrument symbol1, int timeframe, int period, int shift)throws JFException;
	public double iBands(Instrument symbol1, int timeframe, int period, int deviation, int bands_shift, int applied_price, int mode, int shift)throws JFException;
	public double iStochastic(Instrument symbol1, int timeframe, int Kperiod, int Dperiod, int slowing, int method, int priceField, int mode, int shift)throws JFException;
	public double iAC(Instrument symbol1, int timeframe, int shift)throws JFException;
	public double iAD(Instrument symbol1, int timeframe, int shift)throws JFException;
	public double iAlligator(Instrument symbol1, int timeframe, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift)throws JFException;
	public double iAO(Instrument symbol1, int timeframe, int shift)throws JFException;
	public double iBearsPower(Instrument symbol1, int timeframe, int period, int applied_price, int shift)throws JFException;
	public double iBandsOnArray(double[] valueArray, int dummy, int ma_period, int deviation, int bands_shift, int mode, int shift)throws JFException;
	public double iBullsPower(Instrument symbol1, int timeframe, int period, int applied_price, int shift)throws JFException;
	public double iCCI(Instrument symbol1, int timeframe, int ma_period, int applied_price, int shift)throws JFException;
	public double iCCIOnArray(double[] valueArray, int dummy, int ma_period, int shift)throws JFException;
	/**
	 * Calls an indicator by name; its inputs go through the Object varargs, so their count and
	 * types are not checked at compile time.
	 */
	public double iCustom(Instrument symbol1, int timeframe, java.lang.String indicator_name, int mode, int shift, java.lang.Object... args)throws JFException;
	/**
	 * Deviation is a double here, while iBands takes an int deviation.
	 */
	public double iEnvelopes(Instrument symbol1, int timeframe, int ma_period, int ma_method, int ma_shift, int applied_price, double deviation, int mode, int shift)throws JFException;
	public double iEnvelopesOnArray(double[] valueArray, int dummy, int ma_period, int ma_method, int ma_shift, double deviation, int mode, int shift)throws JFException;
	public double iForce(Instrument symbol1, int timeframe, int period, int ma_method, int applied_price, int shift)throws JFException;
	public double iFractals(Instrument symbol1, int timeframe, int mode, int shift)throws JFException;
	public double iGator(Instrument symbol1, int timeframe, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift)throws JFException;
	public double iIchimoku(Instrument symbol1, int timeframe, int tenkan_sen, int kijun_sen, int senkou, int mode, int shift)throws JFException;
	public double iBWMFI(Instrument symbol1, int timeframe, int shift)throws JFException;
	public double iMomentumOnArray(double[] valueArray, int rOfData, int ma_period, int shift)throws JFException;
	public double iMFI(Instrument symbol1, int timeframe, int period, int shift)throws JFException;
	public double iOsMA(Instrument symbol1, int timeframe, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int shift)throws JFException;
	public double iOBV(Instrument symbol1, int timeframe, int applied_price, int shift)throws JFException;
	public double iRSIOnArray(double[] valueArray, int dummy, int ma_period, int shift)throws JFException;
	public double iRVI(Instrument symbol1, int timeframe, int ma_period, int mode, int shift)throws JFException;
	public double iWPR(Instrument symbol1, int timeframe, int period, int shift)throws JFException;
	/**
	 * Window queries and redraws that work on the chart, chosen by int index, name, or instrument
	 * and timeframe.
	 */
	public int WindowBarsPerChart()throws JFException;
	public int WindowFind(java.lang.String name)throws JFException;
	public int WindowFirstVisibleBar()throws JFException;
	public int WindowHandle(Instrument symbol1, int timeframe)throws JFException;
	public boolean WindowIsVisible(int index)throws JFException;
	/**
	 * The OnDropped methods report the window, price, time and x/y position where the program was
	 * dropped.
	 */
	public int WindowOnDropped()throws JFException;
	public double WindowPriceOnDropped()throws JFException;
	/**
	 * Saves a chart picture to filename; size, starting bar, scale and mode are int arguments and
	 * the boolean reports success.
	 */
	public boolean WindowScreenShot(java.lang.String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode)throws JFException;
	public void WindowRedraw()throws JFException;
	public long WindowTimeOnDropped()throws JFException;
	public int WindowsTotal()throws JFException;
	public int WindowXOnDropped()throws JFException;
	public int WindowYOnDropped()throws JFException;
	/**
	 * Status checks with no arguments, read from connector or platform state.
	 */
	public boolean IsDllsAllowed()throws JFException;
	public boolean IsLibrariesAllowed()throws JFException;
	public boolean IsVisualMode()throws JFException;
	/**
	 * Returns an int reason code that can be read during deinitialization.
	 */
	public int UninitializeReason()throws JFException;
}
