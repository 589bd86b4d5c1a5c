// Stand-in for the trading platform's API: the trading account.
package com.dalralix.api;

import java.util.Currency;

public interface IAccount {

    /** The account number, as text. */
    String getAccountId();

    String getUserName();

    String getCompany();

    String getServer();

    Currency getCurrency();

    double getBalance();

    /** Balance plus the open positions' profit and loss. */
    double getEquity();

    double getUsedMargin();

    double getLeverage();

    double getCreditLine();

    /** Margin level in percent at which the platform closes all positions. */
    int getStopOutLevel();
}
