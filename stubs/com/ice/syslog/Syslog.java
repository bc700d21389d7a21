/*
 * Replacement for the syslog client library com.ice.syslog, which no registry serves:
 * sends each message as one UDP datagram in the BSD syslog form (RFC 3164), <PRI>ident: message.
 */
package com.ice.syslog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Syslog {

	private InetAddress address;
	private int port;
	private String ident;
	private DatagramSocket socket;

	public Syslog(String host, int port, String ident, int flags) throws SyslogException {
		try {
			this.address = InetAddress.getByName(host);
			this.socket = new DatagramSocket();
		} catch (IOException e) {
			throw new SyslogException(e.toString());
		}
		this.port = port;
		this.ident = ident;
	}

	public void syslog(int facility, int priority, String message) throws SyslogException {
		byte[] data = ("<" + (facility * 8 + priority) + ">" + ident + ": " + message).getBytes();
		try {
			socket.send(new DatagramPacket(data, data.length, address, port));
		} catch (IOException e) {
			throw new SyslogException(e.toString());
		}
	}
}
