package draviRo.nucleo;

/** esta clase es utilizada para modificar comportamientos de los metodos
 * de draviRoAcciones.
 * cualquier objeto que necesite modificar o adicionar comportamientos a
 * las acciones, implemente esta interfaz se añadira a una accion esto
 * para que el componente se entere cuando se ejecute algunas de esta accion.
 * al ejecutar esta accion todos sus oyentes se entera
 */
public interface JeOyenteAccion {

    /**
     * Receives the action that ran and its arguments as an untyped array; listeners cast the
     * elements.
     */
    public void accionEjecutada(JeAccion accion, Object[] args);

}
