/*
 * Rebuilds a project's result components from simulation output. recargar derives sibling file
 * names from the input file path, reads two text result files and an optional correction-factor
 * file, and opens a connection for reading results. It then deletes the old components and
 * recreates one entity for each command of each kind. Project-wide figures are written by
 * cargarProyecto and leerFactoresCorreccionPT, while each private cargar* method names one new
 * entity and fills its indexed properties from twelve-value arrays fetched by code and unit name.
 * Inactive flags survive the rebuild because they are captured by name before deletion and
 * reapplied after creation.
 */
package TalroTra.CALENER;

import TalroTra.ProyectoTalroTra;
import TalroTra.componentes.ComponenteOriginal;

import draviRo.DOE22.ConexionDOE2.ConexionDOE2;
import draviRo.DOE22.archivo.JeArchivoTxtCalener;
import draviRo.DOE22.archivo.JeCommandTxtCalener;
import draviRo.archivo.JeArchivoCsv;
import draviRo.gui.JeUtil;
import draviRo.nucleo.JeEntidad;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadInt;
import draviRo.propiedad.JePropiedadList;
import draviRo.propiedad.JePropiedadString;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no state; every call passes the project and connection along, so one instance can serve
 * repeated reloads.
 */
public class ResultadosGT {

  /**
   * Needs the " - usu.txt", " - ref.txt" and " - usu.inp" files next to nombreArchivoInp. Errors
   * from loading those files, connecting, or the keyword reads placed outside the try blocks of
   * the cargar* methods propagate to the caller, possibly after the old components were already
   * deleted.
   */
  public void recargar(String dirDOE, String nombreArchivoInp, ProyectoTalroTra proy) throws Exception {
    // Obtener lista de componentes originales inactivos (si los hay).
    ArrayList<String> listaComponentesInactivos = new ArrayList<String>();
    // Names are gathered before the deletion loop below, since afterwards the entities and their
    // flags no longer exist.
    ArrayList<JeEntidad> componentesOriginales = proy.getEntidadClase(ComponenteOriginal.class);
    for (JeEntidad componenteOriginal: componentesOriginales) {
      boolean activo = ((JePropiedadBoolean)componenteOriginal.getPropiedad("activo")).getValor();
      // The recorded text is later passed to proy.getEntidad(String) to find the recreated entity;
      // a name with no match there is skipped.
      if (!activo) listaComponentesInactivos.add(componenteOriginal.toString());
    }
    // Borrar todos los componentes anteriores del CALENER
    for (int i=proy.getNumEntidades()-1; i>=0; i--) {
      // Walking from the last index down keeps the indices still to be visited valid while entries
      // are removed; walking upward would skip whichever entity shifts into a deleted slot.
      if (proy.getEntidad(i) instanceof ComponenteOriginal)
        proy.delEntidad(proy.getEntidad(i));
    }
    // Identificadores de archivos ...
    JeArchivoTxtCalener txtUsu=new JeArchivoTxtCalener();
    JeArchivoTxtCalener txtRef=new JeArchivoTxtCalener();
    // Strips the last extension, e.g. "C:/obra/edificio.inp" becomes "C:/obra/edificio", to which
    // each sibling suffix is appended.
    String nombreInpSinExt=nombreArchivoInp.substring(0, nombreArchivoInp.lastIndexOf("."));
    // Cargar TXTs
    txtUsu.cargar(nombreInpSinExt+" - usu.txt");
    txtRef.cargar(nombreInpSinExt+" - ref.txt");
    // Must run before cargarProyecto, which multiplies by fcptRefRef and fcptCalRef; if the factor
    // file is absent those properties keep whatever values the project already held.
    leerFactoresCorreccionPT(nombreInpSinExt+" - FCPTCA.txt", proy);
    // Cargar resultados generales en el proyecto
    cargarProyecto(proy, txtRef, new File(nombreInpSinExt+" - usu.txt"));
    // Crear cnx DOE22
    ConexionDOE2 conexionDOE = new ConexionDOE2(dirDOE, nombreInpSinExt+" - usu.inp");
    // A false return aborts the reload after the old components are gone and the project figures
    // were already rewritten.
    if (!conexionDOE.iniciaLecturaResultados()) throw new Exception("Error conectando con DOE22");
    // Crear componentes
    // ------------------------------------------- Crear Combustibles ---------------------------------------------------
    for (int i=0; i<txtUsu.getNumCommand("FUEL-METER"); i++) {
      // Each loop relies on getUltimaEntidad returning the entity crearEntidad just added; the
      // same create-then-fetch pair repeats for every component kind below.
      proy.crearEntidad("Combustible");
      JeEntidad entidad=proy.getUltimaEntidad();
      cargarCombustible(entidad, txtUsu.getCommand("FUEL-METER", i), conexionDOE);
    }
    // ------------------------------------------- Crear Espacios -------------------------------------------------------
    for (int i=0; i<txtUsu.getNumCommand("SPACE"); i++) {
      proy.crearEntidad("Espacio");

      JeEntidad entidad=proy.getUltimaEntidad();
      cargarEspacio(entidad, txtUsu.getCommand("SPACE", i), conexionDOE);
    }
    // ------------------------------------------- Crear Sistemas -------------------------------------------------------
    for (int i=0; i<txtUsu.getNumCommand("SYSTEM"); i++) {
      proy.crearEntidad("Sistema");
      JeEntidad entidad=proy.getUltimaEntidad();
      cargarSistema(entidad, txtUsu.getCommand("SYSTEM", i), conexionDOE);
    }
    // ------------------------------------------- Crear Zonas ----------------------------------------------------------
    for (int i=0; i<txtUsu.getNumCommand("ZONE"); i++) {
      proy.crearEntidad("Zona");
      JeEntidad entidad=proy.getUltimaEntidad();
      cargarZona(entidad, txtUsu.getCommand("ZONE", i), conexionDOE);
    }
    // ------------------------------------------- Crear Plantas enfriadoras (CHILLER) ----------------------------------
    for (int i=0; i<txtUsu.getNumCommand("CHILLER"); i++) {
      proy.crearEntidad("PlantaEnfriadora");
      JeEntidad entidad=proy.getUltimaEntidad();
      cargarPlantaEnfriadora(entidad, txtUsu.getCommand("CHILLER", i), conexionDOE);
    }
    // ------------------------------------------- Crear Calderas (BOILER) ----------------------------------------------
    for (int i=0; i<txtUsu.getNumCommand("BOILER"); i++) {
      proy.crearEntidad("Caldera");
      JeEntidad entidad=proy.getUltimaEntidad();
      cargarCalderaBoiler(entidad, txtUsu.getCommand("BOILER", i), conexionDOE);
    }
    // ------------------------------------------- Crear Calderas (DW-HEATER) -------------------------------------------
    for (int i=0; i<txtUsu.getNumCommand("DW-HEATER"); i++) {
      // DW-HEATER commands also produce "Caldera" entities; cargarCalderaDwheater sets
      // tipoOriginal so they can be told apart from the BOILER ones.
      proy.crearEntidad("Caldera");
      JeEntidad entidad=proy.getUltimaEntidad();
      cargarCalderaDwheater(entidad, txtUsu.getCommand("DW-HEATER", i), conexionDOE);
    }
    // ------------------------------------------- Crear Torres refrigeración -------------------------------------------
    for (int i=0; i<txtUsu.getNumCommand("HEAT-REJECTION"); i++) {
      proy.crearEntidad("TorreRefrigeracion");
      JeEntidad entidad=proy.getUltimaEntidad();
      cargarTorreRefrigeracion(entidad, txtUsu.getCommand("HEAT-REJECTION", i), conexionDOE);
    }
    // ------------------------------------------- Crear Bombas ---------------------------------------------------------
    for (int i=0; i<txtUsu.getNumCommand("PUMP"); i++) {
      proy.crearEntidad("Bomba");
      JeEntidad entidad=proy.getUltimaEntidad();
      cargarBomba(entidad, txtUsu.getCommand("PUMP", i), conexionDOE);
    }
    // ------------------------------------------------------------------------------------------------------------------
    // Desactivar componentes que lo estaban
    // ------------------------------------------------------------------------------------------------------------------
    for (String componenteInactivo: listaComponentesInactivos) {
      // A component whose name is not found in the new output gives null and is ignored; newly
      // created components keep the flag they were created with.
      JeEntidad entidadInactiva=proy.getEntidad(componenteInactivo);
      if (entidadInactiva!=null) {
        ((JePropiedadBoolean)entidadInactiva.getPropiedad("activo")).setValor(false);
      }
    }
  }

