/*
 * Base for a Swing desktop application: it builds the main frame, adds menus, menu items, check
 * items, separators and toolbar buttons by menu name, and turns executed actions into operations
 * on projects and entities. Executed actions reach accionEjecutada, which first lets the
 * superclass handle them and then picks a branch by comparing the action with the ones registered
 * under each name. The selection branch stores the selected component, tells the application
 * listeners, and enables or disables the other actions according to the selection's type. The
 * clipboard and the pending cut or copy, read and set through inherited methods, are shared
 * between the cut, copy and paste branches. Window closing, focus changes and the status reports
 * of a monitored task are forwarded to salir, to the application listeners and to the status bar.
 */
package draviRo.nucleo;

import draviRo.archivo.FiltroArchivo;
import draviRo.gui.JeConectorPropBooleanJCheckBoxMenuItem;
import draviRo.gui.JeDialogoCambiarNombre;
import draviRo.gui.JeDialogoModal;
import draviRo.gui.JeFrame;
import draviRo.gui.JeUtil;
import draviRo.propiedad.JePropiedadBoolean;

import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/** 
*
* Una ventana principal con barra de menú, Barra de herramientas y Barra de estado. 
* 
* El constructor carga el archivo de recursos "draviRo/recursos/JeAplicacionSwing".
*/

public abstract class JeAplicacionSwing extends JeAplicacion implements WindowListener, FocusListener, JeOyenteTarea {


	// Constructor y métodos genéricos. 
	
	
    protected JeFrame frame;
    
    /**
     * Changed only through setComponenteSeleccionado, which accionEjecutada calls when the
     * selection action runs; null means nothing is selected.
     */
    private JeComponente componenteSeleccionado = null;
    /**
     * Task whose status reports drive the status bar; it stays null until setTareaMonitorizada is
     * called.
     */
    private JeTarea tareaMonitorizada = null;
	
	
	/**
	 * accionEjecutada matches actions by comparing each one with getAccion of these names, so an
	 * action has to be registered under the same name.
	 */
	public static final String ACC_SELECCIONAR_COMPONENTE = "seleccionarComponente";
	public static final String ACC_EDITAR = "editar";
	
	protected JeAccion seleccionarComponente;
	protected JeAccion actualizarInterfaz;
	protected JeAccion editar;

    public JeAplicacionSwing () {
        super();
        
        addArchivoRecursos("draviRo/recursos/JeAplicacionSwing");
        // The frame receives this application, and every menu, toolbar and status bar method below
        // reaches it through getFrame.
        frame = new JeFrame(this);
        
        // para getComponenteSeleccionado().
        seleccionarComponente = new JeAccion(ACC_SELECCIONAR_COMPONENTE, this, null, null);        
        addAccion(seleccionarComponente);

        // The icon is loaded from the classpath, so a toolbar button built from this action by
        // addBoton shows only the image.
        editar = new JeAccion(ACC_EDITAR, this, JeUtil.cargarImagen("/draviRo/img/editar.png"), null);
        addAccion(editar);
    }


    public void crearDialogoModal (String titulo, ImageIcon icono, JComponent panel) {
        
        // The dialog is packed to its preferred size before it is shown.
        JeDialogoModal dialogo = new JeDialogoModal(titulo, icono, panel, this);
        dialogo.pack();
        dialogo.setVisible(true);
        // Como el dialogo es modal sólo se vuelve aquí cuando se cierra.
    }

    /**
    * Devuelve el frame principal de la aplicación.
    */
    public JeFrame getFrame () {
            return frame;
    }

    

    /**
     * The listeners get iniciando before the frame's size is read, so any size change they make is
     * taken into account when the frame is centred.
     */
    public void arrancarInterfaz () {

        getFrame().setIconImage(getIcono().getImage());
    
        for (int i = 0; i < oyentesAplicacion.size(); i++) oyentesAplicacion.get(i).iniciando(this);
        
        // Centrar el frame en la pantalla.
        Point centroPantalla = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // Subtracts half the frame's size from the screen centre: with a centre of (960, 540)
            // and an 800x600 frame, the location becomes (560, 240). A frame larger than the
            // screen gets negative coordinates.
            centroPantalla.setLocation(
            centroPantalla.getX() - getFrame().getWidth() / 2.0f,
            centroPantalla.getY()  - getFrame().getHeight() / 2.0f);
        getFrame().setLocation(centroPantalla);
        getFrame().setVisible(true);    
    }


