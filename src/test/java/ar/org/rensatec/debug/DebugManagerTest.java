/*
 * Checks that DebugManager keeps one DebugId per thread. genDebug creates a DebugId and binds it
 * to the calling thread, getDebug returns that binding or else the root Debug, and clearEnv
 * removes it. The root is a DebugPrueba, so the lines of every session can be read back from it.
 */
package ar.org.rensatec.debug;

import static org.junit.Assert.*;

import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class DebugManagerTest {

	@Test
	public void sesionesPorThread() throws Exception {
		Properties p = DebugFactoryTest.props("debug");
		p.setProperty(DebugFactory.DEBUG_CLASS, DebugFactoryTest.DebugPrueba.class.getName());
		p.setProperty(DebugRemote.DEBUG_ID, "App");
		// The second argument is appended to DEBUG_ID: "App" becomes "App7".
		final DebugManager dm = DebugManager.getInstance(p, "7");
		DebugFactoryTest.DebugPrueba raiz = (DebugFactoryTest.DebugPrueba) dm.getRootDebug();
		assertEquals("App7", raiz.props.getProperty(DebugRemote.DEBUG_ID));

		DebugId a = dm.genDebug();
		assertSame(a, dm.getDebug());
		dm.getDebug().println("de a");
		final Object[] enOtro = new Object[3];
		Thread t = new Thread() {
			public void run() {
				// A thread that has not called genDebug yet sees the root Debug.
				enOtro[0] = dm.getDebug();
				enOtro[1] = dm.genDebug();
				enOtro[2] = dm.getDebug();
				dm.getDebug().println("de b");
			}
		};
		t.start();
		t.join(10000);
		assertSame(raiz, enOtro[0]);
		assertSame(enOtro[1], enOtro[2]);
		// The other thread's genDebug left this thread's binding untouched.
		assertSame(a, dm.getDebug());
		dm.clearEnv();
		assertSame(raiz, dm.getDebug());

		// Sessions are numbered in creation order, and their lines reach the root's collector with
		// a "(DB:n)" prefix.
		assertTrue(raiz.lineas.contains("(DB:1)de a"));
		assertTrue(raiz.lineas.contains("(DB:2)de b"));

		// Muchos threads a la vez: cada uno vuelve a obtener su propio DebugId.
		final CountDownLatch largada = new CountDownLatch(1);
		final Vector ajenos = new Vector();
		Thread[] ts = new Thread[16];
		for (int i = 0; i < ts.length; i++) {
			ts[i] = new Thread() {
				public void run() {
					try {
						// The latch releases all 16 threads together, so their genDebug calls
						// overlap.
						largada.await();
					} catch (InterruptedException e) {
						return;
					}
					DebugId propio = dm.genDebug();
					// Any thread whose getDebug is not the DebugId it just generated is recorded
					// as a failure.
					if (dm.getDebug() != propio)
						ajenos.add(propio);
				}
			};
			ts[i].start();
		}
		largada.countDown();
		for (int i = 0; i < ts.length; i++) {
			ts[i].join(10000);
			assertFalse(ts[i].isAlive());
		}
		assertEquals(0, ajenos.size());
	}
}
