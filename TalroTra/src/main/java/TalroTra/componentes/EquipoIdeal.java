/*
 * Holds an ideal heating and cooling unit's monthly energy figures, twelve values each for cooling
 * demand, heating demand, cooling consumption and heating consumption, and turns them into yearly
 * totals. lecturaFinalizada adds up the months and picks a primary-energy factor and a CO2 factor
 * for each energy type. It fills the class's own yearly totals and the inherited fields
 * enerFinAnu, enerPriAnu, emisionesAnu, demandaCalorPdf and demandaFrioPdf. getHtml then lays the
 * monthly values and the totals out as an HTML table. It shows whatever totals the most recent
 * lecturaFinalizada call left in place.
 */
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

/**
 * Modela un equipo ideal.
 */
public class EquipoIdeal extends ComponenteOriginal {
    private static final ImageIcon ICONO=JeUtil.cargarImagen("/TalroTra/imagenes/sistema.png");

    /**
     * Index 0 to 11 is the month, in the same January-to-December order as the table columns in
     * getHtml. Each element is registered under the name prefix plus its index, so getHtml can
     * fetch it by name.
     */
    private JePropiedadFloat demCalor[];
    private JePropiedadFloat demFrio[];
    private JePropiedadFloat conRef[];
    private JePropiedadFloat conCal[];
    /**
     * Yearly results, package-visible. All of them start at 0 and are always recomputed by
     * lecturaFinalizada rather than entered by hand.
     */
    JePropiedadFloat demCalorAnu;
    JePropiedadFloat demFrioAnu;
    JePropiedadFloat conRefAnu;
    JePropiedadFloat conCalAnu;
    JePropiedadFloat priRefAnu;
    JePropiedadFloat priCalAnu;
    JePropiedadFloat emiRefAnu;
    JePropiedadFloat emiCalAnu;
    /**
     * Names the energy type that supplies cooling or heating. "Electricidad" selects the project's
     * electric factors. Any other text is used as the name of a project entity to read factors
     * from, including the default "Ninguna".
     */
    JePropiedadString tipoEnergiaRef;
    JePropiedadString tipoEnergiaCal;

    /**
     * CONSTRUCTOR
     */
    public EquipoIdeal(JeProyecto proyecto) {
        super(proyecto);
        setIcono(ICONO);
        addArchivoRecursos("TalroTra/componentes/Sistema");
        tipo.setValor("Equipo ideal");
        // Each of the four arrays gets exactly 12 elements, which matches the fixed 12-step loops
        // in getHtml and lecturaFinalizada.
        demCalor = new JePropiedadFloat[12];
        demFrio = new JePropiedadFloat[12];
        conRef = new JePropiedadFloat[12];
        conCal = new JePropiedadFloat[12];
        // Monthly cooling demand and cooling consumption default to 200 and the heating values
        // default to 0. With all defaults, a year of cooling therefore totals 12 × 200 = 2400.
        for (int i = 0; i < 12; i++) {
            addPropiedad(demCalor[i] = new JePropiedadFloat("demCalor_" + i,this,0));
            addPropiedad(demFrio[i] = new JePropiedadFloat("demFrio_" + i,this,200));
            addPropiedad(conCal[i] = new JePropiedadFloat("conCal_" + i,this,0));
            addPropiedad(conRef[i] = new JePropiedadFloat("conRef_" + i,this,200));
            demCalor[i].setFormato("0.0");
            demCalor[i].setEditable(false);
            demFrio[i].setFormato("0.0");
            demFrio[i].setEditable(false);
            conCal[i].setFormato("0.0");
            conCal[i].setEditable(false);
            conRef[i].setFormato("0.0");
            conRef[i].setEditable(false);
        }

        // Unlike the monthly values, the yearly properties are flagged with setGuardable(false),
        // because lecturaFinalizada derives them from the months.
        addPropiedad(demCalorAnu=new JePropiedadFloat("demCalorAnu",this,0));
        demCalorAnu.setFormato("0.0");
        demCalorAnu.setEditable(false);demCalorAnu.setGuardable(false);
        addPropiedad(demFrioAnu=new JePropiedadFloat("demFrioAnu",this,0));
        demFrioAnu.setFormato("0.0");
        demFrioAnu.setEditable(false);demFrioAnu.setGuardable(false);
        addPropiedad(conCalAnu=new JePropiedadFloat("conCalAnu",this,0));
        conCalAnu.setFormato("0.0");
        conCalAnu.setEditable(false);conCalAnu.setGuardable(false);
        addPropiedad(conRefAnu=new JePropiedadFloat("conRefAnu",this,0));
        conRefAnu.setFormato("0.0");
        conRefAnu.setEditable(false);conRefAnu.setGuardable(false);
        addPropiedad(priCalAnu=new JePropiedadFloat("priCalAnu",this,0));
        priCalAnu.setFormato("0.0");
        priCalAnu.setEditable(false);priCalAnu.setGuardable(false);
        addPropiedad(priRefAnu=new JePropiedadFloat("priRefAnu",this,0));
        priRefAnu.setFormato("0.0");
        priRefAnu.setEditable(false);priRefAnu.setGuardable(false);
        addPropiedad(emiCalAnu=new JePropiedadFloat("emiCalAnu",this,0));
        emiCalAnu.setFormato("0.0");
        emiCalAnu.setEditable(false);emiCalAnu.setGuardable(false);
        addPropiedad(emiRefAnu=new JePropiedadFloat("emiRefAnu",this,0));
        emiRefAnu.setFormato("0.0");
        emiRefAnu.setEditable(false);emiRefAnu.setGuardable(false);
        addPropiedad(tipoEnergiaCal=new JePropiedadString("tipoEnergiaCal",this,"Ninguna"));
        addPropiedad(tipoEnergiaRef=new JePropiedadString("tipoEnergiaRef",this,"Ninguna"));
    }

