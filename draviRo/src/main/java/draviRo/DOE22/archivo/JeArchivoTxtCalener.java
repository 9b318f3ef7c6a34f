package draviRo.DOE22.archivo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Archivo TXT de resultados de CALENER-GT, con comandos al estilo de la descripción de
 * edificios de DOE-2. Cada comando empieza con una línea {@code "U-NAME" = TIPO}, tiene una
 * línea {@code PALABRA-CLAVE = valor} por palabra clave y termina con una línea {@code ..}.
 * Un valor puede ir entre comillas dobles. Las líneas fuera de un comando se ignoran.
 * <pre>
 * "Caldera 1" = BOILER
 *    FUEL-METER = "Gas natural"
 *    ..
 * </pre>
 * El archivo se lee en UTF-8, o en ISO-8859-1 si no es UTF-8 válido.
 */
public class JeArchivoTxtCalener {

    private ArrayList<JeCommandTxtCalener> comandos = new ArrayList<JeCommandTxtCalener>();

    public JeArchivoTxtCalener() {
    }

    /**
     * Lee los comandos del archivo.
     * @throws IOException si el archivo no existe o no se puede leer
     */
    public void cargar(String archivo) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(archivo).toPath());
        String texto;
        try {
            texto = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException ex) {
            texto = new String(bytes, StandardCharsets.ISO_8859_1);
        }
        comandos.clear();
        JeCommandTxtCalener actual = null;
        for (String linea : texto.split("\r?\n")) {
            linea = linea.trim();
            if (linea.equals("..")) {
                actual = null;
                continue;
            }
            int igual = linea.indexOf('=');
            if (igual < 0) continue;
            String izquierda = linea.substring(0, igual).trim();
            String derecha = linea.substring(igual + 1).trim();
            if (actual == null) {
                actual = new JeCommandTxtCalener(JeKeywordTxtCalener.quitarComillas(izquierda), derecha);
                comandos.add(actual);
            } else {
                actual.addKeyword(new JeKeywordTxtCalener(izquierda, derecha));
            }
        }
    }

    /** Número de comandos del tipo dado. */
    public int getNumCommand(String tipo) {
        int n = 0;
        for (JeCommandTxtCalener comando : comandos)
            if (comando.getTipo().equals(tipo)) n++;
        return n;
    }

    /** El comando i-ésimo del tipo dado, en el orden del archivo, o null. */
    public JeCommandTxtCalener getCommand(String tipo, int i) {
        for (JeCommandTxtCalener comando : comandos)
            if (comando.getTipo().equals(tipo) && i-- == 0) return comando;
        return null;
    }

    /** El comando del tipo y nombre dados, o null. */
    public JeCommandTxtCalener getCommand(String tipo, String uname) {
        for (JeCommandTxtCalener comando : comandos)
            if (comando.getTipo().equals(tipo) && comando.getUname().equals(uname)) return comando;
        return null;
    }
}
