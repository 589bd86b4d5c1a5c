/*
 * Runs IchimokuIndicatorCustomPeriod through Launcher on one-minute EURUSD bars with five-minute
 * periods. It then checks each printed row against values it works out itself. The loop groups the
 * minute bars into five-minute buckets in m5, and remembers each minute's bucket index. middle()
 * computes the midpoint of the highest high and lowest low over buckets ending at a given index.
 * Each minute row is expected to repeat its bucket's Tenkan and Kijun. Chinkou is taken 6 buckets
 * ahead and Senkou 6 buckets back, with NaN where no value exists.
 */
package com.dalralix.indicators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

import standin.Launcher;

public class IchimokuIndicatorCustomPeriodTest {

	private static final String BARS = "stubs/standin/eurusd-m1.csv";

	/** Five-minute highs, lows and closes, aggregated here from the one-minute file. */
	private final List<double[]> m5 = new ArrayList<double[]>();

	@Test
	public void launcherSpreadsFiveMinuteValuesOverMinuteBarsAndShiftsChinkouAndSenkou() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		List<String> times = new ArrayList<String>();
		List<Integer> bar5 = new ArrayList<Integer>();
		long first5 = -1;
		for (String line : Files.readAllLines(Paths.get(BARS))) {
			String[] f = line.split(",");
			// Dividing epoch milliseconds by 300000 gives a five-minute bucket number, and m is
			// its offset from the first bucket. For example, 00:00 to 00:04 all map to bucket 0.
			long start5 = format.parse(f[0]).getTime() / 300000;
			first5 = first5 < 0 ? start5 : first5;
			int m = (int) (start5 - first5);
			double high = Double.parseDouble(f[2]);
			double low = Double.parseDouble(f[3]);
			// A bucket is appended when a minute reaches the next unused index. Its first minute's
			// high and low seed the max and min.
			if (m == m5.size()) {
				m5.add(new double[] {high, low, 0});
			}
			double[] b = m5.get(m);
			b[0] = Math.max(b[0], high);
			b[1] = Math.min(b[1], low);
			// Overwritten on each minute, so the bucket keeps the close of its last minute.
			b[2] = Double.parseDouble(f[4]);
			times.add(f[0]);
			bar5.add(m);
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream saved = System.out;
		// Output is captured by swapping System.out, and the finally block restores it even if
		// main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Launcher.main(new String[] {"indicator", IchimokuIndicatorCustomPeriod.class.getName(), BARS, "Tenkan=3",
					"Kijun=6", "Senkou=12", "Period=FIVE_MINS"});
		} finally {
			System.setOut(saved);
		}
		// delete() returns true only if the file existed, which proves it was written, and it also
		// cleans the file up.
		assertTrue("the PNG was written", new File("IchimokuIndicatorCustomPeriod.png").delete());

		String[] lines = out.toString("UTF-8").split("\r?\n");
		assertEquals("time\tTenkan Sen\tKi-jun Sen\tChinkou Span\tSenkou A\tSenkou B\tCloud", lines[0]);
		// The expected lines are a header, one row per minute bar, and a final "wrote" line.
		assertEquals(times.size() + 2, lines.length);
		// The inner Ichimoku's first value is on the five-minute bar max(3, 6, 12) - 1.
		int first = 11;
		int last = m5.size() - 1;
		for (int b = 0; b < times.size(); b++) {
			int m = bar5.get(b);
			// Senkou values are shifted forward by the Kijun length of 6 buckets. So a row for
			// bucket m shows what was computed at bucket m - 6, and values first appear at bucket
			// 17.
			int s = m - 6;
			String senkouA = s >= first ? format((middle(s, 3) + middle(s, 6)) / 2) : "NaN";
			String senkouB = s >= first ? format(middle(s, 12)) : "NaN";
			String expected = times.get(b) + "\t" + (m >= first ? format(middle(m, 3)) : "NaN")
					+ "\t" + (m >= first ? format(middle(m, 6)) : "NaN")
					+ "\t" + (m + 6 >= first && m + 6 <= last ? format(m5.get(m + 6)[2]) : "NaN")
					+ "\t" + senkouA + "\t" + senkouB + "\t" + (s >= first ? senkouA + "/" + senkouB : "NaN");
			assertEquals("bar " + b, expected, lines[b + 1]);
		}
		assertEquals("wrote IchimokuIndicatorCustomPeriod.png", lines[lines.length - 1]);
	}

	/** (Highest high + lowest low) / 2 over the count five-minute bars ending at m. */
	private double middle(int m, int count) {
		double high = Double.NEGATIVE_INFINITY;
		double low = Double.POSITIVE_INFINITY;
		// Callers pass only m ≥ 11 with count ≤ 12, so i starts at 0 or later. For example,
		// middle(11, 12) covers buckets 0 to 11.
		for (int i = m - count + 1; i <= m; i++) {
			high = Math.max(high, m5.get(i)[0]);
			low = Math.min(low, m5.get(i)[1]);
		}
		return (high + low) / 2;
	}

	private static String format(double value) {
		// Locale.US keeps the decimal separator a point whatever the default locale, so the
		// strings compare equal.
		return String.format(Locale.US, "%.5f", value);
	}
}
