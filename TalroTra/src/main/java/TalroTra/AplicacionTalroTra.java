/*
 * Builds the main window: an explorer tree on the left, tabs for reports, charts and component
 * pages on the right, and a table with a filter combo box below it. It then registers the actions,
 * menus and toolbar buttons. Every action ends in accionEjecutada, which first passes it to the
 * superclass, then resolves the selected ProyectoTalroTra (directly or through a selected entity)
 * and dispatches on the action's name. Project actions stop early when no project is resolved, and
 * selection changes enable or disable them together and reload the table. Loading results runs a
 * reader, gives the project an XML file if it has none, recalculates, writes the file and reports
 * any failure through an error dialog and setUltimaAccionExitosa(false).
 */
package TalroTra;

import TalroTra.CALENER.LectorDatosHorarios;
import TalroTra.CALENER.ResultadosGT;
import TalroTra.CALENER.ResultadosHU;
import TalroTra.CALENER.ResultadosVYP;
import TalroTra.componentes.Bomba;
import TalroTra.componentes.Caldera;
import TalroTra.componentes.ComponenteOriginal;
import TalroTra.componentes.ComponentePost;
import TalroTra.componentes.EquipoIdeal;
import TalroTra.componentes.Espacio;
import TalroTra.componentes.PlantaEnfriadora;
import TalroTra.componentes.Sistema;
import TalroTra.componentes.TorreRefrigeracion;

import draviRo.archivo.FiltroArchivo;
import draviRo.archivo.JeArchivoTxt;
import draviRo.gui.JeArbol;
import draviRo.gui.JeConectorPropListJComboBox;
import draviRo.gui.JeJTattoo;
import draviRo.gui.JeMultiSplitPane;
import draviRo.gui.JePanelTab;
import draviRo.gui.JeTabla;
import draviRo.gui.JeUtil;
import draviRo.nucleo.JeAccion;
import draviRo.nucleo.JeAplicacionSwing;
import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JePapelera;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Aplicación TalroTra: carga los resultados de la herramienta de calificación energética
 * en proyectos de componentes, calcula los consumos originales y modificados, y muestra
 * informes, gráficas y datos horarios.
 */
public class AplicacionTalroTra extends JeAplicacionSwing {

    /**
     * Each name serves three purposes: it is the action's name, the resource key of its menu
     * label, and the string that accionEjecutada compares with accion.toString().
     */
    public static final String ACC_CREAR_PROYECTO = "crearProyectoTalroTra";
    public static final String ACC_CARGAR_GT = "cargarResultadosGT";
    public static final String ACC_CARGAR_VYP = "cargarResultadosVYP";
    public static final String ACC_CARGAR_HU = "cargarResultadosHU";
    public static final String ACC_CREAR_DATO_HORARIO = "crearDatoHorario";
    public static final String ACC_CREAR_COMPONENTE_ADICIONAL = "crearComponenteAdicional";
    public static final String ACC_EXPORTAR_HORARIOS = "exportarDatosHorarios";
    public static final String ACC_INFORME_PROYECTO = "informeProyecto";
    public static final String ACC_INFORME_MES = "informeMes";
    public static final String ACC_INFORME_ANO = "informeAno";
    public static final String ACC_INFORME_CALIFICACION = "informeCalificacion";
    public static final String ACC_GRAFICA_MES = "graficaMes";
    public static final String ACC_GRAFICA_ANO = "graficaAno";

    /** Acciones que necesitan un ProyectoTalroTra seleccionado (o una de sus entidades). */
    private static final String[] ACCIONES_PROYECTO = {ACC_CARGAR_GT, ACC_CARGAR_VYP, ACC_CARGAR_HU,
        ACC_CREAR_DATO_HORARIO, ACC_CREAR_COMPONENTE_ADICIONAL, ACC_EXPORTAR_HORARIOS, ACC_INFORME_PROYECTO,
        ACC_INFORME_MES, ACC_INFORME_ANO, ACC_INFORME_CALIFICACION, ACC_GRAFICA_MES, ACC_GRAFICA_ANO};

