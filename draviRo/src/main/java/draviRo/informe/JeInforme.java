/*
 * Fills a compiled Jasper report from a parameter map and exports it to a PDF file. Callers
 * register plain string parameters and subreport data sources under parameter names, then call
 * escribirPDF; main shows that sequence with two string parameters.
 */
package draviRo.informe;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;

public class JeInforme {

    String archivoJasper; //Archivo .jasper 
    /**
     * Shared by both add methods, so a subreport and a parameter with the same name overwrite each
     * other; the map is passed unchanged to the fill.
     */
    HashMap parametros = new HashMap();

    /**
     * Crea el informe. Establecer Parametros y Subinormes en caso de haberlos
     * @param archivoJasper_ ruta del archivo .jasper
     */
    public JeInforme(String archivoJasper_) {
        archivoJasper = archivoJasper_;
    }

    public void addParametro(String nombreParametro,String valorParametro) {
        parametros.put(nombreParametro, valorParametro);
    }
    public void addSubinforme(String nombreSubinforme,JeSubinforme subinforme){
        parametros.put(nombreSubinforme, subinforme);
    }

    /**
     * Escribe el informe en un PDF
     * @param archivoPDF ruta del archivo pdf de salida
     */
    public void escribirPDF(String archivoPDF){
        JasperPrint print;
        
        try {
            
            // The report body has no rows of its own: JREmptyDataSource supplies a single empty
            // record, and list data reaches the report only through JeSubinforme parameters.
            print = JasperFillManager.fillReport(archivoJasper,parametros, new JREmptyDataSource());
            JRExporter exporter = new JRPdfExporter();
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, 
            archivoPDF);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.exportReport();
        } catch (JRException ex) {
            // Fill or export failures are only logged, so callers get no exception or return value
            // telling them the PDF was not written.
            Logger.getLogger(JeInforme.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    public static void main(String[] args){
        JeInforme informe = new JeInforme("PruebaInforme1.jasper");
        informe.addParametro("titulo", "Título del informe de ejemplo");
        informe.addParametro("autor", "Autor de Ejemplo");
        
        informe.escribirPDF("PruebaInforme1.pdf");
    }
}
