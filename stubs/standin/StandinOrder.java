// Stand-in for the trading platform's order: one order or position of the stand-in engine.
package standin;

import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

/**
 * Amounts in lots. A pending order's open price is the price it waits for until it fills.
 */
public class StandinOrder implements IOrder {

    private final StandinEngine engine;
    private final String id;
    private final String label;
    private final Instrument instrument;
    private final IEngine.OrderCommand command;
    private final double requestedAmount;
    private final String comment;
    private final long creationTime;
    State state = State.CREATED;
    double amount;
    double openPrice;
    double closePrice;
    double stopLossPrice;
    double takeProfitPrice;
    long goodTillTime;
    long fillTime;
    long closeTime;
    /** Profit and loss of the parts already closed, in USD. */
    double realizedProfitLoss;

    StandinOrder(StandinEngine engine, String id, String label, Instrument instrument, IEngine.OrderCommand command,
            double amount, double price, double stopLossPrice, double takeProfitPrice, long goodTillTime,
            String comment, long creationTime) {
        this.engine = engine;
        this.id = id;
        this.label = label;
        this.instrument = instrument;
        this.command = command;
        this.requestedAmount = amount;
        this.amount = amount;
        this.openPrice = price;
        this.stopLossPrice = stopLossPrice;
        this.takeProfitPrice = takeProfitPrice;
        this.goodTillTime = goodTillTime;
        this.comment = comment;
        this.creationTime = creationTime;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public Instrument getInstrument() {
        return instrument;
    }

    @Override
    public IEngine.OrderCommand getOrderCommand() {
        return command;
    }

    @Override
    public boolean isLong() {
        return command.isLong();
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public double getRequestedAmount() {
        return requestedAmount;
    }

    @Override
    public double getAmount() {
        return amount;
    }

    @Override
    public double getOpenPrice() {
        return openPrice;
    }

    @Override
    public void setOpenPrice(double price) throws JFException {
        if (state != State.OPENED) {
            throw new JFException("order " + id + " is not pending: its open price can't change");
        }
        openPrice = price;
        engine.changed(this);
    }

    @Override
    public double getClosePrice() {
        return closePrice;
    }

    @Override
    public double getStopLossPrice() {
        return stopLossPrice;
    }

    @Override
    public void setStopLossPrice(double price) throws JFException {
        checkNotDone();
        stopLossPrice = price;
        engine.changed(this);
    }

    @Override
    public double getTakeProfitPrice() {
        return takeProfitPrice;
    }

    @Override
    public void setTakeProfitPrice(double price) throws JFException {
        checkNotDone();
        takeProfitPrice = price;
        engine.changed(this);
    }

    @Override
    public long getCreationTime() {
        return creationTime;
    }

    /** When the order filled; 0 while it hasn't. */
    public long getFillTime() {
        return fillTime;
    }

    @Override
    public long getCloseTime() {
        return closeTime;
    }

    @Override
    public long getGoodTillTime() {
        return goodTillTime;
    }

    @Override
    public void setGoodTillTime(long goodTillTime) throws JFException {
        if (state != State.OPENED) {
            throw new JFException("order " + id + " is not pending: it has no expiry");
        }
        this.goodTillTime = goodTillTime;
        engine.changed(this);
    }

    /** Realized plus, while filled, the open part valued at the current tick. */
    @Override
    public double getProfitLossInAccountCurrency() {
        if (state != State.FILLED) {
            return realizedProfitLoss;
        }
        return realizedProfitLoss + engine.openProfitLoss(this);
    }

    @Override
    public void close() throws JFException {
        engine.close(this, 0);
    }

    @Override
    public void close(double amount, double price, double slippage) throws JFException {
        engine.close(this, amount);
    }

    /** The stand-in engine works at once: nothing to wait for. */
    @Override
    public void waitForUpdate(long timeout) {
    }

    private void checkNotDone() throws JFException {
        if (state == State.CLOSED || state == State.CANCELED) {
            throw new JFException("order " + id + " is " + state);
        }
    }

    @Override
    public String toString() {
        return "#" + id + " " + command + " " + amount + " " + instrument + " " + state + (label == null || label.isEmpty() ? "" : " " + label);
    }
}
