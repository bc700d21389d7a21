/*
 * Writes each elemental line straight to one PrintStream, either standard output or, when the flag
 * is false, a NullPrintStream, with dumps on, level 10 and wrapping on.
 */
package ar.org.rensatec.debug;

import java.io.PrintStream;

public class DebugOut extends DebugImplement {

  private PrintStream out = null;

	public DebugOut(boolean d) {
		this(d ? System.out : new NullPrintStream());
	}

  public DebugOut(PrintStream out) {
    super(out);
    this.out = out;
    dbDump = true;
    dbDumpl = 0;
    dbLevel = 10;
    dbLongReg = 0;
    dbWrap = true;
  }

  public void printlnElemental(String s) {
    out.println(s);
  }

}
