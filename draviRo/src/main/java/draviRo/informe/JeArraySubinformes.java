/*
 * Names a list of subreports so that JeSubinforme can return the entry at its current row when a
 * field with this name is requested.
 */
package draviRo.informe;

import java.util.ArrayList;

public class JeArraySubinformes {
    private String nombre;
    private ArrayList<JeSubinforme> subinformes;

    public JeArraySubinformes(String nombre_,ArrayList<JeSubinforme> subinformes_) {
        this.nombre=nombre_;
        this.subinformes=subinformes_;
    }
    public String getNombre(){
        return nombre;
    }
    public JeSubinforme getSubinforme(int i){
        return subinformes.get(i);
    }
}
