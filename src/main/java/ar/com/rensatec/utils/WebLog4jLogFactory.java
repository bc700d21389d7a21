package ar.com.rensatec.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogConfigurationException;
import org.apache.commons.logging.impl.Log4JLogger;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.apache.log4j.Logger;

/**
 * Commons Logging factory that always hands out Log4JLogger instances, cached per name in the
 * inherited instances map.
 */
public class WebLog4jLogFactory extends LogFactoryImpl{

    /**
     * Construct an instance ClassLog.
     */
    public WebLog4jLogFactory() {
      super();
    }

    /**
     * Construct (if necessary) and return a <code>Log</code> instance,
     * using the factory's current set of configuration attributes.
     * <p>
     * <strong>NOTE</strong> - Depending upon the implementation of
     * the <code>LogFactory</code> you are using, the <code>Log</code>
     * instance you are returned may or may not be local to the current
     * application, and may or may not be returned again on a subsequent
     * call with the same name argument.
     *
     * @param name Logical name of the <code>Log</code> instance to be
     *  returned (the meaning of this name is only known to the underlying
     *  logging implementation that is being wrapped)
     *
     * @exception LogConfigurationException if a suitable <code>Log</code>
     *  instance cannot be returned
     */
    public Log getInstance(String name) throws LogConfigurationException {
      // Check-then-put on the shared map is not synchronized here, so two threads asking for a new
      // name at once may each build a logger and the later put wins.
      Log instance = (Log) super.instances.get(name);
      if (instance == null) {
        instance = newInstance(name);
        super.instances.put(name, instance);
      }
      return instance;
    }

    /**
     * Construct and return a new <code>Log4JLogger</code> for the given name,
     * passing this factory to it if a log factory setter is configured.
     *
     * @param name Logical name of the <code>Log</code> instance to be
     *  returned
     *
     * @exception LogConfigurationException if a suitable <code>Log</code>
     *  instance cannot be returned
     */
    protected Log newInstance(String name)
        throws LogConfigurationException {
      Log instance = null;
      try {
        Object[] args = new Object[1];
        args[0] = name;
        // The Log4j logger is looked up by the same name, so the Commons Log name and the Log4j
        // category always match.
        instance = new Log4JLogger(Logger.getLogger(name));
        // When the parent found a log factory setter, it is called with this factory so the logger
        // can reach its creator.
        if (super.logMethod != null) {
          args[0] = this;
          super.logMethod.invoke(instance, args);
        }
        return (instance);
      } catch (Throwable t) {
        throw new LogConfigurationException(t);
      }
    }

}
