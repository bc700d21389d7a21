package ar.org.rensatec.queue;

class OutQueueRun implements Runnable{
    private OutQueueElem elem = null;
    private boolean estadoActividad = false;
    
    synchronized public void setElem(OutQueueElem elem){
        this.elem = elem;
    }
        
    //Inactivo: no esta ejecutando y no hay un elem seteado esperando.
    synchronized public boolean inactivo(){
        return !this.estadoActividad && this.elem == null;
    }

    
    public void run() {
    	//loop perverso
        while(true){
            this.estadoActividad = true;
            try{
                //Asegura el acceso unico al elem. ==> no puede ser seteado antes de obtener su valor atual
                OutQueueElem ejecutar = null;
                // Takes the element and clears it under the lock, so each element runs at most
                // once.
                synchronized(this){  
                    ejecutar = this.elem;
                    this.elem = null;
                }
                if (ejecutar != null){
                    ejecutar.go();
                }
            }
            catch(Throwable t){
                t.printStackTrace();
            }
            finally{
                this.estadoActividad = false;
            }
            Thread.currentThread().yield();
        }
    }
}
