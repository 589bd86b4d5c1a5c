// Stand-in for the trading platform's history service: EURUSD bars read from a CSV file, replayed up to a position.
package standin;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IHistory;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Bars of the file, one a line: time (yyyy-MM-dd HH:mm, UTC), open, high, low, close, volume. The
 * current bar is the one at the replay position; nothing after it is visible. Both offer sides get
 * the file's bars.
 */
public class StandinHistory implements IHistory {

    private final List<IBar> bars = new ArrayList<IBar>();
    private final Period period;
    private int position;

    public StandinHistory(String fileName) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] f = line.split(",");
                try {
                    bars.add(new Bar(format.parse(f[0].trim()).getTime(), Double.parseDouble(f[1]),
                            Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4]),
                            Double.parseDouble(f[5])));
                } catch (ParseException e) {
                    throw new IOException("bad bar line: " + line, e);
                } catch (RuntimeException e) {
                    throw new IOException("bad bar line: " + line, e);
                }
            }
        } finally {
            reader.close();
        }
        if (bars.size() < 2) {
            throw new IOException(fileName + ": fewer than two bars");
        }
        long spacing = bars.get(1).getTime() - bars.get(0).getTime();
        Period found = null;
        for (Period p : Period.values()) {
            if (!p.isTickBasedPeriod() && p.getInterval() == spacing) {
                found = p;
            }
        }
        if (found == null) {
            throw new IOException(fileName + ": no period of " + spacing + " ms between the first two bars");
        }
        period = found;
        position = bars.size() - 1;
    }

    /** The period of the file's bars. */
    public Period getPeriod() {
        return period;
    }

    public int getBarCount() {
        return bars.size();
    }

    /** Index of the current bar in the file. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The bars of a period from the first bar of the file up to the current position; a bar of a
     * longer period than the file's is built from the file's bars it holds.
     */
    public List<IBar> getBars(Period period) throws JFException {
        if (period == this.period) {
            return new ArrayList<IBar>(bars.subList(0, position + 1));
        }
        if (period.isTickBasedPeriod() || period.getInterval() < this.period.getInterval()) {
            throw new JFException("no " + period + " bars in a file of " + this.period + " bars");
        }
        List<IBar> result = new ArrayList<IBar>();
        Bar current = null;
        for (int i = 0; i <= position; i++) {
            IBar b = bars.get(i);
            long start = getBarStart(period, b.getTime());
            if (current == null || current.time != start) {
                current = new Bar(start, b.getOpen(), b.getHigh(), b.getLow(), b.getClose(), b.getVolume());
                result.add(current);
            } else {
                current.high = Math.max(current.high, b.getHigh());
                current.low = Math.min(current.low, b.getLow());
                current.close = b.getClose();
                current.volume += b.getVolume();
            }
        }
        return result;
    }

    @Override
    public ITick getLastTick(Instrument instrument) throws JFException {
        checkInstrument(instrument);
        IBar bar = bars.get(position);
        // Rounded to a tenth of a pip, so the ask carries no binary fraction noise.
        double scale = Math.pow(10, instrument.getPipScale() + 1);
        return new Tick(bar.getTime(), bar.getClose(), Math.round((bar.getClose() + instrument.getPipValue()) * scale) / scale);
    }

    @Override
    public long getBarStart(Period period, long time) {
        if (period.isTickBasedPeriod()) {
            return time;
        }
        return time - Math.floorMod(time, period.getInterval());
    }

    @Override
    public IBar getBar(Instrument instrument, Period period, OfferSide side, int shift) throws JFException {
        checkInstrument(instrument);
        List<IBar> list = getBars(period);
        int index = list.size() - 1 - shift;
        if (shift < 0 || index < 0) {
            throw new JFException("no " + period + " bar at shift " + shift);
        }
        return list.get(index);
    }

    @Override
    public List<IBar> getBars(Instrument instrument, Period period, OfferSide side, Filter filter,
            int numberOfCandlesBefore, long time, int numberOfCandlesAfter) throws JFException {
        checkInstrument(instrument);
        List<IBar> list = getBars(period);
        long start = getBarStart(period, time);
        // The bar that holds time, or the last one before it when there is none.
        int index = -1;
        while (index + 1 < list.size() && list.get(index + 1).getTime() <= start) {
            index++;
        }
        int from = Math.max(0, index - numberOfCandlesBefore + 1);
        int to = Math.min(list.size() - 1, index + numberOfCandlesAfter);
        return from > to ? new ArrayList<IBar>() : new ArrayList<IBar>(list.subList(from, to + 1));
    }

    private static void checkInstrument(Instrument instrument) throws JFException {
        if (instrument != Instrument.EURUSD) {
            throw new JFException("no data for " + instrument + ": only EUR/USD is loaded");
        }
    }

    /** One bar: a value class. */
    static final class Bar implements IBar {
        final long time;
        final double open;
        double high;
        double low;
        double close;
        double volume;

        Bar(long time, double open, double high, double low, double close, double volume) {
            this.time = time;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public double getOpen() {
            return open;
        }

        @Override
        public double getClose() {
            return close;
        }

        @Override
        public double getHigh() {
            return high;
        }

        @Override
        public double getLow() {
            return low;
        }

        @Override
        public double getVolume() {
            return volume;
        }

        @Override
        public String toString() {
            return "Bar[" + time + " O " + open + " H " + high + " L " + low + " C " + close + " V " + volume + "]";
        }
    }

    /** One tick: a value class. */
    static final class Tick implements ITick {
        private final long time;
        private final double bid;
        private final double ask;

        Tick(long time, double bid, double ask) {
            this.time = time;
            this.bid = bid;
            this.ask = ask;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public double getBid() {
            return bid;
        }

        @Override
        public double getAsk() {
            return ask;
        }
    }
}
