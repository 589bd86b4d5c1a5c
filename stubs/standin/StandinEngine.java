// Stand-in for the trading platform's order engine: fills, closes and merges orders against the replayed ticks.
package standin;

import com.dalralix.api.IEngine;
import com.dalralix.api.IMessage;
import com.dalralix.api.IOrder;
import com.dalralix.api.IStrategy;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

import java.util.ArrayList;
import java.util.List;

/**
 * Market orders fill at once at the current tick (a buy at the ask, a sell at the bid); pending
 * orders fill on a later tick that reaches their price. Each fill, change and close is told to the
 * registered strategy through onMessage. Amounts are lots of 100000 units of the base currency;
 * money is USD.
 */
public class StandinEngine implements IEngine {

    private static final double LOT = 100000;

    private final StandinHistory history;
    private final StandinAccount account;
    private final List<StandinOrder> orders = new ArrayList<StandinOrder>();
    private IStrategy strategy;
    private int lastId = 0;

    public StandinEngine(StandinHistory history) {
        this.history = history;
        this.account = new StandinAccount(this);
    }

    public StandinAccount getAccount() {
        return account;
    }

    /** The strategy that gets the engine's messages. */
    public void setStrategy(IStrategy strategy) {
        this.strategy = strategy;
    }

    /** Every order submitted, closed and cancelled ones too, in id order. */
    public List<StandinOrder> getAllOrders() {
        return new ArrayList<StandinOrder>(orders);
    }

    @Override
    public Type getType() {
        return Type.TEST;
    }

    @Override
    public IOrder submitOrder(String label, Instrument instrument, OrderCommand orderCommand, double amount,
            double price, double slippage, double stopLossPrice, double takeProfitPrice, long goodTillTime,
            String comment) throws JFException {
        if (!"USD".equals(instrument.getSecondaryCurrency().getCurrencyCode())
                && !"USD".equals(instrument.getPrimaryCurrency().getCurrencyCode())) {
            throw new JFException("no USD profit and loss for " + instrument);
        }
        if (amount <= 0) {
            throw new JFException("amount must be positive: " + amount);
        }
        ITick tick = history.getLastTick(instrument);
        StandinOrder order = new StandinOrder(this, String.valueOf(++lastId), label, instrument, orderCommand, amount,
                price, stopLossPrice, takeProfitPrice, goodTillTime, comment, tick.getTime());
        orders.add(order);
        order.state = IOrder.State.OPENED;
        send(IMessage.Type.ORDER_SUBMIT_OK, order);
        if (orderCommand == OrderCommand.BUY || orderCommand == OrderCommand.SELL) {
            fill(order, tick);
        }
        return order;
    }

    @Override
    public List<IOrder> getOrders() {
        List<IOrder> result = new ArrayList<IOrder>();
        for (StandinOrder order : orders) {
            if (order.state != IOrder.State.CLOSED && order.state != IOrder.State.CANCELED) {
                result.add(order);
            }
        }
        return result;
    }

