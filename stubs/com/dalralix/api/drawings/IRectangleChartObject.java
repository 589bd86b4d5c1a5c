// Stand-in for the trading platform's API: a rectangle chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface IRectangleChartObject extends IChartObject {
}
