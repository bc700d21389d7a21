/*
 * Hands out increasing ids from 1, logging a start marker through the first call's Debug.
 */
package ar.org.rensatec.debug;

public class DebugIdCounter{

	private long idDebugCount=0;
	public static final String START_DEBUG_TITLE = "#>> comienzo de identificación del Debug <<#";

	public synchronized long getNewId(Debug debObj){
		if(idDebugCount == 0 && debObj != null){
			debObj.debug(0, START_DEBUG_TITLE);
		}
		return ++idDebugCount;
	}
}
