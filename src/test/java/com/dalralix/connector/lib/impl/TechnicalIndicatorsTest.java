/*
 * Compares the MQL4 technical indicator and timeseries functions with values worked out by hand
 * from the same bar file, once from a ported indicator and once from a ported expert. probe makes
 * the same calls in both. expected builds the matching array from the bars with the private mean,
 * deviation, high, low, macd and obv helpers, and assertValues compares the two entry by entry,
 * with NAMES labelling failures. The two paths differ only in how far back the MACD and OBV are
 * computed, so expected and obv take their first bar as a parameter.
 */
package com.dalralix.connector.lib.impl;

import static org.junit.Assert.assertEquals;

import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.MQL4ConnectorIndicatorTest;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;
import com.dalralix.connector.lib.MQL4FunctionsForMT;
import com.dalralix.connector.lib.helpers.IConst;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.StandinChart;
import standin.StandinConsole;
import standin.StandinContext;
import standin.StandinEngine;
import standin.StandinHistory;
import standin.StandinIndicators;

public class TechnicalIndicatorsTest implements IConst {

	/**
	 * The history's current bar. The calls read at SHIFT, so they see bar 299.
	 */
	private static final int POSITION = 302;
	private static final int SHIFT = 3;
	/** An array newest first, as MQL4 keeps series. */
	private static final double[] ARRAY = {1.5, 1.2, 1.9, 1.1, 1.4, 1.8, 1.3, 1.6, 1.7, 1.0};

	/**
	 * One name per probe value, in probe's order, used as assertion messages.
	 */
	private static final String[] NAMES = {"iBands main", "iBands upper", "iBands lower", "iMACD main", "iMACD signal",
			"iStochastic main", "iStochastic signal", "iIchimoku Tenkan", "iIchimoku Kijun", "iIchimoku Senkou A",
			"iIchimoku Senkou B", "iIchimoku Chinkou", "iMA weighted", "iMAOnArray", "iBandsOnArray main",
			"iClose M5 0", "iClose M5 2", "iHigh M5 1", "iMA exponential", "iMA shifted", "iBands lower shifted",
			"iLowest time"};

	/** The calls under test, at SHIFT on the chart's instrument and period. */
	static double[] probe(MQL4FunctionsForMT p) throws JFException {
		// The OnArray calls read ARRAY at shift 2 over 4 values, which with index 0 newest is
		// elements 2 to 5. iLowest by MODE_TIME over 5 bars from SHIFT finds the oldest of them,
		// SHIFT + 4.
		return new double[] {p.iBands(null, null, 20, 2, 0, PRICE_CLOSE, MODE_MAIN, SHIFT),
				p.iBands(null, null, 20, 2, 0, PRICE_CLOSE, MODE_UPPER, SHIFT),
				p.iBands(null, null, 20, 2, 0, PRICE_CLOSE, MODE_LOWER, SHIFT),
				p.iMACD(null, null, 12, 26, 9, PRICE_CLOSE, MODE_MAIN, SHIFT),
				p.iMACD(null, null, 12, 26, 9, PRICE_CLOSE, MODE_SIGNAL, SHIFT),
				p.iStochastic(null, null, 5, 3, 3, MODE_SMA, 0, MODE_MAIN, SHIFT),
				p.iStochastic(null, null, 5, 3, 3, MODE_SMA, 0, MODE_SIGNAL, SHIFT),
				p.iIchimoku(null, null, 9, 26, 52, MODE_TENKANSEN, SHIFT),
				p.iIchimoku(null, null, 9, 26, 52, MODE_KIJUNSEN, SHIFT),
				p.iIchimoku(null, null, 9, 26, 52, MODE_SENKOUSPANA, SHIFT),
				p.iIchimoku(null, null, 9, 26, 52, MODE_SENKOUSPANB, SHIFT),
				p.iIchimoku(null, null, 9, 26, 52, MODE_CHINKOUSPAN, SHIFT),
				p.iMA(null, null, 10, 0, MODE_SMA, PRICE_WEIGHTED, SHIFT),
				p.iMAOnArray(ARRAY, 0, 4, 0, MODE_SMA, 2),
				p.iBandsOnArray(ARRAY, 0, 4, 2, 0, MODE_MAIN, 2),
				p.iClose(null, Period.FIVE_MINS, 0), p.iClose(null, Period.FIVE_MINS, 2),
				p.iHigh(null, Period.FIVE_MINS, 1), p.iMA(null, null, 10, 0, MODE_EMA, PRICE_CLOSE, SHIFT),
				p.iMA(null, null, 10, 2, MODE_SMA, PRICE_CLOSE, SHIFT),
				p.iBands(null, null, 20, 2, 1, PRICE_CLOSE, MODE_LOWER, SHIFT),
				p.iLowest(null, null, MODE_TIME, 5, SHIFT)};
	}

