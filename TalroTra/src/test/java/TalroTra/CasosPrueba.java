/*
 * Builds hand-made input and result files in a given folder for the tests. The CALENER-GT case
 * writes TXT commands, a factor file and monthly .res rows. The CALENER-VYP or unified-tool case
 * writes a PCAL and a CSV, and horarioVYP writes an hourly file. All writing goes through
 * escribir, and monthly series come from meses. casoGT and casoVYP return the paths that the
 * caller passes on to the code under test.
 */
package TalroTra;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Casos de resultados hechos a mano para las pruebas: CALENER-GT, CALENER-VYP y Herramienta Unificada. */
public class CasosPrueba {

    /**
     * Files.write with no options creates or truncates the file, so any existing file is
     * overwritten. The text is encoded as UTF-8, so names such as Localización are stored as UTF-8
     * bytes.
     */
    static void escribir(File f, String texto) throws IOException {
        Files.write(f.toPath(), texto.getBytes(StandardCharsets.UTF_8));
    }

    /** Doce veces el valor, separados por el separador. */
    static String meses(String separador, float valor) {
        // The separator goes before each value, so the result can follow a name directly:
        // meses(";", 2) gives ";2.0" twelve times.
        StringBuilder s = new StringBuilder();
        for (int m = 0; m < 12; m++) s.append(separador).append(valor);
        return s.toString();
    }

    /**
     * Caso CALENER-GT "obra" en la carpeta (TXT de usuario y referencia, FCPTCA, .inp y los
     * resultados .res del sustituto de DOE-2.2), con una subcarpeta doe22 como carpeta de DOE-2.2.
     * @return el archivo .inp
     */
    public static File casoGT(File carpeta) throws IOException {
        // mkdirs leaves an existing doe22 folder as it is, so calling this twice on one folder
        // still works.
        new File(carpeta, "doe22").mkdirs();
        // Each command opens with a quoted name = TYPE line and closes with a .. line, the layout
        // JeArchivoTxtCalener reads.
        escribir(new File(carpeta, "obra - ref.txt"), "\"Datos generales\" = COMPLIANCE\n"
                + "   C-CODE-VERSION = 3.4\n   pdf_NombreProyecto = \"Oficinas centrales\"\n"
                + "   areaAcondicionada = \"900\"\n   areaNoAcondicionada = \"100\"\n"
                + "   pdf_AutorCalificacion = \"Autora\"\n   pdf_TipoEdificio = \"Terciario\"\n"
                + "   areaSuelo = 1000\n   elCoeficientePrimaria = 2.0\n   elCoeficienteCO2 = 0.5\n"
                + "   emisionesRef = 20000\n   consumoRef = 50000\n   consumoPriRef = 100000\n"
                + "   emi_refriRef = 4000\n   con_refriRef = 10000\n   conPri_refriRef = 20000\n"
                + "   emi_calefRef = 6000\n   con_calefRef = 15000\n   conPri_calefRef = 30000\n"
                + "   emi_iluminacionRef = 8000\n   con_iluminacionRef = 20000\n   conPri_iluminacionRef = 40000\n"
                + "   emi_ACSRef = 2000\n   con_ACSRef = 5000\n   conPri_ACSRef = 10000\n   ..\n"
                + "\"Localización\" = SITE-PARAMETERS\n   pdf_ComunidadAutonoma = \"Andalucía\"\n"
                + "   pdf_Localidad = \"Sevilla\"\n   pdf_Fecha = \"01/02/2020\"\n   ..\n");
        // The system, chiller, boiler and hot water heater all name the same meter, Gas natural,
        // whose coefficients are 1.1 and 0.2.
        escribir(new File(carpeta, "obra - usu.txt"), "\"Gas natural\" = FUEL-METER\n   f_primaria = 1.1\n   coeficienteCO2 = 0.2\n   ..\n"
                + "\"Oficina 1\" = SPACE\n   ..\n"
                + "\"Climatizadora\" = SYSTEM\n   MSTR-FUEL-METER = \"Gas natural\"\n   ..\n"
                + "\"Zona 1\" = ZONE\n   ..\n"
                + "\"Enfriadora\" = CHILLER\n   FUEL-METER = \"Gas natural\"\n   ..\n"
                + "\"Caldera\" = BOILER\n   FUEL-METER = \"Gas natural\"\n   ..\n"
                + "\"ACS\" = DW-HEATER\n   FUEL-METER = \"Gas natural\"\n   C-C-PORC-PS = 40\n   ..\n"
                + "\"Torre\" = HEAT-REJECTION\n   ..\n"
                + "\"Bomba\" = PUMP\n   ..\n");
        // Plain key=value lines with no command structure.
        escribir(new File(carpeta, "obra - FCPTCA.txt"), "factorCalOBJ=1.1\nfactorRefOBJ=1.2\nfactorTAOBJ=1\nfactorTWOBJ=1\n"
                + "factorACSOBJ=1\nfactorILUOBJ=1\nfactorCalREF=1\nfactorRefREF=1\nfactorACSREF=1\nfactorILUREF=1\n");
        escribir(new File(carpeta, "obra - usu.inp"), "");
        // Each row is a numeric code, the component name and twelve semicolon-separated values.
        // Float.toString prints values below ten million in plain form, so 3412141 appears as
        // 3412141.0.
        escribir(new File(carpeta, "obra - usu.res"),
                "1011026;Oficina 1" + meses(";", 100) + "\n"
                + "2101008;Climatizadora" + meses(";", -1) + "\n2101007;Climatizadora" + meses(";", 2) + "\n"
                + "2108013;Climatizadora" + meses(";", 1) + "\n2108015;Climatizadora" + meses(";", 0) + "\n"
                + "2108002;Climatizadora" + meses(";", 40) + "\n2108017;Climatizadora" + meses(";", 0) + "\n"
                + "2108019;Climatizadora" + meses(";", 60) + "\n"
                + "2318033;Enfriadora" + meses(";", 3412141) + "\n2318035;Enfriadora" + meses(";", 300) + "\n"
                + "2315030;Caldera" + meses(";", -3412141) + "\n2315032;Caldera" + meses(";", 4000000) + "\n"
                + "2315031;Caldera" + meses(";", 10) + "\n"
                + "2321032;ACS" + meses(";", -1000000) + "\n2321034;ACS" + meses(";", 1200000) + "\n"
                + "2321033;ACS" + meses(";", 5) + "\n"
                + "2314034;Torre" + meses(";", 1000000) + "\n2314035;Torre" + meses(";", 20) + "\n"
                + "2316028;Bomba" + meses(";", 50) + "\n");
        // Only the path is returned, and obra.inp itself is not written. The files above share its
        // base name, obra.
        return new File(carpeta, "obra.inp");
    }

