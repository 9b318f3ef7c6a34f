/*
 * Drives the example application through its named actions, as a user would, and checks the
 * results in the model, the tree, the table, the edit tabs, the undo history, the clipboard and
 * saved files. Each test starts from a fresh AplicacionEjemplo built in arrancar. The helpers
 * select a project before creating entities in it, because creation actions are only executable
 * while a project is selected. Tests that open JOptionPane dialogs start a Swing Timer that
 * answers them and records their messages. pararRespondedor stops that timer after each test.
 */
package draviRo.ejemplo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import draviRo.gui.JeArbol;
import draviRo.gui.JeConectorPropListJComboBox;
import draviRo.gui.JeConectorPropRefJComboBox;
import draviRo.gui.JePanelTab;
import draviRo.gui.JeTabla;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadInt;
import draviRo.propiedad.JePropiedadList;
import draviRo.propiedad.JePropiedadReferencia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Pruebas del programa de ejemplo, a través de sus acciones. */
public class AplicacionEjemploTest {

    /**
     * Gives each test its own empty directory, deleted afterwards; it holds saved XML files and
     * also serves as a directory where a file is expected.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private AplicacionEjemplo app;
    /**
     * Only set by responderDialogos, so it stays null in tests that never show dialogs.
     */
    private Timer respondedor;

    @Before
    public void arrancar() {
        app = new AplicacionEjemplo();
        // Runs the selection action once with no arguments, before any project exists, so every
        // test starts from that selection state.
        app.getAccion("seleccionarComponente").ejecutar();
    }

    private void ejecutar(String accion, Object... argumentos) {
        // An empty argument list becomes null rather than an empty array, so ejecutar("deshacer")
        // passes null and ejecutar("copiar", m) passes {m}. Without arguments an action works on
        // the current selection: moverPapelera with no argument trashes the selected entity.
        app.getAccion(accion).ejecutar(argumentos.length == 0 ? null : argumentos);
    }

    private ProyectoEjemplo nuevoProyecto() {
        ejecutar(AplicacionEjemplo.ACC_CREAR_PROYECTO_EJEMPLO);
        // The action returns nothing, so the new project is read back as the application's last
        // created project.
        ProyectoEjemplo proy = (ProyectoEjemplo) app.getUltimoProyecto();
        // Selecting the new project makes the entity-creation actions executable.
        ejecutar("seleccionarComponente", proy);
        return proy;
    }

    private JeEntidad crear(ProyectoEjemplo proy, String accion) {
        // Reselects the project because an earlier step may have left an entity selected, and the
        // creation actions act on the selected project.
        ejecutar("seleccionarComponente", proy);
        ejecutar(accion);
        return proy.getUltimaEntidad();
    }

    private float valor(JeEntidad entidad, String propiedad) {
        // Throws ClassCastException if the named property is not a JePropiedadFloat.
        return ((JePropiedadFloat) entidad.getPropiedad(propiedad)).getValor();
    }

    /**
     * Depth-first search with each parent before its children. A component that matches and is
     * also a Container is added and then searched as well.
     */
    private static <T> List<T> buscar(Container contenedor, Class<T> clase) {
        List<T> lista = new ArrayList<T>();
        for (Component c : contenedor.getComponents()) {
            if (clase.isInstance(c)) lista.add(clase.cast(c));
            if (c instanceof Container) lista.addAll(buscar((Container) c, clase));
        }
        return lista;
    }

    private String textoNodo(Object comp) {
        // Takes the last node of the component's tree path, so the result is the label shown in
        // the tree; it throws if the component has no node.
        return ((DefaultMutableTreeNode) app.getArbol().buscarComponente((draviRo.nucleo.JeComponente) comp).getLastPathComponent())
                .getUserObject().toString();
    }

