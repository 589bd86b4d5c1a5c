/*
 * Declares the lifecycle and properties of named chart objects. ObjectCreate adds an object under
 * a name, and later calls find, read, move, set or delete it by that name. Numeric properties go
 * through ObjectGet and ObjectSet with an int property id.
 */
package com.dalralix.connector.lib.interfaces;

import java.awt.Color;

public interface IGraphicalObjects {
   /**
    * Every call takes three time/price anchor pairs, with times as long and prices as double.
    */
   public boolean ObjectCreate(String name, int type, int window, long time1, double price1, long time2, double price2, long time3, double price3);
   public boolean ObjectDelete(String name);
   public String ObjectDescription(String name);
   public int ObjectFind(String name);
   public double ObjectGet(String name, int prop_id);
   public String ObjectGetFiboDescription(String name, int index);
   public int ObjectGetShiftByValue(String name, double value);
   public double ObjectGetValueByShift(String name, int shift);
   public boolean ObjectMove(String name, int point_index, long time1, double price1);
   /**
    * Returns the name at a position, so objects can be walked by index from zero up to
    * ObjectsTotal.
    */
   public String ObjectName(int ObjectIndex);
   public int ObjectsDeleteAll(int window, int type);
   public boolean ObjectSet(String name, int prop_id, double value);
   public boolean ObjectSetFiboDescription(String name, int index, String text);
   /**
    * Sets the text together with its font size, font name and java.awt.Color.
    */
   public boolean ObjectSetText(String name, String text, int font_size, String font, Color text_color);
   public void ObjectsRedraw();
   public int ObjectsTotal(int type);
   public int ObjectType(String name);
}
