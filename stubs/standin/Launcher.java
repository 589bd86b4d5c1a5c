// Stand-in for the trading platform's host program: runs an indicator or a strategy over a bars file, as the platform would.
package standin;

import com.dalralix.api.Configurable;
import com.dalralix.api.IBar;
import com.dalralix.api.IChart;
import com.dalralix.api.IStrategy;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.BooleanOptInputDescription;
import com.dalralix.api.indicators.DoubleRangeDescription;
import com.dalralix.api.indicators.IDrawingIndicator;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.IntegerListDescription;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputDescription;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.api.indicators.PeriodListDescription;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * <pre>
 * indicator &lt;class&gt; &lt;bars file&gt; [name=value ...]   runs an indicator over all bars, prints its outputs
 * strategy  &lt;class&gt; &lt;bars file&gt; [name=value ...]   replays the bars after the first 100 to a strategy
 * </pre>
 */
public final class Launcher {

    private static final int WIDTH = 1200;
    private static final int HEIGHT = 600;
    private static final int MARGIN = 20;
    private static final int STRATEGY_START_BARS = 100;

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    static {
        TIME.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> values = new LinkedHashMap<String, String>();
        boolean valid = args.length >= 3 && (args[0].equals("indicator") || args[0].equals("strategy"));
        for (int i = 3; valid && i < args.length; i++) {
            int eq = args[i].indexOf('=');
            valid = eq > 0;
            if (valid) {
                values.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
        }
        if (!valid) {
            System.err.println("usage: Launcher indicator|strategy <class> <bars file> [name=value ...]");
            System.exit(2);
        }
        if (args[0].equals("indicator")) {
            runIndicator(args[1], args[2], values);
        } else {
            runStrategy(args[1], args[2], values);
        }
    }

    private static void runIndicator(String className, String barsFile, Map<String, String> values)
            throws Exception {
        StandinHistory history = new StandinHistory(barsFile);
        StandinConsole console = new StandinConsole();
        StandinChart chart = new StandinChart(history);
        StandinIndicators indicators = new StandinIndicators(history, console, chart);
        StandinIndicatorContext context = new StandinIndicatorContext(history, console, chart, indicators);

        IIndicator indicator = (IIndicator) Class.forName(className).newInstance();
        indicator.onStart(context);
        IndicatorInfo info = indicator.getIndicatorInfo();

        // Optional inputs first: one may change the period an input is fed at.
        for (int i = 0; i < info.getNumberOfOptionalInputs(); i++) {
            String name = indicator.getOptInputParameterInfo(i).getName();
            indicator.setOptInputParameter(i, optInputValue(indicator.getOptInputParameterInfo(i).getDescription(),
                    values.remove(name), name));
        }
        checkAllUsed(values, "optional input");

        for (int i = 0; i < info.getNumberOfInputs(); i++) {
            InputParameterInfo input = indicator.getInputParameterInfo(i);
            Period period = input.getPeriod() != null ? input.getPeriod() : history.getPeriod();
            indicator.setInputParameter(i, inputValue(input.getType(), history.getBars(period)));
        }

        List<IBar> bars = history.getBars(history.getPeriod());
        int n = bars.size();
        // The platform's convention: output value j belongs to bar firstValueIndex + j.
        int size = Math.max(0, n - indicator.getLookback());
        Object[] outputs = new Object[info.getNumberOfOutputs()];
        OutputParameterInfo[] outputInfos = new OutputParameterInfo[outputs.length];
        for (int i = 0; i < outputs.length; i++) {
            outputInfos[i] = indicator.getOutputParameterInfo(i);
            if (outputInfos[i].getType() == OutputParameterInfo.Type.DOUBLE) {
                double[] array = new double[size];
                Arrays.fill(array, Double.NaN);
                outputs[i] = array;
            } else if (outputInfos[i].getType() == OutputParameterInfo.Type.INT) {
                outputs[i] = new int[size];
            } else {
                outputs[i] = new Object[size];
            }
            indicator.setOutputParameter(i, outputs[i]);
        }
        IndicatorResult result = indicator.calculate(0, n - 1);

        Object[] aligned = new Object[outputs.length];
        for (int i = 0; i < outputs.length; i++) {
            aligned[i] = align(outputs[i], result, n);
        }

        StringBuilder header = new StringBuilder("time");
        for (OutputParameterInfo out : outputInfos) {
            header.append('\t').append(out.getName());
        }
        System.out.println(header);
        for (int b = 0; b < n; b++) {
            StringBuilder line = new StringBuilder(TIME.format(bars.get(b).getTime()));
            for (Object output : aligned) {
                line.append('\t').append(format(Array.get(output, b)));
            }
            System.out.println(line);
        }

        boolean drawn = false;
        for (OutputParameterInfo out : outputInfos) {
            drawn |= out.isDrawnByIndicator();
        }
        if (drawn && indicator instanceof IDrawingIndicator) {
            File file = new File(indicator.getClass().getSimpleName() + ".png");
            ImageIO.write(draw((IDrawingIndicator) indicator, info.isOverChart(), bars, outputInfos, aligned), "png",
                    file);
            System.out.println("wrote " + file.getName());
        }
    }

    private static void runStrategy(String className, String barsFile, Map<String, String> values) throws Exception {
        StandinHistory history = new StandinHistory(barsFile);
        if (history.getBarCount() <= STRATEGY_START_BARS) {
            throw new IllegalArgumentException(barsFile + ": a strategy needs more than " + STRATEGY_START_BARS + " bars");
        }
        history.setPosition(STRATEGY_START_BARS - 1);
        StandinConsole console = new StandinConsole();
        StandinChart chart = new StandinChart(history);
        StandinIndicators indicators = new StandinIndicators(history, console, chart);
        StandinEngine engine = new StandinEngine(history);
        StandinAccount account = engine.getAccount();
        StandinContext context = new StandinContext(history, console, engine, account, indicators, chart);

        IStrategy strategy = (IStrategy) Class.forName(className).newInstance();
        for (Field field : strategy.getClass().getFields()) {
            if (field.getAnnotation(Configurable.class) == null) {
                continue;
            }
            if (field.getType() == IChart.class) {
                field.set(strategy, chart);
            } else if (values.containsKey(field.getName())) {
                field.set(strategy, fieldValue(field.getType(), values.remove(field.getName()), field.getName()));
            }
        }
        checkAllUsed(values, "@Configurable field");

        engine.setStrategy(strategy);
        strategy.onStart(context);
        Instrument instrument = chart.getInstrument();
        Period period = history.getPeriod();
        for (int i = STRATEGY_START_BARS; i < history.getBarCount() && !context.isStopped(); i++) {
            history.setPosition(i);
            ITick tick = history.getLastTick(instrument);
            engine.onTick(tick);
            strategy.onTick(instrument, tick);
            IBar bar = history.getBar(instrument, period, OfferSide.BID, 0);
            strategy.onBar(instrument, period, bar, bar);
        }
        strategy.onStop();

        for (StandinOrder order : engine.getAllOrders()) {
            System.out.println(String.format(Locale.US, "#%s %s %s open %s %.5f close %s %.5f %s P/L %.2f",
                    order.getId(), order.getOrderCommand(), order.getAmount(),
                    order.getFillTime() > 0 ? TIME.format(order.getFillTime()) : "-", order.getOpenPrice(),
                    order.getCloseTime() > 0 ? TIME.format(order.getCloseTime()) : "-", order.getClosePrice(),
                    order.getState(), order.getProfitLossInAccountCurrency()));
        }
        System.out.println(String.format(Locale.US, "balance %.2f %s, equity %.2f %s", account.getBalance(),
                account.getCurrency(), account.getEquity(), account.getCurrency()));
    }

    private static Object optInputValue(OptInputDescription description, String given, String name) {
        if (description instanceof IntegerRangeDescription) {
            return given != null ? Integer.valueOf(given) : ((IntegerRangeDescription) description).getDefault();
        } else if (description instanceof IntegerListDescription) {
            return given != null ? Integer.valueOf(given) : ((IntegerListDescription) description).getDefault();
        } else if (description instanceof DoubleRangeDescription) {
            return given != null ? Double.valueOf(given) : ((DoubleRangeDescription) description).getDefault();
        } else if (description instanceof BooleanOptInputDescription) {
            return given != null ? Boolean.valueOf(given) : ((BooleanOptInputDescription) description).getDefault();
        } else if (description instanceof PeriodListDescription) {
            return given != null ? Period.valueOf(given) : ((PeriodListDescription) description).getDefault();
        }
        throw new IllegalArgumentException("optional input " + name + ": unknown description " + description);
    }

    private static Object fieldValue(Class<?> type, String given, String name) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(given);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(given);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(given);
        } else if (type == String.class) {
            return given;
        } else if (type == Instrument.class && Instrument.fromString(given) != null) {
            return Instrument.fromString(given);
        } else if (type == Period.class) {
            return Period.valueOf(given);
        }
        throw new IllegalArgumentException("can't set " + name + " (" + type.getSimpleName() + ") to " + given);
    }

    private static void checkAllUsed(Map<String, String> values, String what) {
        if (!values.isEmpty()) {
            throw new IllegalArgumentException("no " + what + " named " + values.keySet());
        }
    }

    /** PRICE: rows open, close, high, low, volume; DOUBLE: closes; BAR: the bars. */
    private static Object inputValue(InputParameterInfo.Type type, List<IBar> bars) {
        if (type == InputParameterInfo.Type.BAR) {
            return bars.toArray(new IBar[bars.size()]);
        }
        double[][] price = new double[5][bars.size()];
        for (int i = 0; i < bars.size(); i++) {
            IBar bar = bars.get(i);
            price[0][i] = bar.getOpen();
            price[1][i] = bar.getClose();
            price[2][i] = bar.getHigh();
            price[3][i] = bar.getLow();
            price[4][i] = bar.getVolume();
        }
        return type == InputParameterInfo.Type.PRICE ? price : price[1];
    }

    /** The output aligned on the bars: index = bar index, NaN / null where it has no value. */
    private static Object align(Object output, IndicatorResult result, int n) {
        Object aligned;
        if (output instanceof double[]) {
            double[] array = new double[n];
            Arrays.fill(array, Double.NaN);
            aligned = array;
        } else {
            // int values boxed, so that a bar without a value reads null.
            aligned = Array.newInstance(output instanceof int[] ? Integer.class : Object.class, n);
        }
        int count = Math.min(Math.min(result.getNumberOfValues(), Array.getLength(output)),
                n - result.getFirstValueIndex());
        for (int j = 0; j < count; j++) {
            Array.set(aligned, result.getFirstValueIndex() + j, Array.get(output, j));
        }
        return aligned;
    }

    private static String format(Object value) {
        if (value == null) {
            return "NaN";
        } else if (value instanceof Double) {
            return String.format(Locale.US, "%.5f", (Double) value);
        } else if (value instanceof double[]) {
            StringBuilder result = new StringBuilder();
            for (double d : (double[]) value) {
                result.append(result.length() == 0 ? "" : "/").append(format(d));
            }
            return result.toString();
        }
        return String.valueOf(value);
    }

    /**
     * The candles (when the indicator is over the chart), each output the indicator draws itself
     * through drawOutput, and the other double outputs as lines, over all bars.
     */
    private static BufferedImage draw(IDrawingIndicator indicator, boolean overChart, List<IBar> bars,
            OutputParameterInfo[] outputInfos, Object[] aligned) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (int b = 0; overChart && b < bars.size(); b++) {
            min = Math.min(min, bars.get(b).getLow());
            max = Math.max(max, bars.get(b).getHigh());
        }
        for (int i = 0; i < aligned.length; i++) {
            for (int b = 0; aligned[i] instanceof double[] && !outputInfos[i].isDrawnByIndicator() && b < bars.size(); b++) {
                double v = ((double[]) aligned[i])[b];
                if (!Double.isNaN(v) && !Double.isInfinite(v)) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        if (!(min < max)) {
            min = Double.isInfinite(min) ? 0 : min - 1;
            max = min + 2;
        }
        DrawingSupport support = new DrawingSupport(bars.size(), min, max);

        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);

        float candleWidth = Math.max(1f, 0.6f * (WIDTH - 2 * MARGIN) / bars.size());
        for (int b = 0; overChart && b < bars.size(); b++) {
            IBar bar = bars.get(b);
            int x = (int) support.getMiddleOfCandle(b);
            g.setColor(Color.DARK_GRAY);
            g.drawLine(x, (int) support.getYForValue(bar.getHigh()), x, (int) support.getYForValue(bar.getLow()));
            int top = (int) support.getYForValue(Math.max(bar.getOpen(), bar.getClose()));
            int bottom = (int) support.getYForValue(Math.min(bar.getOpen(), bar.getClose()));
            g.setColor(bar.getClose() >= bar.getOpen() ? Color.WHITE : Color.DARK_GRAY);
            g.fillRect((int) (x - candleWidth / 2), top, (int) candleWidth, Math.max(1, bottom - top));
            g.setColor(Color.DARK_GRAY);
            g.drawRect((int) (x - candleWidth / 2), top, (int) candleWidth, Math.max(1, bottom - top));
        }

        Composite opaque = g.getComposite();
        for (int i = 0; i < aligned.length; i++) {
            OutputParameterInfo out = outputInfos[i];
            Color color = out.getColor() != null ? out.getColor() : Color.GRAY;
            if (out.isDrawnByIndicator()) {
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, out.getOpacityAlpha()));
                List<Shape> shapes = new ArrayList<Shape>();
                indicator.drawOutput(g, i, aligned[i], color, new BasicStroke(1f), support, shapes,
                        new HashMap<Color, List<Point>>());
                g.setColor(color);
                for (Shape shape : shapes) {
                    g.draw(shape);
                }
                g.setComposite(opaque);
            } else if (aligned[i] instanceof double[]) {
                double[] values = (double[]) aligned[i];
                g.setColor(color);
                g.setStroke(new BasicStroke(1.5f));
                for (int b = 1; b < values.length; b++) {
                    if (!Double.isNaN(values[b - 1]) && !Double.isNaN(values[b])) {
                        g.drawLine((int) support.getMiddleOfCandle(b - 1), (int) support.getYForValue(values[b - 1]),
                                (int) support.getMiddleOfCandle(b), (int) support.getYForValue(values[b]));
                    }
                }
                g.drawString(out.getName(), MARGIN + 5, MARGIN + 15 * (i + 1));
            }
        }
        g.dispose();
        return image;
    }

    /** Maps candle indexes onto x and prices onto y, over the whole file. */
    private static final class DrawingSupport implements IIndicatorDrawingSupport {
        private final int count;
        private final double min;
        private final double max;

        DrawingSupport(int count, double min, double max) {
            this.count = count;
            this.min = min;
            this.max = max;
        }

        @Override
        public int getNumberOfCandlesOnScreen() {
            return count;
        }

        @Override
        public int getIndexOfFirstCandleOnScreen() {
            return 0;
        }

        @Override
        public float getMiddleOfCandle(int index) {
            return MARGIN + (index + 0.5f) * (WIDTH - 2 * MARGIN) / count;
        }

        @Override
        public float getYForValue(double value) {
            return (float) (MARGIN + (max - value) / (max - min) * (HEIGHT - 2 * MARGIN));
        }
    }
}
