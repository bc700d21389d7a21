/*
 * Adapts the debug interface to Apache Commons Logging, backed by a log4j configuration whose path
 * comes from the given properties. The constructor configures log4j once, and adds a generated log
 * id to the loaded properties when the file can be read. Every println, debug, logmsg, errmsg,
 * wrnmsg, dump and stack-trace call ends in debugByLevel, which maps the numeric level onto one
 * Commons Logging method. Most get there through println(IdSession, int, String), with overloads
 * filling in nullIdSession and the default level 5. Levels above 10 are dropped, and all instances
 * write through the one static logger.
 */
package ar.org.rensatec.debug;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;

/**
 * JCLog - configuracion a traves de un log4j.properties
 * - Soporta todos los niveles: trace, debug, info, warn, error, fatal
 */
public class DebugLogJCL extends DebugImplement {

  /**
   * Shared by all instances; its appenders and thresholds come from whatever log4j configuration a
   * constructor applied.
   */
  static final Log log= LogFactory.getLog( DebugLogJCL.class);
  
  // ** Constantes  **    
  private final static String ERROR = "ERROR: ";
  private final static String WARNING = "WARNING: ";
  
  // Nombre archivo de configuracion
  private final static String LOG4J_PROPERTIES = "log4j.properties";

  // Nombre parametro variable con el DebugId
  private final static String LOG4J_GEN_NUM_ID = "log.numero.id";

  private boolean dump = true;
  Properties propLog4J =null;
  
  /**
   * The properties go to setProperties before anything else, and the entry keyed
   * "log4j.properties" holds the path of the log4j configuration file.
   */
  public DebugLogJCL(Properties props) {
    setProperties(props);
    String log4jPath = props.getProperty(LOG4J_PROPERTIES);
    try{
      // After a missing or unreadable file propLog4J is null, and the second branch below lets
      // log4j read the path itself.
      propLog4J= new Properties();
      FileInputStream in = new FileInputStream( log4jPath );
      propLog4J.load( in );
      in.close();
    }catch (FileNotFoundException e1) {
      e1.printStackTrace();      
      propLog4J = null;
    }catch (IOException e1) {
      e1.printStackTrace();
      propLog4J = null;
    }
    if (propLog4J!=null){
      // Agrega el id del log para poder usar ${log.numero.id} en el nombre del archivo de salida
    	propLog4J.put(LOG4J_GEN_NUM_ID, FnetLog4JFileName.getLogId() );
    	PropertyConfigurator.configure(propLog4J);
    }else{
    	// Here log4j reads the file by its path, so no log id is inserted, which the warning below
    	// reports.
    	PropertyConfigurator.configure( log4jPath );
    	log.warn("JCLog: Si la aplicacion corre en varios clones, puede haber problemas porque es solo un archivo fisico.");
    }
    //Ejemplos: Level ---> trace, debug, info, warn, error, fatal
    log.trace("JCLog Configurado");
    // Together with the trace call above, this sends the same text once at each of the six levels;
    // which ones appear shows the thresholds set in the loaded configuration.
    log.debug("JCLog Configurado");
    log.info("JCLog Configurado");
    log.warn("JCLog Configurado");
    log.error("JCLog Configurado");
    log.fatal("JCLog Configurado");
  }
  
  /**
   * Envia el string al log con el nivel por defecto
   */
  public void printlnElemental(String s) {
    // Elemental output goes to debugByLevel's default level 5, that is log.info, with no session
    // id prefix.
    debugByLevel(s);
  }

  public void println(String s) {
    // Uses the inherited nullIdSession, whose id becomes the prefix, and, through the next
    // overload, level 5.
    println(nullIdSession, s);
  }

  public void println(int intlvl, String s) {
    println(nullIdSession, intlvl, s);
  }

  public void println(IdSession idSession, String s) {
    println(idSession, 5, s);
  }

  public void println(IdSession idSession, int lvl, String s) {
    // idSession must not be null; the text goes out at the level that debugByLevel gives lvl.
    String strId = idSession.getId();
    // The session id is prepended with no separator; an id of "S1" and text "hola" give "S1hola".
    debugByLevel(lvl, strId + s);
  }
  
  public void debug(String s) {
    debug(nullIdSession, s);
  }

  public void debug(String id, String s) {
    debug(nullIdSession, id, s);
  }

  public void debug(int lvl, String s) {
    debug(nullIdSession, lvl, s);
  }
  
  public void debug(int intlvl, String id, String s) {
    debug(nullIdSession, intlvl, id, s);
  }
  
  public void debug(IdSession idSession, String message) {
    debug(idSession, (String) null, message);
  }

  public void debug(IdSession idSession, int lvl, String message) {
    debug(idSession, lvl, (String) null, message);
  }

