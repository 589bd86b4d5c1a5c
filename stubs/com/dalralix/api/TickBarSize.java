// Stand-in for the trading platform's API: number of ticks in a tick bar (only named, never used).
package com.dalralix.api;

public final class TickBarSize {
}
