/*
 * Declares queries and actions on the chart the code runs against: its instrument and timeframe,
 * the visible bars, subwindows, the price range and the drop point. It also covers redraw and
 * screenshot. Only WindowPriceMin, WindowPriceOnDropped and WindowTimeOnDropped throw JFException.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;

public interface IChartOperations {
   public Instrument Instrument();
   public int WindowBarsPerChart();
   public int WindowFirstVisibleBar();
   public String WindowExpertName();
   public int WindowFind(String name);
   public boolean RefreshRates();
   public String Symbol();
   /**
    * Returns the timeframe as an int, while WindowHandle takes the imported Period type. Java
    * allows the same name because methods and types live in separate namespaces.
    */
   public int Period();
   public int WindowHandle(Instrument symbol, Period  timeframe);
   public boolean WindowIsVisible(int index);
   public int WindowOnDropped();
   public int WindowXOnDropped();
   public int WindowYOnDropped();
   public double WindowPriceMax(int index);
   public double WindowPriceMin(int index) throws JFException;
   public double WindowPriceOnDropped() throws JFException;
   public void WindowRedraw();
   public long WindowTimeOnDropped() throws JFException;
   public int WindowsTotal();
   /**
    * Returns a boolean and takes the pixel size, the first bar, a scale and a mode code as plain
    * ints.
    */
   public boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode);
   public void HideTestIndicators(boolean hide);
}