    @Override
    public IOrder getOrderById(String orderId) {
        for (IOrder order : getOrders()) {
            if (order.getId().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** Nets two opposite filled positions of one instrument; returns the remainder's new position, or null. */
    @Override
    public IOrder mergeOrders(String label, IOrder... toMerge) throws JFException {
        if (toMerge.length != 2) {
            throw new JFException("merge takes two orders, got " + toMerge.length);
        }
        StandinOrder a = find(toMerge[0]);
        StandinOrder b = find(toMerge[1]);
        if (a.state != IOrder.State.FILLED || b.state != IOrder.State.FILLED || a.isLong() == b.isLong()
                || a.getInstrument() != b.getInstrument()) {
            throw new JFException("merge needs two opposite filled positions of one instrument: " + a + ", " + b);
        }
        ITick tick = history.getLastTick(a.getInstrument());
        StandinOrder larger = a.amount >= b.amount ? a : b;
        double remainder = lots(Math.abs(a.amount - b.amount));
        closePart(a, a.amount, tick);
        closePart(b, b.amount, tick);
        StandinOrder merged = null;
        if (remainder > 0) {
            // Opens at the price the larger position just closed at, so the merge itself costs nothing.
            merged = new StandinOrder(this, String.valueOf(++lastId), label, larger.getInstrument(),
                    larger.isLong() ? OrderCommand.BUY : OrderCommand.SELL, remainder, larger.closePrice, 0, 0, 0,
                    "", tick.getTime());
            merged.state = IOrder.State.FILLED;
            merged.fillTime = tick.getTime();
            orders.add(merged);
        }
        send(IMessage.Type.ORDERS_MERGE_OK, merged);
        return merged;
    }

    /**
     * The platform's work on a new tick: fills or expires pending orders, closes positions whose
     * stop loss or take profit the tick reaches, then closes all at the stop-out level.
     */
    public void onTick(ITick tick) throws JFException {
        for (StandinOrder order : getAllOrders()) {
            if (order.state != IOrder.State.OPENED) {
                continue;
            }
            if (order.goodTillTime > 0 && tick.getTime() > order.goodTillTime) {
                cancel(order, tick);
            } else if (reached(order, tick)) {
                fill(order, tick);
            }
        }
        for (StandinOrder order : getAllOrders()) {
            if (order.state != IOrder.State.FILLED) {
                continue;
            }
            double exit = order.isLong() ? tick.getBid() : tick.getAsk();
            boolean stopLoss = order.stopLossPrice > 0
                    && (order.isLong() ? exit <= order.stopLossPrice : exit >= order.stopLossPrice);
            boolean takeProfit = order.takeProfitPrice > 0
                    && (order.isLong() ? exit >= order.takeProfitPrice : exit <= order.takeProfitPrice);
            if (stopLoss || takeProfit) {
                closePart(order, order.amount, tick);
            }
        }
        double usedMargin = account.getUsedMargin();
        if (usedMargin > 0 && account.getEquity() / usedMargin * 100 < account.getStopOutLevel()) {
            for (StandinOrder order : getAllOrders()) {
                if (order.state == IOrder.State.FILLED) {
                    closePart(order, order.amount, tick);
                }
            }
        }
    }

    /** Sum of the open positions' profit and loss at the current tick. */
    double openProfitLoss() {
        double sum = 0;
        for (StandinOrder order : orders) {
            if (order.state == IOrder.State.FILLED) {
                sum += openProfitLoss(order);
            }
        }
        return sum;
    }

    /** Sum of the open positions' value in USD. */
    double notional() {
        double sum = 0;
        for (StandinOrder order : orders) {
            if (order.state == IOrder.State.FILLED) {
                double units = order.amount * LOT;
                sum += isQuotedInUsd(order.getInstrument()) ? units * order.openPrice : units;
            }
        }
        return sum;
    }

    double openProfitLoss(StandinOrder order) {
        try {
            ITick tick = history.getLastTick(order.getInstrument());
            return profitLoss(order, order.amount, order.isLong() ? tick.getBid() : tick.getAsk());
        } catch (JFException e) {
            throw new IllegalStateException(e);
        }
    }

    void changed(StandinOrder order) throws JFException {
        send(IMessage.Type.ORDER_CHANGED_OK, order);
    }

    /** Amount 0 or the whole amount closes all; a pending order is cancelled. */
    void close(StandinOrder order, double amount) throws JFException {
        ITick tick = history.getLastTick(order.getInstrument());
        if (order.state == IOrder.State.OPENED || order.state == IOrder.State.CREATED) {
            cancel(order, tick);
        } else if (order.state == IOrder.State.FILLED) {
            closePart(order, amount <= 0 || amount >= order.amount ? order.amount : amount, tick);
        } else {
            throw new JFException("order " + order.getId() + " is already " + order.state);
        }
    }

    private boolean reached(StandinOrder order, ITick tick) {
        double bid = tick.getBid();
        double ask = tick.getAsk();
        double price = order.openPrice;
        switch (order.getOrderCommand()) {
        case BUYLIMIT:
        case PLACE_BID:
            return ask <= price;
        case SELLLIMIT:
        case PLACE_OFFER:
            return bid >= price;
        case BUYSTOP:
            return ask >= price;
        case SELLSTOP:
            return bid <= price;
        default:
            return true;
        }
    }

    private void fill(StandinOrder order, ITick tick) throws JFException {
        order.openPrice = order.isLong() ? tick.getAsk() : tick.getBid();
        order.fillTime = tick.getTime();
        order.state = IOrder.State.FILLED;
        send(IMessage.Type.ORDER_FILL_OK, order);
    }

    private void cancel(StandinOrder order, ITick tick) throws JFException {
        order.state = IOrder.State.CANCELED;
        order.closeTime = tick.getTime();
        send(IMessage.Type.ORDER_CLOSE_OK, order);
    }

    private void closePart(StandinOrder order, double amount, ITick tick) throws JFException {
        double price = order.isLong() ? tick.getBid() : tick.getAsk();
        double profitLoss = profitLoss(order, amount, price);
        order.realizedProfitLoss += profitLoss;
        account.balance += profitLoss;
        if (amount < order.amount) {
            order.amount = lots(order.amount - amount);
            send(IMessage.Type.ORDER_CHANGED_OK, order);
        } else {
            order.closePrice = price;
            order.closeTime = tick.getTime();
            order.state = IOrder.State.CLOSED;
            send(IMessage.Type.ORDER_CLOSE_OK, order);
        }
    }

    /** In USD: the quote currency's amount, divided by the price for a pair whose base is USD. */
    private static double profitLoss(StandinOrder order, double amount, double exitPrice) {
        double quote = (exitPrice - order.openPrice) * amount * LOT * (order.isLong() ? 1 : -1);
        return isQuotedInUsd(order.getInstrument()) ? quote : quote / exitPrice;
    }

    /** Rounded to the unit of the base currency, 0.00001 lot. */
    private static double lots(double amount) {
        return Math.round(amount * LOT) / LOT;
    }

    private static boolean isQuotedInUsd(Instrument instrument) {
        return "USD".equals(instrument.getSecondaryCurrency().getCurrencyCode());
    }

    private StandinOrder find(IOrder order) throws JFException {
        for (StandinOrder o : orders) {
            if (o == order) {
                return o;
            }
        }
        throw new JFException("unknown order " + order);
    }

    private void send(IMessage.Type type, IOrder order) throws JFException {
        if (strategy != null) {
            strategy.onMessage(new StandinMessage(type, order));
        }
    }
}
