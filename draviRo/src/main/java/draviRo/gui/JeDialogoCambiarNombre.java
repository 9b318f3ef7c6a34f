/*
 * Modal dialog that renames a JeComponente: it shows the object's current text in a read-only
 * field and takes a new name. On accept it checks the length against nMaximoCaracteres, records an
 * undo/redo pair under the "cambiarNombre" action, then calls setNombre and closes.
 * setMaxNumeroCaracteres only has an effect if it is called before the user presses accept,
 * because the limit is read only then.
 */
package draviRo.gui;

import draviRo.nucleo.JeAplicacionSwing;
import draviRo.nucleo.JeComponente;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class JeDialogoCambiarNombre extends JDialog  {

	JeAplicacionSwing aplicacion;
	JeComponente objeto;
	/**
	 * Upper bound on the new name's length, checked only in botonAceptarActionPerformed; it stays
	 * 1000 until setMaxNumeroCaracteres changes it.
	 */
	int nMaximoCaracteres = 1000;
	
	public JeDialogoCambiarNombre(Frame parent, JeAplicacionSwing app, JeComponente obj) {
		// Passing true makes the dialog modal, so input to the parent is blocked while it is
		// shown.
		super(parent, true);
		
		// Inicializa panel
		aplicacion = app;
		objeto = obj;
		// Creates every label, field and button; the resource texts set below would fail on null
		// components if this ran afterwards.
		initComponents(); // Inicializacion interna
		// Runs after pack() in initComponents, so the dialog already has its size when it is
		// centred on the application frame.
		this.setLocationRelativeTo(app.getFrame());
		
		// Actualiza textos
		this.setTitle(aplicacion.getRecurso("cambiarNombre_titulo"));
		labelNombreAntiguo.setText(aplicacion.getRecurso("cambiarNombre_nombreAntiguo"));
		labelNombreNuevo.setText(aplicacion.getRecurso("cambiarNombre_nombreNuevo"));
		botonAceptar.setText(aplicacion.getRecurso("cambiarNombre_botonAceptar"));
		botonCancelar.setText(aplicacion.getRecurso("cambiarNombre_botonCancelar"));
		
		// Inicializa botones
		this.getRootPane().setDefaultButton(botonAceptar);
		// The same objeto.toString() text is stored later as the undo argument.
		textNombreAntiguo.setText(objeto.toString());
	}

	public void setMaxNumeroCaracteres(int nMax) {
		nMaximoCaracteres = nMax;
	}

	// Definicion componentes
	private JButton botonAceptar;
	private JButton botonCancelar;
	private JLabel labelNombreAntiguo;
	private JLabel labelNombreNuevo;
	private JTextField textNombreAntiguo;
	private JTextField textNombreNuevo;

	// Inicializacion interna componentes
	private void initComponents() {
		labelNombreAntiguo = new JLabel();
		labelNombreNuevo = new JLabel();
		textNombreAntiguo = new JTextField();
		textNombreNuevo = new JTextField();
		botonAceptar = new JButton();
		botonCancelar = new JButton();

		// Closing from the window frame disposes the dialog without renaming, as the cancel button
		// does.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		labelNombreAntiguo.setText("Nombre Antiguo:");
		labelNombreAntiguo.setHorizontalTextPosition(SwingConstants.RIGHT);

		labelNombreNuevo.setText("Nombre Nuevo:");

		textNombreAntiguo.setEditable(false);

		botonAceptar.setText("Aceptar");
		botonAceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				botonAceptarActionPerformed(evt);
			}
		});

		botonCancelar.setText("Cancelar");
		botonCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				botonCancelarActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Labels share a right-aligned column, and both text fields take a preferred width of 232
		// and can grow without limit; the buttons sit together at the trailing edge.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
														.addComponent(labelNombreNuevo)
														.addComponent(labelNombreAntiguo))
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(textNombreNuevo,
																GroupLayout.DEFAULT_SIZE,
																232, Short.MAX_VALUE)
														.addComponent(textNombreAntiguo,
																GroupLayout.DEFAULT_SIZE,
																232, Short.MAX_VALUE)))
										.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
												.addComponent(botonAceptar)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(botonCancelar)))
								.addContainerGap())
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addGroup(layout.createSequentialGroup()
												.addComponent(labelNombreAntiguo)
												.addGap(12, 12, 12)
												.addComponent(labelNombreNuevo))
										.addGroup(layout.createSequentialGroup()
												.addComponent(textNombreAntiguo,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(textNombreNuevo,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)))
								.addGap(28, 28, 28)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(botonAceptar)
										.addComponent(botonCancelar))
								.addContainerGap())
		);

		pack();
	}

	/**
	 * Hides and releases the dialog without touching objeto or the undo history.
	 */
	private void botonCancelarActionPerformed(ActionEvent evt) {
		this.setVisible(false);
		this.dispose();
	}

	private void botonAceptarActionPerformed(ActionEvent evt) {

		// Any exception from the undo registration or setNombre is caught below with no message,
		// and the dialog then stays open for another attempt.
		try {

			// Comprueba longitud maxima recursos
			if (textNombreNuevo.getText().length() > nMaximoCaracteres) {
				// Example: with a limit of 10 and a 14-character entry, the error shows the limit
				// and the field is cut to its first 10 characters. The dialog stays open, and
				// pressing accept again with exactly 10 passes because the test is strictly
				// greater than.
				JeUtil.mostrarMensajeError(aplicacion, aplicacion.getRecurso("msgError_nMaximoCaracteres") + nMaximoCaracteres);
				textNombreNuevo.setText(textNombreNuevo.getText().substring(0, nMaximoCaracteres));
				return;
			}

			// Define comandos Deshacer y Rehacer
			Object[] argumentosDeshacer = { objeto, objeto.toString() };
			// The undo arguments read objeto.toString() before setNombre runs, so they hold the
			// text from before the change, while these redo arguments hold the typed name.
			Object[] argumentosRehacer = { objeto, textNombreNuevo.getText() };
			aplicacion.addAccionDeshacer("cambiarNombre", argumentosDeshacer, "cambiarNombre", argumentosRehacer);

			// Modifica nombre
			objeto.setNombre(textNombreNuevo.getText());

			// Cierra dialogo
			this.setVisible(false);
			this.dispose();

		} catch (Exception exc) {
			/* no se hace nada en el error, solo no se cierra el dialogo */}
	}

}
