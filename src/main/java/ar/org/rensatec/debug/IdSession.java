/*
 * Holds an optional session id for log prefixes. getId returns "(DB:" + id + ")", for example
 * "(DB:42)", or the empty string when there is no id.
 */
package ar.org.rensatec.debug;

public class IdSession {
    
    public static final String START_ID = "(DB:";    
    public static final String END_ID = ")";    
    
    
    /**
     * Null means no id; only the one-argument constructor sets it.
     */
    private String id = null;
    
    public static final String STR_NULL = "";
    
    public IdSession() {
    }
    
    public IdSession(String id) {
        this.id = id;
    }

    public String getId() {
        String ret = STR_NULL;
        if (this.id!= null){
            ret = new StringBuffer(START_ID).append(this.id).append(END_ID).toString();
        }
        return ret;
    }
}
