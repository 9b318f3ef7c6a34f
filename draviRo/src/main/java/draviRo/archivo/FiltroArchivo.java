package draviRo.archivo;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro de los diálogos de archivo: acepta las carpetas y los archivos con la extensión dada.
 */
public class FiltroArchivo extends FileFilter {

    private String extension;
    private String descripcion;

    /**
     * @param extension extensión sin punto, por ejemplo "xml"
     * @param descripcion texto que muestra el diálogo
     */
    public FiltroArchivo(String extension, String descripcion) {
        this.extension = extension.toLowerCase();
        this.descripcion = descripcion;
    }

    @Override
    public boolean accept(File archivo) {
        return archivo.isDirectory() || archivo.getName().toLowerCase().endsWith("." + extension);
    }

    @Override
    public String getDescription() {
        return descripcion;
    }
}
