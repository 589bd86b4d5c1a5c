/*
 * Declares string conversion and editing helpers. Text parameters are typed Object and numeric
 * ones Number, which lets callers pass values without converting first. Most methods throw
 * JFException. StringGetChar, StringLen and both StringSetChar overloads do not.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.JFException;

public interface IStringFunctions {
   public String CharToStr(Number ascii_code) throws JFException;
   /**
    * A Boolean overload, so a boolean value can be passed where a number is expected.
    */
   public String DoubleToStr(Boolean value, Number digits) throws JFException;
   public String DoubleToStr(Number value, Number digits) throws JFException;
   public double NormalizeDouble(Number value, Number digits) throws JFException;
   public String StringConcatenate(Object... arguments) throws JFException;
   /**
    * The start argument is a primitive int. The two-argument overload below omits it.
    */
   public int StringFind(Object text, Object test, int start) throws JFException;
   public int StringFind(Object text, Object test) throws JFException;
   public int StringGetChar(Object text, Number pos);
   public int StringLen(Object text);
   /**
    * Java resolves between the two StringSetChar overloads by argument type. Passing 'A' chooses
    * this char form. Passing the int 65 cannot narrow to char, so it boxes to Integer and chooses
    * the Number form.
    */
   public String StringSetChar(Object text, Number pos, char value);
   public String StringSetChar(Object text, Number pos, Number value);
   public String StringSubstr(Object text, Number start) throws JFException;
   public String StringSubstr(Object text, Number start, Number count) throws JFException;
   public String StringTrimLeft(Object text) throws JFException;
   public String StringTrimRight(Object text) throws JFException;
   public double StrToDouble(String value) throws JFException;
   public int StrToInteger(String value) throws JFException;
   /**
    * StrToTime returns a long, the same type TimeToStr takes as its Number value.
    */
   public long StrToTime(String value) throws JFException;
   public String TimeToStr(Number value) throws JFException;
   public String TimeToStr(Number value, Number mode) throws JFException;
}
