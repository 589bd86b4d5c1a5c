package com.dalralix.connector.lib.impl;

import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.interfaces.ITradingFunctions;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.List;

/**
 * An implementation of the MQL trading functions.
 */
public class TradingFunctions extends MQLModule implements ITradingFunctions {

    private static final Logger LOGGER = LoggerFactory.getLogger(TradingFunctions.class);

    /**
     * This is the order every Order* accessor reads. OrderSelect sets it, and OrderClose sets it
     * when it is still empty. Accessors never reselect, so they keep reading this same order until
     * the next selection.
     */
    private IOrder selectedOrder = null;

    /**
     * This gates debug logging in the frequently called accessors.
     */
    private boolean logMinor = true;

    /**
     * Creates new instance of the object.
     * 
     * @param controller
     *            The connector controller to adopt.
     */
    public TradingFunctions(ConnectorController controller) {
        super(controller);
    }

    /**
     * @return a selected order.
     */
    private IOrder getSelectedOrder() throws JFException {
        // Callers use this form only after a checked call has returned non-null, so its warning
        // branch is not reached from them.
        return getSelectedOrder("");
    }

    /**
     * Returns a selected order, if it is not selected a warning will be reported.
     * 
     * @param caller
     *            caller name (used to prefix warning message).
     */
    private IOrder getSelectedOrder(String caller) throws JFException {
        // A missing selection still returns null, after setting error 2 and warning the
        // controller. Every caller must check for null and supply its own default.
        if (selectedOrder == null) {
            setLastError(ERR_COMMON_ERROR);
            getController().onConnectorWarning(
                    (caller.equals("") ? "" : caller + ": ")
                            + "order not selected (if this is not expected by strategy logic then it may lead to wrong calculations).");
        }
        return selectedOrder;
    }

    /**
     * Closes opened order.
     * 
     * @param ticket
     *            Selects a ticket of close orders.
     * @param lots
     *            Specifies volume of close orders.
     * @param price
     *            Identifies closing price.
     * @param slippage
     *            Maximal value of closing price slippage.
     * @param arrow_color
     *            Specifies a color of arrow on screen.
     * 
     * @return true if the order was found and closed, false otherwise.
     */
    @Override
    public boolean OrderClose(int ticket, double lots, double price, int slippage, Color arrow_color)
            throws JFException {
        boolean result = false;
        // Engine order ids are strings, so the int ticket is converted, e.g. 123 becomes "123".
        IOrder order = getEngine().getOrderById(ticket + "");
        if (order != null) {

            if (selectedOrder == null) {
                selectedOrder = order;
            }

            // A full-amount close of an OPENED order resets lots to 0. OPENED orders are closed by
            // the no-argument close below, so lots, price and slippage reach the engine only for
            // orders in other states.
            if (order.getState() == IOrder.State.OPENED && lots == order.getRequestedAmount()) {
                lots = 0;
            }

            try {
                if (order.getState() == IOrder.State.OPENED) {
                    order.close();
                } else {
                    order.close(lots, price, slippage);
                }
                // This waits up to 2 s for an engine update. Success means no exception was
                // thrown, not that a closed state was observed.
                order.waitForUpdate(2000L);
                result = true;
            } catch (JFException e) {
                // The error code is set before rethrowing, so GetLastError reflects the failure
                // even though the exception propagates.
                setLastError(ERR_INVALID_TRADE_PARAMETERS);
                throw e;
            }

        }
        LOGGER.debug(String.format("OrderClose result=%s, ticket=%s, lots=%s, price=%s, slippage=%s, color=%s", result,
                ticket, lots, price, slippage, arrow_color));
        return result;
    }

