package ar.org.rensatec.debug;

import com.ice.syslog.Syslog;

import java.util.Vector;

/**
 * <p>Esta clase es la que va a mover el vector de Strings a traves de la cola.</p>
 * 
 */
public class DebugRemoteBean {

	/**
	 * The lines, Syslog client, facility and priority for one send, read directly by
	 * DebugOutQueueElem in this package.
	 */
	Vector vec;
	Syslog syslog;
	int fac;
	int pri;

	public DebugRemoteBean(Vector v, Syslog sl, int f, int p)	{
		vec = v;
		syslog = sl;
		fac = f;
		pri = p;
	}
}
