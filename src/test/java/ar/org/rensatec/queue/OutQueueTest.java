/*
 * Checks that an OutQueue built with OutQueueElemImpl prints each of 10000 queued strings to
 * System.out exactly once and in order.
 */
package ar.org.rensatec.queue;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class OutQueueTest {

	@Test
	public void cadaElementoUnaVezYEnOrden() throws Exception {
		PrintStream orig = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		StringBuffer esperado = new StringBuffer();
		try {
			OutQueue q = new OutQueue(OutQueueElemImpl.class);
			for (int i = 0; i < 10000; i++) {
				q.add("linea " + i);
				esperado.append("linea " + i + "\n");
			}
			// The lines appear after add returns, so the test polls for up to 20 s until the
			// captured output is as long as expected; the text is ASCII, so its chars and bytes
			// count the same.
			long fin = System.currentTimeMillis() + 20000;
			while (out.size() < esperado.length() && System.currentTimeMillis() < fin)
				Thread.sleep(10);
		} finally {
			// Restored in finally so a failure here does not leave System.out captured.
			System.setOut(orig);
		}
		assertEquals(esperado.toString(), out.toString());
	}
}