    /**
     * Caso CALENER-VYP (o Herramienta Unificada, con siete combustibles y seis límites):
     * PCAL y CSV de resultados con una caldera, un sistema autónomo y un equipo ideal.
     * @return {PCAL, CSV}
     */
    public static File[] casoVYP(File carpeta, String base, boolean terciario, boolean unificada) throws IOException {
        // terciario picks the building type. unificada adds the limits 50 and 60 and a seventh
        // fuel with coefficients 1.7 and 0.0, giving six limits and seven fuels instead of four
        // and six.
        String pcal = "nombreProyOriginal,Caso " + base + "\ncomunidadAutonoma,Madrid\nlocalidad,Madrid\nfechaOriginal,2020\n"
                + "areaAcondicionada,500\nareaNoAcondicionada,0\nautorCalificacion,Autor\n"
                + "tipoEdificio," + (terciario ? "Terciario" : "Vivienda unifamiliar") + "\n"
                + "coefPriElec,2.0\ncoefEmiElec,0.5\nareaSuelo,100\n"
                + "emisRefTot,40\neFinRefTot,100\nePriRefTot,150\nemisRefCli,30\neFinRefCli,80\nePriRefCli,120\n"
                + "emisRefIlu,5\neFinRefIlu,10\nePriRefIlu,20\nemisRefACS,5\neFinRefACS,10\nePriRefACS,10\n"
                + "limEtiqueta,10,20,30,40" + (unificada ? ",50,60" : "") + "\n"
                + "coefPriComb,1.1,1.2,1.3,1.4,1.5,1.6" + (unificada ? ",1.7" : "") + "\n"
                + "coefEmiComb,0.2,0.3,0.3,0.3,0.4,0.0" + (unificada ? ",0.0" : "") + "\n"
                + "Espacios\nSala" + meses(",", 100) + "\nFinEspacios\n";
        // There are three equipment blocks, each a TYPE,name line followed by its rows. Monthly
        // rows repeat one value twelve times after a comma.
        String csv = "CALDERA,Caldera 1\nCOMB,Gas Natural\nDACS" + meses(",", 1000) + "\nDCAL" + meses(",", 3000) + "\n"
                + "CELEC" + meses(",", 100) + "\nCCOMB" + meses(",", 4000) + "\n"
                + "AUTONOMO,Split 1\nX,0\nDFRIO" + meses(",", 2000) + "\nDCALOR" + meses(",", 1000) + "\n"
                + "CREF" + meses(",", 700) + "\nCCALEF" + meses(",", 300) + "\n"
                + "RENDIMIENTO_CTE,Ideal 1\nTREF,Electricidad\nTCAL,Gas Natural\nDF" + meses(",", 500) + "\nDC" + meses(",", 800) + "\n"
                + "CR" + meses(",", 200) + "\nCC" + meses(",", 900) + "\n";
        File fPcal = new File(carpeta, base + ".pcal");
        File fCsv = new File(carpeta, base + ".csv");
        escribir(fPcal, pcal);
        escribir(fCsv, csv);
        return new File[]{fPcal, fCsv};
    }

    /** 8760 filas con las columnas dadas, como el archivo horario de CALENER-VYP. */
    public static void horarioVYP(File f, float... columnas) throws IOException {
        // Row h holds columnas[c] + h for each column, with commas only between columns. For
        // example, with {1, 5} row 0 reads 1.0,5.0 and row 2 reads 3.0,7.0. The 8760 rows are the
        // hours of a 365-day year.
        StringBuilder s = new StringBuilder();
        for (int h = 0; h < 8760; h++) {
            for (int c = 0; c < columnas.length; c++) s.append(c == 0 ? "" : ",").append(columnas[c] + h);
            s.append('\n');
        }
        escribir(f, s.toString());
    }
}
