/*
 * Declares handle-based file access. FileOpen and FileOpenHistory return an int, and the read,
 * write, seek, size, tell, flush and close methods all take an int handle. Opening comes first and
 * FileClose ends use of a handle. FileDelete works by name instead. Only FileSeek and FileWrite
 * throw JFException.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.JFException;

 public interface IFileOperations {
   public void FileClose(int handle);
   public void FileDelete(String filename);
   public void FileFlush(int handle);
   public boolean FileIsEnding(int handle);
   public boolean FileIsLineEnding(int handle);
   public int FileOpen(String name, int open_flags);
   /**
    * The delimiter may be a char or a String. Passing a one-character literal in single quotes
    * picks the char overload.
    */
   public int FileOpen(String name, int open_flags, char delimiter);
   public int FileOpen(String name, int open_flags, String delimiter);
   public int FileOpenHistory(String name, int mode, char codepage_table_entry);
   public int FileReadArray(int handle, Object array, int start, int count);
   /**
    * For FileReadDouble, FileReadInteger and their write counterparts, size is an int the
    * implementation receives alongside the value.
    */
   public double FileReadDouble(int handle, int size);
   public int FileReadInteger(int handle, int size);
   public double FileReadNumber(int handle);
   public String FileReadString(int handle);
   public String FileReadString(int handle, int length);
   public boolean FileSeek(int handle, int offset, int origin) throws JFException;
   public int FileSize(int handle);
   public int FileTell(int handle);
   /**
    * Varargs over Object, so one call can write several values of any type.
    */
   public int FileWrite(int handle, Object... params) throws JFException;
   public int FileWriteArray(int handle, Object array, int start, int count);
   public int FileWriteDouble(int handle, double value, int size);
   public int FileWriteInteger(int handle, int value, int size);
   public int FileWriteString(int handle, String raw, int size);
}
