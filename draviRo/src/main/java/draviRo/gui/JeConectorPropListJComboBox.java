package draviRo.gui;

import draviRo.nucleo.JeAplicacion;
import draviRo.propiedad.JeOyentePropiedad;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadList;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

public class JeConectorPropListJComboBox implements JeOyentePropiedad, ActionListener, KeyListener {

	// Atributos
	private JePropiedadList propiedad;
	private JComboBox comboBox;
	private boolean modificarValor = true;

	public JeConectorPropListJComboBox() {
		propiedad = null;
		comboBox = null;
	}

	public JeConectorPropListJComboBox(JePropiedadList prop, JComboBox combo) {
		conectar(prop, combo);
	}

	public void conectar(JePropiedadList prop, JComboBox combo) {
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
		for (int i = 0; i < propiedad.getOpcionesRecursos().size(); i++) {
			comboBox.addItem(propiedad.getOpcionesRecursos().get(i));
		}
		// Actualiza valor (sin cambiar la propiedad al seleccionarlo)
		if (propiedad.esAplicable()) {
			comboBox.setSelectedIndex(propiedad.getValor());
		} else {
			comboBox.setEnabled(false);
		}
		modificarValor = true;
		// Actualiza tipo de letra (si valor es diferente del por defecto esta en negrita)
		if (propiedad.getValor() != propiedad.getValorDefecto()) {
			comboBox.setFont(new Font("Sans-serif", Font.BOLD, 12));
		} else {
			comboBox.setFont(new Font("Sans-serif", Font.PLAIN, 12));
		}
		// Actualiza texto ayuda
		comboBox.setToolTipText(propiedad.getPadre().toString() + "."
				+ propiedad.getPadre().getRecurso(propiedad.getNombre())
				+ propiedad.getPadre().getRecurso("tooltipValorDefecto"));
	}

	public void keyTyped(KeyEvent e) {
		char caracter = e.getKeyChar();
		// Ctrl+D restablece el valor por defecto
		if (caracter == '\u0004' && e.isControlDown() && propiedad.esEditable()) {
			JeAplicacion apli = propiedad.getPadre().getAplicacion();
			Object[] argumentos = { propiedad, propiedad.getOpcionesRecursos().get(propiedad.getValorDefecto()) };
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
			Object[] argumentos = { propiedad, propiedad.getOpcionesRecursos().get(comboBox.getSelectedIndex()) };
			apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
		}
	}

}
