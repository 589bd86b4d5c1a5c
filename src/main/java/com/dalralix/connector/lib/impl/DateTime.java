package com.dalralix.connector.lib.impl;

import com.dalralix.api.IEngine;
import com.dalralix.api.JFException;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.interfaces.IDateTime;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

/**
 * Date and time parts, in GMT, of the last tick's time (Day ... Year) or of a time in seconds
 * (Time*).
 */
public class DateTime extends MQLModule implements IDateTime {

	public DateTime(ConnectorController controller) {
		super(controller);
	}

	private static LocalDateTime at(long seconds) {
		return LocalDateTime.ofEpochSecond(seconds, 0, ZoneOffset.UTC);
	}

	private LocalDateTime now() throws JFException {
		return at(TimeCurrent());
	}

	@Override
	public int Day() throws JFException {
		return now().getDayOfMonth();
	}

	/**
	 * 0 is Sunday.
	 */
	@Override
	public int DayOfWeek() throws JFException {
		return now().getDayOfWeek().getValue() % 7;
	}

	@Override
	public int Hour() throws JFException {
		return now().getHour();
	}

	@Override
	public int Year() throws JFException {
		return now().getYear();
	}

	@Override
	public int Minute() throws JFException {
		return now().getMinute();
	}

	@Override
	public int Month() throws JFException {
		return now().getMonthValue();
	}

	@Override
	public int Seconds() throws JFException {
		return now().getSecond();
	}

	/**
	 * The last tick's time in seconds.
	 */
	@Override
	public long TimeCurrent() throws JFException {
		return getLastTickTime() / 1000;
	}

	@Override
	public int TimeDay(Number date) {
		return at(date.longValue()).getDayOfMonth();
	}

	/**
	 * 0 is the 1st of January.
	 */
	@Override
	public int TimeDayOfYear(long date) throws JFException {
		return at(date).getDayOfYear() - 1;
	}

	/**
	 * 0 is Sunday.
	 */
	@Override
	public int TimeDayOfWeek(long date) {
		return at(date).getDayOfWeek().getValue() % 7;
	}

	@Override
	public int TimeHour(Number date) {
		return at(date.longValue()).getHour();
	}

	@Override
	public int TimeYear(Number date) {
		return at(date.longValue()).getYear();
	}

	/**
	 * The computer's local time, its clock's reading taken as GMT; in a test, as in MQL4, the
	 * replay's time (TimeCurrent).
	 */
	@Override
	public long TimeLocal() {
		try {
			if (getEngine() != null && getEngine().getType() == IEngine.Type.TEST) {
				return TimeCurrent();
			}
		} catch (JFException e) {
			onConnectorError(e);
		}
		long now = System.currentTimeMillis();
		return (now + TimeZone.getDefault().getOffset(now)) / 1000;
	}

	@Override
	public int TimeMinute(Number date) {
		return at(date.longValue()).getMinute();
	}

	@Override
	public int TimeMonth(Number date) {
		return at(date.longValue()).getMonthValue();
	}

	@Override
	public int TimeSeconds(Number date) {
		return at(date.longValue()).getSecond();
	}
}
