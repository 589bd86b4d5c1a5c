/*
 * Tests a ported expert's account, chart, common, time, global variable, graphical object and
 * error-description functions, and holds fixtures the package's other tests reuse. Run builds a
 * StandinHistory, chart, engine and context and starts Program at bar 99. Run.tick moves the
 * history to a bar and feeds its tick to the engine and then to the program, whose start() runs
 * the test's body once. The csv helpers read expected prices straight from the same bar file, so
 * results are compared with figures computed independently.
 */
package com.dalralix.connector.lib.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalralix.api.IChartObject;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;
import com.dalralix.connector.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.IWebColor;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import standin.StandinChart;
import standin.StandinConsole;
import standin.StandinContext;
import standin.StandinEngine;
import standin.StandinHistory;
import standin.StandinIndicators;

/**
 * The account, chart, common, date and time, global variable, graphical object and stdlib functions,
 * called by a ported expert from its start() on the stand-in platform.
 */
public class StrategyFunctionsTest implements IConst {

	/**
	 * One line per one-minute bar, with open, high, low, close and volume in columns 1 to 5.
	 */
	static final String CSV = "stubs/standin/eurusd-m1.csv";
	/** 2024-01-02 00:00 UTC, the time of the first bar; bar i is i minutes later. */
	static final long T0 = 1704153600L;

	/**
	 * Rereads the whole file on every call and returns field column of line bar. Line index and
	 * bar index are the same.
	 */
	static double csv(int bar, int column) throws Exception {
		return Double.parseDouble(Files.readAllLines(Paths.get(CSV)).get(bar).split(",")[column]);
	}

	static double high(int bar) throws Exception {
		return csv(bar, 2);
	}

	static double low(int bar) throws Exception {
		return csv(bar, 3);
	}

	static double close(int bar) throws Exception {
		return csv(bar, 4);
	}

	/**
	 * A test's assertions, run inside start() with the program as p. They may throw JFException
	 * like the library calls they make.
	 */
	interface Body {
		void run(Program p) throws JFException;
	}

	/** The ported expert: its start() runs the body the test gives the tick. */
	public static class Program extends MQL4ConnectorStrategy {
		/**
		 * Closes and Rates start empty and are replaced by ArrayCopySeries and ArrayCopyRates. The
		 * resize tests grow and shrink Buffer.
		 */
		public double[] Closes = new double[0];
		public double[][] Rates = new double[0][6];
		public double[] Buffer = {1, 2, 3, 4};
		/**
		 * Run.tick sets this before each tick and start() clears it, so a tick that never reached
		 * start() gets caught.
		 */
		Body body;

		@Override
		protected int start() throws JFException {
			body.run(this);
			body = null;
			return 0;
		}

		/**
		 * Lets a test read Bid, which RefreshRates updates.
		 */
		double bid() {
			return Bid;
		}
	}

	/** The stand-in set up as the launcher sets it up for a strategy, started at bar 99. */
	static class Run {
		final StandinHistory history;
		final StandinChart chart;
		final StandinEngine engine;
		final Program program = new Program();

		Run() throws Exception {
			this(CSV);
		}

		Run(String bars) throws Exception {
			history = new StandinHistory(bars);
			// The history stands at bar 99 when onStart runs, before any tick.
			history.setPosition(99);
			StandinConsole console = new StandinConsole();
			chart = new StandinChart(history);
			engine = new StandinEngine(history);
			StandinContext context = new StandinContext(history, console, engine, engine.getAccount(),
					new StandinIndicators(history, console, chart), chart);
			// The chart is given to the program directly, before onStart.
			program.currentChart = chart;
			engine.setStrategy(program);
			program.onStart(context);
		}

		/** The tick of bar position; the program's start() runs body. */
		void tick(int position, Body body) throws JFException {
			history.setPosition(position);
			ITick tick = history.getLastTick(Instrument.EURUSD);
			// The engine gets the tick before the program, so account figures read in start()
			// already use this bar's prices.
			engine.onTick(tick);
			program.body = body;
			program.onTick(Instrument.EURUSD, tick);
			// Fails if onTick returned without running start().
			assertNull("start() ran", program.body);
		}
	}

