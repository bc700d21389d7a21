/*
 * Sends debug output to a remote syslog server through an OutQueue. setProperties must run first:
 * it reads host, port, id, comma-separated flags and facility, then creates the queue of
 * DebugOutQueueElem links and the Syslog. Each output call turns its text into a Vector of lines
 * with printlnVec, which filters by level and wraps or truncates to dbLongReg, or with
 * printBuffVec, which first splits at line breaks. enviar then queues the whole Vector as one
 * DebugRemoteBean with a clamped priority. The local-only operations setSem and printlnElemental
 * throw Error.
 */
package ar.org.rensatec.debug;

import ar.org.rensatec.queue.OutQueue;

import com.ice.syslog.Syslog;
import com.ice.syslog.SyslogDefs;
import com.ice.syslog.SyslogException;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Clase Debug que registra en un Syslog remoto.
 *
 */
public class DebugRemote extends DebugImplement {

  /**
   * Separates the flag names in the log.remote.flags value.
   */
  public static final String SEPARADORES = ",";

  public static final String HOST = "log.remote.host";
  public static final String HOST_DEFAULT = "localhost";

  public static final String PORT = "log.remote.port";
  public static final String PORT_DEFAULT = "514";

	public static final String DEBUG_ID = "log.remote.id";
  public static final String DEBUG_ID_DEFAULT = "DebugRemote";

	public static final String FLAGS = "log.remote.flags";
  public static final String FLAGS_DEFAULT = "NDELAY, START";

  public static final String FACILITY = "log.remote.facility";
  public static final String FACILITY_DEFAULT = "LOCAL1";

  /**
   * Both are created in setProperties, and the queue is replaced on each call; before the first
   * call they are null.
   */
  OutQueue queue = null;
  Syslog	syslog = null;
	/**
	 * Syslog facility code parsed from log.remote.facility; it stays 0 when parsing fails before
	 * it is set.
	 */
	int facility = 0;

  public void setProperties(Properties prop) {
    super.setProperties(prop);
    queue = new OutQueue(DebugOutQueueElem.class);
		String host = prop.getProperty(HOST, HOST_DEFAULT).trim();
		int port = Integer.parseInt(prop.getProperty(PORT, PORT_DEFAULT).trim());
		String debugId = prop.getProperty(DEBUG_ID, DEBUG_ID_DEFAULT).trim();
    try {
      // Each comma-separated flag name is converted by SyslogDefs.getFlags and ORed into flag, and
      // the running values are echoed to standard error.
      StringTokenizer st
      = new StringTokenizer(prop.getProperty(FLAGS, FLAGS_DEFAULT), SEPARADORES);
      int flag = 0;
      while (st.hasMoreTokens()) {
      	int flagAux = SyslogDefs.getFlags(st.nextToken().trim());
      	System.err.println((new StringBuffer())
        .append("flagAux=").append(flagAux).toString());
        flag |= flagAux;
        System.err.println((new StringBuffer())
        .append("flag=").append(flag).toString());
      }
      try {
      	// If construction fails, syslog stays null and enviar queues nothing.
      	syslog = new Syslog(host, port, debugId, flag);
      } catch (SyslogException ex) {
        System.err.println((new StringBuffer())
        .append("FATAL creating Syslog instance: '")
        .append(ex.getMessage()).append("'").toString());
      }
			facility = SyslogDefs.getFacility(prop.getProperty(FACILITY, FACILITY_DEFAULT).trim());
    } catch (ParseException e) {
      e.printStackTrace(System.err);
    }

  }

  public void setSem(Object sem) {
  	throw new Error("El debug es remoto - no se puede sincronizar con un objeto local");
  }

  /**
   * Every line passes the level filter in printlnVec and is queued at priority lvl, which enviar
   * clamps.
   */
  public void println(IdSession idSession, int lvl, String s) {
  	enviar(printlnVec(idSession, lvl, s), lvl);
  }

  /**
   * Returns an empty Vector for null text or a level above dbLevel. A positive dbLongReg caps each
   * line, id included, while 0 sets the cap to the full length, so the text stays on one line.
   */
  private Vector printlnVec(IdSession idSession, int lvl, String s) {
    Vector vec = new Vector();
    if (s == null) return vec;
    if (lvl > dbLevel) return vec;
		String strId = idSession.getId();
	  String separador = "";
	  int	hasta = 0;
	  int tramo = 0;
	  int longReg = dbLongReg > 0 ? dbLongReg : s.length() + strId.length();
	  // With wrapping on, long text is cut into chunks of longReg minus the id and the
	  // two-character marker, at least 1 character each; every chunk but the last ends with " <"
	  // and the last with " >". With id "ID", dbLongReg 10 and "abcdefghij" this gives "IDabcdef
	  // <" and "IDghij >".
	  if (dbWrap && s.length() > longReg - strId.length()) {
		separador = " <";
		hasta = s.length();
		tramo = Math.max(1, longReg - separador.length() - strId.length());
	  } else {
	  	// Without wrapping the text is truncated: the same input gives only "IDabcdef", and a cap
	  	// no longer than the id gives no line at all.
	  	hasta = Math.min(longReg - strId.length(), s.length());
	  	tramo = hasta;
	  }
  	int i = 0;
  	while (i < hasta) {
  		int tramoHasta = Math.min(i + tramo, hasta);
  		// The marker switches only for the final chunk.
  		if (!separador.equals("") && tramoHasta >= hasta) {
  			separador = " >";
  		}
  		vec.add((new StringBuffer()).append(strId).append(s.substring(i, tramoHasta)).append(separador).toString());
  		i = tramoHasta;
  	}
  	return vec;
  }

