/*
 * Keeps a text file's lines in the public list `lineas`, which the caller edits in memory and
 * saves back. The list can be read and written either as plain text in the chosen encoding
 * (ISO-8859-1 by default) or as a sequence of `writeUTF` records. Each load first clears the list,
 * and each save overwrites the file from it. Read and write failures surface as `IOException`
 * whose message is a resource text followed by the full path.
 */
package draviRo.archivo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;

public class JeArchivoTxt extends JeArchivo {
	public ArrayList<String> lineas=new ArrayList<String>();
	/**
	 * Charset name used only by the text load and save; the binary methods ignore it.
	 */
	private String codificacion;

	public JeArchivoTxt(File archivo) {
		super(archivo);
		codificacion="ISO-8859-1";
	}
	
	public JeArchivoTxt(File archivo, String cod) {
		super(archivo);
		codificacion=cod;
	}
	
	public JeArchivoTxt(String archivo) {
		super(archivo);
		codificacion="ISO-8859-1";
	}
	
	public JeArchivoTxt(String archivo, String cod) {
		super(archivo);
		codificacion=cod;
	}

	/**
	 * Only a missing file is reported as "not found"; any other failure while reading, such as an
	 * unknown charset name, becomes the read-error message.
	 */
	public void cargarTxt() throws IOException {
		if(existe()) {
			lineas.clear();
			try {	
				// The streams are closed on every path, also when reading fails.
				try (FileInputStream flujoArchivo = new FileInputStream(getNombreConPath());
						BufferedReader entrada = new BufferedReader(new InputStreamReader(flujoArchivo,codificacion))) {
					String s;
					while((s = entrada.readLine())!=null) lineas.add(s);
				}
			} catch(Exception e) {throw new IOException(getRecurso("errorLecturaArchivo")+" "+getNombreConPath());}
		} else throw new IOException(getRecurso("archivoNoEncontrado")+" "+getNombreConPath());
	}
	
	/**
	 * Reads back what `salvarBin` wrote: each record is a length-prefixed modified UTF-8 string,
	 * so text files cannot be read this way.
	 */
	public void cargarBin() throws IOException {
		if(existe()) {
			lineas.clear();
			try {	
				// readUTF ends the loop with EOFException; the stream is closed on that path too.
				try (DataInputStream entrada = new DataInputStream(new FileInputStream(getNombreConPath()))) {
					String s;
					while((s = entrada.readUTF())!=null) lineas.add(s);
				}
			} catch(EOFException e) {
				// El fin de archivo termina la lectura
			} catch(Exception e) {throw new IOException(getRecurso("errorLecturaArchivo")+" "+getNombreConPath());}
		} else throw new IOException(getRecurso("archivoNoEncontrado")+" "+getNombreConPath());
	}
	
	/**
	 * One `writeUTF` record per line, in list order, with no count or terminator; the reader stops
	 * at end of file.
	 */
	public void salvarBin() throws IOException {
		try {
			try (DataOutputStream salida = new DataOutputStream(new FileOutputStream(getNombreConPath()))) {
				for(int i=0; i<lineas.size(); i++) salida.writeUTF(lineas.get(i));
			}
		} catch(Exception e) {
			throw new IOException(getRecurso("errorEscrituraArchivo")+" "+getNombreConPath());
		}		
	}

	/**
	 * Every line, including the last, gets a "\n" terminator. So three lines give "a\nb\nc\n",
	 * which `cargarTxt` reads back as the same three lines.
	 */
	public void salvarTxt() throws IOException {
		try {
			try (FileOutputStream flujoArchivo = new FileOutputStream(getNombreConPath());
					Writer fSalida = new BufferedWriter(new OutputStreamWriter(flujoArchivo,codificacion))) {
				for(int i=0;i<lineas.size();i++) fSalida.write(lineas.get(i)+"\n");
			}
		} catch(Exception e) {
			throw new IOException(getRecurso("errorEscrituraArchivo")+" "+getNombreConPath());
		}		
	}

	/**
	 * `String.split` drops trailing empty pieces, so "a\nb\n\n" gives two lines. An empty text
	 * gives one empty line, not zero.
	 */
	public void cargarString(String texto) {
		lineas.clear();
		String lineasTexto[]=texto.split("\n");
		lineas.addAll(Arrays.asList(lineasTexto));
	}