    /**
     * METODO PARA CREAR UN ARCHIVO HTML CON EL RESUMEN DE LAS PROPIEDADES DEL EQUIPO IDEAL.
     */
    @Override
    public JeArchivoTxt getHtml() throws Exception {
        // The file path is relative, so it resolves against the working directory. Every call
        // overwrites the same htmlComponente.html.
        JeArchivoTxt html=new JeArchivoTxt(new File("htmlComponente.html"),"UTF-8");
        html.addLinea("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\"> ");
        html.addLinea("<html><head><meta content=\"text/html; charset=ISO-8859-1\"/>");
        html.addLinea("<style  type=\"text/css\">");
        html.addLinea("<!-- @import url(\"estilos.css\"); -->");
        html.addLinea("</style></head>");
        html.addLinea("<body><h1>"+toString()+" (Equipo Ideal)</h1>");
        html.addLinea("<table>");
        html.addLinea("<thead><tr><th>Variable</th><th>Ene</th><th>Feb</th><th>Mar</th><th>Abr</th><th>May</th><th>Jun</th>");
        html.addLinea("<th>Jul</th><th>Ago</th><th>Sep</th><th>Oct</th><th>Nov</th><th>Dic</th><th><b>Total</b></th></tr></thead>");
        // The rows come out in the order Qf, Qc, Cref, Ccal. That is not the order the arrays are
        // declared in. Each cell uses the string form of the named property.
        html.addLinea("<tbody><tr><td>Q<sub>f</sub></td>");
        for (int i = 0; i < 12; i++) html.addLinea("<td>"+getPropiedad("demFrio_"+i)+"</td>");
        html.addLinea("<td><b>"+getPropiedad("demFrioAnu")+"</b></td></tr>");
        html.addLinea("<tr><td>Q<sub>c</sub></td>");
        for (int i = 0; i < 12; i++) html.addLinea("<td>"+getPropiedad("demCalor_"+i)+"</td>");
        html.addLinea("<td><b>"+getPropiedad("demCalorAnu")+"</b></td></tr>");
        html.addLinea("<tr><td>C<sub>ref</sub></td>");
        for (int i = 0; i < 12; i++) html.addLinea("<td>"+getPropiedad("conRef_"+i)+"</td>");
        html.addLinea("<td><b>"+getPropiedad("conRefAnu")+"</b></td></tr>");
        html.addLinea("<tr><td>C<sub>cal</sub></td>");
        for (int i = 0; i < 12; i++) html.addLinea("<td>"+getPropiedad("conCal_"+i)+"</td>");
        html.addLinea("<td><b>"+getPropiedad("conCalAnu")+"</b></td></tr>");
        html.addLinea("</tbody></table>");
        html.addLinea("<div id=\"nota\">Q<sub>f</sub>: Energía frigorífica total suministrada (kWh)"
            + " Q<sub>c</sub>: Energía calorífica suministrada (kWh), C<sub>ref</sub>: Consumo de refrigeración (kWh),"
            + " C<sub>cal</sub>: Consumo de calefacción (kWh)</div>");
        html.addLinea("</body></html>");
        // Writes the file to disk before returning the object, so the caller gets a file that
        // already exists.
        html.salvarTxt();
        return html;
    }