  public void debug(IdSession idSession, String id, String message) {
    debug(idSession, 5, id, message);
  }
    
  /**
   * Builds "###", then " (id)" only when id is non-null, then a space and the message; id "X1" and
   * message "ok" give "### (X1) ok", and a null id gives "### ok".
   */
  public void debug(IdSession idSession, int lvl, String id, String message) {
    String msg = "###";
    if (id != null) {
      msg += " (" + id + ")";
    }
    msg += " " + message;
	println(idSession, lvl, msg);
  }
  
  public void logmsg(int lvl, String rutina, String msg) {
    logmsg(nullIdSession, lvl, rutina, msg);
  }

  public void logmsg(IdSession ids, int lvl, String rutina, String msg) {
    // A null routine becomes empty, so the line then starts with ": ", as in ": msg".
    String r = rutina != null ? rutina : "";
    println(ids, lvl, r +  ": " + msg); 
  }

  public void logmsg(int lvl, String msg) {
    logmsg(nullIdSession, lvl, msg);
  }

  public void logmsg(IdSession ids, int lvl, String msg) {
    // The cast selects the four-argument overload with a null routine, which prints ": msg".
    logmsg(ids, lvl, (String) null, msg);
  }

  public void errmsg(String rutina, String msg) {
    errmsg(nullIdSession, rutina, msg);
  }

  public void errmsg(IdSession ids, String rutina, String msg) {
    String r = rutina != null ? rutina : "";
    // Level 2 maps to log.error.
    println(ids, 2, r + ": " + msg); 
  }
    
  public void errmsg(String msg) {
    errmsg(nullIdSession, msg);
  }

  public void errmsg(IdSession ids, String msg) {
    errmsg(ids, (String) null, msg);
  }
    
  public void wrnmsg(String rutina, String msg) {
    wrnmsg(nullIdSession, rutina, msg);
  }

  public void wrnmsg(IdSession ids, String rutina, String msg) {
    String r = rutina != null ? rutina : "";
    // Level 4 maps to log.warn.
    println(ids, 4, r + ": " + msg); 
  }
    
  public void wrnmsg(String msg) {
    wrnmsg(nullIdSession, msg);
  }

  public void wrnmsg(IdSession ids, String msg) {
    wrnmsg(ids, (String) null, msg);
  }
    
  public int dump(byte[] b) {
    return dump(nullIdSession, b);
  }
  
  public int dump(byte[] b, int off, int len) {
    return dump(nullIdSession, b, off, len);
  }
  
  public int dump(String titulo, byte[] b) {
    return dump(nullIdSession, titulo, b);
  }
  
  public int dump(String titulo, byte[] b, int off, int len) {
    return dump(nullIdSession, titulo, b, off, len);
  }
  
  public int dump(IdSession idSession, byte[] b) {
    // A null buffer gets length 0, which the full dump treats as nothing to print.
    return dump(idSession, "", b, 0, b == null ? 0 : b.length);
  }
  
  public int dump(IdSession idSession, byte[] b, int off, int len) {
    return dump(idSession, "", b, off, len);
  }
  
  public int dump(IdSession idSession, String titulo, byte[] buffer) {
    return dump(idSession, titulo, buffer, 0, buffer == null ? 0 : buffer.length);
  }
  
