/*
 * Keeps a JTextField and the name of an entity or project in step both ways. conectar detaches
 * this listener from any previous pair, registers it on the new component and field, and loads the
 * name into the field. Name-change callbacks refresh the field. Losing focus sends the edited text
 * to the application's "cambiarNombre" action. Focus and model events need conectar to have run
 * first, because they dereference both fields.
 */
package draviRo.gui;

import draviRo.nucleo.JeAplicacion;
import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeOyenteEntidad;
import draviRo.nucleo.JeOyenteProyecto;
import draviRo.nucleo.JeProyecto;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Conectar nombre de entidad/proyecto a JTextField
 * @see JeOyenteEntidad , JeOyenteProyecto, FocusListener, KeyListener
 */
public class JeConectorNombreJTextField implements JeOyenteEntidad, JeOyenteProyecto, FocusListener, KeyListener {
   private JeComponente componente;
   private JTextField cajaTexto;

    /**
     * Leaves both fields null, so conectar must follow before any event reaches this object.
     */
    public JeConectorNombreJTextField() {
        componente=null;
        cajaTexto=null;
    }
    
    public JeConectorNombreJTextField(JeComponente comp,JTextField text) {
        conectar(comp,text);
    }

    public void conectar(JeComponente comp,JTextField text) {
        if (componente!=null) {
            if (componente instanceof JeEntidad) ((JeEntidad)componente).delOyenteEntidad(this);
            else if (componente instanceof JeProyecto) ((JeProyecto)componente).delOyenteProyecto(this);
        }
        if (cajaTexto!=null) {
            cajaTexto.removeFocusListener(this);
            cajaTexto.removeKeyListener(this);
        }
        componente=comp;
        cajaTexto=text;
        // A component that is neither entity nor project gets no model listener, so the field is
        // not refreshed when that component is renamed elsewhere.
        if (componente instanceof JeEntidad) ((JeEntidad)componente).addOyenteEntidad(this);
        else if (componente instanceof JeProyecto) ((JeProyecto)componente).addOyenteProyecto(this);
        // text must be non-null here.
        cajaTexto.addFocusListener(this);
        cajaTexto.addKeyListener(this);
        actualizarCajaTexto();
    }

    /** Actualiza la caja de texto para que concuerde con el nombre */
    public void actualizarCajaTexto() {
      if(cajaTexto!=null)cajaTexto.setText(componente.toString());
    }

    // Métodos comunes a FocusListener

    public void focusLost(FocusEvent e) {
        // An unchanged name returns early, so merely tabbing through the field runs no action.
        if (componente.toString().equals(cajaTexto.getText())) return;
        JeAplicacion apli=componente.getAplicacion();
        Object[] argumentos={componente,cajaTexto.getText()};
        // The name is not set directly; the field shows the result only once the model calls
        // nombreCambiado.
        apli.getAccion("cambiarNombre").ejecutar(argumentos);
    }

    public void focusGained(FocusEvent e) {
        // Selecting all lets typing replace the whole name.
        cajaTexto.selectAll();
    }

    // Métodos comunes a KeyListener

    public void keyTyped(KeyEvent e) { }

    public void keyPressed(KeyEvent e) { }

    public void keyReleased(KeyEvent e) { }

    // Métodos comunes a JeOyenteEntidad

    public void nombreCambiado(JeEntidad entidad) { actualizarCajaTexto(); }

    public void eliminado(JeEntidad entidad) { }

    // Métodos comunes a JeOyenteProyecto

    public void nombreCambiado(JeProyecto proyecto) { actualizarCajaTexto(); }

    public void eliminado(JeProyecto proyecto) { }

    public void entidadCreada(JeProyecto proyecto, JeEntidad entidad) { }

    public void guardadoCambiado(JeProyecto proyecto) { }
}
