/*
 * Treats each line held by the JeArchivoTxt superclass as fields split on a separator, which is a
 * comma by default. Reading a field splits the whole line each time and trims the result; writing
 * a field rebuilds the line, removes the old one and adds the new one at the same index.
 * Out-of-range line or column indexes give null or -1, or leave the line unchanged. main copies
 * every field of a sample CSV into a text file, one field per line.
 */
package draviRo.archivo;

import java.io.File;
import java.util.ArrayList;

public class JeArchivoCsv extends JeArchivoTxt{

    String separador=new String(",");

    public JeArchivoCsv(File archivo) { super(archivo); }

    public JeArchivoCsv(File archivo, String cod) { super(archivo,cod); }

    public JeArchivoCsv(String archivo) { super(archivo); }

    public JeArchivoCsv(String archivo, String cod) { super(archivo,cod); }

    public String getSeparador(){ return separador; }

    public void setSeparador(String separador){ this.separador = separador; }

    public String getCampo(int nLinea, int nColumna){

        if(nLinea<0 || nLinea>=getNumeroLineas()) return null;
        String linea = getLinea(nLinea);
        // split treats the separator as a regular expression and, with no limit, drops trailing
        // empty fields, so "a,b,," gives two fields here but four in setCampo.
        String[] campos=linea.split(separador);

        if(nColumna<0 || nColumna>=campos.length) return null;

        return campos[nColumna].trim();
    }

    public int getNumeroCampos(int nLinea){
        if(nLinea<0 || nLinea>=getNumeroLineas()) return -1;
        String linea = getLinea(nLinea);
        // Uses the same split as getCampo, so this count matches the columns getCampo can return.
        String[] campos=linea.split(separador);

        return campos.length;
    }

    public void setCampo(int nLinea, int nColumna, String campo){

        if(nLinea<0 || nLinea>=getNumeroLineas()) return;
        String linea = getLinea(nLinea);
        // The limit -1 keeps trailing empty fields, so the rebuilt line keeps every column.
        String[] campos=linea.split(separador,-1);

        if(nColumna<0 || nColumna>=campos.length) return;

        String nuevaLinea= new String();
        // For "a,b,c" with nColumna 1 and campo "x", the prefix becomes "a,", then "a,x", and
        // appending ",c" gives "a,x,c".
        for(int i=0; i<nColumna; i++) nuevaLinea = nuevaLinea.concat(campos[i]+separador);
        nuevaLinea = nuevaLinea.concat(campo);

        for(int i=nColumna+1; i<campos.length; i++) nuevaLinea = nuevaLinea.concat(separador+campos[i]);

        delLineas(nLinea,nLinea+1);
        addLinea(nuevaLinea,nLinea);
    }

    /**
     * Returns the indexes of the lines whose trimmed field at column pos equals buscado exactly.
     * Lines with too few fields are skipped, and a negative pos matches nothing because getCampo
     * returns null.
     */
    public ArrayList<Integer> findCampo(String buscado, int pos){
        ArrayList<Integer> lista=new ArrayList<Integer>();

        for(int i=0;i<getNumeroLineas();i++){
            if(pos<getNumeroCampos(i)){ if(buscado.equals(getCampo(i,pos)))lista.add(i); }
        }
        return lista;
    }

    public static void main(String[] args) {
        try {

            JeArchivoCsv archivo=new JeArchivoCsv("ArchivoCsv de prueba.csv");
            archivo.cargarTxt();

            JeArchivoTxt archivoSalida= new JeArchivoCsv(new File("ArchivoCsv de prueba.txt"));

            for(int i=0; i<archivo.getNumeroLineas(); i++)
                for(int j=0; j<archivo.getNumeroCampos(i); j++){
                    archivoSalida.addLinea(archivo.getCampo(i,j));
                }

            archivoSalida.salvarTxt();

        } catch (Exception E) {
            E.printStackTrace();
        }
    }



}
