package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.interfaces.IFileOperations;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * MQL4's files, relative to the working directory (FileOpenHistory: its "history" folder). A CSV
 * file holds fields separated by the delimiter, lines ending with "\r\n"; a binary file holds
 * little-endian numbers and one byte a character. A failed call sets the last error (GetLastError)
 * and returns -1 (open, write, size, tell), 0 (numbers), "" (strings) or false.
 */
public class FileOperations extends MQLModule implements IFileOperations {

	private static final Logger LOGGER = LoggerFactory.getLogger(FileOperations.class);

	private static final char DEFAULT_DELIMITER = ';';
	private static final String LINE_END = "\r\n";

	private final Map<Integer, OpenFile> files = new HashMap<Integer, OpenFile>();
	private int nextHandle = 1;

	private static class OpenFile {
		final RandomAccessFile file;
		final boolean binary;
		final String delimiter;
		/**
		 * Whether the last CSV field read ended its line.
		 */
		boolean lineEnding;

		OpenFile(RandomAccessFile file, boolean binary, String delimiter) {
			this.file = file;
			this.binary = binary;
			this.delimiter = delimiter;
		}
	}

	private static class InvalidHandleException extends IOException {
		InvalidHandleException(int handle) {
			super("Invalid file handle: " + handle);
		}
	}

	public FileOperations(ConnectorController controller) {
		super(controller);
	}

	private OpenFile file(int handle) throws IOException {
		OpenFile file = files.get(handle);
		if (file == null) {
			throw new InvalidHandleException(handle);
		}
		return file;
	}

	private void failed(IOException e) {
		setLastError(e instanceof EOFException ? ERR_END_OF_FILE
				: e instanceof InvalidHandleException ? ERR_INVALID_FUNCTION_PARAMVALUE : ERR_SOME_FILE_ERROR);
		LOGGER.warn(e.toString());
	}

	/**
	 * Write only empties the file; read and write keeps it and starts at its beginning; read only
	 * needs the file to exist.
	 */
	private int open(File path, int flags, String delimiter) {
		boolean write = (flags & FILE_WRITE) != 0;
		try {
			if (write && path.getAbsoluteFile().getParentFile() != null) {
				path.getAbsoluteFile().getParentFile().mkdirs();
			}
			RandomAccessFile file = new RandomAccessFile(path, write ? "rw" : "r");
			if (write && (flags & FILE_READ) == 0) {
				file.setLength(0);
			}
			files.put(nextHandle, new OpenFile(file, (flags & FILE_BIN) != 0, delimiter));
			return nextHandle++;
		} catch (IOException e) {
			setLastError(ERR_CANNOT_OPEN_FILE);
			LOGGER.warn("Cannot open " + path + ": " + e);
			return -1;
		}
	}

	@Override
	public int FileOpen(String name, int open_flags) {
		return FileOpen(name, open_flags, DEFAULT_DELIMITER);
	}

	@Override
	public int FileOpen(String name, int open_flags, char delimiter) {
		return open(new File(name), open_flags, String.valueOf(delimiter));
	}

	@Override
	public int FileOpen(String name, int open_flags, String delimiter) {
		return open(new File(name), open_flags, delimiter);
	}

	/**
	 * The third argument is the CSV delimiter, as in FileOpen.
	 */
	@Override
	public int FileOpenHistory(String name, int mode, char codepage_table_entry) {
		return open(new File("history", name), mode, String.valueOf(codepage_table_entry));
	}

	@Override
	public void FileClose(int handle) {
		try {
			OpenFile file = file(handle);
			files.remove(handle);
			file.file.close();
		} catch (IOException e) {
			failed(e);
		}
	}

	@Override
	public void FileDelete(String filename) {
		if (!new File(filename).delete()) {
			failed(new IOException("Cannot delete " + filename));
		}
	}

	@Override
	public void FileFlush(int handle) {
		try {
			file(handle).file.getFD().sync();
		} catch (IOException e) {
			failed(e);
		}
	}

