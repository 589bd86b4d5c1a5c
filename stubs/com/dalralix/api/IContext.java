// Stand-in for the trading platform's API: what a running strategy is given.
package com.dalralix.api;

public interface IContext {

    IHistory getHistory();

    IConsole getConsole();

    IEngine getEngine();

    IAccount getAccount();

    IIndicators getIndicators();

    IUserInterface getUserInterface();

    /** The open chart of the instrument, or null. */
    IChart getChart(Instrument instrument);

    /** Stops the strategy. */
    void stop();

    /** True once stop() was called. */
    boolean isStopped();
}
