/*
 * Each call builds a new Logger; instances are not cached or shared.
 */
package com.dalralix.connector.log;

public class LoggerFactory {

	public static Logger getLogger(Class clazz) {
		return new Logger(clazz);
	}

}
