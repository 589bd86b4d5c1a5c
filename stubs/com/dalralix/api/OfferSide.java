// Stand-in for the trading platform's API: the side of the quote a price is taken from.
package com.dalralix.api;

public enum OfferSide {
    BID, ASK
}
