package draviRo.propiedad;

import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeObjeto;
import draviRo.xml.JeXmlObjeto;

import java.util.ArrayList;

/**
 * El componente es plantilla base para que una propiedad del proyecto
 * pueda ser guardada en el fichero, y se comunique a objetos que son
 * sensibles a su presencia.
 *
 * <p>Es a través de la propiedad que se puede leer y se escribir un objeto Xml,
 * para su conservación en disco.
 *
 * <p>Cada propiedad posee atributos importantes:
 * <ul>
 *  <li>Nombre para buscarlo en función del padre.</li>
 *  <li>Valor, que puede ser de cualquier tipo posible, de la clase de herencia.</li>
 *  <li>Valor por defecto de las mismas características de valor.</li>
 * <p>Por otra parte, son posibles las siguientes particularidades:
 *  <li>Restricciones o indicadores, como
 *      un mínimo o máximo; poder aplicar o no el cambio a todo un subárbol de propiedades;
 *      ser visible o no; ser editable o no;
 *      o indicar si será guardada y cargada del fichero
 * <br>   (ver métodos setRango(), esGuardable(), ...).</li>
 *  <li>Gestión de oyentes de cambio para realizar acciones concretas
 * <br>   (ver métodos addOyentePropiedad() y <a href="JeOyentePropiedad.html">JeOyentePropiedad</a>).</li>
 * </ul>
 *
 * @see JeOyentePropiedad
 * @see JeXmlObjeto
 */
public abstract class JePropiedad extends JeObjeto {

    /** Estructura con los oyentes de propiedad */
    private ArrayList<JeOyentePropiedad> oyentes;
    /** Componente padre de la propiedad */
    private JeComponente padre;
    /** Nombre de la propiedad */
    private String nombre;

    /** Indica si la propiedad es visible. */
    private boolean visible;
    /** Indica si la propiedad es aplicable a todo el subarbol. */
    private boolean aplicable;
    /** Indica si la propiedad es editable. */
    private boolean editable;
    /** Indica si la propiedad será guardada como Xml. */
    private boolean guardable;


    /**
     * Crea una nueva propiedad con un nombre y un padre dado.
     * @param  name     Nombre de la propiedad
     * @param  parent   Componente padre
     */
    public JePropiedad(String name, JeComponente parent) {
        // All four flags start true, so a new property is visible, applies to the subtree, is
        // editable and is saved until a setter says otherwise.
        super();
        visible = true;
        aplicable = true;
        editable = true;
        guardable = true;
        // The name is copied here; a null name throws NullPointerException, so every property has
        // a name.
        nombre = new String(name);
        padre = parent;
        oyentes = new ArrayList<JeOyentePropiedad>();
    }

    /**
     * Obtiene el componente padre.
     * @return Padre
     */
    public JeComponente getPadre() {
        return padre;
    }


    /**
     * Obtiene el nombre de la propiedad dado en el constructor.
     * @return Nombre de la propiedad
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * Indica si la propiedad será visible.
     * Establece si la propiedad es visible o no.
     * @param  val visible
     */
    public void setVisible(boolean val) {
        visible = val;
        // Listeners are notified on every call, even when the flag keeps its value.
        avisarPropiedadCambiada();
    }

    /**
     * Indica si la propiedad se aplicará a todos los componentes hijos del componente padre
     * o sólo a ese componente concreto.
     * Establece si la propiedad es propagables a los hijos o no.
     * @param val aplicable
     */
    public void setAplicable(boolean val) {
        aplicable = val;
        avisarPropiedadCambiada();
    }

    /**
     * Indica si la propiedad será editable o será un mero valor para mostrar.
     * Establece si la propiedad es editable o no.
     * @param  val editable
     */
    public void setEditable(boolean val) {
        editable = val;
        avisarPropiedadCambiada();
    }


    /**
     * Obtiene si la propiedad es visible o no.
     * @return Visible
     */
    public boolean esVisible() {
        return visible;
    }

    /**
     * Obtiene el indicador si la propiedad se aplicará a todos los componentes hijos del componente padre
     * o sólo a ese componente concreto.
     * @return Aplicable
     */
    public boolean esAplicable() {
        return aplicable;
    }

