/*
 * Runs the log4j and commons-logging Debug types against one log4j configuration written to a
 * temporary file, and checks how Debug calls map to log4j levels and how a dump is laid out.
 * debug() writes that configuration, names it through the "log4j.properties" key and turns dumps
 * on; verificar makes the shared calls and reads the log file back.
 */
package ar.org.rensatec.debug;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DebugLog4JTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Un Debug del tipo dado, sobre una configuracion de log4j que escribe un archivo. */
	private DebugImplement debug(String tipo) throws Exception {
		Properties log4j = new Properties();
		log4j.setProperty("log4j.rootLogger", "TRACE, A");
		log4j.setProperty("log4j.appender.A", "org.apache.log4j.FileAppender");
		// The file name holds a ${log.numero.id} substitution, which verificar expects to resolve
		// to FnetLog4JFileName.getLogId().
		log4j.setProperty("log4j.appender.A.File", dir.getRoot() + "/salida${log.numero.id}.log");
		log4j.setProperty("log4j.appender.A.layout", "org.apache.log4j.PatternLayout");
		// Each event is written as LEVEL[message] plus a newline, so the brackets bound each
		// message for the assertions.
		log4j.setProperty("log4j.appender.A.layout.ConversionPattern", "%p[%m]%n");
		File conf = dir.newFile("log4j.properties");
		FileOutputStream fos = new FileOutputStream(conf);
		log4j.store(fos, null);
		fos.close();

		Properties p = DebugFactoryTest.props(tipo);
		p.setProperty("log4j.properties", conf.getPath());
		p.setProperty("debug.dump", "yes");
		return (DebugImplement) DebugFactory.getDebug(p);
	}

	/** Tras un errmsg("error") y un wrnmsg("aviso"). */
	private void verificar(DebugImplement deb) throws Exception {
		deb.debug("ID1", "con id");
		deb.println(11, "nivel 11");
		deb.dump("AB".getBytes());
		String s = new String(Files.readAllBytes(new File(dir.getRoot(), "salida" + FnetLog4JFileName.getLogId() + ".log").toPath()));
		// errmsg maps to ERROR and wrnmsg to WARN, both with a leading ": "; debug with an id maps
		// to INFO with "### (ID1)"; dump maps to DEBUG.
		assertTrue(s, s.contains("\nERROR[: error]\nWARN[: aviso]\nINFO[### (ID1) con id]\nDEBUG[\n=="));
		assertFalse(s.contains("nivel 11"));
		// The whole dump is a single event: its title rule, header and the "00000000 | 4142" row
		// all sit inside one pair of brackets at the end of the file.
		assertTrue(s.matches("(?s).*\nDEBUG\\[\n=+\n[^\\[\\]]*\nOffset[^\\[\\]]*\n00000000 \\| 4142 [^\\[\\]]*\\]\n"));
	}

	@Test
	public void log4j() throws Exception {
		DebugLog4J deb = (DebugLog4J) debug("log4j");
		deb.errmsg("error");
		deb.wrnmsg("aviso");
		verificar(deb);
	}

	@Test
	public void commonsLogging() throws Exception {
		DebugLogJCL deb = (DebugLogJCL) debug("JCLog");
		deb.errmsg("error");
		deb.wrnmsg("aviso");
		verificar(deb);
	}
}