	/** A ported indicator that runs the probe once. */
	public static class ProbeIndicator extends MQL4ConnectorIndicator {
		@IndicatorBuffer
		public double[] Buffer = new double[ARRAY_MAX_SIZE];
		double[] values;
		double custom;
		double obv;

		@Override
		protected int init() {
			SetIndexBuffer(0, Buffer);
			return 0;
		}

		@Override
		protected int start() throws JFException {
			values = probe(this);
			// its own input, then the connector's lookback, shift, once per bar, max bars and debug
			custom = iCustom(null, null, "example.ChannelIndicator", 0, SHIFT, 5, 20, 0, false, 4000, false);
			// OBV is taken over the highs here, not the closes.
			obv = iOBV(null, null, PRICE_HIGH, SHIFT);
			return 0;
		}
	}

	/** A ported expert that runs the probe and reads ChannelIndicator's two lines through iCustom. */
	static class ProbeExpert extends MQL4ConnectorStrategy {
		double[] values;
		double[] custom;
		double obv;

		@Override
		protected int start() throws JFException {
			values = probe(this);
			custom = new double[] {iCustom(null, null, "example.ChannelIndicator", 0, SHIFT, 5),
					iCustom(null, null, "example.ChannelIndicator", 1, SHIFT, 5)};
			obv = iOBV(null, null, PRICE_HIGH, SHIFT);
			return 0;
		}
	}

	/**
	 * expected() fills these and the helpers below read them, so expected must run before obv,
	 * high, low or deviation.
	 */
	private double[] high, low, close, volume;

