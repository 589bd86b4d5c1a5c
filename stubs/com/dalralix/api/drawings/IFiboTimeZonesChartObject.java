// Stand-in for the trading platform's API: a fibo time zones chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface IFiboTimeZonesChartObject extends IChartObject {
}
