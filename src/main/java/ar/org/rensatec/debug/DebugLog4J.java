/*
 * Sends the debug API's output to a log4j Logger instead of printing it line by line. The
 * constructor first loads the base debug settings, then reads the log4j configuration file named
 * in the same properties, adds a log id to it and configures log4j. The println, debug, logmsg,
 * errmsg and wrnmsg overloads all end in println(IdSession,int,String), which puts the session id
 * in front of the text and passes it to debugByLevel, where numeric levels become log4j levels.
 * Dumps and stack traces are each built in memory and sent as one message. The overrides here take
 * no lock on objSem.
 */
package ar.org.rensatec.debug;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Implementacion de Debug sobre LOG4J, configurada con el archivo indicado
 * en la propiedad log4j.properties.
 */
public class DebugLog4J extends DebugImplement {
    /**
     * Shared by all instances; debugByLevel writes everything through it, so the output goes to
     * whatever appenders the constructor's configuration sets up.
     */
    static final Logger log ;

    private final static String ERROR = "ERROR: ";
    private final static String WARNING = "WARNING: ";
    /**
     * Key in the debug properties whose value is the path of the log4j configuration file.
     */
    private final static String LOG4J_PROPERTIES = "log4j.properties";

    /**
     * Added to the loaded log4j properties before configure, with the value from
     * FnetLog4JFileName.getLogId().
     */
    private final static String LOG4J_GEN_NUM_ID = "log.numero.id";

    private boolean dump=true;


    /**
     * Holds the file's contents, or null when it could not be read, which selects the path-based
     * configure below.
     */
    Properties propLog4J = null;

    static {
        log = Logger.getLogger(DebugLog4J.class);
    }

    public DebugLog4J(Properties props) {

        /* Carga los parametros del debug */
        setProperties(props);

        String log4jPath = props.getProperty(LOG4J_PROPERTIES);

        try {
            propLog4J = new Properties();
            FileInputStream in = new FileInputStream(log4jPath);
            propLog4J.load(in);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            propLog4J = null;
        } catch (IOException e) {
            e.printStackTrace();
            propLog4J = null;
        }
        if (propLog4J != null) {
            // put replaces any value the file already had under this key.
            propLog4J.put(LOG4J_GEN_NUM_ID, FnetLog4JFileName.getLogId());

            PropertyConfigurator.configure(propLog4J);
        }
        else {
            // A missing or unreadable file leaves propLog4J null, and log4j reads the path itself.
            PropertyConfigurator.configure(log4jPath);
            log.warn("Log4J: Si la aplicacion corre en varios clones, puede haber problemas porque es solo un archivo fisico.");
        }
        // One message at each log4j level, so the output shows which levels pass the configured
        // threshold.
        log.trace("Log4J Configurado");
        log.debug("Log4J Configurado");
        log.info ("Log4J Configurado");
        log.warn ("Log4J Configurado");
        log.error("Log4J Configurado");
        log.fatal("Log4J Configurado");
    }
    /**
     * Text arriving here goes out at level 5, which debugByLevel maps to info.
     */
    public void printlnElemental(String s) {
        debugByLevel(s);
    }
    public void println(String s) { println(DebugImplement.nullIdSession, s); }
    public void println(int intlvl, String s) { println(DebugImplement.nullIdSession, intlvl, s); }
    public void println(IdSession idSession, String s) { println(idSession, 5, s); }

    /**
     * Replaces the base behaviour: no level filter, no wrapping and no null check. Every line goes
     * to log4j at the level that debugByLevel gives lvl.
     */
    public void println(IdSession idSession, int lvl, String s) {
        // The id is joined to the text with no separator, and a null s is appended as the text
        // "null" by string concatenation.
        String strId = idSession.getId();
        debugByLevel(lvl, strId + s);
    }

    public void debug(String s) { debug(DebugImplement.nullIdSession, s); }

    public void debug(String id, String s) { debug(DebugImplement.nullIdSession, id, s);};

    public void debug(int lvl, String s) { debug(DebugImplement.nullIdSession, lvl, s); };

    public void debug(int intlvl, String id, String s) { debug(DebugImplement.nullIdSession, intlvl, id, s); };

    public void debug(IdSession idSession, String message) {
        debug(idSession, null, message);
    }

    public void debug(IdSession idSession, int lvl, String message) {
        debug(idSession, lvl, null, message);
    }

    public void debug(IdSession idSession, String id, String message) {
        // debug() es para mensajes de nivel 5
        debug(idSession, 5, id, message);
    }

