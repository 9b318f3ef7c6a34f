package draviRo.propiedad;

import draviRo.nucleo.JeComponente;
import draviRo.xml.JeXmlObjeto;

/**
 * Propiedad con valor String.
 *
 * <p>Posee un valor y otro por defecto.
 *
 */
public class JePropiedadString extends JePropiedad {

    /** Valor de la propiedad */
    protected String valor;
    /** Valor por defecto de la propiedad */
    protected String valorDefecto;


    /**
     * Crea una nueva propiedad con un nombre, padre y valor por defecto.
     * @param name Nombre de la propiedad
     * @param padre Componente padre
     * @param valDefecto Valor por defecto
     */
    public JePropiedadString(String name, JeComponente padre, String valDefecto) {
        super(name,padre);
        // A null default throws NullPointerException here, so valor and valorDefecto start
        // non-null.
        valorDefecto = new String(valDefecto);
        valor = new String(valorDefecto);
    }

    /**
     * Obtiene el valor de la propiedad.
     * @return Valor
     */
    public String getValor() {
        return valor;
    }

    /**
     * Obtiene el valor por defecto de la propiedad.
     * @return Valor por defecto
     */
    public String getValorDefecto() {
        return valorDefecto;
    }


    /**
     * Modifica el valor de la propiedad.
     * @param val Nuevo valor
     */
    public void setValor(String val) {
        // si coincide el valor, no es necesario volverlo a cargar
        if( val.equals(getValor()) )
            return;

        // A null argument has already thrown in equals above, before anything changed; listeners
        // are told only on a real change.
        valor = val;
        avisarPropiedadCambiada();
    }

    /**
     * Restaura la propiedad al valor por defecto.
     * @throws Exception error restaurando el valor por defecto
     */
    public void restaurarValorDefecto() throws Exception {
        // Goes through setValor, so listeners hear of it only if the value differed from the
        // default.
        setValor(valorDefecto);
    }

    /**
     * Modifica el valor por defecto de la propiedad.
     * @param val Nuevo valor por defecto
     */
    public void setValorDefecto(String val) {
        // Only the default changes; the current value stays and no listener is told.
        valorDefecto = val;
    }

    /**
     * Obtiene el valor de la propiedad.
     * @return Valor
     */
    public String toString() {
        return getValor();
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
        // Every "»" becomes a newline, reversing escribirXml, so a "»" typed into the value comes
        // back as a line break.
        setValor(draviRo.gui.JeUtil.reemplazarSubstring(valor,"»","\n"));
     }


    /**
     *  Obtiene el objeto XML en forma dada por <i>toString</i>.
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
       if( esGuardable() )
       {
          JeXmlObjeto kid = new JeXmlObjeto("propString");
          kid.setAttribute("id",getNombre());
          String stringValor = toString();
          // Newlines are stored as "»"; for example, "a\nb" is saved as "a»b".
          kid.setAttribute("valor",draviRo.gui.JeUtil.reemplazarSubstring(stringValor,"\n","»"));
          xmlObj.addKid(kid);
       }
    }


}
