/*
 * Checks the letter bands of obtenerLetra on a fresh project. For tertiary buildings the letter
 * follows the object value over the reference, and for dwellings it follows the label limits, with
 * five or seven letters. The third argument receives that ratio, and the tests check it after the
 * last call.
 */
package TalroTra;

import static org.junit.Assert.assertEquals;

import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadString;

import org.junit.Test;

/** Las bandas de letras de obtenerLetra en terciario y en viviendas. */
public class ReglasCalificacionTest {

    private final AplicacionTalroTra app = new AplicacionTalroTra();

    private ProyectoTalroTra proyecto() {
        app.crearProyecto("ProyectoTalroTra");
        return (ProyectoTalroTra) app.getUltimoProyecto();
    }

    private static JePropiedadFloat prop(ProyectoTalroTra p, float valor) throws Exception {
        JePropiedadFloat f = new JePropiedadFloat("x", p, 0);
        f.setValor(valor);
        return f;
    }

    @Test
    public void terciarioPorIndice() throws Exception {
        ProyectoTalroTra p = proyecto();
        JePropiedadFloat indice = prop(p, 0);
        // With reference 100 the bands include their upper bound: 40 is A but 40.1 is B, and 100
        // is C but 100.1 is D.
        float[] objetos = {40, 40.1f, 65, 65.1f, 100, 100.1f, 130, 160, 200, 200.1f};
        String[] letras = {"A", "B", "B", "C", "C", "D", "D", "E", "F", "G"};
        for (int i = 0; i < objetos.length; i++)
            assertEquals("objeto " + objetos[i], letras[i], p.obtenerLetra(prop(p, objetos[i]), prop(p, 100), indice));
        // The index keeps the ratio from the last call, 200.1 / 100 = 2.001.
        assertEquals(2.001f, indice.getValor(), 1e-5f);
        // Sin referencia no hay letra y el índice es cero.
        assertEquals("-", p.obtenerLetra(prop(p, 50), prop(p, 0), indice));
        assertEquals(0f, indice.getValor(), 0f);
    }

    @Test
    public void viviendaConCincoYSieteLetras() throws Exception {
        ProyectoTalroTra p = proyecto();
        ((JePropiedadString) p.getPropiedad("tipoEdificio")).setValor("Vivienda unifamiliar");
        // The limits are 10, 20, 30 and 40. A value equal to a limit takes the next letter (10
        // gives B), and with four limits anything from 40 up stays E, even with reference 0.
        for (int i = 0; i < 4; i++) ((JePropiedadFloat) p.getPropiedad("limEtiqueta_" + i)).setValor(10 * (i + 1));
        JePropiedadFloat indice = prop(p, 0);
        float[] objetos = {9.9f, 10, 25, 39.9f, 45, 55, 70};
        String[] cinco = {"A", "B", "C", "D", "E", "E", "E"};
        for (int i = 0; i < objetos.length; i++)
            assertEquals(cinco[i], p.obtenerLetra(prop(p, objetos[i]), prop(p, 0), indice));
        ((JePropiedadFloat) p.getPropiedad("limEtiqueta_4")).setValor(50);
        ((JePropiedadFloat) p.getPropiedad("limEtiqueta_5")).setValor(60);
        // The limits 50 and 60 split the old E band: 45 stays E, 55 becomes F and 70 becomes G.
        String[] siete = {"A", "B", "C", "D", "E", "F", "G"};
        for (int i = 0; i < objetos.length; i++)
            assertEquals(siete[i], p.obtenerLetra(prop(p, objetos[i]), prop(p, 50), indice));
        // For a dwelling with reference 50, the index still holds the ratio, 70 / 50 = 1.4.
        assertEquals(70 / 50f, indice.getValor(), 1e-5f);
    }
}