    /**
     * Unlike the base class, no timestamp is added. For example, id "X" and message "hola" give
     * "### (X) hola", and a null id gives "### hola".
     */
    public void debug(IdSession idSession, int lvl, String id, String message) {
        String msg = "###";
        if (id!=null)
          msg += (" (" + id + ")");
        msg += (" " + message);

        println(idSession, lvl, msg);
    }

    /*
     * Nivel indicado por el llamador.
     */
    public void logmsg(int lvl,String rutina,String msg) {
        logmsg(DebugImplement.nullIdSession, lvl, rutina, msg);
    }
    /**
     * A null rutina becomes empty, so the line then starts with ": ".
     */
    public void logmsg(IdSession ids, int lvl, String rutina, String msg) {
        // Para evitar nulls
        String r = (rutina != null ? rutina : "");
        println(ids, lvl, r+": "+msg);
    }
    public void logmsg(int lvl,String msg) {
        logmsg(DebugImplement.nullIdSession, lvl, msg);
    }
    public void logmsg(IdSession ids, int lvl,String msg) {
        logmsg(ids, lvl, null, msg);
    }

    /* Nivel : Error */
    public void errmsg(String rutina,String msg) { errmsg(DebugImplement.nullIdSession, rutina, msg); }
    public void errmsg(IdSession ids, String rutina,String msg) {
        String r = (rutina != null ? rutina : "");  // Para evitar nulls
        // Level 2 becomes log4j error.
        println(ids, 2, r+": "+msg);
    }
    public void errmsg(String msg) { errmsg(DebugImplement.nullIdSession, msg); }
    public void errmsg(IdSession ids, String msg) { errmsg(ids, null, msg);}

    /* Nivel : Warning */
    public void wrnmsg(String rutina,String msg) { wrnmsg(DebugImplement.nullIdSession, rutina, msg); }
    public void wrnmsg(IdSession ids, String rutina,String msg) {
        String r = (rutina != null ? rutina : "");  // Para evitar nulls
        // Level 4 becomes log4j warn.
        println(ids, 4, r+": "+msg);
    }
    public void wrnmsg(String msg) { wrnmsg(DebugImplement.nullIdSession, msg); }
    public void wrnmsg(IdSession ids, String msg) { wrnmsg(ids, null, msg); }

    public int dump(byte b[]) { return dump(DebugImplement.nullIdSession, b); }
    public int dump(byte b[], int off, int len) { return dump(DebugImplement.nullIdSession, b, off, len); }
    public int dump(String titulo, byte b[]) { return dump(DebugImplement.nullIdSession, titulo, b); }
    public int dump(String titulo, byte b[], int off, int len) { return dump(DebugImplement.nullIdSession, titulo, b, off, len); }

    /*********************************************************************
     *                               DUMP
     *********************************************************************/
    public int dump(IdSession idSession, byte buf[]) {
        return dump(idSession, "", buf, 0, buf == null ? 0 : buf.length);
    }
    public int dump(IdSession idSession, byte buf[], int off, int len) {
        return dump(idSession, "", buf, off, len);
    }
    public int dump(IdSession idSession, String titulo, byte buffer[]) {
        return dump(idSession, titulo, buffer, 0, buffer == null ? 0 : buffer.length);
    }
    public int dump(IdSession idSession, String titulo, byte buffer[], int off, int len){

        // Collects every formatted row, so the whole dump leaves in a single call.
        StringBuffer sb_all = new StringBuffer();
        // The range is clamped to the buffer. For example, off 10 and len 100 on a 50-byte array
        // give len 40, and an off at or past the end gives len 0 or less, which returns 0.
        if (off<0)
            off=0;
        // Valida que realmente se pueda imprimir ese rango
        if (buffer != null && off+len>buffer.length)
            len = buffer.length - off;
        if (buffer == null || len<=0 || !(isDumpOn()))
            return 0;
        StringBuffer sb = new StringBuffer();
            // The header (separator line, timestamp and title, column titles) stays in sb, so it
            // comes out at the front of the first row.
            sb.append(NEWLINE);
            // FORMAT
            int i;
            for(i=0; i<LARGO; i++)
                sb.append(titleSep);
            String separador = sb.toString();
            sb.append(NEWLINE);
            sb.append(' '+dfFull.format(getDate()) + ": " +  titulo);
            sb.append(NEWLINE);
            sb.append(separador + NEWLINE);sb.append(title1 + title2 + NEWLINE);sb.append(separador + NEWLINE);
            // Calcula cuantos registros imprimir ( muestra 16 octetos por linea )
            int  numrec = len/16;
            // Si quedan registros fraccionarios (menos de 16 octetos)
            if (len % 16 != 0)
                numrec++;
            // For len 40, numrec is 3 and the rows copy 16, 16 and 8 bytes.
            int remlen = len;
            for(i=0; i<numrec; i++) {
                // Todos los registros tienen 16 octetos, excepto el ultimo
                int cpylen = (remlen>16) ? 16 : remlen;
                byte []buf = new byte[cpylen];

              System.arraycopy(buffer, off+(i*16), buf, 0, cpylen);

                printreg(i, sb, buf);  // Formatea el registro
                sb_all.append(sb.toString()+DebugLog4J.NEWLINE);
                sb.setLength(0);

                // The loop stops after row number dbDumpl. For example, dbDumpl 2 prints rows 0, 1
                // and 2, and 0 or less sets no limit.
                if (dbDumpl>0 && i == dbDumpl)  {
                    break;
                }
                remlen -= cpylen;
            }
            // Todo el dump se envia en un solo mensaje
            debugByLevel(6, sb_all.toString());
        // Always 0 here; the base version returns a line count.
        return 0;
     }

