package draviRo.nucleo;

import draviRo.gui.JeUtil;

import javax.swing.ImageIcon;

/**
 * A project used as the trash. Entities moved here keep their previous project for restoring.
 */
public class JePapelera extends JeProyecto{
    private static final ImageIcon ICONO_16 = JeUtil.cargarImagen("/draviRo/img/papelera.png");


    /** Crea una nueva instancia de la papelera
     *@param a la aplicacion a la que propertece
     */
    public JePapelera(JeAplicacion a){
        super(a);
        addArchivoRecursos("draviRo/ejemplo/JePapelera");
        setNombre(getAplicacion().getRecurso("nombre_papelera"));
        // The trash is never checked for unsaved changes, so closing it never asks to save.
        setComprobarGuardado(false);
        setIcono(ICONO_16);

        addMenuAccion(getAplicacion().getRecurso("vaciarPapelera"), null, null, getAplicacion().getAccion("vaciarPapelera"), -1);
    }

    /** este metodo se sobrecargo porque está papelera no creará nuevas entidades
     */
    @Override
    public void crearEntidad(String tipo){
        // Entities reach the trash only through moverPapelera, never by creation.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
