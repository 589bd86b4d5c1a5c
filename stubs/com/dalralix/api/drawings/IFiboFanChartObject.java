// Stand-in for the trading platform's API: a fibo fan chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface IFiboFanChartObject extends IChartObject {
}
