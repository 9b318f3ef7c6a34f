package draviRo.nucleo;

/**
 * esto es con la intención de que estos objetos se enteren de los cambios en los proyectos
 * tales como que se le ah cambiado el nombre
 * o se ah creado alguna entidad
 *
 * Este objeto puede (y debe) ser implementada por todos aquellos objetos que
 * deban enterarse de algún cambio del proyecto a la que
 * esta es oyente de este objeto, (cuando de la orden o se cambia el nombre
 * se ejecutara el metodo nombreCambiado(this) de todos los oyentes de este objeto)
*/

public interface JeOyenteProyecto {
    
    /** este metodo es ejecuta cuando se cambia el nombre al proyecto proyecto
     */
    public void nombreCambiado(JeProyecto proyecto);

    /** invocado cuando proyecto es eliminado permanetemente. Es el ultimo metodo invocado
     * en un proyecto una vez eliminado
     */
    public void eliminado(JeProyecto proyecto);

    /** este metodo es ejecuta cuando se añade una entidad entidad en el proyecto proyecto
     */
    public void entidadCreada(JeProyecto proyecto, JeEntidad entidad);

    /** este metodo es ejecuta cuando guardado de proyecto cambia
     */
    public void guardadoCambiado(JeProyecto proyecto);

}
