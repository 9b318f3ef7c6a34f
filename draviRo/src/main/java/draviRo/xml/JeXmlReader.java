package draviRo.xml;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lee un archivo XML y lo convierte en un árbol de JeXmlObjeto. Los nombres de los
 * atributos se guardan tal como están escritos, con su prefijo (por ejemplo "ss:Name").
 */
public class JeXmlReader {

    /**
     * @param archivo archivo XML
     * @return el elemento raíz
     * @throws IOException si el archivo no se puede leer o no es XML válido
     */
    public static JeXmlObjeto read(File archivo) throws IOException {
        try {
            DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
            fabrica.setNamespaceAware(false);
            return convertir(fabrica.newDocumentBuilder().parse(archivo).getDocumentElement());
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    private static JeXmlObjeto convertir(Element elemento) {
        JeXmlObjeto obj = new JeXmlObjeto(elemento.getTagName());
        NamedNodeMap atributos = elemento.getAttributes();
        for (int i = 0; i < atributos.getLength(); i++)
            obj.setAttribute(atributos.item(i).getNodeName(), atributos.item(i).getNodeValue());
        StringBuilder texto = new StringBuilder();
        NodeList nodos = elemento.getChildNodes();
        for (int i = 0; i < nodos.getLength(); i++) {
            Node nodo = nodos.item(i);
            if (nodo instanceof Element) obj.addKid(convertir((Element) nodo));
            else if (nodo.getNodeType() == Node.TEXT_NODE || nodo.getNodeType() == Node.CDATA_SECTION_NODE)
                texto.append(nodo.getNodeValue());
        }
        obj.setValue(texto.toString().trim());
        return obj;
    }
}
