/*
 * These tests drive AplicacionTalroTra through its named actions, much as the user interface
 * would, on input cases that CasosPrueba writes into a fresh temporary folder. arrancar builds a
 * new application for each test, selects the empty selection and keeps the tab panel, which report
 * and editor tests read back. Helpers create a project and load a CALENER-GT, VYP or unified-tool
 * case into it, checking that the load action succeeded. The tests cover saving and reopening,
 * reloading, table filtering, reports, charts, rating changes, hourly-data export and reader
 * errors.
 */
package TalroTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import TalroTra.CALENER.LectorDatosHorarios;
import TalroTra.CALENER.ResultadosVYP;
import TalroTra.componentes.Caldera;
import TalroTra.componentes.ComponenteAdicional;
import TalroTra.componentes.ComponenteOriginal;
import TalroTra.componentes.DatoHorario;

import draviRo.gui.JePanelTab;
import draviRo.gui.JeTabla;
import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadInt;
import draviRo.propiedad.JePropiedadList;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JEditorPane;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Pruebas de TalroTra a través de las acciones de AplicacionTalroTra, con sus argumentos. */
public class AplicacionTalroTraTest {

    /**
     * Each test gets its own empty folder, so the case files, the saved .pcxml and the CSV outputs
     * never clash between tests.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private AplicacionTalroTra app;
    private JePanelTab panelTab;

    /**
     * A new application for each test, so no project or tab is left over from another test.
     */
    @Before
    public void arrancar() {
        app = new AplicacionTalroTra();
        app.getAccion("seleccionarComponente").ejecutar();
        // The tab panel is found by searching the frame, because the tests only reach it through
        // the components it holds.
        panelTab = buscar(app.getFrame().getContentPane(), JePanelTab.class);
    }

    /**
     * Depth-first search of the component tree. It returns the first component of the requested
     * class, checking a container before its children, or null when none matches.
     */
    private static <T> T buscar(Container contenedor, Class<T> clase) {
        for (Component c : contenedor.getComponents()) {
            if (clase.isInstance(c)) return clase.cast(c);
            if (c instanceof Container && buscar((Container) c, clase) != null) return buscar((Container) c, clase);
        }
        return null;
    }

    private void ejecutar(String accion, Object... argumentos) {
        // With no arguments the action receives null rather than an empty array.
        app.getAccion(accion).ejecutar(argumentos.length == 0 ? null : argumentos);
    }

    /**
     * The new project is selected right away, so actions run later without arguments apply to it.
     */
    private ProyectoTalroTra nuevoProyecto() {
        ejecutar(AplicacionTalroTra.ACC_CREAR_PROYECTO);
        ProyectoTalroTra proy = (ProyectoTalroTra) app.getUltimoProyecto();
        ejecutar("seleccionarComponente", proy);
        return proy;
    }

    /**
     * The inp path and the doe22 folder are passed as the two arguments of the GT load action.
     */
    private ProyectoTalroTra proyectoGT() throws Exception {
        File inp = CasosPrueba.casoGT(carpeta.getRoot());
        ProyectoTalroTra proy = nuevoProyecto();
        ejecutar(AplicacionTalroTra.ACC_CARGAR_GT, inp.getPath(), new File(carpeta.getRoot(), "doe22").getPath());
        assertTrue(app.getUltimaAccionExitosa());
        return proy;
    }

    /**
     * unificada chooses the unified-tool load action, and otherwise the VYP action is used; both
     * take the two files the case returns.
     */
    private ProyectoTalroTra proyectoVYP(String base, boolean terciario, boolean unificada) throws Exception {
        File[] caso = CasosPrueba.casoVYP(carpeta.getRoot(), base, terciario, unificada);
        ProyectoTalroTra proy = nuevoProyecto();
        ejecutar(unificada ? AplicacionTalroTra.ACC_CARGAR_HU : AplicacionTalroTra.ACC_CARGAR_VYP, caso[0].getPath(), caso[1].getPath());
        assertTrue(app.getUltimaAccionExitosa());
        return proy;
    }

