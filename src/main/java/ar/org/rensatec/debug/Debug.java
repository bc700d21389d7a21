package ar.org.rensatec.debug;

import java.util.Properties;

/**
 * Contract for the debug sinks built by DebugFactory; each plain method has an IdSession twin so
 * output can be tagged per session.
 */
public interface Debug {

	/**
	 * Levels are plain ints compared against getDebugLevel(); NIVEL_MSJ_ERROR (2) and
	 * NIVEL_MSJ_WARNING (4) sit below NIVEL_DEFAULT (5), so errors and warnings pass a
	 * default-level filter.
	 */
	public final static int NIVEL_TEST = 6;
	public final static int NIVEL_DEFAULT = 5;
	public final static int NIVEL_MAX = 10;
	public static final int NIVEL_MSJ_ERROR = 2;
	public static final int NIVEL_MSJ_WARNING = 4;

	public void println(int intlvl, String s);
	public void println(String s);
	public void debug(String s);
	public void debug(String id, String s);
	public void debug(int intlvl, String s);
	public void debug(int intlvl, String id, String s);
	/**
	 * Returns the number of lines written, which DebugFile uses to count toward rollover.
	 */
	public int printStackTrace(Throwable e);

	/**
	 * Muestra un volcado hexabinario del buffer, con un timestamp
	 */
	public int dump(byte[] buffer);

	/**
	 * dlen and blen are passed through as given; DebugId forwards them as offset and length.
	 */
	public int dump(byte[] buffer, int dlen, int blen);

	/**
	 * Análoga a dump(), pero agregando una cadena previa como identificación de la muestra
	 */

	public int dump(String titulo, byte[] buffer);

	/**
	 * Muestra un volcado hexabinario del buffer, con un timestamp
	 * Agregado para desplazar el buffer y que se use blen bytes desde el desplazamiento
	 */
	public int dump(String titulo, byte[] buffer, int offset, int blen);



		// Log Indexado
        public void println(IdSession ids, int intlvl, String s);
		/**
		 * Session-tagged variants; DebugId passes its own IdSession here regardless of what the
		 * caller supplied.
		 */
		public void println(IdSession ids, String s);
        public void debug(IdSession ids, String s);
        public void debug(IdSession ids, String id, String s);
        public void debug(IdSession ids, int intlvl, String s);
        public void debug(IdSession ids, int intlvl, String id, String s);		
		public int printStackTrace(IdSession ids, Throwable e);
	
		/**
		 * Muestra un volcado hexabinario del buffer, con un timestamp
		 */
		public int dump(IdSession ids, byte[] buffer);
	
		public int dump(IdSession ids, byte[] buffer, int dlen, int blen);
	
		/**
		 * Análoga a dump(), pero agregando una cadena previa como identificación de la muestra
		 */
		public int dump(IdSession ids, String titulo, byte[] buffer);
	
		/**
		 * Muestra un volcado hexabinario del buffer, con un timestamp
		 * Agregado para desplazar el buffer y que se use blen bytes desde el desplazamiento
		 */
		public int dump(IdSession ids, String titulo, byte[] buffer, int offset, int blen);

		public int getDebugLevel();
		public int getDumpLength();
		public int getLongReg();
		public boolean isDumpOn();

		public void setProperties(Properties props);

		/**
		 * DebugId calls this from its constructor, so an implementation runs it before any caller
		 * output.
		 */
		public void LoguearVersion();

}
