package draviRo.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Elemento XML: una etiqueta, sus atributos en el orden en que se fijan,
 * sus elementos hijos y su texto.
 *
 * @see JeXmlReader
 * @see JeXmlWriter
 */
public class JeXmlObjeto {

    private String tag;
    private LinkedHashMap<String, String> atributos = new LinkedHashMap<String, String>();
    private ArrayList<JeXmlObjeto> hijos = new ArrayList<JeXmlObjeto>();
    private String texto = "";

    public JeXmlObjeto(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setAttribute(String nombre, String valor) {
        atributos.put(nombre, valor);
    }

    public String getAttribute(String nombre) {
        return atributos.get(nombre);
    }

    /** Atributos en el orden en que se fijaron. */
    LinkedHashMap<String, String> getAttributes() {
        return atributos;
    }

    public void addKid(JeXmlObjeto hijo) {
        hijos.add(hijo);
    }

    /** Primer hijo con la etiqueta dada, o null. */
    public JeXmlObjeto getKid(String tag) {
        for (JeXmlObjeto hijo : hijos)
            if (hijo.tag.equals(tag)) return hijo;
        return null;
    }

    /** Primer hijo con la etiqueta dada cuyo atributo tiene el valor dado, o null. */
    public JeXmlObjeto getKid(String tag, String nombreAtributo, String valorAtributo) {
        for (JeXmlObjeto hijo : hijos)
            if (hijo.tag.equals(tag) && valorAtributo.equals(hijo.getAttribute(nombreAtributo))) return hijo;
        return null;
    }

    /** Hijos con la etiqueta dada; la lista está vacía si no hay ninguno. */
    public List<JeXmlObjeto> getKids(String tag) {
        ArrayList<JeXmlObjeto> lista = new ArrayList<JeXmlObjeto>();
        for (JeXmlObjeto hijo : hijos)
            if (hijo.tag.equals(tag)) lista.add(hijo);
        return lista;
    }

    /** Todos los hijos en orden. */
    public List<JeXmlObjeto> getAllKids() {
        return hijos;
    }

    public String getId() {
        return getAttribute("id");
    }

    public String getClase() {
        return getAttribute("clase");
    }

    public String getValor() {
        return getAttribute("valor");
    }

    /** Texto del elemento (por ejemplo el dato de una celda de hoja de cálculo). */
    public String getValue() {
        return texto;
    }

    public void setValue(String texto) {
        this.texto = texto;
    }
}
