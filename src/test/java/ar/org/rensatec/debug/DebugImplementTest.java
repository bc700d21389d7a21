/*
 * Checks how DebugImplement fits lines to debug.long.reg, cutting them with debug.wrap off and
 * splitting them with it on, using DebugPrueba to collect the output.
 */
package ar.org.rensatec.debug;

import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.Test;

public class DebugImplementTest {

	private DebugFactoryTest.DebugPrueba debug(String wrap) {
		Properties p = new Properties();
		p.setProperty("debug.long.reg", "14");
		p.setProperty("debug.wrap", wrap);
		DebugFactoryTest.DebugPrueba deb = new DebugFactoryTest.DebugPrueba();
		deb.setProperties(p);
		return deb;
	}

	@Test
	public void lineasLargasSeCortanOSeParten() {
		DebugFactoryTest.DebugPrueba deb = debug("yes");
		deb.println("abcdefghijklmnopqrstu");
		deb.println(new IdSession("3"), 5, "abcdefghij");
		deb.println("corta");
		// With 14 columns, each wrapped piece holds 12 characters plus " <" or " >": 21 letters
		// give 12 and then 9. The "(DB:3)" prefix takes 6, leaving 6 letters per piece.
		assertEquals("[abcdefghijkl <, mnopqrstu >, (DB:3)abcdef <, (DB:3)ghij >, corta]", deb.lineas.toString());

		deb = debug("no");
		deb.println("abcdefghijklmnopqrstu");
		deb.println(new IdSession("3"), 5, "abcdefghij");
		// Without wrap each line is cut at 14 characters, the 6-character session prefix included,
		// so 8 letters remain.
		assertEquals("[abcdefghijklmn, (DB:3)abcdefgh]", deb.lineas.toString());
	}
}
