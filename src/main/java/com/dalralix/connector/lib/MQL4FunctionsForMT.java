/*
 * Turns MQL4-style calls made by ported indicators and experts into calls on a set of module
 * objects that all share one ConnectorController. A subclass must first run initIndicatorModules
 * or initStrategyModules: each assigns the controller, chooses the indicator or strategy variant
 * of the technical-indicator module, and then has initModules build every other module around that
 * same controller. After that the public methods only forward their arguments, changing nothing
 * but a timeframe, which period() resolves before the call leaves this class. Which controller was
 * created decides which of the two typed getters can be used.
 */
package com.dalralix.connector.lib;

import com.dalralix.api.IContext;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.controller.IndicatorController;
import com.dalralix.connector.controller.StrategyController;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;
import com.dalralix.connector.lib.impl.AccountInformation;
import com.dalralix.connector.lib.impl.Arrays;
import com.dalralix.connector.lib.impl.ChartOperations;
import com.dalralix.connector.lib.impl.CommonFunctions;
import com.dalralix.connector.lib.impl.CustomIndicator;
import com.dalralix.connector.lib.impl.DateTime;
import com.dalralix.connector.lib.impl.FileOperations;
import com.dalralix.connector.lib.impl.GlobalVariable;
import com.dalralix.connector.lib.impl.GraphicalObjects;
import com.dalralix.connector.lib.impl.MathematicalFunctions;
import com.dalralix.connector.lib.impl.StdLib;
import com.dalralix.connector.lib.impl.StringFunctions;
import com.dalralix.connector.lib.impl.TechnicalIndicators;
import com.dalralix.connector.lib.impl.TechnicalIndicatorsInd;
import com.dalralix.connector.lib.impl.TechnicalIndicatorsStrat;
import com.dalralix.connector.lib.impl.Timeseries;
import com.dalralix.connector.lib.impl.TradingFunctions;
import com.dalralix.connector.lib.impl.WinUser32;

import java.awt.Color;

/**
 * The MQL4 functions of an indicator or a strategy: the controller of the run and the modules that
 * implement the function groups, created by initIndicatorModules or initStrategyModules. Each
 * function is handed to the module of its group; a null Period is the chart's period.
 */
public abstract class MQL4FunctionsForMT implements IMQL4Functions {

	/**
	 * The indicator's #property values (indicator_buffers, indicator_colorN, connector_* ...).
	 */
	protected Properties properties = new Properties();

	/**
	 * Created by one of the init*Modules methods and passed by reference to every module except
	 * winUser32, so they all work from the same run context. It stays null until then, and
	 * period() dereferences it, so a timeframe-taking call made earlier fails with
	 * NullPointerException.
	 */
	private ConnectorController controller;
	/**
	 * This and the other module fields are null until initModules runs; any MQL4 method called
	 * before that dereferences a null field and throws NullPointerException, so a subclass must
	 * finish initialization before its own init or start code uses them.
	 */
	private Timeseries timeseries;
	private TradingFunctions tradingFunctions;
	/**
	 * The one module not created in initModules: the init method assigns it first, with
	 * TechnicalIndicatorsInd for an indicator run and TechnicalIndicatorsStrat for a strategy run.
	 * Held by the shared base type, so the i* methods below forward identically whichever variant
	 * was chosen, while the result comes from that variant.
	 */
	private TechnicalIndicators technicalIndicators;
	/**
	 * Built with no arguments, unlike every other module, so the Win32-named calls below are the
	 * only group whose module never receives the controller.
	 */
	private WinUser32 winUser32;
	private AccountInformation accountInformation;
	/**
	 * Arrays and chartOperations are the two modules constructed with this object as well as the
	 * controller, which gives them a reference back to these MQL4 functions besides the run
	 * context the others receive.
	 */
	private Arrays arrays;
	private ChartOperations chartOperations;
	private CommonFunctions commonFunctions;
	private CustomIndicator customIndicator;
	private DateTime dateTime;
	private FileOperations fileOperations;
	private GlobalVariable globalVariable;
	private GraphicalObjects graphicalObjects;
	private MathematicalFunctions mathematicalFunctions;
	/**
	 * Backs only ErrorDescription and, like the other modules, is built from the shared
	 * controller.
	 */
	private StdLib stdLib;
	private StringFunctions stringFunctions;

	/**
	 * priceInputs is the indicator's own array, shared so the controller sees the inputs the
	 * platform sets.
	 */
	protected void initIndicatorModules(IIndicatorContext context, double[][][] priceInputs,
			MQL4ConnectorIndicator indicator) {
		// The properties field is passed by reference, the same object a subclass such as
		// ChannelIndicator writes to in initProperties, together with the platform context and the
		// indicator instance itself; initStrategyModules passes none of these.
		controller = new IndicatorController(context, priceInputs, indicator, properties);
		// Must come after the controller assignment: the constructor receives the controller
		// field's current value, so building the module first would hand it null.
		// initStrategyModules keeps the same order for the strategy variant.
		technicalIndicators = new TechnicalIndicatorsInd(controller);
		// Builds the remaining modules last, once controller holds the final instance; initModules
		// never assigns technicalIndicators, so the variant chosen above survives.
		initModules();
	}

	/**
	 * Strategy path: the controller is built from the context alone, with no Properties, price
	 * inputs or indicator reference, so anything a strategy puts in properties is not handed to
	 * this controller.
	 */
	protected void initStrategyModules(IContext context) {
		controller = new StrategyController(context);
		technicalIndicators = new TechnicalIndicatorsStrat(controller);
		initModules();
	}

	/**
	 * Creates the fifteen modules shared by both run types. Every constructor but WinUser32's
	 * reads the controller field, so this must run only after one of the init*Modules methods
	 * assigned it. A second call would replace each module with a new instance rather than reuse
	 * the old one.
	 */
	private void initModules() {
		timeseries = new Timeseries(controller);
		tradingFunctions = new TradingFunctions(controller);
		winUser32 = new WinUser32();
		accountInformation = new AccountInformation(controller);
		arrays = new Arrays(controller, this);
		chartOperations = new ChartOperations(controller, this);
		commonFunctions = new CommonFunctions(controller);
		customIndicator = new CustomIndicator(controller);
		dateTime = new DateTime(controller);
		fileOperations = new FileOperations(controller);
		globalVariable = new GlobalVariable(controller);
		graphicalObjects = new GraphicalObjects(controller);
		mathematicalFunctions = new MathematicalFunctions(controller);
		stdLib = new StdLib(controller);
		stringFunctions = new StringFunctions(controller);
	}

	/**
	 * MQL4's timeframe 0: a null Period is the chart's.
	 */
	private Period period(Period timeframe) {
		// Example: iClose(symbol, null, 1) reaches timeseries as iClose(symbol,
		// controller.getPeriod(), 1), while iClose(symbol, somePeriod, 1) passes somePeriod
		// through untouched. Only the timeframe is resolved; a null symbol is never replaced here.
		return timeframe == null ? controller.getPeriod() : timeframe;
	}

	/**
	 * Returns the shared controller as its base type; it is null before either init*Modules method
	 * has run.
	 */
	public ConnectorController getController() {
		return controller;
	}

	/**
	 * A plain cast with no check: it throws ClassCastException when the controller is not an
	 * IndicatorController, and returns null without error before initialization, since casting
	 * null always succeeds in Java.
	 */
	public IndicatorController getIndicatorController() {
		return (IndicatorController) controller;
	}

	/**
	 * Same rules as getIndicatorController: it throws ClassCastException unless the controller is
	 * a StrategyController, and returns null before initialization.
	 */
	public StrategyController getStrategyController() {
		return (StrategyController) controller;
	}

