package draviRo.nucleo;

/** la clase padre de todos los objeto que necesiten representar el papel de objeto en draviRo
 */
public abstract class JeObjeto {

}
