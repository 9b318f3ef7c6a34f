package draviRo.gui;

import draviRo.nucleo.JeAplicacion;
import draviRo.propiedad.JeOyentePropiedad;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadReferencia;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

/**
 * esta clase conecta un objeto del tipo JePropiedadReferencia con un JComboBox
 */
public class JeConectorPropRefJComboBox implements JeOyentePropiedad, ActionListener, KeyListener {

	// Atributos
	private JePropiedadReferencia propiedad;
	private JComboBox comboBox;
	private boolean modificarValor = true;

	public JeConectorPropRefJComboBox() {
		propiedad = null;
		comboBox = null;
	}

	public JeConectorPropRefJComboBox(JePropiedadReferencia prop, JComboBox combo) {
		conectar(prop, combo);
	}

	public void conectar(JePropiedadReferencia prop, JComboBox combo) {
		modificarValor = false;
		if (propiedad != null) {
			propiedad.delOyentePropiedad(this);
		}
		if (comboBox != null) {
			comboBox.removeActionListener(this);
			comboBox.removeKeyListener(this);
			comboBox.removeAllItems();
		}
		propiedad = prop;
		comboBox = combo;
		propiedad.addOyentePropiedad(this);
		comboBox.addActionListener(this);
		comboBox.addKeyListener(this);
		modificarValor = true;
		actualizarComboBox();
	}

	public void actualizarComboBox() {
		// Comprueba propiedades
		comboBox.setVisible(propiedad.esVisible());
		comboBox.setEnabled(propiedad.esEditable());
		// Actualiza opciones
		modificarValor = false;
		comboBox.removeAllItems();
		for (int i = 0; i < propiedad.getOpciones().size(); i++) {
			comboBox.addItem(propiedad.getOpciones().get(i));
		}
		// Actualiza valor (sin cambiar la propiedad al seleccionarlo)
		if (propiedad.esAplicable()) {
			comboBox.setSelectedIndex(propiedad.getOpcionSeleccionada());
		} else {
			comboBox.setEnabled(false);
		}
		modificarValor = true;
		// Actualiza estilo letra (si valor es diferente del por defecto esta en negrita)
		if (propiedad.getValor() != propiedad.getValorDefecto()) {
			comboBox.setFont(new Font(comboBox.getFont().getFamily(), Font.BOLD, comboBox.getFont().getSize()));
		} else {
			comboBox.setFont(new Font(comboBox.getFont().getFamily(), Font.PLAIN, comboBox.getFont().getSize()));
		}
		// Actualiza texto ayuda
		comboBox.setToolTipText(propiedad.getPadre().toString() + "."
				+ propiedad.getPadre().getRecurso(propiedad.getNombre())
				+ propiedad.getPadre().getRecurso("tooltipValorDefecto"));
	}

	public void keyTyped(KeyEvent e) {
		char caracter = e.getKeyChar();
		// Ctrl+D selecciona la primera opcion
		if (caracter == '\u0004' && e.isControlDown() && propiedad.esEditable()) {
			JeAplicacion apli = propiedad.getPadre().getAplicacion();
			Object[] argumentos = { propiedad, propiedad.getOpciones().get(0) };
			apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
			actualizarComboBox();
		}
	}

	public void keyPressed(KeyEvent evt) {
	}

	public void keyReleased(KeyEvent evt) {
	}

	public void propiedadCambiada(JePropiedad propiedad) {
		actualizarComboBox();
	}

	public void actionPerformed(ActionEvent evt) {
		if (comboBox.getSelectedIndex() >= 0 && modificarValor) {
			JeAplicacion apli = propiedad.getPadre().getAplicacion();
			Object[] argumentos = { propiedad, comboBox.getSelectedItem().toString() };
			apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
		}
	}

}
