package ar.org.rensatec.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Properties;

/**
 * File sink that counts written lines through RolloverControl and, when told to roll over, renames
 * the current file to a backup and opens a new one.
 */
public class DebugFile extends DebugImplement implements Rollover{


	/** ------------ MENSAJES ------------ */
	public static final String ROLLOVERMSG = "************ ARCHIVO REBOBINADO ************";
	public static final String TITLESEP = "=";
	public static final String WHITESEP = " ";
	public static final String DOT = ".";
	public static final String NEWLINE = "\n";

	public static final int FILE_SIZE_DEFAULT = 10000;

	/** ---------- PARAMETROS POR DEFECTO -------- */

	public static final int DUMP_LINES=0;         // Lineas usadas para el Hex Dump   
	public static final int LARGO=79;                   // Cantidad de caracteres por linea
	public static final int BASE=16;               // Base (hexadecimal)

	/** ---------- FORMATOS Y MENSAJES PARA IMPRIMIR ---------------- */
	public static final String TIMESTAMPFMT = "%02d/%02d/%04d-%02d:%02d:%02d -> ";
	public static final String TITLE1 = "Offset  | 0  1  2  3  4  5  6  7  8  9  A  B  C  D  E  F";
	public static final String TITLE2 = "  |0123456789ABCDEF";
	public static final String ERROR = "ERROR: ";
	public static final String WARNING = "WARNING: ";
	public static final String STDOUT="stdout";
	public static final String STDERR="stderr";
	public static final String EXTENCION_BAK = ".bak";

	private static final String DEBUG_FILE_DELETE_OLD = "log.file.delete.old";
	private static final String DEBUG_FILE_DELETE_NEW = "log.file.delete.new";

	/** ---------- OBJETOS PARA MANEJO DE ARCHIVOS DE DEPURACION ------------*/
	private String nombre=null;                 // Nombre para imprimir
	private int debugLevel=0;         // Nivel de Depuracion
	private int fileSize=FILE_SIZE_DEFAULT;      // Cantidad de lineas del archivo
	private boolean dump=false;         // Flag para hacer dump ?

	private LogFileName lfn=null;
	
	private boolean deleteOld=true; // elimina el viejo una vez creado el bak del nuevo?
	private boolean deleteNew=true; // elimina el nuevo si creo el bak?
	
	private RolloverControl rolloverCtr = null;
	
	private boolean sinCheck = false; 

	private PrintStream out=null;        

	//  *********************** Constructores ***********************************

	public DebugFile(String nam){
		this( nam, NIVEL_MAX,false,0);
	}

	public DebugFile(String nam, int lvl){
		this( nam, lvl,false,0);
	}

	public DebugFile(String nam, int lvl,boolean dmp){
		this( nam, lvl,dmp,0);
	}

	public DebugFile(String nam, int lvl,boolean dmp, int fileSize){
		this(new Properties(),new DefaultLogFileName(nam),new DefaultRolloverControl(fileSize));
		setDebugLevel(lvl);
		setDump(dmp);
	}

	public DebugFile(Properties props, LogFileName lfn, RolloverControl rolloverCtr){
		this.lfn = lfn;
		this.rolloverCtr = rolloverCtr;		
		// The control is given this instance so it can call rollover() when its line count is
		// reached.
		this.rolloverCtr.setRollover(this);
		// Both flags read false unless the property says yes, so the true field initialisers never
		// take effect on this path.
		deleteOld = DebugFactory.getBooleanProperty(props, DEBUG_FILE_DELETE_OLD);
		deleteNew = DebugFactory.getBooleanProperty(props, DEBUG_FILE_DELETE_NEW);
		setProperties(props);
		// The first file is opened in append mode, so a restart keeps earlier output instead of
		// truncating it.
		out = doLogFileFirst();
		setSem(this);
	}





	/**
	 * Picks the first free backup name: with "a.log", tries "a.log.bak", then "a.log.bak0",
	 * "a.log.bak1", and so on.
	 */
	private String renameBakName(String name){
		String nameBak = null;
		String nameBakNew = null; //usado para manejar desbordamientos en la numeracion.
		File fb = null;
		int num = 0;
		if (name != null && !name.equals("")){
			nameBak = name + EXTENCION_BAK;
			fb = new File (nameBak);
			num = 0;
			nameBakNew = nameBak;
			while (fb.exists()){
				nameBakNew = nameBak + num;
				fb = new File(nameBakNew);
				num++;
			}
			(new File(name)).renameTo(fb);
			return nameBakNew;
		}else{
			// A null or empty name is a configuration fault and aborts with an Error.
			throw new Error("El nombre para generar el bak es invalido (" + name +")");
		}
	}

