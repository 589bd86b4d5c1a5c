/*
 * Drives the MQL4 array, file, math and string functions from inside a ported expert's start(). It
 * uses StrategyFunctionsTest's Run for the setup, and its close, csv and T0 helpers for expected
 * prices read straight from the bar file. Each test hands Run.tick a body, so every assertion in
 * the lambda runs during a live tick at the given bar. Files go into a JUnit temporary folder,
 * except the history file: FileOpenHistory puts it under "history" in the working directory, and
 * the test removes it afterwards.
 */
package com.dalralix.connector.lib.impl;

import static com.dalralix.connector.lib.impl.StrategyFunctionsTest.T0;
import static com.dalralix.connector.lib.impl.StrategyFunctionsTest.close;
import static com.dalralix.connector.lib.impl.StrategyFunctionsTest.csv;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalralix.api.JFException;
import com.dalralix.connector.lib.helpers.IConst;
import com.dalralix.connector.lib.impl.StrategyFunctionsTest.Run;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The array, file, mathematical and string functions, called by a ported expert from its start() on
 * the stand-in platform.
 */
public class ArraysFilesStringsTest implements IConst {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void arraysAreSearchedSortedCopiedAndFilledFromTheTimeseries() throws Exception {
		double last = close(150);
		double first = close(0);
		// The expected newest rate row is the bar's open time in seconds (bar i is i minutes after
		// T0), then open, low, high, close and volume, which are CSV columns 1, 3, 2, 4 and 5.
		double[] rate = {T0 + 150 * 60, csv(150, 1), csv(150, 3), csv(150, 2), csv(150, 4), csv(150, 5)};
		new Run().tick(150, p -> {
			double[] a = {5, 3, 1, 4, 2};
			assertEquals(0, p.ArrayMaximum(a));
			assertEquals(2, p.ArrayMinimum(a));
			// Count 2 from start 2 covers a[2] = 1 and a[3] = 4. The index of the maximum is given
			// in the whole array, 3.
			assertEquals(3, p.ArrayMaximum(a, 2, 2));
			assertEquals(4, p.ArrayMinimum(a, WHOLE_ARRAY, 3));
			// Sorts 3 elements from index 1: {3, 1, 4} becomes {1, 3, 4}, and a[0] and a[4] stay
			// in place.
			assertEquals(3, p.ArraySort(a, 3, 1));
			assertArrayEquals(new double[] {5, 1, 3, 4, 2}, a, 0);
			p.ArraySort(a);
			// After the full sort a is {1, 2, 3, 4, 5}. Searching for 3.4, which is absent, gives
			// 2, the index of 3.
			assertEquals(3, p.ArrayBsearch(a, 4));
			assertEquals(2, p.ArrayBsearch(a, 3.4));
			double[] b = new double[4];
			// Copies from source index 1 to destination index 1. The count of 5 is cut to the 2
			// source elements left, 8 and 9, and the call returns 2.
			assertEquals(2, p.ArrayCopy(b, new int[] {7, 8, 9}, 1, 1, 5));
			assertArrayEquals(new double[] {0, 8, 9, 0}, b, 0);
			double[][] c = new double[3][2];
			// The fill and the size both count every element of the 3 x 2 array, 6. ArrayRange(c,
			// 1) is the size of the second dimension.
			assertEquals(6, p.ArrayInitialize(c, 7));
			assertEquals(7, c[2][1], 0);
			assertEquals(6, p.ArraySize(c));
			assertEquals(2, p.ArrayRange(c, 1));
			assertEquals(2, p.ArrayDimension(c));

			// Closes starts empty, so the call has to put a new 151-element array, bars 0 to 150
			// newest first, into the program's field. That is why p.Closes is read again after it.
			assertEquals(151, p.ArrayCopySeries(p.Closes, MODE_CLOSE, null, null));
			assertEquals(last, p.Closes[0], 0);
			assertEquals(first, p.Closes[150], 0);
			assertTrue(p.ArrayIsSeries(p.Closes) && !p.ArrayIsSeries(a));
			// Rates is replaced the same way, one row per bar, with row 0 the current bar.
			assertEquals(151, p.ArrayCopyRates(p.Rates, null, null));
			assertArrayEquals(rate, p.Rates[0], 0);
		});
	}

