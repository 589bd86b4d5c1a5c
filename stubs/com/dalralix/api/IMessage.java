// Stand-in for the trading platform's API: a message about an order or the platform.
package com.dalralix.api;

public interface IMessage {

    enum Type {
        ORDER_SUBMIT_OK, ORDER_FILL_OK, ORDER_CLOSE_OK, ORDER_CHANGED_OK, ORDERS_MERGE_OK, ORDER_SUBMIT_REJECTED, NOTIFICATION
    }

    /** The order the message is about, or null. */
    IOrder getOrder();

    Type getType();
}
