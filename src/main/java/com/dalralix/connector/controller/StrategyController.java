/*
 * Gives a strategy its context services (history, console, engine, account, indicators, user
 * interface and charts), plus the default instrument, period and chart it works on. It owns one
 * StrategyDataManager, created with this controller. Instrument lookups fall back to the default
 * instrument. The period comes from the default chart when that chart shows one minute or longer,
 * otherwise from the default period. It also keeps a list of closed orders and a counter that
 * addTick increments.
 */
package com.dalralix.connector.controller;

import com.dalralix.api.IAccount;
import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IEngine;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.IOrder;
import com.dalralix.api.IUserInterface;
import com.dalralix.api.Instrument;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.connector.data.StrategyDataManager;
import com.dalralix.connector.lib.helpers.IConst;

import java.util.ArrayList;
import java.util.List;

public class StrategyController extends ConnectorController implements IConst {
    /**
     * This is separate from the base class field. setContext replaces only this one, and only
     * getIndicator reads it; the other service getters go through getStrategyContext.
     */
    private IContext strategyContext;
    private Instrument defaultInstrument;
    private Period defaultPeriod;
    private IChart defaultChart;
    private List<IOrder> closedOrders = new ArrayList<IOrder>();
    /**
     * Number of addTick calls since construction. Nothing here resets it.
     */
    private int tickCounter = 0;

    private final StrategyDataManager dataManager;

    public StrategyController(IContext context) {
        super(context);
        strategyContext = context;
        // Created once per controller and given this controller.
        dataManager = new StrategyDataManager(this);
    }

    @Override
    public StrategyDataManager getDataManager() {
        return dataManager;
    }

    @Override
    public void setContext(Object context) {
        strategyContext = (IContext) context;
    }

    public void setDefaultInstrument(Instrument instrument) {
        this.defaultInstrument = instrument;
    }

    public void setDefaultPeriod(Period period) {
        this.defaultPeriod = period;
    }

    @Override
    public IHistory getHistory() {
        return getStrategyContext().getHistory();
    }

    @Override
    public IConsole getConsole() {
        return getStrategyContext().getConsole();
    }

    /**
     * Allows you to manage your orders/positions
     * Open positions based on signals or price levels
     *
     * @return engine
     */
    public IEngine getEngine() {
        return getStrategyContext().getEngine();
    }

    /**
     * @return information for active account
     */
    public IAccount getAccount() {
        return getStrategyContext().getAccount();
    }

    /**
     * @return internal access to indicators(EMA, BOLLINGER BANDS, ETC)
     */
    public IIndicators getIndicators() {
        return getStrategyContext().getIndicators();
    }

    public IUserInterface getUserInterface() {
        return getStrategyContext().getUserInterface();
    }

    public void setDefaultChart(IChart chart) {
        this.defaultChart = chart;
    }

    public IChart getDefaultChart() {
        return defaultChart;
    }

    public IChart getChart() {
        // Uses the default chart if one is set, otherwise asks the context for the chart of the
        // default instrument.
        return defaultChart == null ? getStrategyContext().getChart(getInstrument()) : defaultChart;
    }

    public IChart getChart(Instrument instrument) {
        return getStrategyContext().getChart(instrument);
    }

    /**
     * @return the current strategy context.
     */
    public IContext getContext() {
        return getStrategyContext();
    }

    public void stopStrategy() {
    }

    @Override
    public Instrument getInstrument() {
        // Null until setDefaultInstrument is called.
        return defaultInstrument;
    }

    @Override
    public Instrument getInstrument(Instrument instrument) {
        return instrument == null ? getInstrument() : instrument;
    }

    @Override
    public Instrument getInstrumentFromObject(Object instrument) {
        // A non-null value is resolved from its string form through Instrument.fromString.
        return instrument == null ? defaultInstrument : Instrument.fromString(instrument.toString());
    }

    @Override
    public Period getPeriod() {
        // A chart below one minute falls back to defaultPeriod. A chart on 10 seconds yields
        // defaultPeriod, while one on 5 minutes yields the chart's own period.
        if (getDefaultChart() != null && getDefaultChart().getSelectedPeriod().getInterval() >= Period.ONE_MIN.getInterval()) {
            return getDefaultChart().getSelectedPeriod();
        } else {
            return defaultPeriod;
        }
    }

    @Override
    public IIndicator getIndicator(String indicatorName) {
        return strategyContext.getIndicators().getIndicator(indicatorName);
    }

    public List<IOrder> getClosedOrders() {
        // Returns the list itself, so callers and setClosedOrders share the same list object.
        return closedOrders;
    }

    public void setClosedOrders(List<IOrder> closedOrders) {
        this.closedOrders = closedOrders;
    }

    public void addTick() {
        tickCounter++;
    }

    public int getTickCount() {
        return tickCounter;
    }

    @Override
    public int getBarCountOnScreen() {
        // Goes through getChart, so it counts the default chart's bars when that chart is set,
        // otherwise the default instrument's chart.
        return getChart().getBarsCount();
    }
}
