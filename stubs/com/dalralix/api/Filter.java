// Stand-in for the trading platform's API: which bars a history request leaves out.
package com.dalralix.api;

public enum Filter {
    NO_FILTER, ALL_FLATS, WEEKENDS
}
