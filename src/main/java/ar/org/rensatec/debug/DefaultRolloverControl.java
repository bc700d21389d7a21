/*
 * Counts printed lines and calls the Rollover once the count goes past a maximum; a maximum of
 * zero or less turns rollover off.
 */
package ar.org.rensatec.debug;

import java.util.Properties;

public class DefaultRolloverControl implements RolloverControl {
	public static final String ROLLOVER_MAX_LONG = "rollover.max.long";

	private int maxLines = 0;
	private Rollover rollOver = null;
	private int prtLines = 0;


	public DefaultRolloverControl() {
	}

	public DefaultRolloverControl(int maxLines) {
		this.maxLines = maxLines;
	}

	public void addLines(int nLines) {
		prtLines += nLines;
		if ((maxLines > 0) && (prtLines > maxLines)) {
			// The Rollover must be set before the first trigger.
			rollOver.rollover();
			prtLines = 1;
		}
	}

	public void setRollover(Rollover roll) {
		this.rollOver = roll;
	}

	public void setProperties(Properties props) {
		this.maxLines = DebugFactory.getIntProperty(props, ROLLOVER_MAX_LONG);
	}
}