    /**
     * Obtiene el indicador si la propiedad será editable o será un mero valor para mostrar.
     * @return Editable
     */
    public boolean esEditable() {
        return editable;
    }

    /**
     * Indica si la propiedad será guardada en fichero y será leida después de un fichero.
     * @return <b>TRUE</b> si se lee y escribe, <b>FALSE</b> si no.
     */
    public boolean esGuardable() {
        return guardable;
    }

    /**
     * Fija el modo si la propiedad será guardada en fichero y será leida después de un fichero.
     * @param val <b>TRUE</b> si se lee y escribe, <b>FALSE</b> si no.
     */
    public void setGuardable(boolean val) {
        // Unlike the other flag setters, this one notifies no listener.
        guardable = val;
    }


    /**
     * Obtiene el número de objetos que atienden a cambios en la propiedad.
     * @return Oyentes
     */
    public synchronized int getNumOyentesPropiedad() {
        return oyentes.size();
    }

    /**
     * Añade un objeto que sea oyente de los cambios en esta propiedad,
     * si no es nulo y no estaba ya añadido.
     * @param oyente Oyente de la propiedad
     */
    public synchronized void addOyentePropiedad(JeOyentePropiedad oyente) {
        // Null listeners are ignored, and contains() uses equals, so a listener equal to one
        // already registered is not added twice.
        if (oyente != null && !oyentes.contains(oyente)) {
            oyentes.add(oyente);
        }
    }

    /**
     *  Quita de los oyentes a un objeto.
     *  @param  oyente Oyente de la propiedad
     */
    public synchronized void delOyentePropiedad(JeOyentePropiedad oyente) {
        // Removes the first equal entry; removing a listener that is not registered does nothing.
        oyentes.remove(oyente);
    }

    /**
     * Elimina todos los oyentes.
     */
    public synchronized void delTodosOyentesPropiedad() {
        oyentes.clear();
    }

    /**
     * Avisa a todos los objetos añadidos como oyentes
     * que el valor de la propiedad ha cambiado.
     *
     * @see JeOyentePropiedad
     */
    public void avisarPropiedadCambiada() {
        // se produce una clonación del vector para evitar
        // conflictos con otros threads por invocaciones simultáneas
        Object[] listaLocal;
        // The copy is taken under the lock, but listeners run outside it. A listener may therefore
        // add or remove listeners, itself included, during the notification without disturbing
        // this loop.
        synchronized (this) {
            listaLocal = oyentes.toArray();
        }
        // Runs from the end of the snapshot, so the most recently added listener is told first.
        // Listeners added during the loop are not told this time.
        for (int i = listaLocal.length - 1; i >= 0; i--) {
            ((JeOyentePropiedad) listaLocal[i]).propiedadCambiada(this);
        }
    }


    /**
     *  Obtiene el objeto XML, sobreescrito en las clases que hereden.
     *
     *  La forma genérica de su composición dentro del objeto XML es:
     *  <pre>
     (tipo de propiedad id="identificador o id descriptivo" valor="nuevo valor")
     *  </pre>
     *
     *  @param  xmlObj Objeto Xml en el que se escribe.
     *  @see draviRo.xml.JeXmlObjeto
     */
    public abstract void escribirXml(JeXmlObjeto xmlObj);

    /**
     *  Lee de un objeto XML para propiedad.
     *  La forma genérica de su composición dentro del objeto XML es:
     *  <pre>
     (tipo de propiedad id="identificador o id descriptivo" valor="nuevo valor")
     *  </pre>
     *
     *  @param  xmlObj Objeto Xml del que se lee
     *  @see draviRo.xml.JeXmlObjeto
     */
    public abstract void leerXml(JeXmlObjeto xmlObj) throws Exception;

    /**
     *  Devuelve, si existe, al valor de una propiedad al dado por defecto.
     *
     * @throws Exception error restaurando el valor por defecto o
     *                   el valor por defecto no existe
     */
    public abstract void restaurarValorDefecto() throws Exception;

}
