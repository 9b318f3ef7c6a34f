package draviRo.nucleo;

import draviRo.propiedad.JePropiedad;
import draviRo.xml.JeXmlObjeto;

import java.util.ArrayList;

/**
 *
 *clase padre de todos los objeto de tipo Entidad. Una entidad es generalmente
 * un elemento del area de trabajo
 *
 */
public abstract class JeEntidad extends JeComponente{
    private JeProyecto proyecto; // proyecto a la que pertenece
    /**
     * Set when the entity goes to the trash and cleared on restore or permanent deletion.
     * restaurar depends on it.
     */
    private JeProyecto proyectoAnterior = null; // proyecto anterior al que pertenecia
    private ArrayList<JeOyenteEntidad> oyentesEntidad;

    /** Crea una nueva instancia de la clase JeEntidad
     *@param pro el proyecto que pertenece este Objeto
     */
    public JeEntidad(JeProyecto pro){
        // pro must not be null, since its application is needed before anything else.
        super(pro.getAplicacion());
        // Created before setNombre because the overridden setNombre notifies these listeners.
        oyentesEntidad = new ArrayList<JeOyenteEntidad>();
        
        // The project must be set before naming, since setNombre checks the name against it.
        setProyecto(pro);
        addArchivoRecursos("draviRo/recursos/JeEntidad");
        // With contadorNombre at 3, a JeMaquina entity is named "JeMaquina 3", or "JeMaquina 3 1"
        // if that name is taken in the project.
        setNombre(getClass().getSimpleName() + " " + contadorNombre);
        contadorNombre++;
    }

    /**Construye el nombre del objeto como nombreObjeto+contadorNombre;
     * por ejemplo "JeMaquina 1"
     *@param n el nuevo nombre del objeto  */
    @Override
    public void setNombre(String n){
        // The same name returns before the project check, so the project is not marked unsaved.
        if (n.equals(toString())) return;
        String comprobar = getProyecto().comprobarNombreEntidad(n);
        // A null result (empty name) leaves the name unchanged. Otherwise the stored name may
        // differ from n.
        if (comprobar != null) {
            nombre = comprobar;
            
            getProyecto().setGuardado(false);
            
            for(int i = 0; i < oyentesEntidad.size(); i++){
                oyentesEntidad.get(i).nombreCambiado(this);
            }
        }
    }
    /**
     * @return el proyecto a la que pertenece este Objeto
     */
    public JeProyecto getProyecto(){
        return proyecto;
    }

    /**
     * establece el proyecto a la que pertenece
     * @param pro el proyecto
     */
    protected void setProyecto(JeProyecto pro){
        proyecto = pro;
    }

    /**
     * @return el proyecto anterior a la que pertenecia este objeto
     */
    public JeProyecto getProyectoAnterior(){
        return proyectoAnterior;
    }

    /**
     * establece el proyecto anterior al que pertenecia
     * @param pro el proyecto
     */
    protected void setProyectoAnterior(JeProyecto pro){
        proyectoAnterior = pro;
    }

     /**
     * elimina la entidad del proyecto al que pertenece y la coloca en la
     * papelera; el proyecto anterior quedara almacenado.
     * invoca a eliminado(this) a todos sus oyentesEntidad antes de eliminarlo
     */
    public void moverPapelera(){

        // Listeners are told before the move and then dropped, so they never see the entity in the
        // trash.
        for(int i = 0; i < oyentesEntidad.size(); i++){
            oyentesEntidad.get(i).eliminado(this);
        }
        delTodosOyentesEntidad();
        
        // The old project is recorded before leaving it so that restaurar can put the entity back.
        setProyectoAnterior(getProyecto());
        // Requires a current project. After eliminar this is null and the call fails.
        getProyecto().delEntidad(this);
        getAplicacion().getPapelera().addEntidad(this);
        setProyecto(getAplicacion().getPapelera());
        
    }

    /** la entidad se borra completamente de su proyecto.
     * la operación no puede deshacerse. invoca a eliminado(this) a todos
     * sus oyentesEntidad antes de eliminarlo
     */
    public void eliminar(){
        
        for(int i = 0; i < oyentesEntidad.size(); i++){
            oyentesEntidad.get(i).eliminado(this);
        }
        delTodosOyentesEntidad();
        
        // No previous project is kept, so restaurar does nothing afterwards.
        setProyectoAnterior(null);
        getProyecto().delEntidad(this);
        setProyecto(null);
    }

    /**
     * la entidad se coloca de nuevo en el proyecto en que estaba, siempre que
     * ese proyecto siga en la aplicacion y no contenga ya la entidad.
     * invoca a eliminado(this) a todos sus oyentesEntidad antes de restaurarlo
     */
    public void restaurar(){
        // Nothing happens if the entity was never trashed or its original project has been closed.
        if (getProyectoAnterior() == null || !getAplicacion().contieneEsteProyecto(getProyectoAnterior())) return;

        JeProyecto anterior = getProyectoAnterior();
        // si el proyecto anterior ya contiene esta entidad no se hace nada
        if (anterior.contieneEstaEntidad(this)) return;

        for(int i = 0; i < oyentesEntidad.size(); i++){
            oyentesEntidad.get(i).eliminado(this);
        }
        delTodosOyentesEntidad();
        
        // Removed from the current holder, normally the trash, before being added back.
        getProyecto().delEntidad(this);
        anterior.addEntidad(this);
        setProyecto(anterior);
        setProyectoAnterior(null);

    }

    /**
     * @return el numero de oyentes de este componente
     */
    public synchronized int getNumOyentesEntidad(){
        return oyentesEntidad.size();
    }

    /**
     * añade un objeto como oyente a este objeto
     *@param oyente el oyente a añadir
     */
    public synchronized void addOyenteEntidad(JeOyenteEntidad oyente) {            
        if (oyente == null) return;
        
	if (!oyentesEntidad.contains(oyente))
	    oyentesEntidad.add(oyente);
    }

    /**
     * Quita un oyente determinado
     *@param oyente El oyente a eliminar
     */
    public synchronized void delOyenteEntidad(JeOyenteEntidad oyente) {
	oyentesEntidad.remove(oyente);
    }

    /**
     * Borra todos los oyentesEntidad de este objeto
     */
    public synchronized void delTodosOyentesEntidad() {
        oyentesEntidad.clear();
    }

    /**este metodo es invocado cuando alguna propiedad de este componente cambia,
     * se sobreescribe para que al cambiar alguna de las propiedades fuercen otra accion
     *@param propiedad la propiedad que ha cambiado
     */
    @Override
    public void propiedadCambiada(JePropiedad propiedad){
        // Any property change marks the owning project unsaved. This requires the entity to still
        // belong to a project.
        getProyecto().setGuardado(false);
    }

    /**
     *@return un objeto xml que representa a este objeto
     */
    @Override
    public JeXmlObjeto getObjetoXml(){
        // Same layout as the component form, but tagged entidad.
        JeXmlObjeto obj = new JeXmlObjeto("entidad");
        
        obj.setAttribute("id", toString());
        obj.setAttribute("clase",  getClass().getSimpleName());
        
        escribirPropiedadesXml(obj);

        return obj;

    }
}
