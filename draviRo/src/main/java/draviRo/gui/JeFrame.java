package draviRo.gui;

import draviRo.nucleo.JeAplicacionSwing;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Ventana principal de una JeAplicacionSwing: barra de menú, barra de herramientas arriba,
 * panel central que llena la aplicación y barra de estado abajo.
 * Al cerrar la ventana se avisa a la aplicación (windowClosing llama a salir), y los cambios
 * de foco de sus componentes llegan a su focusGained/focusLost.
 */
public class JeFrame extends JFrame {

    private JMenuBar menuPrincipal;
    private JToolBar barraHerramientas;
    private JPanel panelCentral;
    private JeBarraEstado barraEstado;

    public JeFrame(final JeAplicacionSwing aplicacion) {
        super();
        menuPrincipal = new JMenuBar();
        setJMenuBar(menuPrincipal);
        barraHerramientas = new JToolBar();
        barraHerramientas.setFloatable(false);
        panelCentral = new JPanel(new BorderLayout());
        barraEstado = new JeBarraEstado();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(barraHerramientas, BorderLayout.NORTH);
        getContentPane().add(panelCentral, BorderLayout.CENTER);
        getContentPane().add(barraEstado, BorderLayout.SOUTH);

        // Es la aplicación la que decide si se sale (salir puede cancelarse).
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(aplicacion);

        // Los eventos de foco de los componentes de esta ventana se pasan a la aplicación.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent evento) {
                Component comp = ((FocusEvent) evento).getComponent();
                if (comp != JeFrame.this && SwingUtilities.getWindowAncestor(comp) != JeFrame.this) return;
                if (evento.getID() == FocusEvent.FOCUS_GAINED) aplicacion.focusGained((FocusEvent) evento);
                else if (evento.getID() == FocusEvent.FOCUS_LOST) aplicacion.focusLost((FocusEvent) evento);
            }
        }, AWTEvent.FOCUS_EVENT_MASK);
    }

    public JMenuBar getMenuPrincipal() {
        return menuPrincipal;
    }

    public JToolBar getBarraHerramientas() {
        return barraHerramientas;
    }

    public JPanel getPanelCentral() {
        return panelCentral;
    }

    public JeBarraEstado getBarraEstado() {
        return barraEstado;
    }
}
