/*
 * Recycling linked list that feeds a worker thread. add stores an object in the next free element,
 * and makes a new element of the given class when none is free. The constructor starts a thread
 * that passes queued elements, one at a time, to an OutQueueRun thread. Elements from first up to
 * free hold pending objects, and elements from free to last are spares for reuse.
 */
package ar.org.rensatec.queue;

public class OutQueue implements Runnable{
   
    
    //Entra por el primero. with Queue structure
    private OutQueueElem first = null;
    private OutQueueElem last = null;
    private OutQueueElem free = null;

    private Class classElem = null;
   
    public OutQueue(Class classElem){
        this.classElem = classElem;
      	Thread t = new Thread(this);
        t.start();
    }
    
    public void run() {
        OutQueueElem e = null;
        OutQueueRun oRun = new OutQueueRun();
        Thread t = new Thread(oRun);
        t.start();
     
        while(true){
            if(oRun.inactivo()){
                // The element passed over last time goes back to the spare list only once the
                // runner is idle, so its object is not overwritten while go may still be running.
                if (e != null) this.dispouse(e);
                e = this.getNext();
                if (e != null) oRun.setElem(e);
            }
            // Busy loop: it polls constantly and only yields, never waits.
            Thread.currentThread().yield();
        }
    }
    
    public synchronized OutQueueElem getNext(){
        OutQueueElem ret = null;
        if (first != null){
            ret = first;
            // Reaching free means no pending items are left.
            if (first.getNext() == free){
                first = null;
            }
            else{
                first = first.getNext();
            }
            if (first == null && free == null){
                last = null;
            }
        }
        return ret;
    }
    
    private synchronized void dispouse(OutQueueElem elem){
        if (elem == null) {
            return;
        }
        if (last != null) {
            last.setNext(elem);
        }
        last = elem;
        // A recycled element goes to the tail, and it becomes free when there were no spares.
        last.setNext(null);
        if (free == null) {
            free = elem;
        }
    }
    
    public synchronized void add(Object o) throws InstantiationException, IllegalAccessException{
        if(free == null){
            // The element class needs an accessible no-argument constructor; reflection errors
            // pass to the caller.
            OutQueueElem e = (OutQueueElem) classElem.newInstance();
            this.dispouse(e);
        }
        // The pending run starts at the element being filled.
        if (first == null) first = free;
        free.setObject(o);
        free = free.getNext();    
    }
}
