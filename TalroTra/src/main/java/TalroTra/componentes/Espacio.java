/*
 * Holds a building space's monthly lighting electricity consumption as twelve values and derives
 * yearly figures from them. lecturaFinalizada sums the months into conIluAnu, then fills the
 * inherited fields enerFinAnu, enerPriAnu and emisionesAnu using the project's electric factors.
 * getHtml writes those monthly values and the total into a one-row HTML table.
 */
package TalroTra.componentes;

import draviRo.archivo.JeArchivoTxt;
import draviRo.gui.JeUtil;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadFloat;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Modela los espacios del edificio.
 */
public class Espacio extends ComponenteOriginal {
    private static final ImageIcon ICONO=JeUtil.cargarImagen("/TalroTra/imagenes/espacio.png");

    private JePropiedadFloat conIlu[]; //Consumo de iluminacion mensual
    /**
     * Yearly lighting total, rebuilt by lecturaFinalizada and flagged with setGuardable(false).
     */
    JePropiedadFloat conIluAnu;

    /**
     * CONSTRUCTOR
     */
    public Espacio(JeProyecto proyecto) {
        super(proyecto);
        setIcono(ICONO);
        addArchivoRecursos("TalroTra/componentes/Espacio");
        tipo.setValor("Espacio");
        // Twelve months, index 0 to 11. Each is registered as "conIlu_" plus its index so getHtml
        // can find it by name.
        conIlu = new JePropiedadFloat[12];
        for (int i = 0; i < 12; i++) {
            addPropiedad(conIlu[i] = new JePropiedadFloat("conIlu_" + i,this,0));
            conIlu[i].setFormato("0.0");
            conIlu[i].setEditable(false);
        }
        addPropiedad(conIluAnu=new JePropiedadFloat("conIluAnu",this,0));
        conIluAnu.setFormato("0.0");conIluAnu.setEditable(false);
        conIluAnu.setGuardable(false);
    }

    /**
     * METODO PARA CREAR UN ARCHIVO HTML CON EL RESUMEN DE LAS PROPIEDADES DEL ESPACIO.
     */
    @Override
    public JeArchivoTxt getHtml() throws Exception {
        // Uses the same relative file name as other components, so each call overwrites
        // htmlComponente.html in the working directory.
        JeArchivoTxt html=new JeArchivoTxt(new File("htmlComponente.html"),"UTF-8");
        html.addLinea("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\"> ");
        html.addLinea("<html><head><meta content=\"text/html; charset=ISO-8859-1\"/>");
        html.addLinea("<style  type=\"text/css\">");
        html.addLinea("<!-- @import url(\"estilos.css\"); -->");
        html.addLinea("</style></head>");
        html.addLinea("<body><h1>"+toString()+" (Espacio)</h1>");
        html.addLinea("<table>");
        html.addLinea("<thead><tr><th>Variable</th><th>Ene</th><th>Feb</th><th>Mar</th><th>Abr</th><th>May</th><th>Jun</th>");
        html.addLinea("<th>Jul</th><th>Ago</th><th>Sep</th><th>Oct</th><th>Nov</th><th>Dic</th><th><b>Total</b></th></tr></thead>");
        // Shows the twelve monthly values followed by the bold total.
        html.addLinea("<tbody><tr><td>C<sub>e</sub></td>");
        for (int i = 0; i < 12; i++) html.addLinea("<td>"+getPropiedad("conIlu_"+i)+"</td>");
        html.addLinea("<td><b>"+getPropiedad("conIluAnu")+"</b></td></tr>");
        html.addLinea("</tbody></table>");
        html.addLinea("<div id=\"nota\">C<sub>e</sub>: Consumo eléctrico de iluminación (kWh)</div>");
        html.addLinea("</body></html>");
        // The file is saved before it is returned.
        html.salvarTxt();
        return html;
    }

    /**
     * METODO EXECUTADO DESPUES DE LEER EL ARCHIVO ESPACIO.
     * CALCULO DE LAS PROPIEDADES EN TODO EL AÑO.
     */
    @Override
    public void lecturaFinalizada() {
        super.lecturaFinalizada();
        try {
            // Resetting to 0 stops repeated calls from adding onto an earlier total.
            conIluAnu.setValor(0);
            for (int i = 0; i < 12; i++)
                conIluAnu.setValor(conIluAnu.getValor()+conIlu[i].getValor());
            // Lighting is treated as all electric, so final energy equals the total consumption.
            enerFinAnu.setValor(conIluAnu.getValor());
            // Primary energy and emissions both scale the total by the project's electric factors.
            // For example, 1200 kWh with a primary factor of 2 gives 2400.
            enerPriAnu.setValor(conIluAnu.getValor()*getProyectoPC().getCoefPriElec());
            emisionesAnu.setValor(conIluAnu.getValor()*getProyectoPC().getCoefEmiElec());
        } catch (Exception ex) {
            // If an exception occurs, it is logged and the assignments not yet done are skipped.
            Logger.getLogger(Espacio.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
