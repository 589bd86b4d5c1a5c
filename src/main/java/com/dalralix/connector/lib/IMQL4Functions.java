/*
 * Combines sixteen function-family interfaces into one type, so a single implementing class can be
 * passed around as the whole MQL4-style function set. It declares no members of its own; every
 * method comes from the extended interfaces.
 */
package com.dalralix.connector.lib;

import com.dalralix.connector.lib.interfaces.IAccountInformation;
import com.dalralix.connector.lib.interfaces.IArrays;
import com.dalralix.connector.lib.interfaces.IChartOperations;
import com.dalralix.connector.lib.interfaces.ICommonFunctions;
import com.dalralix.connector.lib.interfaces.ICustomIndicator;
import com.dalralix.connector.lib.interfaces.IDateTime;
import com.dalralix.connector.lib.interfaces.IFileOperations;
import com.dalralix.connector.lib.interfaces.IGlobalVariable;
import com.dalralix.connector.lib.interfaces.IGraphicalObjects;
import com.dalralix.connector.lib.interfaces.IMathematicalFunctions;
import com.dalralix.connector.lib.interfaces.IStdLib;
import com.dalralix.connector.lib.interfaces.IStringFunctions;
import com.dalralix.connector.lib.interfaces.ITechnicalIndicators;
import com.dalralix.connector.lib.interfaces.ITimeseries;
import com.dalralix.connector.lib.interfaces.ITradingFunctions;
import com.dalralix.connector.lib.interfaces.IWinUser32;

/**
 * Where two extended interfaces declare the same signature, the methods merge into one here, so an
 * implementation supplies each only once.
 */
public interface IMQL4Functions extends IAccountInformation, IArrays, ITimeseries, IChartOperations,
		ICommonFunctions, IDateTime, IFileOperations, IGlobalVariable, IGraphicalObjects,
		IMathematicalFunctions, IStringFunctions, ITechnicalIndicators, ITradingFunctions,
		ICustomIndicator, IWinUser32, IStdLib {
}
