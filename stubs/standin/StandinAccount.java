// Stand-in for the trading platform's account: a USD test account whose figures follow the stand-in engine.
package standin;

import com.dalralix.api.IAccount;

import java.util.Currency;

public class StandinAccount implements IAccount {

    private static final double LEVERAGE = 100;

    private final StandinEngine engine;
    /** Starts at 10000 USD; the engine adds each realized profit and loss. */
    double balance = 10000;

    StandinAccount(StandinEngine engine) {
        this.engine = engine;
    }

    @Override
    public String getAccountId() {
        return "1";
    }

    @Override
    public String getUserName() {
        return "Stand-in user";
    }

    @Override
    public String getCompany() {
        return "Stand-in platform";
    }

    @Override
    public String getServer() {
        return "Stand-in replay";
    }

    @Override
    public Currency getCurrency() {
        return Currency.getInstance("USD");
    }

    @Override
    public double getBalance() {
        return balance;
    }

    @Override
    public double getEquity() {
        return balance + engine.openProfitLoss();
    }

    @Override
    public double getUsedMargin() {
        return engine.notional() / LEVERAGE;
    }

    @Override
    public double getLeverage() {
        return LEVERAGE;
    }

    @Override
    public double getCreditLine() {
        return (getEquity() - getUsedMargin()) * LEVERAGE;
    }

    @Override
    public int getStopOutLevel() {
        return 50;
    }
}
