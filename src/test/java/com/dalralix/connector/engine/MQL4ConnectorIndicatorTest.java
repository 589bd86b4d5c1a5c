package com.dalralix.connector.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalralix.api.Configurable;
import com.dalralix.api.IBar;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.connector.data.AbstractDataManager;
import com.dalralix.connector.log.LoggingConfigurerFromFile;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import example.ChannelIndicator;
import standin.StandinChart;
import standin.StandinConsole;
import standin.StandinHistory;
import standin.StandinIndicatorContext;
import standin.StandinIndicators;

public class MQL4ConnectorIndicatorTest {

	/**
	 * The same minute bar file is replayed by MQL4ConnectorStrategyTest.
	 */
	public static final String BARS = "stubs/standin/eurusd-m1.csv";

	/** The context the launcher gives an indicator on the history's chart. */
	public static void start(IIndicator indicator, StandinHistory history) {
		StandinChart chart = new StandinChart(history);
		StandinConsole console = new StandinConsole();
		indicator.onStart(new StandinIndicatorContext(history, console, chart, new StandinIndicators(history, console, chart)));
	}

	/**
	 * The launcher's calls over the bars up to the history's position: the price input, a NaN-filled
	 * array an output, calculate over all bars. Returns the outputs aligned on the bars.
	 */
	public static double[][] calculate(IIndicator indicator, StandinHistory history) throws JFException {
		List<IBar> bars = history.getBars(history.getPeriod());
		int n = bars.size();
		// Rows 0 to 4 hold open, close, high, low and volume, each in history order.
		double[][] price = new double[5][n];
		for (int i = 0; i < n; i++) {
			IBar b = bars.get(i);
			price[0][i] = b.getOpen();
			price[1][i] = b.getClose();
			price[2][i] = b.getHigh();
			price[3][i] = b.getLow();
			price[4][i] = b.getVolume();
		}
		indicator.setInputParameter(0, price);
		int count = indicator.getIndicatorInfo().getNumberOfOutputs();
		// Each output holds n minus the lookback values and starts as NaN, so any slot the
		// indicator leaves unwritten reads as a gap.
		double[][] outputs = new double[count][n - indicator.getLookback()];
		for (int o = 0; o < count; o++) {
			Arrays.fill(outputs[o], Double.NaN);
			indicator.setOutputParameter(o, outputs[o]);
		}
		// The range 0 to n - 1 covers every bar that getBars returned.
		IndicatorResult result = indicator.calculate(0, n - 1);
		double[][] aligned = new double[count][n];
		for (int o = 0; o < count; o++) {
			Arrays.fill(aligned[o], Double.NaN);
			// Output value 0 goes to bar getFirstValueIndex. With a first index of 6 and 394
			// values over 400 bars, bars 0 to 5 stay NaN and bar 399 gets value 393.
			System.arraycopy(outputs[o], 0, aligned[o], result.getFirstValueIndex(), result.getNumberOfValues());
		}
		return aligned;
	}

	/** ChannelIndicator's lines by hand: the mean close and the highest high of the period bars ending at b. */
	private static void assertChannel(List<IBar> bars, int period, int firstBar, double[][] out) {
		for (int b = 0; b < out[0].length; b++) {
			double sum = 0;
			double high = 0;
			// The b >= firstBar test skips the loop for earlier bars, which keeps i from going
			// below 0 and leaves sum and high at 0. With period 7 and firstBar 6, bar 6 sums
			// closes 0 to 6.
			for (int i = b - period + 1; i <= b && b >= firstBar; i++) {
				sum += bars.get(i).getClose();
				high = Math.max(high, bars.get(i).getHigh());
			}
			// JUnit's double assertEquals treats NaN as equal to NaN, so a NaN expectation checks
			// for a gap. The high is copied from a bar rather than computed, so it must match
			// exactly.
			assertEquals("MA of bar " + b, b < firstBar ? Double.NaN : sum / period, out[0][b], 1e-9);
			assertEquals("highest high of bar " + b, b < firstBar ? Double.NaN : high, out[1][b], 0);
		}
	}

	@Test
	public void channelIndicatorTakesOutputsAndInputsFromItsPropertiesAndGivesItsLines() throws Exception {
		StandinHistory history = new StandinHistory(BARS);
		ChannelIndicator indicator = new ChannelIndicator();
		start(indicator, history);
		IndicatorInfo info = indicator.getIndicatorInfo();
		assertTrue(info.isOverChart());
		assertEquals(3, info.getNumberOfOutputs());
		assertEquals("MA", indicator.getOutputParameterInfo(0).getName());
		assertEquals(Color.RED, indicator.getOutputParameterInfo(0).getColor());
		assertEquals("Highest high", indicator.getOutputParameterInfo(1).getName());
		assertEquals(Color.BLUE, indicator.getOutputParameterInfo(1).getColor());
		assertTrue(indicator.getOutputParameterInfo(2).isDrawnByIndicator());
		String[] inputs = {"MaPeriod", "Connector lookback (Bars)", "Connector shift", "Connector calculate once per bar",
				"Connector max bars", "Connector debug (on console)"};
		assertEquals(inputs.length, info.getNumberOfOptionalInputs());
		for (int i = 0; i < inputs.length; i++) {
			assertEquals(inputs[i], indicator.getOptInputParameterInfo(i).getName());
		}

		// Optional input 0 is MaPeriod, the first name in the list asserted above.
		indicator.setOptInputParameter(0, 7);
		// The first MaPeriod - 1 bars stay EMPTY_VALUE: a gap.
		assertChannel(history.getBars(Period.ONE_MIN), 7, 6, calculate(indicator, history));
		assertEquals("EURUSD's pip scale", 4, indicator.Digits);
	}