    /** Clase de los componentes de cada opción de ProyectoTalroTra.FILTRO_COMP_ORIGINALES. */
    private static final Class[] CLASES_FILTRO = {ComponenteOriginal.class, PlantaEnfriadora.class, Caldera.class,
        Bomba.class, TorreRefrigeracion.class, Sistema.class, Espacio.class, EquipoIdeal.class};

    /** Columnas de la tabla de componentes originales, además del icono y el nombre. */
    private static final String[] COLUMNAS_COMP_ORIGINALES = {"tipo", "activo", "enerFinAnu", "enerPriAnu", "emisionesAnu"};

    /**
     * The tree and the table are created in iniciarComponentesVisuales, so the constructor must
     * call that method before it uses them.
     */
    private JeArbol arbolExplorador;
    private JeTabla tabla;
    private JePanelTab panelTab;
    private JComboBox comboFiltro;
    /**
     * A single connector is reused: seleccionCambiada reconnects it to the filter property of
     * whichever project is selected.
     */
    private JeConectorPropListJComboBox conectorFiltro = new JeConectorPropListJComboBox();

    public AplicacionTalroTra() {
        // The resources must be added before any getRecurso call, including the title on the next
        // line.
        addArchivoRecursos("TalroTra/AplicacionTalroTra");
        getFrame().setTitle(getRecurso("titulo"));
        iniciarComponentesVisuales();

        JeAccion crearProyecto = new JeAccion(ACC_CREAR_PROYECTO, this, null, null);
        // The menu shortcut mask gives Ctrl+N or Cmd+N, depending on the platform.
        crearProyecto.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        addAccion(crearProyecto);
        // All project actions are registered the same way, and seleccionCambiada enables or
        // disables them together.
        for (String nombre : ACCIONES_PROYECTO) addAccion(new JeAccion(nombre, this, null, null));

        // Menú Archivo:
        addMenu(getRecurso("menu_archivo"), null, 0);
        // Menu entries look up their actions by name, so the actions registered above must exist
        // before these calls.
        addMenuAccion(getRecurso(ACC_CREAR_PROYECTO), getRecurso("menu_archivo"), null, getAccion(ACC_CREAR_PROYECTO), -1);
        addMenuAccion(getRecurso("abrirProyecto"), getRecurso("menu_archivo"), null, getAccion("abrirProyecto"), -1);
        addMenuAccion(getRecurso("guardar"), getRecurso("menu_archivo"), null, getAccion("guardar"), -1);
        addMenuAccion(getRecurso("guardarComo"), getRecurso("menu_archivo"), null, getAccion("guardarComo"), -1);
        addMenuAccion(getRecurso("cerrarProyecto"), getRecurso("menu_archivo"), null, getAccion("cerrarProyecto"), -1);
        addMenuSeparador(getRecurso("menu_archivo"), null, -1);
        addMenuAccion(getRecurso(ACC_CARGAR_GT), getRecurso("menu_archivo"), null, getAccion(ACC_CARGAR_GT), -1);
        addMenuAccion(getRecurso(ACC_CARGAR_VYP), getRecurso("menu_archivo"), null, getAccion(ACC_CARGAR_VYP), -1);
        addMenuAccion(getRecurso(ACC_CARGAR_HU), getRecurso("menu_archivo"), null, getAccion(ACC_CARGAR_HU), -1);
        addMenuAccion(getRecurso(ACC_EXPORTAR_HORARIOS), getRecurso("menu_archivo"), null, getAccion(ACC_EXPORTAR_HORARIOS), -1);
        addMenuSeparador(getRecurso("menu_archivo"), null, -1);
        addMenuAccion(getRecurso("salir"), getRecurso("menu_archivo"), null, getAccion("salir"), -1);

        // Menú Editar:
        addMenu(getRecurso("menu_editar"), null, 1);
        addMenuAccion(getRecurso("deshacer"), getRecurso("menu_editar"), null, getAccion("deshacer"), -1);
        addMenuAccion(getRecurso("rehacer"), getRecurso("menu_editar"), null, getAccion("rehacer"), -1);
        addMenuSeparador(getRecurso("menu_editar"), null, -1);
        addMenuAccion(getRecurso(ACC_CREAR_DATO_HORARIO), getRecurso("menu_editar"), null, getAccion(ACC_CREAR_DATO_HORARIO), -1);
        addMenuAccion(getRecurso(ACC_CREAR_COMPONENTE_ADICIONAL), getRecurso("menu_editar"), null, getAccion(ACC_CREAR_COMPONENTE_ADICIONAL), -1);
        addMenuAccion(getRecurso("cambiarNombre"), getRecurso("menu_editar"), null, getAccion("cambiarNombre"), -1);
        addMenuAccion(getRecurso("editar"), getRecurso("menu_editar"), null, getAccion("editar"), -1);
        addMenuAccion(getRecurso("moverPapelera"), getRecurso("menu_editar"), null, getAccion("moverPapelera"), -1);
        addMenuSeparador(getRecurso("menu_editar"), null, -1);
        addMenuAccion(getRecurso("vaciarPapelera"), getRecurso("menu_editar"), null, getAccion("vaciarPapelera"), -1);
        addMenuAccion(getRecurso("restaurar"), getRecurso("menu_editar"), null, getAccion("restaurar"), -1);

        // Menú Informes:
        addMenu(getRecurso("menu_informes"), null, 2);
        // The report and chart entries share one loop because each entry's label and action use
        // the same key.
        for (String nombre : new String[]{ACC_INFORME_PROYECTO, ACC_INFORME_MES, ACC_INFORME_ANO, ACC_INFORME_CALIFICACION,
            ACC_GRAFICA_MES, ACC_GRAFICA_ANO})
            addMenuAccion(getRecurso(nombre), getRecurso("menu_informes"), null, getAccion(nombre), -1);

        // Barra de herramientas:
        addBoton(getAccion("abrirProyecto"), -1, getRecurso("toolTip_abrir"));
        addBoton(getAccion("guardar"), -1, getRecurso("toolTip_guardar"));
        addBotonSeparador();
        addBoton(getAccion("deshacer"), -1, getRecurso("toolTip_deshacer"));
        addBoton(getAccion("rehacer"), -1, getRecurso("toolTip_rehacer"));

        // A double click runs "editar", which accionEjecutada turns into the HTML page of a
        // ComponentePost.
        arbolExplorador.setAccionDobleClick(getAccion("editar"));
        setComprobarProyectosAlSalir(true);
        arbolExplorador.addComponente(this, getPapelera(), true);
    }