	@Override
	public boolean FileIsEnding(int handle) {
		try {
			RandomAccessFile file = file(handle).file;
			return file.getFilePointer() >= file.length();
		} catch (IOException e) {
			failed(e);
			return true;
		}
	}

	@Override
	public boolean FileIsLineEnding(int handle) {
		try {
			return file(handle).lineEnding;
		} catch (IOException e) {
			failed(e);
			return true;
		}
	}

	/**
	 * The next CSV field: the text up to the delimiter or the line end, both consumed.
	 */
	private String readField(OpenFile file) throws IOException {
		StringBuilder field = new StringBuilder();
		int c = file.file.read();
		if (c < 0) {
			throw new EOFException();
		}
		for (; c >= 0; c = file.file.read()) {
			if (c == '\n') {
				file.lineEnding = true;
				return field.toString();
			}
			if (c != '\r') {
				field.append((char) c);
			}
			int end = field.length() - file.delimiter.length();
			if (end >= 0 && field.indexOf(file.delimiter, end) == end) {
				file.lineEnding = false;
				return field.substring(0, end);
			}
		}
		file.lineEnding = true;
		return field.toString();
	}

	private static long readLittleEndian(RandomAccessFile file, int size) throws IOException {
		long value = 0;
		for (int i = 0; i < size; i++) {
			int b = file.read();
			if (b < 0) {
				throw new EOFException();
			}
			value |= (long) b << (8 * i);
		}
		return value;
	}

