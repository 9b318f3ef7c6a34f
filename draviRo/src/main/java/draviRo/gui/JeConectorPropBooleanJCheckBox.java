package draviRo.gui;

import draviRo.nucleo.JeAplicacion;
import draviRo.propiedad.JeOyentePropiedad;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadBoolean;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;

/**
 * Conectar propiedad al check de un JCheckBox
 * @see draviRo.propiedad.JePropiedadBoolean
 */
public class JeConectorPropBooleanJCheckBox implements JeOyentePropiedad, ItemListener, KeyListener {
    private JePropiedadBoolean propiedad;
    private JCheckBox caja;

    public JeConectorPropBooleanJCheckBox(JePropiedadBoolean prop,JCheckBox check) {
        propiedad=prop;
        caja=check;
        propiedad.addOyentePropiedad(this);
        caja.addItemListener(this);
        caja.addKeyListener(this);
        caja.setText(propiedad.getPadre().getRecurso(propiedad.getNombre()));
        actualizarCaja();
    }

    /** Actualiza el check para que concuerde con la propiedad, y activa/desactiva el check en concordancia con ésta */
    public void actualizarCaja() {
        caja.setVisible(propiedad.esVisible());
        caja.setEnabled(propiedad.esEditable());
        if (propiedad.esAplicable()) caja.setSelected(propiedad.getValor());
        else caja.setEnabled(false);
        caja.setToolTipText(propiedad.getPadre().toString()+"."+propiedad.getPadre().getRecurso(propiedad.getNombre())+propiedad.getPadre().getRecurso("tooltipValorDefecto"));
    }

    // Métodos comunes a KeyListener

    public void keyTyped(KeyEvent e) { 
        char caracter=e.getKeyChar();
        if (caracter=='\u0004' && e.isControlDown()) { // Restaurar valor por defecto al pulsar Ctrl+D
            if(!propiedad.esEditable())return;
            JeAplicacion apli=propiedad.getPadre().getAplicacion();
	    Object[] argumentos={propiedad,propiedad.getValorDefecto()};
            apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
            actualizarCaja();
        }
    }

    public void keyPressed(KeyEvent e) { }

    public void keyReleased(KeyEvent e) { }

    // Métodos comunes a ItemListener

    public void itemStateChanged(ItemEvent e) {
        JeAplicacion apli=propiedad.getPadre().getAplicacion();
        Object[] argumentos={propiedad,caja.isSelected()};
        apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
    }

    // Métodos comunes a JeOyentePropiedad

    public void propiedadCambiada(JePropiedad propiedad) { actualizarCaja(); }
}
