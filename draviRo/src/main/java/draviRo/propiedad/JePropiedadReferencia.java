package draviRo.propiedad;

import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeProyecto;
import draviRo.xml.JeXmlObjeto;

import java.util.ArrayList;

/** Propiedad con valor referente a otro componente del proyecto o subcomponente.
 */

public class JePropiedadReferencia extends JePropiedad {
    /**
     * Names read from Xml and not yet resolved; they are non-null only between leerXml and the
     * next getValor.
     */
    String nombreProyecto = null;
    String nombreEntidad = null;
    /**
     * Resolved reference; null means no reference, or names still pending.
     */
    JeComponente componente = null;
    /**
     * When set, only projects and entities that are instances of this class are offered.
     */
    Class clase = null;
    /**
     * When set, only this project and its entities are offered.
     */
    JeProyecto proyecto;
    /**
     * True puts a "no reference" entry at index 0 of both option lists.
     */
    boolean puedeNoTenerReferencia = true;

     /**
     * Constructor principal
     * @param nombre Nombre de la variable
     * @param comPadre Componente padre
     */
    public JePropiedadReferencia(String nombre, JeComponente comPadre)
    {
        super(nombre,comPadre);
    }



    /**
     * Obtiene el componente referenciado; si sólo se conocen los nombres
     * leídos del Xml, lo busca primero en la aplicación.
     * @return Componente referenciado o <i>null</i>
     */
    public JeComponente getValor() {

        // Names from leerXml are resolved here, on first access, so the referenced project only
        // has to exist by then.
        if (componente == null) {

            if (nombreProyecto == null) {
                componente = null;
            } else {
                JeProyecto proyecto= getPadre().getAplicacion().getProyecto(nombreProyecto);
                if (proyecto == null) {
                    componente = null;
                } else {
                    // Equal project and entity names mean the project itself, matching the form
                    // escribirXml writes.
                    if (nombreProyecto.equals(nombreEntidad)) {
                        componente = proyecto;
                    } else {
                        componente = proyecto.getEntidad(nombreEntidad);
                    }
                }
            }

            // limpia las referencias nominales
            nombreProyecto = null;
            // Names are cleared even when the lookup fails, so a miss is final: later calls return
            // null without searching again.
            nombreEntidad = null;
        }

        return componente;
    }
    
    
    
    public String toString()
    {
        if( getValor() == null )
            return getPadre().getAplicacion().getRecurso("sinReferencia");
        else
            return getValor().toString();
    }


    /** Establece el nuevo valor de la propiedad.
     * @param comp Nuevo valor de la propiedad.
     */
    public void setValor(JeComponente comp) {

        // getValor is called first in both branches, so pending names are resolved before the
        // comparison.
        if (comp == null) {
            // si coincide el valor, no es necesario volverlo a cargar
            if (getValor() == null) {
                return;
            }
            componente = null;
            // limpia las referencias nominales
            nombreProyecto = null;
            // Clearing the names keeps a later getValor from bringing back the old reference.
            nombreEntidad = null;
            avisarPropiedadCambiada();

        } else {

            // si coincide el valor, no es necesario volverlo a cargar
            if (comp.equals(getValor())) {
                // Compared with equals, so passing an equal component keeps the current one and no
                // listener is told.
                return;
            }

            componente = comp;
            // limpia las referencias nominales
            nombreProyecto = null;
            nombreEntidad = null;

            avisarPropiedadCambiada();

        }
    }

    /**
     * Establecer una nueva referencia a partir de su nombre.
     *
     * @param nombreComp Nombre del componente referenciado
     */
    public void setValorString(String nombreComp) {
        // listaOpciones and listaComponentes apply the same filters in the same order, so an index
        // in one maps to the same component in the other, and both must change together. An
        // unknown name clears the reference.
        int indice = listaOpciones().indexOf(nombreComp);
        if (indice == -1) {
            setValor(null);
        } else {
            setValor(listaComponentes().get(indice));
        }

    }


    /**
     * Obtiene la lista con todos los Strings posibles referentes a opciones de la referencia destino.
     */
    public ArrayList<String> getOpciones() {
        return listaOpciones();
    }

