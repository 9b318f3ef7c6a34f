package draviRo.gui;

import draviRo.propiedad.JeOyentePropiedad;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadFloat;

import javax.swing.JLabel;

/**
 * Conectar propiedad Float a JLabel
 * @see draviRo.propiedad.JePropiedadFloat
 */
public class JeConectorPropFloatJLabel implements JeOyentePropiedad {
    private JePropiedadFloat propiedad;
    private JLabel label;

    /**
     * The connector starts with no property or label, so conectar must run before
     * actualizarCajaTexto.
     */
    public JeConectorPropFloatJLabel() {
        propiedad=null;
        label=null;
    }

    public JeConectorPropFloatJLabel(JePropiedadFloat prop,JLabel lab) {
        conectar(prop,lab);
    }

    /** Conexión de componentes */
    public void conectar(JePropiedadFloat prop,JLabel lab) {
        // The listener is removed from the previous property, so only the current property updates
        // the label.
        if (propiedad!=null) propiedad.delOyentePropiedad(this);
        propiedad=prop;
        label=lab;
        propiedad.addOyentePropiedad(this);
        actualizarCajaTexto();
    }

    /** Actualiza la etiqueta para que concuerde con la propiedad, y la desactiva si la propiedad no es aplicable */
    public void actualizarCajaTexto() {
        label.setVisible(propiedad.esVisible());
        if (propiedad.esAplicable()) {
            label.setEnabled(true);
            label.setText(propiedad.toString());
        } else {
            label.setEnabled(false);
            // A single space is used instead of empty text so the label keeps the height of a line
            // of text.
            label.setText(" ");
        }
    }

    // Métodos comunes a JeOyentePropiedad

    public void propiedadCambiada(JePropiedad propiedad) { actualizarCajaTexto(); }
}
