package draviRo.nucleo;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 *
 * Esta es la clase padre que debe ser extendida cuando se necesite ejecutar
 * un trabajo en un thread.
 * Una vez extendida, el programador solo tendrá que implementar el metodo llamado ejecutar()
 * con todo aquello que se desea que se ejecute como thread; cuando se invoca a arrancar()
 * empezará el thread.
 *
 */
public abstract class JeTarea {

    /** los oyentes interesados si esta tarea se ha arrancado, interrunpido o terminado
     */
    private ArrayList<JeOyenteTarea> oyentes = new ArrayList<JeOyenteTarea>();
    /**
     * Holds the single thread of this task. It is cleared when the run ends or on interrupt.
     */
    private ThreadVar threadVar;

    /** encapsula el Thread de la tarea para poder obtenerlo y
     * limpiarlo de forma sincronizada
     */
    private static class ThreadVar {

        private Thread thread;

	ThreadVar(Thread t) { thread = t; }

        /**@return el thread encapsulado*/
        synchronized Thread get() { return thread; }

        /**coloca el thread encapsulado como null*/
        synchronized void clear() { thread = null; }
    }

    /** configura como se ejecuta el thread
     */
    public JeTarea() {

        //este es el código de lo que se ejecutara al final
        final Runnable doFinished = new Runnable() {
            @Override
            public void run() { 
                // Runs on the Swing event thread through invokeLater.
                terminado();
            }
        };

        //este es el código que ejecuta el thread a través del método ejecutar
        Runnable doConstruct = new Runnable() {
            @Override
            public void run() {
                // The reference is cleared even if ejecutar throws, but then invokeLater is never
                // reached and no terminada notice is sent.
                try { ejecutar();
		}
                finally{threadVar.clear();}
                SwingUtilities.invokeLater(doFinished);
            }
        };

        // Created but not started. There is one thread per instance, so a task runs at most once.
        Thread t = new Thread(doConstruct);
        threadVar = new ThreadVar(t);
    }

    /** retorna el Thread encapsulado, o null si ya termino o fue interrumpido
     */
    public Thread getThread() {
        return threadVar.get();
    }

    /**
     * se invoca en el metodo run() del thread, y define la tarea
     * que se ejecutará al llamar a arrancar()
     *
     */
    public abstract void ejecutar();
    
    /** notifica a los oyentes que la tarea ha terminado
     */
    public void terminado() {    
        notificarOyentes("terminada", null);
    }

    /** interrumpe el thread si todavia existe y notifica a los oyentes;
     * luego el thread encapsulado queda como null
     *
     */
    public void interrumpir(){
	Thread t = threadVar.get();
	// interrupt only sets the flag, and ejecutar must check it to stop. Listeners hear
	// interrumpida only if the thread was still set.
	if (t != null){
	    t.interrupt();
            notificarOyentes("interrumpida", null);
        }
	// After clearing, arrancar does nothing, even if the thread had never been started.
	threadVar.clear();
    }

    /**
     * Arranca el Thread que ejecuta la tarea y notifica a los oyentes
     */
    public void arrancar(){
	Thread t = threadVar.get();
	// A finished or interrupted task has no thread, so the call is ignored. Calling it twice while
	// running makes Thread.start throw IllegalThreadStateException.
	if (t != null){
	    t.start();
            // Sent from the caller's thread after start, so ejecutar may already be running.
            notificarOyentes("arrancando", null);
        }
    }

/****  JeOyenteTarea *****/
    /**
     * Se agrega al conjunto de oyentes
     *@param o el objeto a agregar
     */
    public synchronized void addOyente(JeOyenteTarea o) {
        // Unlike the entity and project listener lists, null is rejected with an exception.
        if (o == null) throw new NullPointerException();

	if (!oyentes.contains(o))
	    oyentes.add(o);
    }


    /**
     * Quitar el oyente especificado
     *@param o El oyente a eliminar
     */
    public synchronized void delOyente(JeOyenteTarea o) {
	oyentes.remove(o);
    }

    /**
     * notifica a los oyentes el nuevo estado de la tarea
     *@param estado el nuevo estado de la tarea
     *@param arg un argumento enviado con la notificación
     */
    public void notificarOyentes(String estado, Object arg) {    
	// se toma una copia de los oyentes dentro de un bloque sincronizado
	// para que los cambios durante la notificación no la afecten
	Object[] arrLocal;

	synchronized (this) {
            // The copy is taken under the lock so listeners can be added or removed during
            // notification. Listeners are then called newest first.
            arrLocal = oyentes.toArray();
	}        
        //al llamar a los métodos de notificación se llama de atrás para a delante
		for (int i = arrLocal.length-1; i>=0; i--)
		    ((JeOyenteTarea)arrLocal[i]).tareaHablando(this, estado, arg);
        

    }

       /**
     * Borra todos los oyentes de este objeto
     */
    public synchronized void delTodosOyentes() {
        oyentes.clear();
    }

   /**
     * @return el numero de oyentes de este componente
     */
    public synchronized int getNumOyentes(){
        return oyentes.size();
    }
}