    /**
     * Obtiene el indice de la lista de entre las opciones posibles en base a la opción seleccionada.
     *
     * @return indice
     */
    public int getOpcionSeleccionada() {
        // 0 is returned both for no reference and for a name not found; index 0 is the "no
        // reference" entry only when puedeNoTenerReferencia is true.
        if (getValor() == null) {
            return 0;
        }

        // contraste con todas las opciones hasta hallar el mismo nombre
        ArrayList<String> opciones = listaOpciones();
        for (int i = 0; i < opciones.size(); i++) {
            // Matching is by toString, so with repeated names the first one wins.
            if (getValor().toString().equals(opciones.get(i))) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Establece la opción como una entre las posibles disponibles, definida
     * por el índice de la lista.
     *
     * @param i Índice a esta propiedad
     */
    public void setOpcionSeleccionada(int i) {
        ArrayList<JeComponente> opciones = listaComponentes();
        // An index outside the list clears the reference rather than throwing.
        if (i >= 0 && i < opciones.size()) {

            // establece la opción
            setValor(opciones.get(i));

        } else {

            // establece la opción
            setValor(null);

        }
    }


    /**
     *  Lee de un objeto XML para propiedad.
     *  La forma genérica de su composición dentro del objeto XML es:
     *  <pre>
            (tipo de propiedad id="identificador o id descriptivo" valor="nuevo">
     *  </pre>
     *
     *  @param  xmlObj Objeto Xml del que se lee
     *  @see draviRo.xml.JeXmlObjeto
     */
    public void leerXml(JeXmlObjeto xmlObj) throws Exception
     {
        String valor = xmlObj.getValor();
        // The no-reference text is compared with the current resource, so it must match the
        // language the file was written in.
        if (valor.equals(getPadre().getAplicacion().getRecurso("sinReferencia"))) {
            nombreProyecto = null;
            nombreEntidad = null;
            componente = null;
            avisarPropiedadCambiada();
        } else {
            // Splits at the first "»": "P»E" gives project "P" and entity "E". A value with no "»"
            // makes substring throw StringIndexOutOfBoundsException.
            nombreProyecto = valor.substring(0, valor.indexOf("»"));
            nombreEntidad = valor.substring(valor.indexOf("»") + 1, valor.length());
            // Only the names are kept and the lookup waits for getValor. Listeners are told now,
            // and one that calls getValor triggers the lookup.
            componente = null;
            avisarPropiedadCambiada();
        }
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
            JeXmlObjeto kid = new JeXmlObjeto("propRefencia");
            kid.setAttribute("id", getNombre());
            String valor = getPadre().getAplicacion().getRecurso("sinReferencia");
            // Names read from Xml and not yet looked up are resolved first through getValor.
            JeComponente componente = getValor();
            // A project is written as "P»P" and an entity as "P»E", the forms getValor resolves
            // back; anything else is written as the "no reference" text.
            if (componente instanceof JeProyecto) {
                valor = componente.toString() + "»" + componente.toString();
            } else if (componente instanceof JeEntidad) {
                valor = ((JeEntidad) componente).getProyecto().toString() + "»" + componente.toString();
            }
            kid.setAttribute("valor", valor);
            xmlObj.addKid(kid);
        }
    }

    /**
     *  Simula restaurar el valor por defecto, dejando la referencia vacía.
     */
    public void restaurarValorDefecto() throws Exception
     {
         nombreProyecto = null;
         nombreEntidad = null;
         componente = null;
     }


    /**
     * Obtiene la referencia por defecto.
     * @return JeComponente Valor por defecto.
     */
    public JeComponente getValorDefecto() {
        // There is no stored default: the default is always no reference.
        return null;
    }


     /**
     * Obtiene la clase que será aceptada en la referencia.
     */
    public Class getClase() {
        return clase;
    }

    /**
     * Establece la clase que será aceptada en la referencia.
     *
     */
    public void setClase(Class c)
    {
        clase=c;
    }

    /**
     * Obtiene el proyecto al que se limita la referencia.
     */
    public JeProyecto getProyecto() {
        return proyecto;
    }

    /**
     * Establece el proyecto al que se limita la referencia.
     *
     */
    public void setProyecto(JeProyecto p) {
        proyecto = p;
    }

    /**
     * Obtiene si la propiedad de referencia puede ser nula.
     */
    public boolean getPuedeNoTenerReferencia() {
        return puedeNoTenerReferencia;
    }

    /**
     * Establece si la propiedad de referencia puede ser nula.
     *
     */
    public void setPuedeNoTenerReferencia(boolean p) {
        puedeNoTenerReferencia = p;
    }


    /**
     * Genera la lista de Strings de las opciones posibles.
     * @return Lista de opciones
     */
    protected ArrayList<String> listaOpciones() {

        ArrayList<String> opciones = new ArrayList<String>();


        // The "no reference" text goes first, matching the null entry listaComponentes puts at
        // index 0.
        if (puedeNoTenerReferencia) {
            opciones.add(getPadre().getAplicacion().getRecurso("sinReferencia"));
        }

        for (int i = 0; i < getPadre().getAplicacion().getNumProyectos(); i++) {
            // With no limiting project, every project is scanned, and each project is listed
            // before its entities.
            if (getProyecto() == null) {
                if (clase == null) {
                    opciones.add(getPadre().getAplicacion().getProyecto(i).toString());
                } else {
                    if (clase.isInstance(getPadre().getAplicacion().getProyecto(i))) {
                        opciones.add(getPadre().getAplicacion().getProyecto(i).toString());
                    }
                }
                for (int j = 0; j < getPadre().getAplicacion().getProyecto(i).getNumEntidades(); j++) {
                    if (clase == null) {
                        opciones.add(getPadre().getAplicacion().getProyecto(i).getEntidad(j).toString());
                    } else {
                        if (clase.isInstance(getPadre().getAplicacion().getProyecto(i).getEntidad(j))) {
                            opciones.add(getPadre().getAplicacion().getProyecto(i).getEntidad(j).toString());
                        }

                    }
                }
            } else {
                // Projects are compared with equals; only the matching one contributes entries.
                if (getProyecto().equals(getPadre().getAplicacion().getProyecto(i))) {
                    if (clase == null) {
                        opciones.add(getPadre().getAplicacion().getProyecto(i).toString());
                    } else {
                        if (clase.isInstance(getPadre().getAplicacion().getProyecto(i))) {
                            opciones.add(getPadre().getAplicacion().getProyecto(i).toString());
                        }
                    }
                    for (int j = 0; j < getPadre().getAplicacion().getProyecto(i).getNumEntidades(); j++) {
                        if (clase == null) {
                            opciones.add(getPadre().getAplicacion().getProyecto(i).getEntidad(j).toString());
                        } else {
                            if (clase.isInstance(getPadre().getAplicacion().getProyecto(i).getEntidad(j))) {
                                opciones.add(getPadre().getAplicacion().getProyecto(i).getEntidad(j).toString());
                            }

                        }
                    }
                }
            }
        }
        return opciones;
    }

    /**
     * Genera la lista de Componentes de las opciones posibles.
     * @return Lista de opciones
     */
    protected ArrayList<JeComponente> listaComponentes() {

        ArrayList<JeComponente> opciones = new ArrayList<JeComponente>();

        // null stands for "no reference", at the same index as its text in listaOpciones.
        if (puedeNoTenerReferencia) {
            opciones.add(null);
        }

        for (int i = 0; i < getPadre().getAplicacion().getNumProyectos(); i++) {
            if (getProyecto() == null) {
                if (clase == null) {
                    opciones.add(getPadre().getAplicacion().getProyecto(i));
                } else {
                    if (clase.isInstance(getPadre().getAplicacion().getProyecto(i))) {
                        opciones.add(getPadre().getAplicacion().getProyecto(i));

                    }
                }
                for (int j = 0; j < getPadre().getAplicacion().getProyecto(i).getNumEntidades(); j++) {
                    if (clase == null) {
                        opciones.add(getPadre().getAplicacion().getProyecto(i).getEntidad(j));
                    } else {
                        if (clase.isInstance(getPadre().getAplicacion().getProyecto(i).getEntidad(j))) {
                            opciones.add(getPadre().getAplicacion().getProyecto(i).getEntidad(j));
                        }
                    }
                }
            } else {
                if (getProyecto().equals(getPadre().getAplicacion().getProyecto(i))) {
                    if (clase == null) {
                        opciones.add(getPadre().getAplicacion().getProyecto(i));
                    } else {
                        if (clase.isInstance(getPadre().getAplicacion().getProyecto(i))) {
                            opciones.add(getPadre().getAplicacion().getProyecto(i));
                        }
                    }
                    for (int j = 0; j < getPadre().getAplicacion().getProyecto(i).getNumEntidades(); j++) {
                        if (clase == null) {
                            opciones.add(getPadre().getAplicacion().getProyecto(i).getEntidad(j));
                        } else {
                            if (clase.isInstance(getPadre().getAplicacion().getProyecto(i).getEntidad(j))) {
                                opciones.add(getPadre().getAplicacion().getProyecto(i).getEntidad(j));
                            }
                        }
                    }
                }
            }
        }
        return opciones;
    }

}
