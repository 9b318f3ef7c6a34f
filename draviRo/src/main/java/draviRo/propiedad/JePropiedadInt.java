package draviRo.propiedad;

import draviRo.nucleo.JeComponente;
import draviRo.xml.JeXmlObjeto;

/**
 * Propiedad con valor numérico <i>entero</i>.
 *
 * <p>Posee adicionalmente un valor mínimo y un máximo.
 *
 * <p>Si el valor al ser actualizado no está dentro del rango
 * se devolverá un error.
 *
 * @see JePropiedadFloat
 */
public class JePropiedadInt extends JePropiedad {

    /** Valor de la propiedad */
    private int valor;
    /** Valor por defecto de la propiedad */
    private int valorDefecto;
    /** Valor mínimo del rango */
    private int minimo;
    /** Valor máximo del rango */
    private int maximo;


    /**
     * Crea una nueva propiedad con un nombre, padre y valor por defecto.
     * @param name Nombre de la propiedad
     * @param padre Componente padre
     * @param valDefecto Valor por defecto
     */
    public JePropiedadInt(String name, JeComponente padre, int valDefecto) {
        super(name,padre);
        valorDefecto = valDefecto;
        valor = valorDefecto;
        // -Integer.MAX_VALUE equals Integer.MIN_VALUE + 1, so Integer.MIN_VALUE itself is rejected
        // by comprobarRango under the default range.
        minimo = -Integer.MAX_VALUE;
        maximo = Integer.MAX_VALUE;
    }

    /**
     * Obtiene el valor de la propiedad.
     * @return Valor
     */
    public int getValor() {
        return valor;
    }

    /**
     * Obtiene el valor mínimo del rango admitido.
     * @return Valor mínimo
     */
    public int getMinimo() {
        return minimo;
    }

    /**
     * Obtiene el valor máximo del rango admitido.
     * @return Valor máximo
     */
    public int getMaximo() {
        return maximo;
    }

    /**
     * Obtiene el valor por defecto de la propiedad.
     * @return Valor por defecto
     */
    public int getValorDefecto() {
        return valorDefecto;
    }

    /**
     * Obtiene el valor de la propiedad en String.
     * @return Valor de la propiedad
     */
    public String toString() {
        // Plain decimal text, which Integer.parseInt in leerXml reads back.
        return Integer.toString(valor);
    }

    /**
     * Modifica el valor de la propiedad.
     * @param val Nuevo valor
     * @throws Exception error al setear el valor
     */
    public void setValor(int val) throws Exception {
        // si coincide el valor, no es necesario volverlo a cargar
        if( val == getValor() )
            return;

        // Throws before assignment, so an out-of-range value leaves valor and the listeners
        // untouched.
        try{ comprobarRango(val); }
        catch( Exception ex ){ throw ex; }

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
    public void setValorDefecto(int val) {
        valorDefecto = val;
    }


    /**
     * Comprueba si el valor está en el rango permitido.
     *
     * @throws Exception error de fuera de rango
     */
    private void comprobarRango(int novalor) throws Exception
    {
        // Bounds are inclusive: minimo and maximo themselves are accepted. With name "n", value 7
        // and maximo 5, the message ends in "n: 7 > 5".
        if( novalor > maximo ){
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
    public void setRango(int min, int max) throws Exception
    {
        // The current value is checked against the new range; if it lies outside, the previous
        // bounds are put back and the error is thrown.
        int minimoAnterior = minimo, maximoAnterior = maximo;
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
        // Non-numeric text makes parseInt throw NumberFormatException, leaving the value
        // unchanged.
        setValor(Integer.parseInt(valor));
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
          JeXmlObjeto kid = new JeXmlObjeto("propInt");
          kid.setAttribute("id",getNombre());
          kid.setAttribute("valor",toString());
          xmlObj.addKid(kid);
       }
    }

}
