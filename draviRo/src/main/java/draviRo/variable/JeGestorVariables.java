/*
 * Keeps an ordered in-memory list of JeVariable objects that callers add, remove, count, and fetch
 * by position or by name.
 */
package draviRo.variable;

import java.util.ArrayList;

public class JeGestorVariables {
    ArrayList<JeVariable> variables = new ArrayList<>();
    
    public void addVariable(JeVariable var){
        variables.add(var);
    }
    
    public boolean delVariable(JeVariable var){
        // Removes only the first occurrence of this exact object, since JeVariable does not
        // override equals.
        boolean exito = variables.remove(var);
        return exito;
    }
    
    public void delTodas(){
        variables.clear();
    }
    
    public int getNumVariables(){
        return variables.size();
    }
    public JeVariable getVariable(int i){
        return variables.get(i);
    }
    /**
     * Scans in insertion order, so with duplicate names only the first is returned; null if none
     * matches.
     */
    public JeVariable getVariable(String nombreVariable){
        for(int i=0 ; i<getNumVariables() ; i++){
            if(nombreVariable.equals(getVariable(i).getNombre()))
            {
                return getVariable(i);
            }
        
        }
        return null;
    }
}