    /**
     * Closes an opened order by another opposite order.
     * 
     * @param ticket
     *            Selects a ticket of close orders.
     * @param opposite
     *            Indicates a ticket index of an opposite order.
     * @param arrow_color
     *            Specifies a color of arrow on screen.
     * 
     * @return if function is successful, return true. Otherwise, it returns FALSE.
     */
    @Override
    public boolean OrderCloseBy(int ticket, int opposite, Color arrow_color) throws JFException {
        String ticketStr = String.valueOf(ticket);
        String oppTicketStr = String.valueOf(opposite);

        IOrder order = null, oppOrder = null;
        // One pass over the engine's orders finds both tickets. If either is absent, nothing is
        // merged, error 3 is set and false is returned.
        for (IOrder o : getEngine().getOrders()) {
            if (o.getId().equals(ticketStr)) {
                order = o;
            } else if (o.getId().equals(oppTicketStr)) {
                oppOrder = o;
            }
        }

        if (order != null && oppOrder != null) {
            // The ticket string becomes the label passed for the merged order.
            getEngine().mergeOrders(ticketStr, order, oppOrder);
            LOGGER.debug(String.format("OrderCloseBy: ticket=%s, opposite=%s, color=%s", ticket, opposite, arrow_color));
            return true;
        }

        setLastError(ERR_INVALID_TRADE_PARAMETERS);
        return false;
    }

    /**
     * Returns close price for the currently selected order.
     * 
     * @return close price for the selected order.
     */
    @Override
    public double OrderClosePrice() throws JFException {
        double rc = 0d;

        if (getSelectedOrder("OrderClosePrice") == null) {
            return 0d;
        }

        rc = getSelectedOrder().getClosePrice();

        // A close price of 0 is treated as not closed, and the current exit price from the last
        // tick is returned instead. A long exits at the bid and a short at the ask. For example,
        // with bid 1.1000 and ask 1.1002, a long returns 1.1000.
        if (rc == 0d) {
            try {
                ITick iTick = getHistory().getLastTick(getSelectedOrder().getInstrument());
                if (getSelectedOrder().isLong()) {
                    rc = iTick.getBid();
                } else {
                    rc = iTick.getAsk();
                }
            } catch (JFException e) {
                setLastError(ERR_INVALID_PRICE);
                throw e;
            }
        }

        if (logMinor) {
            LOGGER.debug(String.format("OrderClosePrice: result=%s", rc));
        }

        return rc;
    }

    /**
     * Returns close time for the currently selected order.
     * 
     * @return close time for the selected order.
     */
    @Override
    public long OrderCloseTime() throws JFException {
        // Engine times are milliseconds and MQL times are seconds, so the value is divided and
        // truncated, e.g. 5123 ms becomes 5. The debug line multiplies back, so it shows the time
        // without its sub-second part.
        long result = getSelectedOrder("OrderCloseTime") == null ? 0l : getSelectedOrder().getCloseTime() / 1000;
        if (logMinor) {
            LOGGER.debug(String.format("OrderCloseTime: result=%s", CommonHelpers.sdf.format(result * 1000)));
        }
        return result;
    }

    /**
     * Returns comment for the selected order.
     * 
     * @return comment for the selected order.
     */
    @Override
    public String OrderComment() throws JFException {
        return getSelectedOrder("OrderComment") == null ? "" : getSelectedOrder().getComment();
    }

    /**
     * Returns commission for the selected order. Not calculated, always zero.
     * 
     * @return zero.
     */
    @Override
    public double OrderCommission() throws JFException {
        // Commission is not tracked, so this is always 0.
        return 0d;
    }

    /**
     * Deletes selected pending order.
     * 
     * @param ticket
     *            Identifies a pending order to be deleted.
     * 
     * @param arrow_color
     *            Specifies a color of arrow on screen.
     * 
     * @return if function is successful, it returns TRUE. Otherwise, it returns FALSE. To get detailed error information, call GetLastError() function.
     */
    @Override
    public boolean OrderDelete(int ticket, Color arrow_color) throws JFException {
        boolean rc = false;

        IOrder order = getEngine().getOrderById(ticket + "");
        if (order != null) {
            try {
                // The order is closed whatever its state, and unlike OrderClose there is no wait
                // for an engine update.
                order.close();
                rc = true;
            } catch (JFException e) {
                setLastError(ERR_INVALID_TRADE_PARAMETERS);
                throw e;
            }
        }

        LOGGER.debug(String.format("OrderDelete result=%s, ticket=%s, color=%s", rc, ticket, arrow_color));
        return rc;
    }