	private PrintStream doLogFileFirst(){
		PrintStream out=null;
		
		String actName = null; //actual name y firma si no la tiene.

		actName = lfn.getName();
		
		try{
			out = new PrintStream(
				new FileOutputStream(actName,true) //append = true
			);
		}catch(Exception e){
			e.printStackTrace();
			DebugFactory.enviarError(e);
		}
		return out;
	}

	private PrintStream doLogFile(){
		PrintStream out=null;

		String actName = null; //actual name y firma si no la tiene.
		String bakOldName = null;
		String bakNewName = null;
		String oldName = null;
		String newName = null;
		File fActual = null;

		try{
			// Si es necesario recalculo el prefijo
		   
			lfn.genNewName();

			// genero los nombres.

			oldName = lfn.getBakOldName();
			newName = lfn.getName();

			/////// Logica ////////////
			//		actual	nuevo	acc
			// 		----------------------------
			//		si		si		renombro actual, creo nuevo.
			//		si		no		renombro actual, creo nuevo.
			//		no		si		creo nuevo
			//		no		no		creo nuevo
			// ej.1
			//		actual:	a.b como actual y firma YYMMDD1002 igual en actual y nuevo.
			//		nuevo:	a.b.bak como actual y firma YYMMDD1002
			// ej.2
			//		actual:	a.b.bak como actual y firma YYMMDD1002
			//		nuevo:	a.b.bak como actual y firma igual a YYMMDD1002
			///////////////////////////

			actName = lfn.getOldName();

			if (actName != null){
				fActual = new File (actName);
				if (fActual.exists()){ 
					bakOldName = renameBakName(oldName);
				}
			}

			// A backup of the new name is made only when it differs from the current one, so an
			// existing file is never overwritten by the truncating open below.
			if (actName != null && !newName.equals(actName)){
				bakNewName = renameBakName(newName);
			}
			
			
			if (bakOldName !=  null){
				File bakOldFile = new File(bakOldName); 
				(new File(oldName)).renameTo(bakOldFile);
			}
			
			if (bakNewName !=  null){
				File bakNewFile = new File(bakNewName);
				(new File(newName)).renameTo(bakNewFile);
			}

			// The current file is moved to the old name only after both backups are taken.
			if ((fActual != null) && (fActual.exists())){         //Si existe el archivo actual
			   File oldFile = new File(oldName);
				fActual.renameTo(oldFile);
			}
			
			// Not append mode: the new file starts empty.
			out = new PrintStream(
				new FileOutputStream(newName)
			);
			

			// Backups are removed only after the new stream opened successfully.
			if (deleteOld && bakOldName != null ){
				(new File(bakOldName)).delete();
			}

			if (deleteNew && bakNewName != null ){
				(new File(bakNewName)).delete();
			}
		}
		catch(Exception e){
			e.printStackTrace();
			DebugFactory.enviarError(e);
		}
		return out;
	}


	//  **************************** Getters **************************

	public int getDebugLevel(){
		return dbLevel;
	}


	//  **************************** Setters **************************

	public void setDump(boolean val){
		dbDump=val;
	}

	public void setDebugLevel(int lvl){
		dbLevel=lvl;
	}

	/** 
	 * Escribe la linea en el archivo y lo vacia.
	 *
	 * @param s linea a escribir
	 **/
	public void printlnElemental(String s){
		// Flushed every line so output survives a crash, at the cost of one write per line.
		out.println(s);
		out.flush();
	}

	/** 
	 * Mensajes de Instrumentacion - Gravedad baja. Debugging
	 *
	 * @param lvl nivel del mensaje
	 * @param rutina nombre de la rutina que llama
	 * @param msg mensaje
	 **/
	public void logmsg(int lvl,String rutina,String msg){
		logmsg(nullIdSession, lvl, rutina, msg);
	}

	public void logmsg(IdSession ids, int lvl,String rutina,String msg){
        if(rutina!=null){
            println(ids,lvl,rutina+": "+msg);
        }else{
           println(ids,lvl,msg);
        }
	}//end method logMsg


	/** 
	 * Mensajes de Instrumentacion - Gravedad baja. Debugging
	 *
	 * @param lvl nivel del mensaje
	 * @param msg mensaje
	 **/
	public void logmsg(int lvl,String msg){
		logmsg(nullIdSession, lvl, msg);
	}