	public void addLinea(String nuevaLinea) {
		lineas.add(nuevaLinea);
	}
	
	/**
	 * `pos` equal to the size appends; any other out-of-range position is silently ignored.
	 */
	public void addLinea(String nuevaLinea, int pos) {
		if(pos>-1 && pos<=lineas.size()) lineas.add(pos,nuevaLinea);
	}
	
	public int getNumeroLineas() {
		return lineas.size();
	}

	/**
	 * Returns null instead of throwing for an index outside the list.
	 */
	public String getLinea(int i) {
		if(i>=0 && i<lineas.size()) return lineas.get(i);
		return null;
	}
	
	public void changeLinea(int i, String nuevaLinea) {
		if(i>=0 && i<getNumeroLineas()) lineas.set(i,nuevaLinea);
	}

	/**
	 * Removes index `i1` repeatedly because later lines shift down after each removal. For
	 * example, (2, 5) removes the three lines first at 2, 3 and 4; if `i2 <= i1`, nothing is
	 * removed.
	 */
	public void delLineas(int i1, int i2) {
		for(int i=i1; i<i2; i++){lineas.remove(i1);}
	}
	
	public void delTodasLineas() {
		lineas.clear();
	}
	
	/**
	 * Returns the index of the first exact match, or -1.
	 */
	public int findLinea(String linea) {
		for(int i=0; i<getNumeroLineas(); i++) if(linea.equals(getLinea(i))) return i;
		return -1;
	}
	
	public int findLineaContiene(String subcadena) {
		for(int i=0; i<getNumeroLineas(); i++) if(getLinea(i).contains(subcadena)) return i;
		return -1;
	}

	/**
	 * Writes the same sample lines to a text file and to a binary ".bin" file, then loads both
	 * back and prints them.
	 */
	public static void main(String [] args) {
		try {
			String nombre="Archivo de texto.txt";
			JeArchivoTxt archivo= new JeArchivoTxt(nombre);
			archivo.addLinea("Esta es la primera línea");
			archivo.addLinea("");
			archivo.addLinea("Esta es la tercera, la segunda está vacia");
			archivo.addLinea("cuarta	línea;");
			archivo.addLinea("Un número: "+5.67);
			archivo.addLinea("Nombre sin extensión de archivo: "+archivo.getNombreSinExt());
			archivo.addLinea("Path: "+archivo.getPath());
			archivo.addLinea("Extensión: "+archivo.getExtension());
			archivo.addLinea("Nombre sin path de archivo: "+archivo.getNombreConExt());
			archivo.addLinea("Nombre completo de archivo: "+archivo.getNombreConPath());
			archivo.salvarTxt();

			// Swaps the four-character ".txt" ending for ".bin".
			JeArchivoTxt archivoBin= new JeArchivoTxt(nombre.substring(0,nombre.length()-4)+".bin");
			archivoBin.addLinea("Esta es la primera línea");
			archivoBin.addLinea("");
			archivoBin.addLinea("Esta es la tercera, la segunda está vacia");
			archivoBin.addLinea("cuarta	línea;");
			archivoBin.addLinea("Un número: "+5.67);
			archivoBin.addLinea("Nombre sin extensión de archivoBin: "+archivoBin.getNombreSinExt());
			archivoBin.addLinea("Path: "+archivoBin.getPath());
			archivoBin.addLinea("Extensión: "+archivoBin.getExtension());
			archivoBin.addLinea("Nombre sin path de archivoBin: "+archivoBin.getNombreConExt());
			archivoBin.addLinea("Nombre completo de archivoBin: "+archivoBin.getNombreConPath());
			archivoBin.salvarBin();
		} catch(Exception E) {E.printStackTrace();}

		try {
			JeArchivoTxt archivo2= new JeArchivoTxt("Archivo de texto.txt");
			archivo2.cargarTxt();
			for(int i=0;i<archivo2.getNumeroLineas();i++) System.out.println(archivo2.getLinea(i));

			JeArchivoTxt archivo2Bin= new JeArchivoTxt("Archivo de texto.bin");
			archivo2Bin.cargarBin();
			for(int i=0;i<archivo2Bin.getNumeroLineas();i++) System.out.println(archivo2Bin.getLinea(i));
		} catch(IOException e) {
			System.err.println(e.getMessage());
		} catch(Exception e) {
			System.err.println(e.getMessage());
		}
	}
}