	/** The values by hand; the MACD's EMAs start at bar from, as far back as the path gives bars. */
	private double[] expected(int macdFrom) throws Exception {
		// Bars are oldest first, index i being bar i, the opposite of the newest-first shifts in
		// MQL4.
		List<IBar> bars = new StandinHistory(MQL4ConnectorIndicatorTest.BARS).getBars(Period.ONE_MIN);
		int n = bars.size();
		high = new double[n];
		low = new double[n];
		close = new double[n];
		volume = new double[n];
		double[] weighted = new double[n];
		for (int i = 0; i < n; i++) {
			high[i] = bars.get(i).getHigh();
			low[i] = bars.get(i).getLow();
			close[i] = bars.get(i).getClose();
			volume[i] = bars.get(i).getVolume();
			// PRICE_WEIGHTED is (high + low + 2 x close) / 4.
			weighted[i] = (high[i] + low[i] + 2 * close[i]) / 4;
		}
		// t is the bar index at SHIFT: 302 - 3 = 299.
		int t = POSITION - SHIFT;
		double mean = mean(close, t, 20);
		double[] macd = macd(macdFrom, t);
		double[] fastK = new double[t + 1];
		double[] slowK = new double[t + 1];
		// The signal at t needs three slow %K values, and each of those needs three fast %K
		// values. So fast %K runs from t - 4 and slow %K from t - 2.
		for (int i = t - 4; i <= t; i++) {
			fastK[i] = (close[i] - low(i, 5)) / (high(i, 5) - low(i, 5)) * 100;
			if (i >= t - 2) {
				slowK[i] = mean(fastK, i, 3);
			}
		}
		double tenkan = (high(t, 9) + low(t, 9)) / 2;
		double kijun = (high(t, 26) + low(t, 26)) / 2;
		// The five-minute bar of POSITION began at bar POSITION - POSITION % 5 (the file has a bar each minute from 00:00).
		int m5 = POSITION - POSITION % 5;
		// EMA(10) is seeded with the mean of bars 0 to 9, then smoothed with 2 / 11 up to t. It
		// starts at bar 0 on both paths.
		double ema = mean(close, 9, 10);
		for (int i = 10; i <= t; i++) {
			ema = (close[i] - ema) * (2.0 / 11) + ema;
		}
		// With m5 = 300, M5 shift 2 covers bars 290 to 294, whose close is close[294] = m5 - 6.
		// Shift 1 covers bars 295 to 299, so its high is high(m5 - 1, 5). The MA shifted by 2 and
		// the bands shifted by 1 read 2 and 1 bars older than t.
		return new double[] {mean, mean + 2 * deviation(t, 20), mean - 2 * deviation(t, 20), macd[0], macd[1],
				slowK[t], mean(slowK, t, 3), tenkan, kijun, (tenkan + kijun) / 2, (high(t, 52) + low(t, 52)) / 2, close[t],
				mean(weighted, t, 10), mean(ARRAY, 5, 4), mean(ARRAY, 5, 4), close[POSITION], close[m5 - 6],
				high(m5 - 1, 5), ema, mean(close, t - 2, 10), mean(close, t - 1, 20) - 2 * deviation(t - 1, 20), SHIFT + 4};
	}

	/**
	 * Population deviation of the closes: it divides by count, not count - 1.
	 */
	private double deviation(int end, int count) {
		double mean = mean(close, end, count);
		double variance = 0;
		for (int i = end - count + 1; i <= end; i++) {
			variance += (close[i] - mean) * (close[i] - mean) / count;
		}
		return Math.sqrt(variance);
	}

	/**
	 * Averages the count values that end at index end, end included.
	 */
	private static double mean(double[] values, int end, int count) {
		double sum = 0;
		for (int i = end - count + 1; i <= end; i++) {
			sum += values[i];
		}
		return sum / count;
	}

	private double high(int end, int count) {
		double result = Double.NEGATIVE_INFINITY;
		for (int i = end - count + 1; i <= end; i++) {
			result = Math.max(result, high[i]);
		}
		return result;
	}

	private double low(int end, int count) {
		double result = Double.POSITIVE_INFINITY;
		for (int i = end - count + 1; i <= end; i++) {
			result = Math.min(result, low[i]);
		}
		return result;
	}

	/**
	 * TA-Lib's MACD(12, 26, 9) of the closes from bar from on, at bar t: both EMAs start at from + 25
	 * with the SMA of their periods; the signal starts 8 bars later with the SMA of the MACD so far.
	 */
	private double[] macd(int from, int t) {
		int seed = from + 25;
		double fast = mean(close, seed, 12);
		double slow = mean(close, seed, 26);
		double[] macd = new double[t + 1];
		macd[seed] = fast - slow;
		for (int i = seed + 1; i <= t; i++) {
			// The smoothing factors are 2 / (n + 1): 13 for the 12-bar EMA, 27 for the 26-bar EMA
			// and 10 for the 9-bar signal.
			fast = (close[i] - fast) * (2.0 / 13) + fast;
			slow = (close[i] - slow) * (2.0 / 27) + slow;
			macd[i] = fast - slow;
		}
		double signal = mean(macd, seed + 8, 9);
		for (int i = seed + 9; i <= t; i++) {
			signal = (macd[i] - signal) * (2.0 / 10) + signal;
		}
		return new double[] {macd[t], signal};
	}

