package com.dalralix.connector.controller;

import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.data.AbstractDataManager;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.JFToolBox;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

/**
 * Common base for strategy and indicator controllers. Which constructor runs decides which context
 * is set; the other stays null, and isIndicator records the choice.
 */
public abstract class ConnectorController implements IConst {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectorController.class);
    private JFToolBox toolbox;
    private IContext strategyContext;
    private IIndicatorContext indicatorContext;
    /**
     * Both onConnectorError and onConnectorWarning set this to 2; callers can reset it through
     * setLastError.
     */
    public int lastError;
    private boolean _isDebug;
    protected boolean isIndicator = false;

    public ConnectorController(IContext context) {
        strategyContext = context;
        toolbox = new JFToolBox(this);
    }

    public ConnectorController(IIndicatorContext context) {
        isIndicator = true;
        indicatorContext = context;
        toolbox = new JFToolBox(this);
    }

    /**
     * @return current strategy context
     */
    public IContext getStrategyContext() {
        return strategyContext;
    }

    /**
     * @return current indicator context
     */
    public IIndicatorContext getIndicatorContext() {
        return indicatorContext;
    }

    public boolean isIndicatorController() {
        return isIndicator;
    }

    /**
     * Update current strategy or indicator context
     */
    public abstract void setContext(Object context);

    /**
     * @return Data Manager of corresponding Strategy or Indicator
     */
    public abstract AbstractDataManager getDataManager();

    /**
     * Implementation of history object that provides various data base
     * actions e.g. history requests
     */
    public abstract IHistory getHistory();

    /**
     * @return console
     */
    public abstract IConsole getConsole();

    /**
     * @return current OfferSide (BID default)
     */
    public OfferSide getOfferSide() {
        return OfferSide.BID;
    }

    /**
     * @return Instrument which is being processed
     */
    public abstract Instrument getInstrument();

    /**
     * @return Instrument which is being processed if given instrument is null
     * or given instrument if it's not null
     */
    public abstract Instrument getInstrument(Instrument instrument);

    /**
     * @return instrument from given object
     */
    public abstract Instrument getInstrumentFromObject(Object instrument);

    /**
     * @return selected timeframe
     */
    public abstract Period getPeriod();

    public abstract IIndicator getIndicator(String indicatorName);

    /**
     * @return count of the bars on the screen
     */
    public abstract int getBarCountOnScreen();

    /**
     * @return last tick time
     */
    public long getLastTickTime() {
        // Stays 0 if the history request fails, after the error has been reported (which also
        // stops a strategy).
        long time = 0;
        try {
            time = getHistory().getLastTick(getInstrument()).getTime();
        } catch (JFException e) {
            onConnectorError(e);
        }
        return time;
    }

    /**
     * @return JForex period: in case you give 0 it will give current period otherwise the converted timeframe
     */
    public Period getJForexPeriod(int timeframe) {
        // Timeframe 0 selects the current period; any other value goes through
        // CommonHelpers.convertPeriod.
        if (timeframe == 0) {
            return getPeriod();
        } else {
            return CommonHelpers.convertPeriod(timeframe);
        }
    }

    /**
     * Print error message
     */
    public void onConnectorError(Object message) {
        onConnectorError(null, message);
    }

    /**
     * Prints to the console error stream, sets lastError to 2 and logs. For a strategy it then
     * stops the strategy through the context given to the constructor; indicators keep running.
     * message must not be null when e is given, since toString is called on it.
     */
    public void onConnectorError(Exception e, Object message) {
        this.getConsole().getErr().println(message);
        lastError = ERR_COMMON_ERROR;
        if (e != null) {
            LOGGER.error(e, message.toString());
        } else {
            LOGGER.error(message);
        }

        if (!isIndicator) {
            strategyContext.stop();
        }
    }

    /**
     * Print warning message
     */
    public void onConnectorWarning(Object message) {
        // Sets the same code 2 as an error, but never stops the strategy. message must not be
        // null, since toString is called on it.
        this.getConsole().getOut().println("<html><font bgcolor=\"yellow\"><b>WARNING: " + message + "</b></font>");
        lastError = ERR_COMMON_ERROR;
        LOGGER.warn(message.toString());
    }

    /**
     * @return the last error code
     */
    public int getLastError() {
        return lastError;
    }

    public void setLastError(int lastError) {
        this.lastError = lastError;
    }

    public void setIsDebug(boolean value) {
        _isDebug = value;
    }

    public boolean isDebug() {
        return _isDebug;
    }

    /**
     * @return JFToolBox object
     */
    public JFToolBox getUtils() {
        if (toolbox == null)
            toolbox = new JFToolBox(this);
        return toolbox;
    }

    public void print(Object o) {
        getConsole().getOut().println(o);
    }
}
