// Stand-in for the trading platform's API: a strategy as the platform drives it.
package com.dalralix.api;

public interface IStrategy {

    void onStart(IContext context) throws JFException;

    void onTick(Instrument instrument, ITick tick) throws JFException;

    void onBar(Instrument instrument, Period period, IBar askBar, IBar bidBar) throws JFException;

    void onMessage(IMessage message) throws JFException;

    void onAccount(IAccount account) throws JFException;

    void onStop() throws JFException;
}
