package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.controller.ConnectorController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Order and money helpers for the MQL4 functions, working on the controller's platform objects.
 */
public class JFToolBox {

	/**
	 * Units of the primary currency in one lot (MQL4's standard lot).
	 */
	public static final double LOT_SIZE = 100000;

	/**
	 * Labels are "MQL4_<magic>_<counter>", the magic number written unsigned so the label holds only
	 * letters, digits and underscores. The counter starts at the current time so labels stay unique
	 * across runs as well.
	 */
	private static final String LABEL_PREFIX = "MQL4_";
	private static final Pattern LABEL_PATTERN = Pattern.compile(LABEL_PREFIX + "(\\d+)_\\d+");
	private static final AtomicLong labelCounter = new AtomicLong(System.currentTimeMillis());

	private final ConnectorController controller;

	public JFToolBox(ConnectorController controller) {
		this.controller = controller;
	}

	public String generateLabel(int magic) {
		return LABEL_PREFIX + Integer.toUnsignedString(magic) + "_" + labelCounter.incrementAndGet();
	}

	/**
	 * The magic number carried in the order's label; 0 for a null order or a label without one.
	 */
	public int getMagicNumber(IOrder order) {
		if (order == null || order.getLabel() == null) {
			return 0;
		}
		Matcher matcher = LABEL_PATTERN.matcher(order.getLabel());
		try {
			return matcher.matches() ? Integer.parseUnsignedInt(matcher.group(1)) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Rounds a price to half a pip of the controller's instrument, e.g. 1.23457 to 1.23455 for a
	 * pip of 0.0001.
	 */
	public double roundHalfPip(double price) {
		BigDecimal halfPip = BigDecimal.valueOf(controller.getInstrument().getPipValue()).divide(BigDecimal.valueOf(2));
		return BigDecimal.valueOf(price).divide(halfPip, 0, RoundingMode.HALF_UP).multiply(halfPip).doubleValue();
	}

	/**
	 * Profit of a filled or closed order in its instrument's secondary currency; an open order is
	 * valued at the last tick's bid (long) or ask (short). Other orders have no profit.
	 */
	public double calculateProfitMoney(IOrder order) throws JFException {
		double exitPrice;
		if (order.getState() == IOrder.State.CLOSED) {
			exitPrice = order.getClosePrice();
		} else if (order.getState() == IOrder.State.FILLED) {
			ITick tick = controller.getHistory().getLastTick(order.getInstrument());
			exitPrice = order.isLong() ? tick.getBid() : tick.getAsk();
		} else {
			return 0;
		}
		double priceChange = order.isLong() ? exitPrice - order.getOpenPrice() : order.getOpenPrice() - exitPrice;
		return priceChange * order.getAmount() * LOT_SIZE;
	}

	/**
	 * Converts at the last tick of the instrument quoting the two currencies, or through USD when
	 * there is none.
	 */
	public double convertMoney(double amount, Currency from, Currency to) throws JFException {
		if (from.equals(to)) {
			return amount;
		}
		for (Instrument instrument : Instrument.values()) {
			if (instrument.getPrimaryCurrency().equals(from) && instrument.getSecondaryCurrency().equals(to)) {
				return amount * controller.getHistory().getLastTick(instrument).getBid();
			}
			if (instrument.getPrimaryCurrency().equals(to) && instrument.getSecondaryCurrency().equals(from)) {
				return amount / controller.getHistory().getLastTick(instrument).getAsk();
			}
		}
		Currency usd = Currency.getInstance("USD");
		if (from.equals(usd) || to.equals(usd)) {
			CommonHelpers.notSupported();
		}
		return convertMoney(convertMoney(amount, from, usd), usd, to);
	}
}
