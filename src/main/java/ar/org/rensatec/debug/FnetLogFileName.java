/*
 * Builds the log file name once, from the configured base plus a dot and a random number, for
 * example "file.log.4821934". The name stays the same on genNewName, and the old name equals the
 * current name.
 */
package ar.org.rensatec.debug;

import java.util.Properties;
import java.util.Random;

public class FnetLogFileName extends LogFileName {
	private String nameOrig;
	private String name;


	public String getName() {
		return name;
	}

	public String getOldName() {
		return name;
	}

	public String getBakOldName() {
		return new StringBuffer(String.valueOf(name)).append("-").toString();
	}

	public void genNewName() {
	}

	private String newName() {
		// The seed is this instance's hash plus the current millis, and the float is scaled to
		// below 100,000,000.
		return new StringBuffer(String.valueOf(nameOrig)).append(".").append(
												(new Float(new Random(new Integer(hashCode()).longValue() + System.currentTimeMillis()).nextFloat() * 100000000)).intValue()).toString();
	}

	public void setProperties(Properties props) {
		this.nameOrig = props.getProperty(NAME_PROP, "file.log");
		// The name is null until this runs, and getBakOldName then gives "null-".
		this.name = newName();
	}
}
