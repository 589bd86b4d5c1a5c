package com.dalralix.connector.lib.impl;

import com.dalralix.api.IAccount;
import com.dalralix.api.IContext;
import com.dalralix.api.IEngine;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.JFToolBox;
import com.dalralix.connector.lib.interfaces.IAccountInformation;

/**
 * The account's figures from the platform's account and engine, and the state of the run. An
 * indicator's context has neither account nor engine: there these are notSupported.
 */
public class AccountInformation extends MQLModule implements IAccountInformation {

	public AccountInformation(ConnectorController controller) {
		super(controller);
	}

	private IAccount account() {
		if (getAccount() == null) {
			CommonHelpers.notSupported();
		}
		return getAccount();
	}

	private IContext context() {
		if (getContext() == null) {
			CommonHelpers.notSupported();
		}
		return getContext();
	}

	private IEngine engine() {
		if (getEngine() == null) {
			CommonHelpers.notSupported();
		}
		return getEngine();
	}

	@Override
	public int AccountNumber() throws JFException {
		return Integer.parseInt(account().getAccountId());
	}

	@Override
	public String AccountName() throws JFException {
		return account().getUserName();
	}

	@Override
	public int AccountLeverage() throws JFException {
		return (int) account().getLeverage();
	}

	@Override
	public double AccountCredit() throws JFException {
		return account().getCreditLine();
	}

	@Override
	public String AccountCompany() throws JFException {
		return account().getCompany();
	}

	@Override
	public String AccountCurrency() throws JFException {
		return account().getCurrency().getCurrencyCode();
	}

	@Override
	public double AccountBalance() throws JFException {
		return account().getBalance();
	}

	@Override
	public double AccountEquity() throws JFException {
		return account().getEquity();
	}

	/**
	 * The open positions' profit and loss: the equity holds it, the balance doesn't.
	 */
	@Override
	public double AccountProfit() throws JFException {
		return account().getEquity() - account().getBalance();
	}

	@Override
	public double AccountMargin() throws JFException {
		return account().getUsedMargin();
	}

	@Override
	public double AccountFreeMargin() throws JFException {
		return account().getEquity() - account().getUsedMargin();
	}

	/**
	 * The free margin left after opening volume lots of symbol at the current price: the position's
	 * value in the account currency over the leverage. Below 0 it sets ERR_NOT_ENOUGH_MONEY.
	 */
	@Override
	public double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException {
		Instrument instrument = getInstrument(symbol);
		double margin = getUtils().convertMoney(volume * JFToolBox.LOT_SIZE, instrument.getPrimaryCurrency(),
				account().getCurrency()) / account().getLeverage();
		double result = AccountFreeMargin() - margin;
		if (result < 0) {
			setLastError(ERR_NOT_ENOUGH_MONEY);
		}
		return result;
	}

	/**
	 * 1, MQL4's mode for a free margin that counts the open profit and loss: AccountFreeMargin is the
	 * equity, which holds them, less the used margin.
	 */
	@Override
	public double AccountFreeMarginMode() throws JFException {
		account();
		return 1;
	}

	@Override
	public String AccountServer() throws JFException {
		return account().getServer();
	}

	@Override
	public int AccountStopoutLevel() throws JFException {
		return account().getStopOutLevel();
	}

	/**
	 * 0, MQL4's mode for a stop-out level given as a margin level in percent, as the platform gives it.
	 */
	@Override
	public int AccountStopoutMode() throws JFException {
		account();
		return 0;
	}

	/**
	 * The platform's API reports no connection state.
	 */
	@Override
	public boolean IsConnected() {
		CommonHelpers.notSupported();
		return false;
	}

	/**
	 * True unless the engine trades live, real money.
	 */
	@Override
	public boolean IsDemo() {
		return engine().getType() != IEngine.Type.LIVE;
	}

	/**
	 * A strategy trades while it runs; an indicator can't trade.
	 */
	@Override
	public boolean IsTradeAllowed() {
		return getEngine() != null && !getContext().isStopped();
	}

	/**
	 * The platform has no trade context shared between programs, so it is never busy.
	 */
	@Override
	public boolean IsTradeContextBusy() {
		return false;
	}

	/**
	 * The platform's runs are live, demo or test (IEngine.Type): none is an optimization pass.
	 */
	@Override
	public boolean IsOptimization() {
		return false;
	}

	@Override
	public boolean IsTesting() {
		return engine().getType() == IEngine.Type.TEST;
	}

	/**
	 * A test shown on a chart.
	 */
	@Override
	public boolean IsVisualMode() {
		return IsTesting() && getChart() != null;
	}

	/**
	 * The API names neither the platform nor its maker.
	 */
	@Override
	public String TerminalCompany() {
		CommonHelpers.notSupported();
		return null;
	}

	@Override
	public String TerminalName() {
		CommonHelpers.notSupported();
		return null;
	}

	/**
	 * The working directory of the run, which the file functions work in.
	 */
	@Override
	public String TerminalPath() {
		return System.getProperty("user.dir");
	}

	@Override
	public boolean IsStopped() {
		return context().isStopped();
	}

	/**
	 * MQL4's reason is a code, which a boolean can't carry, and the platform gives none.
	 */
	@Override
	public boolean UninitializeReason() {
		CommonHelpers.notSupported();
		return false;
	}

	/**
	 * The DLL functions of a port (WinUser32) are Java methods, always callable; they do nothing.
	 */
	@Override
	public boolean IsDllsAllowed() {
		return true;
	}

	/**
	 * Libraries are Java classes, always callable.
	 */
	@Override
	public boolean IsLibrariesAllowed() {
		return true;
	}

	/**
	 * True while the strategy runs.
	 */
	@Override
	public boolean IsExpertEnabled() {
		return !IsStopped();
	}

	/**
	 * The controller's last error, which is reset to 0, as in MQL4.
	 */
	@Override
	public int GetLastError() {
		int error = getLastError();
		setLastError(ERR_NO_ERROR);
		return error;
	}
}
