// Stand-in for the trading platform's API: an indicator that draws some outputs itself.
package com.dalralix.api.indicators;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.List;
import java.util.Map;

public interface IDrawingIndicator {

    Point drawOutput(Graphics g, int outputIdx, Object values, Color color, Stroke stroke,
            IIndicatorDrawingSupport indicatorDrawingSupport, List<Shape> shapes, Map<Color, List<Point>> handles);
}
