package com.dalralix.connector.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalralix.api.IBar;
import com.dalralix.api.IMessage;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.lib.helpers.IConst;
import com.dalralix.connector.log.LoggingConfigurerFromFile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

import standin.Launcher;
import standin.StandinChart;
import standin.StandinConsole;
import standin.StandinContext;
import standin.StandinEngine;
import standin.StandinHistory;
import standin.StandinIndicators;
import standin.StandinMessage;

public class MQL4ConnectorStrategyTest implements IConst {

	private static final String BARS = MQL4ConnectorIndicatorTest.BARS;

	private StandinHistory history;
	private StandinChart chart;
	private StandinEngine engine;
	private StandinContext context;

	/** The launcher's set-up, at the given bar. */
	private void replayAt(int position) throws Exception {
		history = new StandinHistory(BARS);
		history.setPosition(position);
		chart = new StandinChart(history);
		StandinConsole console = new StandinConsole();
		// The engine, its account, the chart and the indicators are all built on the same history
		// object.
		engine = new StandinEngine(history);
		context = new StandinContext(history, console, engine, engine.getAccount(),
				new StandinIndicators(history, console, chart), chart);
	}

	/** A ported expert that records its start() runs and its deinit and OnDeinit calls. */
	static class Recorder extends MQL4ConnectorStrategy {
		int starts;
		/**
		 * Call names are kept in order so the stop test can check that deinit runs before
		 * OnDeinit.
		 */
		List<String> calls = new ArrayList<String>();

		@Override
		protected int start() {
			starts++;
			return 0;
		}

		@Override
		protected int deinit() {
			calls.add("deinit");
			return 0;
		}

		@Override
		protected int OnDeinit() {
			calls.add("OnDeinit");
			return 0;
		}
	}

	/** TA-Lib's EMA over all closes: the SMA of the first period closes, then the EMA steps. */
	private static double[] ema(double[] closes, int period) {
		double[] ema = new double[closes.length];
		for (int i = 0; i < period; i++) {
			// ema[period - 1] first sums the first period closes and is then divided; the entries
			// before it stay 0.
			ema[period - 1] += closes[i];
		}
		ema[period - 1] /= period;
		// For period 5, k is 2/6, so each step moves a third of the way from the last EMA toward
		// the close.
		double k = 2.0 / (period + 1);
		for (int i = period; i < closes.length; i++) {
			ema[i] = (closes[i] - ema[i - 1]) * k + ema[i - 1];
		}
		return ema;
	}

	@Test
	public void maCrossExpertOpensAtEachEmaCrossAndClosesOnTheNext() throws Exception {
		List<IBar> bars = new StandinHistory(BARS).getBars(Period.ONE_MIN);
		double[] closes = new double[bars.size()];
		for (int i = 0; i < closes.length; i++) {
			closes[i] = bars.get(i).getClose();
		}
		double[] fast = ema(closes, 5);
		double[] slow = ema(closes, 20);
		// The launcher replays from bar 100; at bar i the expert compares bars i - 2 and i - 1.
		List<Integer> crosses = new ArrayList<Integer>();
		// From bar 100 on, bars i - 2 and i - 1 lie well past the slow EMA's seed at index 19, so
		// every compared value is a real EMA.
		for (int i = 100; i < closes.length; i++) {
			// Equal lines count as the side being left: fast equal to slow at i - 2 and above it
			// at i - 1 is an upward cross.
			if ((fast[i - 2] <= slow[i - 2] && fast[i - 1] > slow[i - 1])
					|| (fast[i - 2] >= slow[i - 2] && fast[i - 1] < slow[i - 1])) {
				crosses.add(i);
			}
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream saved = System.out;
		// Autoflush and UTF-8 on both ends let the printed lines be read back whole after main
		// returns.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Launcher.main(new String[] {"strategy", "example.MaCrossExpert", BARS});
		} finally {
			System.setOut(saved);
		}
		List<String> orders = new ArrayList<String>();
		for (String line : out.toString("UTF-8").split("\r?\n")) {
			if (line.startsWith("#")) {
				orders.add(line);
			}
		}

		// At least two crosses are needed for one order to be closed by the next cross.
		assertTrue(crosses.size() > 1);
		assertEquals(crosses.size(), orders.size());
		for (int k = 0; k < crosses.size(); k++) {
			int i = crosses.get(k);
			boolean buy = fast[i - 1] > slow[i - 1];
			// A buy fills at the ask (bid + one pip) and closes at the bid; a sell the other way round.
			String close = k + 1 == crosses.size() ? "close - 0.00000 FILLED" : String.format(Locale.US,
					"close %s %.5f CLOSED", time(bars, crosses.get(k + 1)), closes[crosses.get(k + 1)] + (buy ? 0 : 0.0001));
			// A buy at a bar closing at 1.10000 would open at 1.10010, while a sell opens at the
			// close itself.
			String expected = String.format(Locale.US, "#%d %s 0.1 open %s %.5f %s P/L ", k + 1, buy ? "BUY" : "SELL",
					time(bars, i), closes[i] + (buy ? 0.0001 : 0), close);
			// Only the prefix up to "P/L " is compared, so the profit figure goes unchecked.
			assertEquals(expected, orders.get(k).substring(0, expected.length()));
		}
	}

