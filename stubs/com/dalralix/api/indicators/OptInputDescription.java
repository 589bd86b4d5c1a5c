// Stand-in for the trading platform's API: the allowed values of an optional input.
package com.dalralix.api.indicators;

public interface OptInputDescription {
}
