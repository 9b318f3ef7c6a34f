package TalroTra.componentes;

import draviRo.archivo.JeArchivoTxt;
import draviRo.gui.JeUtil;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadString;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/** Clase Caldera
  * Informacion y calculos para los comprobantes de energia de la Caldera.
  * <P><U>Definicion de entradas:</U>
  * <BR>demCal: Demanda de climatizacion (calefaccion).
  * <BR>demACS: Demanda de Agua Caliente Sanitaria.
  * <BR>conComb: Consumo de combustible.
  * <BR>conElec: Consumo electrico (ventiladores y bombas).
  * <P><U>Definicion de salidas:</U>
  * <BR>demCalAnu: Demanda de climatizacion (calefaccion) anual.
  * <BR>demACSAnu: Demanda de Agua Caliente Sanitaria anual.
  * <BR>conCombAnu: Consumo de combustible anual.
  * <BR>conElecAnu: Consumo electrico (ventiladores y bombas) anual.
  * <BR>fracSolar: Contribucion solar (fraccion de los consumos que se ahorran por la contribucion solar).
  * <BR>emisionesAnu: CO<sub>2</sub> emitido de cada componente
  */
public class Caldera extends ComponenteOriginal{
    private static final ImageIcon ICONO = JeUtil.cargarImagen("/TalroTra/imagenes/caldera.png");
    /** Demanda de climatizacion (calefaccion) mensual(kWh) */
    private final JePropiedadFloat[] demCal;
    /** Demanda de Agua Caliente Sanitaria mensual (kWh) */
    private final JePropiedadFloat[] demACS;
    /** Consumo de combustible mensual(kWh) */
    private final JePropiedadFloat[] conComb;
    /** Consumo electrico mensual(kWh) */
    private final JePropiedadFloat[] conElec;
    /** Demanda de climatizacion (calefaccion) anual (kWh) */
    JePropiedadFloat demCalAnu;
    /** Demanda de Agua Caliente Sanitaria anual (kWh) */
    JePropiedadFloat demACSAnu;
    /** Consumo de combustible anual (kWh) */
    JePropiedadFloat conCombAnu;
    /** Consumo electrico (kWh) */
    JePropiedadFloat conElecAnu;
    /** Contribucion solar. Fraccion de las demandas que se ahorra (-) */
    JePropiedadFloat fracSolar;
    /** Tipo de caldera original */
    JePropiedadString tipoOriginal;
    /** Tipo de combustible */
    JePropiedadString tipoCombustible;

    /** Constructor.
     * @param p Proyecto
     */    
    public Caldera(JeProyecto p) {
        super(p);
        setIcono(ICONO);
        addArchivoRecursos("TalroTra/componentes/Caldera");
        tipo.setValor("Caldera");
        demCal=new JePropiedadFloat[12];
        demACS=new JePropiedadFloat[12];
        conComb=new JePropiedadFloat[12];
        conElec=new JePropiedadFloat[12];
        for (int i=0; i<12; i++){
            addPropiedad(demCal[i] = new JePropiedadFloat("demCal_"+i, this, 0f));
            addPropiedad(demACS[i] = new JePropiedadFloat("demACS_"+i, this, 0f));
            addPropiedad(conComb[i] = new JePropiedadFloat("conComb_"+i, this, 0f));
            // Electricity defaults to 200 kWh per month while the other inputs default to 0, so
            // the annual total starts at 2400 kWh.
            addPropiedad(conElec[i] = new JePropiedadFloat("conElec_"+i, this, 200f));        //kWh/mes
            demCal[i].setFormato("0.0");
            demCal[i].setEditable(false);
            demACS[i].setFormato("0.0");
            demACS[i].setEditable(false);
            conElec[i].setFormato("0.0");
            conElec[i].setEditable(false);
            conComb[i].setFormato("0.0");
            conComb[i].setEditable(false);
        }
        // Annual totals are not saved, since lecturaFinalizada rebuilds them.
        addPropiedad(demCalAnu=new JePropiedadFloat("demCalAnu",this,0f));
        demCalAnu.setFormato("0.0");
        demCalAnu.setEditable(false);
        demCalAnu.setGuardable(false);
        addPropiedad(demACSAnu=new JePropiedadFloat("demACSAnu",this,0f));
        demACSAnu.setFormato("0.0");
        demACSAnu.setEditable(false);
        demACSAnu.setGuardable(false);
        addPropiedad(conCombAnu=new JePropiedadFloat("conCombAnu",this,0f));
        conCombAnu.setFormato("0.0");
        conCombAnu.setEditable(false);
        conCombAnu.setGuardable(false);
        addPropiedad(conElecAnu=new JePropiedadFloat("conElecAnu",this,0f));   //kWh/año
        conElecAnu.setFormato("0.0");
        conElecAnu.setEditable(false);
        conElecAnu.setGuardable(false);
        addPropiedad(fracSolar=new JePropiedadFloat("fracSolar",this,0f));
        addPropiedad(tipoOriginal=new JePropiedadString("tipoOriginal",this,"BOILER"));
        // This value must match the name of a project entity for its coefficients to be used in
        // lecturaFinalizada.
        addPropiedad(tipoCombustible=new JePropiedadString("tipoCombustible",this,"Ninguno"));
    } //Fin constructor Caldera.