	/**
	 * Prints the values joined without separator, as MQL4 does, to the console.
	 */
	public void Print(Object... msg) {
		// The varargs array is handed on as a single argument, so Print("Order ", 7, " buy") gives
		// the module a three-element array in call order.
		commonFunctions.Print(msg);
	}

	// AccountInformation
	@Override
	public int AccountNumber() throws JFException {
		// Account and terminal queries all go to accountInformation with their arguments
		// untouched. Every Account* method here declares JFException, while the Is*, Terminal*,
		// UninitializeReason and GetLastError methods declare none, so only the first group forces
		// callers such as start() to handle or rethrow it.
		return accountInformation.AccountNumber();
	}

	@Override
	public String AccountName() throws JFException {
		return accountInformation.AccountName();
	}

	@Override
	public int AccountLeverage() throws JFException {
		return accountInformation.AccountLeverage();
	}

	@Override
	public double AccountCredit() throws JFException {
		return accountInformation.AccountCredit();
	}

	@Override
	public String AccountCompany() throws JFException {
		return accountInformation.AccountCompany();
	}

	@Override
	public String AccountCurrency() throws JFException {
		return accountInformation.AccountCurrency();
	}

	@Override
	public double AccountBalance() throws JFException {
		return accountInformation.AccountBalance();
	}

	@Override
	public double AccountEquity() throws JFException {
		return accountInformation.AccountEquity();
	}

	@Override
	public double AccountProfit() throws JFException {
		return accountInformation.AccountProfit();
	}

	@Override
	public double AccountMargin() throws JFException {
		return accountInformation.AccountMargin();
	}

	/**
	 * MaCrossExpert compares this value with 1000 * Lots before sending an order; with Lots 0.1
	 * the order is skipped when free margin is below 100.
	 */
	@Override
	public double AccountFreeMargin() throws JFException {
		return accountInformation.AccountFreeMargin();
	}

	@Override
	public double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException {
		// The only account call with arguments; symbol, cmd and volume are forwarded as given, and
		// unlike a timeframe a null symbol is not resolved here.
		return accountInformation.AccountFreeMarginCheck(symbol, cmd, volume);
	}

	@Override
	public double AccountFreeMarginMode() throws JFException {
		return accountInformation.AccountFreeMarginMode();
	}

	@Override
	public String AccountServer() throws JFException {
		return accountInformation.AccountServer();
	}

	@Override
	public int AccountStopoutLevel() throws JFException {
		return accountInformation.AccountStopoutLevel();
	}

	@Override
	public int AccountStopoutMode() throws JFException {
		return accountInformation.AccountStopoutMode();
	}

	@Override
	public boolean IsConnected() {
		return accountInformation.IsConnected();
	}

	@Override
	public boolean IsDemo() {
		return accountInformation.IsDemo();
	}

	@Override
	public boolean IsTradeAllowed() {
		return accountInformation.IsTradeAllowed();
	}

	@Override
	public boolean IsTradeContextBusy() {
		return accountInformation.IsTradeContextBusy();
	}

	@Override
	public boolean IsOptimization() {
		return accountInformation.IsOptimization();
	}

	@Override
	public boolean IsTesting() {
		return accountInformation.IsTesting();
	}

	@Override
	public boolean IsVisualMode() {
		return accountInformation.IsVisualMode();
	}

	@Override
	public String TerminalCompany() {
		return accountInformation.TerminalCompany();
	}

	@Override
	public String TerminalName() {
		return accountInformation.TerminalName();
	}

	@Override
	public String TerminalPath() {
		return accountInformation.TerminalPath();
	}

	@Override
	public boolean IsStopped() {
		return accountInformation.IsStopped();
	}

	@Override
	public boolean UninitializeReason() {
		return accountInformation.UninitializeReason();
	}

	@Override
	public boolean IsDllsAllowed() {
		return accountInformation.IsDllsAllowed();
	}

	@Override
	public boolean IsLibrariesAllowed() {
		return accountInformation.IsLibrariesAllowed();
	}

	@Override
	public boolean IsExpertEnabled() {
		return accountInformation.IsExpertEnabled();
	}

	@Override
	public int GetLastError() {
		// Answered by accountInformation, not by the module whose call failed, such as
		// tradingFunctions or fileOperations.
		return accountInformation.GetLastError();
	}

	// Arrays
	@Override
	public int ArrayCopy(Object dst_array, Object src_array, int start_dst, Number start_src, Number count) {
		// Arrays calls go to the arrays module. Positions and counts typed Number accept boxed
		// int, long or double values, so MQL4 code that mixes int and double indexes compiles
		// without casts; start_dst alone stays an int.
		return arrays.ArrayCopy(dst_array, src_array, start_dst, start_src, count);
	}

	@Override
	public int ArrayCopy(Object dst_array, Object src_array) throws JFException {
		// Short form with no offsets or count; any defaults are left to the module.
		return arrays.ArrayCopy(dst_array, src_array);
	}

	@Override
	public int ArraySort(double[] array) {
		// The three ArraySort overloads differ only in how many of count and start are supplied,
		// and each forwards exactly the arguments it received.
		return arrays.ArraySort(array);
	}

	@Override
	public int ArraySort(double[] array, Number count) {
		return arrays.ArraySort(array, count);
	}

	@Override
	public int ArraySort(double[] array, Number count, Number start) {
		return arrays.ArraySort(array, count, start);
	}

	@Override
	public int ArrayBsearch(double[] array, Number key) {
		// ArrayBsearch has overloads from two to five arguments; the longest forwards count and
		// count2 as two separate values, in the order given.
		return arrays.ArrayBsearch(array, key);
	}

	@Override
	public int ArrayBsearch(double[] array, Number key, Number count) {
		return arrays.ArrayBsearch(array, key, count);
	}

	@Override
	public int ArrayBsearch(double[] array, Number key, Number count, Number start) {
		return arrays.ArrayBsearch(array, key, count, start);
	}

	@Override
	public int ArrayBsearch(double[] array, Number key, Number count, Number start, Number count2) {
		return arrays.ArrayBsearch(array, key, count, start, count2);
	}

	@Override
	public boolean ArrayGetAsSeries(Object array) throws JFException {
		return arrays.ArrayGetAsSeries(array);
	}

	/**
	 * ArrayInitialize has int and double overloads: ArrayInitialize(buf, 0) picks this int one by
	 * exact match and ArrayInitialize(buf, 0.0) picks the double one, each reaching its own module
	 * method.
	 */
	@Override
	public int ArrayInitialize(Object array, int value) throws JFException {
		return arrays.ArrayInitialize(array, value);
	}

	@Override
	public int ArrayInitialize(Object array, double value) throws JFException {
		return arrays.ArrayInitialize(array, value);
	}

	@Override
	public boolean ArrayIsSeries(Object array) throws JFException {
		return arrays.ArrayIsSeries(array);
	}

	/**
	 * ArrayMaximum and ArrayMinimum each come in one-, two- and three-argument forms; in the full
	 * form count comes before start.
	 */
	@Override
	public int ArrayMaximum(double[] array, Number count, Number start) {
		return arrays.ArrayMaximum(array, count, start);
	}

	@Override
	public int ArrayMaximum(double[] array) throws JFException {
		return arrays.ArrayMaximum(array);
	}

	@Override
	public int ArrayMaximum(double[] array, Number count) throws JFException {
		return arrays.ArrayMaximum(array, count);
	}

	@Override
	public int ArrayMinimum(double[] array, Number count, Number start) {
		return arrays.ArrayMinimum(array, count, start);
	}

