package TalroTra.componentes;

import draviRo.archivo.JeArchivoTxt;
import draviRo.gui.JeUtil;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadFloat;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/** Clase Bomba
  * Informacion y calculos para los comprobantes de energia de la Bomba.
  * <P><U>Definicion de entradas:</U>
  * <BR>conElec: Consumo electrico.
  * <P><U>Definicion de salidas:</U>
  * <BR>conElecAnu: Consumo electrico anual.
  */
public class Bomba extends ComponenteOriginal{
    private static final ImageIcon ICONO = JeUtil.cargarImagen("/TalroTra/imagenes/bomba.png");
    /** Consumo electrico (kWh) */
    private final JePropiedadFloat[] conElec;
    /** Consumo electrico anual (kWh) */
    JePropiedadFloat conElecAnu;

    /** Constructor.
     * @param p Proyecto
     */    
    public Bomba(JeProyecto p) {
        super(p);
        setIcono(ICONO);
        addArchivoRecursos("TalroTra/componentes/Bomba");
        tipo.setValorDefecto("Bomba");
        tipo.setValor("Bomba");
        conElec=new JePropiedadFloat[12];
        for (int i=0; i<12; i++){
            // Names run conElec_0 to conElec_11, in the same order as the Ene to Dic columns;
            // getHtml looks them up by these names.
            addPropiedad(conElec[i] = new JePropiedadFloat("conElec_"+i, this, 200f));
            conElec[i].setFormato("0.0");
            conElec[i].setEditable(false);
        }
        // Not saved, because lecturaFinalizada recomputes it from the twelve monthly values.
        addPropiedad(conElecAnu=new JePropiedadFloat("conElecAnu",this,0f));
        conElecAnu.setFormato("0.0");
        conElecAnu.setEditable(false);
        conElecAnu.setGuardable(false);
    } //Fin constructor Bomba.

    /** Metodo para generar el archivo HTML del componente.
     * @return archivo HTML
     * @throws Exception excepcion 
     */
    @Override
    public JeArchivoTxt getHtml() throws Exception {
        // Every component writes to the same relative file name.
        JeArchivoTxt html=new JeArchivoTxt(new File("htmlComponente.html"),"UTF-8");
        html.addLinea("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\"> ");
        html.addLinea("<html><head><meta content=\"text/html; charset=ISO-8859-1\"/>");
        html.addLinea("<style  type=\"text/css\">");
        html.addLinea("<!-- @import url(\"estilos.css\"); -->");
        html.addLinea("</style></head>");
        html.addLinea("<body><h1>"+toString()+" (Bomba)</h1>");
        html.addLinea("<table>");
        html.addLinea("<thead><tr><th>Variable</th><th>Ene</th><th>Feb</th><th>Mar</th><th>Abr</th><th>May</th><th>Jun</th>"); 
        html.addLinea("<th>Jul</th><th>Ago</th><th>Sep</th><th>Oct</th><th>Nov</th><th>Dic</th><th><b>Total</b></th></tr></thead>");
        html.addLinea("<tbody><tr><td>C<sub>e</sub></td>");
        // Cells come from name lookup, so the loop index must match the month header order.
        for (int i=0;i<12;i++) html.addLinea("<td>"+getPropiedad("conElec_"+i)+"</td>");
        html.addLinea("<td><b>"+getPropiedad("conElecAnu")+"</b></td></tr>");
        html.addLinea("</tbody></table>");
        html.addLinea("<div id=\"nota\">C<sub>e</sub>: Consumo eléctrico (kWh)</div>");
        html.addLinea("</body></html>");
        html.salvarTxt();
        return html;
    } //Fin getHTML Bomba.
    
    /** Metodo para calcular los valores anuales.
     */
    @Override   
    public void lecturaFinalizada() {
        // Base processing runs first; the annual totals below are then derived from the monthly
        // values.
        super.lecturaFinalizada();
        try{
            conElecAnu.setValor(0f);
            // Resetting to 0 before summing keeps repeated calls from adding onto an old total.
            // With the default of 200 kWh in every month, the annual value is 12 × 200 = 2400 kWh.
            for (int i=0;i<12;i++) conElecAnu.setValor(conElecAnu.getValor()+conElec[i].getValor());
            enerFinAnu.setValor(conElecAnu.getValor());
            enerPriAnu.setValor(conElecAnu.getValor()*getProyectoPC().getCoefPriElec());
            emisionesAnu.setValor(conElecAnu.getValor()*getProyectoPC().getCoefEmiElec());
        }catch(Exception ex){Logger.getLogger(Bomba.class.getName()).log(Level.SEVERE,null,ex);}
    } //Fin lecturaFinalizada Bomba.
    
} //Fin Clase Bomba.
