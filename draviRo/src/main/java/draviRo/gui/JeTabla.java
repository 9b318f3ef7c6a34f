/*
 * Shows a list of components as rows of a Swing table, with one column per property name; two
 * marker names, "_Nombre_" and "_Icono_", stand for the component's own text and icon. The inner
 * model reads the componentes and propiedades lists directly. The first component decides column
 * titles, column classes and combo editors, so rows are expected to share its properties. Edits
 * are not written to properties here; they go to the application's "cambiarNombre" and
 * "cambiarPropiedad" actions, and the table repaints when the listeners it registered report a
 * change. Columns should be listed before components are added, because addComponente only
 * subscribes to properties already named, and actualizar must run to build the columns.
 */
package draviRo.gui;

import draviRo.nucleo.JeAplicacion;
import draviRo.nucleo.JeAplicacionSwing;
import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeOyenteAplicacion;
import draviRo.nucleo.JeOyenteEntidad;
import draviRo.nucleo.JeOyenteProyecto;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JeOyentePropiedad;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.propiedad.JePropiedadExpression;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadInt;
import draviRo.propiedad.JePropiedadList;
import draviRo.propiedad.JePropiedadReferencia;
import draviRo.propiedad.JePropiedadString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Implements the project, entity, property and application listener interfaces so it can subscribe
 * to what it shows, and KeyListener so keyTyped can handle its shortcuts.
 */
public class JeTabla extends JTable implements KeyListener, JeOyentePropiedad, JeOyenteEntidad, JeOyenteProyecto, JeOyenteAplicacion {
	private JeAplicacionSwing aplicacion;
	private modeloTabla modelo;
	private propiedadRenderer renderer;
	private stringRenderer renderNombre;
	/**
	 * Model row order: index i here is model row i, which can differ from the view row while the
	 * table is sorted.
	 */
	private ArrayList<JeComponente> componentes = new ArrayList<JeComponente>();
	/**
	 * Column order in the model; each entry is a property name or one of the two column markers,
	 * and duplicates give duplicate columns.
	 */
	private ArrayList<String> propiedades = new ArrayList<String>();
	protected EditorCelda editorTexto;
	protected JPopupMenu menuContextual = new JPopupMenu();
	private Color colorFondoEditable, colorFondoNoEditable;
	/**
	 * Parallel to componenteModificado: entry k is the text color for the component at index k,
	 * and both lists are changed together.
	 */
	private ArrayList <Color> colorLetraModificado = new ArrayList <Color> ();
	private ArrayList <JeComponente> componenteModificado = new ArrayList <JeComponente> ();
	/**
	 * When true, the property renderer draws values that differ from their default in bold.
	 */
	private boolean propiedadesModificadasNegrita;
	private boolean nombreEditable = false;
	/**
	 * Gates only the "seleccionarComponente" action in filaSeleccionada; the popup menu is
	 * switched in every case.
	 */
	private boolean avisarSeleccionAplicacion = true;
	/**
	 * Header of the "_Nombre_" column, read when columns are built.
	 */
	private String labelColNombre;

	/**
	 * Renderers and the editor are registered by class; JTable looks up a class and then its
	 * superclasses, so each JePropiedad subclass returned by getColumnClass reaches the renderer
	 * and editor registered for JePropiedad.
	 */
	public JeTabla(JeAplicacionSwing aplicacion) {
		super();
		this.aplicacion = aplicacion;
		modelo = new modeloTabla();
		setModel(modelo);
		renderer = new propiedadRenderer(this);
		setDefaultRenderer(JePropiedad.class, renderer);
		renderNombre = new stringRenderer(this);
		setDefaultRenderer(String.class, renderNombre);
		editorTexto = new EditorCelda(new JTextField());
		setDefaultEditor(JePropiedad.class, editorTexto);
        
		//Habilitar la ordenación de columnas
        setAutoCreateRowSorter(true);
		
		// The table listens to its own keys so keyTyped can handle Ctrl+D and 'q'.
		addKeyListener(this);
		
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selection changes go to a JeOyenteTabla bound to this table; addOyenteTabla can attach
		// more of them.
		getSelectionModel().addListSelectionListener(new JeOyenteTabla(this));
		
		// Default name header, replaceable through setLabelColNombre.
		labelColNombre = aplicacion.getRecurso("labelNombre");
	}
	
	
	/**
	 * Actualiza los componentes de la tabla a partir de los propiedades
	 */
	public void actualizar() {
		// A structure change makes JTable recreate every column from the model, which throws away
		// per-column editors, so the combo editors must be installed after this call and not
		// before.
		modelo.fireTableStructureChanged();
		
		if (componentes.size()>0) {
			// Right after the rebuild the column model holds columns in model order, so view
			// column i is property i.
			for (int i=0; i<propiedades.size(); i++) {
				// Only the first component's property type is checked; the chosen editor serves
				// every row of the column.
				if (componentes.get(0).getPropiedad(propiedades.get(i)) instanceof JePropiedadList) {
					JePropiedadList propList = (JePropiedadList) componentes.get(0).getPropiedad(propiedades.get(i));
					JComboBox combo = new JComboBox();
					for (int j=0; j<propList.getOpciones().size(); j++) {
						// Items are the resource texts of the options, so the value a user picks
						// reaches setValueAt as that translated text.
						combo.addItem( propList.getPadre().getRecurso( propList.getOpciones().get(j) ) );
					}
					getColumnModel().getColumn(i).setCellEditor( new DefaultCellEditor(combo) );
				}
				else if (componentes.get(0).getPropiedad(propiedades.get(i)) instanceof JePropiedadReferencia) {
					JePropiedadReferencia propRef = (JePropiedadReferencia) componentes.get(0).getPropiedad(propiedades.get(i));
					JComboBox combo = new JComboBox();
					for (int j=0; j<propRef.getOpciones().size(); j++) {
						// Reference options are added as they are; the combo shows each one's
						// toString.
						combo.addItem( propRef.getOpciones().get(j) );
					}
					getColumnModel().getColumn(i).setCellEditor( new DefaultCellEditor(combo) );
				}
			}
		}
	}