	@Test
	public void accountFiguresFollowAnOpenOrderAndFreeMarginCheckCountsTheNewOne() throws Exception {
		Run run = new Run();
		// Buys one lot at the ask at bar 100, with slippage 3 and no stop or target.
		run.tick(100, p -> p.OrderSend(null, OP_BUY, 1, p.MarketInfo(null, (short) MODE_ASK), 3, 0, 0, "", 0, 0, null));
		double open = close(100) + 0.0001;
		// One lot is 100000 units, and the profit is the move from the open to bar 150's bid, in
		// USD.
		double profit = (close(150) - open) * 100000;
		// Free margin starts from a balance of 10000, adds the profit, and subtracts the margin:
		// the lot at the open price over leverage 100, so an open of 1.1 uses 1100.
		double freeMargin = 10000 + profit - 100000 * open / 100;
		double bid = close(150);
		run.tick(150, p -> {
			assertEquals(profit, p.AccountProfit(), 1e-6);
			assertEquals(10000 + profit, p.AccountEquity(), 1e-6);
			assertEquals(100000 * open / 100, p.AccountMargin(), 1e-6);
			assertEquals(freeMargin, p.AccountFreeMargin(), 1e-6);
			// one more lot of EUR, in USD at the bid, over the leverage of 100
			assertEquals(freeMargin - 100000 * bid / 100, p.AccountFreeMarginCheck(null, OP_BUY, 1), 1e-6);
			// Ten lots need about ten times that margin, which is more than the account has. The
			// result goes negative and the error is set.
			assertTrue(p.AccountFreeMarginCheck(null, OP_BUY, 10) < 0);
			assertEquals(ERR_NOT_ENOUGH_MONEY, p.GetLastError());
			// Reading the error resets it, so a second read gives 0.
			assertEquals(0, p.GetLastError());
			assertTrue(p.IsTesting() && p.IsTradeAllowed() && !p.IsStopped());
		});
	}

	@Test
	public void chartOperationsGiveTheChartAndRefreshRatesReadsTheLastTick() throws Exception {
		Run run = new Run();
		// range[0] collects the highest high and range[1] the lowest low of bars 0 to 150. The
		// start values 0 and 2 assume every price lies between them.
		double[] range = {0, 2};
		for (int i = 0; i <= 150; i++) {
			range[0] = Math.max(range[0], high(i));
			range[1] = Math.min(range[1], low(i));
		}
		double next = close(151);
		run.tick(150, p -> {
			assertEquals("EURUSD", p.Symbol());
			assertEquals(1, p.Period());
			// All 151 bars up to the current one are on the chart, and the first visible is at
			// shift 150.
			assertEquals(151, p.WindowBarsPerChart());
			assertEquals(150, p.WindowFirstVisibleBar());
			assertEquals("Program", p.WindowExpertName());
			assertEquals(range[0], p.WindowPriceMax(0), 0);
			assertEquals(range[1], p.WindowPriceMin(0), 0);
			// No newer tick exists yet, so RefreshRates has nothing to update.
			assertFalse(p.RefreshRates());
			// Moving the history on inside start() gives RefreshRates a newer tick, whose bid is
			// bar 151's close.
			run.history.setPosition(151);
			assertTrue(p.RefreshRates());
			assertEquals(next, p.bid(), 0);
		});
	}

