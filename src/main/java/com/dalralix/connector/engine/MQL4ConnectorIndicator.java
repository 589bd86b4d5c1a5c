/*
 * Adapts MQL4-style indicator code to the platform's indicator interface. onStart declares one
 * price input, reads connector properties, wires the indicator modules, runs the subclass init and
 * OnInit, then builds the IndicatorInfo and the optional-input manager. Each calculate call passes
 * the index range to the indicator controller, clamps it by lookback and connectorMaxBars, runs
 * start() under the object lock, and copies the controller's output buffers into the platform's
 * output arrays. With calculate-once-per-bar on, a saved snapshot is replayed while ticks stay in
 * the same bar. setOptInputParameter sends indices past the MQL inputs to the connector settings.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.JFException;
import com.dalralix.api.indicators.IDrawingIndicator;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.ind.OptInputManager;
import com.dalralix.connector.lib.helpers.ind.OutputManager;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.connector.log.LoggingConfigurerFromFile;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.List;
import java.util.Map;

public abstract class MQL4ConnectorIndicator
extends MQL4Connector
implements IIndicator, IDrawingIndicator {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(MQL4ConnectorIndicator.class);

	//===========================
	//Connector internal properties section
	//===========================
	private IndicatorInfo indicatorInfo;
	private InputParameterInfo[] inputParameterInfos;

	/**
	 * Indexed by input number, then as the platform supplies it. calculate reads
	 * priceInputs[0][0].length as the total bar count.
	 */
	private double[][][] priceInputs;
	/**
	 * One array per output, filled by the platform through setOutputParameter. calculate copies
	 * results into these arrays.
	 */
	private double[][] outputs;	
	private OptInputManager optInputManager;	

	//===========================
	//Connector public properties section:
	//Can be changed by the connector user
	//===========================
	private int connectorLookback = 0;
	private int connectorShift = 0;
	private boolean connectorCalcOncePerBar = false;
	private int connectorMaxBars = 4000;
	private boolean connectorUnstablePeriod = false;
	private boolean connectorRecalculateAll = false;
	/**
	 * Last tick time at the last full calculation. It stays 0 until the first one, and that blocks
	 * replay in calculate.
	 */
	private long lastCalcTime = 0;
	
	/**
	 * Snapshot of outputs after the last full calculation, taken only with calculate-once-per-bar
	 * on. It is null until then.
	 */
	double[][] prevOutputs;
	
	//===========================
	//Constructor(s) / Initializer(s)
	//===========================
	public MQL4ConnectorIndicator() {
		// Placeholder sizes. outputs is replaced in onStart by the real output count, and
		// priceInputs keeps one slot for the single declared input.
		priceInputs = new double[1][][];
		outputs = new double[2][];
	}	

	@Override
	public void onStart(IIndicatorContext context) {
		inputParameterInfos = new InputParameterInfo[] {new InputParameterInfo("Price",
				InputParameterInfo.Type.PRICE)};
		// Properties must be loaded before initConnectorProperties and isOverChart read them.
		initProperties();
		initConnectorProperties();
		// Receives the same outer priceInputs array whose slots setInputParameter later assigns.
		initIndicatorModules(context, priceInputs, this);

		try {
			getOutputManager().initIndicatorOutputBuffers();
			// Resized before the platform calls setOutputParameter, so each output index has a
			// slot.
			outputs = new double[getOutputManager().getOutputCount()][];
			getOutputManager().initOutputStyles(this.isOverChart());

			// init
			init();

			// OnInit
			OnInit();

			// set double outputs
			getOutputManager().fillBufferFields();

			setIndicatorInfo();

			// Built with the connectorMaxBars and connectorCalcOncePerBar values read from
			// properties at this point. Later optional-input changes do not reach this constructor
			// call.
			optInputManager = new OptInputManager(this, getIndicatorController(), indicatorInfo,
					connectorMaxBars, connectorCalcOncePerBar);

			getOutputManager().fillOutputParameterInfos();
		}
		catch (JFException e) {
			// On failure the error goes to the controller and the console error stream, and the
			// remaining setup steps are skipped. onStart itself returns normally.
			getController().onConnectorError(e);
			e.printStackTrace(getController().getConsole().getErr());
		}
	}

	//===========================
	//Main logics
	//===========================
	
	@Override
	public Point drawOutput(Graphics g, int outputIdx, Object buffer,
			Color color, Stroke stroke,
			final IIndicatorDrawingSupport indicatorDrawingSupport,
			List<Shape> toScale,  // shapes to scale to image size and draw
			Map<Color, List<Point>> signalPointsMap) {

		// Draws nothing. It only records how many candles are visible, for the controller's use.
		getIndicatorController().setBarCountOnScreen(indicatorDrawingSupport.getNumberOfCandlesOnScreen());
		return null;
	}
	
	@Override
	public IndicatorResult calculate(int startIndex, int endIndex) {
		// The controller must see the raw range before any replay or clamping below.
		getIndicatorController().onCalculate(startIndex, endIndex, connectorRecalculateAll);
		
		// Replay needs all of these: once-per-bar on, no redraw requested, a snapshot, the tick in
		// the same bar as lastCalcTime, and lastCalcTime above 0. The result then starts at
		// startIndex and spans the full output length.
		if (connectorCalcOncePerBar && ! getIndicatorController().isRedrawNeeded()) {
			if (overwriteWithPreviousOutputs() && lastCalcTime > 0) {
				return new IndicatorResult(startIndex, outputs[0].length);
			}
		}
		// Recorded before start() runs, so a failing start still counts as this bar's calculation.
		lastCalcTime = getController().getLastTickTime();
		// Raises startIndex to the lookback, e.g. startIndex 0, lookback 14 gives 14, before Bars counts
		// the lookback's bars in.
		if (startIndex - getLookback() < 0) {
			int delta = startIndex - getLookback();
			startIndex = startIndex - delta;
		}
		// Calculates at most connectorMaxBars bars (4000 unless set by property or opt input).
		endIndex = Math.min(endIndex, connectorMaxBars - 1);
		getIndicatorController().setStartIndex(startIndex);
		getIndicatorController().setEndIndex(endIndex);
		// Read after the start and end indices are set, because the controller's bar count depends
		// on them.
		Bars = getIndicatorController().getBarCountForCalculation();
		Digits = getController().getInstrument().getPipScale();
		Point = getController().getInstrument().getPipValue();
		// Returns an empty result when no buffer fields exist or clamping crossed the bounds. For
		// example, lookback 14 with maxBars 10 gives start 14 and end 9.
		if (getIndicatorController().getOutputManager().isBufferFieldsEmpty() ||
				startIndex > endIndex) {
			return new IndicatorResult(0 , 0);
		}

		try {
			// User code runs while holding this object's lock, so it cannot interleave with other
			// code synchronized on the same indicator.
			synchronized (this) {
				start();
			}
		} catch (JFException e) {
			getController().onConnectorError(e);
			e.printStackTrace(getController().getConsole().getErr());
		}

		// copy fields to double[][]: value j is of bar firstValueIndex + j, the newest count bars
		int count = endIndex - startIndex + 1;
		// Copies count values into the front of each platform array. Each outputs[k] must have at
		// least count slots.
		double[][] outBuffers = getIndicatorController().getOutputManager().getOutputBuffers(count);
		for(int k = 0; k < outBuffers.length; k++) {
			System.arraycopy(outBuffers[k] , 0 , outputs[k] , 0 , count);
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("out count " + outputs.length + " outputs[0].length=" + outputs[0].length);
			LOGGER.debug(" outs : " + CommonHelpers.arrayToStringLast(outputs , 30, "\n"));
		}
		// Cleared after the copy so the next call starts from empty buffers.
		getIndicatorController().getOutputManager().clearOutputBuffers();
		if (connectorCalcOncePerBar) {
			// The snapshot is taken from outputs, which still hold this call's values after the
			// buffers are cleared.
			copyPreviousOutputs();
		}
		// Aligns the values with the newest bars. For example, 1000 input bars and count 200 give
		// first index 800.
		return new IndicatorResult(priceInputs[0][0].length - count, count);
	}

	//===========================
	//Getters section
	//===========================
	
	@Override
	public IndicatorInfo getIndicatorInfo() {
		return indicatorInfo;
	}

	@Override
	public InputParameterInfo getInputParameterInfo(int index) {
		// Only index 0 exists, since onStart declares one price input. Higher indices give null.
		if (index < inputParameterInfos.length) {
			return inputParameterInfos[index];
		}
		return null;
	}

	@Override
	public int getLookback() {
		return connectorLookback;
	}

	@Override
	public int getLookforward() {
		return 0;
	}

	@Override
	public OptInputParameterInfo getOptInputParameterInfo(int index) {
		if (index <= getOptInputManager().getTotalOptInputCount() ) {
			return getOptInputManager().getOptInputParameterInfo(index);
		}
		return null;
	}

	@Override
	public OutputParameterInfo getOutputParameterInfo(int index) {
		if (index <= getOutputManager().getOutputParameterCount()) {
			return getOutputManager().getOutputParameterInfo(index);
		}
		return null;
	}

	@Override
	public void setInputParameter(int index, Object array) {
		priceInputs[index] = (double[][]) array;
	}

	@Override
	public void setOptInputParameter(int index, Object value) {
		// The controller is notified before the null check, so it learns of the call even before
		// onStart builds the manager.
		getIndicatorController().notifyOptInputsSet();

		LOGGER.debug("setOptInputParameter " + index + ", " + value);
		// Values set before the manager exists are dropped.
		if (getOptInputManager() == null) {
			return;
		}
		// Indices below mqlOptInputCount are the MQL inputs, followed by lookback, shift,
		// once-per-bar, max bars and debug logging. With 3 MQL inputs, indices 3 to 7 map to those
		// five in that order.
		int mqlOptInputCount = getOptInputManager().getMqlOptInputCount();
		if (index < mqlOptInputCount) {
			getOptInputManager().setOptInputValue(index, value);
		} else if(index == mqlOptInputCount) {
			// The casts throw ClassCastException if the platform passes another type.
			connectorLookback = (Integer) value;
			getIndicatorController().setLookBack((Integer) value);
		} else if(index == mqlOptInputCount + 1) {
			connectorShift = (Integer) value;
			int count = getOutputManager().getOutputParameterCount();
			for (int i = 0; i < count; i++) {
				// The same shift is added to every output's own (SetIndexShift).
				getOutputManager().getOutputParameterInfo(i).setShift(getOutputManager().getShift(i) + connectorShift);
			}
		} else if(index == mqlOptInputCount + 2) {
			connectorCalcOncePerBar = (Boolean) value;
		} else if(index == mqlOptInputCount + 3) {
			// Takes effect at the next calculate through the endIndex clamp.
			connectorMaxBars = (Integer) value;
		} else if(index == mqlOptInputCount + 4) {
			LoggingConfigurerFromFile.setupLogging((Boolean) value);
		}
	}

	@Override
	public void setOutputParameter(int index, Object array) {
		outputs[index] = (double[]) array;
	}

	//===========================
	//Helper section
	//===========================
	protected void initProperties() {}
	
	protected int init() throws JFException {
		return 0;
	}
	
	protected int deinit() throws JFException {
		return 0;
	}
	
	protected int start() throws JFException {
		return 0;
	}
	
	
	protected int OnInit() {
		// calculate overwrites Point with the instrument's pip value on every call, so this
		// default only lasts until then.
		Point = 0.0001;
		return 0;
	}
	
	protected int OnDeinit() {
		return 0;
	}
	
	protected int OnStart() {
		return 0;
	}

	protected OptInputParameterInfo[] getOptInputParameterInfos() {
		// Null until onStart builds the manager.
		return getOptInputManager() == null ? null : getOptInputManager().getOptInputInfos();
	}

	private String getDefaultRecognitionGroup() {
		return "Connector Indicators";
	}

	private boolean overwriteWithPreviousOutputs() {
		LOGGER.debug(CommonHelpers.sdf.format(lastCalcTime) + " > " + CommonHelpers.sdf.format(getController().getLastTickTime() - getController().getPeriod().getInterval()) + 
				" last calc: " + lastCalcTime / getController().getPeriod().getInterval()  +
				" last tick: " + getController().getLastTickTime() / getController().getPeriod().getInterval()
				);

		if (prevOutputs == null) {
			LOGGER.debug("outputs NOT copied");
			return false;
		}
		long periodInterval = getController().getPeriod().getInterval();
		// Compares bar numbers by integer division. With a 60000 ms period, times 120500 and
		// 179999 both give 2 and are replayed, while 180000 gives 3 and is not.
		if (lastCalcTime / periodInterval == getController().getLastTickTime() / periodInterval) {
			for(int k = 0; k < outputs.length; k++) {
				// A longer snapshot supplies its newest values: prev length 5 and outputs length 3
				// copy prev[2..4]. A shorter one fills the tail of outputs and leaves the head as
				// it was.
				if (prevOutputs[k].length - outputs[k].length >= 0) {
					System.arraycopy(prevOutputs[k] , prevOutputs[k].length - outputs[k].length , outputs[k] , 0 , outputs[k].length);
				} else {
					System.arraycopy(prevOutputs[k] , 0 , outputs[k] , outputs[k].length - prevOutputs[k].length , prevOutputs[k].length);
				}
			}
			LOGGER.debug("outputs copied");
			return true;
		} else {
			LOGGER.debug("outputs NOT copied");
			return false;
		}
	}

	private void copyPreviousOutputs() {
		// Every row takes outputs[0].length, so this assumes all outputs have the same length.
		prevOutputs = new double[outputs.length][outputs[0].length];
		for(int k = 0; k < outputs.length; k++) {
			System.arraycopy(outputs[k] , 0 , prevOutputs[k] , 0 , outputs[k].length);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(" prev outs : " + CommonHelpers.arrayToStringLast(outputs , 30, "\n"));
		}
	}

	private OutputManager getOutputManager() {
		return getIndicatorController().getOutputManager();
	}

	private OptInputManager getOptInputManager() {
		return optInputManager;
	}

	private InputParameterInfo[] addInputParameterInfo() {
		InputParameterInfo[] result = new InputParameterInfo[1];
		InputParameterInfo item = new InputParameterInfo("Input data" , InputParameterInfo.Type.PRICE);
		result[0] = item;
		return result;
	}

	private void setIndicatorInfo() {
		// Uses the controller's name if set, else the simple class name.
		String name = getIndicatorController().getIndicatorName() != null ? getIndicatorController().getIndicatorName() : getClass().getSimpleName();
		setIndicatorInfo(name);
	}

	private void setIndicatorInfo(final String indicatorName) {
		getIndicatorController().setIndicatorName(indicatorName);

		int numberOfOutputs = getOutputManager().getOutputCount();
		int numberOfInputs = 0;
		int numberOfOptionalInputs = 0;
		// onStart always sets inputParameterInfos first. Only when it is null does the fallback
		// add a single "Input data" price input.
		if (inputParameterInfos != null)
		{
			numberOfInputs = inputParameterInfos.length;
		} else {
			inputParameterInfos = addInputParameterInfo();
			numberOfInputs = inputParameterInfos.length;
		}
		if (getOptInputManager()!=null &&
				getOptInputManager().getOptInputInfos()!=null)
		{
			numberOfOptionalInputs = getOptInputManager().getOptInputInfos().length;
		}
		boolean overChart = isOverChart();

		LOGGER.debug (indicatorName + " numberOfInputs=" + numberOfInputs + " numberOfOptionalInputs=" + numberOfOptionalInputs + " numberOfOutputs=" + numberOfOutputs + " overChart=" + overChart + "recalculateAll:" + connectorRecalculateAll);

		// An anonymous subclass with an instance initializer, so setRecalculateAll runs as part of
		// construction.
		this.indicatorInfo = new IndicatorInfo(indicatorName,
				indicatorName + " MT4 Custom indicator",
				getDefaultRecognitionGroup(),
				overChart,
				false,
				connectorUnstablePeriod,
				numberOfInputs,
				numberOfOptionalInputs,
				numberOfOutputs) {
			{
				setRecalculateAll(connectorRecalculateAll);
			}
		};
	}

	private boolean isOverChart() {
		boolean overChart = true;
		// indicator_chart_window wins when both are set. With neither set the indicator is drawn
		// over the chart, and with only indicator_separate_window=true it is not. Any text other
		// than "true" reads as false.
		if (properties.getProperty("indicator_chart_window") != null) {
			overChart = properties.getProperty("indicator_chart_window", true);

		} else if (properties.getProperty("indicator_separate_window") != null) {
			overChart = ! properties.getProperty("indicator_separate_window", true);
		}
		return overChart;
	}
	
	private void initConnectorProperties() {
		// Each setting keeps its field default when its property is absent. A non-numeric
		// connector_max_bars throws NumberFormatException from the int overload.
		connectorRecalculateAll = properties.getProperty("connector_recalculate_all", connectorRecalculateAll);
		connectorCalcOncePerBar = properties.getProperty("connector_calculate_once_per_bar", connectorCalcOncePerBar);
		connectorMaxBars = properties.getProperty("connector_max_bars", connectorMaxBars);
		LOGGER.debug(String.format("connectorRecalculateAll = %s, connectorCalcOncePerBar = %s, connectorMaxBars = %s "
				, connectorRecalculateAll, connectorCalcOncePerBar, connectorMaxBars));
	}

}
