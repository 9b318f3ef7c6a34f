/*
 * Defines the material entity: the constructor gives it an icon, its resource file, a context menu
 * of application actions and six properties. propiedadCambiada keeps resistenciaTermica equal to
 * (espesor/100)/conductividad whenever either input changes. crearCopia makes a new material
 * through the project and copies the editable values. restaurar puts the entity back into the
 * application's tree.
 */
package draviRo.ejemplo;

import draviRo.gui.JeUtil;
import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.propiedad.JePropiedadFloat;

import javax.swing.ImageIcon;

/**
 * Material de Construcción
 *
 */
public class Material extends JeEntidad {

    /**
     * Loaded once for the class and shared by every Material instance.
     */
    private static final ImageIcon ICONO_16_MATERIAL=JeUtil.cargarImagen("/draviRo/ejemplo/material_16.png");

    /** Constructor */
    public Material(JeProyecto p) {
        super(p);
        setIcono(ICONO_16_MATERIAL);
        addArchivoRecursos("draviRo/ejemplo/Material");
        // Menu labels come from the application's resources, not from the material's own resource
        // file added above.
        addMenuAccion(getAplicacion().getRecurso("editar"), null, null, getAplicacion().getAccion("editar"), -1);
        addMenuAccion(getAplicacion().getRecurso("cambiarNombre"), null, null, getAplicacion().getAccion("cambiarNombre"), -1);
        addMenuAccion(getAplicacion().getRecurso("moverPapelera"), null, null, getAplicacion().getAccion("moverPapelera"), -1);
        addMenuAccion(getAplicacion().getRecurso("copiar"), null, null, getAplicacion().getAccion("copiar"), -1);
        addMenuSeparador(null, null, -1);
        addMenuAccion(getAplicacion().getRecurso("restaurar"), null, null, getAplicacion().getAccion("restaurar"), -1);
        //      conductividad
        addPropiedad(conductividad=new JePropiedadFloat("conductividad", this, 1));
        conductividad.setFormato("0.000");
        // Limits conductividad to the range 0 to 1e6; if setRango throws, the stack trace is
        // printed and construction continues.
        try{ conductividad.setRango(0, 1.e6f); }
        catch(Exception ex){ ex.printStackTrace(); }
        //      densidad
        addPropiedad(densidad=new JePropiedadFloat("densidad", this, 1000));
        densidad.setFormato("0.0");
        //      calorEspecifico
        addPropiedad(calorEspecifico=new JePropiedadFloat("calorEspecifico", this, 1000));
        calorEspecifico.setFormato("0.0");
        // calorEspecifico is saved with the project like the other properties.
        calorEspecifico.setGuardable(true);
        //      espesor en cm
        addPropiedad(espesor=new JePropiedadFloat("espesor", this, 5));
        espesor.setFormato("0.0");
        //      resistencia térmica es calculada: RT=(espesor/100)/conductividad
        addPropiedad(resistenciaTermica=new JePropiedadFloat("resistenciaTermica", this, 0.05f));
        resistenciaTermica.setEditable(false);
        resistenciaTermica.setFormato("0.000");
        //      definidaPorR es una propiedad intrínseca que dice si el material esta definido por su resistencia o no
        addPropiedad(definidaPorR=new JePropiedadBoolean("definidaPorR", this, false));
    }

    /**
     * Propiedad cambiada:
     * @param propiedad
     */
    @Override
    public void propiedadCambiada(JePropiedad propiedad) {
        // Base handling runs first. Only espesor and conductividad trigger a recalculation. For
        // example, with espesor 10 cm and conductividad 0.5 the new value is (10/100)/0.5 = 0.2.
        // Any exception raised here is only printed.
        super.propiedadCambiada(propiedad);
        //      si la propiedad es espesor o conductividad
        if(propiedad.equals(espesor) || propiedad.equals(conductividad)) {
            //          recalculamos la propiedad resistenciaTermica
            try{ resistenciaTermica.setValor((espesor.getValor()/100)/conductividad.getValor()); }
            catch(Exception ex){ ex.printStackTrace(); }
        }
    }

    /**
     * Crear copia:
     * @param proy
     * @return
     */
    @Override
    public JeComponente crearCopia(JeProyecto proy) {
        // The new material is taken from the project's last index, so this relies on crearEntidad
        // having appended it there; ProyectoEjemplo.crearEntidad also shows it in the tree.
        proy.crearEntidad("Material");
        Material copia=(Material)proy.getEntidad(proy.getNumEntidades()-1);
        //      nombre copia
        copia.setNombre(proy.comprobarNombreEntidad(this.toString()));
        //      valores propiedades
        try {
            // resistenciaTermica is not set here. If one setValor fails, the values set before it
            // stay in the copy, an error naming this material is shown, and the copy is still
            // returned.
            copia.calorEspecifico.setValor(this.calorEspecifico.getValor());
            copia.conductividad.setValor(this.conductividad.getValor());
            copia.espesor.setValor(this.espesor.getValor());
            copia.densidad.setValor(this.densidad.getValor());
            copia.definidaPorR.setValor(this.definidaPorR.getValor());
        }
        catch(Exception ex) {
            JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgErrorCopiando") + this.toString());            
        }        
        //      devolver copia
        return copia;
    }

    /**
     * Restaurar:
     */
    @Override
    public void restaurar() {
        super.restaurar();
        // After the base restore, re-adds the material under its project in the application's
        // tree.
        getAplicacionEjemplo().getArbol().addComponente(getProyecto(), this, false);
    }

    /**
     * Obtener aplicación:
     * @return
     */
    public AplicacionEjemplo getAplicacionEjemplo() {
        // The cast throws ClassCastException unless the application is an AplicacionEjemplo.
        return (AplicacionEjemplo)super.getAplicacion();
    }

    /**
     * Obtener proyecto:
     * @return
     */
    public ProyectoEjemplo getProyectoEjemplo() {
        return (ProyectoEjemplo)super.getProyecto();
    }

    
    // PROPIEDADES:    
    private JePropiedadFloat conductividad;
    /**
     * Property handles assigned once in the constructor; propiedadCambiada compares against them
     * with equals, and crearCopia reads them on another instance.
     */
    private JePropiedadFloat densidad;
    private JePropiedadFloat calorEspecifico;
    private JePropiedadFloat espesor;
    private JePropiedadFloat resistenciaTermica;
    private JePropiedadBoolean definidaPorR;

}
