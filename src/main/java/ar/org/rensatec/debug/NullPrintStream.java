/*
 * A PrintStream over an OutputStream that drops every byte, so anything printed to it is lost.
 */
package ar.org.rensatec.debug;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * PrintStream que descarta todo lo que se escribe en el.
 */
public class NullPrintStream extends PrintStream {

	public NullPrintStream() {
		super(new OutputStream() {
			public void write(int b) {
			}
		});
	}
}
