package draviRo.gui;

import draviRo.nucleo.JeAplicacion;
import draviRo.propiedad.JeOyentePropiedad;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadString;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * esta clase conecta un objeto del tipo JePropiedadString con un JTextField
 */
public class JeConectorPropStringJTextField implements JeOyentePropiedad, FocusListener, KeyListener {

	// Atributos
	private JePropiedadString propiedad;
	private JTextField cajaTexto;

	// Constructores
	public JeConectorPropStringJTextField() {
		propiedad = null;
		cajaTexto = null;
	}

	public JeConectorPropStringJTextField(JePropiedadString prop, JTextField text) {
		conectar(prop, text);
	}

	public void conectar(JePropiedadString prop, JTextField text) {
		if (propiedad != null) {
			propiedad.delOyentePropiedad(this);
		}
		if (cajaTexto != null) {
			cajaTexto.removeFocusListener(this);
			cajaTexto.removeKeyListener(this);
		}
		propiedad = prop;
		cajaTexto = text;
		propiedad.addOyentePropiedad(this);
		cajaTexto.addFocusListener(this);
		cajaTexto.addKeyListener(this);
		actualizarCajaTexto();
	}

	public void actualizarCajaTexto() {
		// Actualiza propiedades cajaTexto
		cajaTexto.setVisible(propiedad.esVisible());
		cajaTexto.setEditable(propiedad.esEditable());
		// Actualiza texto
		if (propiedad.esAplicable()) {
			cajaTexto.setText(propiedad.getValor());
		} else {
			cajaTexto.setEditable(false);
			cajaTexto.setText(" ");
		}
		// Actualiza estilo letra (si valor es diferente del por defecto esta en negrita)
		if (!propiedad.getValor().equals(propiedad.getValorDefecto())) {
			cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(), Font.PLAIN, cajaTexto.getFont().getSize()));
		} else {
			cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(), Font.BOLD, cajaTexto.getFont().getSize()));
		}
		// Actualiza texto ayuda
		cajaTexto.setToolTipText(propiedad.getPadre().toString() + "."
				+ propiedad.getPadre().getRecurso(propiedad.getNombre())
				+ propiedad.getPadre().getRecurso("tooltipValorDefecto"));
	}

	public void focusLost(FocusEvent e) {
		JeAplicacion apli = propiedad.getPadre().getAplicacion();
		Object[] argumentos = { propiedad, cajaTexto.getText() };
		apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
	}

	public void focusGained(FocusEvent e) {
		cajaTexto.selectAll();
	}

	public void keyTyped(KeyEvent e) {
		char caracter = e.getKeyChar();
		// Ctrl+D restablece el valor por defecto
		if (caracter == '\u0004' && e.isControlDown() && propiedad.esEditable()) {
			JeAplicacion apli = propiedad.getPadre().getAplicacion();
			Object[] argumentos = { propiedad, propiedad.getValorDefecto() };
			apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
			actualizarCajaTexto();
		}
	}

	public void keyPressed(KeyEvent evt) {
	}

	public void keyReleased(KeyEvent evt) {
	}

	public void propiedadCambiada(JePropiedad propiedad) {
		actualizarCajaTexto();
	}

}
