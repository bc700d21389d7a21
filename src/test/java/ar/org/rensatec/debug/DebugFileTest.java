/*
 * Exercises the file Debug: rollover by line count into a file named with a "-" suffix, level and
 * dump switched at run time, a titled dump counted once, a rollover at a configured clock time
 * using the Fnet classes, and DefaultRolloverControl on its own. props sets the "file" type and
 * points LogFileName.NAME_PROP into the temporary folder; lineas reads a file back.
 */
package ar.org.rensatec.debug;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.SimpleTimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DebugFileTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Properties props(String nombre) {
		Properties p = DebugFactoryTest.props("file");
		p.setProperty(LogFileName.NAME_PROP, new File(dir.getRoot(), nombre).getPath());
		return p;
	}

	private List lineas(String nombre) throws Exception {
		return Files.readAllLines(new File(dir.getRoot(), nombre).toPath());
	}

	@Test
	public void rebobinaPorLineas() throws Exception {
		Properties p = props("app.log");
		// Las seis lineas de version tambien cuentan.
		p.setProperty("rollover.max.long", "9");
		p.setProperty("debug.level", "7");
		DebugFile deb = (DebugFile) DebugFactory.getDebug(p);
		// Dropped by the level filter and not counted toward the nine lines.
		deb.logmsg(8, "no va");
		// Six version lines plus uno, dos and tres reach exactly 9, so only the next line, cuatro,
		// goes over the limit.
		deb.errmsg("rutina", "uno");
		deb.wrnmsg("dos");
		deb.logmsg(7, "rutina", "tres");
		deb.println("cuatro");
		// The rolled-over file is the log name plus "-"; it ends with ROLLOVERMSG, and the new
		// file starts with it.
		List viejo = lineas("app.log-");
		assertTrue(viejo.get(5).toString().contains("VERSION INFO: ImplementationVersion: "));
		assertEquals("[ERROR: rutina: uno, WARNING: dos, rutina: tres, " + DebugFile.ROLLOVERMSG + "]",
			viejo.subList(6, viejo.size()).toString());
		assertEquals("[" + DebugFile.ROLLOVERMSG + ", cuatro]", lineas("app.log").toString());
	}

	@Test
	public void nivelYDumpCambiados() throws Exception {
		Properties p = props("nivel.log");
		p.setProperty("debug.level", "7");
		DebugFile deb = (DebugFile) DebugFactory.getDebug(p);
		assertEquals(7, deb.getDebugLevel());
		// File Debugs start with dumps off when debug.dump is unset, so "AB" (4142) is not written
		// while "CD" (4344) is.
		deb.dump("AB".getBytes());
		deb.setDump(true);
		deb.dump("CD".getBytes());
		// After level 2, a plain debug call is filtered but errmsg still passes.
		deb.setDebugLevel(2);
		deb.debug("no va");
		deb.errmsg("error");
		String s = lineas("nivel.log").toString();
		assertFalse(s.contains("4142"));
		assertTrue(s.contains(", 00000000 | 4344 "));
		assertFalse(s.contains("no va"));
		assertTrue(s.endsWith(", ERROR: error]"));
	}

	@Test
	public void dumpConTituloCuentaSusLineasUnaVez() throws Exception {
		Properties p = props("dump.log");
		// Seis lineas de version y siete del dump.
		p.setProperty("rollover.max.long", "13");
		p.setProperty("debug.dump", "true");
		DebugFile deb = (DebugFile) DebugFactory.getDebug(p);
		// dump returns the lines it wrote: 7 for a title and two bytes. Counted twice, 6 + 14 = 20
		// would exceed 13 and create the "-" file.
		assertEquals(7, deb.dump("titulo", "AB".getBytes()));
		assertFalse(new File(dir.getRoot(), "dump.log-").exists());
	}

	@Test
	public void rebobinaALaHoraDeCorte() throws Exception {
		// The zone is fixed at -3 hours to match rollover.time.zone, so HH:mm here is the cutoff
		// the Debug computes.
		SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm ss");
		hhmm.setTimeZone(new SimpleTimeZone(-3 * 60 * 60 * 1000, "ARST"));
		// El corte es el minuto actual: no debe cambiar antes de crear el Debug.
		while (hhmm.format(new Date()).endsWith(" 59"))
			Thread.sleep(100);
		Properties p = props("diario.log");
		p.setProperty("debfry.LogFileNameClass", FnetLogFileName.class.getName());
		p.setProperty("debfry.RolloverControlClass", FnetRolloverControl.class.getName());
		// substring(0, 5) keeps only "HH:mm", the current minute.
		p.setProperty("rollover.time", hhmm.format(new Date()).substring(0, 5));
		p.setProperty("rollover.time.zone", "-3");
		// Sin las lineas de version (nivel 5), que pasarian el corte al crearse.
		p.setProperty("debug.level", "4");
		Debug deb = DebugFactory.getDebug(p);
		String[] nombres = dir.getRoot().list();
		// Creating the Debug opens exactly one file.
		assertEquals(1, nombres.length);
		assertTrue(nombres[0], nombres[0].matches("diario\\.log\\.\\d+"));
		// Spins until the clock moves past the creation millisecond, so the following writes
		// happen strictly after creation.
		long creado = System.currentTimeMillis();
		while (System.currentTimeMillis() <= creado)
			Thread.sleep(1);
		deb.println(4, "antes");
		deb.println(4, "despues");
		// El aviso de rebobinado tambien va a nivel 5.
		assertEquals("[antes]", lineas(nombres[0] + "-").toString());
		assertEquals("[despues]", lineas(nombres[0]).toString());
	}

	@Test
	public void cuentaDeLineasDelControl() {
		// A one-element array, because the anonymous Rollover cannot reassign a local counter.
		final int[] rebobinados = new int[1];
		Rollover r = new Rollover() {
			public void rollover() {
				rebobinados[0]++;
			}
		};
		DefaultRolloverControl rc = new DefaultRolloverControl(3);
		rc.setRollover(r);
		// With max 3, a count of exactly 3 does not roll over; the next line makes 4 and does.
		rc.addLines(3);
		assertEquals(0, rebobinados[0]);
		rc.addLines(1);
		assertEquals(1, rebobinados[0]);
		// After a rollover the count restarts at 1, so 2 more lines reach 3 with no rollover and
		// one further line triggers the second.
		rc.addLines(2);
		assertEquals(1, rebobinados[0]);
		rc.addLines(1);
		assertEquals(2, rebobinados[0]);
		// A maximum of 0 turns line-count rollover off: even 100 lines trigger nothing.
		rc = new DefaultRolloverControl(0);
		rc.setRollover(r);
		rc.addLines(100);
		assertEquals(2, rebobinados[0]);
	}
}