    private void iniciarComponentesVisuales() {
        // The names in the layout string must match the constraints used in the add calls below:
        // left and right sit in one row above the bottom area.
        JeMultiSplitPane multiSplitPane = new JeMultiSplitPane("(COLUMN (ROW izquierda derecha) abajo)");
        multiSplitPane.setDividerSize(4);

        // Explorador:
        arbolExplorador = new JeArbol(this);
        arbolExplorador.setEditable(true);
        addOyenteAplicacion(arbolExplorador);
        JTabbedPane panelArbol = new JTabbedPane();
        panelArbol.setPreferredSize(new Dimension(250, 450));
        panelArbol.addTab(getRecurso("titulo_explorador"), new JScrollPane(arbolExplorador));
        multiSplitPane.add(panelArbol, "izquierda");

        // Tabla, con el filtro de componentes originales encima:
        tabla = new JeTabla(this);
        tabla.setNombreEditable(true);
        addOyenteAplicacion(tabla);
        comboFiltro = new JComboBox();
        // The filter stays disabled until seleccionCambiada finds a selected project.
        comboFiltro.setEnabled(false);
        JPanel panelTabla = new JPanel(new BorderLayout());
        panelTabla.add(comboFiltro, BorderLayout.NORTH);
        panelTabla.add(new JScrollPane(tabla), BorderLayout.CENTER);
        JTabbedPane pestanaTabla = new JTabbedPane();
        pestanaTabla.setPreferredSize(new Dimension(900, 250));
        pestanaTabla.addTab(getRecurso("titulo_tabla"), panelTabla);
        multiSplitPane.add(pestanaTabla, "abajo");

        // Informes, gráficas y páginas de los componentes:
        panelTab = new JePanelTab(this);
        multiSplitPane.add(panelTab, "derecha");

        getFrame().getPanelCentral().add(multiSplitPane);
        // pack sizes the frame from the preferred sizes set above (250x450 for the tree, 900x250
        // for the table).
        getFrame().pack();
    }

