package ar.org.rensatec.debug;

import java.util.Properties;

/**
 * Wrapper that tags every call to the wrapped Debug with a session id taken from the shared
 * counter.
 */
public class DebugId implements Debug{

	private IdSession ids = new IdSession();
	private Debug deb = null;

	public DebugId(DebugIdCounter dic, Debug d){
		deb = d;
		// The id is the counter value as a decimal string, for example "1" for the first DebugId
		// on that counter.
		ids = new IdSession(
			 new StringBuffer( String.valueOf(dic.getNewId(deb)) ).toString()
		);
		// Runs on construction, so each session begins with the package version lines.
		LoguearVersion();
	}

	public void LoguearVersion(){
		Package pkg = getClass().getPackage();
		// getPackage() can be null for classes loaded without package information; then nothing is
		// logged.
		if(pkg != null){
	 		debug(  
				"DebugId(): VERSION INFO: " 
				+ "SpecificationVendor: " + pkg.getSpecificationVendor()
			);   
	 		debug(  
				"DebugId(): VERSION INFO: " 
				+ "SpecificationTitle: " + pkg.getSpecificationTitle()
			);   
	 		debug(  
				"DebugId(): VERSION INFO: " 
				+ "SpecificationVersion: " + pkg.getSpecificationVersion()
			);   
	 		debug(  
				"DebugId(): VERSION INFO: " 
				+ "ImplementationVendor: " + pkg.getImplementationVendor()
			);   
	 		debug(  
				"DebugId(): VERSION INFO: " 
				+ "ImplementationTitle: " + pkg.getImplementationTitle()
			);   
	 		debug(  
				"DebugId(): VERSION INFO: " 
				+ "ImplementationVersion: " + pkg.getImplementationVersion()
			);   
		}
	}   

	public void println(int intlvl, String s){
		deb.println(ids,intlvl,s);
	}
	public void println(String s){
		deb.println(ids,s);
	}
	public void debug(String s){
		deb.debug(ids,s);
	}
	public void debug(String id, String s){
		deb.debug(ids,id,s);
	}
	public void debug(int intlvl, String s){
		deb.debug(ids,intlvl,s);
	}
	public void debug(int intlvl, String id, String s){
		deb.debug(ids,intlvl,id,s);
	}
	public int printStackTrace(Throwable e){
		return deb.printStackTrace(ids,e);
	}

	/**
	 * Muestra un volcado hexabinario del buffer, con un timestamp
	 */
	public int dump(byte[] b){
		return deb.dump(ids,b);
	}

	public int dump(byte[] b, int off, int len){
		return deb.dump(ids,b,off,len);
	}

	/**
	 * Análoga a dump(), pero agregando una cadena previa como identificación de la muestra
	 */
	public int dump(String titulo, byte[] b){
		return deb.dump(ids,titulo,b);
	}

	/**
	 * Muestra un volcado hexabinario del buffer, con un timestamp
	 * Agregado para desplazar el buffer y que se use blen bytes desde el desplazamiento
	 */
	public int dump(String titulo, byte[] b, int off, int len){
		return deb.dump(ids,titulo,b,off,len);
	}





		// Las variantes con IdSession ignoran la sesion recibida y usan la propia
    	public void println(IdSession pids, int intlvl, String s){
    		deb.println(ids,intlvl,s);
    	}
    	public void println(IdSession pids, String s){
    		deb.println(ids,s);
    	}
    	public void debug(IdSession pids, String s){
    		deb.debug(ids,s);
    	}
    	public void debug(IdSession pids, String id, String s){
    		deb.debug(ids,id,s);
    	}
    	public void debug(IdSession pids, int intlvl, String s){
    		deb.debug(ids,intlvl,s);
    	}
    	public void debug(IdSession pids, int intlvl, String id, String s){
    		deb.debug(ids,intlvl,id,s);
    	}		
    	public int printStackTrace(IdSession pids, Throwable e){
    		return deb.printStackTrace(ids,e);
    	}
        
    
    	/**
    	 * Muestra un volcado hexabinario del buffer, con un timestamp
    	 */
    	public int dump(IdSession pids, byte[] b){
    		return deb.dump(ids,b);
    	}
    
    	public int dump(IdSession pids, byte[] b, int off, int len){
    		return deb.dump(ids,b,off,len);
    	}
    
    	/**
    	 * Análoga a dump(), pero agregando una cadena previa como identificación de la muestra
    	 */
    	public int dump(IdSession pids, String titulo, byte[] b){
    		return deb.dump(ids,titulo,b);
    	}
    
    	/**
    	 * Muestra un volcado hexabinario del buffer, con un timestamp
    	 * Agregado para desplazar el buffer y que se use blen bytes desde el desplazamiento
    	 */
    	public int dump(IdSession pids, String titulo, byte[] b, int off, int len){
    		return deb.dump(ids,titulo,b,off,len);
    	}
        
    	public int getDebugLevel(){
    		return deb.getDebugLevel();
    	}
    
    	public int getDumpLength(){
    		return deb.getDumpLength();
    	}
    
    	public int getLongReg(){
    		return deb.getLongReg();
    	}
    
    	public boolean isDumpOn(){
    		return deb.isDumpOn();
    	}

		public void setProperties(Properties props){
			deb.setProperties(props);
		}

	public Debug getDebug(){
		return deb;
	}	

	public IdSession getId(){
		return ids;
	}

	/**
	 * Equal when the same object or another DebugId with an equal id string; hashCode is not
	 * overridden to match, so hashed collections will not treat such pairs as equal.
	 */
	public boolean equals(Object obj){
		if(
			this != obj
			&&
			!(
				(obj instanceof DebugId)
				&&
				((DebugId)obj).ids.getId().equals(ids.getId())
			)
		){
			return false;
		}else{
			 return true;
		}
	}

}
