/*
 * Declares the account and terminal queries an implementation must answer: account identity, money
 * and margin figures, stop-out settings, and flags about connection, trading permission and run
 * mode. It holds no state and fixes no call order. Every account method from AccountNumber through
 * AccountStopoutMode may throw JFException. The terminal flags, the terminal names and
 * GetLastError declare no checked exception, so callers need no try block for them.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

public interface IAccountInformation {
   public int AccountNumber() throws JFException;
   public String AccountName() throws JFException;
   public int AccountLeverage() throws JFException;
   public double AccountCredit() throws JFException;
   public String AccountCompany() throws JFException;
   public String AccountCurrency() throws JFException;
   public double AccountBalance() throws JFException;
   public double AccountEquity() throws JFException;
   public double AccountProfit() throws JFException;
   public double AccountMargin() throws JFException;
   public double AccountFreeMargin() throws JFException;
   /**
    * The only account query that takes arguments: an instrument, an int command code and a volume.
    * It returns a double like the other money getters.
    */
   public double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException;
   public double AccountFreeMarginMode() throws JFException;

   public String AccountServer() throws JFException;
   public int AccountStopoutLevel() throws JFException;
   public int AccountStopoutMode() throws JFException;
   public boolean IsConnected();
   public boolean IsDemo();
   public boolean IsTradeAllowed();
   public boolean IsTradeContextBusy();
   public boolean IsOptimization();
   public boolean IsTesting();
   public boolean IsVisualMode();
   public String TerminalCompany();
   public String TerminalName();
   public String TerminalPath();
   public boolean IsStopped();
   public boolean UninitializeReason();
   public boolean IsDllsAllowed(); 
   public boolean IsLibrariesAllowed();
   public boolean IsExpertEnabled();
   public int GetLastError();
}