    public JeArbol getArbol() {
        return arbolExplorador;
    }

    public JeTabla getTabla() {
        return tabla;
    }

    /** El ProyectoTalroTra seleccionado, o el de la entidad seleccionada; null si no hay. */
    private ProyectoTalroTra getProyectoSeleccionado() {
        // A selected entity is replaced by its project, so actions work from any node inside a
        // project. The trash, nothing, or any other component gives null.
        JeComponente seleccion = getComponenteSeleccionado();
        if (seleccion instanceof JeEntidad) seleccion = ((JeEntidad) seleccion).getProyecto();
        return seleccion instanceof ProyectoTalroTra ? (ProyectoTalroTra) seleccion : null;
    }

    @Override
    public void accionEjecutada(JeAccion accion, Object[] argumentos) {
        // The superclass handles the action first; the branches below add this application's
        // behaviour to it.
        super.accionEjecutada(accion, argumentos);
        String nombre = accion.toString();
        // The project is resolved once, before dispatch, so every branch after the null check can
        // use it.
        ProyectoTalroTra proy = getProyectoSeleccionado();

        if (nombre.equals(ACC_CREAR_PROYECTO)) {
            crearProyecto("ProyectoTalroTra");
        } else if (nombre.equals(ACC_SELECCIONAR_COMPONENTE)) {
            // This branch runs even when proy is null, so that deselecting disables the project
            // actions.
            seleccionCambiada(proy);
        } else if (nombre.equals(ACC_EDITAR)) {
            // "editar" opens a page only for a ComponentePost; any other selection does nothing
            // here.
            if (getComponenteSeleccionado() instanceof ComponentePost) {
                ComponentePost comp = (ComponentePost) getComponenteSeleccionado();
                try {
                    // The tab id is the component's name, so editing the same component again
                    // refreshes its existing tab.
                    mostrarPestana(comp.toString(), comp, crearPanelHtml(comp.getHtml()));
                } catch (Exception ex) {
                    JeUtil.mostrarMensajeError(this, ex.getMessage());
                }
            }
        } else if (proy == null) {
            // Every remaining action needs a project, so without one they are ignored.
            return;
        } else if (nombre.equals(ACC_CARGAR_GT) || nombre.equals(ACC_CARGAR_VYP) || nombre.equals(ACC_CARGAR_HU)) {
            // GT: {archivo .inp, carpeta de DOE-2.2}; VYP y HU: {archivo PCAL, CSV de resultados}.
            if (argumentos == null) {
                // A null argument array means the user chooses the files; otherwise the two paths
                // arrive already in {first, second} order.
                boolean gt = nombre.equals(ACC_CARGAR_GT);
                String archivo = elegirArchivo(getRecurso(gt ? "dialogo_inp" : "dialogo_pcal"), JFileChooser.FILES_ONLY, false);
                // The second dialog opens only if the first was accepted. Cancelling either dialog
                // leaves segundo null and marks the action as failed.
                String segundo = archivo == null ? null
                        : elegirArchivo(getRecurso(gt ? "dialogo_dirDOE" : "dialogo_csv"), gt ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY, false);
                if (segundo == null) {
                    setUltimaAccionExitosa(false);
                    return;
                }
                argumentos = new Object[]{archivo, segundo};
            }
            // The order of the pair matters: cargarResultados passes them to the GT reader in the
            // opposite order.
            cargarResultados(nombre, proy, (String) argumentos[0], (String) argumentos[1]);
        } else if (nombre.equals(ACC_CREAR_DATO_HORARIO)) {
            proy.crearEntidad("DatoHorario");
        } else if (nombre.equals(ACC_CREAR_COMPONENTE_ADICIONAL)) {
            proy.crearEntidad("ComponenteAdicional");
        } else if (nombre.equals(ACC_EXPORTAR_HORARIOS)) {
            // A supplied argument skips the dialog. The dialog is a save dialog because the file
            // is written.
            String archivoCsv = argumentos != null ? (String) argumentos[0] : elegirArchivo(getRecurso("dialogo_csvSalida"), JFileChooser.FILES_ONLY, true);
            if (archivoCsv == null) {
                setUltimaAccionExitosa(false);
                return;
            }
            exportarDatosHorarios(proy, archivoCsv);
        } else if (nombre.equals(ACC_GRAFICA_MES)) {
            // The tab id combines the label and the project name, so each project gets its own
            // chart tab, and repeating the action refreshes that tab.
            mostrarPestana(getRecurso(nombre) + " - " + proy, null, proy.getGraficaMes().getPanel());
        } else if (nombre.equals(ACC_GRAFICA_ANO)) {
            mostrarPestana(getRecurso(nombre) + " - " + proy, null, proy.getGraficaAno().getPanel());
        } else if (nombre.equals(ACC_INFORME_PROYECTO) || nombre.equals(ACC_INFORME_MES) || nombre.equals(ACC_INFORME_ANO)
                || nombre.equals(ACC_INFORME_CALIFICACION)) {
            // Any exception thrown while building a report marks the action as failed and shows
            // its message; no tab is opened.
            try {
                JeArchivoTxt html;
                if (nombre.equals(ACC_INFORME_PROYECTO)) html = proy.getInformeProyecto();
                else if (nombre.equals(ACC_INFORME_MES)) html = proy.getInformeMes();
                else if (nombre.equals(ACC_INFORME_ANO)) html = proy.getInformeAno();
                else html = proy.getInformeCalificacion();
                mostrarPestana(getRecurso(nombre) + " - " + proy, null, crearPanelHtml(html));
            } catch (Exception ex) {
                setUltimaAccionExitosa(false);
                JeUtil.mostrarMensajeError(this, ex.getMessage());
            }
        }
    }

