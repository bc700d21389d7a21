/*
 * Supplies the PrintStream that debug output should use, chosen from a set of properties.
 */
package ar.org.rensatec.debug;

import java.io.PrintStream;
import java.util.Properties;

public interface DebugPrintStreamFactory {

  public PrintStream getOut(Properties props);
  
}
