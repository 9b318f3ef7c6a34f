package draviRo.propiedad;

import draviRo.nucleo.JeComponente;
import draviRo.xml.JeXmlObjeto;

import java.util.ArrayList;

/**
 * Propiedad con valor <i>de lista de opciones disponibles</i>,
 * con un valor salido de los existentes en una estructura de objetos de tipo
 * String.
 *
 * <p>Posee un valor y otro por defecto como número de posición
 * entre las opciones posibles.
 *
 * <p>El valor es un entero, teniendo asociada una lista de Strings de posiciones.
 *
 */
public class JePropiedadList extends JePropiedadInt {

    /** Opciones disponibles de la propiedad */
    private ArrayList<String> opciones;


    /**
     * Crea una nueva propiedad con un nombre, padre y valor por defecto.
     * @param name Nombre de la propiedad
     * @param padre Componente padre
     * @param valDefecto Número de posición del valor por defecto
     * @param opc Estructura con las opciones
     */
    public JePropiedadList(String name, JeComponente padre, int valDefecto, String[] opc) throws Exception
    {
        // The parent first opens the range to almost the whole int span, so the default index is
        // accepted before any option exists.
        super(name,padre,valDefecto);
        opciones = new ArrayList<String>();
        // setOpciones then sets the range from the number of options.
        setOpciones(opc);
    }

    /**
     * Obtiene el valor de la propiedad.
     * @return Valor
     */
    public String toString() {
        // The stored value is an index into opciones; the text shown is the parent's resource for
        // that option key.
        return getPadre().getRecurso(opciones.get(getValor()));
    }

    /**
     * Obtiene las opciones totales.
     * @return opciones
     */
    public ArrayList<String> getOpciones()
    {
        // Returns the internal list itself; changes made through it neither update the range nor
        // notify listeners.
        return opciones;
    }


    /**
     * Obtiene las opciones totales como recursos.
     * @return opciones
     */
    public ArrayList<String> getOpcionesRecursos()
    {
        ArrayList<String> opcionesString = new ArrayList<String>();
        for( int i = 0; i < opciones.size(); i++ )
            opcionesString.add(getPadre().getRecurso(opciones.get(i)));
        return opcionesString;
    }


    /**
     * Obtiene el valor numérico de una opción determinada,
     * de la forma:
     *
     * <pre>
     *    int val = miList.getValorOpcion(opcion);
     * </pre>
     * @param opcion Opción
     * @return valor o <i>-1</i> si no existe la opción
     */
    public int getValorOpcion(String opcion)
    {
       // -1 when absent, as indexOf gives; with duplicate options, the first position.
       return opciones.indexOf(opcion);
    }


    /**
     * Establece las opciones posibles.
     * @param op Array con las opciones
     */
    public void setOpciones(String[] op) throws Exception {

        opciones.clear();
        for( int i = 0; i < op.length; i++ )
            opciones.add(op[i]);

        // With n options the range is 0 to n-1, both ends inclusive; for example, 3 options give
        // 0..2.
        super.setRango(0,opciones.size()-1);
        // Listeners are told on every call, whether or not the selected index changes.
        avisarPropiedadCambiada();
    }

    /**
     * Fija el valor con uno previamente definido en las opciones.
     * @param opcion Opción
     *
     * @exception Exception Si no se puede fijar el valor
     */
    public void setValorOpcion(String opcion) throws Exception
    {
        try{
             // Every equal option calls setValor, so with duplicates the last match wins. Text
             // matching no option throws nothing and leaves the value unchanged. With at least one
             // option, null text throws NullPointerException, which is turned into the errorOpcion
             // message.
             for( int i = 0; i < opciones.size(); i++ )
                // comprueba si la cadena coincide con la opción establecida
                if( opcion.equals(opciones.get(i)) )
                    setValor(i);

        }
        catch(Exception ex)
        {
            throw new Exception(getPadre().getRecurso("errorOpcion") +
                                            getNombre() +": "+opcion);
        }
    }


    /**
     * Fija el valor con uno previamente definido en las opciones,
     * partiendo desde un recurso.
     *
     * @param opcion Opción
     *
     * @exception Exception Si no se puede fijar el valor
     */
    public void setValorOpcionRecurso(String opcion) throws Exception
    {
        try{
             // Matches against the translated texts shown by toString, not against the keys.
             for( int i = 0; i < opciones.size(); i++ )
                // comprueba si la cadena coincide en idioma con la opción establecida
                if( opcion.equals(getPadre().getRecurso(opciones.get(i))) )
                    setValor(i);

        }
        catch(Exception ex)
        {
            throw new Exception(getPadre().getRecurso("errorOpcion") +
                                            getNombre() +": "+opcion);
        }
    }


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
     public void leerXml(JeXmlObjeto xmlObj) throws Exception
     {
        String valor = xmlObj.getValor();
        // The Xml holds the option key, not its resource text, so a file reads the same whatever
        // the resource language.
        setValorOpcion(valor);
     }



    /**
     *  Obtiene el objeto XML con el nombre de la opción seleccionada.
     *
     *  <p><b>Nota:</b> Únicamente se escribe si <i>esGuardable</i> devuelve <b>TRUE</b>.
     *
     *  La forma genérica de su composición dentro del objeto XML es:
     *  <pre>
     (tipo de propiedad id="identificador o id descriptivo" valor="nuevo valor")
     *  </pre>
     *
     *  @param  xmlObj Objeto Xml en el que se escribe.
     *  @see draviRo.xml.JeXmlObjeto
     *  @see #esGuardable
     */
    public void escribirXml(JeXmlObjeto xmlObj)
    {
       if( esGuardable() ){
          JeXmlObjeto kid = new JeXmlObjeto("propList");
          kid.setAttribute("id",getNombre());
          // Stores the raw key so that leerXml can match it with setValorOpcion.
          String valor = getOpciones().get(getValor());
          kid.setAttribute("valor",valor);
          xmlObj.addKid(kid);
       }
    }
}
