package draviRo.gui;

import draviRo.nucleo.JeAplicacion;
import draviRo.propiedad.JeOyentePropiedad;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadInt;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Conectar propiedad Int a JTextField
 * @see draviRo.propiedad.JePropiedadInt
 */
public class JeConectorPropIntJTextField implements JeOyentePropiedad, FocusListener, KeyListener {
    private JePropiedadInt propiedad;
    private JTextField cajaTexto;

    public JeConectorPropIntJTextField() {
        propiedad=null;
        cajaTexto=null;
    }

    public JeConectorPropIntJTextField(JePropiedadInt prop,JTextField text) {
        conectar(prop,text);
    }

    /** Conexión de componentes */
    public void conectar(JePropiedadInt prop,JTextField text) {
        propiedad=prop;
        cajaTexto=text;
        propiedad.addOyentePropiedad(this);
        cajaTexto.addFocusListener(this);
        cajaTexto.addKeyListener(this);
        actualizarCajaTexto();
    }

    /** Actualiza la caja de texto para que concuerde con la propiedad, y activa/desactiva la caja de texto en concordancia con ésta */
    public void actualizarCajaTexto() {
        cajaTexto.setVisible(propiedad.esVisible());
        cajaTexto.setEnabled(propiedad.esEditable());
        if (propiedad.esAplicable()) cajaTexto.setText(propiedad.toString());
        else {
            cajaTexto.setEnabled(false);
            cajaTexto.setText(" ");
        }
        if (propiedad.getValor()!=propiedad.getValorDefecto())
            cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(),Font.BOLD,cajaTexto.getFont().getSize()));
        else
            cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(),Font.PLAIN,cajaTexto.getFont().getSize()));
        cajaTexto.setToolTipText(propiedad.getPadre().toString()+"."+propiedad.getPadre().getRecurso(propiedad.getNombre())+": ["+propiedad.getMinimo()+", "+propiedad.getMaximo()+"] "+propiedad.getPadre().getRecurso("tooltipValorDefecto"));
    }

    // Métodos comunes a FocusListener

    public void focusLost(FocusEvent e) {
        JeAplicacion apli=propiedad.getPadre().getAplicacion();
        Object[] argumentos={propiedad,cajaTexto.getText()};
        apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
    }

    public void focusGained(FocusEvent e) {
        cajaTexto.selectAll();
    }

    // Métodos comunes a KeyListener

    public void keyTyped(KeyEvent e) {
        char caracter=e.getKeyChar();
        if (caracter=='\u0004' && e.isControlDown()) { // Restaurar valor por defecto al pulsar Ctrl+D
            if(!propiedad.esEditable())return;
            JeAplicacion apli=propiedad.getPadre().getAplicacion();
	    Object[] argumentos={propiedad,Integer.toString(propiedad.getValorDefecto())};
            apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
            actualizarCajaTexto();
        }
    }

    public void keyPressed(KeyEvent e) { }

    public  void keyReleased(KeyEvent e) { }

    // Métodos comunes a JeOyentePropiedad

    public void propiedadCambiada(JePropiedad propiedad) { actualizarCajaTexto(); }
}
