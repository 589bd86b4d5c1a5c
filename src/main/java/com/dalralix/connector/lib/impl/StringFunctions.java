package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.interfaces.IStringFunctions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * MQL4's string functions. Times are MQL4 datetimes (seconds, UTC) written as yyyy.MM.dd HH:mm[:ss].
 */
public class StringFunctions extends MQLModule implements IStringFunctions {

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy.MM.dd");
	private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("HH:mm");
	private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("HH:mm:ss");

	/**
	 * "yyyy.MM.dd HH:mm[:ss]", "yyyy.MM.dd" or "HH:mm[:ss]"; month, day, hour and minute may have one digit.
	 */
	private static final Pattern TIME = Pattern.compile(
			"(?:(\\d{4})\\.(\\d{1,2})\\.(\\d{1,2}))?\\s*(?:(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

	/**
	 * The leading number that StrToDouble and StrToInteger convert, as C's atof and atoi do; the
	 * rest of the text is ignored.
	 */
	private static final Pattern DOUBLE_PREFIX = Pattern.compile("^\\s*[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
	private static final Pattern INTEGER_PREFIX = Pattern.compile("^\\s*[+-]?\\d+");

	private static final String WHITESPACE = " \t\r\n";

	public StringFunctions(ConnectorController controller) {
		super(controller);
	}

	@Override
	public String CharToStr(Number ascii_code) throws JFException {
		return String.valueOf((char) ascii_code.intValue());
	}

	/**
	 * A bool is 1 or 0, as in MQL4.
	 */
	@Override
	public String DoubleToStr(Boolean value, Number digits) throws JFException {
		return DoubleToStr(value ? 1 : 0, digits);
	}

	/**
	 * Rounded half up to digits decimals, e.g. 1.23456 with 4 digits gives "1.2346".
	 */
	@Override
	public String DoubleToStr(Number value, Number digits) throws JFException {
		double v = value.doubleValue();
		if (Double.isNaN(v) || Double.isInfinite(v)) {
			return String.valueOf(v);
		}
		return BigDecimal.valueOf(v).setScale(digits.intValue(), RoundingMode.HALF_UP).toPlainString();
	}

	@Override
	public double NormalizeDouble(Number value, Number digits) throws JFException {
		double v = value.doubleValue();
		if (Double.isNaN(v) || Double.isInfinite(v)) {
			return v;
		}
		return BigDecimal.valueOf(v).setScale(digits.intValue(), RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * The values joined without separator, as Print writes them.
	 */
	@Override
	public String StringConcatenate(Object... arguments) throws JFException {
		return StringUtils.join(arguments);
	}

	@Override
	public int StringFind(Object text, Object test, int start) throws JFException {
		return text.toString().indexOf(test.toString(), start);
	}

	@Override
	public int StringFind(Object text, Object test) throws JFException {
		return StringFind(text, test, 0);
	}

	@Override
	public int StringGetChar(Object text, Number pos) {
		return text.toString().charAt(pos.intValue());
	}

	@Override
	public int StringLen(Object text) {
		return text.toString().length();
	}

	@Override
	public String StringSetChar(Object text, Number pos, char value) {
		StringBuilder result = new StringBuilder(text.toString());
		// A position equal to the length appends the character.
		if (pos.intValue() == result.length()) {
			result.append(value);
		} else {
			result.setCharAt(pos.intValue(), value);
		}
		return result.toString();
	}

	@Override
	public String StringSetChar(Object text, Number pos, Number value) {
		return StringSetChar(text, pos, (char) value.intValue());
	}

	@Override
	public String StringSubstr(Object text, Number start) throws JFException {
		return StringSubstr(text, start, 0);
	}

	/**
	 * A count of 0 or less, or one reaching past the end, takes the rest of the text; a start past the end
	 * gives "".
	 */
	@Override
	public String StringSubstr(Object text, Number start, Number count) throws JFException {
		String s = text.toString();
		int begin = start.intValue();
		if (begin >= s.length()) {
			return "";
		}
		int end = count.intValue() <= 0 ? s.length() : (int) Math.min((long) begin + count.intValue(), s.length());
		return s.substring(begin, end);
	}

	@Override
	public String StringTrimLeft(Object text) throws JFException {
		return StringUtils.stripStart(text.toString(), WHITESPACE);
	}

	@Override
	public String StringTrimRight(Object text) throws JFException {
		return StringUtils.stripEnd(text.toString(), WHITESPACE);
	}

	/**
	 * 0 when the text does not start with a number.
	 */
	@Override
	public double StrToDouble(String value) throws JFException {
		Matcher matcher = DOUBLE_PREFIX.matcher(value);
		return matcher.find() ? Double.parseDouble(matcher.group().trim()) : 0;
	}

	@Override
	public int StrToInteger(String value) throws JFException {
		Matcher matcher = INTEGER_PREFIX.matcher(value);
		return matcher.find() ? Integer.parseInt(matcher.group().trim()) : 0;
	}

	/**
	 * A time without a date is on the day of the last tick.
	 */
	@Override
	public long StrToTime(String value) throws JFException {
		Matcher matcher = TIME.matcher(value.trim());
		if (!matcher.matches() || (matcher.group(1) == null && matcher.group(4) == null)) {
			throw new JFException("Invalid time: " + value);
		}
		try {
			LocalDate date = matcher.group(1) != null
					? LocalDate.of(toInt(matcher.group(1)), toInt(matcher.group(2)), toInt(matcher.group(3)))
					: LocalDateTime.ofEpochSecond(getHistory().getLastTick(getInstrument()).getTime() / 1000, 0, ZoneOffset.UTC).toLocalDate();
			LocalDateTime time = date.atTime(toInt(matcher.group(4)), toInt(matcher.group(5)), toInt(matcher.group(6)));
			return time.toEpochSecond(ZoneOffset.UTC);
		} catch (DateTimeException e) {
			throw new JFException("Invalid time: " + value, e);
		}
	}

	private static int toInt(String group) {
		return group == null ? 0 : Integer.parseInt(group);
	}

	@Override
	public String TimeToStr(Number value) throws JFException {
		return TimeToStr(value, TIME_DATE | TIME_MINUTES);
	}

	/**
	 * TIME_DATE gives yyyy.MM.dd, TIME_MINUTES HH:mm and TIME_SECONDS HH:mm:ss, joined by a space.
	 */
	@Override
	public String TimeToStr(Number value, Number mode) throws JFException {
		LocalDateTime time = LocalDateTime.ofEpochSecond(value.longValue(), 0, ZoneOffset.UTC);
		int flags = mode.intValue();
		StringBuilder result = new StringBuilder();
		if ((flags & TIME_DATE) != 0) {
			result.append(DATE.format(time));
		}
		if ((flags & (TIME_MINUTES | TIME_SECONDS)) != 0) {
			if (result.length() > 0) {
				result.append(' ');
			}
			result.append(((flags & TIME_SECONDS) != 0 ? SECONDS : MINUTES).format(time));
		}
		return result.toString();
	}
}