  /**
   * Returns 0 whether or not anything was logged.
   */
  public int dump(IdSession idSession, String titulo, byte[] buffer, int off, int len) {
    StringBuffer sb_all = new StringBuffer();

    // Negative offsets are moved to 0 before the length is trimmed.
    if (off < 0) {
      off = 0;
    }
    // Trims len to the bytes left after off; a 20-byte buffer with off 4 and len 32 gives len 16.
    // If off lies past the end, len turns negative and nothing is dumped (8 bytes, off 10 and len
    // 4 give len -2).
    if (buffer != null && off + len > buffer.length) {
      len = buffer.length - off;
    }
    // Dumps only when at least one byte remains and isDumpOn() allows it.
    if (buffer != null && len > 0 && isDumpOn()) {

      StringBuffer sb = new StringBuffer();
             
      String separador = null;

      // The header is built in sb before the loop, so it is copied into sb_all together with
      // record 0.
      sb.append("\n");
      for (int i = 0; i < 65; i++) {
        sb.append("=");
      }
      separador = sb.toString();
      sb.append("\n");
      sb.append(" " + dfFull.format(getDate()) + ": " + titulo);
      sb.append("\n");
      sb.append(separador + "\n");

      sb.append("Offset   | 0 1 2 3  4 5 6 7  8 9 A B  C D E F  | 0123456789ABCDEF\n");
      sb.append(separador + "\n");
      
      // Records hold 16 bytes and the count rounds up: len 20 gives 2 records, the second holding
      // 4 bytes.
      int numrec = len / 16;

      if (len % 16 != 0) {
        numrec++;
      }

      int remlen = len; 
      byte[] buf;
      
      for (int i = 0; i < numrec; i++) {
        int cpylen = remlen > 16 ? 16 : remlen;
        buf =  new byte[cpylen];
        // Each record starts at off + i*16 in the source buffer; copying it into its own array
        // lets printreg use buf.length as the record size.
        System.arraycopy(buffer, off + i * 16, buf, 0, cpylen);
        printreg(i, sb, buf);
        sb_all.append(sb.toString() + "\n");
        // Clears sb so the next record repeats neither the header nor earlier rows.
        sb.setLength(0);
        // A positive dbDumpl stops after record index dbDumpl, so dbDumpl 2 prints records 0, 1
        // and 2; with 0 every record is printed.
        if (dbDumpl > 0 && i == dbDumpl) {
          break;
        }
        remlen -= cpylen;
      }
      // Imprime todo el buffer junto
      debugByLevel(6, sb_all.toString());
      return 0;
    } else {
      return 0;
    }
  }

  
  /**
   * Appends one row: the record number formatted by df4, the hex pairs, padding, and the
   * printable-character column.
   */
  protected void printreg(int recno, StringBuffer sb, byte[] buf) {

    sb.append(df4.format(recno) + " " + "|" + " ") ;

    int j = 0;

    char x;

    for (int i = 0; i < buf.length; i++) {
      // Each byte becomes two lowercase hex digits, and masking with 0x0F after the shift removes
      // sign extension, so the byte 0xAF prints "af"; j counts the bytes in the current group and
      // adds a space after every 4.
      sb.append(Character.forDigit((buf[i] >> 4) & 0x0F, 16));
      x = Character.forDigit(buf[i] & 0x0F, 16);
      sb.append(x);
      ++j;
      if (j == 4) {
        sb.append(" ");
        j = 0;
      }
    }

    // Short records are padded with two spaces per missing byte, still spacing after every 4, so
    // the character column lines up with full rows; a 4-byte record gets 12 padding pairs.
    for (int i = 0; i < (16 - buf.length); i++) {
      sb.append(" ");
      sb.append(" ");
      ++j;
      if (j == 4) {
        sb.append(" ");
        j = 0;
      }
    }

    sb.append("| ");

    for (int i = 0; i < buf.length; i++) {
      // Only bytes 0x20 to 0x7E print as themselves; control bytes and, because byte is signed,
      // every value from 0x80 up are shown as '.'.
      if (buf[i] > 0x1F && buf[i] < 0x7F) {
        sb.append((char) buf[i]);
      } else {
        sb.append(".");
      }
    }
  }

  public void setDump(boolean val) {
    dbDump = val;
  }

  public int printStackTrace(IdSession idSession, Throwable e) {
    // The trace is written into a byte buffer through a PrintWriter; flushing before toString puts
    // the buffered text into baout. The method returns 0.
    ByteArrayOutputStream baout = new ByteArrayOutputStream();
    PrintWriter pw = new PrintWriter(baout);
    e.printStackTrace(pw);
    pw.flush();
    pw.close();
    println(idSession, 2, "------------- StackTrace - Comienzo ------------");
    // The trace is sent as a single error-level message, between the two error-level banners.
    debugByLevel(2, baout.toString());
    println(idSession, 2, "--------------- StackTrace - Fin ---------------");
    return 0;
  }
  
/*
 * Loggeo por niveles
 * Los levels se veran reflejados en el archivo: log4j.properties  
 *   - trace  level=10
 *   - debug  level=6
 *   - info   level=5
 *   - warn   level=4
 *   - error  level=2
 *   - fatal  level<2
 */

private void debugByLevel(String message){
	debugByLevel(5, message);
}

/**
 * Maps level numbers to log methods: 10 is trace, 6 debug, 5 info, 4 warn, 2 error, and anything
 * below 2, negatives included, fatal; 3, 7, 8 and 9 fall through to info, and anything above 10 is
 * discarded with no output.
 */
private void debugByLevel(int lvl, String message){
	if (lvl <= 10) {
	    if (lvl == 10) {
	      log.trace(message);
	    } 
	    else if (lvl == 6) {
	      log.debug(message);
	    } 
	    else if (lvl == 5) {
	      log.info(message);
	    } 
	    else if (lvl == 4) {
	      log.warn(message);
	    } 
	     
	    else if (lvl == 2) {
	      log.error(message);
	    } 
	    else if (lvl < 2) {
	        log.fatal(message);
	    } 
	    else {
	      log.info(message);
	    }
	} 
}
}
