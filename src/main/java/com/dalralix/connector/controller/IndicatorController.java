/*
 * Holds the per-indicator state for a connector indicator. It wraps the indicator context for
 * history, console, period and instrument lookups, and holds the shared priceInputs arrays. On
 * each onCalculate call it either rebuilds the IndicatorDataManager or only updates or appends the
 * latest bar, and isRedrawNeeded reports which path was taken. getLastTickTime is overridden to
 * return the time of the last calculation, and notifyOptInputsSet records that time, so setting
 * opt inputs forces the next onCalculate to reload. Start and end indexes, lookback and on-screen
 * bar count are set from outside and feed getBarCountForCalculation.
 */
package com.dalralix.connector.controller;

import com.dalralix.api.IConsole;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.data.IndicatorDataManager;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.ind.ConnectorIndicatorLevel;
import com.dalralix.connector.lib.helpers.ind.OutputManager;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.util.ArrayList;

public class IndicatorController extends ConnectorController implements IConst {
    private static final Logger LOGGER = LoggerFactory.getLogger(IndicatorController.class);

    /**
     * This is separate from the base class field. setContext replaces only this one, and
     * getContext, getHistory, getConsole, getPeriod and getIndicator read it.
     */
    private IIndicatorContext indicatorContext;
    /**
     * Price arrays indexed as [input][series][bar]. onCalculate reads only input 0, series 0 to 4,
     * and takes the last bar index from the length of series 0.
     */
    private final double[][][] priceInputs;
    private int startIndex = 0;
    private int endIndex = 0;
    private int lookback = 0;
    private int barCountOnScreen;
    private final Properties properties;
    private final OutputManager outputManager;
    private IndicatorDataManager dataManager;
    /**
     * History tick time stored by the latest onCalculate, and also what getLastTickTime returns.
     * It is 0 before the first call.
     */
    long lastCalcTime = 0;

    private Instrument prevInstrument;
    private Period prevPeriod;
    /**
     * Set to lastCalcTime by notifyOptInputsSet. While it is not older than lastCalcTime,
     * onCalculate reloads all data.
     */
    private long lastOptInputChangeTime;
    private boolean isRedrawNeeded;
    private String indicatorName;
    private ArrayList<ConnectorIndicatorLevel> indicatorLevels = new ArrayList<ConnectorIndicatorLevel>();

    public IndicatorController(IIndicatorContext context, double[][][] priceInputs, MQL4ConnectorIndicator indicatorInstance, Properties properties) {
        super(context);
        indicatorContext = context;
        this.priceInputs = priceInputs;
        outputManager = new OutputManager(indicatorInstance, this);
        this.properties = properties;
    }

    @Override
    public void setContext(Object context) {
        indicatorContext = (IIndicatorContext) context;
    }

    public IIndicatorContext getContext() {
        return indicatorContext;
    }

    @Override
    public boolean isIndicatorController() {
        return true;
    }

    @Override
    public IndicatorDataManager getDataManager() {
        return dataManager;
    }

    public OutputManager getOutputManager() {
        return outputManager;
    }

    public Properties getProperties() {
        return properties;
    }

    @Override
    public IHistory getHistory() {
        return getContext().getHistory();
    }

    @Override
    public IConsole getConsole() {
        return getContext().getConsole();
    }

    @Override
    public Period getJForexPeriod(int timeframe) {
        if (timeframe == 0) {
            return getPeriod();
        } else {
            return CommonHelpers.convertPeriod(timeframe);
        }
    }

    @Override
    public Instrument getInstrument() {
        // Falls back to EURUSD when the context has no instrument. The warning also sets lastError
        // to ERR_COMMON_ERROR.
        if (getContext().getInstrument() != null) {
            return getContext().getInstrument();
        } else {
            onConnectorWarning("selected Instrument is null, take: EURUSD");
            return Instrument.EURUSD;
        }
    }

    @Override
    public Instrument getInstrument(Instrument instrument) {
        return instrument == null ? getInstrument() : instrument;
    }

    @Override
    public Instrument getInstrumentFromObject(Object instrument) {
        return instrument == null ? getInstrument() : Instrument.fromString(instrument.toString());
    }

    @Override
    public Period getPeriod() {
        // The tick period is reported as one second, so callers never get Period.TICK from here.
        Period period = indicatorContext.getPeriod();
        return period == Period.TICK ? Period.ONE_SEC : period;
    }

    @Override
    public IIndicator getIndicator(String indicatorName) {
        return indicatorContext.getIndicatorsProvider().getIndicator(indicatorName);
    }

