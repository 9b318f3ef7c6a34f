package draviRo.propiedad;

import draviRo.nucleo.JeComponente;
import draviRo.xml.JeXmlObjeto;

import org.nfunk.jep.JEP;

/**
 * Propiedad con valor <i>expresión</i>, evaluada con JEP.
 *
 * <p>Posee un valor y otro por defecto.
 *
 * @see JePropiedadString
 */
public class JePropiedadExpression extends JePropiedadString {

    /** Evaluador de la expresión */
    private JEP expresion;
    /** Indica si tiene un error al ser evaluado */
    private boolean tieneError;

    /**
     * Crea una nueva propiedad con un nombre, padre y valor por defecto.
     * @param name Nombre de la propiedad
     * @param padre Componente padre
     * @param valDefecto Valor por defecto
     */
    public JePropiedadExpression(String name, JeComponente padre, String valDefecto) {
        super(name,padre,valDefecto);
        tieneError = false;

        // Each property owns its own parser, so variables added here are seen only by this
        // expression.
        expresion = new JEP();
        expresion.addStandardConstants();
        expresion.addStandardFunctions();
        // Undeclared names are errors: every variable used in the expression must first be added
        // with addVariableIndependiente, or parsing fails.
        expresion.setAllowUndeclared(false);

    }


    /**
     * Modifica el valor de la propiedad.
     * @param val Nuevo valor
     */
    public void setValor(String val)
    {
        // si coincide el valor, no es necesario volverlo a cargar
        if( val.equals(getValor()) )
            return;

        // Reaching here means the text changed; a null argument has already thrown
        // NullPointerException in equals, before anything was modified.
        valor = val;
        avisarPropiedadCambiada();
    }

    /**
     * Restaura la propiedad al valor por defecto.
     * @throws Exception error restaurando el valor por defecto
     */
    public void restaurarValorDefecto() throws Exception {
        setValor(getValorDefecto());
    }

    /**
     * Añade una nueva variable independiente.
     * @param varInd Nombre de la variable
     * @param valor Valor de la variable
     */
    public void addVariableIndependiente(String varInd, float valor)
    {
        expresion.addVariable(varInd, valor);
    }

    /**
     * Evalúa el valor de la expresion. Antes es recalculado a partir de la
     * expresión.
     *
     * @return Valor de la expresión
     */
    public float evaluar()
    {
        // The text is parsed on every call, so the current value and the latest variable values
        // are always used. A parse error gives NaN rather than an exception.
        expresion.parseExpression(valor);
        if( expresion.hasError() )
            return Float.NaN;
        else
            return (float) expresion.getValue();
    }

    /**
     * Comprueba el valor de la expresion. Antes es recalculado a partir de la
     * expresión.
     *
     * @return Error en la expresión
     */
    public boolean tieneError()
    {
        // Parses again instead of keeping an earlier result, so the answer matches the current
        // text.
        expresion.parseExpression(valor);
        return expresion.hasError();
    }

    /**
     *  Obtiene el objeto XML, en este caso como etiqueta <i>propExpression</i>.
     *
     *  La forma genérica de su composición dentro del objeto XML es:
     *  <pre>
            (propExpression id="identificador" valor="valor de la expresion" />
     *  </pre>
     *
     *  @param  xmlObj Objeto Xml en el que se escribe.
     *  @see draviRo.xml.JeXmlObjeto
     */
    public void escribirXml(JeXmlObjeto xmlObj)
    {
       if( esGuardable() )
       {
         JeXmlObjeto kid = new JeXmlObjeto("propExpression");
         kid.setAttribute("id",getNombre());
         // toString returns the raw expression text.
         kid.setAttribute("valor",toString());
         xmlObj.addKid(kid);
       }
    }


}
