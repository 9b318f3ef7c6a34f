package TalroTra.componentes;

import draviRo.archivo.JeArchivoTxt;
import draviRo.gui.JeUtil;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadFloat;

import javax.swing.ImageIcon;

/** Clase ComponenteAdicional.
  * Componente que el usuario añade al caso modificado, con sus valores anuales de energia final
  * (eFin), primaria (ePri) y emisiones (emis) por concepto: produccion de frio (Prf) y de calor
  * (Prc), transporte de aire (Tra) y de agua (Trw), ACS (Acs) e iluminacion (Ilu).
  */
public class ComponenteAdicional extends ComponentePost {
    private static final ImageIcon ICONO = JeUtil.cargarImagen("/TalroTra/imagenes/componenteAdicional.png");
    /** Conceptos, en el orden en que se muestran */
    private static final String[] CONCEPTOS = {"Prf", "Prc", "Tra", "Trw", "Acs", "Ilu"};
    private static final String[] MAGNITUDES = {"eFin", "ePri", "emis"};

    public ComponenteAdicional(JeProyecto p) {
        super(p);
        setIcono(ICONO);
        addArchivoRecursos("TalroTra/componentes/ComponenteAdicional");
        for (String concepto : CONCEPTOS) {
            for (String magnitud : MAGNITUDES) {
                JePropiedadFloat valor = new JePropiedadFloat(magnitud + concepto, this, 0f);
                valor.setFormato("0.0");
                addPropiedad(valor);
            }
        }
    }

    @Override
    public JeArchivoTxt getHtml() throws Exception {
        JeArchivoTxt html = abrirHtml("Componente adicional", false);
        html.addLinea("<table>");
        html.addLinea("<thead><tr><th>Concepto</th><th>Energía final (kWh)</th><th>Energía primaria (kWh)</th>"
            + "<th>Emisiones (kg CO<sub>2</sub>)</th></tr></thead><tbody>");
        for (String concepto : CONCEPTOS) {
            html.addLinea("<tr><td>" + getRecurso(concepto) + "</td>");
            for (String magnitud : MAGNITUDES) html.addLinea("<td>" + getPropiedad(magnitud + concepto) + "</td>");
            html.addLinea("</tr>");
        }
        html.addLinea("</tbody></table>");
        return cerrarHtml(html, null);
    }
}
