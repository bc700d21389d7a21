package ar.org.rensatec.debug;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Clase que implementa la interfaz DEBUG.
 */

public abstract class DebugImplement implements Debug {
    public final static boolean DUMP_DEFAULT = false;      // off
    public final static int LONG_DUMP_DEFAULT = 300;             // 300 registros
    public final static int LONG_REG_DEFAULT = 79;               // longitud por defecto de cada registro

    public final static String DEBUG_LEVEL = "debug.level";
    public final static String DEBUG_DUMP = "debug.dump";
    public final static String DEBUG_DUMP_LONG = "debug.dump.long";
    public final static String DEBUG_LONG_REG = "debug.long.reg";
    public final static String DEBUG_WARP = "debug.wrap";

    public final static String whiteSep = " ";
    public final static int BASE = 16;           // Hexadecimal format
    public final static String dot = ".";      // Para los octetos no imprimibles
    public final static int LARGO = 65;           // largo de la linea separadora del dump

    public final static String titleSep = "=";
    public final static String NEWLINE = "\n";

    public final static String SEPARADOR =  "|" ;
    public final static String title1 = "Offset   | 0 1 2 3  4 5 6 7  8 9 A B  C D E F";
    public final static String title2 =   "  | 0123456789ABCDEF" ;
    public final static String SEPARADOR_WRAP =  " <";
    public final static String SEPARADOR_WRAP_FIN =  " >";

    protected Object objSem;  // Objeto utilizado para sincronizar

    private StringBuffer buf = new StringBuffer();

    public void LoguearVersion() {
        Package p = getClass().getPackage();
        if (p != null) {

            debug("DebugImplement(): VERSION INFO: SpecificationVendor: " + p.getSpecificationVendor());
            debug("DebugImplement(): VERSION INFO: SpecificationTitle: " + p.getSpecificationTitle());
            debug("DebugImplement(): VERSION INFO: SpecificationVersion: " + p.getSpecificationVersion());

            debug("DebugImplement(): VERSION INFO: ImplementationVendor: " + p.getImplementationVendor());
            debug("DebugImplement(): VERSION INFO: ImplementationTitle: " + p.getImplementationTitle());
            debug("DebugImplement(): VERSION INFO: ImplementationVersion: " + p.getImplementationVersion());
        }
    }
    /**
     * Logs version info through debug(), which synchronizes on objSem; with this constructor
     * objSem is never set, so a subclass must set it before output reaches those synchronized
     * blocks.
     */
    public DebugImplement() {
        LoguearVersion();
    }

    /**
     * Sets the lock object first so that the version lines logged next already have a monitor to
     * synchronize on.
     */
    public DebugImplement(Object objSem) {
        setSem(objSem);
        LoguearVersion();
    }

    public void setSem(Object sem) {
        objSem = sem;
    }

    /**
     * Messages without an explicit level go out at level 5, the same default used by debug().
     */
    public void println(IdSession idSession, String s) {
        println(idSession, 5, s);
    }

    /*
     * Imprime el mensaje precedido por el Id de session. Si dbWrap esta
     * activo, lo corta en registros de longitud dbLongReg.
     */
    public void println(IdSession idSession, int lvl, String s) {
        // Returns silently on a null message and on any level above the configured dbLevel. Lower
        // numbers are more severe, so they pass more often.
        if (s == null)
            return ;

        // Valida el nivel de debug
        if (lvl>dbLevel)
        	return;

        String strId = idSession.getId();

        // Comienza validando en 0 suponiendo que no hay Wrap
        String separador = "";
        int hasta = 0;    // Punto en el que parte cada frase
        int tramo = 0;

        // When dbLongReg is zero or negative, the whole message plus the session id counts as one
        // record, so it is never split.
        int longReg = dbLongReg > 0 ? dbLongReg : s.length() + strId.length();

        // Example with dbLongReg 79, an id of 9 characters and a 150 character message: each piece
        // is 79 - 2 - 9 = 68 characters, so the cuts fall at 0-68, 68-136 and 136-150.
        if (dbWrap && s.length() > longReg - strId.length())  {
            separador = SEPARADOR_WRAP;
            hasta = s.length();
            tramo = Math.max(1, longReg - separador.length() - strId.length());
        }
        else {
            // Without wrapping, text beyond the record length is cut off and not printed.
            hasta = Math.min(longReg-strId.length(), s.length());
            tramo = hasta;
        }
        // Holding objSem for the whole loop keeps the pieces of one message together when other
        // threads log at the same time.
        synchronized(objSem) {
            for(int i=0, tramoHasta; i<hasta; i=tramoHasta)  {
                // Obtiene el fin del tramo actual
                tramoHasta = Math.min(i+tramo, hasta);

                // Only the last piece of a wrapped message ends in " >". The earlier pieces end in
                // " <", which marks that the text continues.
                if (!separador.equals("") && tramoHasta>=hasta)
                    separador = SEPARADOR_WRAP_FIN;

                printlnElemental(strId + s.substring(i, tramoHasta) + separador);
            }
        }
    }

