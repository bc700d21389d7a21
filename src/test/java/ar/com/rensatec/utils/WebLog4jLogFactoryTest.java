/*
 * Checks that naming WebLog4jLogFactory in the commons-logging factory property makes LogFactory
 * hand out log4j-backed loggers. Those loggers are cached per name, and their output reaches the
 * log4j appender attached to the same logger name.
 */
package ar.com.rensatec.utils;

import static org.junit.Assert.*;

import java.io.StringWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.logging.impl.Log4JLogger;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class WebLog4jLogFactoryTest {

	@Test
	public void unLog4JLoggerPorNombre() {
		// LogFactory reads this property when it first builds its factory, so it has to be set
		// before the first getLog call.
		System.setProperty(LogFactory.FACTORY_PROPERTY, WebLog4jLogFactory.class.getName());
		StringWriter sw = new StringWriter();
		Logger.getLogger("prueba").addAppender(new WriterAppender(new SimpleLayout(), sw));

		Log log = LogFactory.getLog("prueba");
		assertTrue(LogFactory.getFactory() instanceof WebLog4jLogFactory);
		assertTrue(log instanceof Log4JLogger);
		assertSame(log, LogFactory.getLog("prueba"));
		assertNotSame(log, LogFactory.getLog("otro"));
		log.warn("hola");
		// SimpleLayout writes the level, " - ", the message and the line separator, so this
		// expected text assumes a "\n" separator.
		assertEquals("WARN - hola\n", sw.toString());
	}
}
