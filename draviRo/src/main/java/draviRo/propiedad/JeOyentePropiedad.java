package draviRo.propiedad;

/**
 * Interfaz para tener un oyente de cambios en una propiedad del proyecto.
 */
public interface JeOyentePropiedad {

    /**
     * Ordena a comprobar las condiciones de una propiedad cambiada.
     * @param  propiedad       Propiedad asociada al evento
     * @see JePropiedad
     */
    void propiedadCambiada(JePropiedad propiedad);

}
