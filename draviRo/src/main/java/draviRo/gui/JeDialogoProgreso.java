/*
 * Non-modal progress dialog with a message, a progress bar and a close button. The caller builds
 * it with the bar's range, reports progress with setValor and, when the work ends, calls setBoton
 * to enable the button and set its final text. The button does nothing but dispose the dialog.
 */
package draviRo.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Diálogo no modal con un mensaje, una barra de progreso y un botón que lo cierra.
 * El botón empieza deshabilitado; setBoton lo habilita al terminar.
 */
public class JeDialogoProgreso extends JDialog {

    private JProgressBar barra;
    private JButton boton;

    public JeDialogoProgreso(Frame padre, String titulo, ImageIcon icono, String textoBoton, String mensaje,
            int minimo, int maximo) {
        // Passing false makes the dialog non-modal, so showing it does not block the code that
        // goes on reporting progress.
        super(padre, titulo, false);
        if (icono != null) setIconImage(icono.getImage());
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(mensaje), BorderLayout.NORTH);
        barra = new JProgressBar(minimo, maximo);
        barra.setStringPainted(true);
        panel.add(barra, BorderLayout.CENTER);
        boton = new JButton(textoBoton);
        // Starts disabled so the dialog cannot be dismissed before setBoton enables it.
        boton.setEnabled(false);
        boton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel panelBoton = new JPanel();
        panelBoton.add(boton);
        panel.add(panelBoton, BorderLayout.SOUTH);
        setContentPane(panel);
        // pack runs before setLocationRelativeTo so the dialog already has its final size when it
        // is centred on padre.
        pack();
        setLocationRelativeTo(padre);
    }

    public void setValor(int valor) {
        barra.setValue(valor);
        // paintImmediately repaints the bar synchronously instead of queuing a repaint, so the new
        // value shows even while the caller keeps the event dispatch thread busy with the work.
        barra.paintImmediately(barra.getVisibleRect());
    }

    public void setBoton(boolean habilitado, String texto) {
        boton.setEnabled(habilitado);
        boton.setText(texto);
    }
}
