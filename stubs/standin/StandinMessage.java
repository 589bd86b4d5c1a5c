// Stand-in for the trading platform's message: what the stand-in engine tells the strategy about an order.
package standin;

import com.dalralix.api.IMessage;
import com.dalralix.api.IOrder;

public class StandinMessage implements IMessage {

    private final Type type;
    private final IOrder order;

    public StandinMessage(Type type, IOrder order) {
        this.type = type;
        this.order = order;
    }

    @Override
    public IOrder getOrder() {
        return order;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + (order == null ? "" : " " + order);
    }
}
