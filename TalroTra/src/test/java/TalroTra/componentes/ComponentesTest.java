/*
 * Before each test, builds a project with 100 m² of floor, two fuels and one component of each
 * kind, with every monthly value set to a constant. lecturaFinalizada then derives the annual and
 * per-m² values. The tests trace those numbers through primary energy, emissions, the tertiary
 * rating, the modified case, a save and reopen, each component's HTML page and an unknown fuel
 * name. Expected values are written as the arithmetic that yields them.
 */
package TalroTra.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import TalroTra.AplicacionTalroTra;
import TalroTra.ProyectoTalroTra;

import draviRo.nucleo.JeEntidad;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadString;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Un proyecto con un componente de cada clase, sus valores anuales, consumos y calificación. */
public class ComponentesTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private AplicacionTalroTra app;
    private ProyectoTalroTra proy;

    /**
     * The given name is how later steps find the entity with getEntidad.
     */
    private JeEntidad crear(String clase, String nombre) {
        proy.crearEntidad(clase);
        JeEntidad e = proy.getUltimaEntidad();
        e.setNombre(nombre);
        return e;
    }

    private static void poner(draviRo.nucleo.JeComponente e, String propiedad, float valor) throws Exception {
        ((JePropiedadFloat) e.getPropiedad(propiedad)).setValor(valor);
    }

    /**
     * Sets propiedad_0 through propiedad_11 to the same value.
     */
    private static void mensual(JeEntidad e, String propiedad, float valor) throws Exception {
        for (int m = 0; m < 12; m++) poner(e, propiedad + "_" + m, valor);
    }

    static float valor(draviRo.nucleo.JeComponente e, String propiedad) {
        return ((JePropiedadFloat) e.getPropiedad(propiedad)).getValor();
    }

    @Before
    public void proyecto() throws Exception {
        app = new AplicacionTalroTra();
        app.crearProyecto("ProyectoTalroTra");
        proy = (ProyectoTalroTra) app.getUltimoProyecto();
        // With an area of 100, each per-m² value is the annual total divided by 100. Electricity
        // has coefficients 2 (primary) and 0.5 (CO2).
        poner(proy, "areaSuelo", 100);
        poner(proy, "coefPriElec", 2);
        poner(proy, "coefEmiElec", 0.5f);
        JeEntidad gas = crear("Combustible", "Gas");
        poner(gas, "coefPrimaria", 1.2f);
        poner(gas, "coefCO2", 0.25f);
        JeEntidad gasoleo = crear("Combustible", "Gasoleo");
        poner(gasoleo, "coefPrimaria", 1.3f);
        poner(gasoleo, "coefCO2", 0.3f);
        // The plant burns Gas, so its fuel terms use 1.2 and 0.25 and its electric terms use 2 and
        // 0.5.
        JeEntidad planta = crear("PlantaEnfriadora", "Planta");
        ((JePropiedadString) planta.getPropiedad("tipoCombustible")).setValor("Gas");
        mensual(planta, "demCalor", 10);
        mensual(planta, "demFrio", 20);
        mensual(planta, "conPrfElec", 5);
        mensual(planta, "conPrfComb", 1);
        mensual(planta, "conPrcElec", 2);
        mensual(planta, "conPrcComb", 3);
        JeEntidad sistema = crear("Sistema", "Sistema");
        ((JePropiedadString) sistema.getPropiedad("tipoCombustible")).setValor("Gasoleo");
        mensual(sistema, "conPrcComb", 2);
        mensual(sistema, "conTra", 4);
        JeEntidad torre = crear("TorreRefrigeracion", "Torre");
        mensual(torre, "demFrio", 30);
        mensual(torre, "conElec", 3);
        crear("Zona", "Zona");
        JeEntidad caldera = crear("Caldera", "Caldera");
        ((JePropiedadString) caldera.getPropiedad("tipoCombustible")).setValor("Gas");
        mensual(caldera, "demCal", 300);
        mensual(caldera, "demACS", 100);
        mensual(caldera, "conComb", 400);
        mensual(caldera, "conElec", 0);
        JeEntidad bomba = crear("Bomba", "Bomba");
        mensual(bomba, "conElec", 10);
        JeEntidad espacio = crear("Espacio", "Espacio");
        mensual(espacio, "conIlu", 50);
        JeEntidad ideal = crear("EquipoIdeal", "Ideal");
        ((JePropiedadString) ideal.getPropiedad("tipoEnergiaRef")).setValor("Electricidad");
        ((JePropiedadString) ideal.getPropiedad("tipoEnergiaCal")).setValor("Gas");
        mensual(ideal, "conRef", 1);
        mensual(ideal, "conCal", 2);
        // The reopen test reads this same file.
        proy.setArchivoXml(new File(carpeta.getRoot(), "caso.pcxml"));
        // Runs the derived calculations once all values are in place, and every assertion depends
        // on it.
        proy.lecturaFinalizada();
    }

    @Test
    public void valoresAnualesConsumosYCalificacion() throws Exception {
        JeEntidad planta = proy.getEntidad("Planta");
        // 132 = (5 + 1 + 2 + 3) × 12, the sum of all four monthly consumptions.
        assertEquals(132f, valor(planta, "enerFinAnu"), 1e-3f);
        assertEquals(60 * 2 + 12 * 1.2f, valor(planta, "priPrfAnu"), 1e-3f);
        assertEquals(24 * 2 + 36 * 1.2f, valor(planta, "priPrcAnu"), 1e-3f);
        assertEquals(60 * 0.5f + 12 * 0.25f + 24 * 0.5f + 36 * 0.25f, valor(planta, "emisionesAnu"), 1e-3f);
        assertEquals(240f, valor(planta, "demandaFrioPdf"), 1e-3f);
        JeEntidad sistema = proy.getEntidad("Sistema");
        // Transport is electric: 48 = 4 × 12, and its primary energy is 96 = 48 × 2. The 24 of
        // Gasoleo adds 24 × 1.3 to the total.
        assertEquals(48f, valor(sistema, "conTraAnu"), 1e-3f);
        assertEquals(96f, valor(sistema, "priTraAnu"), 1e-3f);
        assertEquals(24 * 1.3f + 96f, valor(sistema, "enerPriAnu"), 1e-3f);
        assertEquals(24 * 0.3f + 24f, valor(sistema, "emisionesAnu"), 1e-3f);
        // The tower gives 3 × 12 × 2 = 72, and the zone, with nothing set, gives zero.
        assertEquals(72f, valor(proy.getEntidad("Torre"), "enerPriAnu"), 1e-3f);
        assertEquals(0f, valor(proy.getEntidad("Zona"), "enerFinAnu"), 0f);
        // The boiler gives 400 × 12 × 1.2 on Gas. The looser tolerance suits a value near 5760.
        assertEquals(4800f * 1.2f, valor(proy.getEntidad("Caldera"), "enerPriAnu"), 1e-2f);

        // Por m²: bombas a transporte de agua, espacios a iluminación, la caldera repartida 3/4 - 1/4.
        assertEquals(0.1f, valor(proy, "conTrw_0"), 1e-5f);
        assertEquals(0.5f, valor(proy, "conIlu_0"), 1e-5f);
        // Taking 0.07 off the heating total leaves the boiler's 3/4 share, 300 / 100 = 3.0.
        assertEquals(3.0f, valor(proy, "conPrc_0") - (2 + 3 + 2) / 100f, 1e-4f);
        assertEquals(1.0f, valor(proy, "conAcs_0"), 1e-5f);
        // The pump gives 120 / 100 = 1.2 and system transport 48 / 100 = 0.48. The plant is 60 +
        // 12 + 36 over 100, where 36 is the tower's 3 × 12.
        assertEquals(1.2f, valor(proy, "eFinOriTrw"), 1e-5f);
        assertEquals(0.48f, valor(proy, "eFinOriTra"), 1e-5f);
        assertEquals((60 + 12 + 36) / 100f, valor(proy, "eFinOriPrf"), 1e-5f);
        assertEquals(0.12f, valor(proy, "eFinOriRsi"), 1e-5f);
        // The twelve monthly totals must add up to the annual one.
        float total = 0;
        for (int m = 0; m < 12; m++) total += valor(proy, "conTot_" + m);
        assertEquals(valor(proy, "eFinOriTot"), total, 1e-3f);

        // Terciario: índice frente a la referencia.
        poner(proy, "emisRefTot", valor(proy, "emisOriTot") / 1.2f);
        // Reference emissions are original / 1.2, so the index is 1.2. That falls in the D band,
        // above 1.0 and up to 1.3.
        proy.calcularCalificacionOriginal();
        assertEquals(1.2f, valor(proy, "indOriCO2"), 1e-4f);
        assertEquals("D", proy.getPropiedad("caliOriCO2").toString());

        // Caso modificado: una bomba apagada y un componente adicional cambian exactamente en su valor.
        proy.calcularConsumosModificados();
        // With nothing changed, the modified case must equal the original.
        float fin = valor(proy, "eFinModTot"), pri = valor(proy, "ePriModTot"), emis = valor(proy, "emisModTot");
        assertEquals(valor(proy, "eFinOriTot"), fin, 1e-4f);
        ((JePropiedadBoolean) proy.getEntidad("Bomba").getPropiedad("activo")).setValor(false);
        JeEntidad adicional = crear("ComponenteAdicional", "Fotovoltaica");
        poner(adicional, "eFinIlu", 100);
        poner(adicional, "ePriIlu", 250);
        poner(adicional, "emisIlu", 60);
        proy.calcularConsumosModificados();
        // Turning the pump off removes 1.2 final, 2.4 primary (1.2 × 2) and 0.6 emissions (1.2 ×
        // 0.5) per m². The additional component adds its values over 100 m²: 100 gives 1.0, 250
        // gives 2.5 and 60 gives 0.6.
        assertEquals(fin - 1.2f + 1.0f, valor(proy, "eFinModTot"), 1e-4f);
        assertEquals(pri - 2.4f + 2.5f, valor(proy, "ePriModTot"), 1e-4f);
        assertEquals(emis - 0.6f + 0.6f, valor(proy, "emisModTot"), 1e-4f);
    }

    @Test
    public void seGuardaYSeReabreRecalculado() throws Exception {
        ((JePropiedadBoolean) proy.getEntidad("Bomba").getPropiedad("activo")).setValor(false);
        // Changes a flag and adds a component, so the file carries more than the setup did.
        poner(crear("ComponenteAdicional", "Extra"), "eFinAcs", 7);
        proy.escribirArchivoXml();
        float eFinOriTot = valor(proy, "eFinOriTot");
        int entidades = proy.getNumEntidades();
        // Closing first means getUltimoProyecto below returns the project read from the file.
        proy.cerrar();

        app.leerXml(new File(carpeta.getRoot(), "caso.pcxml"));
        ProyectoTalroTra leido = (ProyectoTalroTra) app.getUltimoProyecto();
        // The name comes from the file name, caso.pcxml, without its extension.
        assertEquals("caso", leido.toString());
        assertEquals(entidades, leido.getNumEntidades());
        assertFalse(((JePropiedadBoolean) leido.getEntidad("Bomba").getPropiedad("activo")).getValor());
        assertTrue(((JePropiedadBoolean) leido.getEntidad("Planta").getPropiedad("activo")).getValor());
        assertEquals(7f, valor(leido.getEntidad("Extra"), "eFinAcs"), 0f);
        assertEquals("Gas", leido.getEntidad("Planta").getPropiedad("tipoCombustible").toString());
        // Annual values are worked out again on reading, giving the same 132 and the same total.
        assertEquals(132f, valor(leido.getEntidad("Planta"), "enerFinAnu"), 1e-3f);
        assertEquals(eFinOriTot, valor(leido, "eFinOriTot"), 1e-4f);
        assertTrue(leido.getGuardado());
    }

    @Test
    public void cadaComponenteEscribeSuPagina() throws Exception {
        // Each row gives the name, the heading label and a text the page must contain, such as
        // Planta 60.0 = 5 × 12 or Espacio 600.0 = 50 × 12. Zona and Gas use the closing heading
        // tag, so only their heading is checked.
        String[][] esperado = {{"Planta", "(Planta enfriadora)", "60.0"}, {"Sistema", "(Sistema)", "48.0"},
            {"Torre", "(Torre de refrigeración)", "36.0"}, {"Zona", "(Zona)", "</h1>"}, {"Caldera", "(Caldera)", "4800.0"},
            {"Bomba", "(Bomba)", "120.0"}, {"Espacio", "(Espacio)", "600.0"}, {"Ideal", "(Equipo Ideal)", "24.0"},
            {"Gas", "(Combustible)", "</h1>"}};
        for (String[] e : esperado) {
            String pagina = String.join("\n", ((ComponentePost) proy.getEntidad(e[0])).getHtml().lineas);
            assertTrue(e[0], pagina.contains("<h1>" + e[0] + " " + e[1] + "</h1>"));
            assertTrue(e[0], pagina.contains(e[2]));
        }
        // Only ePriTrw is set, and it must show under Transporte de agua.
        JeEntidad adicional = crear("ComponenteAdicional", "Extra");
        poner(adicional, "ePriTrw", 12.5f);
        String pagina = String.join("\n", ((ComponentePost) adicional).getHtml().lineas);
        assertTrue(pagina.contains("Transporte de agua") && pagina.contains("12.5"));
        // getHtml also leaves htmlComponente.html in the working directory.
        assertTrue(new File("htmlComponente.html").exists());
    }

    @Test
    public void combustibleQueNoExisteCuentaComoCero() throws Exception {
        // An unknown fuel counts with zero coefficients once the plant recalculates. Primary
        // energy keeps only electricity (60 × 2), emissions give 60 × 0.5, and final energy stays
        // at 132.
        JeEntidad planta = proy.getEntidad("Planta");
        ((JePropiedadString) planta.getPropiedad("tipoCombustible")).setValor("NoExiste");
        ((ComponentePost) planta).lecturaFinalizada();
        assertEquals(60 * 2f, valor(planta, "priPrfAnu"), 1e-3f);
        assertEquals(60 * 0.5f, valor(planta, "emiPrfAnu"), 1e-3f);
        assertEquals(132f, valor(planta, "enerFinAnu"), 1e-3f);
    }
}
