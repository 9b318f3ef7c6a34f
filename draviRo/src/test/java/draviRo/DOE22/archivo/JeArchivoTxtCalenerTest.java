/*
 * Tests JeArchivoTxtCalener on a command file in which each command is a quoted name = TYPE,
 * followed by keyword = value lines and closed by "..". The first test checks counts per type and
 * lookup by index and by name. It also checks that quoted values are unquoted and that a missing
 * index, keyword or type/name pair gives null. The second test checks that a missing file raises
 * IOException.
 */
package draviRo.DOE22.archivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JeArchivoTxtCalenerTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void comandosPorTipoYNombreConComillasYPalabrasQueFaltan() throws Exception {
        File f = carpeta.newFile("obra - usu.txt");
        // The file is written in ISO-8859-1, and the assertion on "Gasóleo" checks that the
        // accented character is read back intact.
        Files.write(f.toPath(), ("$ comentario fuera de comandos\n"
                + "\"Gas natural\" = FUEL-METER\n   TYPE = NATURAL-GAS\n   f_primaria = 1.1\n   ..\n"
                + "\"Caldera A\" = BOILER\n   FUEL-METER = \"Gas natural\"\n   ..\n"
                + "\"Caldera B\" = BOILER\n   FUEL-METER = \"Gasóleo\"\n   ..\n").getBytes(StandardCharsets.ISO_8859_1));
        JeArchivoTxtCalener txt = new JeArchivoTxtCalener();
        txt.cargar(f.getPath());
        assertEquals(2, txt.getNumCommand("BOILER"));
        assertEquals(1, txt.getNumCommand("FUEL-METER"));
        assertEquals(0, txt.getNumCommand("PUMP"));
        assertEquals("Caldera B", txt.getCommand("BOILER", 1).getUname());
        // There are only two BOILER commands, at indices 0 and 1, so index 2 gives null.
        assertNull(txt.getCommand("BOILER", 2));
        JeCommandTxtCalener caldera = txt.getCommand("BOILER", "Caldera A");
        // The quoted FUEL-METER value of "Caldera A" comes back without quotes and equal to the
        // fuel meter's name.
        assertEquals(txt.getCommand("FUEL-METER", 0).getUname(), caldera.getKeyword("FUEL-METER").getValor());
        assertEquals("Gasóleo", txt.getCommand("BOILER", "Caldera B").getKeyword("FUEL-METER").getValor());
        assertEquals("1.1", txt.getCommand("FUEL-METER", "Gas natural").getKeyword("f_primaria").getValor());
        assertNull(caldera.getKeyword("C-C-PORC-PS"));
        // "Gas natural" exists, but as a FUEL-METER, so a lookup by name only matches within the
        // requested type.
        assertNull(txt.getCommand("BOILER", "Gas natural"));
    }

    @Test(expected = IOException.class)
    public void archivoQueNoExisteFalla() throws Exception {
        new JeArchivoTxtCalener().cargar(new File(carpeta.getRoot(), "no.txt").getPath());
    }
}