    /** Habilita las acciones del proyecto y carga la tabla según lo seleccionado. */
    private void seleccionCambiada(ProyectoTalroTra proy) {
        // A null project disables every project action and the filter.
        for (String nombre : ACCIONES_PROYECTO) getAccion(nombre).setEjecutable(proy != null);
        comboFiltro.setEnabled(proy != null);
        // Connecting the selected project's filtroCompOriginales lets the combo box show and
        // change that project's choice.
        if (proy != null) conectorFiltro.conectar((JePropiedadList) proy.getPropiedad("filtroCompOriginales"), comboFiltro);
        JeComponente seleccion = getComponenteSeleccionado();
        if (seleccion == null || seleccion instanceof JePapelera) {
            // Nothing selected, or the trash selected, leaves the table empty.
            cargarTabla(null);
        } else if (seleccion instanceof ProyectoTalroTra) {
            cargarTablaCompOriginales(proy);
        } else if (seleccion instanceof JeEntidad) {
            // "editar" is enabled only for ComponentePost entities; this branch is the only one
            // that updates it.
            getAccion(ACC_EDITAR).setEjecutable(seleccion instanceof ComponentePost);
            // La tabla se mantiene si ya muestra la entidad (por ejemplo, en la tabla del filtro).
            for (int i = 0; i < tabla.getNumComponentes(); i++) {
                if (tabla.getComponente(i) == seleccion) {
                    arbolExplorador.seleccionarComponente(seleccion);
                    return;
                }
            }
            // Otherwise the table switches to every entity of the same class as the selection.
            cargarTabla((JeEntidad) seleccion);
        }
    }

    /**
     * Muestra en la tabla los componentes originales del proyecto del tipo que selecciona su
     * filtroCompOriginales, con su icono, nombre, tipo, activo y valores anuales.
     */
    public void cargarTablaCompOriginales(ProyectoTalroTra proy) {
        tabla.delTodosComponentes();
        tabla.delTodasPropiedades();
        // The filter's value indexes CLASES_FILTRO, so the options of filtroCompOriginales must
        // stay in that order. For example, value 2 selects Caldera.class.
        int filtro = ((JePropiedadList) proy.getPropiedad("filtroCompOriginales")).getValor();
        ArrayList<JeEntidad> componentes = proy.getEntidadClase(CLASES_FILTRO[filtro]);
        // An empty list leaves the table with no columns and no rows.
        if (!componentes.isEmpty()) {
            tabla.addColumnaIcono();
            tabla.addColumnaNombre();
            // The first component's properties define the columns. All five are declared in
            // ComponenteOriginal, so every filtered class has them.
            for (String columna : COLUMNAS_COMP_ORIGINALES) tabla.addPropiedad(componentes.get(0).getPropiedad(columna));
            for (JeEntidad componente : componentes) tabla.addComponente(componente);
        }
        tabla.actualizar();
        tabla.ajustarColumnas();
    }