    /**
     * With no parent name the menu goes on the menu bar; otherwise it goes into a top-level menu
     * with that name. nombreMenu must not be empty, because charAt(0) throws on an empty string.
     * An indice of -1 appends, and an out-of-range index makes the container throw.
     */
    public void addMenu (String nombreMenu, String nombreMenuPadre, int indice) {
        
        JMenuBar menuPrincipal = getFrame().getMenuPrincipal();
        if (nombreMenuPadre == null) {
            JMenu nuevoMenu = new JMenu();    
            nuevoMenu.setText(nombreMenu);
            nuevoMenu.setMnemonic(nombreMenu.charAt(0));
            menuPrincipal.add(nuevoMenu, indice);
        
        } else {
            JMenu menuPadre = findMenu (nombreMenuPadre, null);
            // If no parent matches, nothing is added and no error is reported.
            if(menuPadre == null) return;

            JMenu nuevoMenu = new JMenu();    
            nuevoMenu.setText(nombreMenu);
            nuevoMenu.setMnemonic(nombreMenu.charAt(0));
            menuPadre.add(nuevoMenu, indice);
        }
        getFrame().repaint();
    }


    /**
     * The parent is found by findMenu, so it can be a top-level menu or a submenu one level below
     * nombreMenuAbuelo.
     */
    public void addMenuAccion (String nombreMenu, String nombreMenuPadre, String nombreMenuAbuelo, 
            JeAccion accion, int indice) {
        
        JMenu menuPadre = findMenu(nombreMenuPadre, nombreMenuAbuelo);
        if(menuPadre == null) return;

        JMenuItem nuevoMenu = new JMenuItem();    
        nuevoMenu.setAction(accion.getAction());
        // setText and setMnemonic come after setAction, because setAction replaces the item's text
        // with the action's name.
        nuevoMenu.setText(nombreMenu);
        nuevoMenu.setMnemonic(nombreMenu.charAt(0));
        nuevoMenu.setAccelerator(accion.getAccelerator());
        menuPadre.add(nuevoMenu, indice);

        getFrame().repaint();
    }


    public void addMenuCheck (String nombreMenu, String nombreMenuPadre, String nombreMenuAbuelo, 
            JePropiedadBoolean prop, int indice) {
        
        JMenu menuPadre = findMenu(nombreMenuPadre, nombreMenuAbuelo);
        if(menuPadre == null) return;

        JCheckBoxMenuItem nuevoMenu = new JCheckBoxMenuItem();
        // The connector ties the check state to prop, so the item shows and changes the property's
        // value.
        new JeConectorPropBooleanJCheckBoxMenuItem (prop, nuevoMenu);  
        
        nuevoMenu.setText(nombreMenu);
        nuevoMenu.setMnemonic(nombreMenu.charAt(0));
        menuPadre.add(nuevoMenu, indice);

        getFrame().repaint();
    }


    /**
     * Uses the same parent lookup as addMenuAccion. If the parent is missing, the call does
     * nothing.
     */
    public void addMenuSeparador (String nombreMenuPadre, String nombreMenuAbuelo, int indice) {
        
        JMenu menuPadre = findMenu(nombreMenuPadre, nombreMenuAbuelo);
        if(menuPadre == null) return;

        menuPadre.add(new JSeparator(), indice);
        getFrame().repaint();
    }


    /**
     * Searches only two levels: the top-level menus by exact text, or the direct submenus of one
     * top-level menu. The first match wins when names repeat, and a menu nested deeper cannot be
     * found.
     */
    protected JMenu findMenu (String nombreMenu, String nombreMenuPadre) {
        
        JMenuBar menuPrincipal = getFrame().getMenuPrincipal();
        if(nombreMenuPadre == null) {
            for(int i = 0; i < menuPrincipal.getMenuCount(); i++)
                if(menuPrincipal.getMenu(i).getText().equals(nombreMenu)) 
                    return menuPrincipal.getMenu(i);
            return null;
        }
        
        JMenu menuPadre = findMenu(nombreMenuPadre, null);
        if(menuPadre == null) return null;

        for(int i = 0; i < menuPadre.getMenuComponentCount(); i++) {
            // Only JMenu children (subclasses included) are compared, so plain items and
            // separators are skipped.
            if(JMenu.class.isAssignableFrom(menuPadre.getMenuComponent(i).getClass())) {
                JMenu menuHijo = (JMenu) menuPadre.getMenuComponent(i);                

                if(menuHijo.getText().equals(nombreMenu)) 
                    return menuHijo;
            }
        }
            
        return null;    
    }
        