    @Test
    public void crearEntidadesLasMuestraEnElArbolYLaTabla() {
        // Creating a material is not executable until a project exists and is selected.
        assertFalse(app.getAccion(AplicacionEjemplo.ACC_CREAR_MATERIAL).getEjecutable());
        ProyectoEjemplo proy = nuevoProyecto();
        assertTrue(app.getAccion(AplicacionEjemplo.ACC_CREAR_MATERIAL).getEjecutable());
        JeEntidad m1 = crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        JeEntidad m2 = crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        JeEntidad c1 = crear(proy, AplicacionEjemplo.ACC_CREAR_CONSTRUCCION);
        assertTrue(m1 instanceof Material && c1 instanceof Construccion);
        for (JeEntidad e : new JeEntidad[]{m1, m2, c1}) assertNotNull(app.getArbol().buscarComponente(e));
        // The trash has its own node in the tree next to the projects.
        assertNotNull(app.getArbol().buscarComponente(app.getPapelera()));
        ejecutar("seleccionarComponente", m2);
        // With a material selected, the table lists only the two materials and leaves out the
        // construction.
        assertEquals(2, app.getTabla().getNumComponentes());
        // Con la tabla ordenada por espesor, seleccionar m1 marca su fila y no la de m2.
        JeTabla tabla = app.getTabla();
        // Sets m2's thickness to 1, below m1's default of 5, so sorting ascending puts m2 in view
        // row 0 while it stays in model row 1.
        ejecutar("cambiarPropiedad", m2.getPropiedad("espesor"), "1");
        for (int i = 0; i < tabla.getColumnCount(); i++)
            if ("espesor".equals(tabla.getNombrePropiedad(i))) tabla.getRowSorter().toggleSortOrder(i);
        // Passes only if the table turns the entity's model row into its view row before selecting
        // it.
        tabla.seleccionarComponente(m1);
        assertSame(m1, tabla.getComponenteSeleccionado());
        ejecutar("seleccionarComponente", c1);
        // Selecting the construction switches the table to constructions, so it holds only c1.
        assertEquals(1, app.getTabla().getNumComponentes());
        assertSame(c1, app.getTabla().getComponente(0));
    }

