/*
 * Drives DebugFactory.getDebug through each type: console, web page, a caller's stream factory, a
 * caller's Debug class, a redirected properties file, configuration errors, and the parsing of
 * boolean words. salida swaps System.out so that console and web output can be captured.
 * DebugPrueba and FabricaPrueba are plugged in by class name, and when a type's class property is
 * missing the factory gives a NullDebug. The props helper and DebugPrueba are reused by the other
 * debug tests.
 */
package ar.org.rensatec.debug;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DebugFactoryTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Debug del llamador: junta sus lineas y guarda las propiedades que recibe. */
	public static class DebugPrueba extends DebugImplement {
		/**
		 * Receives every finished line. The six version lines arrive first, so the caller's own
		 * lines start at index 6.
		 */
		public Vector lineas = new Vector();
		public Properties props;

		public DebugPrueba() {
			setSem(this);
		}

		/**
		 * Keeps the very object it receives, so tests can check whether the factory passed the
		 * caller's Properties or ones loaded from a file.
		 */
		public void setProperties(Properties props) {
			super.setProperties(props);
			this.props = props;
		}

		public void printlnElemental(String s) {
			lineas.add(s);
		}
	}

	/** Fabrica del llamador: su stream escribe en salida. */
	public static class FabricaPrueba implements DebugPrintStreamFactory {
		/**
		 * Static because the factory is created by the Debug from its class name; the test reads
		 * the output through the class, and every getOut call shares this one buffer.
		 */
		static ByteArrayOutputStream salida = new ByteArrayOutputStream();

		public PrintStream getOut(Properties props) {
			// Autoflush makes each println reach salida without an explicit flush.
			return new PrintStream(salida, true);
		}
	}

	/** Las seis lineas de version que loguea el Debug que arma la fabrica. */
	static final String VERSION = "(### [^\n]* DebugImplement\\(\\): VERSION INFO: [^\n]*\n){6}";

	static Properties props(String tipo) {
		Properties p = new Properties();
		p.setProperty(DebugFactory.TIPO, tipo);
		return p;
	}

	/** Lo que r escribe en System.out. */
	static String salida(Runnable r) {
		// System.out is restored in finally even when r throws, so later tests do not keep writing
		// into this buffer.
		PrintStream orig = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			r.run();
		} finally {
			System.setOut(orig);
		}
		return out.toString();
	}

	@Test
	public void consola() {
		String s = salida(() -> {
			Debug deb = DebugFactory.getDebug(props("stdout"));
			deb.println("linea");
			deb.debug("ID1", "con id");
			deb.debug(11, "nivel 11");
			deb.dump("AB".getBytes());
			deb.printStackTrace(new Exception("falla"));
			// The assertions below show that this two-boolean form prints neither lines nor dumps.
			DebugFactory.getDebug(false, false).println("nada");
			DebugFactory.getDebug(false, false).dump("CD".getBytes());
		});
		// (?s) lets "." cross newlines; the output must start with exactly the six version lines,
		// immediately followed by the first println.
		assertTrue(s.matches("(?s)" + VERSION + "linea\n.*"));
		assertTrue(s.matches("(?s).*### .* \\(ID1\\) con id\n.*"));
		// Level 11 is filtered out under the default level, while DebugRemoteTest shows level 9
		// still passing.
		assertFalse(s.contains("nivel 11"));
		// "AB" is the bytes 0x41 0x42, so the first dump row reads "00000000 | 4142".
		assertTrue(s.contains("00000000 | 4142"));
		assertTrue(s.contains("StackTrace - Comienzo"));
		assertTrue(s.contains("java.lang.Exception: falla"));
		assertFalse(s.contains("nada"));
		assertFalse(s.contains("4344"));
	}

	@Test
	public void paginaWeb() {
		String s = salida(() -> {
			Debug deb = DebugFactory.getDebug(props("web"));
			deb.println("linea");
			deb.debug("ID1", "con id");
			deb.debug(11, "nivel 11");
			deb.dump("AB".getBytes());
			DebugFactory.getDebug(true, false).println("nada");
		});
		// In the web type each line is written as "\n<P>", the text and "\n<P>", so consecutive
		// lines show the marker twice.
		assertTrue(s.matches("(?s)(\n<P>### [^\n]* VERSION INFO: [^\n]*\n<P>){6}\n<P>linea\n<P>\n<P>### .*"));
		assertTrue(s.contains(" (ID1) con id\n<P>"));
		assertTrue(s.contains("\n<P>00000000 | 4142"));
		assertFalse(s.contains("nivel 11"));
		assertFalse(s.contains("nada"));
	}

	@Test
	public void streamDelLlamador() {
		Properties p = props("debugps");
		// The factory class is named by its binary name and created by reflection, which is why
		// FabricaPrueba is a public static nested class.
		p.setProperty(DebugFactory.DEBUGPS_FACTORY_CLASS, FabricaPrueba.class.getName());
		DebugFactory.getDebug(p).println("al stream");
		// matches needs the whole buffer, so nothing but the six version lines and this one line
		// may reach the stream.
		assertTrue(FabricaPrueba.salida.toString().matches(VERSION + "al stream\n"));
		// Without the factory class the type degrades to a NullDebug instead of failing.
		assertTrue(DebugFactory.getDebug(props("debugps")) instanceof NullDebug);
	}

	@Test
	public void claseDelLlamador() {
		Properties p = props("debug");
		p.setProperty(DebugFactory.DEBUG_CLASS, DebugPrueba.class.getName());
		p.setProperty("debug.level", "7");
		DebugPrueba deb = (DebugPrueba) DebugFactory.getDebug(p);
		// assertSame shows the factory passes the caller's own Properties object, not a copy.
		assertSame(p, deb.props);
		deb.println(7, "siete");
		deb.println(8, "ocho");
		assertTrue(deb.lineas.get(5).toString().contains("DebugImplement(): VERSION INFO: ImplementationVersion: "));
		assertEquals("[siete]", deb.lineas.subList(6, deb.lineas.size()).toString());
		assertTrue(DebugFactory.getDebug(props("debug")) instanceof NullDebug);
	}

	@Test
	public void propiedadesRedirigidas() throws Exception {
		File f = dir.newFile("debug.properties");
		Properties archivo = props("debug");
		archivo.setProperty(DebugFactory.DEBUG_CLASS, DebugPrueba.class.getName());
		FileOutputStream fos = new FileOutputStream(f);
		archivo.store(fos, null);
		fos.close();
		Properties p = props("stdout");
		// The "debug.properties" key makes the factory load the named file and use it in place of
		// p, so the file's "debug" type wins over "stdout". The loaded set only equals what was
		// stored and is a different object.
		p.setProperty("debug.properties", f.getPath());
		DebugPrueba deb = (DebugPrueba) DebugFactory.getDebug(p);
		assertEquals(archivo, deb.props);
	}

	@Test
	public void erroresDeConfiguracion() {
		Properties p = props("debug");
		p.setProperty(DebugFactory.DEBUG_CLASS, "no.Existe");
		try {
			DebugFactory.getDebug(p);
			// fail() throws an AssertionError, which the catch below also takes; its message then
			// fails the check, so a getDebug that returns still fails the test.
			fail();
		} catch (Error e) {
			// Configuration failures surface as an Error whose message is "Error en DebugFactory:"
			// followed by the cause's class and, in parentheses, its message.
			assertEquals("Error en DebugFactory:java.lang.ClassNotFoundException(no.Existe)", e.getMessage());
		}
		p = props("stdout");
		p.setProperty("debug.properties", new File(dir.getRoot(), "falta.properties").getPath());
		try {
			DebugFactory.getDebug(p);
			fail();
		} catch (Error e) {
			assertTrue(e.getMessage().startsWith("Error en DebugFactory:java.io.FileNotFoundException"));
		}
	}

	@Test
	public void palabrasBooleanas() {
		// Accepted words are matched case-insensitively after trimming (" y " passes); "no" and
		// even "1" read as false.
		String[] si = { "yes", "SI", " y ", "s", "True" };
		for (int i = 0; i < si.length; i++) {
			assertTrue(si[i], DebugFactory.getBooleanProperty(props(si[i]), DebugFactory.TIPO));
		}
		assertFalse(DebugFactory.getBooleanProperty(props("no"), DebugFactory.TIPO));
		assertFalse(DebugFactory.getBooleanProperty(props("1"), DebugFactory.TIPO));
		// The three-argument form returns the given default when the key is absent.
		assertTrue(DebugFactory.getBooleanProperty(new Properties(), DebugFactory.TIPO, true));
	}
}
