/*
 * Checks the helper conversions from MQL4 integer codes to platform types: order types to order
 * commands and back, period minutes to periods, moving-average modes, and colour names to colours.
 * Codes with no mapping are expected to throw rather than fall back to a default.
 */
package com.dalralix.connector.lib.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.dalralix.api.IEngine;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;

import java.awt.Color;

import org.junit.Test;

public class CommonHelpersTest implements IConst {

	@Test
	public void orderTypesMapToCommandsAndBack() {
		assertEquals(IEngine.OrderCommand.BUY, CommonHelpers.getOrderCommand(OP_BUY));
		assertEquals(IEngine.OrderCommand.SELLSTOP, CommonHelpers.getOrderCommand(OP_SELLSTOP));
		// Codes 6 and 7 map to the offer and bid commands. The loop then checks that every code
		// from 0 to 7 survives the round trip unchanged.
		assertEquals(IEngine.OrderCommand.PLACE_OFFER, CommonHelpers.getOrderCommand(6));
		assertEquals(IEngine.OrderCommand.PLACE_BID, CommonHelpers.getOrderCommand(7));
		for (int cmd = 0; cmd <= 7; cmd++) {
			assertEquals(cmd, CommonHelpers.getOrderType(CommonHelpers.getOrderCommand(cmd)));
		}
	}

	@Test
	public void periodsAreMql4Minutes() {
		assertEquals(Period.FOUR_HOURS, CommonHelpers.convertPeriod(PERIOD_H4));
		assertEquals(Period.DAILY, CommonHelpers.convertPeriod(PERIOD_D1));
		// 2 is not a number of minutes the helper accepts as a period.
		assertFalse(CommonHelpers.isPeriodAllowed(2));
	}

	@Test
	public void unsupportedModesThrowInsteadOfGuessing() throws JFException {
		assertEquals(Color.RED, ColorHelpers.colorFromString("Red"));
		try {
			CommonHelpers.convertMaType(MODE_SMMA);
			fail();
		} catch (UnsupportedOperationException expected) {
		}
		try {
			// 8 is the first code past the range the round trip above covers.
			CommonHelpers.getOrderCommand(8);
			fail();
		} catch (UnsupportedOperationException expected) {
		}
		try {
			ColorHelpers.colorFromString("NoSuchColour");
			fail();
		} catch (JFException expected) {
		}
	}
}