	@Test
	public void seriesFlagDecidesWhereResizeAddsAndDropsAndNotHowIndexesCount() throws Exception {
		new Run().tick(150, p -> {
			double[] plain = {1, 2, 3, 4};
			// ArraySetAsSeries returns the previous flag, which is false for a fresh buffer.
			assertFalse(p.ArraySetAsSeries(p.Buffer, true));
			assertTrue(p.ArrayGetAsSeries(p.Buffer));
			// search and sort count from the program's index 0, the newest element of a series
			assertEquals(p.ArrayMaximum(plain, 2, 1), p.ArrayMaximum(p.Buffer, 2, 1));
			assertEquals(p.ArrayMinimum(plain, 2, 1), p.ArrayMinimum(p.Buffer, 2, 1));
			double[] series = p.Buffer;
			// Buffer is {9, 2, 3, 4} now. Sorting it gives ascending order in index terms, just as
			// for a plain array.
			series[0] = 9;
			p.ArraySort(series);
			assertArrayEquals(new double[] {2, 3, 4, 9}, series, 0);
			// series and p.Buffer are still the same array here, so this makes the buffer {2, 3,
			// 4, 5} before the resize.
			series[3] = 5;

			// a series array grows and shrinks at index 0, in the program's field
			assertEquals(6, p.ArrayResize(p.Buffer, 6));
			// The resize puts a new array into the program's field, and series keeps the old four
			// elements.
			assertNotSame(series, p.Buffer);
			assertArrayEquals(new double[] {0, 0, 2, 3, 4, 5}, p.Buffer, 0);
			assertTrue(p.ArrayGetAsSeries(p.Buffer));
			// Shrinking a series drops from the front as well: {0, 0, 2, 3, 4, 5} keeps its last
			// three, {3, 4, 5}.
			p.ArrayResize(p.Buffer, 3);
			assertArrayEquals(new double[] {3, 4, 5}, p.Buffer, 0);
			// With the flag cleared, growing adds zeros at the end and shrinking keeps the first
			// elements.
			p.ArraySetAsSeries(p.Buffer, false);
			p.ArrayResize(p.Buffer, 4);
			assertArrayEquals(new double[] {3, 4, 5, 0}, p.Buffer, 0);
			p.ArrayResize(p.Buffer, 1);
			assertArrayEquals(new double[] {3}, p.Buffer, 0);
			try {
				p.ArrayResize(plain, 5);
				fail("a local array has no field to replace");
			} catch (UnsupportedOperationException expected) {
			}
		});
	}

	@Test
	public void csvFilesAreWrittenByLineAndReadBackByField() throws Exception {
		String name = new File(folder.getRoot(), "a.csv").getPath();
		new Run().tick(150, p -> {
			int h = p.FileOpen(name, FILE_CSV | FILE_WRITE, ';');
			// One line with fields joined by ';': "EURUSD;1.5;7" is 12 bytes, plus CR LF makes 14.
			assertEquals(14, p.FileWrite(h, "EURUSD", 1.5, 7));
			p.FileWrite(h, "x");
			// The second line, "x" with CR LF, adds 3 bytes, for 17 in all.
			assertEquals(17, p.FileSize(h));
			p.FileClose(h);

			h = p.FileOpen(name, FILE_CSV | FILE_READ, ';');
			assertEquals("EURUSD", p.FileReadString(h));
			// After a field that is followed by a separator, the reader is not at a line end.
			assertFalse(p.FileIsLineEnding(h));
			assertEquals(1.5, p.FileReadNumber(h), 0);
			assertEquals(7, p.FileReadNumber(h), 0);
			assertTrue(p.FileIsLineEnding(h));
			// Reading 7 also consumed the CR LF, so the position is 14, the start of the second
			// line.
			assertEquals(14, p.FileTell(h));
			assertFalse(p.FileIsEnding(h));
			assertEquals("x", p.FileReadString(h));
			assertTrue(p.FileIsEnding(h));
			// Reading past the end gives an empty string and leaves ERR_END_OF_FILE for
			// GetLastError.
			assertEquals("", p.FileReadString(h));
			assertEquals(ERR_END_OF_FILE, p.GetLastError());
			// Offset 7 is just after "EURUSD;", where 1.5 begins.
			assertTrue(p.FileSeek(h, 7, SEEK_SET));
			assertEquals(1.5, p.FileReadNumber(h), 0);
			p.FileClose(h);
			// A closed handle is no longer valid: FileTell returns -1 and flags the parameter as
			// invalid.
			assertEquals(-1, p.FileTell(h));
			assertEquals(ERR_INVALID_FUNCTION_PARAMVALUE, p.GetLastError());
			// FileOpen returns -1 for a file that does not exist and is opened for reading.
			assertEquals(-1, p.FileOpen(name + ".none", FILE_CSV | FILE_READ));
			assertEquals(ERR_CANNOT_OPEN_FILE, p.GetLastError());
		});
		assertEquals("EURUSD;1.5;7\r\nx\r\n", new String(Files.readAllBytes(new File(name).toPath()), StandardCharsets.US_ASCII));
		// A new Run deletes the file by the same path through FileDelete.
		new Run().tick(151, p -> p.FileDelete(name));
		assertFalse(new File(name).exists());
	}