	/** Own inputs of each kind, the first one a text that gets no optional input. */
	public static class InputsIndicator extends ChannelIndicator {
		@Configurable("Note")
		public String Note = "text";
		@Configurable("Len")
		public int Len = 7;
		@Configurable("Factor")
		public double Factor = 1.0;
		@Configurable("Use high")
		public boolean UseHigh = false;
	}

	@Test
	public void optionalInputsReachTheFieldsThatHaveThemAndABooleanTakesItsListValue() throws Exception {
		InputsIndicator indicator = new InputsIndicator();
		start(indicator, new StandinHistory(BARS));
		assertEquals("Len", indicator.getOptInputParameterInfo(0).getName());
		indicator.setOptInputParameter(0, 5);
		indicator.setOptInputParameter(1, 1.5);
		// A boolean input takes an index into its list: 0 gives true and 1 gives false.
		indicator.setOptInputParameter(2, 0);
		assertEquals(5, indicator.Len);
		assertEquals(1.5, indicator.Factor, 0);
		assertTrue(indicator.UseHigh);
		indicator.setOptInputParameter(2, 1);
		assertFalse(indicator.UseHigh);
	}

	/** ChannelIndicator with connector_calculate_once_per_bar, counting its start() runs. */
	public static class OncePerBarChannel extends ChannelIndicator {
		int starts;

		@Override
		protected void initProperties() {
			super.initProperties();
			// This is set after super.initProperties, so any value ChannelIndicator gives this key
			// is replaced.
			properties.setProperty("connector_calculate_once_per_bar", "true");
		}

		@Override
		protected int start() throws JFException {
			starts++;
			return super.start();
		}
	}

	@Test
	public void oncePerBarReusesTheOutputsWithinABarAndTheDataManagerTakesEachNewBar() throws Exception {
		StandinHistory history = new StandinHistory(BARS);
		history.setPosition(199);
		OncePerBarChannel indicator = new OncePerBarChannel();
		start(indicator, history);
		double[][] first = calculate(indicator, history);
		assertEquals(1, indicator.starts);
		double[][] again = calculate(indicator, history);
		assertEquals("start() again in the same bar", 1, indicator.starts);
		assertArrayEquals(first[0], again[0], 0);
		assertArrayEquals(first[1], again[1], 0);

		// The manager is read before the position moves, so the assertSame below can tell whether
		// the new bar replaced it.
		AbstractDataManager manager = indicator.getIndicatorController().getDataManager();
		history.setPosition(200);
		double[][] next = calculate(indicator, history);
		assertEquals(2, indicator.starts);
		assertSame(manager, indicator.getIndicatorController().getDataManager());
		// Period 5 with first bar 4 relies on MaPeriod's default, since no input sets it in this
		// test.
		assertChannel(history.getBars(Period.ONE_MIN), 5, 4, next);
	}

	@Test
	public void connectorInputsSetLookbackShiftMaxBarsAndDebugLogging() throws Exception {
		StandinHistory history = new StandinHistory(BARS);
		ChannelIndicator indicator = new ChannelIndicator();
		start(indicator, history);
		// Inputs 1 and 2 are the connector lookback and shift; the lookback of 10, not the period,
		// then decides the first bar with a value.
		indicator.setOptInputParameter(1, 10);
		indicator.setOptInputParameter(2, 3);
		// Output value j is of bar 10 + j; the bars before have none.
		List<IBar> bars = history.getBars(Period.ONE_MIN);
		assertChannel(bars, 5, 10, calculate(indicator, history));
		assertEquals(3, indicator.getOutputParameterInfo(0).getShift());
		assertEquals(3, indicator.getOutputParameterInfo(1).getShift());

		// Input 4 caps the bars at 100. Bar 399 keeps its five-bar mean of closes 395 to 399,
		// while bar 279, much older, gets none.
		indicator.setOptInputParameter(4, 100);
		double[][] out = calculate(indicator, history);
		assertEquals(100, indicator.Bars);
		double sum = 0;
		for (int i = 395; i <= 399; i++) {
			sum += bars.get(i).getClose();
		}
		assertEquals(sum / 5, out[0][399], 1e-9);
		assertEquals("older than the max bars", Double.NaN, out[0][399 - 120], 0);

		// Input 5 takes a Boolean directly, unlike UseHigh's list index, and switches debug
		// logging for the indicator's class name on and off.
		indicator.setOptInputParameter(5, true);
		assertTrue(LoggingConfigurerFromFile.isDebug(ChannelIndicator.class.getName()));
		indicator.setOptInputParameter(5, false);
		assertFalse(LoggingConfigurerFromFile.isDebug(ChannelIndicator.class.getName()));
	}
}
