package draviRo.gui;

import draviRo.nucleo.JeAplicacion;
import draviRo.propiedad.JeOyentePropiedad;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadBoolean;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Conectar propiedad al check de un JCheckBoxMenuItem
 * @see draviRo.propiedad.JePropiedadBoolean
 */
public class JeConectorPropBooleanJCheckBoxMenuItem implements JeOyentePropiedad, ItemListener {
    private JePropiedadBoolean propiedad;
    private JCheckBoxMenuItem menu;

    public JeConectorPropBooleanJCheckBoxMenuItem(JePropiedadBoolean prop,JCheckBoxMenuItem check) {
        propiedad=prop;
        menu=check;
        propiedad.addOyentePropiedad(this);
        menu.addItemListener(this);
        actualizarCaja();
    }

    /** Actualiza el check para que concuerde con la propiedad, y activa/desactiva el check en concordancia con ésta */
    public void actualizarCaja() {
        menu.setVisible(propiedad.esVisible());
        // A property that is not applicable disables the item no matter what esEditable returns,
        // and the item then keeps its previous check state.
        menu.setEnabled(propiedad.esEditable());
        if (propiedad.esAplicable()) menu.setSelected(propiedad.getValor());
        else menu.setEnabled(false);
    }

    // Métodos comunes a ItemListener

    public void itemStateChanged(ItemEvent e) {
        // setSelected in actualizarCaja also fires this listener when the state changes, which
        // sends the property's own value back through cambiarPropiedad.
        JeAplicacion apli=propiedad.getPadre().getAplicacion();
        Object[] argumentos={propiedad,menu.isSelected()};
        apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
    }

    // Métodos comunes a JeOyentePropiedad

    public void propiedadCambiada(JePropiedad propiedad) { actualizarCaja(); }
}
