/*
 * Tick bar type that adds no members to IPriceAggregationBar.
 */
package com.dalralix.api.bar;

public interface ITickBar extends IPriceAggregationBar {

}
