/*
 * Lets entities shown in a JTree or a JeTabla be dragged onto another component and dropped there
 * as a copy. createTransferable stores the dragged component in the field origen. canImport and
 * importData read that field, resolve the drop target from the tree path or the table row, and ask
 * aplicacion.sePuedePegar whether the paste is allowed. A successful drop runs the application's
 * ACC_COPIAR action on origen, then ACC_PEGAR with origen, the target and ACC_COPIAR.
 */
package draviRo.gui;

import draviRo.nucleo.JeAplicacion;
import draviRo.nucleo.JeAplicacionSwing;
import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Arrastrar y soltar entidades en un JeArbol o una JeTabla: la entidad arrastrada se pega
 * como copia en el proyecto o la entidad de destino mediante las acciones copiar y pegar
 * de la aplicación, sólo donde sePuedePegar(origen, destino) lo permite.
 */
public class JeGestorDnD extends TransferHandler {

    /**
     * The only flavor offered by the transferable and the only one canImport accepts; it carries
     * the JeComponente itself.
     */
    private static final DataFlavor SABOR_COMPONENTE = new DataFlavor(JeComponente.class, "JeComponente");

    private JeAplicacionSwing aplicacion;
    private JeComponente origen = null;

    public JeGestorDnD(JeAplicacionSwing aplicacion) {
        this.aplicacion = aplicacion;
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Only COPY is offered, so a drop never removes the item from the source view.
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Reset on every drag so that a selection that is not an entity does not leave the source
        // from an earlier drag in place.
        origen = null;
        if (c instanceof JTree && ((JTree) c).getSelectionPath() != null)
            origen = (JeComponente) ((DefaultMutableTreeNode) ((JTree) c).getSelectionPath().getLastPathComponent()).getUserObject();
        else if (c instanceof JeTabla)
            origen = ((JeTabla) c).getComponenteSeleccionado();
        // Returning null cancels the drag, for example when the selected tree node holds a
        // component that is not a JeEntidad.
        if (!(origen instanceof JeEntidad)) return null;
        final JeComponente arrastrado = origen;
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{SABOR_COMPONENTE};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return SABOR_COMPONENTE.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
                return arrastrado;
            }
        };
    }

    /** Componente sobre el que se suelta, o null. */
    private JeComponente destino(TransferSupport soporte) {
        if (soporte.getComponent() instanceof JTree) {
            TreePath path = ((JTree.DropLocation) soporte.getDropLocation()).getPath();
            if (path == null) return null;
            return (JeComponente) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        } else if (soporte.getComponent() instanceof JeTabla) {
            JeTabla tabla = (JeTabla) soporte.getComponent();
            int fila = ((JTable.DropLocation) soporte.getDropLocation()).getRow();
            if (fila < 0) return null;
            // The drop row is a view index, so it is mapped through any sorting or filtering to
            // the model row before the component is looked up.
            return tabla.getComponente(tabla.convertRowIndexToModel(fila));
        }
        return null;
    }

    @Override
    public boolean canImport(TransferSupport soporte) {
        // Rejects clipboard pastes, other flavors and drops for which createTransferable recorded
        // no source.
        if (!soporte.isDrop() || !soporte.isDataFlavorSupported(SABOR_COMPONENTE) || origen == null) return false;
        JeComponente destino = destino(soporte);
        return destino != null && aplicacion.sePuedePegar(origen, destino);
    }

    @Override
    public boolean importData(TransferSupport soporte) {
        // The check is repeated because importData can be reached without a prior canImport, and
        // it also resolves the target.
        if (!canImport(soporte)) return false;
        JeComponente destino = destino(soporte);
        aplicacion.getAccion(JeAplicacion.ACC_COPIAR).ejecutar(new Object[]{origen});
        aplicacion.getAccion(JeAplicacion.ACC_PEGAR).ejecutar(new Object[]{origen, destino, JeAplicacion.ACC_COPIAR});
        return true;
    }
}