	@Override
	public int ArrayMinimum(double[] array) {
		return arrays.ArrayMinimum(array);
	}

	@Override
	public int ArrayMinimum(double[] array, Number count) {
		return arrays.ArrayMinimum(array, count);
	}

	/**
	 * range_index is a plain int, unlike the Number positions and counts above.
	 */
	@Override
	public int ArrayRange(Object array, int range_index) {
		return arrays.ArrayRange(array, range_index);
	}

	@Override
	public int ArrayResize(Object array, Number size) throws JFException {
		return arrays.ArrayResize(array, size);
	}

	@Override
	public boolean ArraySetAsSeries(Object array, boolean set) {
		return arrays.ArraySetAsSeries(array, set);
	}

	@Override
	public int ArrayCopyRates(Object rates_array, Instrument symbol, Period timeframe) throws JFException {
		// ArrayCopyRates and ArrayCopySeries are the only Arrays calls with a timeframe, so only
		// they pass it through period() before forwarding.
		return arrays.ArrayCopyRates(rates_array, symbol, period(timeframe));
	}

	@Override
	public int ArrayCopySeries(Object series_array, int series_index, Instrument symbol, Period timeframe) throws JFException {
		return arrays.ArrayCopySeries(series_array, series_index, symbol, period(timeframe));
	}

	@Override
	public int ArrayDimension(Object array) {
		return arrays.ArrayDimension(array);
	}

	@Override
	public int ArraySize(Object array) {
		return arrays.ArraySize(array);
	}

	// Timeseries
	@Override
	public int iBars(Instrument symbol, Period timeframe) {
		// Each Timeseries call resolves its timeframe and forwards the symbol unchanged; the
		// examples pass null for both, so the module gets a null symbol together with the
		// controller's period.
		return timeseries.iBars(symbol, period(timeframe));
	}

	@Override
	public int iBarShift(Instrument symbol, Period timeframe, long time, boolean exact) throws JFException {
		return timeseries.iBarShift(symbol, period(timeframe), time, exact);
	}

	@Override
	public double iClose(Instrument symbol, Period timeframe, int shift) throws JFException {
		return timeseries.iClose(symbol, period(timeframe), shift);
	}

	@Override
	public double iHigh(Instrument symbol, Period timeframe, int shift) throws JFException {
		return timeseries.iHigh(symbol, period(timeframe), shift);
	}

	@Override
	public int iHighest(Instrument symbol, Period timeframe, int type, int count, int start) throws JFException {
		// Returns a bar shift rather than a price, as iLowest does. ChannelIndicator feeds that
		// shift to iHigh: iHigh(null, null, iHighest(null, null, MODE_HIGH, 5, i)) reads the high
		// of the highest of the five bars counted from shift i.
		return timeseries.iHighest(symbol, period(timeframe), type, count, start);
	}

	@Override
	public double iLow(Instrument symbol, Period timeframe, int shift) throws JFException {
		return timeseries.iLow(symbol, period(timeframe), shift);
	}

	@Override
	public int iLowest(Instrument symbol, Period timeframe, int type, int count, int start) throws JFException {
		return timeseries.iLowest(symbol, period(timeframe), type, count, start);
	}

	@Override
	public double iOpen(Instrument symbol, Period timeframe, int shift) throws JFException {
		return timeseries.iOpen(symbol, period(timeframe), shift);
	}

	/**
	 * Bar time comes back as a long, while the price calls above return double.
	 */
	@Override
	public long iTime(Instrument symbol, Period timeframe, int shift) throws JFException {
		return timeseries.iTime(symbol, period(timeframe), shift);
	}

	@Override
	public double iVolume(Instrument symbol, Period timeframe, int shift) throws JFException {
		return timeseries.iVolume(symbol, period(timeframe), shift);
	}

	// ChartOperations
	@Override
	public Instrument Instrument() {
		// Chart queries go to chartOperations, which also holds this object. Instrument() returns
		// the platform Instrument while Symbol() returns a String; WindowHandle is the only chart
		// call that takes a timeframe and resolves it.
		return chartOperations.Instrument();
	}

	@Override
	public int WindowBarsPerChart() {
		return chartOperations.WindowBarsPerChart();
	}

	@Override
	public int WindowFirstVisibleBar() {
		return chartOperations.WindowFirstVisibleBar();
	}

	@Override
	public String WindowExpertName() {
		return chartOperations.WindowExpertName();
	}

	@Override
	public int WindowFind(String name) {
		return chartOperations.WindowFind(name);
	}

	@Override
	public boolean RefreshRates() {
		return chartOperations.RefreshRates();
	}

	@Override
	public String Symbol() {
		return chartOperations.Symbol();
	}

	@Override
	public int Period() {
		// Returns the chart period as an int, whereas the private period() method returns a Period
		// object; Java tells the two apart by their parameter lists.
		return chartOperations.Period();
	}

	@Override
	public int WindowHandle(Instrument symbol, Period timeframe) {
		return chartOperations.WindowHandle(symbol, period(timeframe));
	}

	@Override
	public boolean WindowIsVisible(int index) {
		return chartOperations.WindowIsVisible(index);
	}

	@Override
	public int WindowOnDropped() {
		return chartOperations.WindowOnDropped();
	}

	@Override
	public int WindowXOnDropped() {
		return chartOperations.WindowXOnDropped();
	}

	@Override
	public int WindowYOnDropped() {
		return chartOperations.WindowYOnDropped();
	}

	@Override
	public double WindowPriceMax(int index) {
		return chartOperations.WindowPriceMax(index);
	}

	@Override
	public double WindowPriceMin(int index) throws JFException {
		// WindowPriceMin, WindowPriceOnDropped and WindowTimeOnDropped declare JFException, while
		// WindowPriceMax does not.
		return chartOperations.WindowPriceMin(index);
	}

	@Override
	public double WindowPriceOnDropped() throws JFException {
		return chartOperations.WindowPriceOnDropped();
	}

	@Override
	public void WindowRedraw() {
		chartOperations.WindowRedraw();
	}

	@Override
	public long WindowTimeOnDropped() throws JFException {
		return chartOperations.WindowTimeOnDropped();
	}

	@Override
	public int WindowsTotal() {
		return chartOperations.WindowsTotal();
	}

