/*
 * Callback that a RolloverControl calls when the log should roll over.
 */
package ar.org.rensatec.debug;

public interface Rollover {

	public abstract void rollover();
}
