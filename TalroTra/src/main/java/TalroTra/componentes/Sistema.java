/*
 * Sistema holds the monthly demand and consumption series of a climate system: heat and cold
 * demand, electricity and fuel used to produce cold and heat, and air-transport electricity. When
 * loading finishes, lecturaFinalizada sums each monthly series into its annual property. Transport
 * and production consumption are then turned into primary energy and emissions, electricity
 * through the project coefficients and fuel through the coefficients of the fuel named in
 * tipoCombustible. The results fill the inherited annual totals. getHtml lays out one table row
 * per monthly series, each with its annual total.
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

/** Clase Sistema
  * Informacion y calculos del sistema de climatizacion: producciones de frio y calor,
  * como la planta enfriadora, y transporte de aire (ventiladores, consumo electrico).
  * <P><U>Entradas adicionales:</U>
  * <BR>conTra: Consumo electrico de transporte de aire mensual.
  * <P><U>Salidas adicionales:</U>
  * <BR>conTraAnu, priTraAnu, emiTraAnu: consumo, energia primaria y emisiones del transporte.
  */
public class Sistema extends ComponenteOriginal {
    /**
     * Static, so the icon is loaded once from the classpath and every Sistema instance shares it.
     */
    private static final ImageIcon ICONO = JeUtil.cargarImagen("/TalroTra/imagenes/sistema.png");
    /**
     * Monthly series registered by addMensual under the given name; tests read the first month
     * back as, for example, demCalor_0.
     */
    private final JePropiedadFloat[] demCalor, demFrio, conPrfElec, conPrfComb, conPrcElec, conPrcComb, conTra;
    /**
     * Annual totals registered by addAnual; each one gets its value in lecturaFinalizada.
     */
    JePropiedadFloat demCalorAnu, demFrioAnu, conPrfElecAnu, conPrfCombAnu, conPrcElecAnu, conPrcCombAnu, conTraAnu;
    /**
     * Primary energy and emissions for cold production (Prf), heat production (Prc) and air
     * transport (Tra).
     */
    JePropiedadFloat priPrfAnu, emiPrfAnu, priPrcAnu, emiPrcAnu, priTraAnu, emiTraAnu;
    /** Tipo de combustible: nombre de un Combustible del proyecto */
    JePropiedadString tipoCombustible;

    public Sistema(JeProyecto p) {
        super(p);
        setIcono(ICONO);
        addArchivoRecursos("TalroTra/componentes/Sistema");
        tipo.setValorDefecto("Sistema");
        tipo.setValor("Sistema");
        // The default "Ninguno" is the name passed to getCoefCombustible when no fuel has been
        // loaded for this system.
        addPropiedad(tipoCombustible = new JePropiedadString("tipoCombustible", this, "Ninguno"));
        demCalor = addMensual("demCalor");
        demFrio = addMensual("demFrio");
        conPrfElec = addMensual("conPrfElec");
        conPrfComb = addMensual("conPrfComb");
        conPrcElec = addMensual("conPrcElec");
        conPrcComb = addMensual("conPrcComb");
        conTra = addMensual("conTra");
        demCalorAnu = addAnual("demCalorAnu");
        demFrioAnu = addAnual("demFrioAnu");
        conPrfElecAnu = addAnual("conPrfElecAnu");
        conPrfCombAnu = addAnual("conPrfCombAnu");
        conPrcElecAnu = addAnual("conPrcElecAnu");
        conPrcCombAnu = addAnual("conPrcCombAnu");
        conTraAnu = addAnual("conTraAnu");
        priPrfAnu = addAnual("priPrfAnu");
        emiPrfAnu = addAnual("emiPrfAnu");
        priPrcAnu = addAnual("priPrcAnu");
        emiPrcAnu = addAnual("emiPrcAnu");
        priTraAnu = addAnual("priTraAnu");
        emiTraAnu = addAnual("emiTraAnu");
    }

    @Override
    public JeArchivoTxt getHtml() throws Exception {
        JeArchivoTxt html = abrirHtml("Sistema", true);
        // Each row pairs a monthly series with the annual property that lecturaFinalizada fills
        // from it.
        addFilaHtml(html, "Q<sub>c</sub>", demCalor, demCalorAnu);
        addFilaHtml(html, "Q<sub>f</sub>", demFrio, demFrioAnu);
        addFilaHtml(html, "C<sub>pf,e</sub>", conPrfElec, conPrfElecAnu);
        addFilaHtml(html, "C<sub>pf,c</sub>", conPrfComb, conPrfCombAnu);
        addFilaHtml(html, "C<sub>pc,e</sub>", conPrcElec, conPrcElecAnu);
        addFilaHtml(html, "C<sub>pc,c</sub>", conPrcComb, conPrcCombAnu);
        addFilaHtml(html, "C<sub>ta</sub>", conTra, conTraAnu);
        return cerrarHtml(html, "Q<sub>c</sub>: Demanda de calor (kWh), Q<sub>f</sub>: Demanda de frío (kWh), "
            + "C<sub>pf</sub>: Consumo de producción de frío (kWh), C<sub>pc</sub>: Consumo de producción de calor (kWh), "
            + "C<sub>ta</sub>: Consumo de transporte de aire (kWh), e: eléctrico, c: combustible");
    }

    @Override
    public void lecturaFinalizada() {
        // The parent runs first, so the values it has read are in place before the sums below use
        // them.
        super.lecturaFinalizada();
        // If any step throws, the error is logged and every later step is skipped, so the totals
        // after it keep their previous values.
        try {
            sumarMeses(demCalor, demCalorAnu);
            sumarMeses(demFrio, demFrioAnu);
            // Fetched once and shared by both calcularProduccion calls, so cold and heat
            // production use the same fuel coefficients.
            float[] coefComb = getCoefCombustible(tipoCombustible.toString());
            // The return value of sumarMeses is kept because transport energy feeds three more
            // totals below.
            float tra = sumarMeses(conTra, conTraAnu);
            // Transport is electric only. For example, an annual 480 kWh with coefPriElec 2 gives
            // priTraAnu = 960.
            priTraAnu.setValor(tra * getProyectoPC().getCoefPriElec());
            emiTraAnu.setValor(tra * getProyectoPC().getCoefEmiElec());
            // Each calcularProduccion call receives the annual, primary and emission properties it
            // fills. Final energy is its two return values plus the transport electricity.
            enerFinAnu.setValor(calcularProduccion(conPrfElec, conPrfComb, conPrfElecAnu, conPrfCombAnu, priPrfAnu, emiPrfAnu, coefComb)
                + calcularProduccion(conPrcElec, conPrcComb, conPrcElecAnu, conPrcCombAnu, priPrcAnu, emiPrcAnu, coefComb) + tra);
            // These sums read priPrfAnu, priPrcAnu, emiPrfAnu and emiPrcAnu, which are passed to
            // the calcularProduccion calls above, so this order must be kept.
            enerPriAnu.setValor(priPrfAnu.getValor() + priPrcAnu.getValor() + priTraAnu.getValor());
            emisionesAnu.setValor(emiPrfAnu.getValor() + emiPrcAnu.getValor() + emiTraAnu.getValor());
            // Copies the annual demands into the inherited report properties; this only works
            // after the sumarMeses calls at the top have filled them.
            demandaCalorPdf.setValor(demCalorAnu.getValor());
            demandaFrioPdf.setValor(demFrioAnu.getValor());
        } catch (Exception ex) {
            Logger.getLogger(Sistema.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
