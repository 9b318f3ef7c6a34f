package draviRo.DOE22.archivo;

/**
 * Palabra clave de un comando TXT de CALENER: nombre y valor.
 * @see JeArchivoTxtCalener
 */
public class JeKeywordTxtCalener {

    private String nombre;
    private String valor;

    JeKeywordTxtCalener(String nombre, String valor) {
        this.nombre = nombre;
        this.valor = quitarComillas(valor);
    }

    public String getNombre() {
        return nombre;
    }

    /** El valor, sin las comillas que lo rodean. */
    public String getValor() {
        return valor;
    }

    static String quitarComillas(String texto) {
        if (texto.length() >= 2 && texto.startsWith("\"") && texto.endsWith("\"")) return texto.substring(1, texto.length() - 1);
        return texto;
    }
}
