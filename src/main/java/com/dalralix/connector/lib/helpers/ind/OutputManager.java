/*
 * Manages the double[] buffers an MQL4-style indicator writes into, and turns them into drawable
 * outputs and their descriptions. Setup comes first: setIndicatorOutputBuffers, directly or
 * through initIndicatorOutputBuffers, sizes the per-buffer arrays that the setters index into.
 * fillBufferFields then allocates the buffer arrays inside the indicator. initOutputStyles must
 * run before fillOutputParameterInfos and getOutputBuffers, which both read the styles. There is
 * one more output than there are drawn buffers, and that last output is marked as drawn by the
 * indicator itself.
 */
package com.dalralix.connector.lib.helpers.ind;

import com.dalralix.api.JFException;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo.DrawingStyle;
import com.dalralix.api.indicators.OutputParameterInfo.Type;
import com.dalralix.connector.controller.IndicatorController;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.lib.helpers.ColorHelpers;
import com.dalralix.connector.lib.helpers.IConst;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.commons.lang3.ArrayUtils;

public class OutputManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(OutputManager.class);

	/**
	 * These per-buffer settings are all indexed by buffer number and sized together by
	 * setIndicatorOutputBuffers; only the first indicatorDrawnBuffCount entries become outputs.
	 */
	String bufferLabels[];
	Field indexBufferFields[];
	int shifts[];
	double emptyValues[];
	int drawBegins[];
	/**
	 * The total buffer count, drawn plus internal; internal buffers are allocated and cleared but
	 * never output.
	 */
	int indicatorBuffers = 0;
	int indicatorDrawnBuffCount = 0;
	int indicatorInternalBuffCount = 0;
	private OutputParameterInfo[] outputParameterInfos;
	private IndicatorOutputStyle outputStyles[];
	private boolean isOverChart;
	
	/**
	 * Buffers get at least this many slots, even when the controller's end index is smaller.
	 */
	private static final int ARRAY_MAX_SIZE = 5000;
	
	private final MQL4ConnectorIndicator indicatorInstance;
	private final IndicatorController indicatorController;

	public OutputManager(MQL4ConnectorIndicator indicatorInstance, IndicatorController indicatorController) {
		this.indicatorInstance = indicatorInstance;
		this.indicatorController = indicatorController;

	}

	private IndicatorController getIndicatorController() {
		return indicatorController;
	}

	public Field[] getIndexBufferFields() {
		return indexBufferFields;
	}

	public void setBufferLabel(int index, String text) {
		bufferLabels[index] = text;
	}

	public void setShift(int index, int shift) {
		shifts[index] = shift;
	}

	/**
	 * 0 for an output that is not a buffer.
	 */
	public int getShift(int index) {
		return index < shifts.length ? shifts[index] : 0;
	}

	public void setEmptyValue(int index, double value) {
		emptyValues[index] = value;
	}

	public void setDrawBegin(int index, int begin) {
		drawBegins[index] = begin;
	}

	public void fillBufferFields() {
		for (int i = 0; i < indexBufferFields.length; i++) {
			try {
				// The length is max(end index, 5000): an end index of 300 still gives 5000 slots,
				// and one of 8000 gives 8000.
				int arrayLength = Math.max(getIndicatorController().getEndIndex(), ARRAY_MAX_SIZE);
				if (indexBufferFields[i] != null) {
					// As in MQL4, a bar the indicator doesn't set holds the empty value.
					double[] buffer = new double[arrayLength];
					Arrays.fill(buffer, emptyValues[i]);
					// A null field slot is skipped, and a failure on one buffer is reported before
					// the loop goes on to the next.
					indexBufferFields[i].set(indicatorInstance, buffer);
				}

			} catch (Exception e) {
				getIndicatorController().onConnectorError(e);
			}
		}
	}
	
	public void clearOutputBuffers() {

		// Refills the existing arrays in place, internal buffers included; a buffer that
		// fillBufferFields never allocated raises an exception, which is reported.
		for (int i = 0; i < indicatorBuffers; i++) {

			if (indexBufferFields[i] != null) {

				Field field = indexBufferFields[i];

				try {
					if (field != null) {
						double[] arrBuffer = (double[])field.get(indicatorInstance);
						
						Arrays.fill(arrBuffer, emptyValues[i]);
					}

				} catch (Exception e) {
					getIndicatorController().onConnectorError(e);
				}
			}
		}
	}
	
	public void initIndicatorOutputBuffers() {

		// The indicator_buffers property, default 1, sets the drawn count before the arrays are
		// sized, so on this path every buffer is drawn and none is internal.
		indicatorDrawnBuffCount = getIndicatorController().getProperties().getProperty("indicator_buffers", 1);

		setIndicatorOutputBuffers(indicatorDrawnBuffCount);
	}

	public void setIndicatorOutputBuffers(int count) {
		if (count < 0 && count > 7) {
			throw new RuntimeException("This function not allowed");
		}
		indexBufferFields = new Field[count];
		bufferLabels = new String[count];
		shifts = new int[count];
		emptyValues = new double[count];
		// Buffers use IConst.EMPTY_VALUE until setEmptyValue changes it.
		Arrays.fill(emptyValues, IConst.EMPTY_VALUE);
		drawBegins = new int[count];
		indicatorBuffers = count;
		
		// When no drawn count is known yet, every buffer counts as drawn. Otherwise the surplus is
		// internal, e.g. a drawn count of 3 with 5 buffers leaves 2 internal.
		if(indicatorDrawnBuffCount < 1) {
			indicatorDrawnBuffCount = indicatorBuffers;
		}
		
		indicatorInternalBuffCount = count - indicatorDrawnBuffCount;
	}

	public int getOutputCount(){
		// The extra output is the one that fillOutputParameterInfos marks as drawn by the
		// indicator.
		return indicatorDrawnBuffCount + 1;
	}
	
	public int getNumberOfOutputsForOneSubindicator() {
		// Reads the property lazily when the buffers have not been set up yet.
		if(indicatorDrawnBuffCount < 1) {
			indicatorDrawnBuffCount = getIndicatorController().getProperties().getProperty("indicator_buffers", 1);
		}

		return indicatorDrawnBuffCount;
	}

	public boolean isBufferFieldsEmpty() {
		// A null or empty array counts as not empty; otherwise the first unset slot is reported
		// and makes the result true.
		if (indexBufferFields != null && indexBufferFields.length > 0) {
			for (int i = 0; i < indexBufferFields.length; i++) {
				if (indexBufferFields[i] == null) {
					getIndicatorController().onConnectorError("buffers empty: " + i);
					return true;
				}
			}
		}

		return false;
	}

	public double[][] getOutputBuffers(int outputLength) {

		// Covers only drawn buffers; a slot whose field is unset stays null in the result.
		double[][] outputBuffers = new double[indicatorDrawnBuffCount][];

		for (int i = 0; i < indicatorDrawnBuffCount; i++) {

			if (indexBufferFields[i] != null) {

				Field field = indexBufferFields[i];

				try {
					if (field != null) {
						double[] arrBuffer = (double[])field.get(indicatorInstance);
						
						outputBuffers[i] = new double[outputLength];
						// outputLength must not exceed the buffer length, otherwise the copy
						// throws and the exception is only printed.
						System.arraycopy(arrBuffer, 0, outputBuffers[i], 0, outputLength);
						
						// The empty value (SetIndexEmptyValue, EMPTY_VALUE by default) and the bars before the
						// draw begin (SetIndexDrawBegin, counted from the oldest of Bars) are not drawn.
						int lastDrawnShift = getIndicatorController().getBarCountForCalculation() - 1 - drawBegins[i];
						for(int j = 0; j < outputLength; j++) {
							if(outputBuffers[i][j] == emptyValues[i] || (drawBegins[i] > 0 && j > lastDrawnShift)) {
								outputBuffers[i][j] = Double.NaN;
							}
						}

						// This runs after the empty-value pass, so a section buffer loses both its
						// empty values and its zeros.
						if(outputStyles[i] != null && outputStyles[i].isSection()) {
							for(int j = 0; j < outputLength; j++) {
								if(outputBuffers[i][j] == 0.0) {
									outputBuffers[i][j] = Double.NaN;
								}
							}
						}

						// Index 0 held the newest bar (shift 0), so after reversing, the array
						// runs from oldest to newest.
						ArrayUtils.reverse(outputBuffers[i]);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return outputBuffers;
	}

	public double[] getOutputBuffer(int index) {

		// Returns the indicator's own array rather than a copy, so writes to it change the buffer.
		// It returns null when index is not a drawn buffer or its field is unset.
		for (int i = 0; i < indicatorDrawnBuffCount; i++) {

			if (i == index && indexBufferFields[i] != null) {

				Field field = indexBufferFields[i];

				try {
					if (field != null) {
						return (double[])field.get(indicatorInstance);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	public IndicatorOutputStyle getOutputStyle(int index) {
		return outputStyles[index];
	}
	
	public void setOutputStyles(int index, IndicatorOutputStyle outputStyle) {
		this.outputStyles[index] = outputStyle;

	}

	public OutputParameterInfo getOutputParameterInfo(int index) {
		return this.outputParameterInfos[index];
	}
	
	public OutputParameterInfo[] getOutputParameterInfos() {
		return this.outputParameterInfos;
	}

	public int getOutputParameterCount() {
		return this.outputParameterInfos.length;
	}

	public void initOutputParameterInfos() {
		// Sized for the drawn buffers plus the one indicator-drawn output.
		this.outputParameterInfos = new OutputParameterInfo[getOutputCount()];
	}

	public void initOutputStyles(boolean isOverChart) {
		this.outputStyles = new IndicatorOutputStyle[getOutputCount()];
		this.isOverChart = isOverChart;
	}
	
	public boolean isOverChart() {
		return isOverChart;
	}

	public void fillOutputParameterInfos() {
		this.outputParameterInfos = new OutputParameterInfo[getOutputCount()];

		final String indicatorName = getIndicatorController().getIndicatorName();

		int i = 0;
		
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("fillOutputParameterInfos; indicatorDrawnBuffCount=" + indicatorDrawnBuffCount);
		}

		// These are placeholders for every slot. The loop further down replaces the drawn ones,
		// leaving the slot at index indicatorDrawnBuffCount as the indicator-drawn output.
		for (i = 0; i < indicatorDrawnBuffCount; i++) {
			outputParameterInfos[i] = new OutputParameterInfo("out" + (i), Type.DOUBLE, DrawingStyle.LINE);
		}
		
		outputParameterInfos[i] = new OutputParameterInfo("out" + (i), Type.DOUBLE, DrawingStyle.LINE) {
			{
				setDrawnByIndicator(true);
			}

		};
		
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("property count: " + getIndicatorController().getProperties().entrySet().size());
			Iterator<Entry<Object, Object>> it = getIndicatorController().getProperties().entrySet().iterator();

			while(it.hasNext()) {
				Entry<Object, Object> entry = it.next();
				LOGGER.debug(entry.getKey() + " " + entry.getValue());
			}
		}

		// Numbering starts at 1, so buffer 0 falls back to the label indicatorName + 1 and the
		// colour property indicator_color1 when it has no label or colour of its own.
		for (int j = 1; j <= indicatorDrawnBuffCount; j++) {
			final int index = j;
			// outputStyles must already exist from initOutputStyles; a slot without a style is
			// drawn as a plain line.
			final IndicatorOutputStyle outputStyle = outputStyles.length > index-1 ? outputStyles[index-1] : null; 
			outputParameterInfos[index-1] = new OutputParameterInfo(bufferLabels[index-1] != null ? bufferLabels[index-1] : indicatorName + index, Type.DOUBLE,
					outputStyle != null ? outputStyles[index-1].drawingType : DrawingStyle.LINE) {
				{
					setColor(outputStyle != null && outputStyle.color != null ? outputStyle.color : getOutputParameterInfoColor(index));
					setShift(shifts[index-1]);
					if(outputStyle != null && !outputStyle.isSection()) {
						// Non-section outputs show a gap at NaN values, while section outputs
						// leave this setting unset.
						setGapAtNaN(true);
					}
				}
			};
			
			if(LOGGER.isDebugEnabled()) {
				LOGGER.debug("set output style " + (index-1) + " " + outputStyle + " color: " + outputParameterInfos[index-1].getColor());
			} 
			
		}
	}

	private Color getOutputParameterInfoColor(int index) {
		try {
			// A missing property gives Blue; a value that cannot be parsed is reported and the
			// colour falls back to blue.
			return ColorHelpers.colorFromString(getIndicatorController().getProperties().getProperty("indicator_color"
					+ String.valueOf(index), "Blue"));
		} catch (JFException e) {
			getIndicatorController().onConnectorError(e);
		}
		
		return Color.BLUE;
	}
	
	public Field getIndicatorBuffers(Object target) {

		Field[] fields = indicatorInstance.getClass().getFields();
		Field resultField = null;
		IndicatorBuffer indicatorBuffersAnnotation = null;

		for (Field field : fields) {
			indicatorBuffersAnnotation = field.getAnnotation(IndicatorBuffer.class);

			if (indicatorBuffersAnnotation != null) {
				Object fieldValue = null;
				try {
					fieldValue = field.get(indicatorInstance);
					if(fieldValue == target) {
						resultField = field;
						break;
					}
				} catch (IllegalArgumentException e) {
					getIndicatorController().onConnectorError(e);
				} catch (IllegalAccessException e) {
					getIndicatorController().onConnectorError(e);
				}
			}
		}

		return resultField;
	}
	
	public Field getIndicatorBuffers(Object target, int index) {

		int i = 0;
		
		Field[] fields = indicatorInstance.getClass().getFields();
		Field resultField = null;
		IndicatorBuffer indicatorBuffersAnnotation = null;

		for (Field field : fields) {
			indicatorBuffersAnnotation = field.getAnnotation(IndicatorBuffer.class);

			if (indicatorBuffersAnnotation != null && i == index) {
				resultField = field;
				break;
			}
			
			if (indicatorBuffersAnnotation != null) {
				i++;
			}
		}

		return resultField;
	}
	
	public Field getBufferFieldByName(String name) {
		Field[] fields = indicatorInstance.getClass().getFields();
		Field resultField = null;
		IndicatorBuffer indicatorBuffersAnnotation = null;

		for (Field field : fields) {
			indicatorBuffersAnnotation = field.getAnnotation(IndicatorBuffer.class);

			if (indicatorBuffersAnnotation != null && field.getName().equals(name)) {
				resultField = field;
				break;
			}
		}

		return resultField;
	}
}
