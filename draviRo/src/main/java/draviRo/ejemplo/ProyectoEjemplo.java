/*
 * Defines the example project. Its context menu offers creation of Construccion and Material
 * entities along with rename, paste, save and close actions. crearEntidad builds an entity of the
 * given type, adds it to the project and shows it in the application's tree.
 */
package draviRo.ejemplo;

import draviRo.gui.JeUtil;
import draviRo.nucleo.JeAplicacion;
import draviRo.nucleo.JeProyecto;

/**
 * Proyecto de construcción
 *
 */
public class ProyectoEjemplo extends JeProyecto {

    /** Constructor */
    public ProyectoEjemplo(JeAplicacion a) {
        super(a);
        addArchivoRecursos("draviRo/ejemplo/ProyectoEjemplo");
        // The two creation actions below pass this same menu_crear text as their second argument.
        addMenu(getAplicacion().getRecurso("menu_crear"), null, -1);
        addMenuAccion(getAplicacion().getRecurso("crearConstruccion"), getAplicacion().getRecurso("menu_crear"), null, getAplicacion().getAccion("crearConstruccion"), -1);
        addMenuAccion(getAplicacion().getRecurso("crearMaterial"), getAplicacion().getRecurso("menu_crear"), null, getAplicacion().getAccion("crearMaterial"), -1);
        addMenuSeparador(null, null, -1);
        addMenuAccion(getAplicacion().getRecurso("cambiarNombre"), null, null, getAplicacion().getAccion("cambiarNombre"), -1);
        addMenuAccion(getAplicacion().getRecurso("pegar"), null, null, getAplicacion().getAccion("pegar"), -1);
        addMenuSeparador(null, null, -1);
        addMenuAccion(getAplicacion().getRecurso("guardar"), null, null, getAplicacion().getAccion("guardar"), -1);
        addMenuAccion(getAplicacion().getRecurso("guardarComo"), null, null, getAplicacion().getAccion("guardarComo"), -1);
        addMenuAccion(getAplicacion().getRecurso("cerrarProyecto"), null, null, getAplicacion().getAccion("cerrarProyecto"), -1);
    }    

    /**
     * Crear Entidad:
     * @param tipo
     */
    @Override
    public void crearEntidad(String tipo) {
        //      Material
        if(tipo.equals("Material")) {
            // Type names match exactly with equals, so a null tipo throws NullPointerException. An
            // unknown type only shows an error naming it and adds nothing. Material.crearCopia
            // relies on this branch adding the new entity to the project.
            Material mat=new Material(this);
            this.addEntidad(mat);
            getAplicacionEjemplo().getArbol().addComponente(this, mat, false);
        }
        //      Construccion
        else if(tipo.equals("Construccion")) {
            Construccion cons=new Construccion(this);
            this.addEntidad(cons);
            getAplicacionEjemplo().getArbol().addComponente(this, cons, false);
        }
        //      otro
        else JeUtil.mostrarMensajeError(getAplicacion(), getRecurso("msgError_crearEntidad") + " " + tipo);
    }
   
    
    /**
     * The cast throws ClassCastException unless the application is an AplicacionEjemplo.
     */
    public AplicacionEjemplo getAplicacionEjemplo() {
        return (AplicacionEjemplo)super.getAplicacion();
    }
}
