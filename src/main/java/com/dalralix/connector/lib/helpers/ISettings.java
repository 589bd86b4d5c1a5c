/*
 * Declares a store mapping setting names to string values.
 */
package com.dalralix.connector.lib.helpers;

public interface ISettings {
	void  clear();
	String put(String pName, String pValue);
	String get(String pName);
	String remove(String pName);
}
