package com.dalralix.connector.lib;

import com.dalralix.api.IContext;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.controller.IndicatorController;
import com.dalralix.connector.controller.StrategyController;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;
import com.dalralix.connector.lib.impl.TechnicalIndicators;
import com.dalralix.connector.lib.impl.TechnicalIndicatorsInd;
import com.dalralix.connector.lib.impl.TechnicalIndicatorsStrat;
import com.dalralix.connector.lib.impl.Timeseries;
import com.dalralix.connector.lib.impl.TradingFunctions;
import com.dalralix.connector.lib.impl.WinUser32;

import org.apache.commons.lang3.StringUtils;

/**
 * The MQL4 functions of an indicator or a strategy: the controller of the run and the modules that
 * implement the function groups, created by initIndicatorModules or initStrategyModules.
 */
public abstract class MQL4FunctionsForMT {

	/**
	 * The indicator's #property values (indicator_buffers, indicator_colorN, connector_* ...).
	 */
	protected Properties properties = new Properties();

	private ConnectorController controller;
	private Timeseries timeseries;
	private TradingFunctions tradingFunctions;
	private TechnicalIndicators technicalIndicators;
	private WinUser32 winUser32;

	/**
	 * priceInputs is the indicator's own array, shared so the controller sees the inputs the
	 * platform sets.
	 */
	protected void initIndicatorModules(IIndicatorContext context, double[][][] priceInputs,
			MQL4ConnectorIndicator indicator) {
		controller = new IndicatorController(context, priceInputs, indicator, properties);
		technicalIndicators = new TechnicalIndicatorsInd(controller);
		initModules();
	}

	protected void initStrategyModules(IContext context) {
		controller = new StrategyController(context);
		technicalIndicators = new TechnicalIndicatorsStrat(controller);
		initModules();
	}

	private void initModules() {
		timeseries = new Timeseries(controller);
		tradingFunctions = new TradingFunctions(controller);
		winUser32 = new WinUser32();
	}

	public ConnectorController getController() {
		return controller;
	}

	public IndicatorController getIndicatorController() {
		return (IndicatorController) controller;
	}

	public StrategyController getStrategyController() {
		return (StrategyController) controller;
	}

	/**
	 * Prints the values joined without separator, as MQL4 does, to the console.
	 */
	public void Print(Object... msg) {
		controller.getConsole().getOut().println(StringUtils.join(msg));
	}
}
