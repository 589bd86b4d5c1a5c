/*
 * Contract for turning an MQL4 error code into readable text.
 */
package com.dalralix.connector.lib.interfaces;

public interface IStdLib {
	public String ErrorDescription(int error_code);
}