    /**
     * Throws ClassCastException if the named property is not a float.
     */
    private static float valor(JeComponente c, String propiedad) {
        return ((JePropiedadFloat) c.getPropiedad(propiedad)).getValor();
    }

    /**
     * Fails with the id as its message when no tab has that title. Runs of whitespace collapse to
     * one space, so contains checks don't depend on how the HTML text is wrapped.
     */
    private String textoPestana(String id) {
        int i = panelTab.getIndice(id);
        assertTrue(id, i >= 0);
        JEditorPane editor = buscar((Container) panelTab.getComponentAt(i), JEditorPane.class);
        try {
            return editor.getDocument().getText(0, editor.getDocument().getLength()).replaceAll("\\s+", " ");
        } catch (javax.swing.text.BadLocationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Test
    public void nuevoGuardarCerrarYReabrir() throws Exception {
        // Loading GT results is only enabled once a project exists.
        assertFalse(app.getAccion(AplicacionTalroTra.ACC_CARGAR_GT).getEjecutable());
        ProyectoTalroTra proy = proyectoGT();
        assertTrue(app.getAccion(AplicacionTalroTra.ACC_CARGAR_GT).getEjecutable());
        ((JePropiedadBoolean) proy.getEntidad("Bomba").getPropiedad("activo")).setValor(false);
        // Bomba is switched off before saving, so reopening shows whether the inactive flag is
        // kept.
        ejecutar("guardar", proy);
        File archivo = proy.getArchivoXml();
        float eFinOriTot = valor(proy, "eFinOriTot");
        int entidades = proy.getNumEntidades();
        ejecutar("cerrarProyecto", proy);
        // The test expects exactly one project to remain after closing.
        assertEquals(1, app.getNumProyectos());

        ejecutar("abrirProyecto", archivo.getPath());
        ProyectoTalroTra abierto = (ProyectoTalroTra) app.getProyecto("obra");
        assertEquals(entidades, abierto.getNumEntidades());
        assertFalse(((JePropiedadBoolean) abierto.getEntidad("Bomba").getPropiedad("activo")).getValor());
        // The annual consumption of an inactive component is still read back as 600.
        assertEquals(600f, valor(abierto.getEntidad("Bomba"), "conElecAnu"), 1e-3f);
        // Los valores mensuales se guardan con el formato "0.0" de la propiedad.
        assertEquals(eFinOriTot, valor(abierto, "eFinOriTot"), 1e-3f);
        assertNotNull(app.getArbol().buscarComponente(abierto.getEntidad("Enfriadora")));
    }

    @Test
    public void cargarResultadosGT() throws Exception {
        ProyectoTalroTra proy = proyectoGT();
        assertEquals(new File(carpeta.getRoot(), "obra.pcxml").getAbsoluteFile(), proy.getArchivoXml());
        assertTrue(proy.getArchivoXml().exists());
        assertEquals("obra", proy.toString());
        List<JeEntidad> componentes = proy.getEntidadClase(ComponenteOriginal.class);
        // The GT case yields 9 original components, and each one must have a node in the tree and
        // a row in the table.
        assertEquals(9, componentes.size());
        for (JeEntidad e : componentes) assertNotNull(e.toString(), app.getArbol().buscarComponente(e));
        assertEquals(9, app.getTabla().getNumComponentes());
        assertEquals(600f, valor(proy.getEntidad("Bomba"), "enerFinAnu"), 1e-3f);
        assertTrue(valor(proy, "indOriCO2") > 0);
        assertNotEquals("-", proy.getPropiedad("caliOriCO2").toString());
        assertNotEquals("-", proy.getPropiedad("caliOriPri").toString());

        // Una segunda carga no deja nodos de los componentes borrados.
        JeEntidad bombaAnterior = proy.getEntidad("Bomba");
        ejecutar(AplicacionTalroTra.ACC_CARGAR_GT, new File(carpeta.getRoot(), "obra.inp").getPath(), new File(carpeta.getRoot(), "doe22").getPath());
        assertEquals(null, app.getArbol().buscarComponente(bombaAnterior));
        assertNotNull(app.getArbol().buscarComponente(proy.getEntidad("Bomba")));
    }

    @Test
    public void cargarResultadosVYPYHerramientaUnificada() throws Exception {
        // Three loads into three separate projects in the same application: VYP commercial, VYP
        // housing and the unified tool.
        ProyectoTalroTra terciario = proyectoVYP("terciario", true, false);
        assertEquals("CALENER-VYP", terciario.getPropiedad("programaCalificacion").toString());
        assertEquals(ProyectoTalroTra.INFORME_CALENER_VYP_TERCIARIO, terciario.getTipoInforme());
        assertEquals(1200f, valor(terciario.getEntidad("Sala"), "conIluAnu"), 1e-3f);
        // The suffix _0 is the first month of a monthly series.
        assertEquals(3f, valor(terciario.getEntidad("Caldera 1"), "demCal_0"), 1e-6f);
        assertEquals(0.7f, valor(terciario.getEntidad("Split 1"), "conPrfElec_0"), 1e-6f);
        assertEquals(6, terciario.getListaCombustibles().length);
        assertNotEquals("-", terciario.getPropiedad("caliOriCO2").toString());

        ProyectoTalroTra vivienda = proyectoVYP("vivienda", false, false);
        assertEquals(ProyectoTalroTra.INFORME_CALENER_VYP_VIVIENDAS, vivienda.getTipoInforme());
        assertEquals(40f, valor(vivienda, "limEtiqueta_3"), 0f);
        // In the housing case, label limit 5 is 0, while in the unified-tool case it is 60.
        assertEquals(0f, valor(vivienda, "limEtiqueta_5"), 0f);
        assertEquals(null, vivienda.getEntidad("Sala"));

        ProyectoTalroTra unificada = proyectoVYP("unificada", false, true);
        assertEquals("Herramienta Unificada", unificada.getPropiedad("programaCalificacion").toString());
        assertEquals(7, unificada.getListaCombustibles().length);
        assertEquals(60f, valor(unificada, "limEtiqueta_5"), 0f);
    }

    @Test
    public void filtroDeComponentesOriginales() throws Exception {
        ProyectoTalroTra proy = proyectoGT();
        JePropiedadList filtro = (JePropiedadList) proy.getPropiedad("filtroCompOriginales");
        // The filter is changed through the action, so the table refreshes the same way it would
        // from the interface.
        ejecutar("cambiarPropiedad", filtro, "Calderas");
        JeTabla tabla = app.getTabla();
        assertEquals(2, tabla.getNumComponentes());
        for (int i = 0; i < tabla.getNumComponentes(); i++) assertTrue(tabla.getComponente(i) instanceof Caldera);
        ejecutar("cambiarPropiedad", filtro, "Torres de refrigeración");
        assertEquals(1, tabla.getNumComponentes());
        assertEquals("Torre", tabla.getComponente(0).toString());
        ejecutar("cambiarPropiedad", filtro, "Todos");
        assertEquals(9, tabla.getNumComponentes());
    }

    @Test
    public void informesYPaginasDeComponentes() throws Exception {
        ProyectoTalroTra proy = proyectoGT();
        ejecutar(AplicacionTalroTra.ACC_INFORME_PROYECTO);
        ejecutar(AplicacionTalroTra.ACC_INFORME_MES);
        ejecutar(AplicacionTalroTra.ACC_INFORME_ANO);
        ejecutar(AplicacionTalroTra.ACC_INFORME_CALIFICACION);
        // One tab per report. Running the monthly report a second time must reuse its tab, so the
        // count stays at 4.
        assertEquals(4, panelTab.getTabCount());
        assertTrue(textoPestana(app.getRecurso("informeProyecto") + " - obra").contains("Oficinas centrales"));
        assertTrue(textoPestana(app.getRecurso("informeMes") + " - obra").contains("Consumos mensuales"));
        assertTrue(textoPestana(app.getRecurso("informeAno") + " - obra").contains(proy.getPropiedad("eFinOriTot").toString()));
        assertTrue(textoPestana(app.getRecurso("informeCalificacion") + " - obra").contains("Original: " + proy.getPropiedad("caliOriCO2") + " Modificada:"));
        ejecutar(AplicacionTalroTra.ACC_INFORME_MES);
        assertEquals(4, panelTab.getTabCount());

        // Editing a selected component opens its own page as a fifth tab.
        ejecutar("seleccionarComponente", proy.getEntidad("Caldera"));
        assertTrue(app.getAccion("editar").getEjecutable());
        ejecutar("editar");
        assertTrue(textoPestana("Caldera").contains("Caldera (Caldera)"));
        assertEquals(5, panelTab.getTabCount());
    }

    @Test
    public void apagarComponenteYAnadirAdicionalCambiaLaCalificacionModificada() throws Exception {
        ProyectoTalroTra proy = proyectoGT();
        ejecutar(AplicacionTalroTra.ACC_INFORME_CALIFICACION);
        // Calculated directly to take the baseline modified emissions before anything changes.
        proy.calcularConsumosModificados();
        float emisMod = valor(proy, "emisModTot");
        JeTabla tabla = app.getTabla();
        int fila = -1, columna = -1;
        for (int i = 0; i < tabla.getNumComponentes(); i++) if (tabla.getComponente(i).toString().equals("Enfriadora")) fila = i;
        for (int i = 0; i < tabla.getColumnCount(); i++) if ("activo".equals(tabla.getNombrePropiedad(i))) columna = i;
        // The chiller is switched off by editing the table model cell, which is the path the user
        // takes.
        tabla.getModel().setValueAt(Boolean.FALSE, fila, columna);
        JeEntidad enfriadora = proy.getEntidad("Enfriadora");
        assertFalse(((JePropiedadBoolean) enfriadora.getPropiedad("activo")).getValor());

        ejecutar(AplicacionTalroTra.ACC_CREAR_COMPONENTE_ADICIONAL);
        ComponenteAdicional adicional = (ComponenteAdicional) proy.getUltimaEntidad();
        ((JePropiedadFloat) adicional.getPropiedad("emisPrf")).setValor(1000);
        ejecutar("seleccionarComponente", proy);
        ejecutar(AplicacionTalroTra.ACC_INFORME_CALIFICACION);
        // Expected value: remove the chiller's emissions and add the extra component's 1000, both
        // scaled by fcptPrfObj/1000. For example, with fcptPrfObj 1.2 the extra component adds
        // 1.2.
        float esperado = emisMod - valor(enfriadora, "emisionesAnu") * valor(proy, "fcptPrfObj") / 1000f
                + 1000 * valor(proy, "fcptPrfObj") / 1000f;
        assertEquals(esperado, valor(proy, "emisModTot"), 1e-4f);
        String informe = textoPestana(app.getRecurso("informeCalificacion") + " - obra");
        assertTrue(informe.contains(proy.getPropiedad("emisModTot").toString()));
        assertTrue(informe.contains("Modificada: " + proy.getPropiedad("caliModCO2")));

        // Undo must bring back the chiller's active flag that was changed through the table.
        ejecutar("deshacer");
        assertTrue(((JePropiedadBoolean) enfriadora.getPropiedad("activo")).getValor());
    }

    @Test
    public void graficasMensualYAnual() throws Exception {
        ProyectoTalroTra proy = proyectoGT();
        ejecutar(AplicacionTalroTra.ACC_GRAFICA_MES);
        ejecutar(AplicacionTalroTra.ACC_GRAFICA_ANO);
        CategoryDataset mes = ((ChartPanel) panelTab.getComponentAt(panelTab.getIndice(app.getRecurso("graficaMes") + " - obra")))
                .getChart().getCategoryPlot().getDataset();
        // Six series over twelve months; month index 3 is "Abr" and 11 is "Dic", because the
        // suffix counts from 0.
        assertEquals(6, mes.getRowCount());
        assertEquals(12, mes.getColumnCount());
        assertEquals(valor(proy, "conTra_3"), mes.getValue("TA", "Abr").floatValue(), 1e-6f);
        assertEquals(valor(proy, "conIlu_11"), mes.getValue("ILU", "Dic").floatValue(), 1e-6f);
        CategoryDataset ano = ((ChartPanel) panelTab.getComponentAt(panelTab.getIndice(app.getRecurso("graficaAno") + " - obra")))
                .getChart().getCategoryPlot().getDataset();
        assertEquals(valor(proy, "eFinOriPrf"), ano.getValue("Energía Final Clima", "PF").floatValue(), 1e-6f);
        assertEquals(valor(proy, "eFinOriCli"), ano.getValue("Energía Final Edificio", "CLI").floatValue(), 1e-6f);
        // Cold production appears only in the climate series; its column in the building series is
        // 0.
        assertEquals(0f, ano.getValue("Energía Final Edificio", "PF").floatValue(), 0f);

        ProyectoTalroTra vivienda = proyectoVYP("vivienda", false, false);
        CategoryDataset mesVivienda = vivienda.getGraficaMes().getPanel().getChart().getCategoryPlot().getDataset();
        assertEquals(valor(vivienda, "conCsi_0"), mesVivienda.getValue("CAL vir", "Ene").floatValue(), 1e-6f);
        assertEquals(6, vivienda.getGraficaAno().getPanel().getChart().getCategoryPlot().getDataset().getColumnCount());
    }

    /**
     * Creates an hourly-data entity in the last project and points it at the named component
     * through the action.
     */
    private DatoHorario datoHorario(String componente) {
        ejecutar(AplicacionTalroTra.ACC_CREAR_DATO_HORARIO);
        DatoHorario dato = (DatoHorario) app.getUltimoProyecto().getUltimaEntidad();
        ejecutar("cambiarPropiedad", dato.getPropiedad("componente"), componente);
        return dato;
    }

    @Test
    public void exportarDatosHorarios() throws Exception {
        ProyectoTalroTra vyp = proyectoVYP("terciario", true, false);
        DatoHorario caldera = datoHorario("Caldera 1");
        // The number of variables offered depends on the kind of component chosen.
        assertEquals(DatoHorario.VARIABLES_CALDERA_VYP.length, ((JePropiedadList) caldera.getPropiedad("variable")).getOpciones().size());
        DatoHorario sala = datoHorario("Sala");
        assertEquals(DatoHorario.VARIABLES_ESPACIO_VYP.length, ((JePropiedadList) sala.getPropiedad("variable")).getOpciones().size());
        // The hourly file is given two columns that start at 10 and 20. The expected last row,
        // 8769.0 and 8779.0 at hour 8760, shows that each column grows by one per hour.
        CasosPrueba.horarioVYP(new File(carpeta.getRoot(), "terciario_DH.csv"), 10, 20);
        File salidaVYP = new File(carpeta.getRoot(), "vyp.csv");
        ejecutar("seleccionarComponente", vyp);
        ejecutar(AplicacionTalroTra.ACC_EXPORTAR_HORARIOS, salidaVYP.getPath());
        List<String> lineas = Files.readAllLines(salidaVYP.toPath(), StandardCharsets.ISO_8859_1);
        // With two variables the CSV has 9 header lines, so hour 1 is at index 9.
        assertTrue(lineas.get(4).contains("Caldera 1") && lineas.get(4).contains("Energía suministrada"));
        assertEquals("1 , 10.0, 20.0", lineas.get(9));
        assertEquals("8760 , 8769.0, 8779.0", lineas.get(lineas.size() - 1));

        ProyectoTalroTra gt = proyectoGT();
        DatoHorario enfriadora = datoHorario("Enfriadora");
        assertEquals(DatoHorario.VARIABLES_ENFRIADORA.length, ((JePropiedadList) enfriadora.getPropiedad("variable")).getOpciones().size());
        StringBuilder dat = new StringBuilder();
        // One DAT row per hour of the year: " 1 1 ", the hour of day from 1 to 24, then the value.
        for (int h = 0; h < 8760; h++) dat.append(" 1 1 ").append(h % 24 + 1).append(" 1000.0\n");
        CasosPrueba.escribir(new File(carpeta.getRoot(), "obra - usu_HourlyData2_01.DAT"), dat.toString());
        File salidaGT = new File(carpeta.getRoot(), "gt.csv");
        ejecutar("seleccionarComponente", gt);
        ejecutar(AplicacionTalroTra.ACC_EXPORTAR_HORARIOS, salidaGT.getPath());
        lineas = Files.readAllLines(salidaGT.toPath(), StandardCharsets.ISO_8859_1);
        // With one variable, hour 1 is at index 8, so 8760 hours plus 8 header lines make 8768
        // lines. Each 1000.0 written must come out as 293.0000.
        assertEquals("1 , 293.0000", lineas.get(8));
        assertEquals(8768, lineas.size());

        // Once variables de un mismo componente también se leen.
        for (int i = 0; i < 10; i++) datoHorario("Enfriadora");
        dat = new StringBuilder();
        for (int h = 0; h < 8760; h++) dat.append(" 1 1 ").append(h % 24 + 1).append(" 1000.0".repeat(11)).append("\n");
        CasosPrueba.escribir(new File(carpeta.getRoot(), "obra - usu_HourlyData2_01.DAT"), dat.toString());
        // escribirCsvGT is called directly, and its return value is expected to be 11, the number
        // of variables.
        assertEquals(11, new LectorDatosHorarios().escribirCsvGT(gt, salidaGT.getPath()));
        lineas = Files.readAllLines(salidaGT.toPath(), StandardCharsets.ISO_8859_1);
        // Ten more variables move the first data row from index 8 to 18, one header line per
        // variable.
        assertEquals("1 " + ", 293.0000".repeat(11), lineas.get(18));
    }

    @Test
    public void idDeLaVariableHorariaSegunElComponenteEnCalenerVYP() throws Exception {
        proyectoVYP("terciario", true, false);
        // The expected idVariable depends on both the component kind and the chosen variable: 0
        // for the split unit, and 1 or 2 for the ideal unit and the space.
        assertEquals(0, idVariable(datoHorario("Split 1")));
        DatoHorario ideal = datoHorario("Ideal 1");
        assertEquals(1, idVariable(ideal));
        ejecutar("cambiarPropiedad", ideal.getPropiedad("variable"), DatoHorario.VARIABLES_EQUIPO_IDEAL[1]);
        assertEquals(2, idVariable(ideal));
        DatoHorario sala = datoHorario("Sala");
        assertEquals(1, idVariable(sala));
        ejecutar("cambiarPropiedad", sala.getPropiedad("variable"), DatoHorario.VARIABLES_ESPACIO_VYP[1]);
        assertEquals(2, idVariable(sala));
    }

    private static int idVariable(DatoHorario dato) {
        return ((JePropiedadInt) dato.getPropiedad("idVariable")).getValor();
    }

    @Test
    public void erroresDeLosLectores() throws Exception {
        ProyectoTalroTra proy = nuevoProyecto();
        try {
            // A missing .pcal file must fail with a message that names that file.
            new ResultadosVYP().recargar(new File(carpeta.getRoot(), "no.pcal").getPath(), "no.csv", proy);
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage().contains("no.pcal"));
        }
        ProyectoTalroTra vyp = proyectoVYP("terciario", true, false);
        datoHorario("Caldera 1");
        try {
            new LectorDatosHorarios().escribirCsvVYP(vyp, new File(carpeta.getRoot(), "salida.csv").getPath());
            fail();
        } catch (Exception ex) {
            assertEquals("No se encuentra el archivo horario de CALENER-VYP", ex.getMessage());
        }
        // Three values instead of a full year make the count check fail.
        CasosPrueba.horarioVYP(new File(carpeta.getRoot(), "terciario_DH.csv"), 1, 2, 3);
        try {
            new LectorDatosHorarios().escribirCsvVYP(vyp, new File(carpeta.getRoot(), "salida.csv").getPath());
            fail();
        } catch (Exception ex) {
            assertEquals("CALENER-VYP escribió un número de datos horarios diferente a lo esperado", ex.getMessage());
        }
        // A failed export must not leave an output file behind.
        assertFalse(new File(carpeta.getRoot(), "salida.csv").exists());
    }
}
