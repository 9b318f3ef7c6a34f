package TalroTra.componentes;

import TalroTra.ProyectoTalroTra;

import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadInt;
import draviRo.propiedad.JePropiedadList;
import draviRo.propiedad.JePropiedadReferencia;
import draviRo.propiedad.JePropiedadString;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Clase DatoHorario.
  * Componente usado para registrar la informacion registrada del fichero horario.
  */
public class DatoHorario extends JeEntidad{
    public DatoHorario(JeProyecto p){
        super(p);
        addArchivoRecursos("TalroTra/componentes/DatoHorario");
        addPropiedad(componente = new JePropiedadReferencia("componente",this));
        componente.setProyecto(getProyecto());
        // Only ComponenteOriginal instances can be chosen as the component.
        componente.setClase(ComponenteOriginal.class); 
        // A failure here is logged and construction continues.
        try{addPropiedad(variable = new JePropiedadList("variable",this,0,VARIABLES_NINGUNA));}
        catch(Exception ex){Logger.getLogger(DatoHorario.class.getName()).log(Level.SEVERE,null,ex);}
        addPropiedad(nombreComponente = new JePropiedadString("nombreComponente",this,""));
        addPropiedad(nombreVariable = new JePropiedadString("nombreVariable",this,""));
        nombreComponente.setEditable(false);
        nombreVariable.setEditable(false);
        // idVariable is the ID in the original hourly file; idVariableDev is the ID in the
        // component's hourly file. Both start at 0.
        addPropiedad(idVariable=new JePropiedadInt("idVariable",this,0));
        addPropiedad(idVariableDev=new JePropiedadInt("idVariableDev",this,0));
    } //Fin constructor DatoHorario
    /**
     * The cast throws ClassCastException if the project is not a ProyectoTalroTra.
     */
    public ProyectoTalroTra getProyectoPC() {
        return (ProyectoTalroTra) getProyecto();
    } //Fin getProyectoPC
    /** Este metodo se llama cuando la propiedad cambia.
      * @param propiedad Propiedad que ha cambiado.
      */
    @Override
    public void propiedadCambiada(JePropiedad propiedad){
        super.propiedadCambiada(propiedad);
        // When the component changes, the index is reset to 0 and idVariable gets the first ID
        // before the options are replaced. This keeps the index valid for the new, possibly
        // shorter, list.
        if (propiedad.equals(componente)){
            try{
                if (componente.getValor() instanceof PlantaEnfriadora){
                    // Each label array and its ID array are parallel: label i maps to ID i.
                    // Lengths and order must change together, for example in the unordered Sistema
                    // IDs {5,6,3,36,17,7,8}.
                    variable.setValor(0); idVariable.setValor(ID_VARIABLES_ENFRIADORA[0]); variable.setOpciones(VARIABLES_ENFRIADORA);
                } else if (componente.getValor() instanceof TorreRefrigeracion){
                    variable.setValor(0); idVariable.setValor(ID_VARIABLES_TORRE[0]); variable.setOpciones(VARIABLES_TORRE);
                } else if (componente.getValor() instanceof Caldera){
                    // For Caldera and Sistema the list depends on programaCalificacion. If it
                    // matches none of the options tested, the previous index, ID and options are
                    // kept.
                    JePropiedadList calener=(JePropiedadList)getProyectoPC().getPropiedad("programaCalificacion");
                    if (calener.getValor()==calener.getValorOpcion("CALENER-GT") || calener.getValor()==calener.getValorOpcion("CALENER-GT_P34")){
                        variable.setValor(0); idVariable.setValor(ID_VARIABLES_CALDERA[0]); variable.setOpciones(VARIABLES_CALDERA);
                    } else if (calener.getValor()==calener.getValorOpcion("CALENER-VYP")){
                        variable.setValor(0); idVariable.setValor(ID_VARIABLES_CALDERA_VYP[0]); variable.setOpciones(VARIABLES_CALDERA_VYP);
                    }
                } else if (componente.getValor() instanceof Sistema){
                    JePropiedadList calener=(JePropiedadList)getProyectoPC().getPropiedad("programaCalificacion");                
                    if (calener.getValor()==calener.getValorOpcion("CALENER-GT") || calener.getValor()==calener.getValorOpcion("CALENER-GT_P34")){
                        variable.setValor(0); idVariable.setValor(ID_VARIABLES_SISTEMA[0]); variable.setOpciones(VARIABLES_SISTEMA);
                    } else if (calener.getValor()==calener.getValorOpcion("CALENER-VYP")){
                        variable.setValor(0); idVariable.setValor(ID_VARIABLES_NINGUNA[0]); variable.setOpciones(VARIABLES_NINGUNA);                        
                    }                    
                } else if (componente.getValor() instanceof EquipoIdeal){
                    variable.setValor(0); idVariable.setValor(ID_VARIABLES_EQUIPO_IDEAL[0]); variable.setOpciones(VARIABLES_EQUIPO_IDEAL);
                } else if (componente.getValor() instanceof Espacio){
                    JePropiedadList calener=(JePropiedadList)getProyectoPC().getPropiedad("programaCalificacion");                
                    // Espacio gets options only under CALENER-VYP; otherwise everything stays as
                    // it was.
                    if (calener.getValor()!=calener.getValorOpcion("CALENER-GT") && calener.getValor()!=calener.getValorOpcion("CALENER-GT_P34")
                            && calener.getValor()==calener.getValorOpcion("CALENER-VYP")){
                        variable.setValor(0); idVariable.setValor(ID_VARIABLES_ESPACIO_VYP[0]); variable.setOpciones(VARIABLES_ESPACIO_VYP);                        
                    }                                        
                } else if (componente.getValor() instanceof Zona){
                    variable.setValor(0); idVariable.setValor(ID_VARIABLES_ZONA[0]); variable.setOpciones(VARIABLES_ZONA);
                } else {
                    // Any other component gets the single "Ninguno/a" option with ID 0.
                    variable.setValor(0); idVariable.setValor(ID_VARIABLES_NINGUNA[0]); variable.setOpciones(VARIABLES_NINGUNA);
                }
                nombreComponente.setValor(componente.toString());
                // The label is taken from the resource texts of the option at the current index.
                nombreVariable.setValor(variable.getOpcionesRecursos().get(variable.getValor())); 
            }catch(Exception ex){Logger.getLogger(DatoHorario.class.getName()).log(Level.SEVERE,null,ex);} 
        } else if (propiedad.equals(variable)){
            try{
                // The chosen index selects the ID from the table that goes with the options set
                // above: by the component's type and, under CALENER-VYP, by that program's tables.
                JePropiedadList calener=(JePropiedadList)getProyectoPC().getPropiedad("programaCalificacion");
                boolean vyp = calener.getValor()==calener.getValorOpcion("CALENER-VYP");
                if (componente.getValor() instanceof PlantaEnfriadora){
                    idVariable.setValor(ID_VARIABLES_ENFRIADORA[variable.getValor()]);
                } else if (componente.getValor() instanceof TorreRefrigeracion){
                    idVariable.setValor(ID_VARIABLES_TORRE[variable.getValor()]);
                } else if (componente.getValor() instanceof Caldera){
                    idVariable.setValor((vyp ? ID_VARIABLES_CALDERA_VYP : ID_VARIABLES_CALDERA)[variable.getValor()]);
                } else if (componente.getValor() instanceof Sistema){
                    idVariable.setValor((vyp ? ID_VARIABLES_NINGUNA : ID_VARIABLES_SISTEMA)[variable.getValor()]);
                } else if (componente.getValor() instanceof EquipoIdeal){
                    idVariable.setValor(ID_VARIABLES_EQUIPO_IDEAL[variable.getValor()]);
                } else if (componente.getValor() instanceof Espacio && vyp){
                    idVariable.setValor(ID_VARIABLES_ESPACIO_VYP[variable.getValor()]);
                } else if (componente.getValor() instanceof Zona){
                    idVariable.setValor(ID_VARIABLES_ZONA[variable.getValor()]);
                } else {
                    // Any other type maps to ID 0.
                    idVariable.setValor(ID_VARIABLES_NINGUNA[0]);
                }
                nombreVariable.setValor(variable.getOpcionesRecursos().get(variable.getValor()));
            }catch(Exception ex){Logger.getLogger(DatoHorario.class.getName()).log(Level.SEVERE,null,ex);}
        }
    } //Fin propiedadCambiada     
    /** Componente con variables del fichero horario */
    JePropiedadReferencia componente;
    /** Variable del fichero horario */
    JePropiedadList variable;
    /** Nombre del componente */
    JePropiedadString nombreComponente;
    /** Nombre de la variable */
    JePropiedadString nombreVariable;
    /** Identificador de la variable para el horario original */
    JePropiedadInt idVariable;
    /** Identificador de la variable para el horario del componente */
    JePropiedadInt idVariableDev;
    /** Variable por defecto */
    public static final String[] VARIABLES_NINGUNA={"Ninguno/a"};
    /** Variables en enfriadora para GT */
    public static final String[] VARIABLES_ENFRIADORA={"Energía suministrada","Temperatura de impulsión","Temperatura de entrada al condensador"};
    /** Variables en caldera para GT */
    public static final String[] VARIABLES_CALDERA={"Energía suministrada","Temperatura de impulsión"};
    /** Variables en sistema para GT */
    public static final String[] VARIABLES_SISTEMA={"Energía batería central de calor","Energía total batería central de frío",
        "Temperatura del aire de entrada a batería","Humedad del aire de entrada a batería",
        "Caudal de aire de impulsión","Energía baterías zonales de calor","Energía total baterías zonales de frío"};
    /** Variables en torre de refrigeracion para GT */
    public static final String[] VARIABLES_TORRE={"Energía evacuada","Temperatura de impulsión"};
    /** Variables en zona para GT */
    public static final String[] VARIABLES_ZONA={"Temperatura","Carga Sensible"};
    /** Variables en caldera para VYP */    
    public static final String[] VARIABLES_CALDERA_VYP={"Energía suministrada"};
    /** Variables en equipo ideal para VYP */    
    public static final String[] VARIABLES_EQUIPO_IDEAL={"Energía calorífica suministrada","Energía frigorífica suministrada"};
    /** Variables en espacio para VYP */
    public static final String[] VARIABLES_ESPACIO_VYP={"Temperatura_Zona","Carga Sensible Zona"};
    
