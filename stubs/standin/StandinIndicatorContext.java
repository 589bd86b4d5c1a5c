// Stand-in for the trading platform's indicator context: what the platform gives an indicator it runs on a chart.
package standin;

import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IFeedDescriptor;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorsProvider;

public class StandinIndicatorContext implements IIndicatorContext {

    private final IHistory history;
    private final IConsole console;
    private final IChart chart;
    private final StandinIndicators indicators;

    public StandinIndicatorContext(IHistory history, IConsole console, IChart chart, StandinIndicators indicators) {
        this.history = history;
        this.console = console;
        this.chart = chart;
        this.indicators = indicators;
    }

    @Override
    public IIndicatorsProvider getIndicatorsProvider() {
        return indicators;
    }

    /** The feed of the chart's period. */
    @Override
    public IFeedDescriptor getFeedDescriptor() {
        return new IFeedDescriptor() {
            @Override
            public Period getPeriod() {
                return chart.getSelectedPeriod();
            }
        };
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
    public Instrument getInstrument() {
        return chart.getInstrument();
    }

    @Override
    public Period getPeriod() {
        return chart.getSelectedPeriod();
    }

    @Override
    public IChart getChart() {
        return chart;
    }
}
