package com.dalralix.connector.lib;

import com.dalralix.api.IAccount;
import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IEngine;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.IUserInterface;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.controller.IndicatorController;
import com.dalralix.connector.controller.StrategyController;
import com.dalralix.connector.data.AbstractDataManager;
import com.dalralix.connector.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.JFToolBox;
import com.dalralix.connector.lib.helpers.ind.OutputManager;

/**
 *  This class will provide connection to <tt>ConnectorController</tt> in order to access real
 *  or universal methods.
 *
 */
public abstract class MQLModule  implements IConst {
	
	/** 
	 *  Reference to current connector controller.
	 */
	private ConnectorController controller;
	
	/**
	 *  Constructor which stores the given connector controller.
	 */
	public MQLModule(ConnectorController controller) {
		// Stored without a null check. Every delegating method below dereferences it, so a null
		// controller fails with NullPointerException on the first call.
		this.controller = controller;
	}

	
	/**
	 *  StrategyContext object from the controller.
	 *  @return
	 *    StrategyContext object
	 */
	protected IContext getStrategyContext(){
		return controller.getStrategyContext();
	}
	
	/**
	 *  IndicatorContext object from the controller.
	 *  
	 *  @return
	 * 		IndicatorContext object
	 */
	protected IIndicatorContext getIndicatorContext(){
		return controller.getIndicatorContext();
	}
	
	/** 
	 *  Access to current controller instance.
	 *  @return
	 *  	Connetor controller
	 */
	public ConnectorController getController(){
		return controller;
	}
	
	
	/**
	 *  Access to data manager of current controller.
	 *  @return
	 *  	Data manager
	 */
	public AbstractDataManager getDataManager(){
        return controller.getDataManager();
	}		
	
	/**
	 *  Access to output manager for simulation and indicators.
	 *  @return
	 *  	OutputManager which is available only in indicators,
	 *  	otherwise null
	 */
	public OutputManager getOutputManager(){
		// This check guards the cast in getIndicatorController. Strategy controllers get null here
		// instead of a ClassCastException.
		if (!(controller instanceof IndicatorController)) return null;
		return getIndicatorController().getOutputManager();
	}

	/**
	 *  Access to controller as if it is indicator controller.
	 *  @return
	 *  	Indicator connector controller
	 */
	public IndicatorController getIndicatorController(){
		// Unchecked cast that throws ClassCastException for non-indicator controllers. Callers
		// should test the controller type first, as getOutputManager does.
		return (IndicatorController) controller;
	}

	/**
	 *  Access to controller as if it is strategy controller.
	 *  @return
	 *  	Strategy connector controller
	 */
	public StrategyController getStrategyController(){
		// Unchecked cast that throws ClassCastException for non-strategy controllers.
		return (StrategyController) controller;
	}

	/**
	 * 	History object for strategy framework
	 * 
	 *  @return
	 *   	History object
	 */
	protected IHistory getHistory(){
		return controller.getHistory();
	}
	
	/**
	 * 	Console object for strategy framework
	 * 
	 *  @return
	 *   	Console object
	 */
	protected IConsole getConsole(){
		return controller.getConsole();
	}
	
	

	/**
	 * 	Set context to current strategy
	 * @param context
	 * 		Context object
	 */
	protected void setContext(Object context){
		controller.setContext(context);
	}
	
	/**
	 * 	IEngine object for strategy framework
	 * 
	 *  @return
	 *   	IEngine object, or null if not a strategy controller
	 */
	protected IEngine getEngine(){
		// This and the following strategy-only accessors return null when running under an
		// indicator controller. Code shared with indicators must handle null.
		return (controller instanceof StrategyController) ? ((StrategyController) controller).getEngine() : null;
	}

	/**
	 * 	IAccount object for strategy framework
	 *   
	 *  @return
	 *   	IAccount object, or null if not a strategy controller
	 */
	protected IAccount getAccount(){
		return (controller instanceof StrategyController) ? ((StrategyController) controller).getAccount() : null;
	}

	/**
	 * 	IIndicators object for strategy framework
	 * 
	 *  @return
	 *  	IIndicators object, or null if not a strategy controller
	 */
	protected IIndicators getIndicators(){
		return (controller instanceof StrategyController) ? ((StrategyController) controller).getIndicators() : null;
	}

