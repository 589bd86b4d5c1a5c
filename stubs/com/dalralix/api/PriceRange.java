// Stand-in for the trading platform's API: price range of range and point-and-figure bars (only named, never used).
package com.dalralix.api;

public final class PriceRange {
}
