/*
 * Reads log4j-style properties lines into a static map of lowercased category prefixes to DEBUG or
 * ERROR, plus a root level. setupLogging(boolean) tries a classpath resource first and falls back
 * to a fixed file path. isDebug then answers per class from the longest matching prefix. All of
 * this state is static and shared by every Logger. The resource loader clears the map before
 * reading, while the file loader adds to it.
 */
package com.dalralix.connector.log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class LoggingConfigurerFromFile {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoggingConfigurerFromFile.class);

    private static String debugPropFile = "/rc/log4jDebug.properties";
    private static String errorPropFile = "/rc/log4j.properties";

    private static File debugPropFileAlt = new File("C:/temp/log/log4jDebug.properties");
    private static File errorPropFileAlt = new File("C:/temp/log/log4j.properties");

    private enum LogLevel {
        DEBUG, ERROR
    }

    /**
     * Keys are lowercased category names without the "log4j.category." prefix, for example
     * "com.foo".
     */
    private static Map<String, LogLevel> loggerMap = new HashMap<>();
    /**
     * Stays ERROR until a loaded line mentions rootlogger.
     */
    private static LogLevel rootLogLevel = LogLevel.ERROR;

    /**
     * Returns false when the file is missing or reading fails. Entries already in the map are
     * kept, and each line read is echoed to standard output.
     */
    public static boolean setupLogging(File logConfigFile) {
        String categoryStr = "log4j.category";
        if (!logConfigFile.exists()) {
            return false;
        }
        try (FileInputStream fstream = new FileInputStream(logConfigFile)) {

            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            while ((strLine = br.readLine()) != null) {
                strLine = strLine.trim();
                strLine = strLine.toLowerCase();
                System.out.println(strLine);
                // This test runs first, so a line naming both rootlogger and a category sets only
                // the root level. Any "debug" on the line makes the level DEBUG.
                if (strLine.contains( "rootLogger".toLowerCase() )) {
                    rootLogLevel = strLine.contains("debug") ? LogLevel.DEBUG : LogLevel.ERROR;
                } else if (strLine.contains(categoryStr)){
                    // For "log4j.category.com.foo=debug, stdout", start is 0+14+1=15 (past the
                    // dot) and end is 22. That gives the key "com.foo" and level DEBUG from
                    // "=debug, stdout".
                    int start = strLine.indexOf(categoryStr) + categoryStr.length()+1;
                    // A category line without "=" gives -1 here, so substring throws. The method
                    // then returns false, and lines read before it stay applied.
                    int end = strLine.indexOf("=");
                    LogLevel level = strLine.substring(end).contains("debug") ? LogLevel.DEBUG : LogLevel.ERROR;
                    loggerMap.put( strLine.substring(start, end), level);
                }
            }
            in.close();
            return true;
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
            return false;
        }
    }

    public static boolean setupLogging(String filePath) {
        String categoryStr = "log4j.category";
        // A missing resource yields a null stream. Reading it throws, so the method returns false,
        // but only after the map has been cleared.
        try (InputStream stream = LoggingConfigurerFromFile.class.getResourceAsStream(filePath)) {

            DataInputStream in = new DataInputStream(stream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
			// Clearing here means each resource load replaces earlier category entries instead of
			// merging with them.
			loggerMap.clear();
            
			String strLine;
            while ((strLine = br.readLine()) != null) {
                strLine = strLine.trim();
                strLine = strLine.toLowerCase();
                if (strLine.contains( "rootLogger".toLowerCase() )) {
                    rootLogLevel = strLine.contains("debug") ? LogLevel.DEBUG : LogLevel.ERROR;
                } else if (strLine.contains(categoryStr)){
                    int start = strLine.indexOf(categoryStr) + categoryStr.length()+1;
                    int end = strLine.indexOf("=");
                    LogLevel level = strLine.substring(end).contains("debug") ? LogLevel.DEBUG : LogLevel.ERROR;
                    loggerMap.put( strLine.substring(start, end), level);
                }
            }
            in.close();
            return true;

        } catch (Exception e) {

            System.err.println("Error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Picks the longest entry whose dotted segments all match the start of className. With
     * com=error and com.foo=debug, com.foo.Bar is debug and com.bar.Baz error. When nothing
     * matches, the root level decides.
     */
    public static boolean isDebug(String className) {
        int maxMatch = -1;
        LogLevel maxMatchLevel = LogLevel.ERROR;
        String str = className.trim();
        str = str.toLowerCase();
        // Lowercasing the class name matches the lowercased keys stored by the loaders.
        String[] classSegments = str.split("\\.");

        for (Map.Entry<String, LogLevel> entry : loggerMap.entrySet()) {
            String[] categorySegments = entry.getKey().split("\\.");
            int i;
            for (i = 0; i < categorySegments.length; i++) {
                // The empty body means the segment matched and the scan moves on. The first
                // mismatch, or running out of class segments, stops it.
                if (classSegments.length > i && classSegments[i].equalsIgnoreCase(categorySegments[i])) {
                } else {
                    break;
                }
            }
            // i equals the category's length only when every segment matched. The strict
            // comparison keeps the first of two equally long matches in map iteration order.
            if (i == categorySegments.length && i - 1 > maxMatch) {
                maxMatch = i - 1;
                maxMatchLevel = entry.getValue();
            }
        }
        if (maxMatch == -1) {
            return rootLogLevel == LogLevel.DEBUG;
        } else {
            return maxMatchLevel == LogLevel.DEBUG;
        }
    }

    
    
	public static void setupLogging(boolean isDebug) {
		if(isDebug) {
			// The resource loader clears the map even when it fails, so the fallback file starts
			// from an empty map.
			if(!setupLogging(debugPropFile)) {
				setupLogging(debugPropFileAlt);
			}
		}else {
			if(!setupLogging(errorPropFile)) {
				setupLogging(errorPropFileAlt);
			}
		}

		// Shown only when the configuration just loaded switches debug on for this class.
		LOGGER.debug("debug test");
	}

    /**
     * Reads a classpath resource as text and substitutes alternativeContent when the resource is
     * missing or empty. The result is passed to configureLoggingFromString.
     */
    private static void configureLogging(String filepath, String alternativeContent) {
        InputStream stream = LoggingConfigurerFromFile.class.getResourceAsStream(filepath);
        String log4jContent = "";
        try {
            log4jContent = convertStreamToString(stream);
            if (log4jContent == null || log4jContent.isEmpty()) {
                log4jContent = alternativeContent;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        configureLoggingFromString(log4jContent);
    }

    /**
     * Writes the text to a new temporary file that is removed when the JVM exits. Write errors are
     * printed to standard error and swallowed.
     */
    private static void configureLoggingFromString(String log4jContent) {
        File temp = null;
        try {

            temp = File.createTempFile("log4jProperties", null);

            // Delete temp file when program exits.
            temp.deleteOnExit();

            // Write to temp file
            BufferedWriter out = new BufferedWriter(new FileWriter(temp));
            out.write(log4jContent);
            out.close();
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * Returns "" for a null stream. Otherwise it decodes UTF-8 in 1024-char chunks and closes the
     * stream even if reading fails.
     */
    private static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }
}
