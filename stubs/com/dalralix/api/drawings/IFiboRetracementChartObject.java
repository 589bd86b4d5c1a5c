// Stand-in for the trading platform's API: a fibo retracement chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface IFiboRetracementChartObject extends IChartObject {
}
