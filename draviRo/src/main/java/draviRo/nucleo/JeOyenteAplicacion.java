package draviRo.nucleo;

import java.awt.Component;

/** esta interfaz debe ser implementada por los objetos que necesitan estar al tanto
 * de cualquier cambio que halla en la aplicación (JeAplicacion).
 */

public interface JeOyenteAplicacion {

    /** Este método es ejecutado cuando la aplicación esta saliendo
     * pero justo antes de finalizar
     */
    public void saliendo(JeAplicacion aplica);

    /** este metodo es ejecutado a modo de inicializar al oyente
     */
    public void iniciando(JeAplicacion aplica);

    /** este metodo es ejecutado cuando se activa comp. puede ser null(nada activado)
     */
    public void focoActivado(JeAplicacion aplica, Component comp);

    /** este metodo se ejecuta cuando el componente comp es desactivado
     */
    public void focoDesactivado(JeAplicacion aplica, Component comp);

    /**este metodo se ejecuta cuando se selecciona un componente comp
     */
    public void componenteSeleccionado(JeAplicacion aplica, JeComponente comp);
    
}
