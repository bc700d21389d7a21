/*
 * Node of OutQueue's list. Subclasses keep the payload with getObject and setObject and process it
 * in go, and setNext and getNext link the nodes.
 */
package ar.org.rensatec.queue;

public abstract class OutQueueElem { 
    private Object o = null;
    
    private OutQueueElem next = null;
       
    public abstract Object getObject();
    
    public abstract void setObject(Object o);
    
    public abstract void go();
    
    public void setNext(OutQueueElem next){
        this.next = next;
    }
    
    public OutQueueElem getNext(){
        return this.next;
    }
}
