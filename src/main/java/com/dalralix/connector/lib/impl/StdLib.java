/*
 * Maps an error code to a fixed lower-case English text through one switch. Any code without its
 * own case gets "unknown error".
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.interfaces.IStdLib;

/**
 * Texts of the error codes the library sets (IConst's ERR_ constants).
 */
public class StdLib extends MQLModule implements IStdLib {

	/**
	 * The controller goes to MQLModule; ErrorDescription reads none of its state.
	 */
	public StdLib(ConnectorController controller) {
		super(controller);
	}

	@Override
	public String ErrorDescription(int error_code) {
		// The ERR_ names must be compile-time constants with distinct values to serve as case
		// labels, so two of them sharing a value would stop the class compiling.
		switch (error_code) {
			case ERR_NO_ERROR: return "no error";
			case ERR_NO_RESULT: return "no result";
			case ERR_COMMON_ERROR: return "common error";
			case ERR_INVALID_TRADE_PARAMETERS: return "invalid trade parameters";
			case ERR_INVALID_PRICE: return "invalid price";
			case ERR_NOT_ENOUGH_MONEY: return "not enough money";
			case ERR_INVALID_FUNCTION_PARAMVALUE: return "invalid function parameter value";
			case ERR_GLOBAL_VARIABLE_NOT_FOUND: return "global variable not found";
			case ERR_END_OF_FILE: return "end of file";
			case ERR_SOME_FILE_ERROR: return "file error";
			case ERR_CANNOT_OPEN_FILE: return "cannot open file";
			case ERR_OBJECT_ALREADY_EXISTS: return "object already exists";
			case ERR_UNKNOWN_OBJECT_PROPERTY: return "unknown object property";
			case ERR_OBJECT_DOES_NOT_EXIST: return "object does not exist";
			case ERR_OBJECT_COORDINATES_ERROR: return "object coordinates error";
			default: return "unknown error";
		}
	}
}
