package ar.org.rensatec.debug;

import java.util.Properties;

/**
 * Takes printed line counts through addLines and calls the configured Rollover when its rule
 * fires.
 */
public interface RolloverControl {

	public abstract void addLines(int nLines);
	
	public abstract void setRollover(Rollover roll);

	public abstract void setProperties(Properties props);
}
