// Stand-in for the trading platform's API: a cycles chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface ICyclesChartObject extends IChartObject {
}
