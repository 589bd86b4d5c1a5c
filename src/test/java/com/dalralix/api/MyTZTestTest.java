/*
 * Captures what MyTZTest.main writes to System.err and files each zone id under the last line
 * ending in " : ". It then checks that every available ID appears exactly once and that sample
 * zones sit in the right offset group.
 */
package com.dalralix.api;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MyTZTestTest {

	@Test
	public void printsEachZoneOnceUnderItsWholeHourOffset() {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out));
		try {
			MyTZTest.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		Map<String, String> groupOfZone = new HashMap<>();
		String group = null;
		for (String line : out.toString().split("\\R")) {
			if (line.endsWith(" : ")) {
				group = line.substring(0, line.length() - 3);
			} else if (line.contains("[id=\"")) {
				String id = line.substring(line.indexOf("[id=\"") + 5, line.indexOf('"', line.indexOf("[id=\"") + 5));
				// Map.put returns the group stored earlier, so a second listing of the same id
				// fails here.
				assertEquals(null, groupOfZone.put(id, group));
			}
		}
		assertEquals(java.util.TimeZone.getAvailableIDs().length, groupOfZone.size());
		// Kolkata, at +5:30, and Kathmandu, at +5:45, are both expected in group 5.
		assertEquals("5", groupOfZone.get("Asia/Kolkata"));
		assertEquals("5", groupOfZone.get("Asia/Kathmandu"));
		assertEquals("0", groupOfZone.get("UTC"));
		assertEquals("-10", groupOfZone.get("Pacific/Honolulu"));
	}
}
