package draviRo.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * Barra de estado que informa de los mensajes de estado de draviRo, el estado de ocupación y el progreso.
 */
public class JeBarraEstado extends JPanel {
    /** Default margin */
    private final Insets borde = new Insets(0, 0, 0, 0);
    /** Etiqueta con el mensaje */
    private final JLabel mensaje;
    /** Barra de progreso de la aplicación */
    private final JProgressBar barraProgreso;
    /** Etiqueta con la animación de ocupación/reposo */
    private final JLabel etiquetaAnimacion;
    /** Tiempo que permanece el mensaje en pantalla */
    private final int tiempoMensaje;
    /** Reloj para borrar el mensaje en pantalla al cabo de cierto tiempo */
    private final Timer relojMensaje;
    /** Reloj para la animación de ocupación */
    private final Timer relojIcono;
    /** Icono correspondiente al estado de reposo */
    private final Icon iconoReposo;
    /** Iconos correspondientes al estado de ocupación */
    private final Icon[] iconosOcupado = new Icon[15];
    /** Velocidad de la animación en milisegundos */
    private final int animacionIconos;
    /** Índice actual del icono_ocupado */
    private int indiceIconoOcupado = 0;

    /**
     * Barra de estado.
     * Contraints:
     * <ul>
     * <li>Mensaje (weightx=1.0 fill=HORIZONTAL)
     * <li>Barra de progreso
     * <li>Etiqueta con la animación
     * </ul>
     */
    public JeBarraEstado() {
        // The separator, the message, the progress bar and the animation are added in this order,
        // and the layout below depends on that order.
        super(new GridBagLayout());
        setBorder(new EmptyBorder(2, 0, 3, 0));
        mensaje = new JLabel();
        barraProgreso = new JProgressBar(0, 100);
        etiquetaAnimacion = new JLabel();
        tiempoMensaje = 5000;
        // This timer fires once and then clears the message 5000 ms after it is started.
        relojMensaje = new Timer(tiempoMensaje, new ClearOldMessage());
        relojMensaje.setRepeats(false);
        animacionIconos = 30;
        iconoReposo = JeUtil.cargarImagen("/draviRo/img/iconoReposo.png");
        // Frames are loaded from iconoOcupado0.png to iconoOcupado14.png, so the array index
        // matches the file suffix.
        for (int i = 0; i < iconosOcupado.length; i++) {
            iconosOcupado[i] = JeUtil.cargarImagen("/draviRo/img/iconoOcupado" + i + ".png");
        }
        // The icon advances one frame every 30 ms, so all 15 frames take 450 ms.
        relojIcono = new Timer(animacionIconos, new UpdateBusyIcon());
        barraProgreso.setEnabled(false);
        etiquetaAnimacion.setIcon(iconoReposo);
        GridBagConstraints c = new GridBagConstraints();

        // The same constraints object is reused for every component, so all fields are reset first
        // and a setting made for one component does not carry over to the next.
        initGridBagConstraints(c);
        // REMAINDER makes the separator span the whole row, so the next components start on a new
        // row below it.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(new JSeparator(), c);

        initGridBagConstraints(c);
        c.insets = new Insets(3, 6, 0, 3);
        // Only the message takes the extra width, so the progress bar and the icon keep their
        // preferred size at the right.
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(mensaje, c);

        initGridBagConstraints(c);
        c.insets = new Insets(3, 3, 0, 3);
        add(barraProgreso, c);

        initGridBagConstraints(c);
        c.insets = new Insets(3, 3, 0, 6);
        add(etiquetaAnimacion, c);
    }

    /**
     * Establecer un mensaje informativo de esta barra de estado
     * @param s Cadena de texto con el mensaje a mostrar, o null para borrarlo
     */
    public void setMensaje(String s) {
        mensaje.setText(s == null ? "" : s);
        // restart() is used rather than start() so that each new message gets its full 5000 ms,
        // even if an earlier message is still counting down.
        relojMensaje.restart();
    }

    /** Función auxiliar para homogeneidad en la inserción de los componentes */
    private void initGridBagConstraints(GridBagConstraints c) {
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.insets = borde;
        c.ipadx = 0;
        c.ipady = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
    }

    private class ClearOldMessage implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            mensaje.setText("");
        }
    }

    private class UpdateBusyIcon implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The modulo wraps the index from 14 back to 0, so the animation loops.
            indiceIconoOcupado = (indiceIconoOcupado + 1) % iconosOcupado.length;
            etiquetaAnimacion.setIcon(iconosOcupado[indiceIconoOcupado]);
        }
    }

    /** Llamar para arrancar el indicador de ocupación */
    public void arrancarOcupado() {
        // Repeated calls do not restart the animation at frame 0, but the progress bar is still
        // switched to indeterminate.
        if (!relojIcono.isRunning()) {
            etiquetaAnimacion.setIcon(iconosOcupado[0]);
            indiceIconoOcupado = 0;
            relojIcono.start();
        }
        barraProgreso.setEnabled(true);
        barraProgreso.setIndeterminate(true);
    }

    /** Llamar para parar el indicador de ocupación */
    public void pararOcupado() {
        relojIcono.stop();
        etiquetaAnimacion.setIcon(iconoReposo);
        barraProgreso.setIndeterminate(false);
        barraProgreso.setEnabled(false);
        // The value is set back to 0 so the next determinate progress starts empty.
        barraProgreso.setValue(0);
    }

    /**
     * El tanto por ciento de progreso realizado
     * @param valor Tanto por ciento de progreso entre 0 y 100 realizado (números mayores o menores se toman como 0 ó 100)
     */
    public void progresando(int valor) {
        barraProgreso.setEnabled(true);
        barraProgreso.setIndeterminate(false);
        // The model limits the value to 0..100, so 150 is shown as 100 and -5 as 0.
        barraProgreso.setValue(valor);
    }
}
