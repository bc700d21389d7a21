/*
 * Queue element that carries a String and prints it to standard output, with a flush, when run.
 */
package ar.org.rensatec.queue;

class OutQueueElemImpl extends OutQueueElem {

    private String str = null;
       
    private OutQueueElem next = null;
       
    public Object getObject(){
        return this.str;
    }
    
    public void setObject(Object str){
        // A non-String argument throws ClassCastException.
        this.str = (String)str;
    }
    
    public void go(){
        System.out.println(this.str);
        System.out.flush();
    }
    
    /**
     * The overrides use this class's own next field for linking, not the base class's.
     */
    public void setNext(OutQueueElem next){
        this.next = next;
    }
    
    public OutQueueElem getNext(){
        return this.next;
    }
}