    abstract public void printlnElemental(String s);

    /**
     * The count returned starts at 2 for the opening and closing banner lines, plus one for each
     * non-empty line of the trace.
     */
    public int printStackTrace(IdSession idSession, Throwable e) {
        int nlin = 2;
        // objSem is taken here and again inside println. The lock is reentrant, so the whole trace
        // stays contiguous in the output.
        synchronized(objSem) {
            ByteArrayOutputStream baout = new ByteArrayOutputStream();
            println(idSession, 2, "------------- StackTrace - Comienzo ------------");
            PrintWriter pw = new PrintWriter(baout);
            e.printStackTrace(pw);
            pw.flush();
            pw.close();
            nlin += printBuff(idSession, 2, baout.toString());
            println(idSession, 2, "--------------- StackTrace - Fin ---------------");
        }
        return nlin;
    }

    public int printBuff(IdSession idSession, int lvl, String s) {
        // Splits on \n, \r and \f. Empty lines are dropped and are not counted.
        StringTokenizer st = new StringTokenizer(s, NEWLINE+"\r\f");
        int nlin = 0;
        while (st.hasMoreTokens()) {
            nlin++;
            println(idSession, lvl, st.nextToken());
        }
        return nlin;
    }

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
     * Skips the message when its level is above dbLevel or when it is null, before any formatting
     * is done.
     */
    public void debug(IdSession idSession, int lvl, String id, String message) {
        // Analiza si el nivel del mensaje es inferior al nivel de debug
        if (lvl > dbLevel || message == null)
            return;
        // buf is a shared instance field, so it may only be built and read while objSem is held.
        synchronized(objSem) {
            buf.setLength(0); // La reutiliza
            buf.append("### ");
            buf.append(dfFull.format(getDate()));
            if (id!=null)  {
                buf.append(' ');
                buf.append('(');
                buf.append(id);
                buf.append(')');
            }
            buf.append(' ');
            buf.append(message);

            println(idSession, lvl, buf.toString());
            buf.setLength(0); // La deja vacia al salir.
        }
    }

    /**
     * Devuelve el calendario (usando la zona horaria de Argentina) de la instancia actual.
     *
     * @return  calendario (usando la zona horaria de Argentina) de la instancia actual.
     */
    public Calendar getCalendar() {
        return Calendar.getInstance(arst);
    }

    /**
     * Devuelve el fecha (usando la zona horaria de Argentina) de la instancia
     * actual.
     *
     * @return  fecha (usando la zona horaria de Argentina) de la instancia
     *    actual.
     */
    public Date getDate() {
        return getCalendar().getTime();
    }

    /**
     * Each record has an 8-digit offset index, up to 16 bytes in hex with a space after every 4,
     * and then the printable text.
     */
    protected void printreg(int recno, StringBuffer sb, byte buf[]) {
        // recno (0 a ...)
        // Imprime el numero del registro
        sb.append(df4.format(recno)+' '+SEPARADOR+' ');
        int j = 0;
        for(int i=0; i<buf.length; i++) {
            // The mask drops the sign extension of the shift. For example, byte -1 (0xFF) >> 4
            // gives -1, and & 0xf gives 15, printed as 'f'.
            sb.append(Character.forDigit((buf[i]>>4) & 0xf, BASE));
            sb.append(Character.forDigit(buf[i] & 0xf, BASE));
            if ( ++j==4 ) { sb.append(' '); j=0; }
        }
        // A short last record is padded with two spaces for each missing byte, plus the group
        // gaps, so its text column lines up with full records.
        for(int i=0; i<16-buf.length; i++) {
            sb.append(' ');
            sb.append( ' ' ); // A dos posiciones (no pegado)
            if ( ++j==4 ) { sb.append(' '); j=0; }
        }
        sb.append(SEPARADOR+' ');
        // Imprime la parte legible
        for(int i=0; i<buf.length; i++) {
            // Bytes are signed, so values 0x80-0xFF are negative here and print as '.', the same
            // as control characters.
            if (buf[i]>31 && buf[i]<127)
                sb.append((char)buf[i]);
            else
                sb.append(dot);

        }
    }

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

        if (off<0)
            off=0;
        // Valida que realmente se pueda imprimir ese rango
        if (buffer != null && off+len>buffer.length)
            len = buffer.length - off;
        // Returns 0 and prints nothing when the range is empty or dumping is disabled.
        if (buffer == null || len<=0 || !(isDumpOn()))
            return 0 ;

