/*
 * Declares order handling: sending, modifying, closing, deleting and selecting orders, and
 * counting open and historical ones. OrderSend returns an int. OrderClose, OrderCloseBy,
 * OrderDelete and OrderModify take an int ticket. The getters from OrderClosePrice to OrderType
 * take no ticket or index, so their parameters do not say which order they report on. OrderSwap is
 * the only method without JFException.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

import java.awt.Color;

public interface ITradingFunctions {
   /**
    * Closes part or all of a ticket given lots, price and slippage, and returns a boolean.
    */
   public boolean OrderClose(int ticket, double lots, double price,  int slippage, Color arrow_color) throws JFException;
   public boolean OrderCloseBy(int ticket, int opposite, Color arrow_color) throws JFException;
   public double OrderClosePrice() throws JFException;
   public long OrderCloseTime() throws JFException;
   public String OrderComment() throws JFException;
   public double OrderCommission() throws JFException;
   public boolean OrderDelete(int ticket, Color arrow_color) throws JFException;
   public long OrderExpiration() throws JFException;
   public double OrderLots() throws JFException;
   public int OrderMagicNumber() throws JFException;
   public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, long expiration, Color arrow_color) throws JFException;
   public double OrderOpenPrice() throws JFException;
   public long OrderOpenTime() throws JFException;
   public void OrderPrint() throws JFException;
   public double OrderProfit() throws JFException;
   /**
    * The only method taking an index with select and pool codes. All three are plain ints.
    */
   public boolean OrderSelect(int index, int select, int pool) throws JFException;
   /**
    * Takes symbol, command, volume, price, slippage, stop loss, take profit, comment, magic
    * number, expiration and arrow color in that order. The returned int is the same type as the
    * ticket used elsewhere.
    */
   public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic, long expiration, Color arrow_color) throws JFException;
   public int OrdersHistoryTotal() throws JFException;
   public double OrderStopLoss() throws JFException;
   public int OrdersTotal() throws JFException;
   public double OrderSwap();
   public Instrument OrderSymbol() throws JFException;
   public double OrderTakeProfit() throws JFException;
   public int OrderTicket() throws JFException;
   public int OrderType() throws JFException;
}
