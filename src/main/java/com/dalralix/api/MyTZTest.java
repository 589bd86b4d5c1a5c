/*
 * Groups every time zone ID the JVM knows by its offset from UTC at the moment of the run, cut to
 * whole hours, then prints each group to standard error under a dashed separator. The groups sit
 * in a HashMap keyed by that hour, so they print in no set order.
 */
package com.dalralix.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MyTZTest {

    public static void main(String[] args) {

        Map<Long, List<TimeZone>> timeZones = new HashMap<>();

        for (String availableID : TimeZone.getAvailableIDs()) {
            TimeZone tz = TimeZone.getTimeZone(availableID);
            // The offset is taken at the current instant, so it includes any daylight saving in
            // force right now.
            long offset = tz.getOffset(System.currentTimeMillis());

            // toHours truncates toward zero: an offset of +5:30 (19,800,000 ms) lands in group 5,
            // and -3:30 lands in group -3.
            long hoursOffset = TimeUnit.MILLISECONDS.toHours(offset);

            List<TimeZone> list = timeZones.get(hoursOffset);

            if (list == null) {
                list = new ArrayList<>();
                timeZones.put(hoursOffset, list);
            }

            list.add(tz);
        }

        for (Map.Entry<Long, List<TimeZone>> longListEntry : timeZones.entrySet()) {
            long offset = longListEntry.getKey();
            List<TimeZone> tzs = longListEntry.getValue();
            System.err.println("--------------------------------------------------");
            System.err.println(offset + " : ");
            for (TimeZone tz : tzs) {
                System.err.println(tz);
            }
        }

    }

}
