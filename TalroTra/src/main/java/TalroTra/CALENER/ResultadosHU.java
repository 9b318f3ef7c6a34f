/*
 * Rebuilds a project's imported component entities from two text files: a pcal file with general
 * rating values and a CSV with monthly results per piece of equipment. recargar first saves the
 * names of inactive ComponenteOriginal entities and then deletes every ComponenteOriginal. It
 * reads the pcal for general properties, then spaces or label limits, then fuels. Next it reads
 * CSV blocks, each found by a tag in column 0, to create boilers, systems and ideal equipment, and
 * each kind is filled by its own private loader. Loaders take a block's first line and read fixed
 * line offsets below it, with the twelve months in columns 1 to 12.
 */
package TalroTra.CALENER;

import TalroTra.ProyectoTalroTra;
import TalroTra.componentes.ComponenteOriginal;

import draviRo.archivo.JeArchivoCsv;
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
 * Clase que se encarga de recargar las huellas de unos nuevos resultados que se
 * hayan calculado.
 *
 */
public class ResultadosHU {

    /*
     Nombres de los combustibles de la herramienta unificada, en el orden de las columnas del pcal
     */
    public static final String COMBUSTIBLES_HU[] = {"Gas Natural", "Gasoleo",
        "Fuel-oil", "GLP", "Carbon", "Biomasa densificada (pelets)",
        "Biomasa (otro tipo)"};

    /**
     * Holds no instance state; the only field is the static fuel-name table, so one instance can
     * run recargar any number of times.
     */
    public ResultadosHU() {
    }

