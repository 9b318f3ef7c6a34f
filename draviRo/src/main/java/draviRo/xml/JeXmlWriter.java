/*
 * Serialises a JeXmlObjeto tree to UTF-8 XML. writeXmlData writes the declaration and then
 * recurses through escribir, which indents each nested level by two more spaces. Output goes
 * through a buffered writer, so close must be called to flush it to the stream.
 */
package draviRo.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Escribe un árbol de JeXmlObjeto como XML en UTF-8, con sangrado para que se pueda leer.
 */
public class JeXmlWriter {

    private Writer salida;

    public JeXmlWriter(OutputStream salida) {
        this.salida = new OutputStreamWriter(salida, StandardCharsets.UTF_8);
    }

    public void writeXmlData(JeXmlObjeto raiz) throws IOException {
        salida.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        escribir(raiz, "");
    }

    private void escribir(JeXmlObjeto obj, String sangrado) throws IOException {
        salida.write(sangrado + "<" + obj.getTag());
        for (Map.Entry<String, String> atributo : obj.getAttributes().entrySet())
            salida.write(" " + atributo.getKey() + "=\"" + escapar(atributo.getValue()) + "\"");
        // An element with no children and empty text is written self-closing, for example <a
        // x="1"/>.
        if (obj.getAllKids().isEmpty() && obj.getValue().isEmpty()) {
            salida.write("/>\n");
            return;
        }
        // Text goes right after the opening tag. When there are children, the closing tag goes on
        // its own line at the element's indent.
        salida.write(">" + escapar(obj.getValue()));
        if (!obj.getAllKids().isEmpty()) {
            salida.write("\n");
            for (JeXmlObjeto hijo : obj.getAllKids()) escribir(hijo, sangrado + "  ");
            salida.write(sangrado);
        }
        salida.write("</" + obj.getTag() + ">\n");
    }

    private static String escapar(String texto) {
        if (texto == null) return "";
        // "&" is replaced first so the ampersands added by the later entities are not escaped
        // twice. Newline, carriage return and tab become character references so they survive
        // inside attribute values.
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("\n", "&#10;").replace("\r", "&#13;").replace("\t", "&#9;");
    }

    public void close() throws IOException {
        salida.close();
    }
}