	/**
	 * Exactly NAMES.length entries are compared, so probe, expected and NAMES must keep the same
	 * order.
	 */
	private static void assertValues(double[] expected, double[] actual) {
		for (int i = 0; i < NAMES.length; i++) {
			assertEquals(NAMES[i], expected[i], actual[i], 1e-9);
		}
	}

	@Test
	public void indicatorReadsLinesArraysAndLongerBarsThroughTheDataManager() throws Exception {
		StandinHistory history = new StandinHistory(MQL4ConnectorIndicatorTest.BARS);
		history.setPosition(POSITION);
		ProbeIndicator indicator = new ProbeIndicator();
		MQL4ConnectorIndicatorTest.start(indicator, history);
		MQL4ConnectorIndicatorTest.calculate(indicator, history);
		// An indicator's MACD gets the bars its lookback (33) needs before the value and, being unstable, 100 more.
		assertValues(expected(POSITION - SHIFT - 133), indicator.values);
		assertEquals("ChannelIndicator's MA", mean(close, POSITION - SHIFT, 5), indicator.custom, 1e-9);
		// OBV is a running total: it also gets the 100 settling bars.
		assertEquals("iOBV of the highs", obv(POSITION - SHIFT - 100), indicator.obv, 1e-6);
	}

	@Test
	public void strategyReadsLinesArraysLongerBarsAndCustomIndicatorsThroughThePlatform() throws Exception {
		StandinHistory history = new StandinHistory(MQL4ConnectorIndicatorTest.BARS);
		history.setPosition(POSITION);
		StandinChart chart = new StandinChart(history);
		StandinConsole console = new StandinConsole();
		StandinEngine engine = new StandinEngine(history);
		ProbeExpert expert = new ProbeExpert();
		// The chart is set directly, before onStart, as Run does.
		expert.currentChart = chart;
		expert.onStart(new StandinContext(history, console, engine, engine.getAccount(),
				new StandinIndicators(history, console, chart), chart));
		// One tick at POSITION runs start() once.
		expert.onTick(Instrument.EURUSD, history.getLastTick(Instrument.EURUSD));
		// The platform computes over all bars before.
		assertValues(expected(0), expert.values);
		int t = POSITION - SHIFT;
		assertEquals("ChannelIndicator's MA", mean(close, t, 5), expert.custom[0], 1e-9);
		assertEquals("ChannelIndicator's highest high", high(t, 5), expert.custom[1], 0);
		assertEquals("iOBV of the highs", obv(0), expert.obv, 1e-6);

		// Flat bars, all of volume 0: the highest is the first of them.
		List<String> flat = new ArrayList<String>();
		for (int i = 0; i <= 100; i++) {
			// 101 one-minute bars from midnight, every price 1.1 and every volume 0.
			flat.add(String.format("2024-01-02 %02d:%02d,1.1,1.1,1.1,1.1,0", i / 60, i % 60));
		}
		Path file = Files.write(Files.createTempFile("flat", ".csv"), flat);
		// At position 100, all 5 volumes from shift 0 tie. iHighest reports shift 0, the newest
		// bar.
		new StrategyFunctionsTest.Run(file.toString()).tick(100, p -> assertEquals(0, p.iHighest(null, null, MODE_VOLUME, 5, 0)));
	}

	/** The OBV of the highs from bar from on, at POSITION - SHIFT. */
	private double obv(int from) {
		// OBV starts from the first bar's volume. Each later bar adds or subtracts its volume as
		// its high rose or fell, and an unchanged high adds nothing because signum gives 0.
		double obv = volume[from];
		for (int i = from + 1; i <= POSITION - SHIFT; i++) {
			obv += Math.signum(high[i] - high[i - 1]) * volume[i];
		}
		return obv;
	}
}
