// Stand-in for the trading platform's API: the order engine.
package com.dalralix.api;

import java.util.List;

public interface IEngine {

    enum Type {
        LIVE, DEMO, TEST
    }

    enum OrderCommand {
        BUY(true), SELL(false), BUYLIMIT(true), SELLLIMIT(false), BUYSTOP(true), SELLSTOP(false),
        PLACE_BID(true), PLACE_OFFER(false);

        private final boolean isLong;

        OrderCommand(boolean isLong) {
            this.isLong = isLong;
        }

        public boolean isLong() {
            return isLong;
        }
    }

    /** Times in milliseconds; goodTillTime 0 means no expiry. */
    IOrder submitOrder(String label, Instrument instrument, OrderCommand orderCommand, double amount, double price,
            double slippage, double stopLossPrice, double takeProfitPrice, long goodTillTime, String comment)
            throws JFException;

    /** The open and pending orders. */
    List<IOrder> getOrders() throws JFException;

    /** The open or pending order with that id, or null. */
    IOrder getOrderById(String orderId) throws JFException;

    IOrder mergeOrders(String label, IOrder... orders) throws JFException;

    Type getType();
}
