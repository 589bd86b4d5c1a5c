/*
 * Runs MQL4-style strategy code as a platform strategy. onStart takes instrument and period from
 * the configured chart when it has both, otherwise from the defaults. It rejects periods the
 * helper disallows, seeds Point, Digits, Ask and Bid, then runs init and OnInit. Each tick for the
 * default instrument refreshes the MQL variables under the object lock, and when the account's
 * credit line is nonzero it sets Bars and runs start then OnStart. Order-close messages add to
 * closedOrders, and onStop runs deinit then OnDeinit.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.Configurable;
import com.dalralix.api.IAccount;
import com.dalralix.api.IBar;
import com.dalralix.api.IChart;
import com.dalralix.api.IContext;
import com.dalralix.api.IMessage;
import com.dalralix.api.IOrder;
import com.dalralix.api.IStrategy;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.log.LoggingConfigurerFromFile;

import java.util.ArrayList;
import java.util.List;

public abstract class MQL4ConnectorStrategy extends MQL4Connector implements IStrategy {
	//Settings
	@Configurable("Chart")
	public IChart currentChart = null;
	@Configurable("Instrument (used if chart is null)")
	public Instrument defaultInstrument = Instrument.EURUSD;
	@Configurable("Period (used if chart is null)")
	public Period defaultPeriod = Period.ONE_MIN;
	@Configurable("Is debug")
	public boolean isDebug = false;
	
	//===========================
	//Connector internal properties section
	//===========================
	public boolean mqldbg = false;
	/**
	 * Last tick time in seconds, i.e. lastTickTime / 1000.
	 */
	protected long LastTickTimeMQLFormat = 0;

	//===========================
	//Connector private properties section
	//===========================
	private volatile int ticks = 0;
	private boolean prevIsDebug;

	protected IContext context = null;
	
	@Override
	public void onStart(IContext context) throws JFException {
		if (currentChart != null && currentChart.getInstrument() != null && currentChart.getSelectedPeriod() != null) {
			defaultInstrument = currentChart.getInstrument();
			defaultPeriod = currentChart.getSelectedPeriod();
		}
		this.context = context;
		
		initStrategyModules(context);
		getStrategyController().setDefaultInstrument(defaultInstrument);
		getStrategyController().setDefaultPeriod(defaultPeriod);
		
		// Period in whole minutes. For example, ONE_MIN (60000 ms) gives 1, and anything under a
		// minute gives 0 before the allowed-period check.
		int currentPeriodMQL = (int)(defaultPeriod.getInterval() / 60000);
		if (! CommonHelpers.isPeriodAllowed(currentPeriodMQL)) {
			throw new JFException("Period [" + currentPeriodMQL + "] is not allowed.");
		}

		Point = defaultInstrument.getPipValue();
		// A pip value of 0.01 gives 3 digits and any other gives 5. For example, 0.0001 gives 5.
		Digits = Point == 0.01 ? 3 : 5;
		LastTickTimeMQLFormat = lastTickTime / 1000;
		Ask = context.getHistory().getLastTick(defaultInstrument).getAsk();
		Bid = context.getHistory().getLastTick(defaultInstrument).getBid();
		
		
		// Cleared so a restarted run does not carry over closes from an earlier run.
		closedOrders.clear();
		
		prevIsDebug = isDebug;
		LoggingConfigurerFromFile.setupLogging(isDebug);

		// init
		init();

		// OnInit
		OnInit();
	}
	
	protected List<IOrder> closedOrders = new ArrayList<IOrder>();
	
	@Override
	public synchronized void  onAccount(IAccount account) throws JFException {
	}
	
	@Override
	public void onMessage(IMessage message) throws JFException {
		// Messages without an order are ignored. All others are printed.
		if (message.getOrder() == null) {
			return;
		}
		Print(message);
		if (message.getType() == IMessage.Type.ORDER_CLOSE_OK) {
			IOrder order = message.getOrder();
			// The contains check keeps a repeated close message for the same order from adding it
			// twice.
			if (! closedOrders.contains(order)) {
				closedOrders.add(order);
				getStrategyController().setClosedOrders(closedOrders);
			}
		}
	}

	@Override
	public void onStop() throws JFException {
		// De-initialized
		deinit();

		// OnDeInit
		OnDeinit();
	}
	
	@Override
	public void onTick(final Instrument instrument, final ITick tick)
			throws JFException {
		// A reference comparison, so ticks for every other instrument are dropped before any state
		// changes.
		if (defaultInstrument != instrument) {
			return;
		}
		// isDebug is configurable and may change while running. Logging and the controller's flag
		// follow it on the next tick.
		if (prevIsDebug != isDebug) {
			LoggingConfigurerFromFile.setupLogging(isDebug);
			getController().setIsDebug(isDebug);
			prevIsDebug = isDebug;
		}
		// Groups the variable updates under the object lock with the tick counters, so they change
		// together.
		synchronized (this) {
			getStrategyController().addTick();
			ticks++;

			Ask = tick.getAsk();
			Bid = tick.getBid();
			lastTickTime = tick.getTime();

			Point = getController().getInstrument().getPipValue();
			Digits = Point == 0.01 ? 3 : 5;
			LastTickTimeMQLFormat = lastTickTime / 1000;
		}
		// User code runs only when the account's credit line is nonzero. Bars comes from the
		// chart's bar count, or is 2000 without a chart.
		if (context.getAccount() != null && context.getAccount().getCreditLine() != 0) {
			if (getStrategyController().getChart() != null) {
				Bars = getStrategyController().getChart().getBarsCount();
			} else {
				Bars = 2000;
			}
			// start
			start();	

			// OnStart
			OnStart();
		}
	}

	@Override
	public void onBar(Instrument instrument, Period period, IBar askBar,
			IBar bidBar) throws JFException {
	}
	
	//===========================
	//Standard library section
	//===========================
	protected int init() throws JFException {
		return 0;
	}
	
	protected int deinit() throws JFException {
		return 0;
	}
	
	protected abstract int start() throws JFException;
	
	//=======================================================================
	//			Helper section
	//=======================================================================
	
	protected int OnInit() {
		return 0;
	}
	
	protected int OnDeinit() {
		return 0;
	}
	
	protected int OnStart() {
		return 0;
	}
}