    @Test
    public void editarMaterialEnPestanaYPropiedadesEnLaTabla() throws Exception {
        ProyectoEjemplo proy = nuevoProyecto();
        JeEntidad m = crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        ejecutar("seleccionarComponente", m);
        ejecutar("editar");
        JePanelTab panel = buscar(app.getFrame().getContentPane(), JePanelTab.class).get(0);
        // The tab is found by its title, the entity name; a negative index means no tab was
        // opened.
        int pestana = panel.getIndice(m.toString());
        assertTrue(pestana >= 0);

        // La tabla cambia el espesor; la resistencia térmica y el editor lo siguen.
        JeTabla tabla = app.getTabla();
        int col = -1;
        for (int i = 0; i < tabla.getColumnCount(); i++) if ("espesor".equals(tabla.getNombrePropiedad(i))) col = i;
        // The only material sits in model row 0. Setting "10" through the model should update the
        // entity as an edit in the table would.
        tabla.getModel().setValueAt("10", 0, col);
        assertEquals(10f, valor(m, "espesor"), 0f);
        // With the default conductivity of 1, a thickness of 10 gives 0.1, the same as
        // thickness/100/conductivity. The saved-file test gets the same figure from 5 and 0.5.
        assertEquals(0.1f, valor(m, "resistenciaTermica"), 1e-6f);
        boolean enEditor = false;
        for (JTextField campo : buscar((Container) panel.getComponentAt(pestana), JTextField.class))
            enEditor |= campo.getText().equals("10.0");
        assertTrue(enEditor);

        // Valores fuera de rango o que no son números se rechazan.
        int deshacer = app.getNumAccionesDeshacer();
        ejecutar("cambiarPropiedad", m.getPropiedad("conductividad"), "-1");
        ejecutar("cambiarPropiedad", m.getPropiedad("conductividad"), "abc");
        // Both the negative value and the non-number leave the default conductivity of 1.
        assertEquals(1f, valor(m, "conductividad"), 0f);
        assertEquals(deshacer, app.getNumAccionesDeshacer());
        // Un rango que deja fuera el valor actual se rechaza y se conserva el anterior.
        JePropiedadFloat conductividad = (JePropiedadFloat) m.getPropiedad("conductividad");
        try {
            conductividad.setRango(2, 10);
            fail();
        } catch (Exception ex) {
            // The failed call keeps the previous maximum of 1e6.
            assertEquals(1e6f, conductividad.getMaximo(), 0f);
        }
        // An int property with value 7 checks the same rule: the range 0..5 excludes 7, so the
        // maximum stays Integer.MAX_VALUE.
        JePropiedadInt entero = new JePropiedadInt("n", m, 7);
        try {
            entero.setRango(0, 5);
            fail();
        } catch (Exception ex) {
            assertEquals(Integer.MAX_VALUE, entero.getMaximo());
        }

        // Ctrl+D en la tabla devuelve el valor por defecto.
        tabla.changeSelection(0, tabla.convertColumnIndexToView(col), false, false);
        // (char) 4 is the control character produced by Ctrl+D, sent with the Ctrl modifier as a
        // typed key to the selected thickness cell.
        tabla.keyTyped(new KeyEvent(tabla, KeyEvent.KEY_TYPED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, (char) 4));
        // The thickness goes back from 10 to its default of 5.
        assertEquals(5f, valor(m, "espesor"), 0f);
        // En la columna del nombre, que no es una propiedad, las teclas no hacen nada.
        tabla.changeSelection(0, tabla.convertColumnIndexToView(1), false, false);
        // Column 1 in view order holds the name, which is not a property, so a plain typed 'q'
        // must not start editing.
        tabla.keyTyped(new KeyEvent(tabla, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'q'));
        assertFalse(tabla.isEditing());

        // La expresión de la construcción se evalúa.
        JeEntidad c = crear(proy, AplicacionEjemplo.ACC_CREAR_CONSTRUCCION);
        ejecutar("cambiarPropiedad", c.getPropiedad("hExterior"), "2*v_ext+T_ext");
        // Changing the expression must recalculate the derived float property hExt_1_20, which is
        // expected to be 22.
        assertEquals(22f, valor(c, "hExt_1_20"), 1e-6f);
    }

    @Test
    public void renombrarPapeleraRestaurarYEliminar() {
        ProyectoEjemplo proy = nuevoProyecto();
        JeEntidad m = crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        JeEntidad m2 = crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        ejecutar("cambiarNombre", m, "Yeso");
        assertEquals("Yeso", m.toString());
        // textoNodo shows that renaming also changes the tree label.
        assertEquals("Yeso", textoNodo(m));
        // Un nombre ocupado recibe un sufijo.
        ejecutar("cambiarNombre", m2, "Yeso");
        // The second entity asked for the taken name "Yeso" and got "Yeso 1".
        assertEquals("Yeso 1", m2.toString());

        ejecutar("moverPapelera", m);
        assertSame(app.getPapelera(), m.getProyecto());
        // The entity remembers the project it came from, which is what restoring uses.
        assertSame(proy, m.getProyectoAnterior());
        // The entity's tree node now hangs under the trash node.
        assertEquals(app.getPapelera(), ((DefaultMutableTreeNode) app.getArbol().buscarComponente(m).getParentPath().getLastPathComponent()).getUserObject());
        ejecutar("restaurar", m);
        assertSame(proy, m.getProyecto());
        // After restoring, the node is back under the project node.
        assertEquals(proy, ((DefaultMutableTreeNode) app.getArbol().buscarComponente(m).getParentPath().getLastPathComponent()).getUserObject());

        ejecutar("moverPapelera", m2);
        ejecutar("vaciarPapelera");
        // Emptying the trash deletes its entities for good and removes their nodes from the tree.
        assertEquals(0, app.getPapelera().getNumEntidades());
        assertNull(app.getArbol().buscarComponente(m2));
        // After emptying, undo is not executable, so the earlier renames and moves can no longer
        // be undone.
        assertFalse(app.getAccion("deshacer").getEjecutable());

        // Deleting removes the entity directly from its project, without going through the trash.
        ejecutar("eliminar", m);
        assertEquals(0, proy.getNumEntidades());
        assertNull(app.getArbol().buscarComponente(m));
    }