    /** Metodo para generar el archivo HTML del componente.
     * @return archivo HTML
     * @throws Exception excepcion 
     */
    @Override
    public JeArchivoTxt getHtml() throws Exception {
        JeArchivoTxt html=new JeArchivoTxt(new File("htmlComponente.html"),"UTF-8");
        html.addLinea("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\"> ");
        html.addLinea("<html><head><meta content=\"text/html; charset=ISO-8859-1\"/>");
        html.addLinea("<style  type=\"text/css\">");
        html.addLinea("<!-- @import url(\"estilos.css\"); -->");
        html.addLinea("</style></head>");
        html.addLinea("<body><h1>"+toString()+" (Caldera)</h1>");
        html.addLinea("<table>");
        html.addLinea("<thead><tr><th>Variable</th><th>Ene</th><th>Feb</th><th>Mar</th><th>Abr</th><th>May</th><th>Jun</th>"); 
        html.addLinea("<th>Jul</th><th>Ago</th><th>Sep</th><th>Oct</th><th>Nov</th><th>Dic</th><th><b>Total</b></th></tr></thead>");
        html.addLinea("<tbody><tr><td>Q</td>");
        float dCal, dACS;
        for (int i=0; i<12; i++){
            dCal=((JePropiedadFloat)getPropiedad("demCal_"+i)).getValor();
            dACS=((JePropiedadFloat)getPropiedad("demACS_"+i)).getValor();
            // Q is heating plus hot water for the month, written with '.' as the decimal
            // separator. For example, 300 + 150 is written as 450.0.
            html.addLinea("<td>"+JeUtil.formatear(dCal+dACS,"0.0",'.')+"</td>");
        }
        dCal=((JePropiedadFloat)getPropiedad("demCalAnu")).getValor();
        dACS=((JePropiedadFloat)getPropiedad("demACSAnu")).getValor();
        html.addLinea("<td><b>"+JeUtil.formatear(dCal+dACS,"0.0",'.')+"</b></td></tr>");
        html.addLinea("<tr><td>C<sub>c</sub></td>");
        for (int i=0;i<12;i++) html.addLinea("<td>"+getPropiedad("conComb_"+i)+"</td>");
        html.addLinea("<td><b>"+getPropiedad("conCombAnu")+"</b></td></tr>");
        html.addLinea("<tr><td>C<sub>e</sub></td>");
        for (int i=0;i<12;i++) html.addLinea("<td>"+getPropiedad("conElec_"+i)+"</td>");
        html.addLinea("<td><b>"+getPropiedad("conElecAnu")+"</b></td></tr>");
        html.addLinea("<tr><td>Rend</td>");
        float Q,C;
        for (int i=0;i<12;i++){
            Q=((JePropiedadFloat)getPropiedad("demCal_"+i)).getValor()+((JePropiedadFloat)getPropiedad("demACS_"+i)).getValor();
            C=((JePropiedadFloat)getPropiedad("conComb_"+i)).getValor()+((JePropiedadFloat)getPropiedad("conElec_"+i)).getValor();
            // Rend = Q / C, where consumption includes electricity. For example, Q 900 and C 1000
            // give 0.900. The C>0 test avoids dividing by zero, so a month with no consumption
            // shows 0.000.
            if (C>0) html.addLinea("<td>"+JeUtil.formatear(Q/C,"0.000",'.')+"</td>");
            else html.addLinea("<td>0.000</td>");
        }       
        // The annual efficiency comes from the annual totals, not from the average of the monthly
        // ratios.
        Q=((JePropiedadFloat)getPropiedad("demCalAnu")).getValor()+((JePropiedadFloat)getPropiedad("demACSAnu")).getValor();
        C=((JePropiedadFloat)getPropiedad("conCombAnu")).getValor()+((JePropiedadFloat)getPropiedad("conElecAnu")).getValor();
        if (C>0) html.addLinea("<td><b>"+JeUtil.formatear(Q/C,"0.000",'.')+"</b></td></tr>");
        else html.addLinea("<td><b>0.000</b></td></tr>");

        html.addLinea("</tbody></table>");
        html.addLinea("<div id=\"nota\">Q: Energía calorífica suministrada (kWh), "
            +"C<sub>c</sub>: Consumo de combustible (kWh), "
            +"C<sub>e</sub>: Consumo eléctrico (kWh), Rend: Rendimiento (-)"
            + "</div>");
        html.addLinea("</body></html>");
        html.salvarTxt();
        return html;
    } //Fin getHTML Caldera.

