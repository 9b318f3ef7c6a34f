/*
 * Wraps a File as the common base for the binary, CSV and weather file classes in this package. It
 * derives the name, extension and directory strings from the path and copies one file to another
 * in 1 KB chunks. It looks up message text in the resource bundle at draviRo/recursos/JeArchivo,
 * and if the bundle or the key is missing it returns the key itself.
 */
package draviRo.archivo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;

public abstract class JeArchivo {
    File file;

    JeArchivo(File archivo){ this.file = archivo; }
    JeArchivo(String archivo){ this.file = new File(archivo); }

    public boolean existe() { return file.exists(); }

    public File getFile() { return file; }

    public String getNombreConExt() { return getFile().getName(); }

    public String getNombreConPath() { return getFile().getAbsolutePath(); }

    /**
     * Only a dot after the first character counts, so ".bashrc" has no extension and "data.tar.gz"
     * gives "gz".
     */
    public String getExtension(){
        String ext;
        String nombre=getNombreConExt();
        int p=nombre.lastIndexOf(".");
        if(p>0){ ext=nombre.substring(p+1,nombre.length()); } else{ ext=""; }
        return ext;
    }

    /**
     * Cuts the absolute path at its last separator, so /home/x/a.txt gives /home/x, and a file
     * directly under the root, whose separator is at index 0, gives an empty string.
     */
    public String getPath(){
        int p=getNombreConPath().lastIndexOf(File.separatorChar);
        if(p>0) return getNombreConPath().substring(0,p);
        else return "";
    }

    /**
     * Uses the same dot rule as getExtension: "data.tar.gz" gives "data.tar", and a name that
     * starts with a dot is returned whole.
     */
    public String getNombreSinExt(){
        String nombreSin;
        String nombre=getNombreConExt();
        int p=nombre.lastIndexOf(".");
        if(p>0){ nombreSin=nombre.substring(0,p); } else{ nombreSin=nombre; }
        return nombreSin;
    }

    public static void copiar( File src, File dst) throws IOException {
        // Both streams are closed on every path, also when opening the output or copying fails.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            // The loop ends when read returns -1 at the end of the file, and each pass writes only
            // the len bytes actually read.
            while ((len = in.read(buf)) > 0){ out.write(buf, 0, len); }
        }
    }

    protected String getRecurso(String id){
        try{
            String recurso = ResourceBundle.getBundle("draviRo/recursos/JeArchivo").getString(id);
            return recurso; }
        catch (Exception ex){ return id; }
    }
}
