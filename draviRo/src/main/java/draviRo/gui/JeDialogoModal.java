/*
 * Window that wraps a caller-supplied component with a single button that hides it. The
 * constructor first calls initComponents, which builds the layout and packs. It then sets the
 * icon, title and button text from the application resources, switches pnlCentral to BorderLayout
 * and adds the panel to its centre. Both the close action and the button hide the window rather
 * than disposing it, so the same instance can be shown again.
 */
package draviRo.gui;

import draviRo.nucleo.JeAplicacion;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/*
 * Ventana que muestra un panel central y un boton para ocultarla.
 */
public class JeDialogoModal extends JFrame {

    private JButton btnSalir;
    private JPanel pnlCentral;

	/**
	 * Crea la ventana con el panel indicado
	 * @param titulo titulo de la ventana
	 * @param icono icono de la ventana
	 * @param panel panel que se muestra en el centro
	 * @param aplicacion aplicacion de la que se toman los recursos de texto
	 */
	public JeDialogoModal(String titulo, ImageIcon icono, JComponent panel, JeAplicacion aplicacion ) {

		// Inicializa ventana
		initComponents();
		this.setAlwaysOnTop(true);
		this.setLocationByPlatform(true);
		// icono must not be null, because its image is read here.
		this.setIconImage(icono.getImage());
		this.setTitle(titulo);
        btnSalir.setText(aplicacion.getRecurso("dialogoModal_botonSalir"));
        
        // Anade panel central al dialogo
        pnlCentral.setLayout(new BorderLayout());
        // The panel fills pnlCentral under the new BorderLayout; the window size still comes from
        // the earlier pack(), since no pack follows here.
        pnlCentral.add(panel, BorderLayout.CENTER);
       
        // Inicializa botones
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		// Pressing Enter triggers btnSalir and hides the window.
		this.getRootPane().setDefaultButton(btnSalir);
	}

    private void initComponents() {
        pnlCentral = new JPanel();
        btnSalir = new JButton();

        // The constructor later replaces this with HIDE_ON_CLOSE, so closing the window hides it
        // instead of ending the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // The 388 by 253 gaps only give pnlCentral a preferred size for the pack() below; the
        // constructor drops this layout afterwards.
        GroupLayout pnlCentralLayout = new GroupLayout(pnlCentral);
        pnlCentral.setLayout(pnlCentralLayout);
        pnlCentralLayout.setHorizontalGroup(
            pnlCentralLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 388, Short.MAX_VALUE)
        );
        pnlCentralLayout.setVerticalGroup(
            pnlCentralLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 253, Short.MAX_VALUE)
        );

        btnSalir.setText("jButton1");
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(pnlCentral, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnSalir))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(pnlCentral, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(btnSalir)
                    .addContainerGap())
        );

        pack();
    }

    /**
     * Only hides; the frame and its panel stay alive for a later setVisible(true).
     */
    private void btnSalirActionPerformed(ActionEvent evt) {
        this.setVisible(false);
    }
}
