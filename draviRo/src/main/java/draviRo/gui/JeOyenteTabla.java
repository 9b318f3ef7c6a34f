package draviRo.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Oyente de la selección de una JeTabla: pasa la fila seleccionada a JeTabla.filaSeleccionada.
 */
public class JeOyenteTabla implements ListSelectionListener {

    private JeTabla tabla;

    public JeOyenteTabla(JeTabla tabla) {
        this.tabla = tabla;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) return;
        int fila = tabla.getSelectedRow();
        if (fila >= 0) tabla.filaSeleccionada(fila);
    }
}
