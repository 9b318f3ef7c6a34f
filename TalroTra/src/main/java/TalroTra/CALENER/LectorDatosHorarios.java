/*
 * Converts the hourly results that a CALENER run leaves beside the project's XML file into one CSV
 * table. The table has one column per DatoHorario entity of the project and one row per hour of
 * the year (8760 rows). Both methods derive the results file name from the XML path, read every
 * value into a [variable][hour] array, then write a header describing each column followed by the
 * value rows. The VYP variant reads a comma file with one column per variable in entity order. The
 * GT variant reads whitespace-separated blocks grouped by component and rescales values linearly
 * before writing.
 */
package TalroTra.CALENER;

import TalroTra.ProyectoTalroTra;
import TalroTra.componentes.Caldera;
import TalroTra.componentes.ComponentePost;
import TalroTra.componentes.DatoHorario;
import TalroTra.componentes.PlantaEnfriadora;
import TalroTra.componentes.Sistema;
import TalroTra.componentes.TorreRefrigeracion;
import TalroTra.componentes.Zona;

import draviRo.archivo.JeArchivoCsv;
import draviRo.archivo.JeArchivoTxt;
import draviRo.gui.JeUtil;
import draviRo.nucleo.JeEntidad;
import draviRo.propiedad.JePropiedadInt;

import java.io.File;
import java.util.ArrayList;

/**
 * Lector de datos horarios de CALENER
 *
 */
public class LectorDatosHorarios {

    /**
     * Leer datos horarios de un proyecto CALENER-VYP
     * @param proyecto Proyecto TalroTra
     * @param nombreArchivoCsv Archivo csv con los datos convertidos
     * @return Número de variables horarias
     * @throws Exception Error al leer las variables
     */
    public int escribirCsvVYP(ProyectoTalroTra proyecto, String nombreArchivoCsv) throws Exception {
        String nombreArchivoPcxml = proyecto.getArchivoXml().getAbsolutePath();
        String nombreArchivoHorario = nombreArchivoPcxml.substring(0, nombreArchivoPcxml.lastIndexOf("."))+"_DH.csv";
        File fHorario = new File(nombreArchivoHorario);
        if (!fHorario.exists())
            throw new Exception("No se encuentra el archivo horario de CALENER-VYP");
        JeArchivoCsv datos = new JeArchivoCsv(fHorario);
        datos.cargarTxt();
        ArrayList<JeEntidad> listaDH = proyecto.getEntidadClase(DatoHorario.class);
        float variables[][] = new float[listaDH.size()][8760];
        // Only the field count of the first row is checked against the number of entities. Column
        // i of the file is taken as entity i in the order getEntidadClase returns them, and row j
        // as hour j.
        if (datos.getNumeroCampos(0) != listaDH.size())
            throw new Exception("CALENER-VYP escribió un número de datos horarios diferente a lo esperado");
        for (int i=0; i<listaDH.size(); i++)
            for (int j=0; j<8760; j++)
                variables[i][j] = Float.valueOf(datos.getCampo(j, i));
        // With no DatoHorario entities nothing is written and 0 is returned, although the results
        // file must still exist and be loaded.
        if (listaDH.size() > 0) {
            JeArchivoCsv csv = new JeArchivoCsv(nombreArchivoCsv);
            csv.addLinea(" VARIABLES HORARIAS DEL PROYECTO: "+proyecto.toString());
            csv.addLinea("  ");
            csv.addLinea(" DESCRIPCION COLUMNAS");
            csv.addLinea(" Columna, Nombre, Componente, Variable Horaria");
            String linea = "HORA, ";
            // Writes one description row per column, numbered from #1, while building the header
            // row that lists the same numbers after HORA.
            for (int i = 0; i < listaDH.size(); i++) {
                csv.addLinea("#" + (i + 1) + ", " + listaDH.get(i) + ", " + listaDH.get(i).getPropiedad("nombreComponente")+ ", " + listaDH.get(i).getPropiedad("nombreVariable"));
                linea += "#" + (i + 1) + ", ";
            }
            csv.addLinea("  ");
            csv.addLinea(" VALORES");
            csv.addLinea(linea);
            for (int i=0; i<8760; i++) {
                // Hours are numbered 1 to 8760, and each value is appended after a comma using
                // pattern 0.0 with '.' as decimal mark.
                linea = (i+1)+" ";
                for (int j=0; j<listaDH.size(); j++)
                    linea+=", "+JeUtil.formatear(variables[j][i], "0.0", '.');
                csv.addLinea(linea);
            }
            csv.salvarTxt();
        }
        return listaDH.size();
    }

