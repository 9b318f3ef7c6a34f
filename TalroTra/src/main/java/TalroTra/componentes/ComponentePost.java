package TalroTra.componentes;

import TalroTra.ProyectoTalroTra;

import draviRo.archivo.JeArchivoTxt;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeProyecto;

import java.io.File;

/**
 * Base de los componentes del postproceso del proyecto. Cada uno escribe su página HTML y
 * recalcula sus valores derivados cuando termina la lectura.
 */
public abstract class ComponentePost extends JeEntidad {

    public ComponentePost(JeProyecto p) {
        super(p);
    }

    /** El proyecto de TalroTra al que pertenece. */
    public ProyectoTalroTra getProyectoPC() {
        return (ProyectoTalroTra) getProyecto();
    }

    /**
     * Escribe la página HTML del componente.
     * @return el archivo escrito
     */
    public abstract JeArchivoTxt getHtml() throws Exception;

    /** Se llama al terminar de leer el proyecto o los resultados; por defecto no hace nada. */
    public void lecturaFinalizada() {
    }

    /** Empieza la página htmlComponente.html con su cabecera. */
    protected JeArchivoTxt abrirHtml(String tipoComponente, boolean conTablaMensual) {
        JeArchivoTxt html = new JeArchivoTxt(new File("htmlComponente.html"), "UTF-8");
        html.addLinea("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\"> ");
        html.addLinea("<html><head><meta content=\"text/html; charset=ISO-8859-1\"/>");
        html.addLinea("<style  type=\"text/css\">");
        html.addLinea("<!-- @import url(\"estilos.css\"); -->");
        html.addLinea("</style></head>");
        html.addLinea("<body><h1>" + toString() + " (" + tipoComponente + ")</h1>");
        if (conTablaMensual) {
            html.addLinea("<table>");
            html.addLinea("<thead><tr><th>Variable</th><th>Ene</th><th>Feb</th><th>Mar</th><th>Abr</th><th>May</th><th>Jun</th>");
            html.addLinea("<th>Jul</th><th>Ago</th><th>Sep</th><th>Oct</th><th>Nov</th><th>Dic</th><th><b>Total</b></th></tr></thead><tbody>");
        }
        return html;
    }

    /** Cierra la tabla (si hay nota), escribe la nota y guarda la página. */
    protected JeArchivoTxt cerrarHtml(JeArchivoTxt html, String nota) throws Exception {
        if (nota != null) {
            html.addLinea("</tbody></table>");
            html.addLinea("<div id=\"nota\">" + nota + "</div>");
        }
        html.addLinea("</body></html>");
        html.salvarTxt();
        return html;
    }
}