    /**
     * The button takes its behaviour and icon from the action and is inserted at indice in the
     * toolbar.
     */
    public void addBoton (JeAccion accion, int indice, String toolTipBoton) {

        JToolBar barraHerramientas = getFrame().getBarraHerramientas();
        JButton nuevoBoton = new JButton();
        nuevoBoton.setAction(accion.getAction());
        // The tooltip is set after setAction, so it replaces any description the action supplies.
        nuevoBoton.setToolTipText(toolTipBoton);
        
        // setAction copied the action's name into the text, so it is cleared here to leave an
        // icon-only button.
        nuevoBoton.setText(null);
        // A button that cannot take focus leaves keyboard focus on the component that had it when
        // it is clicked.
        nuevoBoton.setFocusable(false);
        nuevoBoton.setBorderPainted(false);
        nuevoBoton.setMargin(new Insets(6, 6, 6, 6));
        nuevoBoton.setHorizontalTextPosition(JButton.CENTER);
        nuevoBoton.setVerticalTextPosition(JButton.CENTER);
        
        barraHerramientas.add(nuevoBoton, indice);
        getFrame().repaint();
    }
        
        
    public void addBotonSeparador () {
        
        JToolBar barraHerramientas = getFrame().getBarraHerramientas();
        
        // A separator always goes at the end of the toolbar, whatever the positions of the buttons
        // added before it.
        barraHerramientas.addSeparator();
        getFrame().repaint();
    }


    public void cambiarNombre (JeComponente o) {
        
        // The dialog receives the frame, this application and the component to rename, and is
        // packed before it is shown.
        JeDialogoCambiarNombre dialogo = new JeDialogoCambiarNombre(getFrame(), this, o);
                dialogo.pack();
                dialogo.setVisible(true);
    }

  
// Funciones para la escucha de la ventana y eventos de foco.


    public void windowClosed(WindowEvent e) {
    }

    
    public void windowDeiconified(WindowEvent e) {
    }
    
    
    public void windowIconified(WindowEvent e) {
    }


    public void windowOpened(WindowEvent e) {
    }


    public void windowActivated(WindowEvent e) {
    }


    public void windowDeactivated(WindowEvent e) {
    }


    public void windowClosing(WindowEvent e) {
        // Closing the main window goes through salir. The other window events are ignored.
        salir();
    }

    
    public void focusGained(FocusEvent e) {
        // Every listener learns which component gained focus.
        for(int i = 0; i < oyentesAplicacion.size(); i++) 
            oyentesAplicacion.get(i).focoActivado(this, e.getComponent());
    }


    public void focusLost(FocusEvent e) {
        for(int i = 0; i < oyentesAplicacion.size(); i++)
            oyentesAplicacion.get(i).focoDesactivado(this, e.getComponent());
    }


// Tarea
    
        
    public JeTarea getTareaMonitorizada () {
    
        return tareaMonitorizada;
    }
        
        
    public void setTareaMonitorizada (JeTarea tarea) {
    
        // tarea must not be null, since addOyente is called on it right away.
        tareaMonitorizada = tarea;
        tareaMonitorizada.addOyente(this);
    }

    // Refleja en la barra de estado los estados que notifica la tarea.

    public void tareaHablando(JeTarea tarea, String estado, Object valor) {

        // The state names are compared with the literal first, so a null state matches none of
        // them. Unknown states are ignored.
        if("arrancando".equals(estado)) {
            getFrame().getBarraEstado().arrancarOcupado();
        
        } else if("terminada".equals(estado)) {
            getFrame().getBarraEstado().pararOcupado();
        
        } else if("mensaje".equals(estado)) {
            // A mensaje report must carry a String and a progresando report an Integer; any other
            // value type makes the cast throw.
            String text = (String) valor;
            getFrame().getBarraEstado().setMensaje(text);
        
        } else if("progresando".equals(estado)) {
            int valorInt = (Integer) valor;
            getFrame().getBarraEstado().progresando(valorInt);
        }
    }
 

// Componente seleccionado.
     

    public JeComponente getComponenteSeleccionado () {
    
        return componenteSeleccionado;
    }
    
    
    protected void setComponenteSeleccionado (JeComponente comp) {
    
        componenteSeleccionado = comp;
    }


