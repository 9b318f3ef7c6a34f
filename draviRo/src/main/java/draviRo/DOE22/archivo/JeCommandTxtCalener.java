package draviRo.DOE22.archivo;

import java.util.ArrayList;

/**
 * Comando de un archivo TXT de CALENER: nombre (U-NAME), tipo y palabras clave.
 * @see JeArchivoTxtCalener
 */
public class JeCommandTxtCalener {

    private String uname;
    private String tipo;
    private ArrayList<JeKeywordTxtCalener> keywords = new ArrayList<JeKeywordTxtCalener>();

    JeCommandTxtCalener(String uname, String tipo) {
        this.uname = uname;
        this.tipo = tipo;
    }

    /** El nombre del comando, sin comillas. */
    public String getUname() {
        return uname;
    }

    public String getTipo() {
        return tipo;
    }

    void addKeyword(JeKeywordTxtCalener keyword) {
        keywords.add(keyword);
    }

    /** La palabra clave con ese nombre, o null si el comando no la tiene. */
    public JeKeywordTxtCalener getKeyword(String nombre) {
        for (JeKeywordTxtCalener keyword : keywords)
            if (keyword.getNombre().equals(nombre)) return keyword;
        return null;
    }
}
