// Stand-in for the trading platform's API: a channel chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface IChannelChartObject extends IChartObject {
}
