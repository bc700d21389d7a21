/*
 * Replacement for the syslog client library com.ice.syslog, which no registry serves:
 * the names of the openlog flags and of the syslog facilities.
 */
package com.ice.syslog;

import java.text.ParseException;

public class SyslogDefs {

	// Cada opcion es un bit: el de la posicion en la lista.
	private static final String[] FLAGS = { "PID", "CONS", "ODELAY", "NDELAY", "NOWAIT", "PERROR", "START" };

	// El codigo de cada facility es su posicion en la lista.
	private static final String[] FACILITIES = { "KERN", "USER", "MAIL", "DAEMON", "AUTH", "SYSLOG", "LPR", "NEWS", "UUCP", "CRON",
		null, null, null, null, null, null,
		"LOCAL0", "LOCAL1", "LOCAL2", "LOCAL3", "LOCAL4", "LOCAL5", "LOCAL6", "LOCAL7" };

	public static int getFlags(String name) throws ParseException {
		return 1 << buscar(FLAGS, name);
	}

	public static int getFacility(String name) throws ParseException {
		return buscar(FACILITIES, name);
	}

	private static int buscar(String[] nombres, String name) throws ParseException {
		for (int i = 0; i < nombres.length; i++) {
			if (name.equalsIgnoreCase(nombres[i]))
				return i;
		}
		throw new ParseException("nombre syslog desconocido: " + name, 0);
	}
}
