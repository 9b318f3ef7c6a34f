/*
 * Rebuilds a project's component entities from two text files: a PCAL file with general building
 * data, fuel coefficients, and either per-space rows or label limits, and a CSV results file
 * holding blocks of monthly rows for each piece of equipment. recargar runs the whole reload in a
 * fixed order. It first records which components are inactive, deletes every ComponenteOriginal,
 * and loads the PCAL data into project properties, spaces or label limits, and fuels. It then
 * scans the CSV for block markers in column 0 and passes each marker's line to a loader that fills
 * twelve monthly values. Finally it switches the recorded components off again by name. The
 * loaders catch and log failures inside their try blocks, so a malformed block leaves a partly
 * filled entity instead of stopping the reload.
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

public class ResultadosVYP {

    /**
     * The order fixes each fuel's index: entry i takes column i+1 of the coefPriComb and
     * coefEmiComb PCAL lines, so reordering the array changes which coefficients each fuel
     * receives. Its length also sets how many Combustible entities recargar creates.
     */
    public static final String[] COMBUSTIBLES_VYP = {"Gas Natural", "Gasoleo", "Fuel-oil", "Carbon", "GLP", "Biomasa"};

    /**
     * Every PCAL key read below must exist in column 0, because findCampo(...).get(0) is used
     * without a check. A missing key, or a non-numeric float outside a loader's try, throws out of
     * this method; by then the previous components have already been deleted.
     */
    public void recargar(String nombreArchivoPcal, String nombreArchivoCsv, ProyectoTalroTra proy) throws Exception {

        // Guardo una lista de los componentes que estén desactivados, porque se borrarán todos los componentes
        ArrayList<String> listaComponentesInactivos = new ArrayList<>();
        // Inactive components are captured before the deletion loop, because their activo flags
        // are gone once the entities are removed.
        ArrayList<JeEntidad> componentesOriginales = proy.getEntidadClase(ComponenteOriginal.class);
        for (JeEntidad componenteOriginal : componentesOriginales) {
            boolean activo = ((JePropiedadBoolean) componenteOriginal.getPropiedad("activo")).getValor();
            if (!activo) {
                listaComponentesInactivos.add(componenteOriginal.toString());
            }
        }

        // Borrar todos los componentes previos (Original)
        for (int i = proy.getNumEntidades() - 1; i >= 0; i--) {
            if (proy.getEntidad(i) instanceof ComponenteOriginal) {
                proy.delEntidad(proy.getEntidad(i));
            }
        }

        // Lectura del archivo (PCAL)
        JeArchivoCsv pcal = new JeArchivoCsv(nombreArchivoPcal);
        pcal.cargarTxt();

        // Tomar la fecha del archivo de resultados (CSV)
        File fileCsv = new File(nombreArchivoCsv);
        // lastModified gives milliseconds, so dividing by 1000 stores seconds, which fit in an
        // int; for example, 1700000000123 ms becomes 1700000000. A missing file yields 0.
        int fechaCsv = (int) (fileCsv.lastModified() / 1000);
        // A failure in these two setters is only logged, and loading continues.
        try {
            ((JePropiedadInt) proy.getPropiedad("fechaResultados")).setValor(fechaCsv);
            ((JePropiedadList) proy.getPropiedad("programaCalificacion")).setValorOpcion("CALENER-VYP");
        } catch (Exception ex) {
            Logger.getLogger(ResultadosVYP.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Cargar todas las variables genéricas comunes entre CALENER GT y VYP
        String[][] variablesComunesPcal = {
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
            {"ePriRefACS", "ePriRefACS", "1", "propFloat"},};

        // Each row lists the PCAL key, the project property, the column to read and the type tag.
        // The value comes from the first line whose column 0 equals the key. Rows with any other
        // tag are silently skipped.
        for (String[] variableComunPcal : variablesComunesPcal) {
            if (variableComunPcal[3].equals("propString")) {
                // cargar String
                String valor = pcal.getCampo((pcal.findCampo(variableComunPcal[0], 0)).get(0), Integer.valueOf(variableComunPcal[2]));
                ((JePropiedadString) proy.getPropiedad(variableComunPcal[1])).setValor(valor);
            } else if (variableComunPcal[3].equals("propFloat")) {
                // cargar Float
                float valor = Float.valueOf(pcal.getCampo((pcal.findCampo(variableComunPcal[0], 0)).get(0), Integer.valueOf(variableComunPcal[2])));
                ((JePropiedadFloat) proy.getPropiedad(variableComunPcal[1])).setValor(valor);
            }
        }

        // según sea terciario o residencial, los datos están separados de una forma u otra
        if (pcal.getCampo((pcal.findCampo("tipoEdificio", 0)).get(0), 1).equals("Terciario")) {
            for (int i = pcal.findLinea("Espacios") + 1; i < pcal.findLinea("FinEspacios"); i++) {
                proy.crearEntidad("Espacio");
                JeEntidad entidad = proy.getUltimaEntidad();
                cargarEspacio(entidad, i, pcal);
            }
        } else {
            // nEti counts every field on the limEtiqueta line, including the key in column 0, so
            // nEti-1 limits are read, with field i+1 going to limEtiqueta_i. For example, nEti 5
            // fills limEtiqueta_0 to limEtiqueta_3.
            int nEti = pcal.getNumeroCampos((pcal.findCampo("limEtiqueta", 0)).get(0));
            for (int i = 0; i < (nEti - 1); i++) {
                float valor = Float.valueOf(pcal.getCampo((pcal.findCampo("limEtiqueta", 0)).get(0), i + 1));
                ((JePropiedadFloat) proy.getPropiedad("limEtiqueta_" + i)).setValor(valor);
            }
            // With only four limits on the line, limEtiqueta_4 and limEtiqueta_5 are set to 0
            // instead of keeping whatever they held before.
            if (nEti == 5) {
                ((JePropiedadFloat) proy.getPropiedad("limEtiqueta_4")).setValor(0.0f);
                ((JePropiedadFloat) proy.getPropiedad("limEtiqueta_5")).setValor(0.0f);
            }
        }

        // Cargar los 6 tipos de combustible definidos
        for (int i = 0; i < COMBUSTIBLES_VYP.length; i++) {
            // crearEntidad followed by getUltimaEntidad relies on the new entity being the last
            // one, so nothing may create an entity between these two calls. The same pattern is
            // used for every entity type below.
            proy.crearEntidad("Combustible");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarCombustible(entidad, i, pcal);
        }

        // LECTURA DEL FICHERO DE RESULTADOS DE CALENER VYP (CSV)
        // CALDERAS
        JeArchivoCsv csv = new JeArchivoCsv(nombreArchivoCsv);
        csv.cargarTxt();
        // Each line whose column 0 is CALDERA starts one block. The loader reads fixed offsets
        // below that line, so the CSV block layout must match cargarCaldera.
        ArrayList<Integer> lineasCalderas = csv.findCampo("CALDERA", 0);
        for (Integer lineaCaldera : lineasCalderas) {
            proy.crearEntidad("Caldera");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarCaldera(entidad, lineaCaldera, csv);
        }

        // BDC_AIREAGUA
        ArrayList<Integer> lineasBdC = csv.findCampo("BDC_AIREAGUA", 0);
        // Air-to-water heat pumps are also created as Caldera entities; only the tipoOriginal
        // value set in cargarBdCAireAgua tells them apart.
        for (Integer lineaBdC : lineasBdC) {
            proy.crearEntidad("Caldera");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarBdCAireAgua(entidad, lineaBdC, csv);
        }

        // Calefacción eléctrica
        ArrayList<Integer> lineasCalefactor = csv.findCampo("CALEFACCION_ELECTRICA", 0);
        for (Integer lineaCalefactor : lineasCalefactor) {
            proy.crearEntidad("Sistema");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarCalefactorElectrico(entidad, lineaCalefactor, csv);
        }

        // Equipo autonomo
        ArrayList<Integer> lineasAutonomos = csv.findCampo("AUTONOMO", 0);
        for (Integer lineaAutonomo : lineasAutonomos) {
            proy.crearEntidad("Sistema");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarAutonomo(entidad, lineaAutonomo, csv);
        }

        // Equipo autonomo UE
        ArrayList<Integer> lineasAutonomosUE = csv.findCampo("AUTONOMO_UE", 0);
        // AUTONOMO_UE blocks use the same loader as AUTONOMO, so both markers must share one row
        // layout.
        for (Integer lineaAutonomo : lineasAutonomosUE) {
            proy.crearEntidad("Sistema");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarAutonomo(entidad, lineaAutonomo, csv);
        }

        // RENDIMIENTO_CTE
        ArrayList<Integer> lineasEquipoIdeal = csv.findCampo("RENDIMIENTO_CTE", 0);
        for (Integer lineaEquipoIdeal : lineasEquipoIdeal) {
            proy.crearEntidad("EquipoIdeal");
            JeEntidad entidad = proy.getUltimaEntidad();
            cargarEquipoIdeal(entidad, lineaEquipoIdeal, csv);
        }

        // Desactivar los componentes que estuvieran desactivados
        for (String componenteInactivo : listaComponentesInactivos) {
            // A name that is not among the newly created entities gives null and is skipped, so it
            // is never re-created.
            JeEntidad entidadInactiva = proy.getEntidad(componenteInactivo);
            if (entidadInactiva != null) {
                ((JePropiedadBoolean) entidadInactiva.getPropiedad("activo")).setValor(false);
            }
        }
    }

    //  cargar combustibles
    private void cargarCombustible(JeEntidad combustible, int n, JeArchivoCsv pcal) {
        // n selects both the name from COMBUSTIBLES_VYP and column n+1 of the coefficient lines.
        combustible.setNombre(COMBUSTIBLES_VYP[n]);
        try {
            // A missing key or a non-numeric field is only logged. The fuel keeps its name and any
            // coefficient that was set before the failure.
            float coefPrim = Float.valueOf(pcal.getCampo((pcal.findCampo("coefPriComb", 0)).get(0), n + 1));
            ((JePropiedadFloat) combustible.getPropiedad("coefPrimaria")).setValor(coefPrim);
            float coefCO2 = Float.valueOf(pcal.getCampo((pcal.findCampo("coefEmiComb", 0)).get(0), n + 1));
            ((JePropiedadFloat) combustible.getPropiedad("coefCO2")).setValor(coefCO2);
        } catch (Exception ex) {
            Logger.getLogger(ResultadosVYP.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //  cargar espacios (ya que cada espacio es un consumo independiente)
    private void cargarEspacio(JeEntidad espacio, int n, JeArchivoCsv pcal) {
        // Column 0 holds the space name and columns 1 to 12 hold conIlu_0 to conIlu_11. Unlike the
        // CSV values, these are stored without dividing by 1000.
        espacio.setNombre(pcal.getCampo(n, 0));
        try {
            for (int m = 0; m < 12; m++) {
                ((JePropiedadFloat) espacio.getPropiedad("conIlu_" + m)).setValor(Float.valueOf(pcal.getCampo(n, m + 1)));
            }
        } catch (Exception ex) {
            Logger.getLogger(ResultadosVYP.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void cargarCaldera(JeEntidad caldera, int nLinea, JeArchivoCsv csv) {
        // The block layout, relative to the marker line nLinea, is: name in column 1 of nLinea,
        // fuel type on nLinea+1, then rows nLinea+2 to nLinea+5 for demACS, demCal, conElec and
        // conComb. Month m is always read from column m+1.
        caldera.setNombre(csv.getCampo(nLinea, 1));
        ((JePropiedadString) caldera.getPropiedad("tipoOriginal")).setValor("Caldera_VYP");
        ((JePropiedadString) caldera.getPropiedad("tipoCombustible")).setValor(csv.getCampo(nLinea + 1, 1));
        try {
            // If parsing fails in month m, months 0 to m-1 are already stored and months m to 11
            // keep their previous values.
            for (int m = 0; m < 12; m++) {
                float demACS, demCal, conElec, conComb;
                // Float.parseFloat accepts the text NaN and returns a NaN float, so this check
                // stores 0 in the demand rows instead. The consumption rows have no such check, so
                // NaN text there is stored as NaN.
                if (csv.getCampo(nLinea + 2, m + 1).equals("NaN")) {
                    demACS = 0f;
                } else {
                    // Every CSV value is divided by 1000; for example, 2500 is stored as 2.5.
                    demACS = Float.parseFloat(csv.getCampo(nLinea + 2, m + 1)) / 1000;
                }
                if (csv.getCampo(nLinea + 3, m + 1).equals("NaN")) {
                    demCal = 0f;
                } else {
                    demCal = Float.parseFloat(csv.getCampo(nLinea + 3, m + 1)) / 1000;
                }
                conElec = Float.parseFloat(csv.getCampo(nLinea + 4, m + 1)) / 1000;
                conComb = Float.parseFloat(csv.getCampo(nLinea + 5, m + 1)) / 1000;
                ((JePropiedadFloat) caldera.getPropiedad("demCal_" + m)).setValor(demCal);
                ((JePropiedadFloat) caldera.getPropiedad("demACS_" + m)).setValor(demACS);
                ((JePropiedadFloat) caldera.getPropiedad("conComb_" + m)).setValor(conComb);
                ((JePropiedadFloat) caldera.getPropiedad("conElec_" + m)).setValor(conElec);
            }
        } catch (Exception ex) {
            Logger.getLogger(ResultadosVYP.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void cargarBdCAireAgua(JeEntidad caldera, int nLinea, JeArchivoCsv csv) {
        // Uses the same six-row layout as cargarCaldera, except that the fuel line nLinea+1 is
        // never read. The fuel type is set to a fixed value instead.
        caldera.setNombre(csv.getCampo(nLinea, 1));
        ((JePropiedadString) caldera.getPropiedad("tipoOriginal")).setValor("BdCAireAgua_VYP");
        ((JePropiedadString) caldera.getPropiedad("tipoCombustible")).setValor("Gas Natural");
        try {
            for (int m = 0; m < 12; m++) {
                float demACS, demCal, conElec, conComb;
                if (csv.getCampo(nLinea + 2, m + 1).equals("NaN")) {
                    demACS = 0f;
                } else {
                    demACS = Float.parseFloat(csv.getCampo(nLinea + 2, m + 1)) / 1000;
                }
                if (csv.getCampo(nLinea + 3, m + 1).equals("NaN")) {
                    demCal = 0f;
                } else {
                    demCal = Float.parseFloat(csv.getCampo(nLinea + 3, m + 1)) / 1000;
                }
                conElec = Float.parseFloat(csv.getCampo(nLinea + 4, m + 1)) / 1000;
                conComb = Float.parseFloat(csv.getCampo(nLinea + 5, m + 1)) / 1000;
                ((JePropiedadFloat) caldera.getPropiedad("demCal_" + m)).setValor(demCal);
                ((JePropiedadFloat) caldera.getPropiedad("demACS_" + m)).setValor(demACS);
                ((JePropiedadFloat) caldera.getPropiedad("conComb_" + m)).setValor(conComb);
                ((JePropiedadFloat) caldera.getPropiedad("conElec_" + m)).setValor(conElec);
            }
        } catch (Exception ex) {
            Logger.getLogger(ResultadosVYP.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void cargarCalefactorElectrico(JeEntidad sistema, int nLinea, JeArchivoCsv csv) {
        // Heating demand comes from nLinea+1. conPrcElec is the sum of rows nLinea+2 and nLinea+5,
        // so 1200 and 300 give (1200+300)/1000 = 1.5. Rows nLinea+3 and nLinea+4 are not read.
        // demFrio, conPrcComb, conPrfElec, conPrfComb and conTra are always set to 0.
        sistema.setNombre(csv.getCampo(nLinea, 1));
        try {
            for (int m = 0; m < 12; m++) {
                float demCalor = Float.parseFloat(csv.getCampo(nLinea + 1, m + 1)) / 1000;
                float demFrio = 0;
                float conPrcElec = (Float.parseFloat(csv.getCampo(nLinea + 2, m + 1)) + Float.parseFloat(csv.getCampo(nLinea + 5, m + 1))) / 1000;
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
            Logger.getLogger(ResultadosVYP.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void cargarAutonomo(JeEntidad sistema, int nLinea, JeArchivoCsv csv) {
        // Row nLinea+1 is not read. demFrio comes from nLinea+2, demCalor from nLinea+3,
        // conPrfElec from nLinea+4 and conPrcElec from nLinea+5. The two fuel fields and conTra
        // are always 0.
        sistema.setNombre(csv.getCampo(nLinea, 1));
        try {
            for (int m = 0; m < 12; m++) {
                float demCalor = Float.parseFloat(csv.getCampo(nLinea + 3, m + 1)) / 1000;
                float demFrio = Float.parseFloat(csv.getCampo(nLinea + 2, m + 1)) / 1000;
                float conPrcElec = Float.parseFloat(csv.getCampo(nLinea + 5, m + 1)) / 1000;
                float conPrcComb = 0f;
                float conPrfElec = Float.parseFloat(csv.getCampo(nLinea + 4, m + 1)) / 1000;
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
            Logger.getLogger(ResultadosVYP.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void cargarEquipoIdeal(JeEntidad equipoIdeal, int nLinea, JeArchivoCsv csv) {
        // The names tipoEnergiaRef and tipoEnergiaCal come from column 1 of the two lines after
        // the marker. Rows nLinea+3 to nLinea+6 then give demFrio, demCalor, conRef and conCal for
        // each month.
        equipoIdeal.setNombre(csv.getCampo(nLinea, 1));
        ((JePropiedadString) equipoIdeal.getPropiedad("tipoEnergiaRef")).setValor(csv.getCampo(nLinea + 1, 1));
        ((JePropiedadString) equipoIdeal.getPropiedad("tipoEnergiaCal")).setValor(csv.getCampo(nLinea + 2, 1));
        try {
            for (int m = 0; m < 12; m++) {
                float demFrio = Float.parseFloat(csv.getCampo(nLinea + 3, m + 1)) / 1000;
                float demCalor = Float.parseFloat(csv.getCampo(nLinea + 4, m + 1)) / 1000;
                float conRef = Float.parseFloat(csv.getCampo(nLinea + 5, m + 1)) / 1000;
                float conCal = Float.parseFloat(csv.getCampo(nLinea + 6, m + 1)) / 1000;
                ((JePropiedadFloat) equipoIdeal.getPropiedad("demCalor_" + m)).setValor(demCalor);
                ((JePropiedadFloat) equipoIdeal.getPropiedad("demFrio_" + m)).setValor(demFrio);
                ((JePropiedadFloat) equipoIdeal.getPropiedad("conCal_" + m)).setValor(conCal);
                ((JePropiedadFloat) equipoIdeal.getPropiedad("conRef_" + m)).setValor(conRef);
            }
        } catch (Exception ex) {
            Logger.getLogger(ResultadosVYP.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