    /**
     * Most branches act only when argumentos is null. A call that carries arguments is left to the
     * superclass, apart from the selection branch and the final reselect step.
     */
    public void accionEjecutada (JeAccion accion, Object[] argumentos) {
    
        super.accionEjecutada(accion, argumentos);
    
		if(accion.equals(getAccion("abrirProyecto"))) {
			
			if(argumentos == null) {
				// The chooser opens on the working directory with a filter built from the resource
				// extension and description. Cancelling marks the last action as failed.
				JFileChooser dialogoArchivo = new JFileChooser();
				dialogoArchivo.setCurrentDirectory(new File("."));
				dialogoArchivo.addChoosableFileFilter(new FiltroArchivo(getRecurso("extensionArchivoXml"), 
						getRecurso("descripcionArchivoXml")));
					
				int returnVal = dialogoArchivo.showOpenDialog(getFrame());
					
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					leerXml(new File(dialogoArchivo.getSelectedFile().toString()));
				} else {
				
					setUltimaAccionExitosa(false);
				}
			} 
			
		} else if(accion.equals(getAccion("guardar"))) {
			
			if(argumentos == null) {
				// The project to save is the selected project or the project of the selected
				// entity. With any other selection nothing is written.
				JeProyecto proy = null;
				
				if(getComponenteSeleccionado() instanceof JeProyecto) 
					proy = (JeProyecto) getComponenteSeleccionado();
				else if (getComponenteSeleccionado() instanceof JeEntidad) 
					proy = ((JeEntidad) getComponenteSeleccionado()).getProyecto();
					
				if(proy != null) {
					// Only a project with no file yet asks for one. The suggested name is the
					// project name plus the resource extension, for example Obra and xml give
					// Obra.xml. Cancelling marks the action as failed and returns at once.
					if(proy.getArchivoXml() == null) {
						JFileChooser dialogoArchivo = new JFileChooser();
						dialogoArchivo.setCurrentDirectory(new File("."));
						dialogoArchivo.setSelectedFile(new File(proy.toString() + "." + getAplicacion().getRecurso("extensionArchivoXml")));
						dialogoArchivo.addChoosableFileFilter(new FiltroArchivo(getAplicacion().getRecurso("extensionArchivoXml"), 
									getAplicacion().getRecurso("descripcionArchivoXml")));
							
						int returnVal = dialogoArchivo.showSaveDialog(getFrame());
							
						if (returnVal == JFileChooser.APPROVE_OPTION) {
								proy.setArchivoXml(new File(dialogoArchivo.getSelectedFile().toString()));
						}
						else {
							getAplicacion().setUltimaAccionExitosa(false);
							return;
						}
					}
					
					proy.escribirArchivoXml();
				}
			} 
		
		} else if(accion.equals(getAccion("cambiarNombre"))) {
			
			if(argumentos == null) {
			
				// Opens the rename dialog only when something is selected.
				if(getComponenteSeleccionado() != null)
					cambiarNombre(getComponenteSeleccionado());
			}
		
		} else if(accion.equals(getAccion("cerrarProyecto"))) {
			
			if(argumentos == null) {
				if (getComponenteSeleccionado() instanceof JeProyecto) {
					((JeProyecto) getComponenteSeleccionado()).cerrar();
					// Running the selection action with no arguments clears the selection and
					// disables every action it manages.
					getAccion(ACC_SELECCIONAR_COMPONENTE).ejecutar(null);
				}
			}
		} else if(accion.equals(getAccion("eliminar"))) {
			
			if(argumentos == null) {
				if (getComponenteSeleccionado() instanceof JeEntidad) 
					((JeEntidad) getComponenteSeleccionado()).eliminar();
			}
		
		} else if(accion.equals(getAccion("moverPapelera"))) {
			
			if(argumentos == null) {
				if (getComponenteSeleccionado() instanceof JeEntidad) {
					((JeEntidad) getComponenteSeleccionado()).moverPapelera();
					// Records an undo step: running restaurar on the same entity undoes the move,
					// and running moverPapelera again redoes it.
					if (recordarAccion) {
						Object[] argumentosDeshacer = new Object[1];
						argumentosDeshacer[0] = getComponenteSeleccionado();
						
						Object[] argumentosRehacer = new Object[1];
						argumentosRehacer[0] = getComponenteSeleccionado();
						
						addAccionDeshacer("restaurar", argumentosDeshacer, "moverPapelera", argumentosRehacer);
					}
				}
			}		
		
		} else if(accion.equals(getAccion("restaurar"))) {
			if(argumentos == null) {
				// Unlike moverPapelera, restoring records no undo step.
				if (getComponenteSeleccionado() instanceof JeEntidad) 
					((JeEntidad) getComponenteSeleccionado()).restaurar();
					
			}		
		
		} else if(accion.equals(getAccion("guardarComo"))) {
			
			if(argumentos == null) {
				// Unlike guardar, the file chooser always opens, even when the project already has
				// a file.
				if(getComponenteSeleccionado() instanceof JeProyecto) {
					JeProyecto proy = (JeProyecto) getComponenteSeleccionado();
					
					JFileChooser dialogoArchivo = new JFileChooser();
					dialogoArchivo.setCurrentDirectory(new File("."));
					dialogoArchivo.setSelectedFile(new File(proy.toString() + "." + getAplicacion().getRecurso("extensionArchivoXml")));
					dialogoArchivo.addChoosableFileFilter(new FiltroArchivo(getAplicacion().getRecurso("extensionArchivoXml"), 
								getAplicacion().getRecurso("descripcionArchivoXml")));
							
					int returnVal = dialogoArchivo.showSaveDialog(getFrame());
							
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						proy.setArchivoXml(new File(dialogoArchivo.getSelectedFile().toString()));
						proy.escribirArchivoXml();
					} else 
						getAplicacion().setUltimaAccionExitosa(false);
				}
			}
		
		} else if(accion.equals(getAccion("cortar"))) {
			
			if(argumentos == null) {
				// Remembers the component and whether the operation was a cut, so that pegar can
				// decide whether to delete the original.
				setPortaPapeles(getComponenteSeleccionado());
				setAccionSinConcluir("cortar");
			}
		
		} else if(accion.equals(getAccion("copiar"))) {
			
			if(argumentos == null) {
				// A copy leaves the clipboard and pegar as they are, so the same component can be
				// pasted more than once.
				setPortaPapeles(getComponenteSeleccionado());
				setAccionSinConcluir("copiar");
			}
			
		} else if(accion.equals(getAccion("pegar"))) {
			
			if(argumentos == null) {
				// Añadir una copia de la entidad a su nuevo lugar.
			
				// En principio no es posible pegar proyectos, sólo entidades.
						
				JeComponente compSel = getComponenteSeleccionado();
						
				JeComponente copia = null;
						
				if(compSel instanceof JeProyecto){
					// The copy is made in the selected project.
					copia = getPortaPapeles().crearCopia((JeProyecto) compSel);
							
					if(getAccionSinConcluir().equals("cortar")) {
						// The original name is read before the original is deleted, so the pasted
						// copy can take it back if the copy got a different name.
						String nombrePrevio = getPortaPapeles().toString();
						((JeEntidad) getPortaPapeles()).eliminar();
								
						if(!copia.toString().equals(nombrePrevio)) 
							copia.setNombre(nombrePrevio);
								
						// After a cut the clipboard is emptied and pegar is disabled, so a cut
						// pastes only once.
						setPortaPapeles(null);
						getAccion("pegar").setEjecutable(false);
					}
							
				} else if(compSel instanceof JeEntidad) {
					// With an entity selected, the copy goes into that entity's project.
					copia = getPortaPapeles().crearCopia(((JeEntidad) compSel).getProyecto());
					if(getAccionSinConcluir().equals("cortar")) {
						String nombrePrevio = getPortaPapeles().toString();
						((JeEntidad) getPortaPapeles()).eliminar();
							
						if(!copia.toString().equals(nombrePrevio)) 
							copia.setNombre(nombrePrevio);
							
							
						setPortaPapeles(null);
						getAccion("pegar").setEjecutable(false);
					}
				}
			}
		
		} else if(accion.equals(getAccion(ACC_SELECCIONAR_COMPONENTE))) {
			
			// The first argument becomes the selection. With no arguments the selection is
			// cleared.
			if(argumentos != null)	setComponenteSeleccionado((JeComponente) argumentos[0]);	
			else setComponenteSeleccionado(null);
					
			JeComponente seleccion = getComponenteSeleccionado();
					
			if(seleccion != null) {
				// The listeners are told only about a selection that is not null.
				for(int i = 0; i < oyentesAplicacion.size(); i++) 
					oyentesAplicacion.get(i).componenteSeleccionado(this, seleccion);
			}
					
			if(seleccion == null) {
				// With nothing selected, all ten managed actions are disabled.
				getAccion("guardar").setEjecutable(false);
				getAccion("guardarComo").setEjecutable(false);
				getAccion("cambiarNombre").setEjecutable(false);
				getAccion("cerrarProyecto").setEjecutable(false);
				getAccion("moverPapelera").setEjecutable(false);
				getAccion("restaurar").setEjecutable(false);
				getAccion("editar").setEjecutable(false);
				
				getAccion("cortar").setEjecutable(false);
				getAccion("copiar").setEjecutable(false);
				getAccion("pegar").setEjecutable(false);
						
			} else if(seleccion instanceof JePapelera) {
				// This is checked before the JeEntidad and JeProyecto branches, so a JePapelera of
				// either type also gets every action disabled.
				getAccion("guardar").setEjecutable(false);
				getAccion("guardarComo").setEjecutable(false);
				getAccion("cambiarNombre").setEjecutable(false);
				getAccion("cerrarProyecto").setEjecutable(false);
				getAccion("moverPapelera").setEjecutable(false);
				getAccion("restaurar").setEjecutable(false);
				getAccion("editar").setEjecutable(false);
				
				getAccion("cortar").setEjecutable(false);
				getAccion("copiar").setEjecutable(false);
				getAccion("pegar").setEjecutable(false);
					
			
			} else if(seleccion instanceof JeEntidad) {
				
				// guardar and guardarComo are not changed here and keep their earlier state.
				getAccion("cerrarProyecto").setEjecutable(false);
				if(((JeEntidad) seleccion).getProyecto() instanceof JePapelera) {
					// An entity in the trash can only be restored.
					getAccion("cambiarNombre").setEjecutable(false);
					getAccion("editar").setEjecutable(false);
					getAccion("moverPapelera").setEjecutable(false);
					getAccion("restaurar").setEjecutable(true);
					
					getAccion("cortar").setEjecutable(false);
					getAccion("copiar").setEjecutable(false);
					getAccion("pegar").setEjecutable(false);
				
				} else {
					// An entity outside the trash can be renamed, moved to the trash, cut or
					// copied, but nothing can be pasted onto it.
					getAccion("cambiarNombre").setEjecutable(true);
					getAccion("editar").setEjecutable(false);
					getAccion("moverPapelera").setEjecutable(true);
					getAccion("restaurar").setEjecutable(false);
				
					getAccion("cortar").setEjecutable(true);
					getAccion("copiar").setEjecutable(true);
					getAccion("pegar").setEjecutable(false);
				}
			
			} else if(seleccion instanceof JeProyecto) {
				getAccion("cambiarNombre").setEjecutable(true);
				getAccion("editar").setEjecutable(false);
				
				// guardarComo and cerrarProyecto are available for any project, and guardar only
				// while getGuardado is false.
				getAccion("guardarComo").setEjecutable(true);
				getAccion("cerrarProyecto").setEjecutable(true);
				getAccion("moverPapelera").setEjecutable(false);
				getAccion("restaurar").setEjecutable(false);
				
				if(((JeProyecto) seleccion).getGuardado()) 
					getAccion("guardar").setEjecutable(false);
						
				else getAccion("guardar").setEjecutable(true);
				
				getAccion("cortar").setEjecutable(false);
				getAccion("copiar").setEjecutable(false);
						
				// Pasting is possible only when the clipboard holds something and sePuedePegar
				// accepts it for the selected project.
				if(getPortaPapeles() != null && sePuedePegar(getPortaPapeles(), getComponenteSeleccionado())) 
					getAccion("pegar").setEjecutable(true);
				else getAccion("pegar").setEjecutable(false);
			}
		}

		// Tras mover a la papelera o restaurar la entidad seleccionada, la selección y las acciones
		// habilitadas la siguen a donde ahora está, como al seleccionarla en el árbol.
		if((accion.equals(getAccion("moverPapelera")) || accion.equals(getAccion("restaurar")))
				&& getComponenteSeleccionado() instanceof JeEntidad
				&& (argumentos == null || argumentos[0] == getComponenteSeleccionado()))
			getAccion(ACC_SELECCIONAR_COMPONENTE).ejecutar(new Object[]{getComponenteSeleccionado()});
	}
		 
}
