/*
 * Defines a fuel entry that stores two conversion coefficients, both starting at 0. Caldera finds
 * the entry whose name matches its tipoCombustible and reads these coefficients to turn its annual
 * fuel use into primary energy and CO2 emissions. The fuel's own report page shows only its title,
 * and its own annual totals are set to zero.
 */
package TalroTra.componentes;

import draviRo.archivo.JeArchivoTxt;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadFloat;

import java.io.File;

/** Clase Combustible.
 */
public class Combustible extends ComponenteOriginal {
    /** Coeficiente de paso a energia primaria */
    JePropiedadFloat coefPrimaria;
    /** Coeficiente de paso a emisiones CO2 */
    JePropiedadFloat coefCO2;

    /** Constructor.
     * @param p Proyecto
     */    
    public Combustible(JeProyecto p) {
        super(p);
        addArchivoRecursos("TalroTra/componentes/Combustible");
        tipo.setValorDefecto("Combustible");
        tipo.setValor("Combustible");
        // Caldera reads these properties by the names "coefPrimaria" and "coefCO2", so renaming
        // either one breaks the boiler's annual calculation.
        addPropiedad(coefPrimaria=new JePropiedadFloat("coefPrimaria",this,0f));
        addPropiedad(coefCO2=new JePropiedadFloat("coefCO2",this,0f));
    }
    @Override
    public JeArchivoTxt getHtml() throws Exception {
        // Bomba and Caldera write to this same file name, so each call overwrites the page written
        // before it.
        JeArchivoTxt html=new JeArchivoTxt(new File("htmlComponente.html"),"UTF-8");
        html.addLinea("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\"> ");
        html.addLinea("<html><head><meta content=\"text/html; charset=ISO-8859-1\"/>");
        html.addLinea("<style  type=\"text/css\">");
        html.addLinea("<!-- @import url(\"estilos.css\"); -->");
        html.addLinea("</style></head>");
        html.addLinea("<body><h1>"+toString()+" (Combustible)</h1>");

        html.addLinea("</body></html>");
        html.salvarTxt();
        return html;
        
    } //Fin getHTML
    @Override   
    public void lecturaFinalizada() {
        super.lecturaFinalizada();
        try{
            // These zero values replace whatever the base class left, because a fuel only supplies
            // coefficients to the boilers that use it.
            enerFinAnu.setValor(0f);
            enerPriAnu.setValor(0f);
            emisionesAnu.setValor(0f);
        }catch(Exception ex){
        }
    } //Fin lecturaFinalizada
} //Fin Combustible
