// Stand-in for the trading platform's API: the tradable currency pairs.
package com.dalralix.api;

import java.util.Currency;

public enum Instrument {
    EURUSD("EUR", "USD"),
    GBPUSD("GBP", "USD"),
    USDCHF("USD", "CHF"),
    USDJPY("USD", "JPY"),
    AUDUSD("AUD", "USD"),
    USDCAD("USD", "CAD"),
    EURJPY("EUR", "JPY");

    private final Currency primaryCurrency;
    private final Currency secondaryCurrency;

    Instrument(String primary, String secondary) {
        primaryCurrency = Currency.getInstance(primary);
        secondaryCurrency = Currency.getInstance(secondary);
    }

    public Currency getPrimaryCurrency() {
        return primaryCurrency;
    }

    public Currency getSecondaryCurrency() {
        return secondaryCurrency;
    }

    /** Decimal places of one pip: 2 for pairs quoted in yen, 4 otherwise. */
    public int getPipScale() {
        return "JPY".equals(secondaryCurrency.getCurrencyCode()) ? 2 : 4;
    }

    /** Price size of one pip, e.g. 0.0001, or 0.01 for pairs quoted in yen. */
    public double getPipValue() {
        return getPipScale() == 2 ? 0.01 : 0.0001;
    }

    /** Accepts "EUR/USD" or "EURUSD"; null when unknown. */
    public static Instrument fromString(String text) {
        for (Instrument instrument : values()) {
            if (instrument.name().equals(text) || instrument.toString().equals(text)) {
                return instrument;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return primaryCurrency.getCurrencyCode() + "/" + secondaryCurrency.getCurrencyCode();
    }
}