        int nlines = 0;
        synchronized(objSem)  {
            StringBuffer sb = new StringBuffer();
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
            // Counts the six header lines built above: blank line, rule, title, rule, column
            // headers, rule.
            nlines += 4 + 2;
            // Calcula cuantos registros imprimir ( muestra 16 octetos por linea )
            int  numrec = len/16;
            // Si quedan registros fraccionarios (menos de 16 octetos)
            if (len % 16 != 0)
                numrec++;
            int remlen = len;
            for(i=0; i<numrec; i++) {
                // Todos los registros tienen 16 octetos, excepto el ultimo
                int cpylen = (remlen>16) ? 16 : remlen;
                byte []buf = new byte[cpylen];

              System.arraycopy(buffer, off+(i*16), buf, 0, cpylen);

                printreg(i, sb, buf);  // Formatea el registro

                // Every record is sent at level 0, so it passes any non-negative dbLevel. Only
                // isDumpOn() controls whether it appears.
                printBuff(idSession, 0, sb.toString());
                sb.setLength(0);
                nlines++;

                // Stops after the record whose index equals dbDumpl. A value of 0 or less means
                // there is no limit.
                if (dbDumpl>0 && i == dbDumpl)  {
                    break;
                }
                remlen -= cpylen;
            }
        }
        return nlines;
    }

    public boolean isDumpOn() {
        return dbDump;
    }
    public int getDumpLength() {
        return dbDumpl;
    }
    public int getLongReg() {
        return dbLongReg;
    }
    public int getDebugLevel() {
        return dbLevel;
    }

    /* DATOS DE CONFIGURACION DE DEBUG */
    int dbLevel    ;  // Nivel de debug
    boolean dbDump;  // Habilita la impresion del dump
    int dbDumpl;     // Cantidad de renglones de 16 bytes imprimir

    int dbLongReg  ; // Longitud de registro en debug
    boolean dbWrap; // Corte de linea en cada impresion segun long de reg

    /**
     * dbLevel defaults to 10 when the property is absent. The other settings take DebugFactory's
     * own defaults.
     */
    public void setProperties(Properties props) {
        dbLevel   = DebugFactory.getIntProperty(props, DebugImplement.DEBUG_LEVEL, 10);
        dbDump    = DebugFactory.getBooleanProperty(props, DebugImplement.DEBUG_DUMP);
        dbDumpl   = DebugFactory.getIntProperty(props, DebugImplement.DEBUG_DUMP_LONG);
        dbLongReg = DebugFactory.getIntProperty(props, DebugImplement.DEBUG_LONG_REG);
        dbWrap    = DebugFactory.getBooleanProperty(props, DebugImplement.DEBUG_WARP);
    }

    /****** COMPATIBILIDAD HACIA ATRAS ******/

    public final static IdSession nullIdSession  = new IdSession();

    // Formateador de fecha para salida del debug
    public final static TimeZone arst = new SimpleTimeZone(-3*60*60*1000, "ARST"); // -3hs

    public final static DateFormat dfFull;

    // Formateador de numeros para salida del debug
    public final static DecimalFormat df4;

    static {
        Locale es = new Locale("es", "");
        // Short date plus long time in the Spanish locale, in the fixed UTC-3 zone.
        dfFull = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, es);
        dfFull.setTimeZone(arst);
        DecimalFormatSymbols sym = new DecimalFormatSymbols(es);
        // Pads record numbers to 8 digits with leading zeros, for example 3 becomes 00000003.
        df4 = new DecimalFormat("00000000", sym);
    }

    /****** COMPATIBILIDAD HACIA ATRAS - SIN SESSION ID ******/
    public void println(int intlvl, String s) { println(nullIdSession, intlvl, s);}
    public void println(String s) { println(nullIdSession, s); }
    public void debug(String s) { debug(nullIdSession, s); }
    public void debug(String id, String s) { debug(nullIdSession, id, s);};
    public void debug(int intlvl, String s) { debug(nullIdSession, intlvl, s); };
    public void debug(int intlvl, String id, String s) { debug(nullIdSession, intlvl, id, s); };
    public int printStackTrace(Throwable e) { return printStackTrace(nullIdSession, e);}
    public int dump(byte b[]) { return dump(nullIdSession, b); }
    public int dump(byte b[], int off, int len) { return dump(nullIdSession, b, off, len);}
    public int dump(String titulo, byte b[]) { return dump(nullIdSession, titulo, b); }
    public int dump(String titulo, byte b[], int off, int len) { return dump(nullIdSession, titulo, b, off, len); }

}
