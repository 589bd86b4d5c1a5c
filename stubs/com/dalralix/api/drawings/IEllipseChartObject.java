// Stand-in for the trading platform's API: a ellipse chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface IEllipseChartObject extends IChartObject {
}
