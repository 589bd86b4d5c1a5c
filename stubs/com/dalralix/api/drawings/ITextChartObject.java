// Stand-in for the trading platform's API: a text chart object.
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

public interface ITextChartObject extends IChartObject {
}
