/*
 * Tests report generation: the PDF printed by the example application, the PDF written by
 * JeInforme's main, and JeSubinforme as a row-by-row data source. The PDFs are read back with the
 * PDF library's text extractor and checked for the expected text.
 */
package draviRo.informe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import draviRo.ejemplo.AplicacionEjemplo;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadFloat;

import java.io.File;

import net.sf.jasperreports.engine.design.JRDesignField;

import org.junit.Test;

public class InformeTest {

    /**
     * Extracts and concatenates the text of every page; page numbers start at 1.
     */
    private static String texto(File pdf) throws Exception {
        PdfReader lector = new PdfReader(pdf.getPath());
        StringBuilder texto = new StringBuilder();
        for (int i = 1; i <= lector.getNumberOfPages(); i++) texto.append(new PdfTextExtractor(lector).getTextFromPage(i));
        lector.close();
        return texto.toString();
    }

    private static JRDesignField campo(String nombre) {
        // Only the name is set, which is enough for getFieldValue to look the field up.
        JRDesignField campo = new JRDesignField();
        campo.setName(nombre);
        return campo;
    }

    @Test
    public void informeDelProyectoListaSusMateriales() throws Exception {
        File pdf = new File("InformeProyectoEjemplo.pdf");
        // The report is written to the working directory, so an old file is deleted first to keep
        // it from passing the checks.
        pdf.delete();
        AplicacionEjemplo app = new AplicacionEjemplo();
        app.getAccion(AplicacionEjemplo.ACC_IMPRIMIR_PDF).ejecutar();
        // With no project selected, printing writes no file.
        assertFalse(pdf.exists());

        app.crearProyecto("ProyectoEjemplo");
        JeProyecto proy = app.getUltimoProyecto();
        proy.crearEntidad("Material");
        proy.getUltimaEntidad().setNombre("Ladrillo");
        ((JePropiedadFloat) proy.getUltimaEntidad().getPropiedad("densidad")).setValor(1800f);
        proy.crearEntidad("Construccion");
        proy.getUltimaEntidad().setNombre("Fachada");
        proy.crearEntidad("Material");
        proy.getUltimaEntidad().setNombre("Aislante");
        ((JePropiedadFloat) proy.getUltimaEntidad().getPropiedad("conductividad")).setValor(0.035f);
        ((JePropiedadFloat) proy.getUltimaEntidad().getPropiedad("espesor")).setValor(8f);
        // Printing reports on the selected project, so the project is selected first.
        app.getAccion("seleccionarComponente").ejecutar(new Object[]{proy});
        app.getAccion(AplicacionEjemplo.ACC_IMPRIMIR_PDF).ejecutar();

        String texto = texto(pdf);
        assertTrue(texto.contains("Informe del Proyecto: " + proy));
        assertTrue(texto.contains("Autor Ejemplo"));
        // (?s) lets .* span line breaks. Each row lists name, conductivity with three decimals,
        // density and thickness.
        assertTrue(texto.matches("(?s).*Ladrillo\\s+1\\.000\\s+1800\\.0\\s+5\\.0.*"));
        assertTrue(texto.matches("(?s).*Aislante\\s+0\\.035\\s+1000\\.0\\s+8\\.0.*"));
        // Only materials are listed; the construction does not appear.
        assertFalse(texto.contains("Fachada"));
    }

    @Test
    public void pruebaInforme1YPlantillaQueFalta() throws Exception {
        File pdf = new File("PruebaInforme1.pdf");
        pdf.delete();
        JeInforme.main(new String[0]);
        String texto = texto(pdf);
        assertTrue(texto.contains("Título del informe de ejemplo"));
        assertTrue(texto.contains("Autor de Ejemplo"));

        File otro = new File("NoExiste.pdf");
        new JeInforme("NoExiste.jasper").escribirPDF(otro.getPath());
        // A missing template produces no PDF, and no exception reaches the test.
        assertFalse(otro.exists());
    }

    @Test
    public void subinformeFilasEnOrdenYCampos() throws Exception {
        AplicacionEjemplo app = new AplicacionEjemplo();
        app.crearProyecto("ProyectoEjemplo");
        JeProyecto proy = app.getUltimoProyecto();
        proy.crearEntidad("Material");
        JeEntidad primero = proy.getUltimaEntidad();
        proy.crearEntidad("Material");
        JeEntidad segundo = proy.getUltimaEntidad();
        JeSubinforme sub = new JeSubinforme();
        sub.addComponente(primero);
        sub.addComponente(segundo);
        sub.addPropiedad("nombre");
        sub.addPropiedad("espesor");
        // Rows come out in the order the components were added, one per call to next.
        assertTrue(sub.next());
        assertEquals(primero.toString(), sub.getFieldValue(campo("nombre")));
        // Values are returned as text, so the default thickness 5 comes back as "5.0".
        assertEquals("5.0", sub.getFieldValue(campo("espesor")));
        // A field with no matching property gives null.
        assertNull(sub.getFieldValue(campo("desconocido")));
        assertTrue(sub.next());
        assertEquals(segundo.toString(), sub.getFieldValue(campo("nombre")));
        // next returns false once the last component has been read.
        assertFalse(sub.next());
    }
}
