/*
 * Sends Debug output through DebugRemote to a UDP socket on loopback that plays the syslog daemon,
 * then checks the count, order, priority and text of every datagram. The "debug" type with
 * DEBUG_CLASS set to DebugRemote and with HOST and PORT aims it at the socket; DEBUG_ID becomes
 * the ident before the colon.
 */
package ar.org.rensatec.debug;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class DebugRemoteTest {

	@Test
	public void cadaLineaLlegaUnaVezYEnOrden() throws Exception {
		// Port 0 lets the system pick a free port, which is then passed in PORT.
		DatagramSocket syslogd = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		syslogd.setSoTimeout(10000);
		Properties p = DebugFactoryTest.props("debug");
		p.setProperty(DebugFactory.DEBUG_CLASS, DebugRemote.class.getName());
		p.setProperty(DebugRemote.HOST, InetAddress.getLoopbackAddress().getHostAddress());
		p.setProperty(DebugRemote.PORT, String.valueOf(syslogd.getLocalPort()));
		p.setProperty(DebugRemote.DEBUG_ID, "Prueba");
		p.setProperty("debug.dump", "yes");
		Debug deb = DebugFactory.getDebug(p);
		for (int i = 0; i < 20; i++)
			deb.println("linea " + i);
		deb.debug("ID1", "con id");
		deb.debug(9, "nueve");
		deb.println(2, "error");
		deb.dump("AB".getBytes());
		Exception falla = new Exception("falla");
		deb.printStackTrace(falla);

		Vector recibidas = new Vector();
		byte[] buf = new byte[2048];
		try {
			while (true) {
				DatagramPacket dp = new DatagramPacket(buf, buf.length);
				syslogd.receive(dp);
				recibidas.add(new String(dp.getData(), 0, dp.getLength()));
				// Once the stack trace's closing line arrives, the timeout drops to 300 ms: the
				// loop ends soon after, yet a stray extra datagram would still be counted and fail
				// the size check.
				if (recibidas.lastElement().toString().endsWith("StackTrace - Fin ---------------"))
					syslogd.setSoTimeout(300);
			}
		} catch (SocketTimeoutException e) {
		}
		syslogd.close();

		for (int i = 0; i < 6; i++)
			assertTrue(recibidas.remove(0).toString().startsWith("<141>Prueba: DebugImplement(): VERSION INFO: "));
		// LOCAL1 (17): prioridad = 17 * 8 + nivel, con el nivel llevado a 0..7.
		for (int i = 0; i < 20; i++)
			assertEquals("<141>Prueba: linea " + i, recibidas.get(i));
		// The id form starts with a space, which leaves two spaces after the colon.
		assertEquals("<141>Prueba:  (ID1) con id", recibidas.get(20));
		// 143 = 136 + 7: level 9 is clamped to 7.
		assertEquals("<143>Prueba: nueve", recibidas.get(21));
		// 138 = 136 + 2, the level given to println.
		assertEquals("<138>Prueba: error", recibidas.get(22));
		// Dump rows go out at level 0 (136). Indices 23 to 27 hold the dump's title and header
		// lines, so the "AB" row is at 28.
		assertTrue(recibidas.get(28).toString().startsWith("<136>Prueba: 00000000 | 4142"));
		assertEquals("<138>Prueba: ------------- StackTrace - Comienzo ------------", recibidas.get(29));
		assertEquals("<138>Prueba: java.lang.Exception: falla", recibidas.get(30));
		assertEquals("<138>Prueba: --------------- StackTrace - Fin ---------------", recibidas.lastElement());
		// After the six version lines: 20 lines, id, nueve and error make 23; six dump lines reach
		// 29; the opening line and the exception make 31; then one line per stack frame and the
		// closing line.
		assertEquals(32 + falla.getStackTrace().length, recibidas.size());
		for (int i = 31; i < recibidas.size() - 1; i++)
			assertTrue(recibidas.get(i).toString().startsWith("<138>Prueba: \tat "));
	}
}
