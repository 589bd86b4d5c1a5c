// Stand-in for the trading platform's API: a vertical line chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface IVerticalLineChartObject extends IChartObject {
}
