package draviRo.propiedad;

import draviRo.nucleo.JeComponente;
import draviRo.xml.JeXmlObjeto;

/**
 * Propiedad con valor numérico <i>float</i>.
 *
 * <p>Posee adicionalmente un valor mínimo y un máximo, y un formato numérico.
 *
 * <p>Si el valor al ser actualizado no está dentro del rango
 * se devolverá un error.
 *
 * @see JePropiedadInt
 */
public class JePropiedadFloat extends JePropiedad {

    /** Valor de la propiedad */
    private float valor;
    /** Valor por defecto de la propiedad */
    private float valorDefecto;
    /** Valor mínimo del rango */
    private float minimo;
    /** Valor máximo del rango */
    private float maximo;
    /** Formato de visualización del valor */
    private String formato;


    /**
     * Crea una nueva propiedad con un nombre, padre y valor por defecto.
     * @param name Nombre de la propiedad
     * @param padre Componente padre
     * @param valDefecto Valor por defecto
     */
    public JePropiedadFloat(String name, JeComponente padre, float valDefecto) {
        super(name,padre);
        valorDefecto = valDefecto;
        valor = valorDefecto;
        // -Float.MAX_VALUE, not Float.MIN_VALUE: the latter is the smallest positive float. This
        // pair leaves the range open over all finite values.
        minimo = -Float.MAX_VALUE;
        maximo = Float.MAX_VALUE;
        // Three decimals by default; the text "variable" selects the formatear overload that takes
        // no pattern.
        formato = "0.000";
    }

    /**
     * Obtiene el valor de la propiedad.
     * @return Valor
     */
    public float getValor() {
        return valor;
    }

    /**
     * Obtiene el valor mínimo del rango admitido.
     * @return Valor mínimo
     */
    public float getMinimo() {
        return minimo;
    }

    /**
     * Obtiene el valor máximo del rango admitido.
     * @return Valor máximo
     */
    public float getMaximo() {
        return maximo;
    }

    /**
     * Obtiene el valor por defecto de la propiedad.
     * @return Valor por defecto
     */
    public float getValorDefecto() {
        return valorDefecto;
    }

    /**
     * Obtiene el valor por defecto como una String de formato.
     * @return Valor por defecto en formato
     */
    public String getValorDefectoString() {
        // Same format rule as toString, so the default is shown the same way as the value.
        if(formato.equals("variable"))
           return draviRo.gui.JeUtil.formatear(valorDefecto);
        else
           return draviRo.gui.JeUtil.formatear(valorDefecto,formato,'.');
    }

    /**
     * Obtiene el valor de la propiedad en formato.
     * @return Valor de la propiedad
     */
    public String toString() {
        if(formato.equals("variable"))
           return draviRo.gui.JeUtil.formatear(valor);
        else
           return draviRo.gui.JeUtil.formatear(valor,formato,'.');
    }

    /**
     * Establece el formato del valor.
     * @param val Nuevo formato
     */
    public void setFormato(String val) {
        formato = val;
    }

    /**
     * Modifica el valor de la propiedad.
     * @param val Nuevo valor
     * @throws Exception error al setear el valor
     */
    public void setValor(float val) throws Exception {
        // si coincide el valor, no es necesario volverlo a cargar
        if( val == getValor() )
            return;

        // An out-of-range value throws before the field is assigned, so valor and the listeners
        // are left untouched.
        try{ comprobarRango(val); }
        catch( Exception ex ){ throw ex; }

        // NaN never equals itself and fails both comparisons in comprobarRango, so it passes both
        // checks and is stored.
        valor = val;
        avisarPropiedadCambiada();
    }

    /**
     * Restaura la propiedad al valor por defecto.
     * @throws Exception error restaurando el valor por defecto
     */
    public void restaurarValorDefecto() throws Exception {
        // Goes through setValor, so a default outside the current range throws.
        setValor(valorDefecto);
    }

    /**
     * Modifica el valor por defecto de la propiedad.
     * @param val Nuevo valor por defecto
     */
    public void setValorDefecto(float val) {
        valorDefecto = val;
    }


    /**
     * Comprueba si el valor está en el rango permitido.
     *
     * @throws Exception error de fuera de rango
     */
    private void comprobarRango(float novalor) throws Exception
    {
        // Bounds are inclusive: a value equal to minimo or maximo is accepted.
        if( novalor > maximo ){
            // The message is the parent's resource text followed by name and numbers; for example,
            // name "x", value 12.0 and maximo 10.0 give a message ending in "x: 12.0 > 10.0".
            Exception ex = new Exception(getPadre().getRecurso("errorMaximoSuperado")+
                                            getNombre() +": "+novalor+" > "+maximo);
            throw ex;
        }
        if( novalor < minimo ){
            Exception ex = new Exception(getPadre().getRecurso("errorMinimoSuperado")+
                                            getNombre() +": "+novalor+" < "+minimo);
            throw ex;
        }
    }


    /**
     * Modifica el rango de admisión de valores.
     * @param min Valor mínimo
     * @param max Valor máximo
     * @throws Exception error al setear el valor
     */
    public void setRango(float min, float max) throws Exception
    {
        // The current value is checked against the new range; if it lies outside, the previous
        // bounds are put back and the error is thrown.
        float minimoAnterior = minimo, maximoAnterior = maximo;
        minimo = min;
        maximo = max;
        try{ comprobarRango( valor ); }
        catch( Exception ex ){ minimo = minimoAnterior; maximo = maximoAnterior; throw ex; }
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
        // Text that is not a float makes parseFloat throw NumberFormatException, and an
        // out-of-range number throws from setValor; either way the value stays as it was.
        setValor(Float.parseFloat(valor));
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
       if( esGuardable() ){
          JeXmlObjeto kid = new JeXmlObjeto("propFloat");
          kid.setAttribute("id",getNombre());
          // The saved text is the full value, not the display format of toString, so leerXml reads
          // back the same float with Float.parseFloat.
          kid.setAttribute("valor",Float.toString(valor));
          xmlObj.addKid(kid);
       }
    }


}
