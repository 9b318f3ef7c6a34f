/*
 * Zona is a thermal zone with no monthly series of its own. Its page opens and closes the HTML
 * with no rows, and after loading it sets the inherited annual totals to zero. The hourly-data
 * tests can pick it as a component.
 */
package TalroTra.componentes;

import draviRo.archivo.JeArchivoTxt;
import draviRo.gui.JeUtil;
import draviRo.nucleo.JeProyecto;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/** Clase Zona.
  * Zona termica del edificio; no tiene valores propios, sirve para los datos horarios.
  */
public class Zona extends ComponenteOriginal {
    private static final ImageIcon ICONO = JeUtil.cargarImagen("/TalroTra/imagenes/zona.png");

    public Zona(JeProyecto p) {
        super(p);
        setIcono(ICONO);
        addArchivoRecursos("TalroTra/componentes/Zona");
        tipo.setValorDefecto("Zona");
        tipo.setValor("Zona");
    }

    @Override
    public JeArchivoTxt getHtml() throws Exception {
        return cerrarHtml(abrirHtml("Zona", false), null);
    }

    @Override
    public void lecturaFinalizada() {
        super.lecturaFinalizada();
        try {
            // Set explicitly to zero, so a zone never carries totals left over from an earlier
            // load.
            enerFinAnu.setValor(0f);
            enerPriAnu.setValor(0f);
            emisionesAnu.setValor(0f);
        } catch (Exception ex) {
            Logger.getLogger(Zona.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
