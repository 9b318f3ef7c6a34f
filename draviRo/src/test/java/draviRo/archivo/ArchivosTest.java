/*
 * Round-trip tests for the file classes, run in a temporary folder. They cover plain text saved as
 * text and as binary, and semicolon CSV field access and editing. They also cover little-endian
 * binary ints and floats, a synthetic DOE-2 weather file whose packed hourly values are unpacked
 * and converted, and an XLS workbook with a text cell and a numeric cell.
 */
package draviRo.archivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import draviRo.variable.JeVariable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchivosTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void txtSeGuardaYSeVuelveALeer() throws Exception {
        File f = new File(carpeta.getRoot(), "prueba.txt");
        JeArchivoTxt txt = new JeArchivoTxt(f, "UTF-8");
        txt.addLinea("primera línea");
        // The empty second line must be kept, which is why two lines are read back.
        txt.addLinea("");
        txt.salvarTxt();
        JeArchivoTxt leido = new JeArchivoTxt(f, "UTF-8");
        leido.cargarTxt();
        assertEquals(2, leido.getNumeroLineas());
        assertEquals("primera línea", leido.getLinea(0));
        assertEquals("prueba", leido.getNombreSinExt());

        // En binario, el fin de archivo termina la lectura y el archivo queda cerrado.
        txt.salvarBin();
        // Counts this process's open descriptors through /proc/self/fd, so this check needs Linux.
        // Twenty reloads must add fewer than ten, which fails if each cargarBin leaves its stream
        // open.
        int abiertos = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) leido.cargarBin();
        assertTrue(new File("/proc/self/fd").list().length < abiertos + 10);
        assertEquals(2, leido.getNumeroLineas());
        assertEquals("primera línea", leido.getLinea(0));
    }

    @Test
    public void csvSeparaCamposYReescribeUno() throws Exception {
        File f = new File(carpeta.getRoot(), "datos.csv");
        Files.write(f.toPath(), "a; b ;c\nx;y\n".getBytes(StandardCharsets.UTF_8));
        JeArchivoCsv csv = new JeArchivoCsv(f);
        csv.setSeparador(";");
        csv.cargarTxt();
        assertEquals(3, csv.getNumeroCampos(0));
        // The file has " b ", so fields are trimmed when read.
        assertEquals("b", csv.getCampo(0, 1));
        assertNull(csv.getCampo(1, 2));
        assertEquals(-1, csv.getNumeroCampos(5));
        csv.setCampo(0, 1, "B");
        // The edited line is rebuilt from its trimmed fields joined by the separator, so " b "
        // becomes "B" and the original spacing is lost.
        assertEquals("a;B;c", csv.getLinea(0));
        assertEquals(2, csv.getNumeroLineas());
        assertEquals("x;y", csv.getLinea(1));
        assertEquals(1, csv.findCampo("y", 1).size());
    }

    @Test
    public void binarioEnterosYFloatsLittleEndian() throws Exception {
        String f = new File(carpeta.getRoot(), "datos.bin").getPath();
        JeArchivoBin salida = new JeArchivoBin(f, JeArchivoBin.MODO_ESCRITURA);
        salida.escribirInt(0x01020304);
        salida.escribirInt(-5);
        salida.escribirFloat(-2.75f);
        salida.cerrar();
        byte[] bytes = Files.readAllBytes(new File(f).toPath());
        // 0x01020304 stored little-endian puts 4 in the first byte and 1 in the fourth.
        assertEquals(4, bytes[0]);
        assertEquals(1, bytes[3]);
        JeArchivoBin entrada = new JeArchivoBin(f, JeArchivoBin.MODO_LECTURA);
        assertEquals(0x01020304, entrada.leerInt());
        assertEquals(-5, entrada.leerInt());
        assertEquals(-2.75f, entrada.leerFloat(), 0f);
        entrada.cerrar();
    }

    /** Archivo meteorológico DOE-2 de 24 registros; la temperatura de cada mes es 50+mes ºF. */
    private File escribirMeteo() throws Exception {
        String f = new File(carpeta.getRoot(), "meteo.bin").getPath();
        JeArchivoBin bin = new JeArchivoBin(f, JeArchivoBin.MODO_ESCRITURA);
        for (int registro = 0; registro < 24; registro++) {
            // Each month gets two records, so records 0 and 1 are month 1 and records 22 and 23
            // are month 12.
            int mes = registro / 2 + 1;
            bin.escribirInt(0);
            for (int c = 0; c < 20; c++) bin.escribirChar('S');
            bin.escribirInt(0);
            bin.escribirFloat(37.4f);
            bin.escribirFloat(5.9f);
            bin.escribirInt(-1);
            bin.escribirInt(registro + 1);
            bin.escribirInt(0);
            bin.escribirFloat(0f);
            bin.escribirFloat(0f);
            bin.escribirInt(0);
            // Two records of 384 hours each give 768 hourly slots per month, enough for the 744
            // hours of a 31-day month.
            for (int palabra = 0; palabra < 384; palabra++) {
                // Dry-bulb temperature is stored as ºF + 99, so month 1 stores 150, which the
                // reader must return as 51 ºF.
                bin.escribirInt(50 + mes + 99);        // temperatura seca (ºF + 99)
                // 1048576 is 2^20 and 1024 is 2^10, so total radiation 3 sits from bit 20 up and
                // normal radiation 7 sits in bits 10 to 19.
                bin.escribirInt(3 * 1048576 + 7 * 1024); // radiación total 3 y normal 7
                bin.escribirInt(100 * 128);             // humedad absoluta 0.01
                bin.escribirInt(0);
            }
            bin.escribirInt(0);
        }
        bin.cerrar();
        return new File(f);
    }

    @Test
    public void meteoDOE2DesempaquetaLasVariablesHorarias() throws Exception {
        JeArchivoMeteoDOE2 meteo = new JeArchivoMeteoDOE2(escribirMeteo());
        assertEquals(37.4f, meteo.getLatitud(), 1e-5f);
        // The longitude is written as 5.9 and read back as -5.9, so the reader flips its sign.
        assertEquals(-5.9f, meteo.getLongitud(), 1e-5f);
        assertEquals(1, meteo.getZonaHoraria());
        JeVariable t = meteo.getVar().getVariable(JeArchivoMeteoDOE2.T);
        assertEquals(8760, t.getNValores());
        // Hour 0 is in January (51 ºF), converted to Celsius as (51 - 32) / 1.8.
        assertEquals((51 - 32) / 1.8f, t.get(0), 1e-4f);
        // 1 de julio a las 0 h: hora 4344 del año
        assertEquals((57 - 32) / 1.8f, t.get(4344), 1e-4f);
        // The last hour, 8759, falls in December, month 12, which was written as 62 ºF.
        assertEquals((62 - 32) / 1.8f, t.get(8759), 1e-4f);
        // The stored 12800 is 100 × 128, 0.01 by the writer's comment, and it is expected back as
        // 10.
        assertEquals(10f, meteo.getVar().getVariable(JeArchivoMeteoDOE2.HA).get(100), 1e-3f);
        // RDN takes the 7 from bits 10 to 19 and RTH takes the 3 from the upper bits, and both are
        // scaled by the same factor.
        assertEquals(7f * 1055.0559f / 334.45096f, meteo.getVar().getVariable(JeArchivoMeteoDOE2.RDN).get(100), 1e-3f);
        assertEquals(3f * 1055.0559f / 334.45096f, meteo.getVar().getVariable(JeArchivoMeteoDOE2.RTH).get(100), 1e-3f);
    }

    @Test(expected = java.io.IOException.class)
    public void meteoDOE2SinArchivoFalla() throws Exception {
        // The constructor reads the file at once, so a missing file fails at construction.
        new JeArchivoMeteoDOE2(new File(carpeta.getRoot(), "no.bin"));
    }

    @Test
    public void xlsEscribeYLeeCeldas() throws Exception {
        File f = new File(carpeta.getRoot(), "libro.xls");
        JeArchivoXls xls = new JeArchivoXls(f);
        xls.addHoja("Hoja1");
        xls.setStringCelda("Hoja1", 0, 0, "nombre");
        xls.setDoubleCelda("Hoja1", 1, 1, 2.5);
        xls.escribir();
        JeArchivoXls leido = new JeArchivoXls(f);
        assertEquals("nombre", leido.getStringCelda("Hoja1", 0, 0));
        assertEquals(JeArchivoXls.TIPO_NUMERICO, leido.getTipoCelda("Hoja1", 1, 1));
        // The numeric value is read through the raw sheet, row and cell, to check that 2.5 was
        // stored unchanged.
        assertEquals(2.5, leido.getSheet("Hoja1").getRow(1).getCell(1).getNumericCellValue(), 0);
    }
}