	public void logmsg(IdSession ids, int lvl,String msg){
		logmsg(ids, lvl, null, msg);
	}


	/** 
	 * Mensajes de Error - Gravedad media. Ingresar Errores Internos del modulo
	 *
	 * @param rutina nombre de la rutina que llama
	 * @param msg mensaje
	 */
	public void errmsg(String rutina,String msg){
		errmsg(nullIdSession, rutina, msg);
	}

	public void errmsg(IdSession ids, String rutina,String msg){
		if(rutina!=null){
			println(ids,NIVEL_MSJ_ERROR,ERROR+rutina+": "+msg);
		}else{
			println(ids,NIVEL_MSJ_ERROR,ERROR+msg);
		}
	}


	public void errmsg(String msg){
		errmsg(nullIdSession, msg);
	}
	public void errmsg(IdSession ids, String msg){
		errmsg(ids, null, msg);
	}




	/** 
	 * Mensajes de Advertencia sobre el funcionamiento del programa.
	 * NO es un error en el modulo, pero si una excepcion en la ejecucion;
	 *
	 **/
	public void wrnmsg(String rutina,String msg){
		wrnmsg(nullIdSession, rutina, msg);
	}

	public void wrnmsg(IdSession ids, String rutina,String msg){
		if(rutina!=null){
			println(ids,NIVEL_MSJ_WARNING,WARNING+rutina+": "+msg);
		}else{
			println(ids,NIVEL_MSJ_WARNING,WARNING+msg);
		}
	}


	public void wrnmsg(String msg){
		wrnmsg(nullIdSession, msg);
	}

	public void wrnmsg(IdSession ids, String msg){
		wrnmsg(ids, null, msg);
	}


	/**
	 * Passing the count to the control lets it decide when to call rollover().
	 */
	public  void checkLogRollover(int nlines){
		synchronized(objSem){
			rolloverCtr.addLines(nlines);
		}
	}

	/**
	 * El limite de lineas lo aplica el control de rebobinado por lineas.
	 */
	public void setFileSize(int dl){
		fileSize = dl;
		if (rolloverCtr instanceof DefaultRolloverControl){
			Properties props = new Properties();
			props.setProperty(DefaultRolloverControl.ROLLOVER_MAX_LONG, String.valueOf(dl));
			rolloverCtr.setProperties(props);
		}
	}

	public int getFileSize(){
		return fileSize;
	}


	public void rollover(){
		// Set so the marker lines written during the switch do not themselves count toward the
		// next rollover.
		// objSem is not reassigned here, so other writers wait on the same lock while the stream is
		// swapped.
		synchronized(objSem){
			sinCheck = true;
			println(ROLLOVERMSG);
			out.close();
			out = doLogFile();
			println(ROLLOVERMSG);
			sinCheck = false;
		}
	}
	//**********************************************************************
	//
	//
	// OVERRIDED y AGREGADOS Log Rollover y Logs Indexados
	//
	//
	//**********************************************************************

	/**
	 * Muestra un volcado hexabinario del buffer, con un timestamp
	 */
	public int dump(IdSession ids, String titulo, byte[] buffer){
		// The five-argument form below writes the whole buffer and counts its lines once.
		return dump(ids, titulo, buffer, 0, buffer == null ? 0 : buffer.length);
	}




	public void println(IdSession ids, int intlvl, String s){
		// Each println counts as one line unless a multi-line operation is counting for itself.
		synchronized(objSem){
			super.println(ids, intlvl, s);
			if(!sinCheck)checkLogRollover(1);
		}
	}

	public int printStackTrace(IdSession ids, Throwable e){
		int nline;
		synchronized(objSem){
			sinCheck = true;
			nline = super.printStackTrace(ids, e);
			sinCheck = false;
			checkLogRollover(nline);
		}
		return nline;
	}

	/**
	 * Muestra un volcado hexabinario del buffer, con un timestamp
	 */
	public int dump(IdSession ids, String titulo, byte[] b, int off,int len){
		int nline;
		// The dump writes through println; sinCheck stops per-line counting so the lines are
		// counted once in total below.
		synchronized(objSem){
			sinCheck = true;
			nline = super.dump(ids, titulo, b, off, len);
			sinCheck = false;
			checkLogRollover(nline);
		}
		return nline;
	}//end method dump

}
