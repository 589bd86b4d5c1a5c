package com.dalralix.api.bar;

/**
 * Bar type which aggregates ticks.
 */
public interface IRangeBar extends IPriceAggregationBar {
}