    /** Metodo para calcular los valores anuales.
     */
    @Override   
    public void lecturaFinalizada() {
        super.lecturaFinalizada();
        try{
            demCalAnu.setValor(0f);
            demACSAnu.setValor(0f);
            conElecAnu.setValor(0f);
            conCombAnu.setValor(0f);
            for (int i=0;i<12;i++){
                demCalAnu.setValor(demCalAnu.getValor()+demCal[i].getValor());
                demACSAnu.setValor(demACSAnu.getValor()+demACS[i].getValor());
                conCombAnu.setValor(conCombAnu.getValor()+conComb[i].getValor());
                conElecAnu.setValor(conElecAnu.getValor()+conElec[i].getValor());
            }
            float coefPrimaria;
            float coefCO2;
            //Si se nos ha cambiado el nombre del combustible o no existe en el mensaje!
            if (getProyectoPC().getEntidad(tipoCombustible.toString())==null){
                coefPrimaria=0f;
                coefCO2=0f;
            }else{
                // Reads the Combustible properties by their names, coefPrimaria and coefCO2.
                coefPrimaria=((JePropiedadFloat) (getProyectoPC().getEntidad(tipoCombustible.toString()).
                        getPropiedad("coefPrimaria"))).getValor();
                coefCO2=((JePropiedadFloat) (getProyectoPC().getEntidad(tipoCombustible.toString()).
                        getPropiedad("coefCO2"))).getValor();
            }
            enerFinAnu.setValor(conCombAnu.getValor()+conElecAnu.getValor());
            enerPriAnu.setValor(conCombAnu.getValor()*coefPrimaria+
                conElecAnu.getValor()*getProyectoPC().getCoefPriElec());
            emisionesAnu.setValor(conCombAnu.getValor()*coefCO2+
                conElecAnu.getValor()*getProyectoPC().getCoefEmiElec());
            demandaCalorPdf.setValor(demCalAnu.getValor()+demACSAnu.getValor());
        }catch(Exception ex){Logger.getLogger(Caldera.class.getName()).log(Level.SEVERE,null,ex);}
    } //Fin lecturaFinalizada Caldera.
    
} //Fin Clase Caldera.
