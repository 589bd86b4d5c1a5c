/*
 * Declares general services: messages through Alert, Comment and Print, sound, sleep, a tick
 * counter, a message box, market information, mail and FTP upload. Only MarketInfo throws
 * JFException.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

public interface ICommonFunctions {
   /**
    * Alert, Comment and Print are varargs over Object, so any mix of values, or none, can be
    * passed.
    */
   public void Alert(Object... msg);
   public void Comment(Object... msg);
   public void Print(Object... msg);
   public boolean PlaySound(String filename);
   public void Sleep(int milliseconds);
   public int GetTickCount();
   public int MessageBox(String text, String caption, int flags);
   /**
    * The mode is a short, so an int argument must be cast when it is not a constant that fits.
    */
   public double MarketInfo(Instrument symbol, short mode) throws JFException;
   public void SendMail(String subject, String some_text);
   public void SendFTP(String filename, String ftp_path);
}
