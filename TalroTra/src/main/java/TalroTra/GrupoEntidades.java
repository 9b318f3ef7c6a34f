package TalroTra;

import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeProyecto;

/**
 * Entidad del proyecto que agrupa otras entidades.
 */
public class GrupoEntidades extends JeEntidad {

    public GrupoEntidades(JeProyecto p) {
        super(p);
    }
}
