/*
 * Wraps an Excel 97-2003 (.xls) workbook held in memory through Apache POI. The workbook is loaded
 * when the file exists, or else started empty. Every sheet and cell change stays in memory until
 * `escribir` saves the whole workbook over the file. Setters create any missing sheet, row and
 * cell on the way. Getters read existing cells; only the type query turns absence into a value.
 */
package draviRo.archivo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class JeArchivoXls extends JeArchivo {
	HSSFWorkbook libro;
	/**
	 * These aliases of POI's cell-type codes let callers compare `getTipoCelda` results without
	 * importing POI.
	 */
	public static final int TIPO_STRING = Cell.CELL_TYPE_STRING;
	public static final int TIPO_NUMERICO = Cell.CELL_TYPE_NUMERIC;
	public static final int TIPO_FORMULA = Cell.CELL_TYPE_FORMULA;
	public static final int TIPO_VACIA = Cell.CELL_TYPE_BLANK;
	public static final int TIPO_BOOLEAN = Cell.CELL_TYPE_BOOLEAN;


	public JeArchivoXls(File archivo) throws IOException {
		super(archivo);
		inicializar();
	}
	
	public JeArchivoXls(String archivo) throws IOException {
		super(archivo);
		inicializar();
	}
	
	/**
	 * The workbook is read in full here, so later edits do not touch the file until `escribir`.
	 */
	private void inicializar() throws IOException {
		if(existe()) {
			FileInputStream entrada=new FileInputStream(getNombreConPath());
			libro=new HSSFWorkbook(entrada);
		} else libro=new HSSFWorkbook();
	}
	
	/**
	 * Does nothing when a sheet with that name already exists, so calling it repeatedly is
	 * harmless.
	 */
	public void addHoja(String nuevaHoja) {
		HSSFSheet sheet=libro.getSheet(nuevaHoja);
		if(sheet==null) libro.createSheet(nuevaHoja);
	}
	
	public void delHoja(String nuevaHoja) {
		HSSFSheet sheet=libro.getSheet(nuevaHoja);
		if(sheet!=null) libro.removeSheetAt(libro.getSheetIndex(nuevaHoja));
	}

	/**
	 * An unknown current name is ignored.
	 */
	public void setNombreHoja(String nombreActual, String nombreNuevo) {
		int i=libro.getSheetIndex(nombreActual);
		if(i>=0) libro.setSheetName(libro.getSheetIndex(nombreActual), nombreNuevo);
	}
	
	public void escribir() throws IOException {
		// Overwrites the whole file with the in-memory workbook. The file is closed on every path,
		// also when writing fails.
		try (FileOutputStream salida=new FileOutputStream(getNombreConPath())) {
			libro.write(salida);
		}
	}
	
	public int getNHojas() {
		return libro.getNumberOfSheets();
	}
	
	public void setStringCelda(String hoja, int fila, int columna, String valor) {
		crearCelda(hoja, fila, columna).setCellValue(valor);
	}

	public void setDoubleCelda(String hoja, int fila, int columna, double valor) {
		crearCelda(hoja, fila, columna).setCellValue(valor);
	}

	public void setIntCelda(String hoja, int fila, int columna, int valor) {
		crearCelda(hoja, fila, columna).setCellValue(valor);
	}
	
	/**
	 * Reuses the existing sheet, row and cell when present, so writing over a cell replaces its
	 * value rather than duplicating it. Row and column indices are zero-based.
	 */
	protected Cell crearCelda(String hoja, int fila, int columna) {
		addHoja(hoja);
		HSSFSheet sheet=libro.getSheet(hoja);
		HSSFRow row=sheet.getRow(fila);
		if(row==null) row=sheet.createRow(fila);
		Cell celda=row.getCell(columna);
		if(celda==null) celda=row.createCell(columna);
		return celda;
	}
	
	public Sheet getSheet(String nombreHoja) {
		return libro.getSheet(nombreHoja);
	}
	
	public String getNombreHoja(int i) {
		return libro.getSheetName(i);
	}
	
	/**
	 * Any failure, such as a missing sheet, row or cell, is swallowed and reported as
	 * `TIPO_VACIA`.
	 */
	public int getTipoCelda(String hoja, int fila, int columna) {
		try {
			HSSFSheet sheet=libro.getSheet(hoja);
			return sheet.getRow(fila).getCell(columna).getCellType();
		} catch(Exception e) {}
		return TIPO_VACIA;
	}

	public String getStringCelda(String hoja, int fila, int columna) {
		HSSFSheet sheet=libro.getSheet(hoja);
		return sheet.getRow(fila).getCell(columna).getStringCellValue();
	}

	/**
	 * The cast truncates toward zero: 3.9 gives 3, and -3.9 gives -3.
	 */
	public int getIntCelda(String hoja, int fila, int columna) {
		HSSFSheet sheet=libro.getSheet(hoja);
		return (int)sheet.getRow(fila).getCell(columna).getNumericCellValue();
	}
	
	public double getDoubleCelda(String hoja, int fila, int columna) {
		HSSFSheet sheet=libro.getSheet(hoja);
		return sheet.getRow(fila).getCell(columna).getNumericCellValue();
	}
	
	/**
	 * Zero-based index of the last row; a sheet with one row at index 0 returns 0.
	 */
	public int getUltimaFila(String hoja) {
		HSSFSheet sheet=libro.getSheet(hoja);
		return sheet.getLastRowNum();		
	}

	/**
	 * Copies every cell of "Hoja1" into the same positions on "Copia de hoja 1", then saves.
	 */
	public static void main(String[] args) {
		try {
			JeArchivoXls xls=new JeArchivoXls ("Archivo excel.xls");
			xls.getNHojas();
			xls.addHoja("Copia de hoja 1");
			for(Row fila:xls.getSheet("Hoja1")) {
				for(Cell celda:fila) {
					int tipoCelda=celda.getCellType();
					switch(tipoCelda) {
					case Cell.CELL_TYPE_STRING:
						xls.setStringCelda("Copia de hoja 1",fila.getRowNum(),celda.getColumnIndex(),celda.getStringCellValue());
						break;
					case Cell.CELL_TYPE_NUMERIC:
						xls.setDoubleCelda("Copia de hoja 1",fila.getRowNum(),celda.getColumnIndex(),celda.getNumericCellValue());
						break;
					// Copies the formula's cached result, not the formula itself: a number, or else
					// a text.
					case Cell.CELL_TYPE_FORMULA:
						if(celda.getCachedFormulaResultType()==Cell.CELL_TYPE_NUMERIC)
							xls.setDoubleCelda("Copia de hoja 1",fila.getRowNum(),celda.getColumnIndex(),celda.getNumericCellValue());
						else xls.setStringCelda("Copia de hoja 1",fila.getRowNum(),celda.getColumnIndex(),celda.getStringCellValue());
						break;
					// Booleans, blanks and errors are stored as their text form.
					default:
						xls.setStringCelda("Copia de hoja 1",fila.getRowNum(),celda.getColumnIndex(),celda.toString());
					}
				}
			}
			xls.escribir();
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
		}
	}
}
