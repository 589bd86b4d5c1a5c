// Stand-in for the trading platform's API: a signal up chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface ISignalUpChartObject extends IChartObject {
}