	private static String time(List<IBar> bars, int i) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(bars.get(i).getTime());
	}

	@Test
	public void startTakesTheChartOrTheDefaultMarketAndStopRunsDeinitThenOnDeinit() throws Exception {
		replayAt(150);
		Recorder expert = new Recorder();
		expert.currentChart = chart;
		expert.defaultPeriod = Period.FIVE_MINS;
		expert.onStart(context);
		// The chart's one-minute period wins over defaultPeriod whenever a chart is set.
		assertEquals(Period.ONE_MIN, expert.getStrategyController().getPeriod());
		ITick tick = history.getLastTick(Instrument.EURUSD);
		assertEquals(tick.getBid(), expert.Bid, 0);
		assertEquals(tick.getAsk(), expert.Ask, 0);
		assertEquals(0.0001, expert.Point, 0);
		assertEquals(5, expert.Digits);
		expert.onStop();
		assertEquals(Arrays.asList("deinit", "OnDeinit"), expert.calls);

		Recorder noChart = new Recorder();
		noChart.defaultPeriod = Period.FIVE_MINS;
		noChart.onStart(context);
		assertEquals(Period.FIVE_MINS, noChart.getStrategyController().getPeriod());

		Recorder seconds = new Recorder();
		seconds.defaultPeriod = Period.TEN_SECS;
		try {
			seconds.onStart(context);
			fail("an MQL4 period is whole minutes");
		} catch (JFException expected) {
		}
	}

	@Test
	public void tickOfTheChosenInstrumentSetsQuotesAndTickTimeAndRunsStart() throws Exception {
		replayAt(150);
		Recorder expert = new Recorder();
		expert.currentChart = chart;
		expert.onStart(context);
		history.setPosition(151);
		ITick tick = history.getLastTick(Instrument.EURUSD);
		// A tick of another instrument is ignored: start does not run and the tick time stays 0.
		expert.onTick(Instrument.GBPUSD, tick);
		assertEquals(0, expert.starts);
		assertEquals(0, expert.lastTickTime);

		expert.onTick(Instrument.EURUSD, tick);
		assertEquals(1, expert.starts);
		assertEquals(tick.getBid(), expert.Bid, 0);
		assertEquals(tick.getAsk(), expert.Ask, 0);
		assertEquals(152, expert.Bars);
		assertEquals(tick.getTime(), expert.lastTickTime);
		// LastTickTimeMQLFormat is the tick's milliseconds cut to whole seconds.
		assertEquals(tick.getTime() / 1000, expert.LastTickTimeMQLFormat);
		// 2024-01-02 10:30 UTC
		assertEquals(1704191400L, expert.convertDatetimeToLong("D'2024.01.02 10:30'"));

		// Setting isDebug takes effect through the next onTick, which turns debug logging for the
		// strategy class on or off.
		expert.isDebug = true;
		expert.onTick(Instrument.EURUSD, tick);
		assertTrue(LoggingConfigurerFromFile.isDebug(MQL4ConnectorStrategy.class.getName()));
		expert.isDebug = false;
		expert.onTick(Instrument.EURUSD, tick);
		assertFalse(LoggingConfigurerFromFile.isDebug(MQL4ConnectorStrategy.class.getName()));
	}

	@Test
	public void closedOrderIsKeptOnceForTheHistoryPool() throws Exception {
		replayAt(150);
		Recorder expert = new Recorder();
		expert.currentChart = chart;
		engine.setStrategy(expert);
		expert.onStart(context);
		// A market buy of 0.1 lots at the current Ask, with slippage 3 and no stops, comment,
		// magic number or expiration.
		int ticket = expert.OrderSend(null, OP_BUY, 0.1, expert.Ask, 3, 0, 0, "", 0, 0, null);
		assertTrue(expert.OrderSelect(ticket, SELECT_BY_TICKET, MODE_TRADES));
		assertFalse(expert.OrderSelect(99999, SELECT_BY_TICKET, MODE_TRADES));
		// After the failed select OrderTicket gives 0, so a miss clears the earlier selection.
		assertEquals(0, expert.OrderTicket());
		assertTrue(expert.OrderClose(ticket, 0.1, expert.Bid, 3, null));
		// The platform may tell of a close more than once.
		expert.onMessage(new StandinMessage(IMessage.Type.ORDER_CLOSE_OK, engine.getAllOrders().get(0)));
		// The repeated close message must neither add a second history entry nor leave the order
		// open.
		assertEquals(0, expert.OrdersTotal());
		assertEquals(1, expert.OrdersHistoryTotal());
		assertTrue(expert.OrderSelect(0, SELECT_BY_POS, MODE_HISTORY));
		assertEquals(ticket, expert.OrderTicket());

		// A pending bid whose expiration alone changes.
		long expiry = expert.LastTickTimeMQLFormat + 3600;
		int pending = expert.OrderSend(null, OP_BUYLIMIT_BIDOFFER, 0.1, 1.09, 3, 0, 0, "", 0, expiry, null);
		assertTrue(expert.OrderModify(pending, 1.09, 0, 0, expiry + 3600, null));
		assertTrue(expert.OrderSelect(pending, SELECT_BY_TICKET, MODE_TRADES));
		// The new expiration, two hours after the tick, is what OrderExpiration reads back.
		assertEquals(expiry + 3600, expert.OrderExpiration());
	}
}
