/*
 * Declares the setup calls of a custom indicator. These set the buffer count, bind numbered
 * buffers to double[] arrays, and set per-index arrow, label, shift, draw start, empty value and
 * style, plus level lines. Indexes link SetIndexBuffer to the other SetIndex calls. Only the
 * SetIndexStyle overloads throw JFException.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.JFException;

import java.awt.Color;

public interface ICustomIndicator {
   public void IndicatorBuffers(int count);
   /**
    * The only query here. It returns an int count rather than configuring anything.
    */
   public int IndicatorCounted();
   public void IndicatorDigits(int digits);
   public void IndicatorShortName(String name);
   public void SetIndexArrow(int index, int code);
   /**
    * Binds the given double[] to a buffer index and returns a boolean. The other SetIndex methods
    * refer to the buffer by the same index.
    */
   public boolean SetIndexBuffer(int index, double[] array);
   public void SetIndexDrawBegin(int index, int begin);
   public void SetIndexEmptyValue(int index, double value);
   public void SetIndexLabel(int index, String text);
   public void SetIndexShift(int index, int shift);
   /**
    * The four SetIndexStyle overloads each add one trailing argument: style, then width, then a
    * java.awt.Color.
    */
   public void SetIndexStyle(int index, int type) throws JFException;
   public void SetIndexStyle(int index, int type, int style) throws JFException;
   public void SetIndexStyle(int index, int type, int style, int width) throws JFException;
   public void SetIndexStyle(int index, int type, int style, int width, Color color) throws JFException;
   public void SetLevelStyle(int draw_style, int line_width);
   public void SetLevelStyle(int draw_style, int line_width, Color clr);
   public void SetLevelValue(int index, double value);
}