  /**
   * Writes project-level data in two separately guarded parts: first the result date and rating
   * program, then the text fields, coefficients and per-area reference results. A failure in one
   * part therefore does not stop the other.
   */
  private void cargarProyecto(ProyectoTalroTra proy, JeArchivoTxtCalener archTxt, File fileUsuTxt) {
    JeCommandTxtCalener cTxt=null;
    String valor=null;
    // Fecha de resultados: fecha de modificación del TXT del usuario, en segundos.
    int fechaTxt=(int)(fileUsuTxt.lastModified()/1000);
    try {
      ((JePropiedadInt)proy.getPropiedad("fechaResultados")).setValor(fechaTxt);
      // Poner programa de calificación
      float versionCalener=Float.valueOf(archTxt.getCommand("COMPLIANCE", "Datos generales").getKeyword("C-CODE-VERSION").getValor());
      // The version keyword is parsed as a float, so "3.4" or "3.5" selects CALENER-GT_P34 and
      // "3.3" the plain option. An unparsable value throws and is logged, leaving the option
      // unchanged although the date was already set.
      if (versionCalener>=3.4f) ((JePropiedadList)proy.getPropiedad("programaCalificacion")).setValorOpcion("CALENER-GT_P34");
      else ((JePropiedadList)proy.getPropiedad("programaCalificacion")).setValorOpcion("CALENER-GT");

    }
    catch (Exception ex) {
      Logger.getLogger(ResultadosGT.class.getName()).log(Level.SEVERE, null, ex);
    }
    // -----------------------------------------------------------------------------------------------------------------
    // 1) Datos generales de la ventana "Datos generales"
    // -----------------------------------------------------------------------------------------------------------------
    try {
      // Each row gives the command type, command name, keyword, property kind and target project
      // property; rows are applied in order.
      String[][] variables_txt_ref={
        {"COMPLIANCE", "Datos generales", "pdf_NombreProyecto", "propString", "nombreProyOriginal"},
        {"SITE-PARAMETERS", "Localización","pdf_ComunidadAutonoma", "propString", "comunidadAutonoma"},
        {"SITE-PARAMETERS", "Localización","pdf_Localidad", "propString", "localidad"},
        {"SITE-PARAMETERS", "Localización","pdf_Fecha", "propString", "fechaOriginal"},
        {"COMPLIANCE", "Datos generales", "areaAcondicionada", "propString", "areaAcondicionada"},
        {"COMPLIANCE", "Datos generales", "areaNoAcondicionada", "propString", "areaNoAcondicionada"},
        {"COMPLIANCE", "Datos generales", "pdf_AutorCalificacion", "propString", "autorCalificacion"},
        {"COMPLIANCE", "Datos generales","pdf_TipoEdificio" , "propString", "tipoEdificio"},
        {"COMPLIANCE", "Datos generales", "areaSuelo", "propFloat", "areaSuelo"},
        {"COMPLIANCE", "Datos generales", "elCoeficientePrimaria", "propFloat", "coefPriElec"},
        {"COMPLIANCE", "Datos generales", "elCoeficienteCO2", "propFloat", "coefEmiElec"},
      };
      for (String[] variableTxtRef:variables_txt_ref) {
        cTxt=archTxt.getCommand(variableTxtRef[0], variableTxtRef[1]);
        valor=cTxt.getKeyword(variableTxtRef[2]).getValor();
        // Quotes are removed from the raw text, and an empty result is stored as a single space.
        // For propFloat rows a non-numeric value throws; any exception here skips the remaining
        // rows and all of section 2, and is logged below.
        valor=JeUtil.reemplazarSubstring(valor, "\"", "");
        if (valor.length()==0) valor=" ";
        if (variableTxtRef[3].equals("propString")) ((JePropiedadString)proy.getPropiedad(variableTxtRef[4])).setValor(valor);
        else
          if (variableTxtRef[3].equals("propFloat")) ((JePropiedadFloat)proy.getPropiedad(variableTxtRef[4])).setValor(Float.valueOf(valor));
      }
      // ----------------------------------------------------------------------------------------------------------------
      // 2) Resultados Energéticos
      // ----------------------------------------------------------------------------------------------------------------
      float areaSuelo=((JePropiedadFloat)proy.getPropiedad("areaSuelo")).getValor();
      cTxt=archTxt.getCommand("COMPLIANCE", "Datos generales");
      float _valor;
      // Each pair maps a keyword of the "Datos generales" COMPLIANCE command to a project property
      // holding that value per unit of floor area.
      String[][] bloques={
        {"emisionesRef", "emisRefTot"},
        {"consumoRef", "eFinRefTot"},
        {"consumoPriRef", "ePriRefTot"},
        {"emi_refriRef", "emisRefRef"},
        {"con_refriRef", "eFinRefRef"},
        {"conPri_refriRef", "ePriRefRef"},
        {"emi_calefRef", "emisRefCal"},
        {"con_calefRef", "eFinRefCal"},
        {"conPri_calefRef", "ePriRefCal"},
        {"emi_iluminacionRef", "emisRefIlu"},
        {"con_iluminacionRef","eFinRefIlu"},
        {"conPri_iluminacionRef", "ePriRefIlu"},
        {"emi_ACSRef", "emisRefACS"},
        {"con_ACSRef", "eFinRefACS"},
        {"conPri_ACSRef", "ePriRefACS"}
      };
      for (String[] bloque:bloques) {
        // For example 15000 over an area of 1000 stores 15; a zero area gives Infinity or NaN
        // rather than an exception.
        _valor=Float.valueOf(cTxt.getKeyword(bloque[0]).getValor())/areaSuelo;
        ((JePropiedadFloat)proy.getPropiedad(bloque[1])).setValor(_valor);
      }
      // Final energy for heating plus cooling is a plain sum, e.g. 12 + 20 = 32, with no
      // correction factor applied.
      float ref=((JePropiedadFloat)proy.getPropiedad("eFinRefRef")).getValor();
      float cal=((JePropiedadFloat)proy.getPropiedad("eFinRefCal")).getValor();
      ((JePropiedadFloat)proy.getPropiedad("eFinRefCli")).setValor(ref+cal);
      // Primary energy weights each part by its reference correction factor, e.g. 10 × 1.1 + 20 ×
      // 0.9 = 29.
      ref=((JePropiedadFloat)proy.getPropiedad("ePriRefRef")).getValor()*((JePropiedadFloat)proy.getPropiedad("fcptRefRef")).getValor();
      cal=((JePropiedadFloat)proy.getPropiedad("ePriRefCal")).getValor()*((JePropiedadFloat)proy.getPropiedad("fcptCalRef")).getValor();
      ((JePropiedadFloat)proy.getPropiedad("ePriRefCli")).setValor(ref+cal);
      // Emissions use the same two factors as primary energy above.
      ref=((JePropiedadFloat)proy.getPropiedad("emisRefRef")).getValor()*((JePropiedadFloat)proy.getPropiedad("fcptRefRef")).getValor();
      cal=((JePropiedadFloat)proy.getPropiedad("emisRefCal")).getValor()*((JePropiedadFloat)proy.getPropiedad("fcptCalRef")).getValor();
      ((JePropiedadFloat)proy.getPropiedad("emisRefCli")).setValor(ref+cal);
    }
    catch (Exception ex) {
      Logger.getLogger(ResultadosGT.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Copies two coefficient keywords into the new fuel entity. The first missing or unparsable
   * keyword ends the try block, is logged, and leaves any later coefficient unset.
   */
  private void cargarCombustible(JeEntidad combustible, JeCommandTxtCalener com, ConexionDOE2 conexDOE22) {
    combustible.setNombre(com.getUname());
    try {
      float coefPrim = Float.valueOf(com.getKeyword("f_primaria").getValor());
      ((JePropiedadFloat)combustible.getPropiedad("coefPrimaria")).setValor(coefPrim);
      float coefCO2 = Float.valueOf(com.getKeyword("coeficienteCO2").getValor());
      ((JePropiedadFloat)combustible.getPropiedad("coefCO2")).setValor(coefCO2);
    }
    catch (Exception ex) {
      Logger.getLogger(ResultadosGT.class.getName()).log(Level.SEVERE, null, ex);
    }

  }

  /**
   * Fills conIlu_0 to conIlu_11 from the array looked up by code and the space's unit name; a null
   * array leaves those properties untouched.
   */
  private void cargarEspacio(JeEntidad espacio, JeCommandTxtCalener com, ConexionDOE2 conexDOE22) {
    espacio.setNombre(com.getUname());
    try {
      float[] valores=conexDOE22.getResultados_MensualesComponente(1011026, com.getUname());
      if (valores != null) {
        for (int m=0; m<12; m++) ((JePropiedadFloat)espacio.getPropiedad("conIlu_"+m)).setValor(valores[m]);
      }
    }
    catch (Exception ex) {
      Logger.getLogger(ResultadosGT.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * The keyword read and all seven result lookups happen outside the try, so failures there
   * propagate to recargar. The loop runs only when the heating-demand array is non-null.
   */
  private void cargarSistema(JeEntidad sistema, JeCommandTxtCalener com, ConexionDOE2 conexDOE22) {
    sistema.setNombre(com.getUname());
    // Tipo de combustible del sistema
    String tipoCombustible=com.getKeyword("MSTR-FUEL-METER").getValor();
    ((JePropiedadString)sistema.getPropiedad("tipoCombustible")).setValor(tipoCombustible);
    float[] valDemCalor=conexDOE22.getResultados_MensualesComponente(2101008, com.getUname());
    float[] valDemFrio=conexDOE22.getResultados_MensualesComponente(2101007, com.getUname());
    float[] valFuelHeat=conexDOE22.getResultados_MensualesComponente(2108013, com.getUname());
    float[] valFuelCool=conexDOE22.getResultados_MensualesComponente(2108015, com.getUname());
    float[] valElecFan=conexDOE22.getResultados_MensualesComponente(2108002, com.getUname());
    float[] valElecHeat=conexDOE22.getResultados_MensualesComponente(2108017, com.getUname());
    float[] valElecCool=conexDOE22.getResultados_MensualesComponente(2108019, com.getUname());
    try {
      if (valDemCalor != null) {
        // Heating demand is negated as it is scaled, e.g. -2.0 becomes 586. Cooling demand and
        // both fuel series are scaled by 293 without a sign change, and the electric series are
        // copied as they are.
        for (int m=0; m<12; m++) {
          ((JePropiedadFloat)sistema.getPropiedad("demCalor_"+m)).setValor(valDemCalor[m]*-293f);
          ((JePropiedadFloat)sistema.getPropiedad("demFrio_"+m)).setValor(valDemFrio[m]*293f);
          ((JePropiedadFloat)sistema.getPropiedad("conPrcElec_"+m)).setValor(valElecHeat[m]);
          ((JePropiedadFloat)sistema.getPropiedad("conPrcComb_"+m)).setValor(valFuelHeat[m]*293f);
          ((JePropiedadFloat)sistema.getPropiedad("conPrfElec_"+m)).setValor(valElecCool[m]);
          ((JePropiedadFloat)sistema.getPropiedad("conPrfComb_"+m)).setValor(valFuelCool[m]*293f);
          ((JePropiedadFloat)sistema.getPropiedad("conTra_"+m)).setValor(valElecFan[m]);
        }
      }
    }
    catch (Exception ex) {
      Logger.getLogger(ResultadosGT.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Only the unit name is copied; no results are read for zones.
   */
  private void cargarZona(JeEntidad zona, JeCommandTxtCalener com, ConexionDOE2 conexDOE22) {
    zona.setNombre(com.getUname());
  }

  /**
   * Splits one plant's combined consumption at each index between its cooling and heating sides,
   * in proportion to their demands.
   */
  private void cargarPlantaEnfriadora(JeEntidad enfriadora, JeCommandTxtCalener com, ConexionDOE2 conexDOE22) {
    enfriadora.setNombre(com.getUname());
    // Tipo de combustible de la planta enfriadora
    String tipoCombustible=com.getKeyword("FUEL-METER").getValor();
    ((JePropiedadString)enfriadora.getPropiedad("tipoCombustible")).setValor(tipoCombustible);
    // Twelve zeros replace a null heating-demand or fuel array, so a plant without those results
    // still passes through the loop.
    float[] cero={0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,};
    float[] valDemCalor=conexDOE22.getResultados_MensualesComponente(2318034, com.getUname());
    if (valDemCalor==null) valDemCalor=cero;
    float[] valDemFrio=conexDOE22.getResultados_MensualesComponente(2318033, com.getUname());
    float[] valConComb=conexDOE22.getResultados_MensualesComponente(2319020, com.getUname());
    if (valConComb==null) valConComb=cero;
    float[] valConElec=conexDOE22.getResultados_MensualesComponente(2318035, com.getUname());
    try {
      for (int m=0; m<12; m++) {
        float Dc;
        // A nonzero heating value is negated while scaled, e.g. -1000000 gives 293; zero maps
        // straight to 0.
        if (valDemCalor[m] != 0)
          Dc=valDemCalor[m]*-0.000293f;
        else
          Dc=0.0f;
        float Df=valDemFrio[m]*0.000293f;
        float Cc;
        // Only positive fuel readings count; zero or negative ones become 0.
        if (valConComb[m]>0f) Cc=valConComb[m]*0.000293f;
        else
          Cc=0.0f;
        float Ce=valConElec[m];
        // Fracción de frío sobre la demanda total, para repartir los consumos
        float Fpf;
        // Fpf is the cooling share of total demand, e.g. Dc 100 and Df 300 give 0.75. The guard
        // avoids dividing by zero when both are 0, and then all consumption goes to the heating
        // side.
        if (Dc+Df>0f) Fpf=Df/(Dc+Df);
        else
          Fpf=0.0f;
        // With Fpf 0.75 and Ce 40, cooling gets 30 and heating 10 of the electricity. Fuel is
        // split the same way, so each pair adds back to the original reading, up to float
        // rounding.
        float Cpfe=Ce*Fpf;
        float Cpce=Ce*(1-Fpf);
        float Cpfc=Cc*Fpf;
        float Cpcc=Cc*(1-Fpf);
        ((JePropiedadFloat)enfriadora.getPropiedad("demCalor_"+m)).setValor(Dc);
        ((JePropiedadFloat)enfriadora.getPropiedad("demFrio_"+m)).setValor(Df);
        ((JePropiedadFloat)enfriadora.getPropiedad("conPrfElec_"+m)).setValor(Cpfe);
        ((JePropiedadFloat)enfriadora.getPropiedad("conPrfComb_"+m)).setValor(Cpfc);
        ((JePropiedadFloat)enfriadora.getPropiedad("conPrcElec_"+m)).setValor(Cpce);
        ((JePropiedadFloat)enfriadora.getPropiedad("conPrcComb_"+m)).setValor(Cpcc);
      }
    }
    catch (Exception ex) {
      Logger.getLogger(ResultadosGT.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Boiler output counts entirely as heating: the hot-water demand series is zeroed, and heating
   * demand is negated while scaled, e.g. -1000 gives 0.293. Fuel is scaled by the same factor
   * without a sign change, and electricity is copied.
   */
  private void cargarCalderaBoiler(JeEntidad caldera, JeCommandTxtCalener com, ConexionDOE2 conexDOE22) {
    caldera.setNombre(com.getUname());
    // Tipo de componente original
    ((JePropiedadString)caldera.getPropiedad("tipoOriginal")).setValor("BOILER");
    // Tipo de combustible de la caldera
    String tipoCombustible=com.getKeyword("FUEL-METER").getValor();
    ((JePropiedadString)caldera.getPropiedad("tipoCombustible")).setValor(tipoCombustible);
    float[] valDem=conexDOE22.getResultados_MensualesComponente(2315030, com.getUname());
    float[] valConComb=conexDOE22.getResultados_MensualesComponente(2315032, com.getUname());
    float[] valConElec=conexDOE22.getResultados_MensualesComponente(2315031, com.getUname());
    try {
      if (valDem != null) {
        for (int m=0; m<12; m++) {
          ((JePropiedadFloat)caldera.getPropiedad("demCal_"+m)).setValor(valDem[m]*-0.000293f);
          ((JePropiedadFloat)caldera.getPropiedad("demACS_"+m)).setValor(0f);
          ((JePropiedadFloat)caldera.getPropiedad("conComb_"+m)).setValor(valConComb[m]*0.000293f);
          ((JePropiedadFloat)caldera.getPropiedad("conElec_"+m)).setValor(valConElec[m]);
        }
      }
    }
    catch (Exception ex) {
      Logger.getLogger(ResultadosGT.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  private void cargarCalderaDwheater(JeEntidad caldera, JeCommandTxtCalener com, ConexionDOE2 conexDOE22) {
    caldera.setNombre(com.getUname());
    // Tipo de componente original
    ((JePropiedadString)caldera.getPropiedad("tipoOriginal")).setValor("DW-HEATER");
    // Tipo de combustible de la caldera
    String tipoCombustible=com.getKeyword("FUEL-METER").getValor();
    ((JePropiedadString)caldera.getPropiedad("tipoCombustible")).setValor(tipoCombustible);
    // The percentage is turned into a fraction, e.g. 60 becomes 0.6, so every series below is
    // multiplied by 1 - 0.6 = 0.4. This parse sits outside any try, so a missing or non-numeric
    // value aborts recargar.
    float fSolar=Float.valueOf(com.getKeyword("C-C-PORC-PS").getValor())/100f;
    try {
      ((JePropiedadFloat)caldera.getPropiedad("fracSolar")).setValor(fSolar);
    }
    catch (Exception ex) {
      Logger.getLogger(ResultadosGT.class.getName()).log(Level.SEVERE, null, ex);
    }
    float[] valDem=conexDOE22.getResultados_MensualesComponente(2321032, com.getUname());
    float[] valConComb=conexDOE22.getResultados_MensualesComponente(2321034, com.getUname());
    float[] valConElec=conexDOE22.getResultados_MensualesComponente(2321033, com.getUname());
    try {
      if (valDem != null) {
        // Mirrors the boiler case: heating demand is zeroed and the whole output goes to hot-water
        // demand, with demand, fuel and electricity all reduced to the non-solar share.
        for (int m=0; m<12; m++) {
          ((JePropiedadFloat)caldera.getPropiedad("demCal_"+m)).setValor(0f);
          ((JePropiedadFloat)caldera.getPropiedad("demACS_"+m)).setValor(valDem[m]*-0.000293f*(1-fSolar));
          ((JePropiedadFloat)caldera.getPropiedad("conComb_"+m)).setValor(valConComb[m]*0.000293f*(1-fSolar));
          ((JePropiedadFloat)caldera.getPropiedad("conElec_"+m)).setValor(valConElec[m]*(1-fSolar));
        }
      }
    }
    catch (Exception ex) {
      Logger.getLogger(ResultadosGT.class.getName()).log(Level.SEVERE, null, ex);
    }
  }


  /**
   * Cooling demand is scaled without a sign change and electricity is copied; a null demand array
   * leaves all of the tower's properties untouched.
   */
  private void cargarTorreRefrigeracion(JeEntidad torre, JeCommandTxtCalener com, ConexionDOE2 conexDOE22) {
    torre.setNombre(com.getUname());
    float[] valDem=conexDOE22.getResultados_MensualesComponente(2314034, com.getUname());
    float[] valCon=conexDOE22.getResultados_MensualesComponente(2314035, com.getUname());
    try {
      if (valDem != null) {
        for (int m=0; m<12; m++) {
          ((JePropiedadFloat)torre.getPropiedad("demFrio_"+m)).setValor(valDem[m]*0.000293f);
          ((JePropiedadFloat)torre.getPropiedad("conElec_"+m)).setValor(valCon[m]);
        }
      }
    }
    catch (Exception ex) {
      Logger.getLogger(ResultadosGT.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Copies the pump's electricity unchanged; a null array leaves conElec_0 to conElec_11
   * untouched.
   */
  private void cargarBomba(JeEntidad bomba, JeCommandTxtCalener com, ConexionDOE2 conexDOE22) {
    bomba.setNombre(com.getUname());
    float[] valCon=conexDOE22.getResultados_MensualesComponente(2316028, com.getUname());
    try {
      if (valCon != null) {
        for (int m=0; m<12; m++) {
          ((JePropiedadFloat)bomba.getPropiedad("conElec_"+m)).setValor(valCon[m]);
        }
      }
    }
    catch (Exception ex) {
      Logger.getLogger(ResultadosGT.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  // Lee los factores de corrección de paso de tiempo (objeto y referencia), si existe el archivo.
  private void leerFactoresCorreccionPT(String archFc, ProyectoTalroTra proy) throws Exception {
    JeArchivoCsv archivoFc=new JeArchivoCsv(archFc);
    float f;
    // An absent file is not an error: the method returns and all fcpt properties keep their
    // previous values.
    if (!archivoFc.existe()) return;
    archivoFc.setSeparador("=");
    archivoFc.cargarTxt();
    f=Float.parseFloat(archivoFc.getCampo(archivoFc.findCampo("factorCalOBJ", 0).get(0), 1));
    ((JePropiedadFloat)proy.getPropiedad("fcptPrcObj")).setValor(f);
    f=Float.parseFloat(archivoFc.getCampo(archivoFc.findCampo("factorRefOBJ", 0).get(0), 1));
    ((JePropiedadFloat)proy.getPropiedad("fcptPrfObj")).setValor(f);
    f=Float.parseFloat(archivoFc.getCampo(archivoFc.findCampo("factorTAOBJ", 0).get(0), 1));
    ((JePropiedadFloat)proy.getPropiedad("fcptTraObj")).setValor(f);
    f=Float.parseFloat(archivoFc.getCampo(archivoFc.findCampo("factorTWOBJ", 0).get(0), 1));
    ((JePropiedadFloat)proy.getPropiedad("fcptTrwObj")).setValor(f);
    f=Float.parseFloat(archivoFc.getCampo(archivoFc.findCampo("factorACSOBJ", 0).get(0), 1));
    ((JePropiedadFloat)proy.getPropiedad("fcptAcsObj")).setValor(f);
    f=Float.parseFloat(archivoFc.getCampo(archivoFc.findCampo("factorILUOBJ", 0).get(0), 1));
    ((JePropiedadFloat)proy.getPropiedad("fcptIluObj")).setValor(f);
    f=Float.parseFloat(archivoFc.getCampo(archivoFc.findCampo("factorCalREF", 0).get(0), 1));
    ((JePropiedadFloat)proy.getPropiedad("fcptCalRef")).setValor(f);
    f=Float.parseFloat(archivoFc.getCampo(archivoFc.findCampo("factorRefREF", 0).get(0), 1));
    ((JePropiedadFloat)proy.getPropiedad("fcptRefRef")).setValor(f);
    f=Float.parseFloat(archivoFc.getCampo(archivoFc.findCampo("factorACSREF", 0).get(0), 1));
    ((JePropiedadFloat)proy.getPropiedad("fcptAcsRef")).setValor(f);
    f=Float.parseFloat(archivoFc.getCampo(archivoFc.findCampo("factorILUREF", 0).get(0), 1));
    ((JePropiedadFloat)proy.getPropiedad("fcptIluRef")).setValor(f);
  }

}
