// Stand-in for the trading platform's API: a triangle chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface ITriangleChartObject extends IChartObject {
}
