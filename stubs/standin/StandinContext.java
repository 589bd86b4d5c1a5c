// Stand-in for the trading platform's strategy context: what the stand-in gives a running strategy.
package standin;

import com.dalralix.api.IAccount;
import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IEngine;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.IUserInterface;
import com.dalralix.api.Instrument;

public class StandinContext implements IContext {

    private final IHistory history;
    private final IConsole console;
    private final IEngine engine;
    private final IAccount account;
    private final IIndicators indicators;
    private final IChart chart;
    private final IUserInterface userInterface = new IUserInterface() {
    };
    private boolean stopped;

    public StandinContext(IHistory history, IConsole console, IEngine engine, IAccount account,
            IIndicators indicators, IChart chart) {
        this.history = history;
        this.console = console;
        this.engine = engine;
        this.account = account;
        this.indicators = indicators;
        this.chart = chart;
    }

    @Override
    public IHistory getHistory() {
        return history;
    }

    @Override
    public IConsole getConsole() {
        return console;
    }

    @Override
    public IEngine getEngine() {
        return engine;
    }

    @Override
    public IAccount getAccount() {
        return account;
    }

    @Override
    public IIndicators getIndicators() {
        return indicators;
    }

    @Override
    public IUserInterface getUserInterface() {
        return userInterface;
    }

    /** The chart of the bars file for its instrument; null for any other. */
    @Override
    public IChart getChart(Instrument instrument) {
        return instrument == chart.getInstrument() ? chart : null;
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }
}
