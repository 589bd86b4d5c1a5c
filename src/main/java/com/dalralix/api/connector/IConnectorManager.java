/*
 * Creates connectors by class name and hands out shared objects looked up by a fixed set of keys.
 */
package com.dalralix.api.connector;

public interface IConnectorManager {
	public enum ConnectorKeys{ CONNECTOR_INSTANCE , CONNECTOR_HELPERS, CHART_OBJECT_LIST, CHART_COMBO_MODEL };
	/**
	 * Throws reflection-style exceptions, so a bad class name surfaces as ClassNotFoundException.
	 */
	public IConnector createConnectorInstance(String classFileName) throws InstantiationException,  IllegalAccessException, ClassNotFoundException;
	/**
	 * Returns Object, so callers must cast to the type they expect.
	 */
	public Object get(ConnectorKeys key);
}
