// Stand-in for the trading platform's API: a chart window.
package com.dalralix.api;

import java.util.List;

public interface IChart {

    Instrument getInstrument();

    Period getSelectedPeriod();

    int getBarsCount();

    /** Creates an object of that chart-object interface under the key and puts it on the chart; null if the key is taken. */
    <T extends IChartObject> T draw(String key, Class<T> type);

    IChartObject get(String key);

    /** The objects on the chart, in creation order. */
    List<IChartObject> getAll();

    IChartObject remove(String key);

    void comment(String text);

    void repaint();
}