	private static void writeLittleEndian(RandomAccessFile file, long value, int size) throws IOException {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			bytes[i] = (byte) (value >>> (8 * i));
		}
		file.write(bytes);
	}

	/**
	 * Elements of a double[] take 8 bytes, of an int[] 4, of a long[] (times) 8. Returns the
	 * number of elements read.
	 */
	@Override
	public int FileReadArray(int handle, Object array, int start, int count) {
		int read = 0;
		try {
			RandomAccessFile file = file(handle).file;
			for (; read < count; read++) {
				if (array instanceof double[]) {
					((double[]) array)[start + read] = Double.longBitsToDouble(readLittleEndian(file, 8));
				} else if (array instanceof int[]) {
					((int[]) array)[start + read] = (int) readLittleEndian(file, 4);
				} else if (array instanceof long[]) {
					((long[]) array)[start + read] = readLittleEndian(file, 8);
				} else {
					CommonHelpers.notSupported();
				}
			}
		} catch (IOException e) {
			failed(e);
		}
		return read;
	}

	/**
	 * size DOUBLE_VALUE (8 bytes) or FLOAT_VALUE (4).
	 */
	@Override
	public double FileReadDouble(int handle, int size) {
		try {
			RandomAccessFile file = file(handle).file;
			return size == FLOAT_VALUE ? Float.intBitsToFloat((int) readLittleEndian(file, 4))
					: Double.longBitsToDouble(readLittleEndian(file, 8));
		} catch (IOException e) {
			failed(e);
			return 0;
		}
	}

	/**
	 * size CHAR_VALUE (1 byte), SHORT_VALUE (2) or LONG_VALUE (4), signed.
	 */
	@Override
	public int FileReadInteger(int handle, int size) {
		try {
			long value = readLittleEndian(file(handle).file, size);
			return size == CHAR_VALUE ? (byte) value : size == SHORT_VALUE ? (short) value : (int) value;
		} catch (IOException e) {
			failed(e);
			return 0;
		}
	}

	/**
	 * The next CSV field as a number; 0 when it is not one.
	 */
	@Override
	public double FileReadNumber(int handle) {
		try {
			return NumberUtils.toDouble(readField(file(handle)).trim());
		} catch (IOException e) {
			failed(e);
			return 0;
		}
	}

	@Override
	public String FileReadString(int handle) {
		return FileReadString(handle, 0);
	}

	/**
	 * CSV: the next field, whatever length. Binary: length bytes, up to the first NUL.
	 */
	@Override
	public String FileReadString(int handle, int length) {
		try {
			OpenFile file = file(handle);
			if (!file.binary) {
				return readField(file);
			}
			byte[] bytes = new byte[length];
			file.file.readFully(bytes);
			String text = new String(bytes, StandardCharsets.ISO_8859_1);
			return text.indexOf('\0') < 0 ? text : text.substring(0, text.indexOf('\0'));
		} catch (IOException e) {
			failed(e);
			return "";
		}
	}

	@Override
	public boolean FileSeek(int handle, int offset, int origin) throws JFException {
		try {
			RandomAccessFile file = file(handle).file;
			long base = origin == SEEK_SET ? 0 : origin == SEEK_CUR ? file.getFilePointer() : origin == SEEK_END ? file.length() : -1;
			if (base < 0 || base + offset < 0) {
				setLastError(ERR_INVALID_FUNCTION_PARAMVALUE);
				return false;
			}
			file.seek(base + offset);
			return true;
		} catch (IOException e) {
			failed(e);
			return false;
		}
	}

	@Override
	public int FileSize(int handle) {
		try {
			return (int) file(handle).file.length();
		} catch (IOException e) {
			failed(e);
			return -1;
		}
	}

	@Override
	public int FileTell(int handle) {
		try {
			return (int) file(handle).file.getFilePointer();
		} catch (IOException e) {
			failed(e);
			return -1;
		}
	}

	/**
	 * One line: the values joined by the delimiter, then "\r\n". Returns the bytes written.
	 */
	@Override
	public int FileWrite(int handle, Object... params) throws JFException {
		try {
			OpenFile file = file(handle);
			return writeText(file.file, StringUtils.join(params, file.delimiter) + LINE_END);
		} catch (IOException e) {
			failed(e);
			return -1;
		}
	}

	private static int writeText(RandomAccessFile file, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		file.write(bytes);
		return bytes.length;
	}

	/**
	 * The element sizes of FileReadArray. Returns the number of elements written.
	 */
	@Override
	public int FileWriteArray(int handle, Object array, int start, int count) {
		int written = 0;
		try {
			RandomAccessFile file = file(handle).file;
			for (; written < count; written++) {
				if (array instanceof double[]) {
					writeLittleEndian(file, Double.doubleToLongBits(((double[]) array)[start + written]), 8);
				} else if (array instanceof int[]) {
					writeLittleEndian(file, ((int[]) array)[start + written], 4);
				} else if (array instanceof long[]) {
					writeLittleEndian(file, ((long[]) array)[start + written], 8);
				} else {
					CommonHelpers.notSupported();
				}
			}
		} catch (IOException e) {
			failed(e);
		}
		return written;
	}

	/**
	 * Returns the bytes written.
	 */
	@Override
	public int FileWriteDouble(int handle, double value, int size) {
		try {
			RandomAccessFile file = file(handle).file;
			if (size == FLOAT_VALUE) {
				writeLittleEndian(file, Float.floatToIntBits((float) value), 4);
				return 4;
			}
			writeLittleEndian(file, Double.doubleToLongBits(value), 8);
			return 8;
		} catch (IOException e) {
			failed(e);
			return -1;
		}
	}

	@Override
	public int FileWriteInteger(int handle, int value, int size) {
		try {
			writeLittleEndian(file(handle).file, value, size);
			return size;
		} catch (IOException e) {
			failed(e);
			return -1;
		}
	}

	/**
	 * Writes the first size characters of raw, filled with NULs to size if shorter. Returns the bytes written.
	 */
	@Override
	public int FileWriteString(int handle, String raw, int size) {
		try {
			return writeText(file(handle).file, StringUtils.rightPad(raw, size, '\0').substring(0, size));
		} catch (IOException e) {
			failed(e);
			return -1;
		}
	}
}
