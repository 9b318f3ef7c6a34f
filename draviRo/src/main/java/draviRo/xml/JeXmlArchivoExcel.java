package draviRo.xml;

import java.io.File;
import java.util.List;

/**
 * Reads a spreadsheet stored as XML through Worksheet, Table, Row, Cell and Data elements.
 * leerArchivo must run first, because the other methods dereference raiz, which stays null until
 * then.
 */
public class JeXmlArchivoExcel {
    private JeXmlObjeto raiz;
    private List<JeXmlObjeto> hojas;

    /**
     * Lee el archivo XML y lo inserta en el objeto raíz.
     * 
     * @param archivo XML a leer.
     */
    public void leerArchivo(File archivo) throws Exception {
        raiz = JeXmlReader.read(archivo);
        hojas = raiz.getKids("Worksheet");
    }

    /**
     * Recoge la hoja con el nombre indicado. Si no existe se produce una Excepción.
     * 
     * @param nombreHoja Nombre de la hoja que se quiere obtener.
     * @return Objeto con la hoja requerida.
     * @exception Exception Si la hoja no existe.
     */
    private JeXmlObjeto getHoja(String nombreHoja) throws Exception {
        // Looks up the Worksheet whose ss:Name equals nombreHoja.
        JeXmlObjeto hoja = raiz.getKid("Worksheet", "ss:Name", nombreHoja);
        if (hoja == null) {
            throw(new Exception("La hoja no existe"));
        }
        return hoja;
    }

    /**
     * Obtiene el valor de la celda en la hoja Excel en la fila y columna indicadas.
     *
     * @param nombreHoja Nombre de la hoja en que se desea recoger la información.
     * @param f Fila donde se encuentra la celda (1- N)
     * @param c Columna donde se encuentra la celda (1- N)
     * @return Valor de la celda en la hoja de Excel.
     * @exception Exception Si la hoja no existe.
     */
    public String getCeldaString(String nombreHoja, int f, int c) throws Exception {
        try {
            JeXmlObjeto hoja = getHoja(nombreHoja);
            
            //Pasamos a la etiqueta Table.
            JeXmlObjeto tabla = hoja.getKid("Table");
            // Rows are counted in document order from 1. A cell's column is its ss:Index when it
            // has one (the format omits empty cells and marks the next one so), else one past the
            // previous cell's column.
            List<JeXmlObjeto> filas = tabla.getKids("Row");

            //Comprobamos que la fila existe: en otro caso devolvemos una cadena vacía.
            if (f < 1 || f > filas.size()) {
                // Out-of-range positions give "" instead of an exception, unlike getNColumnas.
                return "";
            }

            //Tomamos la fila f y pasamos a ella.
            JeXmlObjeto fila = filas.get(f - 1);
            List<JeXmlObjeto> celdas = fila.getKids("Cell");

            //Tomamos la etiqueta de la celda del valor deseado. Si no existe o está vacía se
            //devuelve una cadena vacía.
            JeXmlObjeto celda = null;
            int columna = 0;
            for (JeXmlObjeto k : celdas) {
                columna = k.getAttribute("ss:Index") != null ? Integer.parseInt(k.getAttribute("ss:Index")) : columna + 1;
                if (columna == c) celda = k;
            }
            // A Cell without Data also gives "", the same as a missing cell.
            if (celda == null || celda.getKid("Data") == null) {
                return "";
            }

            //En otro caso, se devuelve el valor del dato.
            return celda.getKid("Data").getValue();
            
        } catch (Exception ex) {
            //El error se propaga al llamador.
            throw(ex);
        }
    }

    /**
     * Devuelve el número de filas máximo en la hoja del libro Excel.
     * 
     * @param nombreHoja Nombre de la hoja que se requiere.
     * @return Número de filas de la hoja.
     * @exception Exception Si la hoja no existe.
     */
    public int getNFilas(String nombreHoja) throws Exception {
        try {
            JeXmlObjeto hoja = getHoja(nombreHoja);
            JeXmlObjeto tabla = hoja.getKid("Table");
            List<JeXmlObjeto> filas = tabla.getKids("Row");
            // Counts only the Row elements present, so the result can vary between sheets and
            // files.
            return filas.size();
            
        } catch (Exception ex) {
            //El error se propaga al llamador.
            throw(ex);
        }
    }

    /**
     * Devuelve el número de columnas de la fila indicada en la hoja requerida.
     * 
     * @param nombreHoja Nombre de la hoja requerida.
     * @param f Fila de la que se quiere calcular el número de columnas.
     * @return Número de columnas.
     */
    public int getNColumnas(String nombreHoja, int f) throws Exception {
        try {
            JeXmlObjeto hoja = getHoja(nombreHoja);
            JeXmlObjeto tabla = hoja.getKid("Table");
            List<JeXmlObjeto> filas = tabla.getKids("Row");

            if (f < 1 || f > filas.size()) {
                // An out-of-range row throws here, while getCeldaString returns "" for the same
                // row.
                throw(new Exception("N\ufffd de fila no encontrada"));
            }
            JeXmlObjeto fila = filas.get(f - 1);
            List<JeXmlObjeto> celdas = fila.getKids("Cell");
            
            // Each row can report a different count, so this count holds only for row f.
            return celdas.size();
        } catch (Exception ex) {
            //El error se propaga al llamador.
            throw(ex);
        }
    }

    //Pruebas
    public static void main(String[] args) {
        JeXmlArchivoExcel archivo = new JeXmlArchivoExcel();
        try {
            archivo.leerArchivo(new File("C:\\temp\\pruebaexcel.xml"));
            archivo.getCeldaString("pruebaexcel", 1, 2);
            archivo.getCeldaString("pruebaexcel", 2, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
