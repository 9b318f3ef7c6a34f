/*
 * SUSTITUTO (stand-in) de la conexión con el motor de simulación DOE-2.2, que estas máquinas
 * no tienen. No simula nada: lee los resultados mensuales de un archivo de texto que hace las
 * veces de la salida de la simulación.
 *
 * El archivo de resultados está junto al .inp, con el mismo nombre y extensión .res, y tiene
 * una línea por resultado:  idResultado;U-NAME;v1;v2;...;v12  (decimales con punto).
 */
package draviRo.DOE22.ConexionDOE2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

public class ConexionDOE2 {

    private File dirDOE;
    private File archivoResultados;
    private HashMap<String, float[]> resultados = new HashMap<String, float[]>();

    /**
     * @param dirDOE carpeta del motor DOE-2.2
     * @param archivoInp archivo .inp del proyecto simulado
     */
    public ConexionDOE2(String dirDOE, String archivoInp) {
        this.dirDOE = new File(dirDOE);
        String base = archivoInp.contains(".") ? archivoInp.substring(0, archivoInp.lastIndexOf('.')) : archivoInp;
        this.archivoResultados = new File(base + ".res");
    }

    /** Carga los resultados; false si la carpeta de DOE-2.2 no existe o el archivo no se puede leer. */
    public boolean iniciaLecturaResultados() {
        if (!dirDOE.isDirectory()) return false;
        try {
            resultados.clear();
            for (String linea : Files.readAllLines(archivoResultados.toPath(), StandardCharsets.UTF_8)) {
                String[] campos = linea.split(";");
                if (campos.length < 14) continue;
                float[] valores = new float[12];
                for (int m = 0; m < 12; m++) valores[m] = Float.parseFloat(campos[m + 2].trim());
                resultados.put(campos[0].trim() + ";" + campos[1].trim(), valores);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /** Los doce valores mensuales del resultado para el componente, o null si no están. */
    public float[] getResultados_MensualesComponente(int idResultado, String uname) {
        return resultados.get(idResultado + ";" + uname);
    }
}
