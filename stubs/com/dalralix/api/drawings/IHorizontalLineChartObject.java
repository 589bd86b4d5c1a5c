// Stand-in for the trading platform's API: a horizontal line chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface IHorizontalLineChartObject extends IChartObject {
}