    ////         ID de cada variable en cada tipo
    /** Identificadores para ninguna variable */
    static final int[] ID_VARIABLES_NINGUNA={0};
    /** Identificadores para la enfriadora */
    static final int[] ID_VARIABLES_ENFRIADORA={1,7,8};
    /** Identificadores para la caldera GT */
    static final int[] ID_VARIABLES_CALDERA={1,7};
    /** Identificadores para la caldera VyP */
    static final int[] ID_VARIABLES_CALDERA_VYP={1,2};
    /** Identificadores para el sistema */
    static final int[] ID_VARIABLES_SISTEMA={5,6,3,36,17,7,8};    
    /** Identificadores para la torre de refrigeracion */
    static final int[] ID_VARIABLES_TORRE={1,6};
    /** Identificadores para la zona GT */
    static final int[] ID_VARIABLES_ZONA={6,8};
    /** Identificadores para la caldera VyP */
    static final int[] ID_CALDERA_VYP={1,2,3,4};
    /** Identificadores para el equipo ideal */
    static final int[] ID_VARIABLES_EQUIPO_IDEAL={1,2,3,4};
    /** Identificadores para el EpacioVyP */
    static final int[] ID_VARIABLES_ESPACIO_VYP={1,2};
    
} //Fin clase DatoHorario