    /**
     * Order matters: the inactive names must be captured before deletion, and the pcal's
     * tipoEdificio must already be loaded because it chooses between spaces and label limits. A
     * lookup or number parse that fails outside the inner try blocks propagates out of here after
     * the old components have already been removed.
     */
    public void recargar(String nombreArchivoPcal, String nombreArchivoCsv, ProyectoTalroTra proy)
            throws Exception {
        //Si tenia algún componente inactivo, guardamos su nombre
        ArrayList<String> listaComponentesInactivos = new ArrayList();
        // Collects names here, not entities, because the entities are deleted below and recreated
        // as new objects.
        ArrayList<JeEntidad> componentesOriginales = proy.getEntidadClase(ComponenteOriginal.class);
        for (JeEntidad componenteOriginal : componentesOriginales) {
            // The property is read as a Boolean object and unboxed, so a ComponenteOriginal
            // lacking an "activo" value would throw here.
            boolean activo = ((JePropiedadBoolean) componenteOriginal.getPropiedad("activo")).getValor();
            if (!activo) {
                // The toString text is the key that proy.getEntidad(String) later uses to find the
                // recreated entity.
                listaComponentesInactivos.add(componenteOriginal.toString());
            }
        }

        //Eliminamos todos los componentes originales
        for (int i = proy.getNumEntidades() - 1; i >= 0; i--) {
            // Walks from the last index down so that removing one entity does not shift the
            // indices of entities still to be checked.
            if (proy.getEntidad(i) instanceof ComponenteOriginal) {
                proy.delEntidad(proy.getEntidad(i));
            }
        }

        //Abrimos pcal
        JeArchivoCsv pcal = new JeArchivoCsv(nombreArchivoPcal);
        // The pcal is parsed fully into memory before any field lookups.
        pcal.cargarTxt();

        //Indicamos fecha del csv y que los resultados se cargan de la herramienta unificada
        File fileCsv = new File(nombreArchivoCsv);
        // File.lastModified gives milliseconds, which are divided down to whole seconds, e.g.
        // 1500000000123 becomes 1500000000; a missing file yields 0.
        int fechaCsv = (int) (fileCsv.lastModified() / 1000);
        // A failure here is only logged, and the load goes on with these two project properties
        // left unchanged.
        try {
            ((JePropiedadInt) proy.getPropiedad("fechaResultados")).setValor(fechaCsv);
            ((JePropiedadList) proy.getPropiedad("programaCalificacion")).setValorOpcion("HERRAMIENTA_UNIFICADA");
        } catch (Exception ex) {
            Logger.getLogger(ResultadosHU.class.getName()).log(Level.SEVERE, null, ex);
        }

        //Cargamos variables generales calificación
        String variablesComunesPcal[][] = {
            {"nombreProyOriginal", "nombreProyOriginal", "1", "propString"},
            {"comunidadAutonoma", "comunidadAutonoma", "1", "propString"},
            {"localidad", "localidad", "1", "propString"},
            {"fechaOriginal", "fechaOriginal", "1", "propString"},
            {"areaAcondicionada", "areaAcondicionada", "1", "propString"},
            {"areaNoAcondicionada", "areaNoAcondicionada", "1", "propString"},
            {"autorCalificacion", "autorCalificacion", "1", "propString"},
            {"tipoEdificio", "tipoEdificio", "1", "propString"},
            {"coefPriElec", "coefPriElec", "1", "propFloat"},
            {"coefEmiElec", "coefEmiElec", "1", "propFloat"},
            {"areaSuelo", "areaSuelo", "1", "propFloat"},
            {"emisRefTot", "emisRefTot", "1", "propFloat"},
            {"eFinRefTot", "eFinRefTot", "1", "propFloat"},
            {"ePriRefTot", "ePriRefTot", "1", "propFloat"},
            {"emisRefCli", "emisRefCli", "1", "propFloat"},
            {"eFinRefCli", "eFinRefCli", "1", "propFloat"},
            {"ePriRefCli", "ePriRefCli", "1", "propFloat"},
            {"emisRefIlu", "emisRefIlu", "1", "propFloat"},
            {"eFinRefIlu", "eFinRefIlu", "1", "propFloat"},
            {"ePriRefIlu", "ePriRefIlu", "1", "propFloat"},
            {"emisRefACS", "emisRefACS", "1", "propFloat"},
            {"eFinRefACS", "eFinRefACS", "1", "propFloat"},
            {"ePriRefACS", "ePriRefACS", "1", "propFloat"}
        };
        // Each row gives the pcal key searched in column 0, the project property to set, the
        // column holding the value, and the property type; a row with any other type string is
        // skipped.
        for (String variableComunPcal[] : variablesComunesPcal) {
            if (variableComunPcal[3].equals("propString")) {
                // Takes the first line whose column 0 equals the key; if no line matches, get(0)
                // throws IndexOutOfBoundsException and the whole reload stops.
                String valor = pcal.getCampo(
                        pcal.findCampo(variableComunPcal[0], 0).get(0), 
                        Integer.valueOf(variableComunPcal[2]));
                ((JePropiedadString) proy.getPropiedad(variableComunPcal[1])).setValor(valor);
            } else if (variableComunPcal[3].equals("propFloat")) {
                // Float.valueOf throws NumberFormatException on non-numeric text, and nothing here
                // catches it.
                float valor = Float.valueOf(
                        pcal.getCampo(
                            pcal.findCampo(variableComunPcal[0], 0).get(0), 
                            Integer.valueOf(variableComunPcal[2])
                        ));
                ((JePropiedadFloat) proy.getPropiedad(variableComunPcal[1])).setValor(valor);
            }
        }

        //Cargamos espacios
        if (pcal.getCampo(pcal.findCampo("tipoEdificio", 0).get(0), 1).equals("Terciario")) {
            for (int i = pcal.findLinea("Espacios") + 1; i < pcal.findLinea("FinEspacios"); i++) {
                proy.crearEntidad("Espacio");
                // Relies on crearEntidad appending the new entity so that it is the last one when
                // it is fetched here.
                JeEntidad entidad = proy.getUltimaEntidad();
                // i is the pcal line of this space and is passed to the loader as its row.
                cargarEspacio(entidad, i, pcal);
            }
        } else {
            //Cargamos limites de etiqueta
            for (int i = 0; i < 6; i++) {
                // Columns 1 to 6 of the limEtiqueta line fill limEtiqueta_0 to limEtiqueta_5.
                float valor = Float.valueOf(
                        pcal.getCampo(pcal.findCampo("limEtiqueta", 0).get(0), i + 1));
                ((JePropiedadFloat) proy.getPropiedad("limEtiqueta_" + i)).setValor(valor);
            }
        }

        //Cargamos combustibles
        for (int i = 0; i < COMBUSTIBLES_HU.length; i++) {
            // One fuel entity is created per name in COMBUSTIBLES_HU, so the fuel count is fixed
            // by that table and not by the pcal.
            proy.crearEntidad("Combustible");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarCombustible(entidad, i, pcal);
        }

        //Cargamos csv
        JeArchivoCsv csv = new JeArchivoCsv(nombreArchivoCsv);
        // The CSV is read only after all pcal data is loaded; the rest of the reload reads only
        // this file.
        csv.cargarTxt();

        //Añadir todos los componentes originales de la HU y cargarlos
        //#1=======> caldera VYP
        ArrayList<Integer> lineasCalderas = csv.findCampo("CALDERA", 0);
        // Every line tagged CALDERA starts its own block, so each match yields one entity.
        for (Integer lineaCaldera : lineasCalderas) {
            proy.crearEntidad("Caldera");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarCaldera(entidad, lineaCaldera, csv);
        }

        //#2====> BdCAireAgua VYP
        ArrayList<Integer> lineasBdC = csv.findCampo("BDC_AIREAGUA", 0);
        for (Integer lineaBdC : lineasBdC) {
            // Air-to-water heat pumps are created with the same "Caldera" entity type as boilers
            // and differ only in what the loader writes.
            proy.crearEntidad("Caldera");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarBdCAireAgua(entidad, lineaBdC, csv);
        }

        //#3 =====> Como Calefaccion electrica
        ArrayList<Integer> lineasCalefactor = csv.findCampo("CALEFACCION_ELECTRICA", 0);
        // Electric heaters and both autonomous kinds are stored as "Sistema" entities.
        for (Integer lineaCalefactor : lineasCalefactor) {
            proy.crearEntidad("Sistema");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarCalefactorElectrico(entidad, lineaCalefactor, csv);
        }

        //#4 =====> Como Autonomo
        ArrayList<Integer> lineasAutonomos = csv.findCampo("AUTONOMO", 0);
        for (Integer lineaAutonomo : lineasAutonomos) {
            proy.crearEntidad("Sistema");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarAutonomo(entidad, lineaAutonomo, csv);
        }
        //#5 =====> Como Autonomo UE
        ArrayList<Integer> lineasAutonomosUE = csv.findCampo("AUTONOMO_UE", 0);
        // AUTONOMO_UE blocks share the AUTONOMO loader and so the same row layout.
        for (Integer lineaAutonomo : lineasAutonomosUE) {
            proy.crearEntidad("Sistema");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarAutonomo(entidad, lineaAutonomo, csv);
        }

        //Cargamos equipoIdeal
        ArrayList<Integer> lineasEquipoIdeal = csv.findCampo("RENDIMIENTO_CTE", 0);
        // Lines tagged RENDIMIENTO_CTE each produce one ideal-equipment entity.
        for (Integer lineaEquipoIdeal : lineasEquipoIdeal) {
            proy.crearEntidad("EquipoIdeal");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarEquipoIdeal(entidad, lineaEquipoIdeal, csv);
        }

        //Cambiar las que se habian inactivado
        for (String componenteInactivo : listaComponentesInactivos) {
            // Looks up the recreated entity by the saved name; names that no longer appear give
            // null and are skipped, and new entities stay as created.
            JeEntidad entidadInactiva = proy.getEntidad(componenteInactivo);
            if (entidadInactiva != null) {
                ((JePropiedadBoolean) entidadInactiva.getPropiedad("activo")).setValor(false);
            }
        }
    }