    /**
     * METODO EXECUTADO DESPUES DE LEER EL ARCHIVO EQUIPO IDEAL.
     * CALCULO DE LAS PROPIEDADES EN TODO EL AÑO.
     */
    @Override
    public void lecturaFinalizada() {
        // Runs the superclass step before the totals are rebuilt.
        super.lecturaFinalizada();
        try {
            // Zeroing first means each call starts fresh, so calling it again does not pile up
            // sums from an earlier call.
            demFrioAnu.setValor(0);
            demCalorAnu.setValor(0);
            conCalAnu.setValor(0);
            conRefAnu.setValor(0);
            priCalAnu.setValor(0);
            priRefAnu.setValor(0);
            emiCalAnu.setValor(0);
            emiRefAnu.setValor(0);
            // Adds the 12 months together. For example, twelve months of conRef at the default 200
            // give conRefAnu = 2400.
            for (int i = 0; i < 12; i++) {
                demFrioAnu.setValor(demFrioAnu.getValor()+demFrio[i].getValor());
                demCalorAnu.setValor(demCalorAnu.getValor()+demCalor[i].getValor());
                conCalAnu.setValor(conCalAnu.getValor()+conCal[i].getValor());
                conRefAnu.setValor(conRefAnu.getValor()+conRef[i].getValor());
            }
            //Obtiene los coeficientes primarios y CO2...
            float coefPrimariaRef, coefCO2Ref;
            // An exact, case-sensitive match on "Electricidad" takes the project-wide electric
            // factors. Otherwise the entity with that name is looked up, and its "coefPrimaria"
            // and "coefCO2" properties are cast to JePropiedadFloat.
            if (tipoEnergiaRef.toString().equals("Electricidad")) {
                coefPrimariaRef=getProyectoPC().getCoefPriElec();
                coefCO2Ref=getProyectoPC().getCoefEmiElec();
            } else {
                coefPrimariaRef=((JePropiedadFloat)getProyectoPC().getEntidad(tipoEnergiaRef.toString()).getPropiedad("coefPrimaria")).getValor();
                coefCO2Ref=((JePropiedadFloat)getProyectoPC().getEntidad(tipoEnergiaRef.toString()).getPropiedad("coefCO2")).getValor();
            }
            float coefPrimariaCal, coefCO2Cal;
            // Same choice as for cooling, made separately, so heating and cooling can use
            // different energy types.
            if (tipoEnergiaCal.toString().equals("Electricidad")) {
                coefPrimariaCal=getProyectoPC().getCoefPriElec();
                coefCO2Cal=getProyectoPC().getCoefEmiElec();
            } else {
                coefPrimariaCal=((JePropiedadFloat)getProyectoPC().getEntidad(tipoEnergiaCal.toString()).getPropiedad("coefPrimaria")).getValor();
                coefCO2Cal=((JePropiedadFloat)getProyectoPC().getEntidad(tipoEnergiaCal.toString()).getPropiedad("coefCO2")).getValor();
            }
            //Asigna los valores correspondientes a las variables de ComponenteOriginal...
            enerFinAnu.setValor(conCalAnu.getValor()+conRefAnu.getValor());
            // Final energy is simply cooling consumption plus heating consumption. Primary energy
            // and emissions multiply each consumption by its own factor, then add the two. For
            // example, conCalAnu = 1000 with coefPrimariaCal = 1.5 gives priCalAnu = 1500.
            priCalAnu.setValor(conCalAnu.getValor()*coefPrimariaCal);
            priRefAnu.setValor(conRefAnu.getValor()*coefPrimariaRef);
            enerPriAnu.setValor(priCalAnu.getValor()+priRefAnu.getValor());
            emiCalAnu.setValor(conCalAnu.getValor()*coefCO2Cal);
            emiRefAnu.setValor(conRefAnu.getValor()*coefCO2Ref);
            emisionesAnu.setValor(emiCalAnu.getValor()+emiRefAnu.getValor());
            // The demand totals are copied into the inherited fields as they are, with no factor
            // applied.
            demandaCalorPdf.setValor(demCalorAnu.getValor());
            demandaFrioPdf.setValor(demFrioAnu.getValor());
        } catch (Exception ex) {
            // If anything in the block throws, for example an entity lookup or cast, the error is
            // logged at SEVERE and the remaining assignments are skipped. Values set before the
            // failure stay as they are.
            Logger.getLogger(EquipoIdeal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
