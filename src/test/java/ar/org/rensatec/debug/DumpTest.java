/*
 * Checks Dump.dump's layout: 16 bytes per row, each labelled with its index and written as
 * four-digit pairs, followed by the text column; a zero length prints nothing.
 */
package ar.org.rensatec.debug;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DumpTest {

	private String dump(byte[] rg, int offset, int length) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Dump.dump(new PrintStream(out, true), rg, offset, length);
		return out.toString();
	}

	@Test
	public void cadaFilaConElIndiceDeSuPrimerByte() {
		byte[] rg = "Dump class test 1234567890ABCDEF!".getBytes();
		assertEquals(
			"00000000: 4475 6d70 2063 6c61 7373 2074 6573 7420  Dump class test \n"
			+ "00000010: 3132 3334 3536 3738 3930 4142 4344 4546  1234567890ABCDEF\n"
			+ "00000020: 21                                       !               \n",
			dump(rg, 0, rg.length));
		// The label is the absolute index of the row's first byte, so offset 5 starts at
		// "00000005:" with 'c'.
		assertTrue(dump(rg, 5, 28).startsWith("00000005: 636c 6173 7320 "));
		assertEquals("", dump(rg, 0, 0));
	}
}
