/*
 * Serves as a Jasper data source where each row is one added component, in insertion order. next
 * advances a shared row index, and getFieldValue answers a field by its name: a listed property
 * name yields that component's value, and a named subreport list yields its entry at the same
 * index, so such lists must hold one subreport per component.
 */
package draviRo.informe;

import draviRo.nucleo.JeComponente;
import draviRo.propiedad.JePropiedad;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Es una clase que implementa el contenido de un subinforme (iReport).
 * Para inicializarlo hay que añadirle todos los componentes del proyecto arquitectura,
 * y el listado de las propiedades a mostrar.
 */
public class JeSubinforme implements JRDataSource{

    private ArrayList<JeComponente> componentes ;
    private ArrayList<String> propiedades;
    private ArrayList<JeArraySubinformes> subinformes;
    

    /**
     * Starts before the first row; it is never reset, so one instance can be iterated only once.
     */
    int indice=-1;
    /**
     * Constructor del informe. Crea los arraylist para almacenar componentes,
     * propiedades, etc
     */
    public JeSubinforme() {
        componentes = new ArrayList<JeComponente>();
        propiedades = new ArrayList<String>();
        subinformes = new ArrayList<JeArraySubinformes>();
    }

    public void addComponente(JeComponente componente){
        componentes.add(componente);
    }
    public void delComponente(JeComponente componente){
        componentes.remove(componente);
    }
    public void addPropiedad(String propiedad){
        propiedades.add(propiedad);
    }
    public void delPropiedad(String propiedad){
        propiedades.remove(propiedad);
    }
    public void addArraySubinformes(JeArraySubinformes arraySubinformes_){
        subinformes.add(arraySubinformes_);
    }
    public void delArraySubinformes(JeArraySubinformes arraySubinformes_){
        subinformes.remove(arraySubinformes_);
    }
    
   
    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        for(int i=0;i<propiedades.size();i++){
            
            if (jrField.getName().equals(propiedades.get(i))){
                // The special property name nombre gives the component's own toString rather than
                // a looked-up property.
                if(propiedades.get(i).equals("nombre")){
                    return componentes.get(indice).toString();
                }
                JePropiedad prop=componentes.get(indice).getPropiedad(propiedades.get(i));
                
                return prop.toString();
            }
        }
        for(int i=0;i<subinformes.size();i++){
            if (jrField.getName().equals(subinformes.get(i).getNombre())){
                return subinformes.get(i).getSubinforme(indice);
            }
        }
        // Any field that matches neither a listed property nor a subreport list name is returned
        // as null.
        return null;
    }

    @Override
    public boolean next() throws JRException {
        indice++;
        // Example: with two components, calls give indices 0 and 1 returning true, then 2
        // returning false.
        if(indice<componentes.size()) return true;
        return false;
    }
}
