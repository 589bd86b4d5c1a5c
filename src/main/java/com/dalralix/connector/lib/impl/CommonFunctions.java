package com.dalralix.connector.lib.impl;

import com.dalralix.api.IAccount;
import com.dalralix.api.IChart;
import com.dalralix.api.IEngine;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.JFToolBox;
import com.dalralix.connector.lib.interfaces.ICommonFunctions;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

/**
 * Messages, pauses and market information. Point is the instrument's pip, as in the program's
 * Point, and prices have one digit more than the pip.
 */
public class CommonFunctions extends MQLModule implements ICommonFunctions {

	/**
	 * MessageBox's buttons and their results, by MQL4's button flag (MB_OK 0 ... MB_RETRYCANCEL 5).
	 */
	private static final String[][] BUTTONS = {{"OK"}, {"OK", "Cancel"}, {"Abort", "Retry", "Ignore"},
			{"Yes", "No", "Cancel"}, {"Yes", "No"}, {"Retry", "Cancel"}};
	private static final int[][] BUTTON_RESULTS = {{IDOK}, {IDOK, IDCANCEL}, {IDABORT, IDRETRY, IDIGNORE},
			{IDYES, IDNO, IDCANCEL}, {IDYES, IDNO}, {IDRETRY, IDCANCEL}};

	public CommonFunctions(ConnectorController controller) {
		super(controller);
	}

	private IAccount account() {
		if (getAccount() == null) {
			CommonHelpers.notSupported();
		}
		return getAccount();
	}

	@Override
	public void Alert(Object... msg) {
		getConsole().getOut().println(StringUtils.join(msg));
	}

	/**
	 * Shows the text on the chart; without a chart there is nowhere to show it.
	 */
	@Override
	public void Comment(Object... msg) {
		IChart chart = getProgramChart();
		if (chart != null) {
			chart.comment(StringUtils.join(msg));
		}
	}

	@Override
	public void Print(Object... msg) {
		getConsole().getOut().println(StringUtils.join(msg));
	}

	@Override
	public boolean PlaySound(String filename) {
		CommonHelpers.notSupported();
		return false;
	}

	/**
	 * As in MQL4, an indicator doesn't sleep, nor does a test, whose time is the replay's.
	 */
	@Override
	public void Sleep(int milliseconds) {
		if (getEngine() == null || getEngine().getType() == IEngine.Type.TEST) {
			return;
		}
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * A millisecond counter for measuring intervals; it wraps as MQL4's does.
	 */
	@Override
	public int GetTickCount() {
		return (int) (System.nanoTime() / 1000000L);
	}

	/**
	 * A dialog with the buttons of flags' low four bits; returns the button's result, IDCANCEL when
	 * closed. Without a display, or for buttons not listed above: notSupported.
	 */
	@Override
	public int MessageBox(String text, String caption, int flags) {
		int type = flags & 0x0F;
		if (GraphicsEnvironment.isHeadless() || type >= BUTTONS.length) {
			CommonHelpers.notSupported();
		}
		int choice = JOptionPane.showOptionDialog(null, text, caption, JOptionPane.DEFAULT_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, BUTTONS[type], BUTTONS[type][0]);
		return choice < 0 ? IDCANCEL : BUTTON_RESULTS[type][choice];
	}

	@Override
	public double MarketInfo(Instrument symbol, short mode) throws JFException {
		Instrument instrument = getInstrument(symbol);
		ITick tick = getHistory().getLastTick(instrument);
		switch (mode) {
			case MODE_LOW: return getHistory().getBar(instrument, Period.DAILY, OfferSide.BID, 0).getLow();
			case MODE_HIGH: return getHistory().getBar(instrument, Period.DAILY, OfferSide.BID, 0).getHigh();
			case MODE_TIME: return tick.getTime() / 1000;
			case MODE_BID: return tick.getBid();
			case MODE_ASK: return tick.getAsk();
			case MODE_POINT:
			case MODE_TICKSIZE: return instrument.getPipValue();
			case MODE_DIGITS: return instrument.getPipScale() + 1;
			case MODE_SPREAD: return Math.round((tick.getAsk() - tick.getBid()) / instrument.getPipValue());
			case MODE_LOTSIZE: return JFToolBox.LOT_SIZE;
			// one lot's gain from a rise of one point, in the account currency
			case MODE_TICKVALUE: return getUtils().convertMoney(JFToolBox.LOT_SIZE * instrument.getPipValue(),
					instrument.getSecondaryCurrency(), account().getCurrency());
			// every instrument of the platform is a currency pair: MQL4's mode 0, Forex
			case MODE_PROFITCALCMODE:
			case MODE_MARGINCALCMODE: return 0;
			// the margin of one lot: its value in the account currency over the leverage
			case MODE_MARGINREQUIRED: return getUtils().convertMoney(JFToolBox.LOT_SIZE, instrument.getPrimaryCurrency(),
					account().getCurrency()) / account().getLeverage();
			default:
				CommonHelpers.notSupported();
				return 0;
		}
	}

	@Override
	public void SendMail(String subject, String some_text) {
		CommonHelpers.notSupported();
	}

	@Override
	public void SendFTP(String filename, String ftp_path) {
		CommonHelpers.notSupported();
	}
}
