// Stand-in for the trading platform's API: reversal amount of point-and-figure bars (only named, never used).
package com.dalralix.api;

public final class ReversalAmount {
}
