package ar.org.rensatec.debug;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

public class DebugFactory{

	private static final String DEBUG_PROPERTIES = "debug.properties";
	private static final String LOGFILENAME_CLASS = "debfry.LogFileNameClass";
	private static final String ROLLOVERCONTROL_CLASS = "debfry.RolloverControlClass";
	public final static String TIPO = "debfry.tipo";
	public final static String TIPO_STDOUT = "stdout";
	public final static String TIPO_STDERR = "stderr";
	public final static String TIPO_WEB = "web";
	public final static String TIPO_FILE = "file";
	public final static String TIPO_LOG4J = "log4j";
	public final static String TIPO_JCLog = "JCLog";
	public final static String TIPO_DEBUG = "debug";
	public final static String DEBUG_CLASS = "debug.class";
	public final static String TIPO_DEBUGPS = "debugps";
	public final static String DEBUGPS_FACTORY_CLASS = "debugps.factory.class";  


	/**
	 * Only static members are offered; the private constructor prevents instances.
	 */
	private DebugFactory(){
	}

	
	/**
	 * Web selects DebugWeb, otherwise DebugOut; debaguear is passed to either unchanged.
	 */
	public static Debug getDebug(boolean Web, boolean debaguear){
		if(Web){
			return new DebugWeb(debaguear);
		}else{
			return new DebugOut(debaguear);
		}
	}



	public static Debug getDebug(Properties props){
		return getDebugProp(getDebugProperties(props));
	}

	/**
	 * When the key is present, the named file (path trimmed) fully replaces the given properties,
	 * so none of the caller's other keys survive; without it the same object comes back. A read
	 * failure throws Error.
	 */
	public static Properties getDebugProperties(Properties props){
		String newProp = props.getProperty(DEBUG_PROPERTIES);
		if(newProp != null){
			props = new Properties();
			try{
				InputStream in = new BufferedInputStream(
					new FileInputStream(
						new File(
							newProp.trim()
						)
					)
				);
				props.load(in);
				in.close();
			}catch(Exception e){
				enviarError(e);
			}
		}
		return props;
	}


	private static Debug getDebugProp(Properties props){
		Debug ret = null;
		String tipo;
		String intVal = null;
		String booleanVal = null;
		RolloverControl rc;
		LogFileName lfn;
		// An unknown type gives a NullDebug, as a missing caller's class does.
		ret = new NullDebug();
		// debfry.tipo is required: a missing key throws NullPointerException on the trim below.
		tipo = props.getProperty(TIPO).trim();
		if(tipo.equalsIgnoreCase(TIPO_STDOUT)){
			ret = getDebug(System.out);
		}else if(tipo.equalsIgnoreCase(TIPO_STDERR)){
			ret = getDebug(System.err);
		}else if(tipo.equalsIgnoreCase(TIPO_WEB)){
			ret = getDebug(true,true);
		}else if(tipo.equalsIgnoreCase(TIPO_LOG4J)){
			ret = new DebugLog4J(props);
		}else if(tipo.equalsIgnoreCase(TIPO_JCLog)){
			ret = new DebugLogJCL(props);
		}else if(tipo.equalsIgnoreCase(TIPO_FILE)){
			// An unset class key falls back to the default; both helpers receive the properties
			// before DebugFile is built with them.
			lfn = (LogFileName)getInstance(props, LOGFILENAME_CLASS);
			if(lfn == null){
				lfn = new DefaultLogFileName();
			}
			lfn.setProperties(props);
			rc = (RolloverControl)getInstance(props, ROLLOVERCONTROL_CLASS);
			if(rc == null){
				rc = new DefaultRolloverControl();
			}
			rc.setProperties(props);
			ret = new DebugFile(props,lfn,rc);
		}else if(tipo.equalsIgnoreCase(TIPO_DEBUGPS)){
			DebugPrintStreamFactory dpsf;
			dpsf = (DebugPrintStreamFactory)getInstance(props,DEBUGPS_FACTORY_CLASS);
			if(dpsf == null){
				ret = new NullDebug();
			}else{
				// The factory's PrintStream is wrapped the same way as stdout or stderr.
				ret = getDebug(dpsf.getOut(props));
			}
		}else if(tipo.equalsIgnoreCase(TIPO_DEBUG)){
			// The named class must implement Debug and have a no-argument constructor.
			ret = (Debug)getInstance(props, DEBUG_CLASS);
			if(ret == null){
				ret = new NullDebug();
			}else{
				ret.setProperties(props);
			}
		}
		// Los constructores loguean la version antes de tener nivel; ya configurado, se loguea aqui.
		ret.LoguearVersion();
		return ret;
	}

	/**
	 * Returns null only when the key is absent; a class that cannot be loaded or instantiated
	 * throws Error instead.
	 */
	public static Object getInstance(Properties props, String keyClass){
		Object retObject = null;
		String className = props.getProperty(keyClass);
		if(className != null){
			try{
				retObject = Class.forName(className).newInstance();
			}catch(Exception e){
				enviarError(e);
			}
		}
		return retObject;
	}

	public static Debug getDebug(PrintStream out){
		return new DebugOut(out);
	}

	public static int getIntProperty(Properties props, String key){
		return getIntProperty(props, key, 0);
	}

	public static int getIntProperty(Properties props, String key, int dfl){
		String strVal;
		int intVal = dfl;
		strVal = props.getProperty(key);
		if(strVal != null){
			// The value is not trimmed, so "10 " or a non-number throws NumberFormatException; an
			// absent key yields dfl, which is 0 in the two-argument form.
			intVal = Integer.parseInt(strVal);
		}
		return intVal;
	}

	public static boolean getBooleanProperty(Properties props, String key){
		return getBooleanProperty(props, key, false);
	}

	public static boolean getBooleanProperty(Properties props, String key, boolean dfl){
		String strVal;
		boolean booleanVal = dfl;
		strVal = props.getProperty(key);
		if(strVal != null){
			strVal = strVal.trim();
			// Comparison is case-insensitive after trimming; any other text, such as "no", gives
			// false even when dfl is true, since dfl applies only to an absent key.
			if(strVal.equalsIgnoreCase("yes")
				|| strVal.equalsIgnoreCase("si")
				|| strVal.equalsIgnoreCase("y")
				|| strVal.equalsIgnoreCase("s")
				|| strVal.equalsIgnoreCase("true")
			){
				booleanVal = true;
			}
		}
		return booleanVal;
	}

	/**
	 * Never returns normally: every call throws Error carrying the cause's class name and message.
	 */
	public static void enviarError(Throwable e){
		throw new Error(
			"Error en DebugFactory:"+e.getClass().getName()+"("
			+e.getMessage()
			+")");
	}

}