    /**
     * Writes the row number as eight digits, then two lowercase hex digits per byte with a space
     * after every fourth byte. A short last row is padded with two spaces per missing byte so the
     * text column lines up. Bytes 32 to 126 are shown as characters and every other byte as a dot.
     * For example, bytes 0x41 0x0A give "410a" and "A.".
     */
    protected void printreg(int recno, StringBuffer sb, byte buf[]) {
        // recno (0 a ...)
        // Imprime el numero del registro
        sb.append(df4.format(recno)+' '+DebugImplement.SEPARADOR+' ');
        int j = 0;
        for(int i=0; i<buf.length; i++) {
            // The mask after the shift removes sign extension, so a negative byte such as 0xF0
            // still gives "f".
            sb.append(Character.forDigit((buf[i]>>4) & 0xf, BASE));
            sb.append(Character.forDigit(buf[i] & 0xf, BASE));
            if ( ++j==4 ) { sb.append(' '); j=0; }
        }
        for(int i=0; i<16-buf.length; i++) {
            sb.append(' ');
            sb.append(' '); // A dos posiciones (no pegado)
            if ( ++j==4 ) { sb.append(' '); j=0; }
        }
        sb.append(DebugImplement.SEPARADOR+' ');
        // Imprime la parte legible
        for(int i=0; i<buf.length; i++) {
              if (buf[i]>31 && buf[i]<127)
                  sb.append((char)buf[i]);
              else
                  sb.append(DebugImplement.dot);

        }
    }

    /**
     * Establece el indicador de dump.
     */
    public void setDump(boolean val) {
        // Overrides the debug.dump value loaded by setProperties; every dump checks it through
        // isDumpOn.
        dbDump = val;
    }

    /*********************************************************************
     *                             STACK
     *********************************************************************/

    public int printStackTrace(IdSession idSession, Throwable e) {
        // The trace is written into memory first, so it can be sent as one error-level message
        // between the two marker lines.
        ByteArrayOutputStream baout = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baout);
        e.printStackTrace(pw);
        pw.flush();
        pw.close();

        println(idSession, 2, "------------- StackTrace - Comienzo ------------");
        debugByLevel(2, baout.toString());
        println(idSession, 2, "--------------- StackTrace - Fin ---------------");
        return 0;
    }


    /**
     * Used by printlnElemental; level 5 becomes info.
     */
    private void debugByLevel(String message) {
        debugByLevel(5, message);
    }
    // Traduce el nivel de debug al nivel de LOG4J
    private void debugByLevel(int lvl, String message) {

            // Mapping: 10 becomes trace, 6 debug, 5 info, 4 warn, 2 error, and below 2 fatal.
            // Levels 3 and 7 to 9 fall through to info, and anything above 10 is dropped with no
            // output; for example, level 12 logs nothing.
            if (lvl<=10) {
                if (lvl==10) { // TRACE
                        log.trace(message);
                    } else
                if (lvl==6) {
                    log.debug(message);
                }
                else if (lvl==5) {
                    log.info(message);
                }
                else if (lvl==4) {
                    log.warn(message);
                }
                else if (lvl==2) {
                    log.error(message);
                }
                else if (lvl<2) {
                    log.fatal(message);
                }
                else {
                    log.info(message);
                }
            }

    }
}