	@Override
	public boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode) {
		return chartOperations.WindowScreenShot(filename, size_x, size_y, start_bar, chart_scale, chart_mode);
	}

	@Override
	public void HideTestIndicators(boolean hide) {
		chartOperations.HideTestIndicators(hide);
	}

	// CommonFunctions
	@Override
	public void Alert(Object... msg) {
		// Alert and Comment take varargs like Print and hand the whole array to commonFunctions as
		// one argument.
		commonFunctions.Alert(msg);
	}

	@Override
	public void Comment(Object... msg) {
		commonFunctions.Comment(msg);
	}

	@Override
	public boolean PlaySound(String filename) {
		return commonFunctions.PlaySound(filename);
	}

	@Override
	public void Sleep(int milliseconds) {
		commonFunctions.Sleep(milliseconds);
	}

	@Override
	public int GetTickCount() {
		return commonFunctions.GetTickCount();
	}

	@Override
	public int MessageBox(String text, String caption, int flags) {
		return commonFunctions.MessageBox(text, caption, flags);
	}

	/**
	 * mode is a short, and a Java method call allows no implicit narrowing, so an int mode, even a
	 * constant, needs an explicit (short) cast at the call site; symbol is forwarded unchanged.
	 */
	@Override
	public double MarketInfo(Instrument symbol, short mode) throws JFException {
		return commonFunctions.MarketInfo(symbol, mode);
	}

	@Override
	public void SendMail(String subject, String some_text) {
		commonFunctions.SendMail(subject, some_text);
	}

	@Override
	public void SendFTP(String filename, String ftp_path) {
		commonFunctions.SendFTP(filename, ftp_path);
	}

	// DateTime
	@Override
	public int Day() throws JFException {
		// Day through TimeCurrent take no time argument, so their values come from the module's
		// own current time, and each may throw JFException; TimeLocal below declares none.
		return dateTime.Day();
	}

	@Override
	public int DayOfWeek() throws JFException {
		return dateTime.DayOfWeek();
	}

	@Override
	public int Hour() throws JFException {
		return dateTime.Hour();
	}

	@Override
	public int Year() throws JFException {
		return dateTime.Year();
	}

	@Override
	public int Minute() throws JFException {
		return dateTime.Minute();
	}

	@Override
	public int Month() throws JFException {
		return dateTime.Month();
	}

	@Override
	public int Seconds() throws JFException {
		return dateTime.Seconds();
	}

	@Override
	public long TimeCurrent() throws JFException {
		return dateTime.TimeCurrent();
	}

	@Override
	public int TimeDay(Number date) {
		// TimeDay, TimeHour, TimeYear, TimeMinute, TimeMonth and TimeSeconds take a Number, so an
		// int or a long time value can be passed without a cast; TimeDayOfYear and TimeDayOfWeek
		// take a long instead.
		return dateTime.TimeDay(date);
	}

	@Override
	public int TimeDayOfYear(long date) throws JFException {
		return dateTime.TimeDayOfYear(date);
	}

	@Override
	public int TimeDayOfWeek(long date) {
		return dateTime.TimeDayOfWeek(date);
	}

	@Override
	public int TimeHour(Number date) {
		return dateTime.TimeHour(date);
	}

	@Override
	public int TimeYear(Number date) {
		return dateTime.TimeYear(date);
	}

	@Override
	public long TimeLocal() {
		return dateTime.TimeLocal();
	}

	@Override
	public int TimeMinute(Number date) {
		return dateTime.TimeMinute(date);
	}

	@Override
	public int TimeMonth(Number date) {
		return dateTime.TimeMonth(date);
	}

	@Override
	public int TimeSeconds(Number date) {
		return dateTime.TimeSeconds(date);
	}

	// FileOperations
	@Override
	public void FileClose(int handle) {
		// File calls are keyed by the int handle that FileOpen returns and forward it unchanged;
		// no call in this class checks that a handle is open.
		fileOperations.FileClose(handle);
	}

	@Override
	public void FileDelete(String filename) {
		fileOperations.FileDelete(filename);
	}

	@Override
	public void FileFlush(int handle) {
		fileOperations.FileFlush(handle);
	}

	@Override
	public boolean FileIsEnding(int handle) {
		return fileOperations.FileIsEnding(handle);
	}

	@Override
	public boolean FileIsLineEnding(int handle) {
		return fileOperations.FileIsLineEnding(handle);
	}

	@Override
	public int FileOpen(String name, int open_flags) {
		// FileOpen has three overloads: no delimiter, a char delimiter or a String delimiter.
		// FileOpen(name, flags, ';') picks the char one, FileOpen(name, flags, ";") the String
		// one.
		return fileOperations.FileOpen(name, open_flags);
	}

	@Override
	public int FileOpen(String name, int open_flags, char delimiter) {
		return fileOperations.FileOpen(name, open_flags, delimiter);
	}

	@Override
	public int FileOpen(String name, int open_flags, String delimiter) {
		return fileOperations.FileOpen(name, open_flags, delimiter);
	}

	@Override
	public int FileOpenHistory(String name, int mode, char codepage_table_entry) {
		return fileOperations.FileOpenHistory(name, mode, codepage_table_entry);
	}

	@Override
	public int FileReadArray(int handle, Object array, int start, int count) {
		return fileOperations.FileReadArray(handle, array, start, count);
	}

	@Override
	public double FileReadDouble(int handle, int size) {
		return fileOperations.FileReadDouble(handle, size);
	}

	@Override
	public int FileReadInteger(int handle, int size) {
		return fileOperations.FileReadInteger(handle, size);
	}

	@Override
	public double FileReadNumber(int handle) {
		return fileOperations.FileReadNumber(handle);
	}

	@Override
	public String FileReadString(int handle) {
		// FileReadString with and without a length are separate module methods.
		return fileOperations.FileReadString(handle);
	}

	@Override
	public String FileReadString(int handle, int length) {
		return fileOperations.FileReadString(handle, length);
	}

	/**
	 * FileSeek and FileWrite are the only file calls that declare JFException.
	 */
	@Override
	public boolean FileSeek(int handle, int offset, int origin) throws JFException {
		return fileOperations.FileSeek(handle, offset, origin);
	}

	@Override
	public int FileSize(int handle) {
		return fileOperations.FileSize(handle);
	}

	@Override
	public int FileTell(int handle) {
		return fileOperations.FileTell(handle);
	}

	@Override
	public int FileWrite(int handle, Object... params) throws JFException {
		// The params varargs array goes to the module as a single array, in call order.
		return fileOperations.FileWrite(handle, params);
	}

	@Override
	public int FileWriteArray(int handle, Object array, int start, int count) {
		return fileOperations.FileWriteArray(handle, array, start, count);
	}

	@Override
	public int FileWriteDouble(int handle, double value, int size) {
		return fileOperations.FileWriteDouble(handle, value, size);
	}

	@Override
	public int FileWriteInteger(int handle, int value, int size) {
		return fileOperations.FileWriteInteger(handle, value, size);
	}

	@Override
	public int FileWriteString(int handle, String raw, int size) {
		return fileOperations.FileWriteString(handle, raw, size);
	}

	// GlobalVariable
	@Override
	public boolean GlobalVariableCheck(String name) {
		// Named global values go to globalVariable; each name is passed through unchanged, with no
		// case or prefix handling in this class.
		return globalVariable.GlobalVariableCheck(name);
	}

	@Override
	public boolean GlobalVariableDel(String name) {
		return globalVariable.GlobalVariableDel(name);
	}

	@Override
	public double GlobalVariableGet(String name) {
		return globalVariable.GlobalVariableGet(name);
	}

	@Override
	public String GlobalVariableName(int index) {
		return globalVariable.GlobalVariableName(index);
	}

	@Override
	public int GlobalVariablesDeleteAll(String name) {
		return globalVariable.GlobalVariablesDeleteAll(name);
	}

	/**
	 * GlobalVariableSet has double and boolean overloads. A boolean cannot convert to double in
	 * Java, so GlobalVariableSet(name, true) picks the boolean one, while an int value widens to
	 * double and picks this one.
	 */
	@Override
	public long GlobalVariableSet(String name, double value) {
		return globalVariable.GlobalVariableSet(name, value);
	}

	@Override
	public long GlobalVariableSet(String name, boolean value) {
		return globalVariable.GlobalVariableSet(name, value);
	}

	@Override
	public boolean GlobalVariableSetOnCondition(String name, double value, double check_value) {
		// Arguments go through in the order name, new value, then the value to compare against.
		return globalVariable.GlobalVariableSetOnCondition(name, value, check_value);
	}

	@Override
	public int GlobalVariablesTotal() {
		return globalVariable.GlobalVariablesTotal();
	}

	// GraphicalObjects
	@Override
	public boolean ObjectCreate(String name, int type, int window, long time1, double price1, long time2, double price2, long time3, double price3) {
		// ObjectCreate here always takes three time/price anchor pairs, since this class has no
		// shorter overload; callers fill unused pairs themselves, and all nine values reach the
		// module unchanged.
		return graphicalObjects.ObjectCreate(name, type, window, time1, price1, time2, price2, time3, price3);
	}

	@Override
	public boolean ObjectDelete(String name) {
		return graphicalObjects.ObjectDelete(name);
	}

	@Override
	public String ObjectDescription(String name) {
		return graphicalObjects.ObjectDescription(name);
	}

	@Override
	public int ObjectFind(String name) {
		return graphicalObjects.ObjectFind(name);
	}

	@Override
	public double ObjectGet(String name, int prop_id) {
		return graphicalObjects.ObjectGet(name, prop_id);
	}

	@Override
	public String ObjectGetFiboDescription(String name, int index) {
		return graphicalObjects.ObjectGetFiboDescription(name, index);
	}

	@Override
	public int ObjectGetShiftByValue(String name, double value) {
		return graphicalObjects.ObjectGetShiftByValue(name, value);
	}

	@Override
	public double ObjectGetValueByShift(String name, int shift) {
		return graphicalObjects.ObjectGetValueByShift(name, shift);
	}

	@Override
	public boolean ObjectMove(String name, int point_index, long time1, double price1) {
		return graphicalObjects.ObjectMove(name, point_index, time1, price1);
	}

	@Override
	public String ObjectName(int ObjectIndex) {
		return graphicalObjects.ObjectName(ObjectIndex);
	}

	@Override
	public int ObjectsDeleteAll(int window, int type) {
		return graphicalObjects.ObjectsDeleteAll(window, type);
	}

	@Override
	public boolean ObjectSet(String name, int prop_id, double value) {
		return graphicalObjects.ObjectSet(name, prop_id, value);
	}

	@Override
	public boolean ObjectSetFiboDescription(String name, int index, String text) {
		return graphicalObjects.ObjectSetFiboDescription(name, index, text);
	}

	@Override
	public boolean ObjectSetText(String name, String text, int font_size, String font, Color text_color) {
		// Colours here and in the trading calls are java.awt.Color values, so MQL4 colour names
		// used by callers must be Color objects.
		return graphicalObjects.ObjectSetText(name, text, font_size, font, text_color);
	}

	@Override
	public void ObjectsRedraw() {
		graphicalObjects.ObjectsRedraw();
	}

	@Override
	public int ObjectsTotal(int type) {
		return graphicalObjects.ObjectsTotal(type);
	}

	@Override
	public int ObjectType(String name) {
		return graphicalObjects.ObjectType(name);
	}

	// MathematicalFunctions
	@Override
	public double MathAbs(Number Value) {
		// Math calls take Number so int, long and double arguments all fit without casts. Most
		// return double; MathRand and MathRound return int, and MathSrand returns nothing.
		return mathematicalFunctions.MathAbs(Value);
	}

	@Override
	public double MathArccos(Number Value) {
		return mathematicalFunctions.MathArccos(Value);
	}

	@Override
	public double MathArcsin(Number Value) {
		return mathematicalFunctions.MathArcsin(Value);
	}

	@Override
	public double MathArctan(Number Value) {
		return mathematicalFunctions.MathArctan(Value);
	}

	@Override
	public double MathCeil(Number Value) {
		return mathematicalFunctions.MathCeil(Value);
	}

	@Override
	public double MathCos(Number Value) {
		return mathematicalFunctions.MathCos(Value);
	}

	@Override
	public double MathExp(Number d) {
		return mathematicalFunctions.MathExp(d);
	}

	@Override
	public double MathFloor(Number Value) {
		return mathematicalFunctions.MathFloor(Value);
	}

	@Override
	public double MathLog(Number d) {
		return mathematicalFunctions.MathLog(d);
	}

	@Override
	public double MathMax(Number value1, Number value2) {
		return mathematicalFunctions.MathMax(value1, value2);
	}

	@Override
	public double MathMin(Number value1, Number value2) {
		return mathematicalFunctions.MathMin(value1, value2);
	}

	@Override
	public double MathMod(Number value, Number modulus) {
		return mathematicalFunctions.MathMod(value, modulus);
	}

	@Override
	public double MathPow(Number base, Number exponent) {
		return mathematicalFunctions.MathPow(base, exponent);
	}

	@Override
	public int MathRand() {
		// Takes no argument; MathSrand below sends its seed to the same mathematicalFunctions
		// instance.
		return mathematicalFunctions.MathRand();
	}

	@Override
	public int MathRound(Number value) {
		// The result type is int, unlike MathCeil and MathFloor, which hand back a double.
		return mathematicalFunctions.MathRound(value);
	}

	@Override
	public double MathSin(Number value) {
		return mathematicalFunctions.MathSin(value);
	}

	@Override
	public double MathSqrt(Number d) {
		return mathematicalFunctions.MathSqrt(d);
	}

	@Override
	public void MathSrand(Number seed) {
		mathematicalFunctions.MathSrand(seed);
	}

	@Override
	public double MathTan(Number value) {
		return mathematicalFunctions.MathTan(value);
	}

	// StringFunctions
	@Override
	public String CharToStr(Number ascii_code) throws JFException {
		// String functions take Object or Number parameters, leaving the conversion of each
		// argument to stringFunctions; many of them declare JFException, so callers must handle
		// it.
		return stringFunctions.CharToStr(ascii_code);
	}

	@Override
	public String DoubleToStr(Boolean value, Number digits) throws JFException {
		// A Boolean value gets its own DoubleToStr overload: a boolean boxes to Boolean, which is
		// not a Number, so without it DoubleToStr(true, 2) would not compile.
		return stringFunctions.DoubleToStr(value, digits);
	}

	@Override
	public String DoubleToStr(Number value, Number digits) throws JFException {
		return stringFunctions.DoubleToStr(value, digits);
	}

	@Override
	public double NormalizeDouble(Number value, Number digits) throws JFException {
		// Served by stringFunctions although it returns a double, not text.
		return stringFunctions.NormalizeDouble(value, digits);
	}

	@Override
	public String StringConcatenate(Object... arguments) throws JFException {
		return stringFunctions.StringConcatenate(arguments);
	}

	@Override
	public int StringFind(Object text, Object test, int start) throws JFException {
		// StringFind with and without a start index are separate module methods.
		return stringFunctions.StringFind(text, test, start);
	}

	@Override
	public int StringFind(Object text, Object test) throws JFException {
		return stringFunctions.StringFind(text, test);
	}

	@Override
	public int StringGetChar(Object text, Number pos) {
		return stringFunctions.StringGetChar(text, pos);
	}

	@Override
	public int StringLen(Object text) {
		return stringFunctions.StringLen(text);
	}

	/**
	 * StringSetChar has char and Number overloads for the new value. An int argument cannot narrow
	 * to char in a method call, so it boxes to Integer and takes the Number overload; a char
	 * literal such as 'A' takes this one.
	 */
	@Override
	public String StringSetChar(Object text, Number pos, char value) {
		return stringFunctions.StringSetChar(text, pos, value);
	}

	@Override
	public String StringSetChar(Object text, Number pos, Number value) {
		return stringFunctions.StringSetChar(text, pos, value);
	}

	@Override
	public String StringSubstr(Object text, Number start) throws JFException {
		return stringFunctions.StringSubstr(text, start);
	}

	@Override
	public String StringSubstr(Object text, Number start, Number count) throws JFException {
		return stringFunctions.StringSubstr(text, start, count);
	}

	@Override
	public String StringTrimLeft(Object text) throws JFException {
		return stringFunctions.StringTrimLeft(text);
	}

	@Override
	public String StringTrimRight(Object text) throws JFException {
		return stringFunctions.StringTrimRight(text);
	}

	@Override
	public double StrToDouble(String value) throws JFException {
		return stringFunctions.StrToDouble(value);
	}

	@Override
	public int StrToInteger(String value) throws JFException {
		return stringFunctions.StrToInteger(value);
	}

	/**
	 * StrToTime and TimeToStr convert between text and the long or Number time values used by the
	 * DateTime calls.
	 */
	@Override
	public long StrToTime(String value) throws JFException {
		return stringFunctions.StrToTime(value);
	}

	@Override
	public String TimeToStr(Number value) throws JFException {
		return stringFunctions.TimeToStr(value);
	}

	@Override
	public String TimeToStr(Number value, Number mode) throws JFException {
		return stringFunctions.TimeToStr(value, mode);
	}

	// TechnicalIndicators
	@Override
	public double iAC(Instrument symbol, Period timeframe, int shift) throws JFException {
		// Each indicator call resolves its timeframe and then goes to whichever
		// TechnicalIndicators variant the init method chose, so the same call can be computed by
		// TechnicalIndicatorsInd in an indicator and by TechnicalIndicatorsStrat in a strategy.
		return technicalIndicators.iAC(symbol, period(timeframe), shift);
	}

	@Override
	public double iAD(Instrument symbol, Period timeframe, int shift) throws JFException {
		return technicalIndicators.iAD(symbol, period(timeframe), shift);
	}

	@Override
	public double iADX(Instrument symbol, Period timeframe, int period, int applied_price, int mode, int shift) throws JFException {
		// The int parameter named period does not hide the period() method: Java keeps method and
		// variable names apart, so period(timeframe) calls the method while the bare period
		// forwards the caller's length.
		return technicalIndicators.iADX(symbol, period(timeframe), period, applied_price, mode, shift);
	}

	@Override
	public double iAlligator(Instrument symbol, Period timeframe, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift) throws JFException {
		return technicalIndicators.iAlligator(symbol, period(timeframe), jaw_period, jaw_shift, teeth_period, teeth_shift, lips_period, lips_shift, ma_method, applied_price, mode, shift);
	}

	@Override
	public double iAO(Instrument symbol, Period timeframe, int shift) throws JFException {
		return technicalIndicators.iAO(symbol, period(timeframe), shift);
	}

	@Override
	public double iATR(Instrument symbol, Period timeframe, int period, int shift) throws JFException {
		return technicalIndicators.iATR(symbol, period(timeframe), period, shift);
	}

	@Override
	public double iBands(Instrument symbol, Period timeframe, int period, int deviation, int bands_shift, int applied_price, int mode, int shift) throws JFException {
		return technicalIndicators.iBands(symbol, period(timeframe), period, deviation, bands_shift, applied_price, mode, shift);
	}

	@Override
	public double iBandsOnArray(double [] array, int total, int period, int deviation, int bands_shift, int mode, int shift) throws JFException {
		// The *OnArray calls take a caller array and a total instead of a symbol and timeframe, so
		// nothing is resolved by period() and the array reaches the module as given.
		return technicalIndicators.iBandsOnArray(array, total, period, deviation, bands_shift, mode, shift);
	}

	@Override
	public double iBearsPower(Instrument symbol, Period timeframe, int period, int applied_price, int shift) throws JFException {
		return technicalIndicators.iBearsPower(symbol, period(timeframe), period, applied_price, shift);
	}

	@Override
	public double iBullsPower(Instrument symbol, Period timeframe, int period, int applied_price, int shift) throws JFException {
		return technicalIndicators.iBullsPower(symbol, period(timeframe), period, applied_price, shift);
	}

	@Override
	public double iBWMFI(Instrument symbol, Period timeframe, int shift) throws JFException {
		return technicalIndicators.iBWMFI(symbol, period(timeframe), shift);
	}

	@Override
	public double iCCI(Instrument symbol, Period timeframe, int period, int applied_price, int shift) throws JFException {
		return technicalIndicators.iCCI(symbol, period(timeframe), period, applied_price, shift);
	}

	@Override
	public double iCCIOnArray(double[] array, int total, int period, int shift) throws JFException {
		return technicalIndicators.iCCIOnArray(array, total, period, shift);
	}

	@Override
	public double iCustom(Instrument symbol, Period timeframe, String name, int mode, int shift, Object... params) throws JFException {
		// Forwards name, mode, shift and the params varargs array as one argument after resolving
		// the timeframe.
		return technicalIndicators.iCustom(symbol, period(timeframe), name, mode, shift, params);
	}

	@Override
	public double iDeMarker(Instrument symbol, Period timeframe, int period, int shift) throws JFException {
		return technicalIndicators.iDeMarker(symbol, period(timeframe), period, shift);
	}

	@Override
	public double iEnvelopes(Instrument symbol, Period timeframe, int ma_period, int ma_method, int ma_shift, int applied_price, double deviation, int mode, int shift) throws JFException {
		// deviation is a double here, whereas iBands takes it as an int.
		return technicalIndicators.iEnvelopes(symbol, period(timeframe), ma_period, ma_method, ma_shift, applied_price, deviation, mode, shift);
	}

	@Override
	public double iEnvelopesOnArray(double[] array, int total, int ma_period, int ma_method, int ma_shift, double deviation, int mode, int shift) throws JFException {
		return technicalIndicators.iEnvelopesOnArray(array, total, ma_period, ma_method, ma_shift, deviation, mode, shift);
	}

	@Override
	public double iForce(Instrument symbol, Period timeframe, int period, int ma_method, int applied_price, int shift) throws JFException {
		return technicalIndicators.iForce(symbol, period(timeframe), period, ma_method, applied_price, shift);
	}

	@Override
	public double iFractals(Instrument symbol, Period timeframe, int mode, int shift) throws JFException {
		return technicalIndicators.iFractals(symbol, period(timeframe), mode, shift);
	}

	@Override
	public double iGator(Instrument symbol, Period timeframe, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift) throws JFException {
		return technicalIndicators.iGator(symbol, period(timeframe), jaw_period, jaw_shift, teeth_period, teeth_shift, lips_period, lips_shift, ma_method, applied_price, mode, shift);
	}

	@Override
	public double iIchimoku(Instrument symbol, Period timeframe, int tenkan_sen, int kijun_sen, int senkou_span_b, int mode, int shift) throws JFException {
		return technicalIndicators.iIchimoku(symbol, period(timeframe), tenkan_sen, kijun_sen, senkou_span_b, mode, shift);
	}

	@Override
	public double iMA(Instrument symbol, Period timeframe, int period, int ma_shift, int ma_method, int applied_price, int shift) throws JFException {
		// Both examples call this with null symbol and timeframe: iMA(null, null, 5, 0, MODE_SMA,
		// PRICE_CLOSE, i) reaches the module as iMA(null, controller.getPeriod(), 5, 0, MODE_SMA,
		// PRICE_CLOSE, i).
		return technicalIndicators.iMA(symbol, period(timeframe), period, ma_shift, ma_method, applied_price, shift);
	}

	@Override
	public double iMACD(Instrument symbol, Period timeframe, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int mode, int shift) throws JFException {
		return technicalIndicators.iMACD(symbol, period(timeframe), fast_ema_period, slow_ema_period, signal_period, applied_price, mode, shift);
	}

	@Override
	public double iMAOnArray(double[] array, int total, int period, int ma_shift, int ma_method, int shift) throws JFException {
		return technicalIndicators.iMAOnArray(array, total, period, ma_shift, ma_method, shift);
	}

	@Override
	public double iMFI(Instrument symbol, Period timeframe, int period, int shift) throws JFException {
		return technicalIndicators.iMFI(symbol, period(timeframe), period, shift);
	}

	@Override
	public double iMomentum(Instrument symbol, Period timeframe, int period, int applied_price, int shift) throws JFException {
		return technicalIndicators.iMomentum(symbol, period(timeframe), period, applied_price, shift);
	}

	@Override
	public double iMomentumOnArray(double[] array, int total, int period, int shift) throws JFException {
		return technicalIndicators.iMomentumOnArray(array, total, period, shift);
	}

	@Override
	public double iOBV(Instrument symbol, Period timeframe, int applied_price, int shift) throws JFException {
		return technicalIndicators.iOBV(symbol, period(timeframe), applied_price, shift);
	}

	@Override
	public double iOsMA(Instrument symbol, Period timeframe, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int shift) throws JFException {
		return technicalIndicators.iOsMA(symbol, period(timeframe), fast_ema_period, slow_ema_period, signal_period, applied_price, shift);
	}

	@Override
	public double iRSI(Instrument symbol, Period timeframe, int period, int applied_price, int shift) throws JFException {
		return technicalIndicators.iRSI(symbol, period(timeframe), period, applied_price, shift);
	}

	@Override
	public double iRSIOnArray(double[] array, int total, int period, int shift) throws JFException {
		return technicalIndicators.iRSIOnArray(array, total, period, shift);
	}

	@Override
	public double iRVI(Instrument symbol, Period timeframe, int period, int mode, int shift) throws JFException {
		return technicalIndicators.iRVI(symbol, period(timeframe), period, mode, shift);
	}

	@Override
	public double iSAR(Instrument symbol, Period timeframe, double step, double maximum, int shift) throws JFException {
		return technicalIndicators.iSAR(symbol, period(timeframe), step, maximum, shift);
	}

	@Override
	public double iStdDev(Instrument symbol, Period timeframe, int ma_period, int ma_shift, int ma_method, int applied_price, int shift) throws JFException {
		return technicalIndicators.iStdDev(symbol, period(timeframe), ma_period, ma_shift, ma_method, applied_price, shift);
	}

	@Override
	public double iStdDevOnArray(double[] array, int total, int ma_period, int ma_shift, int ma_method, int shift) throws JFException {
		return technicalIndicators.iStdDevOnArray(array, total, ma_period, ma_shift, ma_method, shift);
	}

	@Override
	public double iStochastic(Instrument symbol, Period timeframe, int K_period, int D_period, int slowing, int price_field, int ma_method, int mode, int shift) throws JFException {
		return technicalIndicators.iStochastic(symbol, period(timeframe), K_period, D_period, slowing, price_field, ma_method, mode, shift);
	}

	@Override
	public double iWPR(Instrument symbol, Period timeframe, int period, int shift) throws JFException {
		return technicalIndicators.iWPR(symbol, period(timeframe), period, shift);
	}

	// TradingFunctions
	@Override
	public boolean OrderClose(int ticket, double lots, double price, int slippage, Color arrow_color) throws JFException {
		// Trading calls go to tradingFunctions. OrderClose takes lots and price from the caller,
		// so closing a selected order means reading OrderLots and Bid or Ask first, as
		// MaCrossExpert does for buys and sells.
		return tradingFunctions.OrderClose(ticket, lots, price, slippage, arrow_color);
	}

	@Override
	public boolean OrderCloseBy(int ticket, int opposite, Color arrow_color) throws JFException {
		return tradingFunctions.OrderCloseBy(ticket, opposite, arrow_color);
	}

	@Override
	public double OrderClosePrice() throws JFException {
		// This and the other argument-free Order* getters take no ticket, so they rely on the
		// order that OrderSelect last chose inside tradingFunctions.
		return tradingFunctions.OrderClosePrice();
	}

	@Override
	public long OrderCloseTime() throws JFException {
		return tradingFunctions.OrderCloseTime();
	}

	@Override
	public String OrderComment() throws JFException {
		return tradingFunctions.OrderComment();
	}

	@Override
	public double OrderCommission() throws JFException {
		return tradingFunctions.OrderCommission();
	}

	@Override
	public boolean OrderDelete(int ticket, Color arrow_color) throws JFException {
		return tradingFunctions.OrderDelete(ticket, arrow_color);
	}

	@Override
	public long OrderExpiration() throws JFException {
		return tradingFunctions.OrderExpiration();
	}

	@Override
	public double OrderLots() throws JFException {
		return tradingFunctions.OrderLots();
	}

	@Override
	public int OrderMagicNumber() throws JFException {
		return tradingFunctions.OrderMagicNumber();
	}

	@Override
	public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, long expiration, Color arrow_color) throws JFException {
		return tradingFunctions.OrderModify(ticket, price, stoploss, takeprofit, expiration, arrow_color);
	}

	@Override
	public double OrderOpenPrice() throws JFException {
		return tradingFunctions.OrderOpenPrice();
	}

	@Override
	public long OrderOpenTime() throws JFException {
		return tradingFunctions.OrderOpenTime();
	}

	@Override
	public void OrderPrint() throws JFException {
		tradingFunctions.OrderPrint();
	}

	@Override
	public double OrderProfit() throws JFException {
		return tradingFunctions.OrderProfit();
	}

	@Override
	public boolean OrderSelect(int index, int select, int pool) throws JFException {
		// index, select and pool pass through unchanged; MaCrossExpert uses SELECT_BY_POS with
		// MODE_TRADES, so index is a position among open orders there.
		return tradingFunctions.OrderSelect(index, select, pool);
	}

	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic, long expiration, Color arrow_color) throws JFException {
		// All eleven arguments are forwarded unchanged, a null symbol included, and the int result
		// is passed back as the ticket that MaCrossExpert prints.
		return tradingFunctions.OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment, magic, expiration, arrow_color);
	}

	@Override
	public int OrdersHistoryTotal() throws JFException {
		return tradingFunctions.OrdersHistoryTotal();
	}

	@Override
	public double OrderStopLoss() throws JFException {
		return tradingFunctions.OrderStopLoss();
	}

	@Override
	public int OrdersTotal() throws JFException {
		// MaCrossExpert reads this once to bound its closing loop and again afterwards to decide
		// whether to open an order.
		return tradingFunctions.OrdersTotal();
	}

	@Override
	public double OrderSwap() {
		// The only order getter that declares no JFException.
		return tradingFunctions.OrderSwap();
	}

	@Override
	public Instrument OrderSymbol() throws JFException {
		return tradingFunctions.OrderSymbol();
	}

	@Override
	public double OrderTakeProfit() throws JFException {
		return tradingFunctions.OrderTakeProfit();
	}

	@Override
	public int OrderTicket() throws JFException {
		return tradingFunctions.OrderTicket();
	}

	@Override
	public int OrderType() throws JFException {
		return tradingFunctions.OrderType();
	}

	// CustomIndicator
	@Override
	public void IndicatorBuffers(int count) {
		// Buffer and drawing setup goes to customIndicator. ChannelIndicator calls SetIndexBuffer,
		// SetIndexStyle, SetIndexLabel and IndicatorShortName from its init(), and
		// IndicatorCounted from start().
		customIndicator.IndicatorBuffers(count);
	}

	@Override
	public int IndicatorCounted() {
		// ChannelIndicator subtracts this from Bars when it sets its loop start, so each extra
		// counted bar shortens that loop by one bar.
		return customIndicator.IndicatorCounted();
	}

	@Override
	public void IndicatorDigits(int digits) {
		customIndicator.IndicatorDigits(digits);
	}

	@Override
	public void IndicatorShortName(String name) {
		customIndicator.IndicatorShortName(name);
	}

	@Override
	public void SetIndexArrow(int index, int code) {
		customIndicator.SetIndexArrow(index, code);
	}

	@Override
	public boolean SetIndexBuffer(int index, double[] array) {
		// index picks the buffer slot and array is the caller's own field, such as an
		// @IndicatorBuffer array; ChannelIndicator binds MaBuffer to 0 and HighBuffer to 1.
		return customIndicator.SetIndexBuffer(index, array);
	}

	@Override
	public void SetIndexDrawBegin(int index, int begin) {
		customIndicator.SetIndexDrawBegin(index, begin);
	}

	@Override
	public void SetIndexEmptyValue(int index, double value) {
		customIndicator.SetIndexEmptyValue(index, value);
	}

	@Override
	public void SetIndexLabel(int index, String text) {
		customIndicator.SetIndexLabel(index, text);
	}

	@Override
	public void SetIndexShift(int index, int shift) {
		customIndicator.SetIndexShift(index, shift);
	}

	@Override
	public void SetIndexStyle(int index, int type) throws JFException {
		// SetIndexStyle has four overloads adding style, width and colour in turn; each forwards
		// only what it received, and they are the only setup calls that declare JFException.
		customIndicator.SetIndexStyle(index, type);
	}

	@Override
	public void SetIndexStyle(int index, int type, int style) throws JFException {
		customIndicator.SetIndexStyle(index, type, style);
	}

	@Override
	public void SetIndexStyle(int index, int type, int style, int width) throws JFException {
		customIndicator.SetIndexStyle(index, type, style, width);
	}

	@Override
	public void SetIndexStyle(int index, int type, int style, int width, Color color) throws JFException {
		customIndicator.SetIndexStyle(index, type, style, width, color);
	}

	@Override
	public void SetLevelStyle(int draw_style, int line_width) {
		// SetLevelStyle with and without a colour go to separate module methods.
		customIndicator.SetLevelStyle(draw_style, line_width);
	}

	@Override
	public void SetLevelStyle(int draw_style, int line_width, Color clr) {
		customIndicator.SetLevelStyle(draw_style, line_width, clr);
	}

	@Override
	public void SetLevelValue(int index, double value) {
		customIndicator.SetLevelValue(index, value);
	}

	// WinUser32
	@Override
	public int SendMessageA(int hWnd, int Msg, int wParam, int lParam) {
		// Win32-named calls go to winUser32 unchanged, with window handles as plain ints; since
		// that module was built without the controller, these calls get no run context.
		return winUser32.SendMessageA(hWnd, Msg, wParam, lParam);
	}

	@Override
	public int SendNotifyMessageA(int hWnd, int Msg, int wParam, int lParam) {
		return winUser32.SendNotifyMessageA(hWnd, Msg, wParam, lParam);
	}

	@Override
	public int PostMessageA(int hWnd, int Msg, int wParam, int lParam) {
		return winUser32.PostMessageA(hWnd, Msg, wParam, lParam);
	}

	@Override
	public void keybd_event(int bVk, int bScan, int dwFlags, int dwExtraInfo) {
		winUser32.keybd_event(bVk, bScan, dwFlags, dwExtraInfo);
	}

	@Override
	public void mouse_event(int dwFlags, int dx, int dy, int dwData, int dwExtraInfo) {
		winUser32.mouse_event(dwFlags, dx, dy, dwData, dwExtraInfo);
	}

	@Override
	public int FindWindowA(String lpClassName, String lpWindowName) {
		return winUser32.FindWindowA(lpClassName, lpWindowName);
	}

	@Override
	public int SetWindowTextA(int hWnd, String lpString) {
		return winUser32.SetWindowTextA(hWnd, lpString);
	}

	@Override
	public int GetWindowTextA(int hWnd, String lpString, int nMaxCount) {
		return winUser32.GetWindowTextA(hWnd, lpString, nMaxCount);
	}

	@Override
	public int GetWindowTextLengthA(int hWnd) {
		return winUser32.GetWindowTextLengthA(hWnd);
	}

	@Override
	public int GetWindow(int hWnd, int uCmd) {
		return winUser32.GetWindow(hWnd, uCmd);
	}

	@Override
	public int UpdateWindow(int hWnd) {
		return winUser32.UpdateWindow(hWnd);
	}

	@Override
	public int EnableWindow(int hWnd, int bEnable) {
		return winUser32.EnableWindow(hWnd, bEnable);
	}

	@Override
	public int DestroyWindow(int hWnd) {
		return winUser32.DestroyWindow(hWnd);
	}

	@Override
	public int ShowWindow(int hWnd, int nCmdShow) {
		return winUser32.ShowWindow(hWnd, nCmdShow);
	}

	@Override
	public int SetActiveWindow(int hWnd) {
		return winUser32.SetActiveWindow(hWnd);
	}

	@Override
	public int AnimateWindow(int hWnd, int dwTime, int dwFlags) {
		return winUser32.AnimateWindow(hWnd, dwTime, dwFlags);
	}

	@Override
	public int FlashWindow(int hWnd, int dwFlags) {
		return winUser32.FlashWindow(hWnd, dwFlags);
	}

	@Override
	public int CloseWindow(int hWnd) {
		return winUser32.CloseWindow(hWnd);
	}

	@Override
	public int MoveWindow(int hWnd, int X, int Y, int nWidth, int nHeight, int bRepaint) {
		return winUser32.MoveWindow(hWnd, X, Y, nWidth, nHeight, bRepaint);
	}

	@Override
	public int SetWindowPos(int hWnd, int hWndInsertAfter, int X, int Y, int cx, int cy, int uFlags) {
		return winUser32.SetWindowPos(hWnd, hWndInsertAfter, X, Y, cx, cy, uFlags);
	}

	@Override
	public int IsWindowVisible(int hWnd) {
		return winUser32.IsWindowVisible(hWnd);
	}

	@Override
	public int IsIconic(int hWnd) {
		return winUser32.IsIconic(hWnd);
	}

	@Override
	public int IsZoomed(int hWnd) {
		return winUser32.IsZoomed(hWnd);
	}

	@Override
	public int SetFocus(int hWnd) {
		return winUser32.SetFocus(hWnd);
	}

	@Override
	public int GetFocus() {
		return winUser32.GetFocus();
	}

	@Override
	public int GetActiveWindow() {
		return winUser32.GetActiveWindow();
	}

	@Override
	public int IsWindowEnabled(int hWnd) {
		return winUser32.IsWindowEnabled(hWnd);
	}

	@Override
	public int MessageBoxA(int hWnd, String lpText, String lpCaption, int uType) {
		return winUser32.MessageBoxA(hWnd, lpText, lpCaption, uType);
	}

	@Override
	public int MessageBoxExA(int hWnd, String lpText, String lpCaption, int uType, int wLanguageId) {
		return winUser32.MessageBoxExA(hWnd, lpText, lpCaption, uType, wLanguageId);
	}

	@Override
	public int MessageBeep(int uType) {
		return winUser32.MessageBeep(uType);
	}

	@Override
	public int GetSystemMetrics(int nIndex) {
		return winUser32.GetSystemMetrics(nIndex);
	}

	@Override
	public int ExitWindowsEx(int uFlags, int dwReserved) {
		return winUser32.ExitWindowsEx(uFlags, dwReserved);
	}

	@Override
	public int SwapMouseButton(int fSwap) {
		return winUser32.SwapMouseButton(fSwap);
	}

	// StdLib
	@Override
	public String ErrorDescription(int error_code) {
		// Turns a numeric error code, such as a GetLastError result, into text through stdLib.
		return stdLib.ErrorDescription(error_code);
	}
}
