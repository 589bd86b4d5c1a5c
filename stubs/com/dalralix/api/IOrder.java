// Stand-in for the trading platform's API: one order or position.
package com.dalralix.api;

public interface IOrder {

    enum State {
        CREATED, OPENED, FILLED, CLOSED, CANCELED
    }

    String getId();

    /** The label given at submit. */
    String getLabel();

    State getState();

    Instrument getInstrument();

    IEngine.OrderCommand getOrderCommand();

    boolean isLong();

    String getComment();

    double getRequestedAmount();

    double getAmount();

    double getOpenPrice();

    void setOpenPrice(double price) throws JFException;

    double getClosePrice();

    double getStopLossPrice();

    void setStopLossPrice(double price) throws JFException;

    double getTakeProfitPrice();

    void setTakeProfitPrice(double price) throws JFException;

    /** Times in milliseconds. */
    long getCreationTime();

    long getCloseTime();

    long getGoodTillTime();

    void setGoodTillTime(long goodTillTime) throws JFException;

    double getProfitLossInAccountCurrency();

    /** Closes the whole order (or cancels a pending one). */
    void close() throws JFException;

    void close(double amount, double price, double slippage) throws JFException;

    /** Waits up to timeout milliseconds for the next change of the order. */
    void waitForUpdate(long timeout) throws JFException;
}
