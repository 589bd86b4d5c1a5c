// Stand-in for the trading platform's API: the user interface handle (no member is called).
package com.dalralix.api;

public interface IUserInterface {
}