    @Test
    public void laSeleccionSigueALaEntidadMovidaALaPapeleraYRestaurada() {
        ProyectoEjemplo proy = nuevoProyecto();
        JeEntidad m = crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        ejecutar("seleccionarComponente", m);
        ejecutar("moverPapelera");
        // The selection stays on the moved entity, so the no-argument actions that follow still
        // act on m.
        assertSame(m, app.getComponenteSeleccionado());
        // Enablement follows where the entity is: inside the trash only restaurar is offered,
        // inside a project only moverPapelera.
        assertFalse(app.getAccion("moverPapelera").getEjecutable());
        assertTrue(app.getAccion("restaurar").getEjecutable());
        // Undo and redo of the move update the same enablement as the move itself.
        ejecutar("deshacer");
        assertSame(proy, m.getProyecto());
        assertTrue(app.getAccion("moverPapelera").getEjecutable());
        ejecutar("rehacer");
        assertFalse(app.getAccion("moverPapelera").getEjecutable());
        ejecutar("restaurar");
        assertSame(proy, m.getProyecto());
        assertTrue(app.getAccion("moverPapelera").getEjecutable());
        assertFalse(app.getAccion("restaurar").getEjecutable());
    }

    @Test
    public void teclasDeCopiarYPegarEnElArbol() {
        ProyectoEjemplo origen = nuevoProyecto();
        ProyectoEjemplo destino = nuevoProyecto();
        JeEntidad m = crear(origen, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        JeArbol arbol = app.getArbol();
        // The tree selection is set directly, without the selection action, so the keys act on
        // what the tree has selected.
        arbol.setSelectionPath(arbol.buscarComponente(m));
        pulsar(arbol, KeyEvent.VK_C);
        arbol.setSelectionPath(arbol.buscarComponente(destino));
        assertTrue(app.getAccion("pegar").getEjecutable());
        // Ctrl+C then Ctrl+V pastes a copy into the selected project and leaves the original where
        // it was.
        pulsar(arbol, KeyEvent.VK_V);
        assertEquals(1, destino.getNumEntidades());
        assertTrue(origen.contieneEstaEntidad(m));
        // Ctrl+X y Ctrl+V la mueven.
        arbol.setSelectionPath(arbol.buscarComponente(m));
        pulsar(arbol, KeyEvent.VK_X);
        arbol.setSelectionPath(arbol.buscarComponente(destino));
        pulsar(arbol, KeyEvent.VK_V);
        assertFalse(origen.contieneEstaEntidad(m));
        // Ctrl+X then Ctrl+V moves m out of origen, so destino ends with the earlier copy plus m.
        assertEquals(2, destino.getNumEntidades());
    }

    /** Ejecuta lo que el árbol tiene asociado a Ctrl+tecla. */
    private static void pulsar(JTree arbol, int tecla) {
        // getInputMap() is the tree's map used while it has focus; it gives the action name bound
        // to Ctrl+key, and a key with no binding makes the next line throw.
        Object nombre = arbol.getInputMap().get(KeyStroke.getKeyStroke(tecla, InputEvent.CTRL_DOWN_MASK));
        // Runs the bound action straight from the tree's ActionMap, with no real key event.
        arbol.getActionMap().get(nombre).actionPerformed(new ActionEvent(arbol, ActionEvent.ACTION_PERFORMED, nombre.toString()));
    }

    @Test
    public void sufijoDeNombreOcupado() {
        ProyectoEjemplo proy = nuevoProyecto();
        // Names are set directly on the entities, so no undoable action is recorded.
        crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL).setNombre("Motor");
        crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL).setNombre("Motor 1");
        // With "Motor" and "Motor 1" taken, the first free suffix is 2. A free name comes back
        // unchanged.
        assertEquals("Motor 2", proy.comprobarNombreEntidad("Motor"));
        assertEquals("Libre", proy.comprobarNombreEntidad("Libre"));
    }

    @Test
    public void copiarPegaVariasVecesYCortarUnaSola() throws Exception {
        ProyectoEjemplo origen = nuevoProyecto();
        ProyectoEjemplo destino = nuevoProyecto();
        JeEntidad m = crear(origen, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        ((JePropiedadFloat) m.getPropiedad("densidad")).setValor(1800f);
        JeEntidad c = crear(origen, AplicacionEjemplo.ACC_CREAR_CONSTRUCCION);

        ejecutar("copiar", m);
        // Pasting with the mode "copiar" makes a new entity each time, so two pastes give two
        // entities in destino.
        ejecutar("pegar", m, destino, "copiar");
        ejecutar("pegar", m, destino, "copiar");
        assertEquals(2, destino.getNumEntidades());
        // The copy keeps the 1800 density set on the original.
        assertEquals(1800f, valor(destino.getEntidad(0), "densidad"), 0f);
        // After a copy the clipboard still holds the original, so it can be pasted again.
        assertSame(m, app.getPortaPapeles());

        ejecutar("cortar", c);
        ejecutar("pegar", c, destino, "cortar");
        // A cut entity is moved by the paste, not copied, and keeps its name in the target
        // project.
        assertFalse(origen.contieneEstaEntidad(c));
        assertNotNull(destino.getEntidad(c.toString()));
        // A cut can be pasted only once: the paste empties the clipboard and disables pasting.
        assertNull(app.getPortaPapeles());
        assertFalse(app.getAccion("pegar").getEjecutable());

        // Sólo se pega una entidad en un ProyectoEjemplo; con el proyecto seleccionado se ofrece pegar.
        assertFalse(app.sePuedePegar(m, destino.getEntidad(0)));
        assertFalse(app.sePuedePegar(origen, destino));
        ejecutar("copiar", m);
        ejecutar("seleccionarComponente", destino);
        assertTrue(app.getAccion("pegar").getEjecutable());
        ejecutar("seleccionarComponente", m);
        // Pasting is offered while destino is selected and withdrawn when the selection moves to
        // an entity.
        assertFalse(app.getAccion("pegar").getEjecutable());
    }

    @Test
    public void deshacerYRehacerEnOrden() throws Exception {
        ProyectoEjemplo proy = nuevoProyecto();
        JeEntidad m = crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        JeEntidad m2 = crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        String nombre = m.toString();
        assertFalse(app.getAccion("deshacer").getEjecutable());
        ejecutar("cambiarNombre", m, "Piedra");
        ejecutar("moverPapelera", m2);
        ejecutar("cambiarPropiedad", m.getPropiedad("espesor"), "8");
        // The three actions are a rename, a move and a property change, undone below in reverse
        // order.
        assertEquals(3, app.getNumAccionesDeshacer());
        assertTrue(app.getAccion("deshacer").getEjecutable());
        assertFalse(app.getAccion("rehacer").getEjecutable());

        ejecutar("deshacer");
        assertEquals(5f, valor(m, "espesor"), 0f);
        // After one undo the counter reads 1 while the history still holds all 3 actions.
        assertEquals(1, app.getContadorDeshacer());
        ejecutar("deshacer");
        assertSame(proy, m2.getProyecto());
        ejecutar("deshacer");
        assertEquals(nombre, m.toString());
        assertFalse(app.getAccion("deshacer").getEjecutable());
        assertTrue(app.getAccion("rehacer").getEjecutable());
        // Undone actions stay in the history so they can be redone.
        assertEquals(3, app.getNumAccionesDeshacer());

        ejecutar("rehacer");
        assertEquals("Piedra", m.toString());
        ejecutar("rehacer");
        assertSame(app.getPapelera(), m2.getProyecto());
        ejecutar("rehacer");
        assertEquals(8f, valor(m, "espesor"), 0f);
        assertFalse(app.getAccion("rehacer").getEjecutable());
        assertTrue(app.getAccion("deshacer").getEjecutable());

        // Una acción nueva tras deshacer descarta lo deshecho, que no se vuelve a deshacer.
        ejecutar("deshacer");
        ejecutar("deshacer");
        ejecutar("cambiarPropiedad", m.getPropiedad("densidad"), "900");
        // The two undone actions, the move and the thickness change, are dropped. That leaves the
        // rename and the new density change: 2 actions.
        assertEquals(2, app.getNumAccionesDeshacer());
        ejecutar("deshacer");
        ejecutar("deshacer");
        assertEquals(nombre, m.toString());
        assertSame(proy, m2.getProyecto());
        // Undoing the density change restores the default of 1000. m2 stays in the project because
        // its move was dropped.
        assertEquals(1000f, valor(m, "densidad"), 0f);
        assertFalse(app.getAccion("deshacer").getEjecutable());
    }

    @Test
    public void guardarCerrarYAbrir() throws Exception {
        ProyectoEjemplo proy = nuevoProyecto();
        JeEntidad m = crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        ejecutar("cambiarPropiedad", m.getPropiedad("conductividad"), "0.5");
        ejecutar("cambiarPropiedad", m.getPropiedad("calorEspecifico"), "900");
        ejecutar("cambiarPropiedad", m.getPropiedad("densidad"), "1234.56");
        crear(proy, AplicacionEjemplo.ACC_CREAR_CONSTRUCCION);
        // A project is not marked as saved while it has unsaved changes.
        assertFalse(proy.getGuardado());
        String archivo = new File(carpeta.getRoot(), "ejemplo.xml").getPath();
        // guardarComo takes the project and a path, saves to it and marks the project as saved.
        ejecutar("guardarComo", proy, archivo);
        assertTrue(proy.getGuardado());
        String nombre = proy.toString();
        ejecutar("cerrarProyecto", proy);
        // Closing removes the project from the application and its node from the tree.
        assertNull(app.getProyecto(nombre));
        assertNull(app.getArbol().buscarComponente(proy));

        // Opening the saved file must rebuild the project, its two entities and their tree nodes.
        ejecutar("abrirProyecto", archivo);
        JeProyecto abierto = app.getProyecto(nombre);
        assertNotNull(app.getArbol().buscarComponente(abierto));
        assertEquals(2, abierto.getNumEntidades());
        assertEquals(0.5f, valor(abierto.getEntidad(m.toString()), "conductividad"), 0f);
        // The resistance is recalculated from the read values: default thickness 5 / 100 / 0.5 =
        // 0.1.
        assertEquals(0.1f, valor(abierto.getEntidad(m.toString()), "resistenciaTermica"), 1e-6f);
        assertEquals(900f, valor(abierto.getEntidad(m.toString()), "calorEspecifico"), 0f);
        assertEquals(1234.56f, valor(abierto.getEntidad(m.toString()), "densidad"), 0f);
        assertNotNull(app.getArbol().buscarComponente(abierto.getEntidad(m.toString())));
    }

    @Test
    public void guardarAlCerrarQueFallaDejaElProyectoAbierto() {
        // Every dialog is answered YES, which accepts the offer to save on close, so closing tries
        // to write the file.
        List<String> mensajes = responderDialogos(JOptionPane.YES_OPTION);
        ProyectoEjemplo proy = nuevoProyecto();
        crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        // Sin archivo, y con una carpeta en su lugar, se avisa del error y el proyecto sigue abierto.
        for (File archivo : new File[]{null, carpeta.getRoot()}) {
            proy.setArchivoXml(archivo);
            ejecutar("cerrarProyecto", proy);
            assertSame(proy, app.getProyecto(proy.toString()));
            assertFalse(proy.getGuardado());
            // The error is reported in a dialog whose message starts with the
            // msgError_escribirArchivo resource text.
            assertTrue(mensajes.get(mensajes.size() - 1).startsWith(app.getRecurso("msgError_escribirArchivo")));
        }
    }

    @Test
    public void descargarArchivosNoBloqueaElHiloDeEventos() throws Exception {
        List<String> mensajes = responderDialogos(JOptionPane.OK_OPTION);
        boolean[] avisoAntesDeVolver = new boolean[1];
        // Runs the action on the event thread. If the action showed its error before returning,
        // the modal dialog would let the timer run, and the message would already be recorded.
        SwingUtilities.invokeAndWait(() -> {
            ejecutar(AplicacionEjemplo.ACC_DESCARGAR_ARCHIVO);
            avisoAntesDeVolver[0] = !mensajes.isEmpty();
        });
        // No message before returning means the download is not carried out on the event thread.
        assertFalse(avisoAntesDeVolver[0]);
        // Sin servidor de descargas, el error llega después, desde la descarga.
        for (int i = 0; i < 600 && mensajes.isEmpty(); i++) Thread.sleep(100);
        assertEquals(app.getRecurso("msgError_descargandoArchivo"), mensajes.get(0));
    }

    @Test
    public void refrescarLasListasDesplegablesNoCambiaLaPropiedad() throws Exception {
        ProyectoEjemplo proy = nuevoProyecto();
        JeEntidad c = crear(proy, AplicacionEjemplo.ACC_CREAR_CONSTRUCCION);
        JeEntidad m = crear(proy, AplicacionEjemplo.ACC_CREAR_MATERIAL);
        JePropiedadReferencia ref = new JePropiedadReferencia("material", c);
        // The list and the reference get values before the combo boxes are built, so each
        // connector has a current item to select.
        ref.setValor(m);
        ((JePropiedadList) c.getPropiedad("colorExterior")).setValor(2);
        List<Object[]> cambios = new ArrayList<Object[]>();
        // Records every run of cambiarPropiedad, so any change made by the connectors would show
        // up.
        app.getAccion("cambiarPropiedad").addOyenteAccion((accion, argumentos) -> cambios.add(argumentos));
        new JeConectorPropListJComboBox((JePropiedadList) c.getPropiedad("colorExterior"), new JComboBox());
        new JeConectorPropRefJComboBox(ref, new JComboBox());
        // Filling the combo boxes and selecting the current values must not run the property
        // change action.
        assertTrue(cambios.isEmpty());
    }

    /** Responde con la respuesta dada a cada JOptionPane que se abra y devuelve sus mensajes. */
    private List<String> responderDialogos(int respuesta) {
        // Messages are added on the event thread by the timer but read from the test thread, so
        // the list is synchronized.
        List<String> mensajes = Collections.synchronizedList(new ArrayList<String>());
        // Every 50 ms, on the event thread, scans the showing JDialog windows for option panes.
        respondedor = new Timer(50, e -> {
            for (Window ventana : Window.getWindows())
                if (ventana.isShowing() && ventana instanceof JDialog)
                    for (JOptionPane panel : buscar(((JDialog) ventana).getContentPane(), JOptionPane.class)) {
                        mensajes.add(String.valueOf(panel.getMessage()));
                        // Setting the value of a JOptionPane closes the dialog created for it and
                        // returns that value to the code that showed it.
                        panel.setValue(respuesta);
                    }
        });
        respondedor.start();
        return mensajes;
    }

    @After
    public void pararRespondedor() {
        // Stops the timer so it does not go on answering dialogs in later tests; it is null when
        // the test never started one.
        if (respondedor != null) respondedor.stop();
    }
}
