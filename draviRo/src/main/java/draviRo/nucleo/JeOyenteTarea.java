package draviRo.nucleo;

/**
 *
 *
 * interfaz que deben implementar los objetos que
 *necesiten ser notificados acerca de los cambios de estado de una tarea
 */


public interface JeOyenteTarea {
    /** al invocar el metodo de esta interfaz, estado es
     * el string con el cual se puede reconocer el evento ocurrido y con arg se puede pasar
     * algun argumento a través de la notificación
    */
    public void tareaHablando(JeTarea tareaHablando, String estado, Object arg);
}