    /*
     Función que carga los datos de un combustible en una entidad
     */
    private void cargarCombustible(JeEntidad combustible, int n, JeArchivoCsv pcal) {
        // n picks both the name and the column: n = 2 gives "Fuel-oil" read from column 3 of each
        // coefficient line.
        combustible.setNombre(COMBUSTIBLES_HU[n]);
        // A failed lookup or parse is logged; if coefPriComb fails, coefCO2 is not set either.
        try {
            float coefPrim = Float.valueOf(pcal.getCampo(
                    pcal.findCampo("coefPriComb", 0).get(0), n + 1));
            ((JePropiedadFloat) combustible.getPropiedad("coefPrimaria")).setValor(coefPrim);
            // Read from the coefEmiComb line, at the same column n + 1 as the primary factor.
            float coefCO2 = Float.valueOf(pcal.getCampo(
                    pcal.findCampo("coefEmiComb", 0).get(0), n + 1));
            ((JePropiedadFloat) combustible.getPropiedad("coefCO2")).setValor(coefCO2);
        } catch (Exception ex) {
            Logger.getLogger(ResultadosHU.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /*
     Función que lee el pcal y carga los datos de un espacio
     */
    private void cargarEspacio(JeEntidad espacio, int n, JeArchivoCsv pcal) {
        // Column 0 of the space's line is its name; columns 1 to 12 hold one value per month.
        espacio.setNombre(pcal.getCampo(n, 0));
        try {
            // If a month fails to parse, earlier months stay set, later ones are left as they
            // were, and only a log entry records it.
            for (int m = 0; m < 12; m++) {
                ((JePropiedadFloat) espacio.getPropiedad("conIlu_" + m)).setValor(Float.valueOf(pcal.getCampo(n, m + 1)));
            }
        } catch (Exception ex) {
            Logger.getLogger(ResultadosHU.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /*
     Función que lee el CSV y carga una caldera
     */
    private void cargarCaldera(JeEntidad caldera, int nLinea, JeArchivoCsv csv) {
        // Block layout: line nLinea column 1 is the name, nLinea+1 the fuel type, then rows +2 to
        // +5 hold monthly ACS demand, heating demand, electricity and fuel use.
        caldera.setNombre(csv.getCampo(nLinea, 1));
        ((JePropiedadString) caldera.getPropiedad("tipoOriginal")).setValor("Caldera_VYP");
        ((JePropiedadString) caldera.getPropiedad("tipoCombustible")).setValor(csv.getCampo(nLinea + 1, 1));
        // The two string properties above are set outside this try, so a failure on them
        // propagates to recargar.
        try {
            for (int m = 0; m < 12; m++) {
                float demACS;
                // Only the two demand rows turn the literal text "NaN" into 0; values are divided
                // by 1000, so "2500" becomes 2.5.
                if (csv.getCampo(nLinea + 2, m + 1).equals("NaN")){demACS = 0f;}else{demACS = Float.parseFloat(csv.getCampo(nLinea + 2, m + 1)) / 1000f;}
                float demCal;
                if (csv.getCampo(nLinea + 3, m + 1).equals("NaN")){demCal = 0f;}else{demCal = Float.parseFloat(csv.getCampo(nLinea + 3, m + 1)) / 1000f;}
                // The consumption rows have no "NaN" check, so text "NaN" parses to Float NaN and
                // is stored as it is.
                float conElec = Float.parseFloat(csv.getCampo(nLinea + 4, m + 1)) / 1000f;
                float conComb = Float.parseFloat(csv.getCampo(nLinea + 5, m + 1)) / 1000f;
                ((JePropiedadFloat) caldera.getPropiedad("demCal_" + m)).setValor(demCal);
                ((JePropiedadFloat) caldera.getPropiedad("demACS_" + m)).setValor(demACS);
                ((JePropiedadFloat) caldera.getPropiedad("conComb_" + m)).setValor(conComb);
                ((JePropiedadFloat) caldera.getPropiedad("conElec_" + m)).setValor(conElec);
            }
            } catch (Exception ex) {
                // Logged and swallowed; the entity keeps any months already written.
                Logger.getLogger(ResultadosHU.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /*
     Función que lee el CSV y carga un Bdc Aire Agua
     */
    private void cargarBdCAireAgua(JeEntidad caldera, int nLinea, JeArchivoCsv csv) {
        // Same row layout as a boiler block, except the fuel line at nLinea+1 is never read.
        caldera.setNombre(csv.getCampo(nLinea, 1));
        ((JePropiedadString) caldera.getPropiedad("tipoOriginal")).setValor("BdCAireAgua_VYP");
        ((JePropiedadString) caldera.getPropiedad("tipoCombustible")).setValor("Gas Natural");
        // The fuel type is fixed to "Gas Natural" above rather than taken from the CSV.
        try {
            for (int m = 0; m < 12; m++) {
                float demACS;
                // Same NaN-to-zero rule and division by 1000 as the boiler loader.
                if (csv.getCampo(nLinea + 2, m + 1).equals("NaN")){demACS = 0f;}else{demACS = Float.parseFloat(csv.getCampo(nLinea + 2, m + 1)) / 1000f;}
                float demCal;
                if (csv.getCampo(nLinea + 3, m + 1).equals("NaN")){demCal = 0f;}else{demCal = Float.parseFloat(csv.getCampo(nLinea + 3, m + 1)) / 1000f;}
                float conElec = Float.parseFloat(csv.getCampo(nLinea + 4, m + 1)) / 1000f;
                float conComb = Float.parseFloat(csv.getCampo(nLinea + 5, m + 1)) / 1000f;
                ((JePropiedadFloat) caldera.getPropiedad("demCal_" + m)).setValor(demCal);
                ((JePropiedadFloat) caldera.getPropiedad("demACS_" + m)).setValor(demACS);
                ((JePropiedadFloat) caldera.getPropiedad("conComb_" + m)).setValor(conComb);
                ((JePropiedadFloat) caldera.getPropiedad("conElec_" + m)).setValor(conElec);
            }
            } catch (Exception ex) {
                Logger.getLogger(ResultadosHU.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /*
     Función que lee el CSV y carga un Calefactor Electrico
     */
    private void cargarCalefactorElectrico(JeEntidad sistema, int nLinea, JeArchivoCsv csv) {
        // Only the name line and rows +1, +2 and +5 are read; rows +3 and +4 are skipped.
        sistema.setNombre(csv.getCampo(nLinea, 1));
        try {
            for (int m = 0; m < 12; m++) {
                // Row +1 gives monthly heating demand, divided by 1000.
                float demCalor = Float.parseFloat(csv.getCampo(nLinea + 1, m + 1)) / 1000f;
                // Cooling demand, fuel use, cooling consumption and conTra are always written as 0
                // for this kind of system.
                float demFrio = 0f;
                // Heating electricity is the sum of rows +2 and +5 before scaling, e.g. 1200 and
                // 300 give 1.5.
                float conPrcElec = (Float.parseFloat(csv.getCampo(nLinea + 2, m + 1)) + Float.parseFloat(csv.getCampo(nLinea + 5, m + 1))) / 1000f;
                float conPrcComb = 0f;
                float conPrfElec = 0f;
                float conPrfComb = 0f;
                float conTra = 0f;
                ((JePropiedadFloat) sistema.getPropiedad("demCalor_" + m)).setValor(demCalor);
                ((JePropiedadFloat) sistema.getPropiedad("demFrio_" + m)).setValor(demFrio);
                ((JePropiedadFloat) sistema.getPropiedad("conPrcElec_" + m)).setValor(conPrcElec);
                ((JePropiedadFloat) sistema.getPropiedad("conPrcComb_" + m)).setValor(conPrcComb);
                ((JePropiedadFloat) sistema.getPropiedad("conPrfElec_" + m)).setValor(conPrfElec);
                ((JePropiedadFloat) sistema.getPropiedad("conPrfComb_" + m)).setValor(conPrfComb);
                ((JePropiedadFloat) sistema.getPropiedad("conTra_" + m)).setValor(conTra);
            }
        } catch (Exception ex) {
            Logger.getLogger(ResultadosHU.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /*
     Función que lee el CSV y carga un autonomo
     */
    private void cargarAutonomo(JeEntidad sistema, int nLinea, JeArchivoCsv csv) {
        // Shared by AUTONOMO and AUTONOMO_UE blocks; no row in them is checked for "NaN".
        sistema.setNombre(csv.getCampo(nLinea, 1));
        try {
            for (int m = 0; m < 12; m++) {
                // Heating demand comes from row +3, below the cooling row +2.
                float demCalor = Float.parseFloat(csv.getCampo(nLinea + 3, m + 1)) / 1000f;
                float demFrio = Float.parseFloat(csv.getCampo(nLinea + 2, m + 1)) / 1000f;
                // Row +5 is the heating electricity and row +4, read below, is the cooling
                // electricity; fuel use and conTra are written as 0.
                float conPrcElec = Float.parseFloat(csv.getCampo(nLinea + 5, m + 1)) / 1000f;
                float conPrcComb = 0f;
                float conPrfElec = Float.parseFloat(csv.getCampo(nLinea + 4, m + 1)) / 1000f;
                float conPrfComb = 0f;
                float conTra = 0f;
                ((JePropiedadFloat) sistema.getPropiedad("demCalor_" + m)).setValor(demCalor);
                ((JePropiedadFloat) sistema.getPropiedad("demFrio_" + m)).setValor(demFrio);
                ((JePropiedadFloat) sistema.getPropiedad("conPrcElec_" + m)).setValor(conPrcElec);
                ((JePropiedadFloat) sistema.getPropiedad("conPrcComb_" + m)).setValor(conPrcComb);
                ((JePropiedadFloat) sistema.getPropiedad("conPrfElec_" + m)).setValor(conPrfElec);
                ((JePropiedadFloat) sistema.getPropiedad("conPrfComb_" + m)).setValor(conPrfComb);
                ((JePropiedadFloat) sistema.getPropiedad("conTra_" + m)).setValor(conTra);
            }
        } catch (Exception ex) {
            Logger.getLogger(ResultadosHU.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /*
     Función que lee el CSV y carga un equipo ideal
     */
    private void cargarEquipoIdeal(JeEntidad equipoIdeal, int nLinea, JeArchivoCsv csv) {
        // Line nLinea+1 gives the reference energy type and nLinea+2 the rated energy type, both
        // read from column 1.
        equipoIdeal.setNombre(csv.getCampo(nLinea, 1));
        ((JePropiedadString) equipoIdeal.getPropiedad("tipoEnergiaRef")).setValor(csv.getCampo(nLinea + 1, 1));
        ((JePropiedadString) equipoIdeal.getPropiedad("tipoEnergiaCal")).setValor(csv.getCampo(nLinea + 2, 1));
        // Monthly rows follow: +3 cooling demand, +4 heating demand, +5 conRef, +6 conCal, each
        // divided by 1000.
        try {
            for (int m = 0; m < 12; m++) {
                float demFrio = Float.parseFloat(csv.getCampo(nLinea + 3, m + 1)) / 1000f;
                float demCalor = Float.parseFloat(csv.getCampo(nLinea + 4, m + 1)) / 1000f;
                float conRef = Float.parseFloat(csv.getCampo(nLinea + 5, m + 1)) / 1000f;
                // A failure in any of the four rows stops the month loop at that month; the error
                // is only logged.
                float conCal = Float.parseFloat(csv.getCampo(nLinea + 6, m + 1)) / 1000f;
                ((JePropiedadFloat) equipoIdeal.getPropiedad("demCalor_" + m)).setValor(demCalor);
                ((JePropiedadFloat) equipoIdeal.getPropiedad("demFrio_" + m)).setValor(demFrio);
                ((JePropiedadFloat) equipoIdeal.getPropiedad("conCal_" + m)).setValor(conCal);
                ((JePropiedadFloat) equipoIdeal.getPropiedad("conRef_" + m)).setValor(conRef);
            }
        } catch (Exception ex) {
            Logger.getLogger(ResultadosHU.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
