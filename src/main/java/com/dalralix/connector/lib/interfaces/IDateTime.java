/*
 * Declares date and time queries. The argument-less getters and TimeCurrent may throw JFException.
 * The TimeX functions break a given timestamp into one field.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.JFException;

public interface IDateTime {
   public int Day() throws JFException;
   public int DayOfWeek() throws JFException;
   public int Hour() throws JFException;
   public int Year() throws JFException;
   public int Minute() throws JFException;
   public int Month() throws JFException;
   public int Seconds() throws JFException;
   public long TimeCurrent() throws JFException;
   /**
    * TimeDay, TimeHour, TimeYear, TimeMinute, TimeMonth and TimeSeconds take a Number.
    * TimeDayOfYear and TimeDayOfWeek take a primitive long.
    */
   public int TimeDay(Number date);
   public int TimeDayOfYear(long date) throws JFException;
   public int TimeDayOfWeek(long date);
   public int TimeHour(Number date);
   public int TimeYear(Number date);
   /**
    * TimeLocal declares no checked exception, unlike TimeCurrent.
    */
   public long TimeLocal();
   public int TimeMinute(Number date);
   public int TimeMonth(Number date);
   public int TimeSeconds(Number date);
}
