/*
 * Links an application action to a Swing AbstractAction and a list of listeners. Triggering the
 * Swing action, or calling ejecutar directly, notifies every registered listener with the action
 * and an optional object array. setEjecutable keeps the local flag and the Swing action's enabled
 * state in step, and the listener list is guarded by the instance lock.
 */
package draviRo.nucleo;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Clase que implementa una acción de la aplicación y la acción Swing
 * asociada
 *
 */
public class JeAccion extends JeObjeto{
    //Array de objetos que implementan oyentes de la acción
    private ArrayList<JeOyenteAccion> oyentes;
    //Aplicación a la que pertenece
    private JeAplicacion aplicacion; 
    //Nombre de la accion
    private String nombre;
    private boolean ejecutable=true;
    
    private AccionSwing accionSwing;
    
    private KeyStroke acelerador=null;
    
    /**
     * Constructor de una acción
     * @param nombre nombre de la acción
     * @param apli Aplicación a la que pertenece
     */
    public JeAccion(String nombre, JeAplicacion apli, ImageIcon icono, String toolTip) {
        this.nombre = nombre; 
        this.aplicacion = apli;  
        // The Swing label comes from the application's getRecurso for the action name, not the
        // name itself; no mnemonic is set.
        this.accionSwing=new AccionSwing(aplicacion.getRecurso(nombre), icono, toolTip, null);
        
        oyentes = new ArrayList<JeOyenteAccion>();  
    }
    
    /**
     *
     * @return Devuelve el nombre de la acción
     */
    @Override
    public String toString(){
        return nombre;
    }

    public synchronized int getNumOyentesAccion(){
        return oyentes.size();
    }

    public synchronized void addOyenteAccion(JeOyenteAccion oyente){
        // Null and already registered listeners are ignored, so each listener is notified at most
        // once per execution.
        if((oyente!=null)&&(!oyentes.contains(oyente)))oyentes.add(oyente);  
    }

    public synchronized void delOyenteAccion(JeOyenteAccion oyente){
        oyentes.remove(oyente);   
    }

    public synchronized void delTodosOyentesAccion(){
        oyentes.clear();   
    }
    
    public void avisarAccionEjecutada(Object objetos[] ) {
	    Object arrLocal[];        
        synchronized(this) {
            // Copying under the lock lets listeners be added or removed, even from within a
            // callback, without disturbing this notification pass.
            arrLocal = oyentes.toArray();
        }
        // Listeners are called from the last registered to the first.
        for (int i = arrLocal.length-1; i>=0; i--){
            ((JeOyenteAccion)arrLocal[i]).accionEjecutada(this, objetos);
        }    
	}
    
    public void avisarAccionEjecutada( ) {
	    // Listeners receive null as the object array in this form.
	    avisarAccionEjecutada(null);    
	}
    
    public void setEjecutable(boolean valor) {
        ejecutable=valor;
        accionSwing.setEnabled(valor);
    }
    public boolean getEjecutable() {
        return ejecutable;
    }
    
    public void ejecutar(Object objetos[]) {
        avisarAccionEjecutada(objetos);
    }
    
    public void ejecutar() {
        avisarAccionEjecutada();
    }
    public void setIcon(ImageIcon icon){
        accionSwing.setIcon(icon);
        
    }
    public AbstractAction getAction(){
        return accionSwing;
    }
    private class AccionSwing extends AbstractAction 
    {
        public AccionSwing(String text, ImageIcon icon, String desc, Integer mnemonic)
        {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }
        public void setIcon(ImageIcon icon){
            putValue(SMALL_ICON, icon);
        }
        @Override
        public void actionPerformed( ActionEvent e ) 
        {
            // A Swing trigger always runs the argument-free form, so listeners get a null array.
            ejecutar();
        }  
    }
    public void setAccelerator(KeyStroke a){
        // Kept only in this field; it is not put into the Swing action's values.
        acelerador=a;
    }
    public KeyStroke getAccelerator(){
        return acelerador;
    }
}
