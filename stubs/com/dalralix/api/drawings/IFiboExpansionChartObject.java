// Stand-in for the trading platform's API: a fibo expansion chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface IFiboExpansionChartObject extends IChartObject {
}
