// Stand-in for the trading platform's API: a fibo arc chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface IFiboArcChartObject extends IChartObject {
}
