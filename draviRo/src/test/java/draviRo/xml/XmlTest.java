/*
 * Tests XML input and output. A project written to file must be read back with the same names and
 * values, including special characters and derived properties. A reference property must write
 * back the value it read. Malformed XML must fail with IOException. Cells of a spreadsheet saved
 * as XML are read by 1-based row and column, including cells placed by ss:Index.
 */
package draviRo.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import draviRo.ejemplo.AplicacionEjemplo;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.propiedad.JePropiedadExpression;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadList;
import draviRo.propiedad.JePropiedadReferencia;
import draviRo.propiedad.JePropiedadString;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void proyectoEscritoSeLeeConLosMismosNombresYValores() throws Exception {
        AplicacionEjemplo app = new AplicacionEjemplo();
        app.crearProyecto("ProyectoEjemplo");
        JeProyecto proy = app.getUltimoProyecto();
        // The guillemets and the ampersand below check that special characters survive writing and
        // reading.
        proy.setNombre("Vivienda «norte»");
        proy.crearEntidad("Material");
        JeEntidad material = proy.getUltimaEntidad();
        material.setNombre("Ladrillo & mortero");
        ((JePropiedadFloat) material.getPropiedad("espesor")).setValor(12.5f);
        ((JePropiedadBoolean) material.getPropiedad("definidaPorR")).setValor(true);
        proy.crearEntidad("Construccion");
        JeEntidad construccion = proy.getUltimaEntidad();
        ((JePropiedadString) construccion.getPropiedad("descripcion")).setValor("línea 1\nlínea 2");
        ((JePropiedadList) construccion.getPropiedad("colorExterior")).setValor(2);
        ((JePropiedadExpression) construccion.getPropiedad("hExterior")).setValor("2*v_ext+T_ext");
        File archivo = new File(carpeta.getRoot(), "proyecto.xml");
        proy.setArchivoXml(archivo);
        proy.escribirArchivoXml();
        // The file is read as UTF-8 and must contain the guillemets as written.
        assertTrue(new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8).contains("«norte»"));

        // The project is closed before it is read back, so leerXml loads the file rather than
        // returning the open project.
        proy.cerrar();
        app.leerXml(archivo);
        assertTrue(app.getUltimaAccionExitosa());
        JeProyecto leido = app.getUltimoProyecto();
        assertEquals("Vivienda «norte»", leido.toString());
        assertTrue(leido.getGuardado());
        JeEntidad mat = leido.getEntidad("Ladrillo & mortero");
        assertEquals(12.5f, ((JePropiedadFloat) mat.getPropiedad("espesor")).getValor(), 0f);
        // The resistance is recalculated after reading: 12.5 / 100 with the default conductivity
        // of 1 gives 0.125.
        assertEquals(0.125f, ((JePropiedadFloat) mat.getPropiedad("resistenciaTermica")).getValor(), 1e-6f);
        assertTrue(((JePropiedadBoolean) mat.getPropiedad("definidaPorR")).getValor());
        JeEntidad cons = leido.getEntidad(construccion.toString());
        assertEquals("línea 1\nlínea 2", ((JePropiedadString) cons.getPropiedad("descripcion")).getValor());
        assertEquals(2, ((JePropiedadList) cons.getPropiedad("colorExterior")).getValor());
        // hExt_1_20 is derived from the expression, so reading the expression must recalculate it.
        assertEquals(22f, ((JePropiedadFloat) cons.getPropiedad("hExt_1_20")).getValor(), 1e-6f);
    }

    @Test
    public void referenciaLeidaSeGuardaAntesDeBuscarla() throws Exception {
        AplicacionEjemplo app = new AplicacionEjemplo();
        app.crearProyecto("ProyectoEjemplo");
        JeProyecto proy = app.getUltimoProyecto();
        proy.crearEntidad("Material");
        JeEntidad material = proy.getUltimaEntidad();
        JePropiedadReferencia ref = new JePropiedadReferencia("material", material);
        JeXmlObjeto leido = new JeXmlObjeto("propRefencia");
        // The value is the project name and the entity name joined by "»".
        leido.setAttribute("valor", proy + "»" + material);
        ref.leerXml(leido);
        JeXmlObjeto escrito = new JeXmlObjeto("entidad");
        ref.escribirXml(escrito);
        // Writing right after reading must give the same value, so the value read is kept and
        // written back.
        assertEquals(proy + "»" + material, escrito.getKids("propRefencia").get(0).getValor());
    }

    @Test
    public void archivoQueNoEsXmlFalla() throws Exception {
        File f = carpeta.newFile("roto.xml");
        // The closing tag </a> comes while <b> is still open, so the file is not well-formed.
        Files.write(f.toPath(), "<a><b></a>".getBytes(StandardCharsets.UTF_8));
        try {
            JeXmlReader.read(f);
            // Only IOException is expected; any other exception leaves the method and fails the
            // test.
            fail();
        } catch (java.io.IOException ex) {
            // esperado
        }
    }

    private JeXmlArchivoExcel libro() throws Exception {
        File f = carpeta.newFile("libro.xml");
        // The empty sheet "Otra" comes first, so the checks below only pass if sheets are found by
        // name. Row 1 ends with an empty cell, and row 2's only cell is placed in column 2 by
        // ss:Index.
        Files.write(f.toPath(), ("<?xml version=\"1.0\"?>\n"
                + "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n"
                + " <Worksheet ss:Name=\"Otra\"><Table/></Worksheet>\n"
                + " <Worksheet ss:Name=\"Hoja1\"><Table>\n"
                + "  <Row><Cell><Data ss:Type=\"String\">Sevilla</Data></Cell><Cell><Data ss:Type=\"Number\">2.5</Data></Cell><Cell/></Row>\n"
                + "  <Row><Cell ss:Index=\"2\"><Data ss:Type=\"String\">x</Data></Cell></Row>\n"
                + " </Table></Worksheet>\n</Workbook>\n").getBytes(StandardCharsets.UTF_8));
        JeXmlArchivoExcel excel = new JeXmlArchivoExcel();
        excel.leerArchivo(f);
        return excel;
    }

    @Test
    public void hojaDeCalculoXmlCeldasYFilas() throws Exception {
        JeXmlArchivoExcel excel = libro();
        // Rows and columns count from 1, so (1, 1) is the first cell.
        assertEquals("Sevilla", excel.getCeldaString("Hoja1", 1, 1));
        assertEquals("2.5", excel.getCeldaString("Hoja1", 1, 2));
        // An empty cell, and a row beyond the last, both read as an empty string.
        assertEquals("", excel.getCeldaString("Hoja1", 1, 3));
        assertEquals("", excel.getCeldaString("Hoja1", 9, 1));
        // Una celda vacía anterior se omite y la siguiente lleva su columna en ss:Index.
        assertEquals("", excel.getCeldaString("Hoja1", 2, 1));
        assertEquals("x", excel.getCeldaString("Hoja1", 2, 2));
        assertEquals(2, excel.getNFilas("Hoja1"));
        // Row 1 counts its empty third cell, giving 3 columns. Row 2 counts its one written cell,
        // giving 1 column, though that cell sits in column 2.
        assertEquals(3, excel.getNColumnas("Hoja1", 1));
        assertEquals(1, excel.getNColumnas("Hoja1", 2));
    }

    @Test
    public void hojaDeCalculoXmlErrores() throws Exception {
        JeXmlArchivoExcel excel = libro();
        try {
            excel.getCeldaString("NoExiste", 1, 1);
            fail();
        } catch (Exception ex) {
            // A sheet name that does not exist throws, with this exact message.
            assertEquals("La hoja no existe", ex.getMessage());
        }
        try {
            // The sheet has only 2 rows, so asking for the columns of row 3 throws.
            excel.getNColumnas("Hoja1", 3);
            fail();
        } catch (Exception ex) {
            assertFalse(ex.getMessage().isEmpty());
        }
    }
}
