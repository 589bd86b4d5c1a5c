/*
 * Computes, for each bar it recalculates, the simple moving average of the close and the highest
 * high over MaPeriod bars starting at that bar, keeping them in two buffers drawn as a solid and a
 * dotted line over the price chart.
 */
package example;

import com.dalralix.api.Configurable;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;

/**
 * A ported MQL4 indicator: the moving average of the close and the highest high over the same
 * period, drawn over the chart.
 */
public class ChannelIndicator extends MQL4ConnectorIndicator {

	@Configurable("MA period")
	public int MaPeriod = 5;

	@IndicatorBuffer
	public double[] MaBuffer = new double[ARRAY_MAX_SIZE];
	@IndicatorBuffer
	public double[] HighBuffer = new double[ARRAY_MAX_SIZE];

	@Override
	protected void initProperties() {
		properties.setProperty("indicator_chart_window", "true");
		properties.setProperty("indicator_buffers", "2");
		properties.setProperty("indicator_color1", "Red");
		properties.setProperty("indicator_color2", "Blue");
	}

	@Override
	protected int init() throws JFException {
		SetIndexBuffer(0, MaBuffer);
		SetIndexStyle(0, DRAW_LINE);
		SetIndexLabel(0, "MA");
		SetIndexBuffer(1, HighBuffer);
		SetIndexStyle(1, DRAW_LINE, STYLE_DOT);
		SetIndexLabel(1, "Highest high");
		IndicatorShortName("Channel(" + MaPeriod + ")");
		return 0;
	}

	@Override
	protected int start() throws JFException {
		// Example: 100 bars, none counted and MaPeriod 5 give limit 95, so bars 95 down to 0 are
		// filled.
		int limit = Bars - IndicatorCounted() - MaPeriod;
		for (int i = limit; i >= 0; i--) {
			MaBuffer[i] = iMA(null, null, MaPeriod, 0, MODE_SMA, PRICE_CLOSE, i);
			HighBuffer[i] = iHigh(null, null, iHighest(null, null, MODE_HIGH, MaPeriod, i));
		}
		return 0;
	}
}