    /**
     * Leer datos horarios de un proyecto CALENER-GT
     * @param proyecto Proyecto TalroTra
     * @param nombreArchivoCsv Archivo csv con los datos convertidos
     * @return Número de variables horarias
     * @throws Exception Error al leer las variables
     */
    public int escribirCsvGT(ProyectoTalroTra proyecto, String nombreArchivoCsv) throws Exception {
        String nombreArchivoPcxml = proyecto.getArchivoXml().getAbsolutePath();
        // Follows the same naming rule as the VYP variant with a different suffix, e.g. edif.xml
        // gives 'edif - usu_HourlyData2_01.DAT'.
        String nombreArchivoHorario = nombreArchivoPcxml.substring(0, nombreArchivoPcxml.lastIndexOf("."))+" - usu_HourlyData2_01.DAT";
        File fHorario = new File(nombreArchivoHorario);
        if (!fHorario.exists())
            throw new Exception("No se encuentra el archivo horario de CALENER-GT");
        JeArchivoTxt datos = new JeArchivoTxt(fHorario);
        datos.cargarTxt();
        ArrayList<JeEntidad> listaDH = proyecto.getEntidadClase(DatoHorario.class);
        /* Leer cada gran bloque separado por el nombre de componente */
        boolean leido[] = new boolean[listaDH.size()];
        for (int i=0; i<leido.length; i++) leido[i] = false;
        int nLinea = 0;
        int nBloques = 0;
        // There are at most as many blocks, and variables in a block, as hourly entries.
        int indices[][] = new int[listaDH.size()][listaDH.size()];
        int  nVariables[] = new int[listaDH.size()];
        float variables[][] = new float[listaDH.size()][8760];
        // Each entity not yet taken opens a block and pulls in every later entity with the same
        // nombreComponente. Example: A(comp X), B(comp Y), C(comp X) give block 0 = {0, 2} and
        // block 1 = {1}.
        for (int i=0; i<listaDH.size(); i++) {
            if (!leido[i]) {
                nVariables[nBloques] = 0;
                leido[i] = true;
                indices[nBloques][nVariables[nBloques]] = i;
                nVariables[nBloques]++;
                for (int j=0; j<listaDH.size(); j++) {
                    if (!leido[j] && listaDH.get(i).getPropiedad("nombreComponente").toString().equals(listaDH.get(j).getPropiedad("nombreComponente").toString())) {
                        leido[j] = true;
                        indices[nBloques][nVariables[nBloques]] = j;
                        nVariables[nBloques]++;
                    }
                }
                // Each block consumes the next 8760 lines, with nLinea running on across blocks.
                // The file must therefore list blocks in the order in which each component first
                // appears among the entities.
                for (int j=0; j<8760; j++) {
                    String linea = datos.getLinea(nLinea);
                    nLinea+=1;
                    if (linea == null)
                        throw new Exception("CALENER-GT escribió menos datos horarios de los esperados");
                    String campos[] = linea.split("\\s+");
                    for (int n=0; n<nVariables[nBloques]; n++)
                        variables[indices[nBloques][n]][j] = Float.valueOf(campos[n+4]);
                }
                nBloques++;
            }
        }
        if (listaDH.size() > 0) {
            JeArchivoCsv csv = new JeArchivoCsv(nombreArchivoCsv);
            csv.addLinea(" VARIABLES HORARIAS DEL PROYECTO: "+proyecto.toString());
            csv.addLinea("  ");
            csv.addLinea(" DESCRIPCION COLUMNAS");
            csv.addLinea(" Columna, Nombre, Componente, Variable Horaria");
            String linea = "HORA, ";
            int k = 0;
            // Columns are numbered in block order rather than entity order, with k running across
            // blocks. The value rows below follow the same order, so numbers and values stay
            // aligned.
            for (int i = 0; i < nBloques; i++)
                for (int j=0; j<nVariables[i]; j++) {
                    csv.addLinea("#" + (k + 1) + ", " + listaDH.get(indices[i][j]) + ", " + listaDH.get(indices[i][j]).getPropiedad("nombreComponente")+ ", " + listaDH.get(indices[i][j]).getPropiedad("nombreVariable"));
                    linea += "#" + (k + 1) + ", ";
                    k++;
                }
            csv.addLinea("  ");
            csv.addLinea(" VALORES");
            csv.addLinea(linea);
            for (int i=0; i<8760; i++) {
                linea = (i+1)+" ";
                float a = 1;
                float b = 0;
                for (int j=0; j<nBloques; j++) {
                    for (int n=0; n<nVariables[j]; n++) {
                        // Sin conversion conocida, el valor se escribe tal cual
                        a = 1;
                        b = 0;
                        int id = ((JePropiedadInt) listaDH.get(indices[j][n]).getPropiedad("idVariable")).getValor();
                        int idDev = ((JePropiedadInt) listaDH.get(indices[j][n]).getPropiedad("idVariableDev")).getValor();
                        // When idVariableDev is non-zero the value passes unchanged. Otherwise the
                        // component's type and idVariable select a factor a and an offset b, and
                        // the column gets a*x+b.
                        if (idDev != 0) {
                            a = 1;
                            b = 0;
                        } else {
                            // The entity found by name is cast to ComponentePost, so a name
                            // resolving to another kind of entity throws ClassCastException. A
                            // null result matches no instanceof branch and keeps a=1, b=0.
                            ComponentePost componente = (ComponentePost) proyecto.getEntidad(listaDH.get(indices[j][n]).getPropiedad("nombreComponente").toString());
                            if (componente instanceof PlantaEnfriadora) {
                                if (id == 1) {
                                    a = 0.2930f;
                                    b = 0.0f;

                                } else if ((id == 7) || (id == 8)) {
                                    // Worked example: a raw 50 becomes 0.5555556*50 - 17.777779,
                                    // about 10.0, and a raw 0 becomes about -17.7778.
                                    a = 0.5555556f;
                                    b = -17.777779f;
                                }
                            } else if (componente instanceof Caldera) {
                                if (id == 1) {
                                    a = 0.2930f;
                                    b = 0.0f;

                                } else if (id == 7) {
                                    a = 0.5555556f;
                                    b = -17.777779f;
                                }
                            } else if (componente instanceof Sistema) {
                                if (id == 3) {
                                    a = 0.5555556f;
                                    b = -17.777779f;

                                } else if (id == 36) {
                                    a = 1.0f;
                                    b = 0.0f;
                                } else if (id == 17) {
                                    a = 1.69901f;
                                    b = 0.0f;
                                } else {
                                    a = 0.2930f;
                                    b = 0.0f;
                                }
                            } else if (componente instanceof TorreRefrigeracion) {
                                if (id == 1) {
                                    a = 0.2930f;
                                    b = 0.0f;
                                } else if (id == 6) {
                                    a = 0.5555556f;
                                    b = -17.777779f;
                                }
                            } else if (componente instanceof Zona) {
                                if (id == 8) {
                                    a = 0.2930f;
                                    b = 0.0f;
                                } else if (id == 6) {
                                    a = 0.5555556f;
                                    b = -17.777779f;
                                }
                            }
                        }
                        // Scaled values are written with four decimals (pattern 0.0000), unlike
                        // the single decimal of the VYP output.
                        linea += ", " +JeUtil.formatear(a*variables[indices[j][n]][i]+b, "0.0000", '.');
                    }
                }
                csv.addLinea(linea);
            }
            csv.salvarTxt();
        }
        // Returns the number of entities, which equals the number of columns written.
        return listaDH.size();
    }

}
