// Stand-in for the trading platform's chart: the EURUSD chart of the bars file, holding the objects put on it (nothing is on screen).
package standin;

import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.Instrument;
import com.dalralix.api.Period;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandinChart implements IChart {

    private final StandinHistory history;
    private final Map<String, IChartObject> objects = new LinkedHashMap<String, IChartObject>();
    private String comment = "";

    public StandinChart(StandinHistory history) {
        this.history = history;
    }

    @Override
    public Instrument getInstrument() {
        return Instrument.EURUSD;
    }

    @Override
    public Period getSelectedPeriod() {
        return history.getPeriod();
    }

    /** The bars up to the current position. */
    @Override
    public int getBarsCount() {
        return history.getPosition() + 1;
    }

    @Override
    public <T extends IChartObject> T draw(String key, Class<T> type) {
        if (objects.containsKey(key)) {
            return null;
        }
        T object = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                new ChartObject(key, type)));
        objects.put(key, object);
        return object;
    }

    @Override
    public IChartObject get(String key) {
        return objects.get(key);
    }

    @Override
    public List<IChartObject> getAll() {
        return new ArrayList<IChartObject>(objects.values());
    }

    @Override
    public IChartObject remove(String key) {
        return objects.remove(key);
    }

    @Override
    public void comment(String text) {
        comment = text;
    }

    /** The text last given to comment. */
    public String getComment() {
        return comment;
    }

    /** Nothing is on screen: nothing to repaint. */
    @Override
    public void repaint() {
    }

    /**
     * A chart object's attributes: setX(args..., value) stores value under X and args, getX(args...)
     * reads it back, or 0 / false / null when never set.
     */
    private static final class ChartObject implements InvocationHandler {
        private final String key;
        private final Class<?> type;
        private final Map<List<Object>, Object> attributes = new HashMap<List<Object>, Object>();

        ChartObject(String key, Class<?> type) {
            this.key = key;
            this.type = type;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            Object[] a = args == null ? new Object[0] : args;
            if (name.equals("getKey")) {
                return key;
            } else if (name.equals("equals")) {
                return proxy == a[0];
            } else if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            } else if (name.equals("toString")) {
                return type.getSimpleName() + "[" + key + "]";
            } else if (name.startsWith("set") && a.length > 0) {
                attributes.put(attributeKey(name.substring(3), Arrays.copyOf(a, a.length - 1)), a[a.length - 1]);
                return null;
            } else if (name.startsWith("get")) {
                Object value = attributes.get(attributeKey(name.substring(3), a));
                return value != null ? value : unset(method.getReturnType());
            }
            throw new UnsupportedOperationException(name + " of a chart object");
        }

        private static List<Object> attributeKey(String name, Object[] args) {
            List<Object> result = new ArrayList<Object>();
            result.add(name);
            result.addAll(Arrays.asList(args));
            return result;
        }

        private static Object unset(Class<?> type) {
            if (type == long.class) {
                return 0L;
            } else if (type == double.class) {
                return 0.0;
            } else if (type == int.class) {
                return 0;
            } else if (type == boolean.class) {
                return false;
            }
            return null;
        }
    }
}
