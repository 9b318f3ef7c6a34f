/*
 * A tab pane whose tabs are mirrored by three lists kept at the same index as each tab: an id
 * string, the model component (null for tabs added by plain id) and whether the tab was built with
 * an icon. Every add appends to all three lists and to the pane, installs a JeLabelTab as the tab
 * header and selects the new tab. Tabs added with a JeEntidad or JeProyecto register the panel as
 * its listener, so a rename rebuilds the header and refreshes the id, and a deletion removes that
 * index from the lists and the pane. Tabs must be added and removed through these methods to keep
 * the lists aligned with the tabs.
 */
package draviRo.gui;

import draviRo.nucleo.JeAccion;
import draviRo.nucleo.JeAplicacion;
import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeOyenteEntidad;
import draviRo.nucleo.JeOyenteProyecto;
import draviRo.nucleo.JeProyecto;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class JePanelTab extends JTabbedPane
        implements JeOyenteEntidad, JeOyenteProyecto {

    private JeAplicacion aplicacion;
    /**
     * Id of tab i, searched by getIndice; with duplicate ids the first match wins.
     */
    private ArrayList<String> ids;
    /**
     * Holds null for tabs added by plain id, so getComponente returns null and the close action
     * receives a null argument for them.
     */
    private ArrayList<JeComponente> componentes;
    /**
     * Lets a rename rebuild the header with or without an icon, the same way the tab was first
     * created.
     */
    private ArrayList<Boolean> tieneIcono;
    /**
     * While null, close-button clicks are ignored.
     */
    private JeAccion accionCierre = null;
    /**
     * Used for every header created later; setFontColor changes it.
     */
    Color colorTabFont = Color.BLACK;

    public JePanelTab(JeAplicacion apli) {
        super();
        this.aplicacion = apli;
        ids = new ArrayList<String>();
        componentes = new ArrayList<JeComponente>();
        tieneIcono = new ArrayList<Boolean>();
    }

    public String getId(int i) {
        return ids.get(i);
    }

    public int getIndice(String id) {
        return ids.indexOf(id);
    }

    public void addTab(String id, String nombre, Icon icono, Component compVisual) {
        ids.add(id);
        // Placeholder keeps this list at the same size and index as the other two.
        componentes.add(null);
        if (icono != null) {
            tieneIcono.add(true);
        } else {
            tieneIcono.add(false);
        }
        // The title stays empty because the JeLabelTab header set below shows the name.
        super.addTab("", compVisual);
        JeLabelTab nuevoTab = new JeLabelTab(aplicacion, this, nombre, icono, colorTabFont);
        setTabComponentAt(getTabCount() - 1, nuevoTab);
        setSelectedIndex(getTabCount() - 1);
    }

    public void addTab(JeComponente componente, Component compVisual) {
        ids.add(componente.toString());
        componentes.add(componente);
        // Only these two types notify the panel; tabs for any other component keep their first
        // name and are never removed by events.
        if (componente instanceof JeEntidad) {
            ((JeEntidad) componente).addOyenteEntidad(this);
        } else if (componente instanceof JeProyecto) {
            ((JeProyecto) componente).addOyenteProyecto(this);
        }
        if (componente.getIcono() != null) {
            tieneIcono.add(true);
        } else {
            tieneIcono.add(false);
        }
        super.addTab("", compVisual);
        JeLabelTab nuevoTab = new JeLabelTab(aplicacion, this, componente.toString(), componente.getIcono(), colorTabFont);
        setTabComponentAt(getTabCount() - 1, nuevoTab);
        setSelectedIndex(getTabCount() - 1);
    }

    public void addTabSinIcono(JeComponente componente, Component compVisual) {
        ids.add(componente.toString());
        componentes.add(componente);
        if (componente instanceof JeEntidad) {
            ((JeEntidad) componente).addOyenteEntidad(this);
        } else if (componente instanceof JeProyecto) {
            ((JeProyecto) componente).addOyenteProyecto(this);
        }
        // Stored as false, so a later rename also rebuilds the header without an icon.
        tieneIcono.add(false);
        super.addTab("", compVisual);
        JeLabelTab nuevoTab = new JeLabelTab(aplicacion, this, componente.toString(), null, colorTabFont);
        setTabComponentAt(getTabCount() - 1, nuevoTab);
        setSelectedIndex(getTabCount() - 1);
    }

    public JeComponente getComponente(int i) {
        // Out-of-range indexes return null instead of throwing.
        if ((i<0) || (i>=componentes.size())) 
            return null;
        return componentes.get(i);
    }

    /**
     * Does not remove the tab; closing is left entirely to the close action.
     */
    public void botonCerrarPulsado(String id) {
        int indice = getIndice(id);
        if (indice >= 0) {
            JeComponente componente = componentes.get(indice);
            if (accionCierre != null) {
                Object[] args = {componente};
                accionCierre.ejecutar(args);
            }
        }
    }

    @Override
    public void nombreCambiado(JeEntidad entidad) {
        // A header label cannot be renamed in place, so a new JeLabelTab replaces it.
        int indice = componentes.indexOf(entidad);
        if (indice >= 0) {
            if (tieneIcono.get(indice)) {
                setTabComponentAt(indice, new JeLabelTab(aplicacion, this, entidad.toString(), entidad.getIcono(),
                        colorTabFont));
            } else {
                setTabComponentAt(indice, new JeLabelTab(aplicacion, this, entidad.toString(), null, colorTabFont));
            }
            // Keeps the id in step with the new name so getIndice and botonCerrarPulsado find the
            // tab.
            ids.set(indice, entidad.toString());
        }
    }

    @Override
    public void eliminado(JeEntidad entidad) {
        int indice = componentes.indexOf(entidad);
        if (indice >= 0) {
            // All three lists and the pane drop the same index, keeping index i aligned across
            // them.
            ids.remove(indice);
            componentes.remove(indice);
            tieneIcono.remove(indice);
            remove(indice);
        }
    }

    @Override
    public void nombreCambiado(JeProyecto proyecto) {
        int indice = componentes.indexOf(proyecto);
        if (indice >= 0) {
            if (tieneIcono.get(indice)) {
                setTabComponentAt(indice, new JeLabelTab(aplicacion, this, proyecto.toString(), proyecto.getIcono(),
                        colorTabFont));
            } else {
                setTabComponentAt(indice, new JeLabelTab(aplicacion, this, proyecto.toString(), null, colorTabFont));
            }
            ids.set(indice, proyecto.toString());
        }
    }

    @Override
    public void eliminado(JeProyecto proyecto) {
        int indice = componentes.indexOf(proyecto);
        if (indice >= 0) {
            ids.remove(indice);
            componentes.remove(indice);
            tieneIcono.remove(indice);
            remove(indice);
        }
    }

    /**
     * Neither event changes any open tab.
     */
    @Override
    public void entidadCreada(JeProyecto proyecto, JeEntidad entidad) {
    }

    @Override
    public void guardadoCambiado(JeProyecto proyecto) {
    }

    /**
     * Restyles existing headers, relying on ids.size() matching the tab count, then stores the
     * colour for tabs added later.
     */
    public void setFontColor(Color color) {
        for (int i = 0; i < ids.size(); i++) {
            ((JeLabelTab) getTabComponentAt(i)).setFontColor(color);
        }
        colorTabFont=color;
    }

    public void setAccionCierre(JeAccion accion) {
        accionCierre=accion;
    }
}
