/*
 * Gives the process one log id made of "." and a pseudo-random integer below 100,000,000. The id
 * is created on the first call and reused after that. Its LogFileName methods return empty names
 * and do nothing. The private constructor blocks instances.
 */
package ar.org.rensatec.debug;

import java.util.Properties;
import java.util.Random;

public class FnetLog4JFileName extends LogFileName {
	private static String numeroId = null;
        
        private  FnetLog4JFileName() {    }
	
	public static String getLogId(){
		if (numeroId == null){
			numeroId = new StringBuffer(".").append(genId()).toString();
		}
		return numeroId;
	}


	private static int genId() {
		Object x = new Object();
		// The seed is an object hash plus the current millis; nextFloat is in [0,1), so 0.12345678
		// scaled by 1e8 and truncated gives 12345678.
		return (new Float(new Random(new Integer(x.hashCode()).longValue() + System.currentTimeMillis()).nextFloat() * 100000000)).intValue();
	}

	public String getName() {
		return "";
	}

	public String getOldName() {
		return "";
	}

	public String getBakOldName() {
		return "";
	}

	public void genNewName() {
	}

	public void setProperties(Properties props) {
	}
}
