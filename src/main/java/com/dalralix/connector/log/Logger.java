/*
 * Writes level-tagged lines to standard output, labelled with the last two segments of the owning
 * class name. Debug lines appear only when LoggingConfigurerFromFile.isDebug approves the full
 * class name. Variants that take an exception also print its stack trace to standard error.
 */
package com.dalralix.connector.log;

public class Logger {

	private String name;
	private String simpleName;
	
	Logger(Class clazz) {
		name=clazz.getName();
		// For com.dalralix.connector.log.Logger, simpleName becomes "log.Logger".
		String[] parts=name.split("\\.");
		if(parts.length>1) {
			simpleName=parts[parts.length-2]+"."+parts[parts.length-1];
		}
	}

	public void debug(String message) {
		if (LoggingConfigurerFromFile.isDebug(name)) {
			System.out.println("DEBUG "+simpleName+" "+message);
		}
	}

	public void error(String message) {
		System.out.println("ERROR "+simpleName+" "+message);
	}
	
	public void error(Exception e) {
		System.out.println("ERROR "+simpleName+" "+e);
		e.printStackTrace(System.err);
	}
	
	public void error(Exception e, String message) {
		System.out.println("ERROR "+simpleName+" "+message);
		System.out.println("ERROR "+simpleName+" "+e);
		e.printStackTrace(System.err);
	}
	
	/**
	 * Exceptions go to the overload that also prints a stack trace.
	 */
	public void error(Object message) {
		if(message instanceof Exception) {
			error((Exception) message);
		} else {
			error(message.toString());
		}
	}

	public void warn(String message) {
		System.out.println("WARNING "+simpleName+" "+message);
		
	}

	public boolean isDebugEnabled() {
		return LoggingConfigurerFromFile.isDebug(name);
	}
	
	
}
