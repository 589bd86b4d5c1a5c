package com.dalralix.connector.lib.impl;

import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.interfaces.IGlobalVariable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MQL4's global variables: one store, in creation order, shared by every program of the run.
 */
public class GlobalVariable extends MQLModule implements IGlobalVariable {

	private static final Map<String, Double> VARIABLES = new LinkedHashMap<String, Double>();

	public GlobalVariable(ConnectorController controller) {
		super(controller);
	}

	@Override
	public boolean GlobalVariableCheck(String name) {
		synchronized (VARIABLES) {
			return VARIABLES.containsKey(name);
		}
	}

	@Override
	public boolean GlobalVariableDel(String name) {
		synchronized (VARIABLES) {
			return VARIABLES.remove(name) != null;
		}
	}

	/**
	 * 0 with ERR_GLOBAL_VARIABLE_NOT_FOUND when there is no such variable.
	 */
	@Override
	public double GlobalVariableGet(String name) {
		synchronized (VARIABLES) {
			Double value = VARIABLES.get(name);
			if (value == null) {
				setLastError(ERR_GLOBAL_VARIABLE_NOT_FOUND);
				return 0;
			}
			return value;
		}
	}

	/**
	 * null with ERR_INVALID_FUNCTION_PARAMVALUE when index is not below GlobalVariablesTotal().
	 */
	@Override
	public String GlobalVariableName(int index) {
		synchronized (VARIABLES) {
			List<String> names = new ArrayList<String>(VARIABLES.keySet());
			if (index < 0 || index >= names.size()) {
				setLastError(ERR_INVALID_FUNCTION_PARAMVALUE);
				return null;
			}
			return names.get(index);
		}
	}

	/**
	 * Deletes the variables whose names start with name (all of them for null or ""), and returns
	 * how many.
	 */
	@Override
	public int GlobalVariablesDeleteAll(String name) {
		synchronized (VARIABLES) {
			int deleted = 0;
			for (Iterator<String> it = VARIABLES.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				if (name == null || key.startsWith(name)) {
					it.remove();
					deleted++;
				}
			}
			return deleted;
		}
	}

	/**
	 * Returns the time of the set, in seconds.
	 */
	@Override
	public long GlobalVariableSet(String name, double value) {
		synchronized (VARIABLES) {
			VARIABLES.put(name, value);
		}
		return System.currentTimeMillis() / 1000;
	}

	@Override
	public long GlobalVariableSet(String name, boolean value) {
		return GlobalVariableSet(name, value ? 1 : 0);
	}

	/**
	 * Sets value only if the variable holds check_value, in one step for all programs.
	 */
	@Override
	public boolean GlobalVariableSetOnCondition(String name, double value, double check_value) {
		synchronized (VARIABLES) {
			Double current = VARIABLES.get(name);
			if (current == null) {
				setLastError(ERR_GLOBAL_VARIABLE_NOT_FOUND);
				return false;
			}
			if (current != check_value) {
				return false;
			}
			VARIABLES.put(name, value);
			return true;
		}
	}

	@Override
	public int GlobalVariablesTotal() {
		synchronized (VARIABLES) {
			return VARIABLES.size();
		}
	}
}