    /** Como en AplicacionEjemplo: las entidades del proyecto de la misma clase que la seleccionada. */
    public void cargarTabla(JeEntidad seleccionado) {
        tabla.delTodosComponentes();
        tabla.delTodasPropiedades();
        if (seleccionado != null) {
            tabla.addColumnaIcono();
            tabla.addColumnaNombre();
            // The columns are the selected entity's properties, in their order. The rows are the
            // entities of exactly the same class, compared with ==, so subclasses are left out.
            for (int i = 0; i < seleccionado.getNumPropiedades(); i++) tabla.addPropiedad(seleccionado.getPropiedad(i));
            for (int i = 0; i < seleccionado.getProyecto().getNumEntidades(); i++)
                if (seleccionado.getProyecto().getEntidad(i).getClass() == seleccionado.getClass())
                    tabla.addComponente(seleccionado.getProyecto().getEntidad(i));
        }
        tabla.actualizar();
        tabla.ajustarColumnas();
    }

    /**
     * Carga los resultados con el lector de la acción. Un proyecto sin archivo recibe
     * &lt;base&gt;.pcxml junto al archivo de entrada; después se recalcula y se escribe.
     */
    private void cargarResultados(String accion, ProyectoTalroTra proy, String archivo, String segundo) {
        try {
            // The GT reader takes the DOE-2.2 folder first and the .inp file second. The VYP and
            // HU readers take the PCAL file and then the CSV.
            if (accion.equals(ACC_CARGAR_GT)) new ResultadosGT().recargar(segundo, archivo, proy);
            else if (accion.equals(ACC_CARGAR_VYP)) new ResultadosVYP().recargar(archivo, segundo, proy);
            else new ResultadosHU().recargar(archivo, segundo, proy);
            // This runs only when the project has no file yet. An existing file is kept and
            // overwritten.
            if (proy.getArchivoXml() == null) {
                File entrada = new File(archivo).getAbsoluteFile();
                // The name is cut at the last dot. For example, C:\obra\edif.v2.inp gives edif.v2,
                // and the file becomes edif.v2.<extension> in C:\obra. A name with no dot is kept
                // whole.
                String base = entrada.getName().contains(".") ? entrada.getName().substring(0, entrada.getName().lastIndexOf('.')) : entrada.getName();
                proy.setArchivoXml(new File(entrada.getParentFile(), base + "." + getRecurso("extensionArchivoXml")));
            }
            // Derived values are recalculated before writing, so the saved project matches the
            // loaded results.
            proy.lecturaFinalizada();
            proy.escribirArchivoXml();
            // The table is refreshed only if the loaded project is still the one selected.
            if (getProyectoSeleccionado() == proy) seleccionCambiada(proy);
            getFrame().getBarraEstado().setMensaje(getRecurso("msg_resultadosCargados") + " " + proy);
        } catch (Exception ex) {
            setUltimaAccionExitosa(false);
            JeUtil.mostrarMensajeError(this, getRecurso("msgError_cargarResultados") + " " + ex.getMessage());
        }
    }

    /** Escribe el CSV de datos horarios: CALENER-GT (y GT_P34) o CALENER-VYP, según el programa. */
    private void exportarDatosHorarios(ProyectoTalroTra proy, String archivoCsv) {
        try {
            // The program is the text of the selected option, found by indexing the options list
            // with the property's value.
            String programa = ((JePropiedadList) proy.getPropiedad("programaCalificacion")).getOpciones()
                    .get(((JePropiedadList) proy.getPropiedad("programaCalificacion")).getValor());
            LectorDatosHorarios lector = new LectorDatosHorarios();
            // Any name starting with CALENER-GT, GT_P34 included, uses the GT writer; every other
            // name uses the VYP writer. n is the count returned by the writer and is shown in the
            // status bar.
            int n = programa.startsWith("CALENER-GT") ? lector.escribirCsvGT(proy, archivoCsv) : lector.escribirCsvVYP(proy, archivoCsv);
            getFrame().getBarraEstado().setMensaje(getRecurso("msg_variablesEscritas") + " " + n);
        } catch (Exception ex) {
            setUltimaAccionExitosa(false);
            JeUtil.mostrarMensajeError(this, ex.getMessage());
        }
    }

