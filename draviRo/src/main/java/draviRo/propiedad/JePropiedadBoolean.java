package draviRo.propiedad;

import draviRo.nucleo.JeComponente;
import draviRo.xml.JeXmlObjeto;

/**
 * Propiedad con valor valor booleano, <b>TRUE</b> o <b>FALSE</b>.
 *
 * <p>Posee un valor y otro por defecto.
 *
 */
public class JePropiedadBoolean extends JePropiedad {

    /** Valor de la propiedad */
    private boolean valor;
    /** Valor por defecto de la propiedad */
    private boolean valorDefecto;


    /**
     * Constructor principal.
     * @param name Nombre de la propiedad
     * @param padre Componente padre
     * @param valDefecto Valor por defecto de la propiedad
     */
    public JePropiedadBoolean(String name, JeComponente padre, boolean valDefecto) {
        super(name, padre);
        // The current value starts equal to the default.
        valorDefecto = valDefecto;
        valor = valorDefecto;
    }

    /**
     * Obtiene el valor de la propiedad.
     * @return Valor
     */
    public boolean getValor() {
        return valor;
    }

    /**
     * Obtiene el valor por defecto de la propiedad.
     * @return Valor por defecto
     */
    public boolean getValorDefecto() {
        return valorDefecto;
    }

    /**
     * Modifica el valor de la propiedad
     * @param val Nuevo valor
     */
    public void setValor(boolean val) {
        // si coincide el valor, no es necesario volverlo a cargar
        if (val == getValor()) {
            return;
        }
        valor = val;
        // Listeners are told only when the value really changes.
        avisarPropiedadCambiada();
    }

    /**
     * Restaura la propiedad al valor por defecto.
     */
    public void restaurarValorDefecto() {
        // Goes through setValor, so listeners are told only if the value was not already the
        // default.
        setValor(valorDefecto);
    }

    /**
     * Modifica el valor por defecto de la propiedad
     * @param val Nuevo valor por defecto
     */
    public void setValorDefecto(boolean val) {
        // Only the default changes; the current value and the listeners are left as they are.
        valorDefecto = val;
    }

    /**
     * Escribe como una String el valor de la propiedad.
     * @return Valor
     */
    public String toString() {
        // The displayed text comes from the parent's resources, while the Xml uses
        // Boolean.toString, so saved files do not depend on the resource texts.
        if (valor) {
            return getPadre().getRecurso("true");
        } else {
            return getPadre().getRecurso("false");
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
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other text, or
        // null, reads as false.
        setValor(Boolean.parseBoolean(valor));
     }


    /**
     *  Obtiene el objeto XML.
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
           JeXmlObjeto kid = new JeXmlObjeto("propBoolean");
           kid.setAttribute("id",getNombre());
           kid.setAttribute("valor",Boolean.toString(valor));
           xmlObj.addKid(kid);
       }
    }


}
