package ar.org.rensatec.debug;

import ar.org.rensatec.queue.OutQueueElem;

import com.ice.syslog.Syslog;
import com.ice.syslog.SyslogException;

/**
 * <p>Este eslabon va a ser el que que se va a usar para enviar el contenido del vector de Strings.</p>
 *
 */
public class DebugOutQueueElem extends OutQueueElem {

  /**
   * Unused; sending uses the Syslog carried in each bean.
   */
  private static Syslog syslog = null;
  private DebugRemoteBean bean = null;
  
  public DebugOutQueueElem() {
  	System.err.println("Creamos un nuevo eslabon");
  }

  public Object getObject() {
    return bean;
  }

  public void setObject(Object obj) {
    bean = (DebugRemoteBean) obj;
  }

  /**
   * Sends every line of the bean in order; a failed line is reported on stderr and the rest are
   * still sent.
   */
  public void go() {
  	
        for (int i = 0; i < bean.vec.size(); i++) {
        	try {
        		bean.syslog.syslog(bean.fac, bean.pri, (String) bean.vec.get(i));
        	} catch (SyslogException ex) {
  					  System.err.println((new StringBuffer())
            .append("ERROR logging: ")
            .append(ex.getMessage()).toString());
        	}
        }

  }

}
