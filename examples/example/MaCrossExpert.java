/*
 * Trades a fast/slow exponential moving-average cross judged on the two last completed bars: each
 * start() first closes open orders that oppose the new cross, then, if no order remains, checks
 * free margin and sends a market order in the direction of the cross.
 */
package example;

import com.dalralix.api.Configurable;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;

/**
 * A ported MQL4 expert: buys when the fast moving average crosses above the slow one, sells when it
 * crosses below, and closes the open position on the opposite cross.
 */
public class MaCrossExpert extends MQL4ConnectorStrategy {

	@Configurable("Fast MA period")
	public int FastPeriod = 5;
	@Configurable("Slow MA period")
	public int SlowPeriod = 20;
	@Configurable("Lots")
	public double Lots = 0.1;

	@Override
	protected int start() throws JFException {
		double fast = iMA(null, null, FastPeriod, 0, MODE_EMA, PRICE_CLOSE, 1);
		double slow = iMA(null, null, SlowPeriod, 0, MODE_EMA, PRICE_CLOSE, 1);
		double fastBefore = iMA(null, null, FastPeriod, 0, MODE_EMA, PRICE_CLOSE, 2);
		double slowBefore = iMA(null, null, SlowPeriod, 0, MODE_EMA, PRICE_CLOSE, 2);
		// Example: fast 1.10 against slow 1.11 on bar 2, then 1.12 against 1.11 on bar 1, gives
		// crossUp.
		boolean crossUp = fastBefore <= slowBefore && fast > slow;
		boolean crossDown = fastBefore >= slowBefore && fast < slow;

		// Walks positions from last to first, so closing one does not shift the positions still to
		// visit.
		for (int i = OrdersTotal() - 1; i >= 0; i--) {
			if (OrderSelect(i, SELECT_BY_POS, MODE_TRADES)) {
				if ((OrderType() == OP_BUY && crossDown) || (OrderType() == OP_SELL && crossUp)) {
					OrderClose(OrderTicket(), OrderLots(), OrderType() == OP_BUY ? Bid : Ask, 3, Red);
				}
			}
		}
		if (OrdersTotal() == 0 && (crossUp || crossDown)) {
			if (AccountFreeMargin() < 1000 * Lots) {
				Print("Not enough free margin: ", AccountFreeMargin());
				return 0;
			}
			int ticket = OrderSend(null, crossUp ? OP_BUY : OP_SELL, Lots, crossUp ? Ask : Bid, 3, 0, 0, "MA cross", 1234, 0, Green);
			Print("Order ", ticket, crossUp ? " buy" : " sell", " at ", crossUp ? Ask : Bid);
		}
		return 0;
	}
}