	/**
	 * Notifica que los datos de la tabla han cambiado
	 */
	public void datosModificados() {
		// Rereads every cell but keeps the columns, so editors from actualizar stay in place.
		modelo.fireTableDataChanged();
	}
	
	
	/**
	 * Sizes each column to fit its header and its widest cell, plus 10 pixels; with a header 40
	 * wide and a widest cell 72 wide the column gets 82.
	 */
	public void ajustarColumnas() {
		TableColumn column = null;
		Component comp = null;
		int headerWidth = 0;
		int cellWidth = 0;
		
		// Without automatic resizing the preferred widths are kept and the table can become wider
		// than its viewport.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		for (int i=0; i<propiedades.size(); i++) {
			column = getColumnModel().getColumn(i);
			
			// The header renderer is asked for a component with no table, only to measure the
			// header text.
			comp = getTableHeader().getDefaultRenderer().getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0);
			headerWidth = comp.getPreferredSize().width;
			cellWidth = 0;
			for (int j=0; j<componentes.size(); j++) {
		        // Each model row is measured with the renderer the table would pick for the column
		        // class, including the built-in Boolean and icon renderers.
		        comp = getDefaultRenderer(modelo.getColumnClass(i)).getTableCellRendererComponent(this, modelo.getValueAt(j, i), false, false, 0, i);
		        if (comp.getPreferredSize().width > cellWidth) cellWidth = comp.getPreferredSize().width;
			}
			// Whichever is wider, header or widest cell, decides the width.
			column.setPreferredWidth(Math.max(headerWidth, cellWidth) + 10);
		}
	}

	
	/**
	 * Añade el componente a la tabla
	 */
	public void addComponente (JeComponente componente) {
		// Subscribes to the component as a project, or otherwise as an entity, so renames,
		// removals and saves refresh the table.
		componentes.add(componente);
		if (componente instanceof JeProyecto) ((JeProyecto) componente).addOyenteProyecto(this);
		else if (componente instanceof JeEntidad) ((JeEntidad) componente).addOyenteEntidad(this);
		
		// Subscribes only to properties named at this moment; a column added later does not get
		// this listener for rows already present, and names the component has no property for are
		// skipped.
		for (int i=0; i<propiedades.size(); i++) {
			JePropiedad prop = componente.getPropiedad(propiedades.get(i));
			if (prop != null) prop.addOyentePropiedad(this);
		}
		
		// The new row is always last; adding a third component reports row 2.
		modelo.fireTableRowsInserted(componentes.size()-1, componentes.size()-1);
	}


	/**
	 * Elimina el componente de la tabla
	 */
	public void delComponente (JeComponente componente) {
		// Matches by equals; for each match it removes the entry and drops the project or entity
		// listener and the property listeners.
		for (int i=0; i<componentes.size(); i++) {
			if (componente.equals(componentes.get(i))) {
				componentes.remove(componente);
				if (componente instanceof JeProyecto) ((JeProyecto) componente).delOyenteProyecto(this);
				else if (componente instanceof JeEntidad) ((JeEntidad) componente).delOyenteEntidad(this);

				for (int j=0; j<propiedades.size(); j++) {
					JePropiedad prop = componente.getPropiedad(propiedades.get(j));
					if (prop != null) prop.delOyentePropiedad(this);
				}
			}
		}
		// A full structure change rather than a row deletion event; columns are recreated, so
		// combo editors from actualizar are replaced by defaults until actualizar runs again.
		modelo.fireTableStructureChanged();
	}


	/**
	 * Elimina todos los componentes de la tabla
	 */
	public void delTodosComponentes() {
		// The count is read first because each call shrinks the list; every pass removes whatever
		// is at index 0 at that time.
		int nComp = componentes.size();
		for(int i=0; i< nComp; i++) delComponente(componentes.get(0));
	}


	/**
	 * Devuelve el componente de la fila especificada.
	 */
	public JeComponente getComponente(int i) {
		// Takes a model index; anything outside 0..size-1 gives null.
		if (i>=0 && i<componentes.size()) return componentes.get(i);
		else return null;
	}


	/**
	 * Devuelve el número de componentes añadidos
	 */
	public int getNumComponentes() {
		return componentes.size();
	}


	/**
	 * Devuelve el componente de la fila seleccionada.
	 */
	public JeComponente getComponenteSeleccionado() {
		// The selected view row is converted to a model row because sorting may reorder rows.
		return getComponente(convertRowIndexToModel(getSelectedRow()));
	}


	/**
	 * Selecciona en la tabla el componente indicado
	 */
	public void seleccionarComponente (JeComponente comp) {
		// indexOf uses equals; a component not in the table gives -1 and the selection is left as
		// it is.
		int i = componentes.indexOf(comp);
		// The model index is converted to the view row, which differs while the table is sorted.
		if (i>=0) getSelectionModel().setSelectionInterval(convertRowIndexToView(i),convertRowIndexToView(i));
	}	


	/**
	 * Añade una nueva columna con el nombre de la propiedad especificada
	 */
	public void addPropiedad(JePropiedad propiedad) {
		// Stores only the name; the column appears after the next structure change, such as
		// actualizar.
		propiedades.add(propiedad.getNombre());
	}


	/**
	 * Elimina la propiedad especificada.
	 */
	public void delPropiedad(String propiedad) {
		// Removes the first entry with this name only.
		propiedades.remove(propiedad);
	}


	/**
	 * Elimina todas las propiedades.
	 */
	public void delTodasPropiedades() {
		int nProp = propiedades.size();
		// Size is taken first because each removal shrinks the list; every pass removes the
		// current first name.
		for(int i=0; i<nProp; i++) delPropiedad(propiedades.get(0));
	}


	/**
	 * Devuelve el nombre de la propiedad en la posición especificada.
	 */
	public String getNombrePropiedad(int i) {
		// Same bounds rule as getComponente: out of range gives null.
		if (i>=0 && i<propiedades.size()) return propiedades.get(i);
		else return null;
	}


	public boolean isNombreEditable() {
		return nombreEditable;
	}


	public void setNombreEditable(boolean nombreEditable) {
		this.nombreEditable = nombreEditable;
	}


	/**
	 * Añade una columna de nombre al final de la lista de propiedades de las columnas.
	 */
	public void addColumnaNombre() {
		// Columns follow call order, so addColumnaIcono, addColumnaNombre and then addPropiedad(p)
		// give icon, name and p, left to right.
		propiedades.add("_Nombre_");
	}


	/**
	 * Elimina de la lista de propiedades de las columnas la columna establecida mediante addColumnaNombre().
	 */
	public void delColumnaNombre() {
		// Removes the first marker only.
		propiedades.remove("_Nombre_");
	}


	/**
	 * Cambia el nombre de la columna que contiene los nombres de las entidades
	 */
	public void setLabelColNombre(String label) {
		// The header text is read when columns are built, so a new label shows after the next
		// structure change.
		labelColNombre = label;
	}


	/**
	 * Añade una columna de iconos de las entidades al final de la lista de propiedades.
	 */
	public void addColumnaIcono() {
		// The icon column is never editable and gets a blank header.
		propiedades.add("_Icono_");
	}
	
	
	/**
	 * Elimina de la lista de propiedades de las columnas la columna establecida mediante addColumnaIcono().
	 */
	public void delColumnaIcono() {
		propiedades.remove("_Icono_");
	}
	
	
	/**
	 * Devuelve el color de fondo usado para las celdas con valores editables
	 */
	public Color getColorFondoEditable() {
		// Null until set; the renderers use it for editable cells that are not selected.
		return colorFondoEditable;
	}

	
	/**
	 * Establece el color de fondo que se usa para las celdas con valores editables
	 */
	public void setColorFondoEditable(Color colorFondoEditable) {
		this.colorFondoEditable = colorFondoEditable;
	}


	/**
	 * Devuelve el color de fondo usado para las celdas con valores no editables
	 */
	public Color getColorFondoNoEditable() {
		return colorFondoNoEditable;
	}


	/**
	 * Establece el color de de la letra para los componentes que han sufrido
	 * alguna modificación en sus atributos
	 */
	public void addComponenteColorLetraModificado(JeComponente comp, Color colorLetra) {
		// Only components already in the table and not yet marked are taken; a second call for the
		// same component keeps its first color. Nothing is repainted here.
		if (componentes.contains(comp) && !componenteModificado.contains(comp)) {
			componenteModificado.add(comp);
			colorLetraModificado.add(colorLetra);
		}
	}


	/**
	 * Borra el componente de la lista donde guarda todos los componentes modificados
	 * y restaura los valores de color por defecto
	 */
	public void delComponenteColorLetraModificado(JeComponente comp) {
		// Removes the same index from both lists so the component and its color stay paired.
		if (componenteModificado.contains(comp)) {
			int indice = componenteModificado.indexOf(comp);
			componenteModificado.remove(indice);
			colorLetraModificado.remove(indice);
		}
	}
	
	
	/**
	 * Establece el color de fondo que se usa para las celdas con valores no editables
	 */
	public void setColorFondoNoEditable(Color colorFondoNoEditable) {
		this.colorFondoNoEditable = colorFondoNoEditable;
	}


	/**
	 * Devuelve el valor booleano que indica sobre el modo en el que se pintarán las propiedades modificadas
	 */
	public boolean getPropiedadesModificadasNegrita() {
		// Read by the property renderer on every paint.
		return propiedadesModificadasNegrita;
	}

	
	/**
	 * Establece la forma que tendrán las propiedades cuando sean modificadas
	 */
	public void setPropiedadesModificadasNegrita(boolean propiedadesModificadasNegrita) {
		this.propiedadesModificadasNegrita = propiedadesModificadasNegrita;
	}


	/**
	 * Indica que la tabla acepta Drag & Drop de componentes.
	 */
	public void activarDnD(JeGestorDnD gestor) {
		// The gestor is installed as the transfer handler; DropMode.ON makes drops target an
		// existing row rather than a gap between rows.
		setDragEnabled(true);
		setTransferHandler(gestor);
		setDropMode(DropMode.ON);
	}


	/**
	 * Establece la apariencia de JFC en esta tabla.
	 */
	public void setLookJFC() {
		// Keeps the current font family but sets plain style at 14 points.
		Font fuente = new Font(getFont().getFontName(), Font.PLAIN, 14);
		setFont(fuente);
		getTableHeader().setFont(fuente);
		// The name renderer keeps its own label font, so it is set explicitly; the property
		// renderer builds its font from the table font on each paint.
		renderNombre.setFont(fuente);

		setRowHeight(24);
		setGridColor(Color.LIGHT_GRAY);
		setSelectionBackground(new Color(181, 213, 254));
		setSelectionForeground(Color.BLACK);
	}


	

	/**
	 * Modelo de la tabla
	 */
	private class modeloTabla extends AbstractTableModel {
		
		/**
		 * One row per component in model order.
		 */
		public int getRowCount() {
			return componentes.size();
		}

		/**
		 * One column per entry in propiedades, markers included.
		 */
		public int getColumnCount() {
			return propiedades.size();
		}

		public String getColumnName(int col) {
			// With no components there is nothing to read titles from, so the header is blank.
			if (componentes.isEmpty()) return " ";
			else {
				if (propiedades.get(col).equals("_Nombre_")) return labelColNombre;
				else if (propiedades.get(col).equals("_Icono_")) return " ";
				else return componentes.get(0).getRecurso("T_"+ propiedades.get(col));
			}
		}

		/**
		 * With no components every column is String, so the name renderer handles them.
		 */
		public Class getColumnClass(int c) {
			if (componentes.isEmpty()) return String.class;
			else {
				if (propiedades.get(c).equals("_Nombre_")) return String.class;
				else if (propiedades.get(c).equals("_Icono_")) return ImageIcon.class;
				else {
					JePropiedad propiedad = componentes.get(0).getPropiedad(propiedades.get(c));
					// Boolean makes JTable use its own check box renderer and editor; other
					// properties return their own class, which reaches the renderer and editor
					// registered for JePropiedad.
					if (propiedad instanceof JePropiedadBoolean) return Boolean.class;
					else return propiedad.getClass();
				}
			}
		}
		
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (propiedades.get(columnIndex).equals("_Nombre_")) {
				// The name column shows the component's toString.
				return componentes.get(rowIndex).toString();
			}
			else if (propiedades.get(columnIndex).equals("_Icono_")) {
				return componentes.get(rowIndex).getIcono();
			}
			else {
				JePropiedad propiedad = componentes.get(rowIndex).getPropiedad(propiedades.get(columnIndex));
				if (propiedad instanceof JePropiedadBoolean) {
					// Boolean properties are unwrapped to match the Boolean column class; other
					// properties are returned whole for the property renderer.
					return Boolean.valueOf(((JePropiedadBoolean) propiedad).getValor());
				}
				else return propiedad;
			}
        }

		public boolean isCellEditable (int row, int col) {
			// The name column follows the nombreEditable flag; the icon column never edits.
			if (propiedades.get(col).equals("_Nombre_")) return isNombreEditable();
			else if (propiedades.get(col).equals("_Icono_")) return false;
			else {
				JePropiedad propiedad = componentes.get(row).getPropiedad(propiedades.get(col));
				// A property cell needs both flags: editable and applicable.
				return propiedad.esEditable() && propiedad.esAplicable();
			}
		}

		/**
		 * Changes are handed to named application actions with an argument array, not applied to
		 * the property here.
		 */
		public void setValueAt( Object value, int row, int col ){
			if (propiedades.get(col).equals("_Nombre_")) {
				// The rename action gets the component and the typed text.
				Object[] argumentos = {componentes.get(row), value.toString()};
				aplicacion.getAccion("cambiarNombre").ejecutar(argumentos);
			}
			else {
				JePropiedad prop = componentes.get(row).getPropiedad(propiedades.get(col));
				// String, expression, list, reference, float and int all pass the edited value as
				// text; text field editors and the combos both return it that way.
				if ((prop instanceof JePropiedadString) || (prop instanceof JePropiedadExpression)) {
					Object[] argumentos = {prop, value.toString()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				else if (prop instanceof JePropiedadList) {
					Object[] argumentos = {prop, value.toString()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				else if (prop instanceof JePropiedadReferencia) {
					Object[] argumentos = {prop, value.toString()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				else if (prop instanceof JePropiedadFloat) {
					Object[] argumentos = {prop, value.toString()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				else if (prop instanceof JePropiedadInt) {
					Object[] argumentos = {prop, value.toString()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				else if (prop instanceof JePropiedadBoolean) {
					// Boolean gets the Boolean from the check box editor; a property type not
					// matched here is ignored.
					Object[] argumentos = {prop, (Boolean) value};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
			}
        }
	}


	/**
	 * Generador de string
	 */
	private class propiedadRenderer implements TableCellRenderer {
		/**
		 * A single JLabel serves every cell, so each call must set all of its attributes or they
		 * carry over from the cell painted before.
		 */
		JeTabla tabla;
		JLabel text = new JLabel();
		/**
		 * A one-pixel empty border keeps unfocused text in the same place as text inside the
		 * one-pixel focus border.
		 */
		Border sinBorde = new EmptyBorder(1,1,1,1);

		public propiedadRenderer(JeTabla tab) {
			tabla = tab;
			text.setOpaque(true);
		}


		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// The focused cell takes the look and feel's selected-focus border, falling back to
			// the plain focus border when none is defined.
			if (hasFocus) {
				Border border = null;
				if (isSelected) {
					border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
				}
				if (border == null) {
					border = UIManager.getBorder("Table.focusCellHighlightBorder");
				}

				text.setForeground(table.getSelectionForeground());

				// Comprueba si se ha modificado el componente y lo pinta del color
				if (componenteModificado.contains(getComponente(JeTabla.this.convertRowIndexToModel(row)))) {
					int indice = componenteModificado.indexOf(getComponente(JeTabla.this.convertRowIndexToModel(row)));
					text.setForeground(colorLetraModificado.get(indice));
				}

				text.setBorder(border);

			} else {
				if (isSelected) {
					text.setForeground(table.getSelectionForeground());
				} else {
					text.setForeground(table.getForeground());
				}

				// Comprueba si se ha modificado el componente y lo pinta del color
				if (componenteModificado.contains(getComponente(JeTabla.this.convertRowIndexToModel(row)))) {
					int indice = componenteModificado.indexOf(getComponente(JeTabla.this.convertRowIndexToModel(row)));
					text.setForeground(colorLetraModificado.get(indice));
				}

				text.setBorder(sinBorde);
			}
			
			// The order of the instanceof tests decides the branch when a value matches more than
			// one type; expression is tested before string.
			if (value instanceof JePropiedadList) {
				JePropiedadList propList = (JePropiedadList) value;
				// A property that does not apply shows as blank text, but it keeps its background
				// and font rules.
				if (propList.esAplicable()) text.setText(propList.toString());
				else text.setText(" ");
				text.setHorizontalAlignment(SwingConstants.CENTER);
				// Bold only when the flag is on and the value differs from the default.
				if (propList.getValor() != propList.getValorDefecto() && propiedadesModificadasNegrita) text.setFont(new Font(getFont().getFamily(), Font.BOLD, getFont().getSize()));
				else text.setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize()));
				if (isSelected) {
					text.setBackground(tabla.getSelectionBackground());
				}
				else if (propList.esEditable() && propList.esAplicable()) text.setBackground(getColorFondoEditable());
				else text.setBackground(getColorFondoNoEditable());
				return text;
			}
			else if (value instanceof JePropiedadInt) {
				JePropiedadInt propInt = (JePropiedadInt) value;
				if (propInt.esAplicable()) text.setText(propInt.toString());
				else text.setText(" ");
				text.setHorizontalAlignment(SwingConstants.RIGHT);
				if (isSelected) {
					text.setBackground(tabla.getSelectionBackground());
				}
				else if (propInt.esEditable() && propInt.esAplicable()) text.setBackground(getColorFondoEditable());
				else text.setBackground(getColorFondoNoEditable());
				// Numbers are compared directly, so a value of 5 with a default of 3 is drawn bold
				// when the flag is on.
				if (propInt.getValor() != propInt.getValorDefecto() && propiedadesModificadasNegrita) text.setFont(new Font(getFont().getFamily(), Font.BOLD, getFont().getSize()));
				else text.setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize()));
				return text;
			}
			else if (value instanceof JePropiedadReferencia) {
				JePropiedadReferencia propRef = (JePropiedadReferencia) value;
				if (propRef.esAplicable()) text.setText(propRef.toString());
				else text.setText(" ");
				text.setHorizontalAlignment(SwingConstants.CENTER);
				if (propRef.getValor() != propRef.getValorDefecto() && propiedadesModificadasNegrita) text.setFont(new Font(getFont().getFamily(), Font.BOLD, getFont().getSize()));
				else text.setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize()));
				if (isSelected) {
					text.setBackground(tabla.getSelectionBackground());
				}
				else if (propRef.esEditable() && propRef.esAplicable()) text.setBackground(getColorFondoEditable());
				else text.setBackground(getColorFondoNoEditable());
				return text;
			}
			else if (value instanceof JePropiedadExpression) {
				JePropiedadExpression propExp = (JePropiedadExpression) value;
				// Expressions show their raw text from getValor rather than toString.
				if (propExp.esAplicable()) text.setText(propExp.getValor());
				else text.setText(" ");
				text.setHorizontalAlignment(SwingConstants.LEFT);
				if (isSelected) {
					text.setBackground(tabla.getSelectionBackground());
				}
				else if (propExp.esEditable() && propExp.esAplicable()) text.setBackground(getColorFondoEditable());
				else text.setBackground(getColorFondoNoEditable());
				if (!propExp.getValor().equals(propExp.getValorDefecto()) && propiedadesModificadasNegrita) text.setFont(new Font(getFont().getFamily(), Font.BOLD, getFont().getSize()));
				else text.setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize()));
				// An expression with an error turns red, after and so over any modified-component
				// color.
				if (propExp.tieneError()) text.setForeground(Color.red);
				return text;
			}
			else if (value instanceof JePropiedadString) {
				JePropiedadString propString = (JePropiedadString) value;
				if (propString.esAplicable()) text.setText(propString.getValor());
				else text.setText(" ");
				text.setHorizontalAlignment(SwingConstants.LEFT);
				if (isSelected) {
					text.setBackground(tabla.getSelectionBackground());
				}
				else if (propString.esEditable() && propString.esAplicable()) text.setBackground(getColorFondoEditable());
				else text.setBackground(getColorFondoNoEditable());
				if (!propString.getValor().equals(propString.getValorDefecto()) && propiedadesModificadasNegrita) text.setFont(new Font(getFont().getFamily(), Font.BOLD, getFont().getSize()));
				else text.setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize()));
				return text;
			}
			else if (value instanceof JePropiedadFloat) {
				JePropiedadFloat propFloat = (JePropiedadFloat) value;
				if (propFloat.esAplicable()) text.setText(propFloat.toString());
				else text.setText(" ");
				text.setHorizontalAlignment(SwingConstants.RIGHT);
				if (isSelected) {
					text.setBackground(tabla.getSelectionBackground());
				}
				else if (propFloat.esEditable() && propFloat.esAplicable()) text.setBackground(getColorFondoEditable());
				else text.setBackground(getColorFondoNoEditable());
				if (propFloat.getValor() != propFloat.getValorDefecto() && propiedadesModificadasNegrita) text.setFont(new Font(getFont().getFamily(), Font.BOLD, getFont().getSize()));
				else text.setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize()));
				return text;
			}
			else {
				// Any other value type shows the "ErrorTipoPropiedad" resource on the non-editable
				// background.
				text.setText(aplicacion.getRecurso("ErrorTipoPropiedad"));
				text.setHorizontalAlignment(SwingConstants.CENTER);
				text.setBackground(getColorFondoNoEditable());
				return text;
			}
		}
	}


	/**
	 * Generador de string
	 */
	private class stringRenderer implements TableCellRenderer {
		/**
		 * Serves String columns: the name column, and every column while the table has no
		 * components.
		 */
		JeTabla tabla;
		JLabel text = new JLabel();
		Border sinBorde = new EmptyBorder(1,1,1,1);

		public stringRenderer(JeTabla tab) {
			tabla = tab;
			text.setOpaque(true);
		}

		
		/**
		 * Lets setLookJFC set this label's font, which this renderer never sets on its own.
		 */
		public void setFont(Font fuente) {
			text.setFont(fuente);
		}

		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			if (hasFocus) {
				Border border = null;
				if (isSelected) {
					border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
				}
				if (border == null) {
					border = UIManager.getBorder("Table.focusCellHighlightBorder");
				}

				text.setForeground(table.getSelectionForeground());

				// Comprueba si se ha modificado el componente y lo pinta del color
				if (componenteModificado.contains(getComponente(JeTabla.this.convertRowIndexToModel(row)))) {
					int indice = componenteModificado.indexOf(getComponente(JeTabla.this.convertRowIndexToModel(row)));
					text.setForeground(colorLetraModificado.get(indice));
				}

				text.setBorder(border);

			} else {
				if (isSelected) {
					text.setForeground(table.getSelectionForeground());
				} else {
					text.setForeground(table.getForeground());
				}

				// Comprueba si se ha modificado el componente y lo pinta del color
				if (componenteModificado.contains(getComponente(JeTabla.this.convertRowIndexToModel(row)))) {
					int indice = componenteModificado.indexOf(getComponente(JeTabla.this.convertRowIndexToModel(row)));
					text.setForeground(colorLetraModificado.get(indice));
				}

				text.setBorder(sinBorde);
			}

			// Only a selected cell or the name column gets a background here; another String
			// column keeps what the label last had.
			if (isSelected) {
				text.setBackground(tabla.getSelectionBackground());
			} else {
				if (propiedades.get(column).equals("_Nombre_")) {
					if (isNombreEditable()) text.setBackground(getColorFondoEditable());
					else text.setBackground(getColorFondoNoEditable());
				}
			}
			// The name column's value is the component's toString from getValueAt.
			text.setText(value.toString());
			
			return text;
		}
	}



	/**
	 * Editor de celdas
	 */
	protected class EditorCelda extends DefaultCellEditor {
	/** Constructor: Simplemente delega al constructor del padre */
		public EditorCelda(JTextField textField) {
			super(textField);
		}
		
		/**
		 * The text field starts with the property's toString, as DefaultCellEditor sets it.
		 */
		public Component getTableCellEditorComponent(JTable table,
															Object value,
															boolean isSelected,
															int rowIndex,
															int vColIndex) {
			// Obtiene el componente del padre:
			JTextField comp =
				(JTextField)super.getTableCellEditorComponent(table, value,
										isSelected, rowIndex, vColIndex);
	
			// Selecciona el contenido del editor:
			comp.selectAll();
			
			return comp;
		}


	}


	@Override
	public void propiedadCambiada(JePropiedad propiedad) {
		// Any watched property change rereads the cells without touching the columns.
		modelo.fireTableDataChanged();
	}

	@Override
	public void nombreCambiado(JeEntidad entidad) {
		// Renames change the name column, so the data is reread.
		modelo.fireTableDataChanged();
	}

	@Override
	public void eliminado(JeEntidad entidad) {
		// indexOf avoids touching the table for an entity that is not shown; removal rebuilds
		// columns and widths.
		int indice = componentes.indexOf(entidad);
		if (indice >= 0) {
			componentes.remove(entidad);
			modelo.fireTableStructureChanged();
			ajustarColumnas();
		}
	}


	@Override
	public void nombreCambiado(JeProyecto proyecto) {
		// Rereads the data so the project's new name shows.
		modelo.fireTableDataChanged();
	}


	@Override
	public void eliminado(JeProyecto proyecto) {
		// Same handling as for entities: drop the row, rebuild and resize.
		int indice = componentes.indexOf(proyecto);
		if (indice >= 0) {
			componentes.remove(proyecto);
			modelo.fireTableStructureChanged();
			ajustarColumnas();
		}
	}


	@Override
	public void entidadCreada(JeProyecto proyecto, JeEntidad entidad) {
		// Rebuilds columns and combo editors, so option lists are read again from the first
		// component.
		actualizar();
	}


	@Override
	public void guardadoCambiado(JeProyecto proyecto) {
		// Rereads every cell so the display follows the project's new saved state.
		modelo.fireTableDataChanged();
	}


	/**
	 * Evita que las teclas de control lleguen a la clase padre
	 */
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// Ctrl and Meta strokes never reach JTable's own bindings; they are left to bindings
		// further up, such as window accelerators.
		if (e.isMetaDown() || e.isControlDown()) return false;
		else	return super.processKeyBinding(ks, e, condition, pressed);
	}


	@Override
	public void keyPressed(KeyEvent e) {			
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// A typed Ctrl+D arrives as character code 4, which is 'D' (68) minus 64.
		char caracter = e.getKeyChar();

		// Column 0 is skipped, and the view column index is used directly as an index into
		// propiedades.
		if ( (getSelectedColumn() > 0) && (getSelectedRow() > -1) ) {
			JePropiedad propiedad = getComponenteSeleccionado().getPropiedad( propiedades.get(getSelectedColumn()) );
			// The name and icon columns have no property, so the keys do nothing there.
			if (propiedad == null) return;

			// Ctrl+D restablece el valor por defecto de la propiedad
			if ( caracter == 4 && e.isControlDown() && propiedad.esEditable() && propiedad.esAplicable() ) {
				// An open editor is stopped before the reset, so its pending text is committed
				// first and the default written afterwards is the value that remains.
				if (getCellEditor() != null) getCellEditor().stopCellEditing();

				if ((propiedad instanceof JePropiedadString) || (propiedad instanceof JePropiedadExpression) ) {
					Object[] argumentos = {propiedad, ((JePropiedadString) propiedad).getValorDefecto()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				else if (propiedad instanceof JePropiedadList) {
					// A list's default is an index into its resource texts, so the argument is the
					// same translated text the combo editor would give.
					Object[] argumentos = {propiedad, ((JePropiedadList) propiedad).getOpcionesRecursos().get(((JePropiedadList) propiedad).getValorDefecto())};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				else if (propiedad instanceof JePropiedadReferencia) {
					// References reset to their first option rather than to a stored default.
					Object[] argumentos = {propiedad, ((JePropiedadReferencia) propiedad).getOpciones().get(0)};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				else if (propiedad instanceof JePropiedadFloat) {
					Object[] argumentos = {propiedad, ((JePropiedadFloat) propiedad).getValorDefectoString()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				else if (propiedad instanceof JePropiedadInt) {
					// Int defaults are passed as decimal text, so 3 becomes "3".
					Object[] argumentos = {propiedad, Integer.toString(((JePropiedadInt) propiedad).getValorDefecto())};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				else if (propiedad instanceof JePropiedadBoolean) {
					// Boolean defaults are passed as a value, matching what setValueAt sends for
					// check boxes.
					Object[] argumentos = {propiedad, ((JePropiedadBoolean) propiedad).getValorDefecto()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				
				// Rereads every cell so the reset value shows at once.
				modelo.fireTableDataChanged();
			}
			else if ( caracter == 'q' && propiedad.esEditable() && propiedad.esAplicable() ) {
				// Typing a lowercase q opens the editor of the selected cell when its property can
				// be edited.
				editCellAt(getSelectedRow(), getSelectedColumn());
			}
		}
	}

	
	/**
	 * Application start, exit and focus events need no response from the table.
	 */
	@Override
	public void saliendo(JeAplicacion aplicacion) {
	}

	@Override
	public void iniciando(JeAplicacion aplicacion) {
	}

	@Override
	public void focoActivado(JeAplicacion aplicacion, Component compVisual) {
	}

	@Override
	public void focoDesactivado(JeAplicacion aplicacion, Component compVisual) {

	}

	@Override
	public void componenteSeleccionado(JeAplicacion aplicacion, JeComponente componente) {
		// Mirrors a selection made elsewhere; setting the row fires the table's selection
		// listeners just as a user click would.
		int i = componentes.indexOf(componente);
		if (i>=0) {
				setRowSelectionInterval( convertRowIndexToView(i), convertRowIndexToView(i) );
		}
	}


	/**
	 * Establece si se debe avisar a la aplicacion cuando una fila es seleccionada.
	 */
	public void setAvisarSeleccionAplicacion(boolean valor) {
		avisarSeleccionAplicacion = valor;
	}


	/**
	 * Indica si la tabla debe avisar o no a la aplicación cuando una fila es seleccionada.
	 */
	public boolean getAvisarSeleccionAplicacion() {
		return avisarSeleccionAplicacion;
	}


	/**
	 * Cuando se selecciona una fila. Se ejecuta desde la clase JeOyenteTabla y notifica a
	 * la aplicación el cambio de selección de componente.
	 */
	public void filaSeleccionada(int fila) {
		// fila is a view row; it is converted to a model row to find the component.
		Object[] argumentos = {componentes.get(convertRowIndexToModel(fila))};
		if (avisarSeleccionAplicacion) aplicacion.getAccion("seleccionarComponente").ejecutar(argumentos);
		// The table's right-click menu becomes the selected component's own popup menu.
		setComponentPopupMenu(componentes.get(convertRowIndexToModel(fila)).getPopupMenu());
	}


	/**
	 * Añade un nuevo oyente de la tabla para crear un evento cuando se selecciona un nuevo componente en la tabla
	 */
	public void addOyenteTabla(JeOyenteTabla oyente) {
		// Lets other JeOyenteTabla instances follow selection changes on the same selection model.
		getSelectionModel().addListSelectionListener(oyente);
	}


	/**
	 * Elimina un oyente de la tabla añadido mediante addOyenteTabla()
	 */
	public void delOyenteTabla(JeOyenteTabla oyente) {
		// Removes a listener added through addOyenteTabla; the one made in the constructor is not
		// reachable here.
		getSelectionModel().removeListSelectionListener(oyente);
	}


}