  public void printlnElemental(String s) {
  	throw new Error("El debug es remoto - no se puede invocar la printlnElemental");
  }

	/**
	 * Returns 1 plus the opening banner and trace lines, counted before the closing banner is
	 * added; with one-line banners and a 3-line trace, 5 lines are queued and 5 is returned.
	 */
	public int printStackTrace(IdSession idSession, Throwable e) {
		int nlin = 1;
		Vector vec = new Vector();
		ByteArrayOutputStream baout = new ByteArrayOutputStream();
		vec.addAll(printlnVec(idSession, 2, "------------- StackTrace - Comienzo ------------"));
		PrintWriter pw = new PrintWriter(baout);
		e.printStackTrace(pw);
		pw.flush();
		pw.close();
		vec.addAll(printBuffVec(idSession, 2, baout.toString()));
		nlin += vec.size();
		vec.addAll(printlnVec(idSession, 2, "--------------- StackTrace - Fin ---------------"));
		// The banners and the trace are queued as one bean at priority 2.
		enviar(vec, 2);
		return nlin;
	}

	public int printBuff(IdSession idSession, int lvl, String s) {
		Vector vec = printBuffVec(idSession, lvl, s);
		enviar(vec, lvl);
		return vec.size();
	}

  /**
   * StringTokenizer skips empty tokens, so blank lines and "\r\n" pairs add no empty entries, and
   * printlnVec may wrap each piece further.
   */
  private Vector printBuffVec(IdSession idSession, int lvl, String s) {
  	StringTokenizer st = new StringTokenizer(s, "\n\r\f");
  	Vector vec = new Vector();
  	while (st.hasMoreTokens()) {
  		Vector v = printlnVec(idSession, lvl, st.nextToken());
  		vec.addAll(v);
  	}
  	return vec;
  }

	/**
	 * Formats the text as " (id) message" with a leading space, or as the bare message when id is
	 * null; println applies the level check again.
	 */
	public void debug(IdSession idSession, int lvl, String id, String message) {
    if (lvl > dbLevel || message == null) return;

    StringBuffer buf = new StringBuffer();
    buf.setLength(0);
    if (id != null) {
      buf.append(' ');
      buf.append('(');
      buf.append(id);
      buf.append(')');
      buf.append(' ');
    }
    buf.append(message);

    println(idSession, lvl, buf.toString());
  }

  /**
   * Uses the same row layout, trimming and dbDumpl rule as the dump in DebugLogJCL. Rows are
   * queued at level 0, and the return value counts the six header lines plus one per record, or is
   * 0 when nothing is dumped.
   */
  public int dump(IdSession idSession, String titulo, byte[] buffer, int off, int len) {

		if (off < 0) {
			off = 0;
		}
		Vector vec = new Vector();
		if (buffer != null && off + len > buffer.length) {
			len = buffer.length - off;
		}
		if (buffer != null && len > 0 && isDumpOn()) {
			int nlines = 0;

			StringBuffer sb = new StringBuffer();

			String separador = null;

			sb.append("\n");
			for (int i = 0; i < 65; i++) {
				sb.append("=");
			}
			separador = sb.toString();
			sb.append("\n");
			sb.append(" " + dfFull.format(getDate()) + ": " + titulo);
			sb.append("\n");
	  	sb.append(separador + "\n");
	  	nlines += 4;

			sb.append("Offset   | 0 1 2 3  4 5 6 7  8 9 A B  C D E F  | 0123456789ABCDEF\n");
			sb.append(separador + "\n");
	  	nlines += 2;

			int numrec = len / 16;

			if (len % 16 != 0) {
				numrec++;
			}

			int remlen = len;
			byte[] buf;

			for (int i = 0; i < numrec; i++) {
				int cpylen = remlen > 16 ? 16 : remlen;
				buf =  new byte[cpylen];
				System.arraycopy(buffer, off + i * 16, buf, 0, cpylen);
				printreg(i, sb, buf);
				// For record 0, sb still holds the header, which printBuffVec splits into its own
				// lines, dropping the leading blank line.
				vec.addAll(printBuffVec(idSession, 0, sb.toString()));
				sb.setLength(0);
				nlines++;
				if (dbDumpl > 0 && i == dbDumpl) {
					break;
				}
				remlen -= cpylen;
			}
	  	// The whole dump is queued as one bean at priority 0.
	  	enviar(vec, 0);
	  	return nlines;
		} else {
			return 0;
		}
	}

	private void enviar(Vector v, int pri) {
		// Priority is clamped to the syslog priorities 0..7 before queuing.
		if (pri < 0) {
			pri = 0;
		} else if (pri > 7) {
			pri = 7;
		}
		// Without a Syslog (its failure was reported in setProperties) there is nowhere to send.
		if (syslog == null) {
			return;
		}
		try {
			// One bean per call keeps the lines of a message, dump or trace together;
			// DebugOutQueueElem.go sends them in order, one syslog call per line.
			queue.add(new DebugRemoteBean(v, syslog, facility, pri));
		} catch (InstantiationException e) {
			e.printStackTrace(System.err);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
		}
	}

}