    /** Pide un archivo o una carpeta; null si se cancela. */
    private String elegirArchivo(String titulo, int modo, boolean guardar) {
        // The dialog starts in the working directory and returns an absolute path, or null on
        // cancel.
        JFileChooser dialogo = new JFileChooser(new File("."));
        dialogo.setDialogTitle(titulo);
        dialogo.setFileSelectionMode(modo);
        int respuesta = guardar ? dialogo.showSaveDialog(getFrame()) : dialogo.showOpenDialog(getFrame());
        return respuesta == JFileChooser.APPROVE_OPTION ? dialogo.getSelectedFile().getAbsolutePath() : null;
    }

    private Component crearPanelHtml(JeArchivoTxt html) {
        JEditorPane editor = new JEditorPane();
        editor.setEditable(false);
        editor.setContentType("text/html");
        // The report lines are joined with newlines. Setting the caret to 0 makes the scroll pane
        // start at the top of the page.
        editor.setText(String.join("\n", html.lineas));
        editor.setCaretPosition(0);
        return new JScrollPane(editor);
    }

    /** Una pestaña por id: si ya existe se renueva su contenido y se selecciona. */
    private void mostrarPestana(String id, JeComponente componente, Component contenido) {
        int i = panelTab.getIndice(id);
        // A non-negative index means a tab with this id already exists, so its content is replaced
        // instead of opening a second tab.
        if (i >= 0) {
            panelTab.setComponentAt(i, contenido);
            panelTab.setSelectedIndex(i);
        } else if (componente != null) {
            // With a component, the tab is built from it. Otherwise the id alone identifies the
            // tab.
            panelTab.addTab(componente, contenido);
        } else {
            panelTab.addTab(id, id, null, contenido);
        }
    }

    @Override
    public void crearProyecto(String tipo) {
        // Only "ProyectoTalroTra" is accepted; any other type shows an error and creates nothing.
        if (tipo.equals("ProyectoTalroTra")) {
            ProyectoTalroTra proy = new ProyectoTalroTra(this);
            addProyecto(proy);
            arbolExplorador.addComponente(this, proy, false);
        } else {
            JeUtil.mostrarMensajeError(this, getRecurso("msgError_crearProyecto") + " " + tipo);
        }
    }

    /** Al abrir un proyecto se recalculan sus valores derivados. */
    @Override
    public void leerXml(File archivoXml) {
        // The count is taken before reading, so a newly added project can be detected. Only a
        // successful read that added a ProyectoTalroTra is recalculated.
        int n = getNumProyectos();
        super.leerXml(archivoXml);
        if (getUltimaAccionExitosa() && getNumProyectos() > n && getUltimoProyecto() instanceof ProyectoTalroTra)
            ((ProyectoTalroTra) getUltimoProyecto()).lecturaFinalizada();
    }

    @Override
    public void cambiarNombre(JeComponente o) {
        // Renaming starts in-place editing at the component's path in the tree.
        arbolExplorador.startEditingAtPath(arbolExplorador.buscarComponente(o));
    }

    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The look and feel is set before any Swing component is created, so every
                // component uses it.
                JeJTattoo.LookAndFeelFastJFC();
                AplicacionTalroTra aplicacion = new AplicacionTalroTra();
                aplicacion.arrancarInterfaz();
                // Running the selection action at start-up disables the project actions, since
                // nothing is selected yet.
                aplicacion.getAccion(ACC_SELECCIONAR_COMPONENTE).ejecutar();
                // The first command-line argument, if given, is opened as a project file.
                if (args.length > 0) aplicacion.getAccion("abrirProyecto").ejecutar(new Object[]{args[0]});
            }
        });
    }
}
