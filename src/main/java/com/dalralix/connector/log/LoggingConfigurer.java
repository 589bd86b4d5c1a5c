/*
 * Holds one global debug flag set by setupLogging; isDebug ignores the class name and returns that
 * flag.
 */
package com.dalralix.connector.log;

public class LoggingConfigurer {

	private static boolean isDebug=false;
	
	public static boolean isDebug(String className) {
		return isDebug;
	}
	
	  public static void setupLogging(boolean debug) {
		 isDebug=debug;
	    }


}
