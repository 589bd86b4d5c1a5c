// Stand-in for the trading platform's API: a short line chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface IShortLineChartObject extends IChartObject {
}
