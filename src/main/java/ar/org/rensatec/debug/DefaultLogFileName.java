/*
 * Log file name that never changes: the current and old names are the same, and genNewName does
 * nothing.
 */
package ar.org.rensatec.debug;

import java.util.Properties;

public class DefaultLogFileName extends LogFileName {
	private String name;

	public DefaultLogFileName() {
	}
	
	public DefaultLogFileName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getOldName() {
		return name;
	}

	public String getBakOldName() {
		// The backup name adds a dash, so "file.log" becomes "file.log-", and a null name gives
		// "null-".
		return new StringBuffer(String.valueOf(name)).append("-").toString();
	}


	public void genNewName() {
	}

	public void setProperties(Properties props) {
		// Falls back to "file.log" when the property is absent.
		this.name = props.getProperty(NAME_PROP, "file.log");
	}
}
