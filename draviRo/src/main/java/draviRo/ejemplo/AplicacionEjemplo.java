/*
 * Builds the example desktop application on the draviRo Swing base class. The constructor lays out
 * a tree explorer, an editing tab panel and a table in a multi-split pane, then registers five
 * actions of its own and wires them, together with actions looked up by key, into menus and a
 * toolbar. Every action funnels into accionEjecutada, which dispatches on the action object; the
 * selection action there enables or disables the create actions and refills the table through
 * cargarTabla. main sets the look and feel and the locale on the event thread before constructing
 * the application, then starts the interface and fires the selection action once.
 */
package draviRo.ejemplo;

import draviRo.gui.JeArbol;
import draviRo.gui.JeDialogoProgreso;
import draviRo.gui.JeGestorDnD;
import draviRo.gui.JeJTattoo;
import draviRo.gui.JeMultiSplitPane;
import draviRo.gui.JePanelTab;
import draviRo.gui.JeTabla;
import draviRo.gui.JeUtil;
import draviRo.informe.JeInforme;
import draviRo.informe.JeSubinforme;
import draviRo.nucleo.JeAccion;
import draviRo.nucleo.JeAplicacionSwing;
import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JePapelera;
import draviRo.nucleo.JeProyecto;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.DropMode;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class AplicacionEjemplo extends JeAplicacionSwing {
	
	/**
	 * Action keys used both to build the JeAccion objects and to find them again with getAccion;
	 * accionEjecutada also looks up crearMaterial and crearConstruccion by literal string, so
	 * these values and those literals must stay equal.
	 */
	public static final String ACC_CREAR_PROYECTO_EJEMPLO = "crearProyectoEjemplo";
	public static final String ACC_CREAR_MATERIAL = "crearMaterial";
	public static final String ACC_CREAR_CONSTRUCCION = "crearConstruccion";
	public static final String ACC_DESCARGAR_ARCHIVO = "descargarArchivo";
	public static final String ACC_IMPRIMIR_PDF = "imprimirPdf";
	
	/**
	 * References kept from registration; the rest of the class reaches the same actions by key
	 * through getAccion.
	 */
	protected JeAccion crearProyectoEjemplo, crearMaterial, crearConstruccion, descargarArchivo, imprimirPdf;
	
	private JScrollPane scrollExplorador;
	private JeArbol arbolExplorador;
	private JScrollPane scrollTabla;
	private JeTabla tabla;
	private JePanelTab panelTab;
	
	public AplicacionEjemplo () {
		VERSION = 0.98f;
		// Added before the getRecurso lookups that follow, including the tab titles read in
		// iniciarComponentesVisuales.
		addArchivoRecursos("draviRo/ejemplo/AplicacionEjemplo");
		getFrame().setTitle("Ejemplo de de aplicación basada en draviRo");
		// Must run before the later calls on arbolExplorador and tabla, which stay null until this
		// method creates them.
		iniciarComponentesVisuales();
		
		addAccion( crearProyectoEjemplo = new JeAccion(ACC_CREAR_PROYECTO_EJEMPLO,this,
				JeUtil.cargarImagen("/draviRo/ejemplo/addCarpeta.png"),null) );
		// The toolkit's menu shortcut mask makes this Ctrl+N or Cmd+N depending on the platform.
		crearProyectoEjemplo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		
		addAccion( crearConstruccion = new JeAccion(ACC_CREAR_CONSTRUCCION,this,
				JeUtil.cargarImagen("/draviRo/ejemplo/construccion_16.png"),null) );
		
		addAccion( crearMaterial = new JeAccion(ACC_CREAR_MATERIAL,this,
				JeUtil.cargarImagen("/draviRo/ejemplo/material_16.png"),null) );
		
		// The two test actions get no icon.
		addAccion( descargarArchivo = new JeAccion(ACC_DESCARGAR_ARCHIVO,this,null,null) );
		addAccion( imprimirPdf = new JeAccion(ACC_IMPRIMIR_PDF,this,null,null) );
		
		// Menú Archivo:
		addMenu( getRecurso("menu_archivo"),null,0 );
		// Only the five actions above are created in this class; abrirProyecto, guardar, salir and
		// the other entries are resolved by key through getAccion.
		addMenuAccion( getRecurso("crearProyectoEjemplo"),getRecurso("menu_archivo"),null,getAccion(ACC_CREAR_PROYECTO_EJEMPLO),-1 );
		addMenuAccion( getRecurso("abrirProyecto"),getRecurso("menu_archivo"),null,getAccion("abrirProyecto"),-1 );
		addMenuAccion( getRecurso("guardar"),getRecurso("menu_archivo"),null,getAccion("guardar"),-1 );
		addMenuAccion( getRecurso("guardarComo"),getRecurso("menu_archivo"),null,getAccion("guardarComo"),-1 );
		addMenuAccion( getRecurso("cerrarProyecto"),getRecurso("menu_archivo"),null,getAccion("cerrarProyecto"),-1 );
		addMenuSeparador( getRecurso("menu_archivo"),null,-1 );
		addMenuAccion( getRecurso("salir"),getRecurso("menu_archivo"),null,getAccion("salir"),-1 );

		// Menú Editar:
		addMenu( getRecurso("menu_editar"),null,1 );
		addMenuAccion( getRecurso("deshacer"),getRecurso("menu_editar"),null,getAccion("deshacer"),-1 );
		addMenuAccion( getRecurso("rehacer"),getRecurso("menu_editar"),null,getAccion("rehacer"),-1 );
		addMenuSeparador( getRecurso("menu_editar"),null,-1 );
		// Creates a Crear submenu inside Editar; the next two entries pass menu_editar as their
		// third argument to match that nesting.
		addMenu( getRecurso("menu_crear"),getRecurso("menu_editar"),-1 );
		addMenuAccion( getRecurso("crearConstruccion"),getRecurso("menu_crear"),getRecurso("menu_editar"),getAccion(ACC_CREAR_CONSTRUCCION),-1 );
		addMenuAccion( getRecurso("crearMaterial"),getRecurso("menu_crear"),getRecurso("menu_editar"),getAccion(ACC_CREAR_MATERIAL),-1 );
		
		addMenuAccion( getRecurso("cambiarNombre"),getRecurso("menu_editar"),null,getAccion("cambiarNombre"),-1 );
		addMenuAccion( getRecurso("editar"),getRecurso("menu_editar"),null,getAccion("editar"),-1 );
		addMenuAccion( getRecurso("moverPapelera"),getRecurso("menu_editar"),null,getAccion("moverPapelera"),-1 );
		addMenuAccion( getRecurso("cortar"),getRecurso("menu_editar"),null,getAccion("cortar"),-1 );
		addMenuAccion( getRecurso("copiar"),getRecurso("menu_editar"),null,getAccion("copiar"),-1 );
		addMenuAccion( getRecurso("pegar"),getRecurso("menu_editar"),null,getAccion("pegar"),-1 );
		addMenuSeparador( getRecurso("menu_editar"),null,-1 );
		addMenuAccion( getRecurso("vaciarPapelera"),getRecurso("menu_editar"),null,getAccion("vaciarPapelera"),-1 );
		addMenuAccion( getRecurso("restaurar"),getRecurso("menu_editar"),null,getAccion("restaurar"),-1 );
		
		// Archivo and Editar take fixed positions 0 and 1, while this menu and every item use -1.
		addMenu( getRecurso("menu_pruebas"),null,-1 );
		addMenuAccion( getRecurso("descargarArchivo"),getRecurso("menu_pruebas"),null,getAccion(ACC_DESCARGAR_ARCHIVO),-1 );
		addMenuAccion( getRecurso("imprimirPdf"),getRecurso("menu_pruebas"),null,getAccion(ACC_IMPRIMIR_PDF),-1 );

		// Barra de herramientas:
		addBoton( getAccion("abrirProyecto"),-1,getRecurso("toolTip_abrir") );
		addBoton( getAccion("guardar"),-1,getRecurso("toolTip_guardar") );
		addBotonSeparador();
		addBoton( getAccion("deshacer"),-1,getRecurso("toolTip_deshacer") );
		addBoton( getAccion("rehacer"),-1,getRecurso("toolTip_rehacer") );
		addBotonSeparador();
		addBoton( getAccion("cortar"),-1,getRecurso("toolTip_cortar") );
		addBoton( getAccion("copiar"),-1,getRecurso("toolTip_copiar") );
		addBoton( getAccion("pegar"),-1,getRecurso("toolTip_pegar") );
		
		// Double-clicking a node fires the same editar action that accionEjecutada handles for
		// materials and construcciones.
		arbolExplorador.setAccionDobleClick(getAccion("editar"));
		
		setComprobarProyectosAlSalir(true);
		// Puts the bin in the tree; unlike the projects added by crearProyecto, this call passes
		// true as the last argument.
		arbolExplorador.addComponente(this, getPapelera(), true);
		
	}
	
	private void iniciarComponentesVisuales () {
		
		// The names izquierda, derecha and abajo are the constraints used by the add calls below:
		// a column whose top row holds the explorer and the editor side by side, with the table
		// underneath.
		String distribucion = "(COLUMN (ROW izquierda derecha) abajo)";
		JeMultiSplitPane multiSplitPane = new JeMultiSplitPane(distribucion);
		multiSplitPane.setDividerSize(4);
		
		// Explorador:
		scrollExplorador = new JScrollPane();
		arbolExplorador = new JeArbol(this);
		arbolExplorador.setDragEnabled(true);
		// Drag and drop goes through JeGestorDnD; DropMode.ON drops onto an existing node instead
		// of between nodes.
		arbolExplorador.setTransferHandler(new JeGestorDnD(this));
		arbolExplorador.setDropMode(DropMode.ON);
		arbolExplorador.setEditable(true);
		addOyenteAplicacion(arbolExplorador);
		scrollExplorador.setViewportView(arbolExplorador);
		
		JTabbedPane panelArbol = new JTabbedPane();
		// Preferred sizes of 200x400 and 600x200 give pack its starting proportions for the
		// explorer and table areas.
		panelArbol.setPreferredSize(new Dimension(200,400));
		panelArbol.addTab(getRecurso("titulo_explorador"),JeUtil.cargarImagen("/draviRo/ejemplo/explorador.png"),scrollExplorador,null);
		multiSplitPane.add(panelArbol,"izquierda");
		
		// Tabla:
		scrollTabla = new JScrollPane();
		tabla = new JeTabla(this);
		tabla.setNombreEditable(true);
		addOyenteAplicacion(tabla);
		scrollTabla.setViewportView(tabla);
		
		JTabbedPane panelTabla = new JTabbedPane();
		panelTabla.setPreferredSize(new Dimension(600,200));
		panelTabla.addTab(getRecurso("titulo_tabla"),JeUtil.cargarImagen("/draviRo/ejemplo/tabla.png"),scrollTabla,null);
		multiSplitPane.add(panelTabla,"abajo");
		
		// Panel usado para editar objetos seleccionados de la tabla (entidades, elementos, etc.):
		panelTab = new JePanelTab(this);
		multiSplitPane.add(panelTab,"derecha");
		
		getFrame().getPanelCentral().add(multiSplitPane);
		getFrame().pack();
		
	}
	
	public JeArbol getArbol () {
		return arbolExplorador;
	}
	
	public JeTabla getTabla () {
		return tabla;
	}
	
	@Override
	public void accionEjecutada (JeAccion accion, Object[] argumentos) {
		// The superclass handles the action first; the branches below then add this application's
		// behaviour, including for the editar and seleccionarComponente keys.
		super.accionEjecutada(accion, argumentos);
		
		// Crear un nuevo proyecto de tipo ProyectoEjemplo:
		if ( accion.equals(getAccion(ACC_CREAR_PROYECTO_EJEMPLO)) ) {
			crearProyecto("ProyectoEjemplo");
		// Crear un nuevo Material en el proyecto seleccionado:
		} else if ( accion.equals(getAccion(ACC_CREAR_MATERIAL)) ) {
			// Acts only when a project is selected; with any other selection the action does
			// nothing.
			if ( getComponenteSeleccionado() instanceof JeProyecto) {
				JeProyecto proyecto = (JeProyecto)getComponenteSeleccionado();
				proyecto.crearEntidad("Material");
			}
		// Crear una nueva Construccion en el proyecto seleccionado:	
		} else if ( accion.equals(getAccion(ACC_CREAR_CONSTRUCCION)) ) {
			if ( getComponenteSeleccionado() instanceof JeProyecto) {
				JeProyecto proyecto = (JeProyecto)getComponenteSeleccionado();
				proyecto.crearEntidad("Construccion");
			}
		// Abrir PanelEditor sobre la entidad seleccionada en el Explorador o cargar Editor sobre Construccion seleccionada:	
		} else if ( accion.equals(getAccion("editar")) ) {
			
			if (getComponenteSeleccionado() instanceof Material) {
				
				// Evitar duplicar la pestaña de edición:
				String nombreMaterial = getComponenteSeleccionado().toString();
				int i = panelTab.getIndice(nombreMaterial);
				
				if (i < 0) {
					// Crear una panel para editar la entidad:
					JPanel panelEditor = new EditorMaterial((Material)getComponenteSeleccionado());
					panelTab.addTab(getComponenteSeleccionado(), panelEditor);
				} else {
					panelTab.setSelectedIndex(i);
				}
				
			} else if ( getComponenteSeleccionado() instanceof Construccion ) {
				
				// Construcciones are edited in a modal dialog titled with the entity's name and
				// icon, not in a tab.
				crearDialogoModal(getComponenteSeleccionado().toString(), getComponenteSeleccionado().getIcono(), new EditorConstruccion ((Construccion)getComponenteSeleccionado()));
				
			}
			
		// Muestra los elementos contenidos en un proyecto:
		} else if (accion.equals(getAccion("seleccionarComponente"))) {
			
			JeComponente seleccion = getComponenteSeleccionado();
			
			// A null selection or the bin disables both create actions and clears the table; a
			// project enables them but also clears the table, since the table lists only entities.
			if (seleccion == null || seleccion instanceof JePapelera) {
				getAccion("crearMaterial").setEjecutable(false);
				getAccion("crearConstruccion").setEjecutable(false);
				cargarTabla(null);
			} else if (seleccion instanceof JeProyecto) {
				getAccion("crearMaterial").setEjecutable(true);
				getAccion("crearConstruccion").setEjecutable(true);
				cargarTabla(null);
			} else if (seleccion instanceof JeEntidad) {
				getAccion("crearMaterial").setEjecutable(false);
				getAccion("crearConstruccion").setEjecutable(false);
				getAccion("editar").setEjecutable(true);
				
				// Comprobar si hay que actualizar la tabla seleccionando sólo las entidades del mismo tipo:
				JeEntidad entidad = (JeEntidad)seleccion;
				// Row 0 shows what the table currently lists. If the new entity has the same
				// project and simple class name, the table is kept and only the tree selection is
				// synced; otherwise it is rebuilt. Example: the table lists Materials of project A
				// and a Construccion of A is selected, so the class names differ and cargarTabla
				// reloads with Construcciones.
				JeEntidad primeraEntidad = (JeEntidad)tabla.getComponente(0);
				if (primeraEntidad == null ) {
					cargarTabla(entidad);
				} else if (entidad.getProyecto().equals(primeraEntidad.getProyecto()) 
						&& entidad.getClass().getSimpleName().equals(primeraEntidad.getClass().getSimpleName())) {
					arbolExplorador.seleccionarComponente(seleccion);
				} else {
					cargarTabla(entidad);
				}
				
			}
		
		// Descarga de varios archivos mostrando el progreso:
		} else if ( accion.equals(getAccion(ACC_DESCARGAR_ARCHIVO)) ) {
			
			// The last two arguments span 0 to 3, matching the three setValor steps below, one per
			// file.
			JeDialogoProgreso dialogo = new JeDialogoProgreso(getFrame(),"Descarga de archivos",getIcono(),"Aceptar","Descargando ...",0,3);
			dialogo.setVisible(true);
			// The downloads run in their own thread, so the window and the dialog keep repainting;
			// the dialog and the error message are updated back on the event thread.
			new Thread(() -> {
				try {
					// Downloads run one after another; if any of them throws, the rest are
					// skipped, the dialog stays at the last value reached and only the error
					// message is shown.
					JeUtil.descargarArchivo("http://descargas.example/tecnologiaFrigorifica.html","tecnologiaFrigorifica.html");
					SwingUtilities.invokeLater(() -> dialogo.setValor(1));
					JeUtil.descargarArchivo("http://descargas.example/instalacionesFrioCalor.html","instalacionesFrioCalor.html");
					SwingUtilities.invokeLater(() -> dialogo.setValor(2));
					JeUtil.descargarArchivo("http://descargas.example/masterSistemasTermicos.html","masterSistemasTermicos.html");
					SwingUtilities.invokeLater(() -> dialogo.setValor(3));
					SwingUtilities.invokeLater(() -> dialogo.setBoton(true,"Aceptar"));
				} catch (Exception ex) {
					SwingUtilities.invokeLater(() -> JeUtil.mostrarMensajeError(this, getRecurso("msgError_descargandoArchivo")));
				}
			}).start();
			
		} else if ( accion.equals(getAccion(ACC_IMPRIMIR_PDF)) ) {
			
			// Acts only when a project is selected.
			if (getComponenteSeleccionado() instanceof JeProyecto) {
				JeProyecto proyecto = (JeProyecto)getComponenteSeleccionado();
				imprimirPdf(proyecto);
			}
			
		}
		
	}

	@Override
	public boolean sePuedePegar (JeComponente compOrigen, JeComponente compDestino) {
		// Sólo se pueden copiar entidades en proyectos que pertenezcan a la clase ProyectoEjemplo:
		if (compOrigen instanceof JeEntidad && compDestino instanceof ProyectoEjemplo) {
			return true;
		}
		return false;
	}
	
	/** Si seleccionado es null, se borran todas las columnas y propiedades, no se muestran componentes.
	 * Si no, se añaden todas las entidades del proyecto de tipo similar al seleccionado. */
	public void cargarTabla (JeEntidad seleccionado) {
		
		// Both components and property columns are cleared first, so each branch starts from an
		// empty table.
		getTabla().delTodosComponentes();
		getTabla().delTodasPropiedades();

		if (seleccionado == null) {
			getTabla().actualizar();
			return;
		}
		
		getTabla().addColumnaIcono();
		getTabla().addColumnaNombre();
		// Columns come from the selected entity's properties, and the loop below keeps only
		// entities of exactly the same class. Example: in a project with three Materials and two
		// Construcciones, selecting a Material gives three rows.
		for (int i = 0; i < seleccionado.getNumPropiedades();i++) {
			getTabla().addPropiedad(seleccionado.getPropiedad(i));
		}
		for (int i = 0; i < seleccionado.getProyecto().getNumEntidades(); i++) {
			if (seleccionado.getProyecto().getEntidad(i).getClass() == seleccionado.getClass()) {
				getTabla().addComponente(seleccionado.getProyecto().getEntidad(i));
			}
		}
		getTabla().actualizar();
		// Runs after actualizar so the widths fit the rows just loaded.
		getTabla().ajustarColumnas();
		
	}
	
	@Override
	public void crearProyecto (String tipo) {
		// Only ProyectoEjemplo is known; any other type shows an error with the type appended and
		// creates nothing.
		if (tipo.equals("ProyectoEjemplo")) {
			ProyectoEjemplo proy = new ProyectoEjemplo(this);
			// The project is registered with the application before its node is added to the tree.
			addProyecto(proy);
			arbolExplorador.addComponente(this, proy, false);
		} else {
			JeUtil.mostrarMensajeError(this, getRecurso("msgError_crearProyecto") + " " + tipo);
		}
	}

	@Override
	public void cambiarNombre (JeComponente o) {
		// Renaming happens in place: buscarComponente finds the node's path, and the tree, made
		// editable in iniciarComponentesVisuales, opens its editor there.
		arbolExplorador.startEditingAtPath(arbolExplorador.buscarComponente(o));
	}
	
	/** Ejemplo de uso de JasperReports */
	public void imprimirPdf (JeProyecto proy) {
		// Crear el informe:
		JeInforme informe = new JeInforme("InformeProyectoEjemplo.jasper");
		// Agregar algunos parámetros:
		informe.addParametro("titulo", "Informe del Proyecto: " + proy.toString());
		informe.addParametro("autor", "Autor Ejemplo");
		// Crear un subinforme:
		JeSubinforme listaMateriales = new JeSubinforme();
		// The subreport lists only the project's Materials, with the four properties below as its
		// fields.
		for (int i = 0; i < proy.getNumEntidades(); i++) {
			if (proy.getEntidad(i) instanceof Material) {
				listaMateriales.addComponente(proy.getEntidad(i));
			}
		}
		// Añadir algunas propiedades al subinforme:
		listaMateriales.addPropiedad("nombre");
		listaMateriales.addPropiedad("conductividad");
		listaMateriales.addPropiedad("densidad");
		listaMateriales.addPropiedad("espesor");
		// Añadir el subinforme al informe principal:
		informe.addSubinforme("listaMateriales", listaMateriales);
		// Escribir el PDF:
		informe.escribirPDF("InformeProyectoEjemplo.pdf");
	}
	
	public static void main (final String[] args) {
		
		// The whole start-up runs on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run () {
				
				// Set before any component is built, so every component takes this look and feel.
				JeJTattoo.LookAndFeelFastJFC();
				
				// Cargar la aplicacion con el idioma por defecto (español) o cargar en inglés si el usuario así lo desea:
				if (args.length > 0) {
					// An -en anywhere in the arguments switches the default locale to English
					// before the application is constructed.
					for (int i = 0; i < args.length; i++) {
						if (args[i].equals("-en")) {
							Locale.setDefault(Locale.ENGLISH);
						}
					}
				}
				
				AplicacionEjemplo aplicacion = new AplicacionEjemplo();
				aplicacion.arrancarInterfaz();
				// Fired once so the create actions and the table match the initial selection.
				aplicacion.getAccion("seleccionarComponente").ejecutar();
				
				// Si el usuario indica que se abra un proyecto existente:
				if (args.length > 0) {
					// Only args[0] is taken as a project file, and only when it is not -en. For
					// example, "proyecto.dat -en" opens the file in English, while "-en
					// proyecto.dat" switches the language but opens nothing.
					String archivo = args[0];
					// Cargar el proyecto sólo si no se ha indicado "-en"
					if (!args[0].equals("-en")) aplicacion.getAccion("abrirProyecto").ejecutar(args);
				}

			}
		});
		
	}
	
}
