/*
 * Checks LoggingConfigurerFromFile's switch between debug and quieter logging.
 * setupLogging(boolean) turns a logger's debug level on or off. setupLogging(File) reads log4j
 * properties, and isDebug then picks the category entry with the longest prefix of the class name.
 * The setting is shared static state, so reset() turns debug off after each test.
 */
package com.dalralix.connector.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

public class LoggingConfigurerFromFileTest {

	/**
	 * Without this reset, a test that fails midway would leave debug on for the tests after it.
	 */
	@After
	public void reset() {
		LoggingConfigurerFromFile.setupLogging(false);
	}

	@Test
	public void debugFlagLoadsTheShippedConfigurations() {
		Logger logger = LoggerFactory.getLogger(LoggingConfigurerFromFileTest.class);
		LoggingConfigurerFromFile.setupLogging(true);
		assertTrue(logger.isDebugEnabled());
		LoggingConfigurerFromFile.setupLogging(false);
		assertFalse(logger.isDebugEnabled());
	}

	@Test
	public void categoryLevelFromFileWinsByLongestPrefix() throws Exception {
		File file = File.createTempFile("log4j", ".properties");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write("log4j.rootLogger=ERROR\nlog4j.category.com.dalralix.connector=ERROR\nlog4j.category.com.dalralix.connector.data=DEBUG\n");
		writer.close();
		assertTrue(LoggingConfigurerFromFile.setupLogging(file));
		// This class matches both category entries, and the longer one, connector.data=DEBUG, wins
		// over connector=ERROR.
		assertTrue(LoggingConfigurerFromFile.isDebug("com.dalralix.connector.data.IndicatorDataManager"));
		// Only connector=ERROR matches here, and the next name falls back to the ERROR root.
		assertFalse(LoggingConfigurerFromFile.isDebug("com.dalralix.connector.lib.impl.Timeseries"));
		assertFalse(LoggingConfigurerFromFile.isDebug("org.other.Type"));
		LoggingConfigurerFromFile.setupLogging(false);
		writer = new FileWriter(file);
		writer.write("log4j.rootLogger=ERROR\nlog4j.category.com.dalralix.connector.data=DEBUG\n");
		writer.close();
		assertTrue(LoggingConfigurerFromFile.setupLogging(file));
		// After the reload only connector.data is listed, so this log class gets the ERROR root
		// level.
		assertFalse(LoggingConfigurerFromFile.isDebug("com.dalralix.connector.log.LoggingConfigurerFromFile"));
		// A file that does not exist makes setupLogging return false.
		assertFalse(LoggingConfigurerFromFile.setupLogging(new File(file.getPath() + ".missing")));
	}
}
