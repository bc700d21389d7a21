/*
 * Contract for naming log files: current, old and backup names, making a new name, and setup from
 * properties.
 */
package ar.org.rensatec.debug;

import java.util.Properties;

public abstract class LogFileName {
	/**
	 * Subclasses read the base file name under this key.
	 */
	public static final String NAME_PROP = "log.file.name";

	public abstract String getName();

	public abstract void genNewName();

	public abstract String getOldName();

	public abstract String getBakOldName();

	public abstract void setProperties(Properties props);
}