	/**
	 * 	IUserInterface object for strategy framework
	 * 
	 *  @return
	 *   	IUserInterface object, or null if not a strategy controller
	 */
	protected IUserInterface getUserInterface(){
		return (controller instanceof StrategyController) ? ((StrategyController) controller).getUserInterface() : null;
	}
	
	/**
	 * 	IChart object for current strategy(!)
	 *  @return
	 *   	IChart object
	 */
	protected IChart getChart(){
		return (controller instanceof StrategyController) ? ((StrategyController) controller).getChart() : null;
	}

	/**
	 * 	IChart object for current strategy(!); the instrument is not used.
	 * 
	 *  @param instrument
	 *   	Ignored.
	 *  @return
	 *   	IChart object
	 */
	protected IChart getChart(Instrument instrument){
		// The instrument argument never affects the result. It always returns the strategy's own
		// chart, the same as getChart().
		return (controller instanceof StrategyController) ? ((StrategyController) controller).getChart() : null;
	}

	/**
	 * 	The chart of the indicator or of the strategy; null when there is none.
	 */
	protected IChart getProgramChart(){
		return controller.isIndicatorController() ? getIndicatorContext().getChart() : getChart();
	}

	/**
	 * 	IContext object for strategy framework
	 * @return
	 *   	IContext object, or null if not a strategy controller
	 */
	protected IContext getContext(){
		return (controller instanceof StrategyController) ? ((StrategyController) controller).getContext() : null;
	}
	
	/**
	 * 	Stop strategy. Currently does nothing.
	 * 
	 */
	protected void stopStrategy(){
	}
	
	/**
	 * 	Return period for JForex specification.
	 * @param timeframe
	 * 		MQL timeframe
	 * @return
	 * 		JForex period, or null if not a strategy controller
	 */
	protected Period selectPeriod(int timeframe){
		// The mapping from timeframe to period lives in the strategy controller. Outside
		// strategies the result is null, so check it before building requests.
		return (controller instanceof StrategyController) ? ((StrategyController) controller).getJForexPeriod(timeframe) : null;
	}
	
	/**
	 *  Functions which contain useful utility functions for this framework.
	 * @return
	 * 		Utility toolbox
	 */
	public JFToolBox getUtils(){
		return controller.getUtils();
	}	
	
	/**
	 *  Current working instrument.
	 * @return Instrument
	 */
	protected Instrument getInstrument(){
		return controller.getInstrument();
	}

	/**
	 *  Instrument resolved by the controller for the given instrument.
	 * @return Instrument
	 */
	protected Instrument getInstrument(Instrument instrument){
		return controller.getInstrument(instrument);
	}

	
	/**
	 *  Return instrument from given object.
	 * @return 
	 * 	  Instrument from object (parameter)
	 */
	protected Instrument getInstrumentFromObject(Object instrument){
		return controller.getInstrumentFromObject(instrument);
	}
	

	/**
	 *  Current working period.
	 * @return 
	 *   Period
	 */
	protected Period getPeriod(){
		return controller.getPeriod();
	}

	/**
	 *  Offer side of instrument.
	 * @return 
	 *   OfferSide
	 */
	protected OfferSide getOfferSide(){
		return controller.getOfferSide();
	}
	
	/**
	 *  Current time from last tick.
	 */
	protected long getLastTickTime() throws JFException {
		// Any JFException raised by the controller reaches the caller unchanged.
		return controller.getLastTickTime();
	}
	
	/**
	 *  Processing connector error.
	 * @param message
	 * 		Error message
	 */
	protected void onConnectorError(Object message){
		controller.onConnectorError(message);
	}
	
	/**
	 *  Return last error of the controller.
	 * @return
	 * 		Last error code
	 */
	public int getLastError(){
		// The error code is kept by the controller, not by this module.
		return controller.getLastError();
	}

	/**
	 *  Set last error of the controller.
	 */
	public void setLastError(int lastError){
		controller.setLastError(lastError);
	}
	
	/**
	 *  Simple print command
	 */
	public void print(Object o){
		controller.print(o);
	}
	
}
