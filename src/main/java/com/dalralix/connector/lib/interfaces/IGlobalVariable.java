/*
 * Declares a named store of double values. Names check, get, set, delete and count entries, and
 * entries can also be listed by index.
 */
package com.dalralix.connector.lib.interfaces;

public interface  IGlobalVariable {
   public boolean GlobalVariableCheck(String name);
   public boolean GlobalVariableDel(String name);
   public double GlobalVariableGet(String name);
   public String GlobalVariableName(int index);
   public int GlobalVariablesDeleteAll(String name);
   /**
    * A boolean overload exists alongside the double one. Both return a long.
    */
   public long GlobalVariableSet(String name, double value);
   public long GlobalVariableSet(String name, boolean value);
   /**
    * Takes the new value and a check value and returns whether the set happened.
    */
   public boolean GlobalVariableSetOnCondition(String name, double value, double check_value);
   public int GlobalVariablesTotal();
}