    public int getStartIndex() {
        // Start and end indexes are read and written under this controller's monitor.
        synchronized (this) {
            return startIndex;
        }
    }

    public void setStartIndex(int startIndex) {
        synchronized (this) {
            this.startIndex = startIndex;
        }
    }

    public int getEndIndex() {
        synchronized (this) {
            return endIndex;
        }
    }

    public void setEndIndex(int endIndex) {
        synchronized (this) {
            this.endIndex = endIndex;
        }
    }

    public void setLookBack(int lookback) {
        this.lookback = lookback;
    }

    public void setBarCountOnScreen(int barCount) {
        this.barCountOnScreen = barCount;
    }

    /**
     * Example: startIndex 10, endIndex 110 and lookback 20 give 121 bars, while startIndex 0 and
     * endIndex 4000 give 4001 bars.
     */
    public int getBarCountForCalculation() {
        // For more than 3000 bars the lookback is not added.
        if ((endIndex - startIndex) > 3000) {
            return (endIndex - startIndex) + 1;
        } else {
            return (endIndex - startIndex) + lookback + 1;
        }
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public ArrayList<ConnectorIndicatorLevel> getLevels() {
        return indicatorLevels;
    }

    @Override
    public int getBarCountOnScreen() {
        // A count of zero, which holds before setBarCountOnScreen is called, is reported as 100.
        return barCountOnScreen == 0 ? 100 : barCountOnScreen;
    }

    @Override
    public long getLastTickTime() {
        return lastCalcTime;
    }

    public void onCalculate(int fromIndex, int toIndex, boolean isRecalculateAll) {
        // A full reload is needed when the instrument or period changed since the previous call,
        // when opt inputs were set at or after the last calculation, or when more than 3000 bars
        // are asked for without a full recalculation. On the first call the previous instrument is
        // unset and both times are 0, so it reloads.
        isRedrawNeeded = (prevInstrument != getInstrument()) || (prevPeriod != getPeriod())
                || (getLastOptInputSetTime() >= getLastTickTime())
                || ((toIndex - fromIndex > 3000) && !isRecalculateAll);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("redraw needed =" + isRedrawNeeded + " getLastOptInputSetTime=" + CommonHelpers.sdf.format(getLastOptInputSetTime()) + " getLastTickTime=" + CommonHelpers.sdf.format(getLastTickTime()));
        }

        // Remembers the current instrument and period so the next call can detect a switch.
        prevInstrument = getInstrument();
        prevPeriod = getPeriod();

        if (!isRedrawNeeded && dataManager != null) {
            long interval = getPeriod() == Period.TICK ? 1000 : getPeriod().getInterval();
            int lastIndex = priceInputs[0][0].length - 1;
            // Checks whether the new tick falls in the same bar. With a one-minute interval and
            // lastCalcTime 120500, a tick at 179999 also gives 2, so the last bar is updated. A
            // tick at 180000 gives 3, so a new bar is appended.
            if (lastCalcTime / interval == super.getLastTickTime() / interval) {
                dataManager.updateLatestInput(priceInputs[0][0][lastIndex], priceInputs[0][1][lastIndex], priceInputs[0][2][lastIndex],
                        priceInputs[0][3][lastIndex], priceInputs[0][4][lastIndex]);
            } else {
                dataManager.addInput(priceInputs[0][0][lastIndex], priceInputs[0][1][lastIndex], priceInputs[0][2][lastIndex],
                        priceInputs[0][3][lastIndex], priceInputs[0][4][lastIndex]);
                // The logged close price is series 1 at the last bar.
                LOGGER.debug("addInput close price: " + priceInputs[0][1][lastIndex]);
            }
            // Stored so the next call compares against this tick's bar.
            lastCalcTime = super.getLastTickTime();
            return;
        }

        // Reload path: a new data manager is built from the whole priceInputs arrays and replaces
        // the previous one.
        dataManager = new IndicatorDataManager(priceInputs, this);
        lastCalcTime = super.getLastTickTime();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("reset price Inputs: " + CommonHelpers.arrayToString(priceInputs[0], 10));
        }
    }

    public void notifyOptInputsSet() {
        // Stores the current lastCalcTime. The next onCalculate sees this value equal to
        // lastCalcTime before updating it, so that call reloads.
        lastOptInputChangeTime = getLastTickTime();
    }

    private long getLastOptInputSetTime() {
        return lastOptInputChangeTime;
    }

    public boolean isRedrawNeeded() {
        // Result of the latest onCalculate, false before the first call.
        return isRedrawNeeded;
    }
}