	@Test
	public void commonFunctionsPrintCommentAndGiveMarketInfo() throws Exception {
		Run run = new Run();
		double bid = close(150);
		double[] dayLow = {2};
		for (int i = 0; i <= 150; i++) {
			dayLow[0] = Math.min(dayLow[0], low(i));
		}
		// System.out is redirected to capture Print and Alert. The finally block restores it even
		// if an assertion fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			run.tick(150, p -> {
				// Print joins its arguments with no separator added, so this prints "bid 1.5 7".
				p.Print("bid ", 1.5, " ", 7);
				p.Alert("alert");
				p.Comment("spread ", 1);
				assertEquals(bid, p.MarketInfo(null, (short) MODE_BID), 0);
				assertEquals(bid + 0.0001, p.MarketInfo(Instrument.EURUSD, (short) MODE_ASK), 1e-9);
				assertEquals(5, p.MarketInfo(null, (short) MODE_DIGITS), 0);
				assertEquals(1, p.MarketInfo(null, (short) MODE_SPREAD), 0);
				assertEquals(T0 + 150 * 60, p.MarketInfo(null, (short) MODE_TIME), 0);
				// All 151 bars fall on the day that starts at T0, so the day's low is their lowest
				// low.
				assertEquals(dayLow[0], p.MarketInfo(null, (short) MODE_LOW), 0);
				// Margin for one lot is 100000 units at the bid over leverage 100.
				assertEquals(100000 * bid / 100, p.MarketInfo(null, (short) MODE_MARGINREQUIRED), 1e-6);
				try {
					// Sound is not supported and throws.
					p.PlaySound("alert.wav");
					fail();
				} catch (UnsupportedOperationException expected) {
				}
			});
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("bid 1.5 7"));
		assertTrue(printed.toString().contains("alert"));
		// Comment joins its arguments the same way and puts the text on the chart.
		assertEquals("spread 1", run.chart.getComment());
	}

	@Test
	public void dateAndTimeAreTheLastTicksInGmtAndTimePartsOfSeconds() throws Exception {
		new Run().tick(150, p -> {
			assertEquals(T0 + 150 * 60, p.TimeCurrent());
			// TimeLocal is the last tick's time too, not the machine's clock.
			assertEquals(p.TimeCurrent(), p.TimeLocal());
			// Bar 150 is 02:30 on the day of T0. DayOfWeek counts Sunday as 0, as the Friday below
			// shows with 5.
			assertEquals("2024 1 2 2 2:30:0", p.Year() + " " + p.Month() + " " + p.Day() + " " + p.DayOfWeek() + " "
					+ p.Hour() + ":" + p.Minute() + ":" + p.Seconds());
			// 2024-03-08 05:42:23 UTC, a Friday, the 68th day of a leap year
			long time = 1709876543L;
			// Day of year counts from 0, so the 68th day gives 67.
			assertEquals("2024 3 8 5 67 5:42:23", p.TimeYear(time) + " " + p.TimeMonth(time) + " " + p.TimeDay(time) + " "
					+ p.TimeDayOfWeek(time) + " " + p.TimeDayOfYear(time) + " " + p.TimeHour(time) + ":" + p.TimeMinute(time)
					+ ":" + p.TimeSeconds(time));
		});
	}

	@Test
	public void globalVariablesAreOneStoreForAllProgramsAndSetOnConditionChecksTheValue() throws Exception {
		// Two separate Runs, and so two programs, share one store of global variables.
		Run first = new Run();
		first.tick(150, p -> {
			int total = p.GlobalVariablesTotal();
			// The returned time comes from the system clock in seconds, not from the tick.
			long before = System.currentTimeMillis() / 1000;
			long set = p.GlobalVariableSet("tB.a", 1.5);
			assertTrue(before <= set && set <= System.currentTimeMillis() / 1000);
			p.GlobalVariableSet("tB.b", true);
			// The value changes only if it equals the check value. 1.5 against 1 fails, then 1.5
			// matches and the value becomes 2.
			assertFalse(p.GlobalVariableSetOnCondition("tB.a", 2, 1));
			assertTrue(p.GlobalVariableSetOnCondition("tB.a", 2, 1.5));
			// A missing name is never created on condition, and the call sets
			// ERR_GLOBAL_VARIABLE_NOT_FOUND.
			assertFalse(p.GlobalVariableSetOnCondition("tB.none", 2, 0));
			assertEquals(ERR_GLOBAL_VARIABLE_NOT_FOUND, p.GetLastError());
			// The store may already hold other variables, so counts are taken relative to total.
			// tB.b, created second, is at index total + 1.
			assertEquals(total + 2, p.GlobalVariablesTotal());
			assertEquals("tB.b", p.GlobalVariableName(total + 1));
		});
		new Run().tick(151, p -> {
			assertEquals(2, p.GlobalVariableGet("tB.a"), 0);
			// The boolean true was stored as 1.
			assertEquals(1, p.GlobalVariableGet("tB.b"), 0);
			assertTrue(p.GlobalVariableDel("tB.b"));
			assertFalse(p.GlobalVariableCheck("tB.b"));
			// Deletes by prefix, and only tB.a is left to delete.
			assertEquals(1, p.GlobalVariablesDeleteAll("tB."));
			assertFalse(p.GlobalVariableCheck("tB.a"));
		});
	}

	@Test
	public void graphicalObjectsAreFoundMovedAndDeletedByNameOnTheChart() throws Exception {
		Run run = new Run();
		run.tick(150, p -> {
			// A trend line from bar 100 at 1.0 to bar 120 at 1.5. Times are bar open times, T0
			// plus the bar's minutes.
			assertTrue(p.ObjectCreate("trend", OBJ_TREND, 0, T0 + 100 * 60, 1.0, T0 + 120 * 60, 1.5, 0, 0));
			// Creating a second object with the same name fails, whatever its type.
			assertFalse(p.ObjectCreate("trend", OBJ_HLINE, 0, 0, 1.0, 0, 0, 0, 0));
			assertEquals(ERR_OBJECT_ALREADY_EXISTS, p.GetLastError());
			assertTrue(p.ObjectCreate("label", OBJ_LABEL, 0, 0, 0, 0, 0, 0, 0));
			assertTrue(p.ObjectCreate("fibo", OBJ_FIBO, 0, 0, 0, 0, 0, 0, 0));
			assertEquals(0, p.ObjectFind("trend"));
			assertEquals(3, p.ObjectsTotal(EMPTY));
			assertEquals(1, p.ObjectsTotal(OBJ_LABEL));
			// Index 1 is the second object created.
			assertEquals("label", p.ObjectName(1));
			assertTrue(p.ObjectSetText("label", "hello", 10, "Arial", null));
			assertEquals("hello", p.ObjectDescription("label"));
			assertTrue(p.ObjectSetFiboDescription("fibo", 1, "38.2"));
			assertEquals("38.2", p.ObjectGetFiboDescription("fibo", 1));
			// the line rises 0.5 in 20 bars: bar 110, shift 40, is half way
			assertEquals(1.25, p.ObjectGetValueByShift("trend", 40), 1e-12);
			assertEquals(40, p.ObjectGetShiftByValue("trend", 1.25));
			// Point index 1 is the second point, so moving it sets TIME2 and PRICE2.
			assertTrue(p.ObjectMove("trend", 1, T0 + 130 * 60, 2.0));
			assertEquals(T0 + 130 * 60, p.ObjectGet("trend", OBJPROP_TIME2), 0);
			assertEquals(2.0, p.ObjectGet("trend", OBJPROP_PRICE2), 0);
			assertTrue(p.ObjectDelete("trend"));
			assertFalse(p.ObjectDelete("trend"));
			assertEquals(ERR_OBJECT_DOES_NOT_EXIST, p.GetLastError());
			// Two objects are left in window 0, the label and the fibo.
			assertEquals(2, p.ObjectsDeleteAll(0, EMPTY));
		});
		assertTrue(run.chart.getAll().isEmpty());
	}

	@Test
	public void objectPropertiesGoThroughChartHelperToTheChartObjectsAttributes() throws Exception {
		Run run = new Run();
		run.tick(150, p -> {
			p.ObjectCreate("tri", OBJ_TRIANGLE, 0, T0, 1.1, T0 + 60, 1.2, T0 + 120, 1.3);
			assertEquals(OBJ_TRIANGLE, p.ObjectType("tri"));
			assertEquals(1.3, p.ObjectGet("tri", OBJPROP_PRICE3), 0);
			// Times are in seconds in the MQL4 calls and in milliseconds on the chart object, as
			// the checks after the tick show.
			assertTrue(p.ObjectSet("tri", OBJPROP_TIME3, T0 + 180));
			assertTrue(p.ObjectSet("tri", OBJPROP_PRICE3, 1.4));
			// The colour is given as an IWebColor value and ends up on the chart object as
			// java.awt.Color.RED.
			assertTrue(p.ObjectSet("tri", OBJPROP_COLOR, IWebColor.Red));
			assertTrue(p.ObjectSet("tri", OBJPROP_STYLE, STYLE_DASH));
			assertTrue(p.ObjectSet("tri", OBJPROP_WIDTH, 3));
			// 1 for BACK becomes true.
			assertTrue(p.ObjectSet("tri", OBJPROP_BACK, 1));
			assertEquals(T0 + 180, p.ObjectGet("tri", OBJPROP_TIME3), 0);
			assertEquals(IWebColor.Red, p.ObjectGet("tri", OBJPROP_COLOR), 0);
			// 50 is not an object property, so ObjectSet fails and sets
			// ERR_UNKNOWN_OBJECT_PROPERTY.
			assertFalse(p.ObjectSet("tri", 50, 1));
			assertEquals(ERR_UNKNOWN_OBJECT_PROPERTY, p.GetLastError());
			try {
				// Gann lines are not supported and throw.
				p.ObjectCreate("gann", OBJ_GANNLINE, 0, T0, 1.1, 0, 0, 0, 0);
				fail();
			} catch (UnsupportedOperationException expected) {
			}
		});
		IChartObject tri = run.chart.get("tri");
		assertEquals((T0 + 180) * 1000, tri.getAttrLong(IChartObject.ATTR_LONG.TIME3));
		assertEquals(1.4, tri.getAttrDouble(IChartObject.ATTR_DOUBLE.PRICE3), 0);
		assertEquals(Color.RED, tri.getAttrColor(IChartObject.ATTR_COLOR.COLOR));
		assertEquals(STYLE_DASH, tri.getAttrInt(IChartObject.ATTR_INT.STYLE));
		assertEquals(3, tri.getAttrInt(IChartObject.ATTR_INT.WIDTH));
		assertTrue(tri.getAttrBoolean(IChartObject.ATTR_BOOLEAN.BACK));
	}

	@Test
	public void errorDescriptionDescribesTheErrorsTheLibrarySets() throws Exception {
		new Run().tick(150, p -> {
			// Each failing call leaves its code for GetLastError, and ErrorDescription turns that
			// code into text. -1 has no text of its own and gives "unknown error".
			p.GlobalVariableGet("tB.none");
			assertEquals("global variable not found", p.ErrorDescription(p.GetLastError()));
			p.ObjectDelete("none");
			assertEquals("object does not exist", p.ErrorDescription(p.GetLastError()));
			assertEquals("unknown error", p.ErrorDescription(-1));
		});
	}
}
