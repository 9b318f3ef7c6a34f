package draviRo.nucleo;

/** esto es con la intención de que estos objetos se enteren de los cambios en las entidades
 * tales como que se le ha cambiado el nombre
 * o que ha sido eliminada
 *
 * Este objeto puede (y debe) ser implementada por todos aquellos objetos que
 * deban enterarse de algún cambio de la entidad a la que
 * esta es oyentesEntidad de este objeto, (cuando se cambia el nombre
 * se ejecutara el metodo nombreCambiado(this) de todos los oyentesEntidad de este objeto)
*/

public interface JeOyenteEntidad {

    /** este metodo es ejecuta cuando se cambia el nombre a la entidad entidad
     */
    public void nombreCambiado(JeEntidad entidad);

    /** invocado cuando entidad es eliminado permanetemente (eliminado o enviado a la papelera). Es el ultimo metodo invocado
     * una entidad una vez eliminado
     */
    public void eliminado(JeEntidad entidad);
}