	@Test
	public void binaryFilesHoldLittleEndianNumbersAndSeekFromEitherEnd() throws Exception {
		String name = new File(folder.getRoot(), "b.bin").getPath();
		// FileOpenHistory writes under "history" in the working directory. The test notes whether
		// that directory existed so it can leave things as it found them.
		File history = new File("history");
		boolean historyExisted = history.exists();
		new Run().tick(150, p -> {
			int h = p.FileOpen(name, FILE_BIN | FILE_WRITE);
			p.FileWriteInteger(h, -2, SHORT_VALUE);
			p.FileWriteInteger(h, 300, LONG_VALUE);
			p.FileWriteDouble(h, 1.25, DOUBLE_VALUE);
			p.FileWriteDouble(h, 0.5, FLOAT_VALUE);
			// A length shorter than the string cuts it to "abc". The next line pads "AB" with zero
			// bytes up to 5.
			assertEquals(3, p.FileWriteString(h, "abcdef", 3));
			assertEquals(5, p.FileWriteString(h, "AB", 5));
			// Writes the 2 ints from index 1, 8 and 9, at 4 bytes each.
			assertEquals(2, p.FileWriteArray(h, new int[] {7, 8, 9}, 1, 2));
			// 2 + 4 + 8 + 4 + 3 + 5 + 2 x 4 = 34 bytes, so LONG_VALUE takes 4 bytes and
			// FLOAT_VALUE takes 4.
			assertEquals(34, p.FileSize(h));
			p.FileClose(h);

			h = p.FileOpen(name, FILE_BIN | FILE_READ);
			assertEquals(-2, p.FileReadInteger(h, SHORT_VALUE));
			assertEquals(300, p.FileReadInteger(h, LONG_VALUE));
			assertEquals(1.25, p.FileReadDouble(h, DOUBLE_VALUE), 0);
			assertEquals(0.5, p.FileReadDouble(h, FLOAT_VALUE), 0);
			assertEquals("abc", p.FileReadString(h, 3));
			// The 5 bytes read hold "AB" and three zero bytes, which are dropped from the string.
			assertEquals("AB", p.FileReadString(h, 5));
			int[] read = new int[2];
			assertEquals(2, p.FileReadArray(h, read, 0, 2));
			assertArrayEquals(new int[] {8, 9}, read);
			assertTrue(p.FileIsEnding(h));
			// A read at the end gives 0 and sets ERR_END_OF_FILE.
			assertEquals(0, p.FileReadInteger(h, CHAR_VALUE));
			assertEquals(ERR_END_OF_FILE, p.GetLastError());
			// 8 bytes back from the end at 34 is 26, the start of the two ints.
			assertTrue(p.FileSeek(h, -8, SEEK_END));
			assertEquals(26, p.FileTell(h));
			// A negative absolute position is refused.
			assertFalse(p.FileSeek(h, -1, SEEK_SET));
			p.FileClose(h);

			h = p.FileOpenHistory("tB.hst", FILE_BIN | FILE_WRITE, ';');
			p.FileClose(h);
		});
		byte[] bytes = Files.readAllBytes(new File(name).toPath());
		// Little-endian: the short -2 is 0xFFFE with the low byte first. 300 is 0x012C, so byte 2
		// is 0x2C, which is 44.
		assertEquals((byte) 0xFE, bytes[0]);
		assertEquals((byte) 0xFF, bytes[1]);
		assertEquals(44, bytes[2]);
		// "AB" starts at offset 21, so offset 23 is the first padding byte.
		assertEquals(0, bytes[23]);
		assertTrue(new File(history, "tB.hst").delete());
		if (!historyExisted) {
			history.delete();
		}
	}

