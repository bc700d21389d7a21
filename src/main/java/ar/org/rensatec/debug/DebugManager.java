package ar.org.rensatec.debug;

import java.util.Properties;
import java.util.Random;
import java.util.Vector;

/**
 * <p>
 * DebugManager - clase productora de Debugs.<br>
 * Permite obtener un Debug común para todas las sesiones del proceso, así como también un grupo de Debugs, cada uno
 * asociado a una trasacción específica.<br>
 * </p>
 * 
 *  <p>Título: DebugManager</p> 
 * 	<p>Descripción: Administrador de Debugs </p> 
 */
public class DebugManager {
	
  private Debug deb = null;
  private DebugIdCounter dic = new DebugIdCounter();
  
  // Nombre con el que queda el thread al liberarlo
  public static final String RESET_NAME = "FreeThread";
  
  private static DebugManager dbm = null;
  /**
   * A process-wide random prefix for thread names, so only names this manager set are recognised
   * by getDebug.
   */
  private static String dbmId = (new StringBuffer()).append((new Float(new Random(
      (new Integer((new Object()).hashCode())).intValue()
        +
      System.currentTimeMillis()).nextFloat() * 100000000f).intValue())).toString();

  Vector vdeb = new Vector();

  private DebugManager(Properties props, String id) {

		Properties debugProps = props;
		// With an id, the id is appended to the log.remote.id property of the Debug built here.
		if (id != null) {	// cuando se pasa un 'id', modifica las properties para el debug construido
			debugProps = DebugFactory.getDebugProperties(props);
			debugProps.setProperty(DebugRemote.DEBUG_ID, (new StringBuffer())
        .append(debugProps.getProperty(DebugRemote.DEBUG_ID, "")).append(id).toString());
			System.out.println((new StringBuffer())
        .append("DebugManager - properties :").append(debugProps).toString());
		}
		deb = DebugFactory.getDebug(debugProps);
	}

	/**
	 * obtiene la única instancia de DebugManager 
	 * @param props
	 * @return DebugManager
	 */
	public static DebugManager getInstance(Properties props) {
		return getInstance(props, null);
	}

	/**
	 * Lazy singleton without synchronization; props and id are used only on the first call and
	 * ignored afterwards.
	 */
	public static DebugManager getInstance(Properties props, String id) {
		if (dbm == null)	{
			dbm = new DebugManager(props, id);
		}		
		return dbm;
	}
	
	/**
	 * Crea un Debug nuevo, cada uno identificado con un <code>DebugId</code>.
	 * @return DebugId un nuevo debug identificado
	 */
	public synchronized DebugId	genDebug()	{
    deb.debug(12, "gen Debug.");
		DebugId ret = new DebugId(dic, deb);
		setDebug(ret);
		return ret;
	}

	/**
	 * Setea el <code>DebugId</code> dado al thread actual
	 * @param debId el <code>DebugId</code> a setear al thread actual
	 */
	public void	setDebug(DebugId debId) {
		// A DebugId is registered only once; a thread name holds its 1-based position as used by
		// getDebug.
		int ind =	vdeb.indexOf(debId);
		Thread tr = Thread.currentThread();
		String tname = tr.getName();
    deb.debug(12, (new StringBuffer()).append("set Debug. Thread.name=").append(tname).toString());
		if (ind < 0)	{
      vdeb.add(debId);			
		}
		// The thread name becomes dbmId plus the debug id text, which getDebug expects in the form
		// "(DB:n)".
		String newName = (new StringBuffer()).append(dbmId).append(debId.getId().getId()).toString();
		tr.setName(newName);
    deb.debug(12, (new StringBuffer()).append("set Debug. Thread.newName=").append(newName).toString());
	}

	/**
	 * Prefijo esperado en el nombre del thread que tiene un Debug asociado
	 */
	private String getStrStart()	{
		return (new StringBuffer()).append(dbmId).append("(DB:").toString();
	}

	/**
	 * @return <code>Debug</code> asociado al thread actual si se seteó previamente.
	 * De lo contrario se retorna el "root" del <code>DebugManager</code>
	 */
	public Debug getDebug() {
    Debug ret = deb;
		try {
			Thread tr = Thread.currentThread();
			String name = tr.getName();
      deb.debug(12, (new StringBuffer()).append("get Debug. Thread.name=").append(name).toString());
			String strStart = getStrStart();
			// Accepts only names of the form dbmId + "(DB:" + digits + ")"; anything else keeps
			// the root Debug.
			if (name.length() > strStart.length() + ")".length()
          &&
          name.startsWith(strStart)
          &&
          name.endsWith(")")) {
				int des = strStart.length();
				int has = name.length() - ")".length();
				int ind = Integer.parseInt(name.substring(des, has));
        // The parsed number is 1-based, for example "(DB:3)" selects vdeb element 2.
        ret = (DebugId) vdeb.get(ind - 1);
        deb.debug(12, (new StringBuffer()).append("get Debug. Debug.id=").append(((DebugId) ret).getId().getId()).toString());
			}
		}
		catch(java.lang.NumberFormatException e)	{}
		catch(Exception e)	{
      deb.debug((new StringBuffer()).append("Error debMan:").append(e.getClass().getName()).append("(")
        .append(e.getMessage()).append(")").toString());
		}
		return ret;
	}
	
	/**
	 * Retorna el objeto <code>Debug</code> asociado al proceso completo 
	 * @return Debug objeto <code>Debug</code> asociado al proceso
	 */
	public Debug getRootDebug()
	{
		return deb;
	}

  /**
   * Vuelve a dejar el Thread de manera que no hay un <code>Debug</code> asociado especifico
   */
  public void clearEnv()
  {
      Thread tr = Thread.currentThread();
      String oldName = tr.getName();
      // Renames the thread so that getDebug no longer finds a per-transaction Debug and returns
      // the root.
      tr.setName(RESET_NAME);
      deb.debug(12, (new StringBuffer()).append("clear env Debug. Thread:").append(oldName).append(", newName=").append(RESET_NAME).toString());
  }
}
