/*
 * Starts the Bands indicator through onStart with a StandinIndicatorContext, then checks how its
 * init() calls shaped the platform's indicator info, output descriptions and levels. It then hands
 * over a price matrix and NaN-filled output arrays as the launcher does, and calls calculate
 * twice. The checks cover how many bars start() finds already counted, and how the empty value,
 * the draw-begin bar and the binding of buffers to indexes show up in the outputs.
 */
package com.dalralix.connector.lib.impl;

import static com.dalralix.connector.lib.impl.StrategyFunctionsTest.CSV;
import static com.dalralix.connector.lib.impl.StrategyFunctionsTest.csv;
import static com.dalralix.connector.lib.impl.StrategyFunctionsTest.high;
import static com.dalralix.connector.lib.impl.StrategyFunctionsTest.low;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalralix.api.JFException;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo.DrawingStyle;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.ind.ConnectorIndicatorLevel;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.StandinChart;
import standin.StandinConsole;
import standin.StandinHistory;
import standin.StandinIndicatorContext;
import standin.StandinIndicators;

/**
 * The custom indicator functions of a ported indicator, run on the stand-in platform with the calls
 * the launcher makes.
 */
public class CustomIndicatorTest implements IConst {

	/** Draws the lows of even shifts (0 is its empty value) and, unstyled, the highs. */
	public static class Bands extends MQL4ConnectorIndicator {
		@IndicatorBuffer
		public double[] Highs = new double[0];
		@IndicatorBuffer
		public double[] Lows = new double[0];
		@IndicatorBuffer
		public double[] Work = new double[0];
		/**
		 * Holds what SetIndexBuffer returns for an array that is not one of the annotated buffer
		 * fields. The test expects false.
		 */
		boolean unboundArray = true;
		/**
		 * Holds IndicatorCounted() from the last start(); it is -1 until start() runs.
		 */
		int counted = -1;

		@Override
		protected void initProperties() {
			properties.setProperty("indicator_separate_window", "true");
			// Two buffers are declared here, while init() asks IndicatorBuffers for 3.
			properties.setProperty("indicator_buffers", "2");
		}

		@Override
		protected int init() throws JFException {
			IndicatorBuffers(3);
			unboundArray = SetIndexBuffer(1, new double[0]);
			// Binding Lows to 0 and Highs to 1 makes output 0 the lows and output 1 the highs,
			// whatever order the fields are declared in.
			SetIndexBuffer(0, Lows);
			SetIndexBuffer(1, Highs);
			SetIndexBuffer(2, Work);
			// change nothing shown
			IndicatorDigits(Digits);
			SetIndexArrow(0, 233);
			SetIndexStyle(0, DRAW_HISTOGRAM, STYLE_SOLID, 2, Red);
			SetIndexLabel(0, "lows");
			// With 0 as the empty value, the zeros start() writes at odd shifts come out as NaN.
			SetIndexEmptyValue(0, 0);
			// The shift of 2 and the draw begin of 10 apply to the highs, output 1.
			SetIndexShift(1, 2);
			SetIndexDrawBegin(1, 10);
			IndicatorShortName("Bands");
			SetLevelValue(1, 1.1);
			SetLevelStyle(STYLE_DOT, 1, Red);
			return 0;
		}

		@Override
		protected int start() throws JFException {
			counted = IndicatorCounted();
			// With nothing counted, i starts at Bars - 1, the oldest bar, down to 0. Later calls
			// walk only the bars not yet counted.
			for (int i = Bars - 1 - counted; i >= 0; i--) {
				Work[i] = iHigh(null, null, i);
				Highs[i] = Work[i];
				Lows[i] = i % 2 == 0 ? iLow(null, null, i) : 0;
			}
			return 0;
		}
	}

	@Test
	public void indexFunctionsShapeTheOutputsAndAnUnstyledBufferIsStillOutput() throws Exception {
		StandinHistory history = new StandinHistory(CSV);
		StandinConsole console = new StandinConsole();
		StandinChart chart = new StandinChart(history);
		Bands indicator = new Bands();
		indicator.onStart(new StandinIndicatorContext(history, console, chart, new StandinIndicators(history, console, chart)));

		IndicatorInfo info = indicator.getIndicatorInfo();
		assertEquals("Bands", info.getName());
		assertFalse(info.isOverChart());
		assertFalse(indicator.unboundArray);
		// The separate window makes WindowFind report window 1 for the short name.
		assertEquals(1, indicator.WindowFind("Bands"));
		assertTrue(indicator.ArrayGetAsSeries(indicator.Highs));
		OutputParameterInfo lows = indicator.getOutputParameterInfo(0);
		assertEquals("lows", lows.getName());
		assertEquals(DrawingStyle.HISTOGRAM, lows.getDrawingStyle());
		assertEquals(Color.RED, lows.getColor());
		OutputParameterInfo highs = indicator.getOutputParameterInfo(1);
		// The highs have no label or style, so they get the short name plus index + 1, "Bands2",
		// and a line.
		assertEquals("Bands2", highs.getName());
		assertEquals(DrawingStyle.LINE, highs.getDrawingStyle());
		assertEquals(2, highs.getShift());
		List<ConnectorIndicatorLevel> levels = indicator.getIndicatorController().getLevels();
		// Only level 1 was set, so level 0 is null.
		assertNull(levels.get(0));
		assertEquals(1.1, levels.get(1).getValue(), 0);
		assertEquals(STYLE_DOT, levels.get(1).getStyle());
		assertEquals(Color.RED, levels.get(1).getColor());

		// the connector's lookback, its first optional input after the program's (it has none)
		indicator.setOptInputParameter(0, 5);
		// open, close, high, low and volume, as the launcher gives them
		int[] columns = {1, 4, 2, 3, 5};
		// Rows follow columns, and each row holds one price for bars 0 to 399, oldest first.
		double[][] price = new double[5][400];
		for (int i = 0; i < 400; i++) {
			for (int row = 0; row < 5; row++) {
				price[row][i] = csv(i, columns[row]);
			}
		}
		indicator.setInputParameter(0, price);
		// The outputs cover bars 5 to 399, 395 values. They start as NaN so that anything not
		// written shows.
		double[][] outputs = new double[3][395];
		for (int i = 0; i < 3; i++) {
			Arrays.fill(outputs[i], Double.NaN);
			indicator.setOutputParameter(i, outputs[i]);
		}
		// On the first call start() finds 0 bars counted and fills every buffer.
		indicator.calculate(5, 399);
		assertEquals(0, indicator.counted);
		// output j is bar 5 + j, shift 394 - j; the highs are drawn from bar 10 on
		for (int j = 0; j < 395; j++) {
			int bar = 5 + j;
			assertEquals(bar < 10 ? Double.NaN : high(bar), outputs[1][j], 0);
			// Shift 399 - bar is even on every other bar, where start() wrote the low. The zeros
			// in between come out as NaN.
			assertEquals((399 - bar) % 2 == 0 ? low(bar) : Double.NaN, outputs[0][j], 0);
		}
		// the lookback's 5 bars before the requested ones were calculated on the call before
		indicator.calculate(395, 399);
		assertEquals(5, indicator.counted);
	}
}