	@Test
	public void mathematicalFunctionsKeepMql4Rounding() throws Exception {
		new Run().tick(150, p -> {
			// Halves round away from zero in both directions: 2.5 gives 3 and -2.5 gives -3, where
			// Java's Math.round gives -2.
			assertEquals(3, p.MathRound(2.5));
			assertEquals(-3, p.MathRound(-2.5));
			// The result keeps the dividend's sign, as Java's % does: -7 mod 3 is -1.
			assertEquals(-1, p.MathMod(-7, 3), 0);
			assertEquals(-1, p.MathCeil(-1.5), 0);
			assertEquals(Math.PI / 4, p.MathArctan(1), 1e-15);
			// Seeding again with the same value repeats the sequence, and each value lies in 0 to
			// 32767.
			p.MathSrand(5);
			int r1 = p.MathRand();
			int r2 = p.MathRand();
			p.MathSrand(5);
			assertEquals(r1, p.MathRand());
			assertEquals(r2, p.MathRand());
			assertTrue(r1 >= 0 && r1 <= 32767 && r2 >= 0 && r2 <= 32767);
		});
	}

	@Test
	public void stringFunctionsWorkOnCharacterCodesAndCPrefixes() throws Exception {
		new Run().tick(150, p -> {
			assertEquals(3, p.StringFind("EURUSD", "USD"));
			assertEquals("USD", p.StringSubstr("EURUSD", 3));
			assertEquals("UR", p.StringSubstr("EURUSD", 1, 2));
			// A start past the end gives an empty string rather than an error.
			assertEquals("", p.StringSubstr("EURUSD", 9, 1));
			assertEquals(65, p.StringGetChar("ABC", 0));
			// Characters are set by code: 66 turns "abc" into "aBc".
			assertEquals("aBc", p.StringSetChar("abc", 1, 66));
			// Setting the character at index length appends it, so "ab" becomes "abc".
			assertEquals("abc", p.StringSetChar("ab", 2, 'c'));
			// Spaces, tabs and line ends are trimmed only on the side the function names.
			assertEquals("a \n", p.StringTrimLeft(" \t a \n"));
			assertEquals(" a", p.StringTrimRight(" a \r\n"));
			assertEquals("a1b", p.StringConcatenate("a", 1, "b"));
			// Parsing skips leading spaces and stops at the first character that cannot continue
			// the number.
			assertEquals(1.5, p.StrToDouble(" 1.5abc"), 0);
			assertEquals(-42, p.StrToInteger(" -42x"));
		});
	}

	@Test
	public void timesAndNumbersAreWrittenAndReadInMql4Formats() throws Exception {
		// 150 minutes and 7 seconds after T0.
		long time = T0 + 150 * 60 + 7;
		new Run().tick(150, p -> {
			// The default format gives the date and the minutes but no seconds.
			assertEquals("2024.01.02 02:30", p.TimeToStr(time));
			assertEquals("2024.01.02 02:30:07", p.TimeToStr(time, TIME_DATE | TIME_SECONDS));
			assertEquals("02:30", p.TimeToStr(time, TIME_MINUTES));
			assertEquals(time, p.StrToTime("2024.01.02 02:30:07"));
			assertEquals(T0, p.StrToTime("2024.01.02"));
			// Month, day and hour without leading zeros parse too.
			assertEquals(T0 + 150 * 60, p.StrToTime("2024.1.2 2:30"));
			// a time alone is on the day of the last tick
			assertEquals(T0 + 23 * 3600, p.StrToTime("23:00"));
			try {
				// Month 13 is rejected with a JFException.
				p.StrToTime("2024.13.01");
				fail();
			} catch (JFException expected) {
			}
			// Rounds to the requested digits, 1.23456 to 1.2346, with no grouping of thousands.
			assertEquals("1.2346", p.DoubleToStr(1.23456, 4));
			assertEquals("1234567.89", p.DoubleToStr(1234567.891, 2));
			// 0.1 + 0.2 is 0.30000000000000004 in doubles. Normalizing to 1 digit gives exactly
			// the double 0.3.
			assertEquals(0.3, p.NormalizeDouble(0.1 + 0.2, 1), 0);
			assertEquals(1.23457, p.NormalizeDouble(1.234567, 5), 0);
		});
	}
}
