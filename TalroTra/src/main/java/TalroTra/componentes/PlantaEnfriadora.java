/*
 * Holds a chiller's monthly heating and cooling demands and the electric and fuel consumption of
 * its cooling and heating production, and derives the annual totals from them. The constructor
 * registers twelve monthly properties per series and the annual values through
 * ComponenteOriginal's helpers. lecturaFinalizada sums the months, prices each production with the
 * project's electricity coefficients and those of the fuel named in tipoCombustible, and fills the
 * inherited totals. getHtml writes one table row per monthly series with its annual total.
 */
package TalroTra.componentes;

import draviRo.archivo.JeArchivoTxt;
import draviRo.gui.JeUtil;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadString;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/** Clase PlantaEnfriadora
  * Informacion y calculos de la planta enfriadora (CHILLER).
  * <P><U>Definicion de entradas:</U>
  * <BR>demCalor, demFrio: Demandas de calor y frio mensuales.
  * <BR>conPrfElec, conPrfComb: Consumo electrico y de combustible de produccion de frio.
  * <BR>conPrcElec, conPrcComb: Consumo electrico y de combustible de produccion de calor.
  * <P><U>Definicion de salidas:</U>
  * <BR>Totales anuales, energia primaria (pri) y emisiones (emi) de cada produccion.
  */
public class PlantaEnfriadora extends ComponenteOriginal {
    private static final ImageIcon ICONO = JeUtil.cargarImagen("/TalroTra/imagenes/plantaEnfriadora.png");
    /**
     * Six series of twelve non-editable monthly values each; the constructor fills them and
     * lecturaFinalizada reads them.
     */
    private final JePropiedadFloat[] demCalor, demFrio, conPrfElec, conPrfComb, conPrcElec, conPrcComb;
    JePropiedadFloat demCalorAnu, demFrioAnu, conPrfElecAnu, conPrfCombAnu, conPrcElecAnu, conPrcCombAnu;
    JePropiedadFloat priPrfAnu, emiPrfAnu, priPrcAnu, emiPrcAnu;
    /** Tipo de combustible: nombre de un Combustible del proyecto */
    JePropiedadString tipoCombustible;

    public PlantaEnfriadora(JeProyecto p) {
        super(p);
        setIcono(ICONO);
        addArchivoRecursos("TalroTra/componentes/PlantaEnfriadora");
        // Both the default and the current value are set, so tipo reads PlantaEnfriadora from the
        // start.
        tipo.setValorDefecto("PlantaEnfriadora");
        tipo.setValor("PlantaEnfriadora");
        // If no Combustible has this name, as with the default "Ninguno", the fuel coefficients
        // are {0, 0}. Fuel consumption then still adds to final energy but adds nothing to primary
        // energy or emissions.
        addPropiedad(tipoCombustible = new JePropiedadString("tipoCombustible", this, "Ninguno"));
        demCalor = addMensual("demCalor");
        demFrio = addMensual("demFrio");
        conPrfElec = addMensual("conPrfElec");
        conPrfComb = addMensual("conPrfComb");
        conPrcElec = addMensual("conPrcElec");
        conPrcComb = addMensual("conPrcComb");
        demCalorAnu = addAnual("demCalorAnu");
        demFrioAnu = addAnual("demFrioAnu");
        conPrfElecAnu = addAnual("conPrfElecAnu");
        conPrfCombAnu = addAnual("conPrfCombAnu");
        conPrcElecAnu = addAnual("conPrcElecAnu");
        conPrcCombAnu = addAnual("conPrcCombAnu");
        priPrfAnu = addAnual("priPrfAnu");
        emiPrfAnu = addAnual("emiPrfAnu");
        priPrcAnu = addAnual("priPrcAnu");
        emiPrcAnu = addAnual("emiPrcAnu");
    }

    @Override
    public JeArchivoTxt getHtml() throws Exception {
        JeArchivoTxt html = abrirHtml("Planta enfriadora", true);
        addFilaHtml(html, "Q<sub>c</sub>", demCalor, demCalorAnu);
        addFilaHtml(html, "Q<sub>f</sub>", demFrio, demFrioAnu);
        addFilaHtml(html, "C<sub>pf,e</sub>", conPrfElec, conPrfElecAnu);
        addFilaHtml(html, "C<sub>pf,c</sub>", conPrfComb, conPrfCombAnu);
        addFilaHtml(html, "C<sub>pc,e</sub>", conPrcElec, conPrcElecAnu);
        addFilaHtml(html, "C<sub>pc,c</sub>", conPrcComb, conPrcCombAnu);
        return cerrarHtml(html, "Q<sub>c</sub>: Demanda de calor (kWh), Q<sub>f</sub>: Demanda de frío (kWh), "
            + "C<sub>pf</sub>: Consumo de producción de frío (kWh), C<sub>pc</sub>: Consumo de producción de calor (kWh), "
            + "e: eléctrico, c: combustible");
    }

    @Override
    public void lecturaFinalizada() {
        super.lecturaFinalizada();
        try {
            sumarMeses(demCalor, demCalorAnu);
            sumarMeses(demFrio, demFrioAnu);
            // One coefficient pair serves both productions, cooling and heating.
            float[] coefComb = getCoefCombustible(tipoCombustible.toString());
            // Final energy is the sum of the two productions. For example, cooling with 1000
            // electric and 0 fuel plus heating with 200 electric and 500 fuel gives 1700 kWh.
            enerFinAnu.setValor(calcularProduccion(conPrfElec, conPrfComb, conPrfElecAnu, conPrfCombAnu, priPrfAnu, emiPrfAnu, coefComb)
                + calcularProduccion(conPrcElec, conPrcComb, conPrcElecAnu, conPrcCombAnu, priPrcAnu, emiPrcAnu, coefComb));
            // These sums rely on calcularProduccion having just set the per-production primary
            // energy and emissions.
            enerPriAnu.setValor(priPrfAnu.getValor() + priPrcAnu.getValor());
            emisionesAnu.setValor(emiPrfAnu.getValor() + emiPrcAnu.getValor());
            demandaCalorPdf.setValor(demCalorAnu.getValor());
            demandaFrioPdf.setValor(demFrioAnu.getValor());
        } catch (Exception ex) {
            // Any exception is only logged. Values already set before the failure remain, and the
            // rest keep their previous values.
            Logger.getLogger(PlantaEnfriadora.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
