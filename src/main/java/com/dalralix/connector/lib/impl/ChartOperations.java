package com.dalralix.connector.lib.impl;

import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.engine.MQL4Connector;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.interfaces.IChartOperations;

import java.lang.reflect.Field;

/**
 * The chart the program runs on: its instrument, period and window, from the controller and the
 * platform's chart. The chart shows the newest bar, so the visible bars are the last
 * WindowBarsPerChart ones.
 */
public class ChartOperations extends MQLModule implements IChartOperations {

	/**
	 * The program, whose class names it and whose Bid and Ask RefreshRates updates.
	 */
	private final Object program;

	public ChartOperations(ConnectorController controller, Object program) {
		super(controller);
		this.program = program;
	}

	@Override
	public Instrument Instrument() {
		return getInstrument();
	}

	@Override
	public int WindowBarsPerChart() {
		return getController().getBarCountOnScreen();
	}

	@Override
	public int WindowFirstVisibleBar() {
		return WindowBarsPerChart() - 1;
	}

	/**
	 * The program's class name, as MQL4 gives the program's file name.
	 */
	@Override
	public String WindowExpertName() {
		return program.getClass().getSimpleName();
	}

	/**
	 * The window of the indicator itself: 0 over the chart, 1 (MQL4's first subwindow) in a window
	 * of its own. The platform lists no other indicator of the chart: notSupported.
	 */
	@Override
	public int WindowFind(String name) {
		if (!getController().isIndicatorController() || !name.equals(getIndicatorController().getIndicatorName())) {
			CommonHelpers.notSupported();
		}
		return getOutputManager().isOverChart() ? 0 : 1;
	}

	/**
	 * Sets the program's Bid and Ask to the last tick's; true if they changed.
	 */
	@Override
	public boolean RefreshRates() {
		try {
			ITick tick = getHistory().getLastTick(getInstrument());
			Field bid = MQL4Connector.class.getDeclaredField("Bid");
			Field ask = MQL4Connector.class.getDeclaredField("Ask");
			bid.setAccessible(true);
			ask.setAccessible(true);
			boolean changed = bid.getDouble(program) != tick.getBid() || ask.getDouble(program) != tick.getAsk();
			bid.setDouble(program, tick.getBid());
			ask.setDouble(program, tick.getAsk());
			return changed;
		} catch (JFException e) {
			onConnectorError(e);
		} catch (ReflectiveOperationException e) {
			onConnectorError(e);
		}
		return false;
	}

	/**
	 * The instrument's name, e.g. "EURUSD".
	 */
	@Override
	public String Symbol() {
		return getInstrument().name();
	}

	/**
	 * The chart's period in minutes.
	 */
	@Override
	public int Period() {
		return (int) (getPeriod().getInterval() / 60000);
	}

	@Override
	public int WindowHandle(Instrument symbol, Period timeframe) {
		CommonHelpers.notSupported();
		return 0;
	}

	@Override
	public boolean WindowIsVisible(int index) {
		CommonHelpers.notSupported();
		return false;
	}

	@Override
	public int WindowOnDropped() {
		CommonHelpers.notSupported();
		return 0;
	}

	@Override
	public int WindowXOnDropped() {
		CommonHelpers.notSupported();
		return 0;
	}

	@Override
	public int WindowYOnDropped() {
		CommonHelpers.notSupported();
		return 0;
	}

	/**
	 * The highest price of the visible bars; only the chart's window (0) has prices.
	 */
	@Override
	public double WindowPriceMax(int index) {
		if (index != 0) {
			CommonHelpers.notSupported();
		}
		double max = -Double.MAX_VALUE;
		try {
			for (double high : getDataManager().getHighsReversed(WindowBarsPerChart())) {
				max = Math.max(max, high);
			}
		} catch (JFException e) {
			onConnectorError(e);
		}
		return max;
	}

	@Override
	public double WindowPriceMin(int index) throws JFException {
		if (index != 0) {
			CommonHelpers.notSupported();
		}
		double min = Double.MAX_VALUE;
		for (double low : getDataManager().getLowsReversed(WindowBarsPerChart())) {
			min = Math.min(min, low);
		}
		return min;
	}

	@Override
	public double WindowPriceOnDropped() throws JFException {
		CommonHelpers.notSupported();
		return 0;
	}

	@Override
	public void WindowRedraw() {
		if (getProgramChart() != null) {
			getProgramChart().repaint();
		}
	}

	@Override
	public long WindowTimeOnDropped() throws JFException {
		CommonHelpers.notSupported();
		return 0;
	}

	@Override
	public int WindowsTotal() {
		CommonHelpers.notSupported();
		return 0;
	}

	@Override
	public boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode) {
		CommonHelpers.notSupported();
		return false;
	}

	/**
	 * The platform shows no indicator that a strategy computes, so there is nothing to hide.
	 */
	@Override
	public void HideTestIndicators(boolean hide) {
	}
}
