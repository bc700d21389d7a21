/*
 * Builds a console Debug from a Properties that holds only the type key and prints one line
 * through it. It then asks DebugManager, configured from the same Properties, for an identified
 * session and logs a message and a titled byte dump through it.
 */
import java.util.Properties;

import ar.org.rensatec.debug.Debug;
import ar.org.rensatec.debug.DebugFactory;
import ar.org.rensatec.debug.DebugId;
import ar.org.rensatec.debug.DebugManager;

/**
 * Ejemplo: un Debug a la consola y una sesion identificada.
 */
public class Example {

	public static void main(String[] args) {
		Properties props = new Properties();
		props.setProperty(DebugFactory.TIPO, DebugFactory.TIPO_STDOUT);

		Debug deb = DebugFactory.getDebug(props);
		deb.println("Hola desde el Debug de consola");

		DebugId sesion = DebugManager.getInstance(props).genDebug();
		sesion.debug("ID1", "mensaje de la sesion");
		sesion.dump("Volcado", "Dump de ejemplo 0123456789".getBytes());
	}
}