    /**
     * Returns expiration date for the selected pending order.
     * 
     * @return expiration date for the selected order.
     */
    @Override
    public long OrderExpiration() throws JFException {
        long result = getSelectedOrder("OrderExpiration") == null ? 0l : getSelectedOrder().getGoodTillTime() / 1000;
        if (logMinor) {
            LOGGER.debug(String.format("OrderExpiration: result=%s", CommonHelpers.sdf.format(result * 1000)));
        }
        return result;
    }

    /**
     * Returns amount of lots for the selected order.
     * 
     * @return amount of lots for the selected order.
     */
    @Override
    public double OrderLots() throws JFException {
        return getSelectedOrder("OrderLots") == null ? 0d : getSelectedOrder().getAmount();
    }

    /**
     * Returns a magic number of selected order.
     * 
     * @return a magic number of selected order.
     */
    @Override
    public int OrderMagicNumber() throws JFException {
        // This reads the field directly instead of through getSelectedOrder, so an empty selection
        // produces neither a warning nor an error code here.
        return getUtils().getMagicNumber(selectedOrder);
    }

    /**
     * Function modifies parameters of previously opened positions or pending orders.<br>
     * To get detailed error information, call GetLastError() function.<br>
     * 
     * @param ticket
     *            Ticket of selected order. Has to correspond to ticket of previously opened order.
     * @param price
     *            New open price of pending order. Used only for modification of pending order's parameters.
     * @param stoploss
     *            New Stop Loss level.
     * @param takeprofit
     *            New Take Profit level.
     * @param expiration
     *            New expiration time of pending order. Used only for BID and OFFER orders.
     * @param arrow_color
     *            Specifies a color of arrow on screen.
     * 
     * @return true if the order was found and nothing failed, false if the order was not found or nothing was to be changed.
     */
    @Override
    public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, long expiration,
            Color arrow_color) throws JFException {
        // Prices are rounded to half a pip before they are compared with the order's current
        // values. A requested change smaller than that rounding therefore counts as no change.
        // Expiration converts from seconds to milliseconds.
        price = getUtils().roundHalfPip(price);
        stoploss = getUtils().roundHalfPip(stoploss);
        takeprofit = getUtils().roundHalfPip(takeprofit);
        expiration *= 1000;

        boolean rc = false;

        LOGGER.debug(String.format("OrderModify result=%s, ticket=%s, color=%s", rc, price, stoploss, takeprofit,
                expiration, arrow_color));

        IOrder toModify = getEngine().getOrderById(ticket + "");

        if (toModify != null) {
            double oldPrice = toModify.getOpenPrice();
            double oldStopLoss = toModify.getStopLossPrice();
            double oldTakeProfit = toModify.getTakeProfitPrice();
            double oldExpiration = toModify.getGoodTillTime();

            if (oldPrice == price && oldStopLoss == stoploss && oldTakeProfit == takeprofit && expiration == oldExpiration) {
                // nothing to change
                setLastError(ERR_NO_RESULT);
                return rc;
            }

            // Change price
            if (toModify.getState() != IOrder.State.FILLED && oldPrice != price) {
                LOGGER.debug("OrderModify - price change to " + price);
                try {
                    toModify.setOpenPrice(price);
                    toModify.waitForUpdate(5000L);
                    rc = true;
                } catch (JFException e) {
                    setLastError(ERR_NO_RESULT);
                    throw e;
                }
            }

            // Change stop loss
            if (oldStopLoss != stoploss) {
                LOGGER.debug("OrderModify - stoploss change to " + stoploss);
                try {
                    toModify.setStopLossPrice(stoploss);
                    toModify.waitForUpdate(5000L);
                    rc = true;
                } catch (JFException e) {
                    setLastError(ERR_NO_RESULT);
                    throw e;
                }
            }

            // Change take profit
            if (oldTakeProfit != takeprofit) {
                LOGGER.debug("OrderModify - takeprofit change to " + takeprofit);
                try {
                    toModify.setTakeProfitPrice(takeprofit);
                    toModify.waitForUpdate(5000L);
                    rc = true;
                } catch (JFException e) {
                    throw e;
                }
            }

            if (expiration != oldExpiration) {
                // Expiration is applied only to PLACE_BID and PLACE_OFFER orders. For any other
                // order type a differing expiration is left unchanged without an error.
                if (toModify.getOrderCommand() == IEngine.OrderCommand.PLACE_BID
                        || toModify.getOrderCommand() == IEngine.OrderCommand.PLACE_OFFER) {
                    LOGGER.debug("OrderModify - expiration change to " + expiration);
                    try {
                        toModify.setGoodTillTime(expiration);
                        toModify.waitForUpdate(5000L);
                        rc = true;
                    } catch (JFException e) {
                        setLastError(ERR_NO_RESULT);
                        throw e;
                    }
                }
            }
            rc = true;
        }

        setLastError(ERR_NO_ERROR);
        return rc;
    }

    /**
     * Returns open price for the currently selected order.
     * 
     * @return open price for the selected order.
     */
    @Override
    public double OrderOpenPrice() throws JFException {
        return getSelectedOrder("OrderOpenPrice") == null ? 0d : getSelectedOrder().getOpenPrice();
    }

    /**
     * Returns open time for the currently selected order.
     * 
     * @return open time for the selected order.
     */
    @Override
    public long OrderOpenTime() throws JFException {
        long result = getSelectedOrder("OrderOpenTime") == null ? 0l : getSelectedOrder().getCreationTime() / 1000;
        if (logMinor) {
            LOGGER.debug(String.format("OrderOpenTime: result=%s", CommonHelpers.sdf.format(result * 1000)));
        }
        return result;
    }

    /**
     * Prints information about the selected order in the log.
     */
    @Override
    public void OrderPrint() throws JFException {
        IOrder o = getSelectedOrder("OrderPrint");
        if (o == null) {
            return;
        }

        String ticketNumber = o.getId();
        // Here the times stay in milliseconds for formatting, unlike the second-based accessors. A
        // zero time prints as "-".
        String openTime = o.getCreationTime() > 0 ? CommonHelpers.sdf.format(o.getCreationTime()) : "-";
        String tradeOperation = "OP_" + o.getOrderCommand().name();
        // Lots are printed with up to four decimals and no trailing zeros, e.g. 1.5 prints "1.5"
        // and 2.0 prints "2".
        String amountOfLots = new DecimalFormat("#.####").format(o.getAmount());
        String openPrice = CommonHelpers.df.format(o.getOpenPrice());
        String stopLoss = CommonHelpers.df.format(o.getStopLossPrice());
        String takeProfit = CommonHelpers.df.format(o.getTakeProfitPrice());
        String closeTime = o.getCloseTime() > 0 ? CommonHelpers.sdf.format(o.getCloseTime()) : "-";
        // Commission and swap print as "0", matching OrderCommission and OrderSwap.
        String commission = "0";
        String swap = "0";
        String profit = CommonHelpers.df.format(o.getProfitLossInAccountCurrency());
        String comment = o.getComment();
        String magicNumber = String.valueOf(OrderMagicNumber());
        String expiryDate = o.getGoodTillTime() > 0 ? CommonHelpers.sdf.format(o.getGoodTillTime()) : "-";

        Formatter f = new Formatter();
        String infoString = f.format("#%s %s %s %s %s %s %s %s %s %s %s %s %s %s", ticketNumber, openTime,
                tradeOperation, amountOfLots, openPrice, stopLoss, takeProfit, closeTime, commission, swap, profit,
                comment, magicNumber, expiryDate).toString();

        print(infoString);
    }

    /**
     * Returns profit or it can be said that it returns floating Profit/Loss for the opened order.
     * 
     * @return profit of the selected order converted to the account currency.
     */
    @Override
    public synchronized double OrderProfit() throws JFException {
        // Profit is computed in the instrument's secondary currency and then converted to the
        // account currency. Without an account, 0 is returned.
        if (getSelectedOrder("OrderProfit") == null) {
            return 0d;
        }

        double rc = 0d;

        if (getAccount() != null) {
            try {
                rc = getUtils().calculateProfitMoney(getSelectedOrder());
                rc = getUtils().convertMoney(rc, getSelectedOrder().getInstrument().getSecondaryCurrency(),
                        getAccount().getCurrency());
            } catch (JFException e) {
                setLastError(ERR_NO_RESULT);
                throw e;
            }
        }
        return rc;
    }

    /**
     * Selects an order to further processing.
     * 
     * @param index
     *            Serves to search the required order. The meaning of this parameter depends on the second parameter of the <u>select</u> function.
     * @param select
     * <div class="table">
     * 		<table border="1" class="innerTable">
     * 			<tbody>
     * 				<tr>
     * 					<td align="left">Selecting mode</td>
     * 					<td align="left">value</td>
     * 					<td align="left">description</td>
     * 				</tr>
     * 				<tr>
     * 					<td align="left">SELECT_BY_POS</td>
     * 					<td align="left">0</td>
     * 					<td align="left">The <u>index</u> parameter means an order index in the order pool.</td>
     * 				</tr>
     * 				<tr>
     * 					<td align="left">SELECT_BY_TICKET</td>
     * 					<td align="left">1</td>
     * 					<td align="left">The <u>index</u> parameter means an order ticket.</td>
     * 				</tr>
     * 			</tbody>
     * 		</table>
     * 	</div>
     * 
     * @param pool
     * <div class="table">
     * 		<table border="1" class="innerTable">
     * 			<tbody>
     * 				<tr>
     * 					<td align="left">pool</td>
     * 					<td align="left">value</td>
     * 					<td align="left">description</td>
     * 				</tr>
     * 				<tr>
     * 					<td align="left">MODE_TRADES</td>
     * 					<td align="left">0</td>
     * 					<td align="left">Will select the order from the engine's current orders</td>
     * 				</tr>
     * 				<tr>
     * 					<td align="left">MODE_HISTORY</td>
     * 					<td align="left">1</td>
     * 					<td align="left">Will select the order from the closed orders pool</td>
     * 				</tr>
     * 			</tbody>
     * 		</table>
     * 	</div>
     * 
     * @return true if an order is selected, false otherwise.
     */
    @Override
    public boolean OrderSelect(int index, int select, int pool) throws JFException {
        LOGGER.debug(String.format("OrderSelect( index=%s, select=%s, pool=%s)", index, select, pool));

        String indexStr = String.valueOf(index);

        List<IOrder> list = null;
        // Pool 1 reads closed orders from the strategy controller and pool 0 reads the engine's
        // current orders. Any other pool sets error 3 and is reported as not supported.
        if (pool == MODE_HISTORY) {
            list = getStrategyController().getClosedOrders();
        } else if (pool == MODE_TRADES) {
            try {
                list = getEngine().getOrders();
            } catch (JFException e) {
                setLastError(ERR_NO_RESULT);
                getController().onConnectorError(e, "OrderSelect " + e);
                return false;
            }
        } else {
            setLastError(ERR_INVALID_TRADE_PARAMETERS);
            CommonHelpers.notSupported();
        }

        if (select == SELECT_BY_POS) {
            // Selecting by position with an out-of-range index clears the selection, so later
            // accessors fall back to their defaults.
            if (index < list.size() && index >= 0) {
                selectedOrder = list.get(index);
            } else {
                LOGGER.debug("!!! - index out of bounds index=" + index + " list.size()=" + list.size());
                selectedOrder = null;
            }
            LOGGER.debug("SELECT_BY_POS selected - " + selectedOrder);
        } else if (select == SELECT_BY_TICKET) {
            selectedOrder = null;
            for (IOrder o : list) {
                if (o.getId().equals(indexStr)) {
                    selectedOrder = o;
                    LOGGER.debug("SELECT_BY_TICKET selected-" + selectedOrder);
                    break;
                }
            }
        } else {
            setLastError(ERR_NO_RESULT);
            CommonHelpers.notSupported();
        }

        // The return value and error code describe whether an order is selected once the call
        // completes.
        if (selectedOrder != null) {
            setLastError(ERR_NO_ERROR);
            return true;
        } else {
            setLastError(ERR_NO_RESULT);
            onConnectorError("Order not selected [ " + indexStr + " ]");
            return false;
        }
    }

    /**
     * Sends an order to the trade server to execute a trade operation.
     * 
     * @param symbol
     *            Symbol for trading.
     * @param cmd
     *            Trade operation: OP_BUY (0), OP_SELL (1), OP_BUYLIMIT (2), OP_SELLLIMIT (3), OP_BUYSTOP (4), OP_SELLSTOP (5),
     *            OP_SELLLIMIT_BIDOFFER (6), OP_BUYLIMIT_BIDOFFER (7).
     * @param volume
     *            Number of lots.
     * @param price
     *            Preferred price of the trade.
     * @param slippage
     *            Maximum price slippage.
     * @param stoploss
     *            Stop loss level.
     * @param takeprofit
     *            Take profit level.
     * @param comment
     *            Order comment text.
     * @param magic
     *            Order magic number, used to generate the order label.
     * @param expiration
     *            Pending order expiration time in seconds. Can be set only for OP_SELLLIMIT_BIDOFFER and OP_BUYLIMIT_BIDOFFER.
     * @param arrow_color
     *            Color of the opening arrow on the chart.
     * 
     * @return number of the ticket assigned to the order or -1 if it fails.
     */
    @Override
    public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss,
            double takeprofit, String comment, int magic, long expiration, Color arrow_color) throws JFException {
        price = getUtils().roundHalfPip(price);
        stoploss = getUtils().roundHalfPip(stoploss);
        takeprofit = getUtils().roundHalfPip(takeprofit);

        LOGGER.debug("OrderSend(symbol=" + symbol + ", cmd=" + cmd + ", volume=" + volume + ", price=" + price
                + ", slippage=" + slippage + ", stoploss=" + stoploss + ", takeprofit=" + takeprofit + ", comment="
                + comment + ", magic=" + magic + ", expiration=" + expiration + ", arrow_color=" + arrow_color + ")");

        int rc = -1;

        // The label is derived from the magic number. A null label is replaced by an empty string
        // at submit.
        String label = getUtils().generateLabel(magic);

        IEngine.OrderCommand oCommand = CommonHelpers.getOrderCommand(cmd);

        // expiration is allowed only for OP_SELLLIMIT_BIDOFFER (6) and OP_BUYLIMIT_BIDOFFER (7)
        if (expiration > 0 && (cmd != OP_BUYLIMIT_BIDOFFER) && (cmd != OP_SELLLIMIT_BIDOFFER)) {
            onConnectorError("Can not set expiration time for orders that are not BID or OFFER (i.e. "
                    + "OP_SELLLIMIT_BIDOFFER or OP_BUYLIMIT_BIDOFFER).");
            return rc;
        } else {
            expiration *= 1000;
        }

        try {
            LOGGER.debug(String.format("submitOrder(%s, %s, %s, %s, %s, %s, %s, %s, %s, %s)", label, symbol, oCommand,
                    volume, price, slippage, stoploss, takeprofit, 0, comment));
            IOrder order = getEngine().submitOrder(label != null ? label : "", getInstrumentFromObject(symbol),
                    oCommand, volume, price, slippage, stoploss, takeprofit, expiration, comment);

            // The first wait lets the engine acknowledge the submit. A market BUY or SELL that is
            // still OPENED after that gets a second wait of up to 2 s to fill, so a market order
            // can block for up to 4 s in total.
            order.waitForUpdate(2000L);
            if ((order.getOrderCommand() == IEngine.OrderCommand.BUY)
                    || (order.getOrderCommand() == IEngine.OrderCommand.SELL)) {
                if (order.getState() == IOrder.State.OPENED) {
                    // market order
                    order.waitForUpdate(2000L);
                }
            }

            try {
                // The ticket returned to the script is the engine order id parsed as an int. A
                // non-numeric id is rethrown as JFException with error 1. A null id leaves the
                // result at -1.
                String orderId = order.getId();
                if (orderId != null) {
                    rc = Integer.parseInt(orderId);
                    setLastError(ERR_NO_ERROR);
                }
            } catch (Exception e) {
                setLastError(ERR_NO_RESULT);
                throw new JFException(e);
            }

        } catch (JFException e) {
            setLastError(ERR_NO_RESULT);
            throw e;
        }

        return rc;
    }

    /**
     * Returns the number of closed orders in history.
     * 
     * @return History size (number of orders).
     */
    @Override
    public int OrdersHistoryTotal() throws JFException {
        // This size bounds the valid positions for OrderSelect with pool 1, from 0 to size - 1.
        return getStrategyController().getClosedOrders().size();
    }

    /**
     * Returns symbol for the selected order, or the controller's instrument if no order is selected.
     * 
     * @return symbol for the selected order.
     */
    @Override
    public Instrument OrderSymbol() throws JFException {
        // With no selection this falls back to the controller's instrument rather than returning
        // null.
        return getSelectedOrder("OrderSymbol") == null ? getController().getInstrument()
                : getSelectedOrder().getInstrument();
    }

    /**
     * Returns stop loss value for the currently selected order.
     * 
     * @return stop loss value for the selected order.
     */
    @Override
    public double OrderStopLoss() throws JFException {
        return getSelectedOrder("OrderStopLoss") == null ? 0d : getSelectedOrder().getStopLossPrice();
    }

    /**
     * Returns the number of market and pending orders.
     * 
     * @return the number of market and pending orders.
     */
    @Override
    public int OrdersTotal() throws JFException {
        int rc = 0;

        try {
            // This is the same list OrderSelect reads for pool 0, so positions 0 to total - 1 are
            // valid there.
            List<IOrder> orders = getEngine().getOrders();
            rc = orders.size();
            LOGGER.debug(rc + "=OrdersTotal()");
        } catch (JFException e) {
            setLastError(ERR_NO_RESULT);
            throw e;
        }

        return rc;
    }

    /**
     * Returns order swap value for the selected order. Not calculated, always zero.
     * 
     * @return zero.
     */
    @Override
    public double OrderSwap() {
        return 0d;
    }

    /**
     * Returns take profit value for the currently selected order.
     * 
     * @return take profit value for the selected order.
     */
    @Override
    public double OrderTakeProfit() throws JFException {
        double result = getSelectedOrder("OrderTakeProfit") == null ? 0d : getSelectedOrder().getTakeProfitPrice();
        if (logMinor) {
            LOGGER.debug(String.format("OrderTakeProfit: result=%s", CommonHelpers.sdf.format(result * 1000)));
        }
        return result;
    }

    /**
     * Returns ticket number for the currently selected order.
     * 
     * @return ticket number for the selected order.
     */
    @Override
    public int OrderTicket() throws JFException {
        // The ticket is the order id parsed as an int. A non-numeric id throws
        // NumberFormatException.
        return getSelectedOrder("OrderTicket") == null ? 0 : Integer.parseInt(getSelectedOrder().getId());
    }

    /**
     * Returns order operation type for the currently selected order.
     * 
     * @return order operation type for the selected order.
     */
    @Override
    public int OrderType() throws JFException {
        // This returns -1 when nothing is selected. Otherwise the engine command is mapped back to
        // its MQL operation code.
        return getSelectedOrder("OrderType") == null ? -1 : CommonHelpers.getOrderType(getSelectedOrder()
                .getOrderCommand());
    }

}
