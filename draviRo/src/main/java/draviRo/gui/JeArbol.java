package draviRo.gui;

import draviRo.nucleo.JeAccion;
import draviRo.nucleo.JeAplicacion;
import draviRo.nucleo.JeAplicacionSwing;
import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeOyenteAplicacion;
import draviRo.nucleo.JeOyenteEntidad;
import draviRo.nucleo.JeOyenteProyecto;
import draviRo.nucleo.JePapelera;
import draviRo.nucleo.JeProyecto;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Explorador de la aplicación: la aplicación es la raíz, de la que cuelgan sus proyectos
 * (la papelera entre ellos) y de estos sus entidades, con su icono y su nombre.
 * Sigue los cambios de nombre, las entidades creadas, movidas a la papelera o eliminadas y
 * los proyectos cerrados. Nunca muestra dos nodos para un mismo componente.
 */
public class JeArbol extends JTree implements JeOyenteAplicacion, JeOyenteProyecto, JeOyenteEntidad {

    private JeAplicacionSwing aplicacion;
    private DefaultMutableTreeNode raiz;
    private DefaultTreeModel modelo;
    private JeAccion accionDobleClick = null;

    public JeArbol(JeAplicacionSwing aplicacion) {
        this.aplicacion = aplicacion;
        raiz = new DefaultMutableTreeNode(aplicacion);
        modelo = new DefaultTreeModel(raiz) {
            // Al editar un nodo el nombre se cambia con la acción cambiarNombre, que se puede deshacer.
            @Override
            public void valueForPathChanged(TreePath path, Object nuevoValor) {
                Object[] argumentos = {componenteDe(path), nuevoValor.toString()};
                JeArbol.this.aplicacion.getAccion(JeAplicacion.ACC_CAMBIAR_NOMBRE).ejecutar(argumentos);
                nodeChanged((DefaultMutableTreeNode) path.getLastPathComponent());
            }
        };
        setModel(modelo);
        setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                Object obj = ((DefaultMutableTreeNode) value).getUserObject();
                if (obj instanceof JeComponente) setIcon(((JeComponente) obj).getIcono());
                return this;
            }
        });
        addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                JeComponente comp = componenteDe(getSelectionPath());
                if (comp == null || comp == JeArbol.this.aplicacion.getComponenteSeleccionado()) return;
                if (comp instanceof JeAplicacion) JeArbol.this.aplicacion.getAccion(JeAplicacionSwing.ACC_SELECCIONAR_COMPONENTE).ejecutar(null);
                else JeArbol.this.aplicacion.getAccion(JeAplicacionSwing.ACC_SELECCIONAR_COMPONENTE).ejecutar(new Object[]{comp});
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                if (path == null) return;
                if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
                    setSelectionPath(path);
                    componenteDe(path).getPopupMenu().show(JeArbol.this, e.getX(), e.getY());
                } else if (e.getClickCount() == 2 && accionDobleClick != null) {
                    accionDobleClick.ejecutar();
                }
            }
        });
        // Las teclas de cortar, copiar y pegar de JTree ejecutan las acciones de la aplicación, las
        // del menú Editar, en lugar de pasar por el TransferHandler, que sólo acepta soltar.
        getActionMap().put(TransferHandler.getCutAction().getValue(Action.NAME), aplicacion.getAccion(JeAplicacion.ACC_CORTAR).getAction());
        getActionMap().put(TransferHandler.getCopyAction().getValue(Action.NAME), aplicacion.getAccion(JeAplicacion.ACC_COPIAR).getAction());
        getActionMap().put(TransferHandler.getPasteAction().getValue(Action.NAME), aplicacion.getAccion(JeAplicacion.ACC_PEGAR).getAction());
        setShowsRootHandles(true);
        setToggleClickCount(0);
    }

    private static JeComponente componenteDe(TreePath path) {
        if (path == null) return null;
        return (JeComponente) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    private DefaultMutableTreeNode buscarNodo(JeComponente comp) {
        Enumeration<?> nodos = raiz.breadthFirstEnumeration();
        while (nodos.hasMoreElements()) {
            DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) nodos.nextElement();
            if (nodo.getUserObject() == comp) return nodo;
        }
        return null;
    }

    /**
     * Añade hijo bajo el nodo de padre, si no está ya en el árbol.
     * @param expandir despliega el nodo del padre
     */
    public void addComponente(JeComponente padre, JeComponente hijo, boolean expandir) {
        DefaultMutableTreeNode nodoPadre = buscarNodo(padre);
        if (nodoPadre == null || buscarNodo(hijo) != null) return;
        DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(hijo);
        modelo.insertNodeInto(nodo, nodoPadre, nodoPadre.getChildCount());
        if (hijo instanceof JeProyecto) {
            ((JeProyecto) hijo).addOyenteProyecto(this);
            for (int i = 0; i < ((JeProyecto) hijo).getNumEntidades(); i++)
                addComponente(hijo, ((JeProyecto) hijo).getEntidad(i), false);
        } else if (hijo instanceof JeEntidad) {
            ((JeEntidad) hijo).addOyenteEntidad(this);
        }
        if (expandir) expandPath(new TreePath(nodoPadre.getPath()));
    }

    /** Camino del nodo del componente, o null si no está en el árbol. */
    public TreePath buscarComponente(JeComponente comp) {
        DefaultMutableTreeNode nodo = buscarNodo(comp);
        return nodo == null ? null : new TreePath(nodo.getPath());
    }

    public void seleccionarComponente(JeComponente comp) {
        TreePath path = buscarComponente(comp);
        if (path != null && !path.equals(getSelectionPath())) {
            setSelectionPath(path);
            scrollPathToVisible(path);
        }
    }

    public void setAccionDobleClick(JeAccion accion) {
        accionDobleClick = accion;
    }

    /** La raíz, la papelera y lo que está en ella no se renombran en el árbol. */
    @Override
    public boolean isPathEditable(TreePath path) {
        JeComponente comp = componenteDe(path);
        return super.isPathEditable(path) && (comp instanceof JeProyecto || comp instanceof JeEntidad)
                && !(comp instanceof JePapelera)
                && !(comp instanceof JeEntidad && ((JeEntidad) comp).getProyecto() instanceof JePapelera);
    }

    private void quitarNodo(JeComponente comp) {
        DefaultMutableTreeNode nodo = buscarNodo(comp);
        if (nodo != null) modelo.removeNodeFromParent(nodo);
    }

    private void refrescarNodo(JeComponente comp) {
        DefaultMutableTreeNode nodo = buscarNodo(comp);
        if (nodo != null) modelo.nodeChanged(nodo);
    }

    // JeOyenteProyecto

    public void nombreCambiado(JeProyecto proyecto) {
        refrescarNodo(proyecto);
    }

    public void eliminado(JeProyecto proyecto) {
        quitarNodo(proyecto);
    }

    /** Añade la entidad nueva y quita las que el proyecto ya no tiene (borradas con delEntidad). */
    public void entidadCreada(JeProyecto proyecto, JeEntidad entidad) {
        DefaultMutableTreeNode nodoProyecto = buscarNodo(proyecto);
        if (nodoProyecto == null) return;
        for (int i = nodoProyecto.getChildCount() - 1; i >= 0; i--) {
            DefaultMutableTreeNode hijo = (DefaultMutableTreeNode) nodoProyecto.getChildAt(i);
            if (!proyecto.contieneEstaEntidad((JeEntidad) hijo.getUserObject())) modelo.removeNodeFromParent(hijo);
        }
        addComponente(proyecto, entidad, false);
    }

    public void guardadoCambiado(JeProyecto proyecto) {
    }

    // JeOyenteEntidad

    public void nombreCambiado(JeEntidad entidad) {
        refrescarNodo(entidad);
    }

    public void eliminado(JeEntidad entidad) {
        quitarNodo(entidad);
    }

    // JeOyenteAplicacion

    public void saliendo(JeAplicacion aplica) {
    }

    public void iniciando(JeAplicacion aplica) {
    }

    public void focoActivado(JeAplicacion aplica, Component comp) {
    }

    public void focoDesactivado(JeAplicacion aplica, Component comp) {
    }

    public void componenteSeleccionado(JeAplicacion aplica, JeComponente comp) {
        seleccionarComponente(comp);
    }
}
