/*
 * TorreRefrigeracion holds the monthly energy a cooling tower evacuates and its monthly
 * electricity use. After loading, both series are summed into annual totals. Only the electricity
 * counts toward the inherited final energy, primary energy and emission totals. The evacuated
 * energy is summed and shown, but it feeds no other total.
 */
package TalroTra.componentes;

import draviRo.archivo.JeArchivoTxt;
import draviRo.gui.JeUtil;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadFloat;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/** Clase TorreRefrigeracion
  * <P><U>Definicion de entradas:</U>
  * <BR>demFrio: Energia evacuada mensual.
  * <BR>conElec: Consumo electrico mensual.
  * <P><U>Definicion de salidas:</U>
  * <BR>demFrioAnu, conElecAnu: totales anuales.
  */
public class TorreRefrigeracion extends ComponenteOriginal {
    private static final ImageIcon ICONO = JeUtil.cargarImagen("/TalroTra/imagenes/torreRefrigeracion.png");
    /**
     * Monthly series created by addMensual; the matching annual properties below are filled in
     * lecturaFinalizada.
     */
    private final JePropiedadFloat[] demFrio, conElec;
    JePropiedadFloat demFrioAnu, conElecAnu;

    public TorreRefrigeracion(JeProyecto p) {
        super(p);
        setIcono(ICONO);
        addArchivoRecursos("TalroTra/componentes/TorreRefrigeracion");
        tipo.setValorDefecto("TorreRefrigeracion");
        tipo.setValor("TorreRefrigeracion");
        demFrio = addMensual("demFrio");
        conElec = addMensual("conElec");
        demFrioAnu = addAnual("demFrioAnu");
        conElecAnu = addAnual("conElecAnu");
    }

    @Override
    public JeArchivoTxt getHtml() throws Exception {
        JeArchivoTxt html = abrirHtml("Torre de refrigeración", true);
        addFilaHtml(html, "Q<sub>f</sub>", demFrio, demFrioAnu);
        addFilaHtml(html, "C<sub>e</sub>", conElec, conElecAnu);
        return cerrarHtml(html, "Q<sub>f</sub>: Energía evacuada (kWh), C<sub>e</sub>: Consumo eléctrico (kWh)");
    }

    @Override
    public void lecturaFinalizada() {
        super.lecturaFinalizada();
        try {
            // Summed only for display and the annual column; this value is not used in any total.
            sumarMeses(demFrio, demFrioAnu);
            // Final energy equals the annual electricity. For example, 600 kWh with coefPriElec 2
            // gives enerPriAnu = 1200.
            float elec = sumarMeses(conElec, conElecAnu);
            enerFinAnu.setValor(elec);
            enerPriAnu.setValor(elec * getProyectoPC().getCoefPriElec());
            emisionesAnu.setValor(elec * getProyectoPC().getCoefEmiElec());
        } catch (Exception ex) {
            Logger.getLogger(TorreRefrigeracion.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
