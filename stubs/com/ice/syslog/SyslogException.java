/*
 * Replacement for the syslog client library com.ice.syslog, which no registry serves:
 * the error of a Syslog call.
 */
package com.ice.syslog;

public class SyslogException extends Exception {

	public SyslogException(String message) {
		super(message);
	}
}
