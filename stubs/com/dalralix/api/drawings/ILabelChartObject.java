// Stand-in for the trading platform's API: a label chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface ILabelChartObject extends IChartObject {
}
