/*
 * These tests check ResultadosGT.recargar directly on a project created without going through the
 * application's actions. The first test loads a GT case and checks the project data it reads:
 * location, coefficients, reference and objective values. It then checks the monthly values placed
 * on each kind of component. A second reload must keep the components the user switched off and
 * must not duplicate any component. The second test removes the DOE-2.2 result file and expects a
 * fixed error message.
 */
package TalroTra.CALENER;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import TalroTra.AplicacionTalroTra;
import TalroTra.CasosPrueba;
import TalroTra.ProyectoTalroTra;
import TalroTra.componentes.Caldera;
import TalroTra.componentes.ComponenteOriginal;

import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.propiedad.JePropiedadFloat;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResultadosGTTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /**
     * Throws ClassCastException if the named property is not a float.
     */
    private static float valor(JeComponente c, String propiedad) {
        return ((JePropiedadFloat) c.getPropiedad(propiedad)).getValor();
    }

    private ProyectoTalroTra proyecto() {
        AplicacionTalroTra app = new AplicacionTalroTra();
        // The project is created by class name, with no action and no GUI selection involved.
        app.crearProyecto("ProyectoTalroTra");
        return (ProyectoTalroTra) app.getUltimoProyecto();
    }

    @Test
    public void recargarCreaLosComponentesYGuardaLosInactivos() throws Exception {
        File inp = CasosPrueba.casoGT(carpeta.getRoot());
        String dirDOE = new File(carpeta.getRoot(), "doe22").getPath();
        ProyectoTalroTra proy = proyecto();
        // The DOE-2.2 folder goes first and the inp file second, the reverse of the argument order
        // of the load action.
        new ResultadosGT().recargar(dirDOE, inp.getPath(), proy);

        assertEquals("Oficinas centrales", proy.getPropiedad("nombreProyOriginal").toString());
        assertEquals("Sevilla", proy.getPropiedad("localidad").toString());
        assertEquals("Andalucía", proy.getPropiedad("comunidadAutonoma").toString());
        assertEquals("CALENER-GT_P34", proy.getPropiedad("programaCalificacion").toString());
        assertEquals(1000f, valor(proy, "areaSuelo"), 0f);
        assertEquals(2f, valor(proy, "coefPriElec"), 0f);
        assertEquals(20f, valor(proy, "emisRefTot"), 1e-5f);
        // The expected value is the sum of the two reference climate values in the case, 10 and
        // 15.
        assertEquals(10f + 15f, valor(proy, "eFinRefCli"), 1e-5f);
        assertEquals(1.1f, valor(proy, "fcptPrcObj"), 1e-6f);
        assertEquals(1.2f, valor(proy, "fcptPrfObj"), 1e-6f);

        // Nine original components, the same count the table shows after a load through the
        // application.
        assertEquals(9, proy.getEntidadClase(ComponenteOriginal.class).size());
        // Fuels are entities too, so they can be read by name like the components.
        assertEquals(1.1f, valor(proy.getEntidad("Gas natural"), "coefPrimaria"), 1e-6f);
        assertEquals(100f, valor(proy.getEntidad("Oficina 1"), "conIlu_0"), 0f);
        JeEntidad sistema = proy.getEntidad("Climatizadora");
        // The system keeps the name of its fuel, which Sistema uses to look up the fuel
        // coefficients.
        assertEquals("Gas natural", sistema.getPropiedad("tipoCombustible").toString());
        assertEquals(293f, valor(sistema, "demCalor_0"), 1e-3f);
        assertEquals(293f, valor(sistema, "conPrcComb_0"), 1e-3f);
        assertEquals(40f, valor(sistema, "conTra_0"), 0f);
        assertEquals(60f, valor(sistema, "conPrfElec_0"), 0f);
        JeEntidad enfriadora = proy.getEntidad("Enfriadora");
        // 3412141 × 0.000293 ≈ 999.76, so the tolerance is 1e-2.
        assertEquals(3412141 * 0.000293f, valor(enfriadora, "demFrio_0"), 1e-2f);
        assertEquals(300f, valor(enfriadora, "conPrfElec_0"), 1e-4f);
        // A chiller has no heat-production electricity in this case, so the value is exactly 0.
        assertEquals(0f, valor(enfriadora, "conPrcElec_0"), 0f);
        JeEntidad caldera = proy.getEntidad("Caldera");
        assertTrue(caldera instanceof Caldera);
        assertEquals("BOILER", caldera.getPropiedad("tipoOriginal").toString());
        assertEquals(3412141 * 0.000293f, valor(caldera, "demCal_0"), 1e-2f);
        JeEntidad acs = proy.getEntidad("ACS");
        assertEquals("DW-HEATER", acs.getPropiedad("tipoOriginal").toString());
        assertEquals(0.4f, valor(acs, "fracSolar"), 1e-6f);
        // 1000000 × 0.000293 × 0.6 = 175.8; the 0.6 matches 1 minus the 0.4 solar fraction
        // asserted above.
        assertEquals(1000000 * 0.000293f * 0.6f, valor(acs, "demACS_0"), 1e-3f);
        assertEquals(3f, valor(acs, "conElec_0"), 1e-5f);
        assertEquals(293f, valor(proy.getEntidad("Torre"), "demFrio_0"), 1e-3f);
        assertEquals(50f, valor(proy.getEntidad("Bomba"), "conElec_0"), 0f);
        // A zone is also loaded as an original component, which makes up part of the count of 9.
        assertTrue(proy.getEntidad("Zona 1") instanceof ComponenteOriginal);

        // Al recargar se conservan los inactivos y los componentes no se duplican.
        ((JePropiedadBoolean) proy.getEntidad("Bomba").getPropiedad("activo")).setValor(false);
        new ResultadosGT().recargar(dirDOE, inp.getPath(), proy);
        assertEquals(9, proy.getEntidadClase(ComponenteOriginal.class).size());
        assertFalse(((JePropiedadBoolean) proy.getEntidad("Bomba").getPropiedad("activo")).getValor());
        // Only the component switched off by the user stays inactive; the others are still active.
        assertTrue(((JePropiedadBoolean) proy.getEntidad("Torre").getPropiedad("activo")).getValor());
    }

    @Test
    public void sinResultadosDeDOE22Falla() throws Exception {
        File inp = CasosPrueba.casoGT(carpeta.getRoot());
        // Removing this result file is what makes the load fail with the DOE-2.2 connection error.
        new File(carpeta.getRoot(), "obra - usu.res").delete();
        try {
            new ResultadosGT().recargar(new File(carpeta.getRoot(), "doe22").getPath(), inp.getPath(), proyecto());
            fail();
        } catch (Exception ex) {
            assertEquals("Error conectando con DOE22", ex.getMessage());
        }
    }
}
