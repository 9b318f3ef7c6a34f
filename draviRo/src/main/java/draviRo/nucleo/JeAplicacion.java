/*
 * Acts as the root component. It owns the open projects, with the trash first among them, a
 * registry of named actions with keyboard shortcuts, a clipboard and an undo/redo history. Each
 * action registered through addAccion reports back to accionEjecutada, which picks the branch by
 * comparing the action with the registered ones and reads its inputs from an Object array.
 * Renaming, moving to the trash and changing properties each push a paired undo and redo entry
 * into four index-aligned lists. deshacer and rehacer replay those entries by action name with
 * recordarAccion turned off. Subclasses supply crearProyecto, which leerXml uses to rebuild a
 * project and its entities from an XML file.
 */
package draviRo.nucleo;

import draviRo.DraviRo;
import draviRo.gui.JeUtil;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.propiedad.JePropiedadExpression;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadInt;
import draviRo.propiedad.JePropiedadList;
import draviRo.propiedad.JePropiedadReferencia;
import draviRo.propiedad.JePropiedadString;
import draviRo.xml.JeXmlObjeto;
import draviRo.xml.JeXmlReader;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Componente raíz de la aplicación: gestiona los proyectos, la papelera, 
 * las acciones y el historial de deshacer/rehacer.
 * 
 * @see JePapelera
 * @see JeProyecto
 */
public abstract class JeAplicacion extends JeComponente implements JeOyenteAccion, JeOyenteProyecto{

    public static float VERSION = DraviRo.VERSION_DRAVIRO;
    
    /**
     * Registry searched by getAccion(String); addAccion attaches this class as listener to every
     * entry it adds.
     */
    private ArrayList<JeAccion> acciones = new ArrayList<JeAccion>();
    
    /**
     * Open projects in insertion order. The constructor adds the trash here, so getNumProyectos
     * counts it and salir closes it like any other project.
     */
    protected ArrayList<JeProyecto> proyectos = new ArrayList<JeProyecto>();
    
    protected JePapelera papelera;
    
    protected ArrayList<JeOyenteAplicacion> oyentesAplicacion = new ArrayList<JeOyenteAplicacion>();
    
    private static final ImageIcon ICON_16_APLICACION = JeUtil.cargarImagen("/draviRo/img/aplicacion16.png");

    /**
     * Shared by all instances. It counts the retries in comprobarNombreProyecto and goes back to 0
     * only when a free name is found.
     */
    private static int contadorNombreProyecto = 0;
    
    /**
     * Activado -> al salir cierra antes todos los proyectos
     * Por defecto activado
     */
    protected boolean comprobarProyectosAlSalir = true;
    
    private JeComponente portaPapeles = null; // almacena temporalmente las entidades copiadas o cortadas
    
    private String accionSinConcluir = null; // almacena temporalmente la acción realizada: "cortar" o "copiar"

    /**
     * The four history lists stay the same length and index-aligned, newest entry at 0. Entry i
     * pairs the action name and arguments that undo step i with those that redo it.
     */
    protected ArrayList<String> listaAccionesDeshacer = new ArrayList<String>();
    
    protected ArrayList<Object[]> listaArgumentosDeshacer = new ArrayList<Object[]>();
    
    protected ArrayList<String> listaAccionesRehacer = new ArrayList<String>();
    
    protected ArrayList<Object[]> listaArgumentosRehacer = new ArrayList<Object[]>();
    
    /**
     * Set to true at the start of each accionEjecutada and cleared when reading a file fails.
     * salir reads it after each close to decide whether to go on.
     */
    private boolean ultimaAccionExitosa = true;
    
    /**
     * How many of the newest history entries are currently undone, from 0 to the list size. Undo
     * runs entry contadorDeshacer and redo runs entry contadorDeshacer-1.
     */
    protected int contadorDeshacer = 0;
    
    /**
     * Turned off while deshacer or rehacer replay an entry. Otherwise the replayed action would
     * push a new entry, and addAccionDeshacer would drop the redo branch.
     */
    protected boolean recordarAccion = true;

    /**
     * The constructor builds each action with one of these names, and getAccion(String) looks
     * actions up by them.
     */
    public static final String ACC_SALIR = "salir";
    public static final String ACC_ABRIR_PROYECTO = "abrirProyecto";
    public static final String ACC_CERRAR_PROYECTO = "cerrarProyecto";
    public static final String ACC_MOVER_PAPELERA = "moverPapelera";
    public static final String ACC_ELIMINAR = "eliminar";
    public static final String ACC_RESTAURAR = "restaurar";
    public static final String ACC_CAMBIAR_NOMBRE = "cambiarNombre";
    public static final String ACC_GUARDAR = "guardar";
    public static final String ACC_GUARDAR_COMO = "guardarComo";
    public static final String ACC_CORTAR = "cortar";
    public static final String ACC_COPIAR = "copiar";
    public static final String ACC_PEGAR = "pegar";
    public static final String ACC_CAMBIAR_PROPIEDAD = "cambiarPropiedad";
    public static final String ACC_DESHACER = "deshacer";
    public static final String ACC_REHACER = "rehacer";
    public static final String ACC_VACIAR_PAPELERA = "vaciarPapelera";

    protected JeAccion salir;
    protected JeAccion abrirProyecto;
    protected JeAccion cerrarProyecto;
    protected JeAccion moverPapelera;
    protected JeAccion eliminar;
    protected JeAccion restaurar;
    protected JeAccion cambiarNombre;
    protected JeAccion guardar;
    protected JeAccion guardarComo;
    protected JeAccion cortar;
    protected JeAccion copiar;
    protected JeAccion pegar;
    protected JeAccion cambiarPropiedad;
    protected JeAccion deshacer;
    protected JeAccion rehacer;
    protected JeAccion vaciarPapelera;

    /** Genera el esquema mínimo del JeAplicacion 
     */
    public JeAplicacion(){
        
        // No parent component is passed, and the next line makes the application its own
        // application reference.
        super(null);
        
        this.setAplicacion(this);
        
        this.setIcono(ICON_16_APLICACION);

        this.addArchivoRecursos("draviRo/recursos/JeAplicacion");
                                
        addAccion(salir = new JeAccion(ACC_SALIR, this, null,null));
        
        addAccion(abrirProyecto = new JeAccion(ACC_ABRIR_PROYECTO, this, JeUtil.cargarImagen("/draviRo/img/abrir.png"),null));
        // The shortcuts use the platform menu modifier from Toolkit, so this is Ctrl+O on most
        // systems and Command+O on macOS.
        abrirProyecto.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

        addAccion(cerrarProyecto = new JeAccion(ACC_CERRAR_PROYECTO,this,null,null));
        
        addAccion(moverPapelera = new JeAccion(ACC_MOVER_PAPELERA, this, JeUtil.cargarImagen("/draviRo/img/delObjeto.png"),null));
        
        addAccion(eliminar = new JeAccion(ACC_ELIMINAR, this, null,null));
        
        addAccion(restaurar = new JeAccion(ACC_RESTAURAR, this, null,null));
        
        addAccion(cambiarNombre = new JeAccion(ACC_CAMBIAR_NOMBRE, this, null,null));
        cambiarNombre.setAccelerator(KeyStroke.getKeyStroke("F2"));
        
        addAccion(guardar = new JeAccion(ACC_GUARDAR,this,JeUtil.cargarImagen("/draviRo/img/guardar.png"),null));
        guardar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        
        addAccion(guardarComo = new JeAccion(ACC_GUARDAR_COMO,this,null,null));

        addAccion(cortar = new JeAccion(ACC_CORTAR,this,JeUtil.cargarImagen("/draviRo/img/cortar.png"),null));
        cortar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        
        addAccion(copiar = new JeAccion(ACC_COPIAR,this,JeUtil.cargarImagen("/draviRo/img/copiar.png"),null));
        copiar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

        addAccion(pegar = new JeAccion(ACC_PEGAR,this,JeUtil.cargarImagen("/draviRo/img/pegar.png"),null));
        pegar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

        addAccion(cambiarPropiedad = new JeAccion(ACC_CAMBIAR_PROPIEDAD, this, null,null));

        addAccion(deshacer = new JeAccion(ACC_DESHACER, this, JeUtil.cargarImagen("/draviRo/img/deshacer.png"),null));
        deshacer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

        addAccion(rehacer = new JeAccion(ACC_REHACER, this, JeUtil.cargarImagen("/draviRo/img/rehacer.png"),null));
        rehacer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        
        addAccion(vaciarPapelera = new JeAccion(ACC_VACIAR_PAPELERA, this, null,null));

        // These start disabled. guardar is later toggled by guardadoCambiado, and deshacer and
        // rehacer by the history methods.
        getAccion(ACC_GUARDAR).setEjecutable(false);
        getAccion(ACC_CAMBIAR_NOMBRE).setEjecutable(false);
        getAccion(ACC_DESHACER).setEjecutable(false);
        getAccion(ACC_REHACER).setEjecutable(false);
        getAccion(ACC_RESTAURAR).setEjecutable(false);

        // The trash is created after every action exists and is registered through addProyecto, so
        // this class also listens to it.
        papelera = new JePapelera(this);
        
        this.addProyecto(papelera);

    }
    
    /** Añade una acción. Establece addOyenteAccion(this) */
    public void addAccion(JeAccion acc){
        acciones.add(acc);
        // Registering this class as listener is how running the action leads into accionEjecutada.
        acc.addOyenteAccion(this);
    }
    
    /** Borra una acción y su oyente */
    public void delAccion(JeAccion acc){
        acciones.remove(acc);
        acc.delOyenteAccion(this);
    }
    
    /** Devuelve el número de acciones */
    public int getNumAcciones(){
        return acciones.size();
    }

    /** Devuelve la acción numero i */
    public JeAccion getAccion(int i){
        return acciones.get(i);
    }
    
    /** Busca una la acción por nombre */
    public JeAccion getAccion(String nombreAccion){
        // Linear search that returns null when no action matches. The getAccion(...).setEjecutable
        // calls elsewhere therefore need the name to be registered. A null name throws
        // NullPointerException.
        for (int i = 0; i < getNumAcciones(); i++)
            if (nombreAccion.equals(getAccion(i).toString())) return getAccion(i);
        return null;
    }
    
    /** Devuelve si la accion se ha ejecutado sin excepciones o informando de algun error */
    public boolean getUltimaAccionExitosa(){
        return this.ultimaAccionExitosa;
    }
    
    /**
     * Lets other code report a failed step, which salir and other callers then read through
     * getUltimaAccionExitosa.
     */
    public void setUltimaAccionExitosa(boolean ultimaAccionEjecutada){
        this.ultimaAccionExitosa = ultimaAccionEjecutada;
    }
    
    /** Añade al principio de las listas la acción y los argumentos de deshacer y de rehacer. 
     * El nombre de la acción puede ser el mismo
     */
    public void addAccionDeshacer(String nombreAccionDeshacer, Object[] argumentosDeshacer, 
            String nombreAccionRehacer, Object[] argumentosRehacer){
        
        // All four lists are kept index-aligned, with the newest entry at 0. The entries already
        // undone (the first contadorDeshacer ones) are dropped, since a new action ends their redo.
        // The counter is reset to 0, so the next undo takes this entry, and redo is disabled.
        listaAccionesDeshacer.subList(0,contadorDeshacer).clear();
        listaArgumentosDeshacer.subList(0,contadorDeshacer).clear();
        listaAccionesRehacer.subList(0,contadorDeshacer).clear();
        listaArgumentosRehacer.subList(0,contadorDeshacer).clear();
        // For example, with lists [C,B,A] and the counter at 1 (C undone), adding D removes C and
        // leaves [D,B,A] with the counter at 0.
        listaAccionesDeshacer.add(0,nombreAccionDeshacer);
        listaArgumentosDeshacer.add(0,argumentosDeshacer);
        listaAccionesRehacer.add(0,nombreAccionRehacer);
        listaArgumentosRehacer.add(0,argumentosRehacer);

        contadorDeshacer = 0;
        this.getAccion(ACC_REHACER).setEjecutable(false);
        this.getAccion(ACC_DESHACER).setEjecutable(true);
        
    }
    
    public void delTodasAccionesDeshacer(){
        // Empties the whole history and disables both undo and redo. The vaciarPapelera branch
        // calls it after deleting the trash contents.
        listaAccionesDeshacer.clear();
        listaArgumentosDeshacer.clear();
        listaAccionesRehacer.clear();
        listaArgumentosRehacer.clear();
        this.contadorDeshacer = 0;
        this.getAccion(ACC_DESHACER).setEjecutable(false);
        this.getAccion(ACC_REHACER).setEjecutable(false);
    }
    
    public int getNumAccionesDeshacer(){
        // Counts every entry, undone ones included. deshacer compares the counter with this size.
        return this.listaAccionesDeshacer.size();
    }

    public int getContadorDeshacer(){
        return this.contadorDeshacer;
    }
    
    public boolean getRecordarAccion(){
        return this.recordarAccion;
    }
    
    /** Añade un proyecto. Establece addOyenteProyecto(this) */
    public void addProyecto(JeProyecto proy){
        proyectos.add(proy);
        proy.addOyenteProyecto(this);
    }
    
    /** Borra un proyecto */
    public void delProyecto(JeProyecto proy){
        // Only takes the project out of the list; the listener attached in addProyecto stays
        // registered.
        proyectos.remove(proy);
    }

    /** Devuelve el número de proyectos */
    public int getNumProyectos(){
        return proyectos.size();
    }
    
    /** Devuelve el proyecto i */
    public JeProyecto getProyecto(int i){
        return proyectos.get(i);
    }
    
    /** Busca un proyecto por nombre */
    public JeProyecto getProyecto(String nombre){
        // Matches on toString() and returns null when no project has that name.
        for (int i = 0; i < getNumProyectos(); i++)
            if (nombre.equals(getProyecto(i).toString())) return getProyecto(i);
        return null;
    }
    
    /** Devuelve true si existe un proyecto como el proporcionado */
    public boolean contieneEsteProyecto(JeProyecto proy){
        for (int i = 0; i < getNumProyectos(); i++){
            // Compares with equals on each project instead of by name, unlike getProyecto(String).
            if (getProyecto(i).equals(proy)) return true;
        }
        return false;
    }

    /** Proporciona un nombre para un nuevo proyecto */
    public String comprobarNombreProyecto(String n){
        // A null or empty name shows an error message and yields null instead of a name.
        if (n==null || n.equals("")){
            JeUtil.mostrarMensajeError(this, getRecurso("msgError_nombreVacio"));
            return null;
        }
        // Each recursive call bumps the shared counter and retries with the number suffix
        // replaced. With "Proyecto" and "Proyecto 1" taken, the first call tries "Proyecto 1"
        // (counter 1), and the next strips " 1" and tries "Proyecto 2" (counter 2). From counter
        // 11 three characters are stripped, so "Proyecto 10" becomes "Proyecto 11".
        contadorNombreProyecto++;
        for (int i = 0; i < getNumProyectos(); i++){
            if (n.equals(getProyecto(i).toString())){
                if (contadorNombreProyecto==1) return comprobarNombreProyecto(n+" "+contadorNombreProyecto);
                if (contadorNombreProyecto<11) return comprobarNombreProyecto(n.substring(0,n.length()-2)+" "+contadorNombreProyecto);
                return comprobarNombreProyecto(n.substring(0,n.length()-3)+" "+contadorNombreProyecto);
            }
        }
        // Reset so that the next request starts numbering at 1 again.
        contadorNombreProyecto = 0;
        return n;
    }

    /** Devuelve la papelera */
    public JePapelera getPapelera(){
        return papelera;
    }

    /** Devuelve el último proyecto */
    public JeProyecto getUltimoProyecto() {
        // The newest project is last, since addProyecto appends. An empty list makes get(-1)
        // throw.
        return getProyecto(getNumProyectos()-1);
    }

    /** Lee un XML y crea el último proyecto */
    public void leerXml(File archivoXml){
        // Project count before reading. The failure path uses it to tell whether crearProyecto
        // already appended a project that must be removed.
        int nProyectos = getNumProyectos();
        try{
            JeXmlObjeto raiz = JeXmlReader.read(archivoXml);
            JeXmlObjeto proyectoXml = raiz.getKid("proyecto");
            String clase = proyectoXml.getClase();
            // The new project is taken as the last one in the list. Entities are fetched the same
            // way after each crearEntidad.
            this.crearProyecto(clase);
            JeProyecto proyecto = this.getProyecto(this.getNumProyectos()-1);
            proyecto.setNombre("___Nombre rarisimo___");
            proyecto.setArchivoXml(archivoXml);
            proyecto.leerXml(proyectoXml);
            List<JeXmlObjeto> entidades = proyectoXml.getKids("entidad");
            for (int i = 0; i < entidades.size(); i++){
                JeXmlObjeto entidadXml = entidades.get(i);
                clase = entidadXml.getClase();
                proyecto.crearEntidad(clase);
                JeEntidad entidad = proyecto.getEntidad(proyecto.getNumEntidades()-1);
                entidad.setNombre("___Nombre rarisimo___");
                entidad.leerXml(entidadXml);
            }
            // Marked saved only after every entity has been read, so the loaded project does not
            // start out as modified.
            proyecto.setGuardado(true);
        }
        catch(IOException ex){
            // Both failure paths clear ultimaAccionExitosa and show a message to the user. Other
            // exceptions are also logged, and a project left half loaded is removed.
            ultimaAccionExitosa = false;
            JeUtil.mostrarMensajeError(this, getRecurso("msgError_leerArchivo")+" "+archivoXml.toString());
        } catch (Exception ex) {
            ultimaAccionExitosa = false;
            Logger.getLogger(JeAplicacion.class.getName()).log(Level.SEVERE, null, ex);
            if (getNumProyectos() > nProyectos) getUltimoProyecto().eliminar();
            JeUtil.mostrarMensajeError(this, getRecurso("msgError_leerArchivo")+" "+archivoXml.toString());
        }
    }

    /**
     * The listener methods lock on the application instance.
     */
    public synchronized int getNumOyentesAplicacion(){
        return oyentesAplicacion.size();
    }
    
    /** Agrega un oyente para los cambios en la aplicación */
    public synchronized void addOyenteAplicacion(JeOyenteAplicacion oyente){
        // Null listeners and ones already registered are ignored, so each listener is notified
        // once per event.
        if (oyente != null && !oyentesAplicacion.contains(oyente))
            oyentesAplicacion.add(oyente);
    }
    
    /** Borra un oyente para los cambios en la aplicación */
    public synchronized void delOyenteAplicacion(JeOyenteAplicacion oyente){
        oyentesAplicacion.remove(oyente);
    }    
    
    /** Borra todos los oyentes en la aplicación */
    public synchronized void delTodosOyentesAplicacion(){
        oyentesAplicacion.clear();
    }

    /** Salir de la aplicacion */
    public void salir(){
        // With the check turned off, projects are left open and the process exits right away.
        if (this.getComprobarProyectosAlSalir()){
            int nProy = this.getNumProyectos();
            for (int i = 0; i < nProy; i++){
                this.getProyecto(0).cerrar(); // cerrar() saca el proyecto de la lista, así que siempre se cierra el primero
                if (!this.getUltimaAccionExitosa()) return;  // si el cierre no ha tenido éxito se cancela la salida
            }
        }
        // Listeners are told only after every project closed successfully. The process then exits
        // with status 0.
        for (int i = 0; i < oyentesAplicacion.size(); i++) 
            oyentesAplicacion.get(i).saliendo(this);
        this.delTodosOyentesAplicacion();
        System.exit(0);
    }
    
    public boolean getComprobarProyectosAlSalir(){
        return comprobarProyectosAlSalir;
    }
    
    public void setComprobarProyectosAlSalir(boolean comprobarProyectosAlSalir){
        this.comprobarProyectosAlSalir = comprobarProyectosAlSalir;
    }
    
    public JeComponente getPortaPapeles(){
        return portaPapeles;
    }
    
    protected void setPortaPapeles(JeComponente comp){
        this.portaPapeles = comp;
    }
    
    public String getAccionSinConcluir(){
        return accionSinConcluir;
    }
    
    protected void setAccionSinConcluir(String accion){
        this.accionSinConcluir = accion;
    }

    /** Comprueba que sea posible pegar las entidades que se están copiando o cortando 
    y que compOrigen pueda pertenecer a compDestino. **/
    public boolean sePuedePegar(JeComponente compOrigen, JeComponente compDestino){
        // The base application never allows pasting.
        return false;
    }
    
    /**
     * Must create a project for the given XML class name and add it at the end of the list,
     * because leerXml reads it back as the last project.
     */
    abstract public void crearProyecto(String clase);
    
    /** No hace nada en la aplicación base */   
    @Override
    public void nombreCambiado(JeProyecto proyecto) {}

    /** No hace nada en la aplicación base */
    @Override
    public void eliminado(JeProyecto proyecto) {}

    /** No hay acciones relacionadas en padre Aplicacion  */
    @Override
    public void entidadCreada(JeProyecto proyecto, JeEntidad entidad) {}

    /** Habilita la acción guardar si el proyecto no está guardado */
    @Override
    public void guardadoCambiado(JeProyecto proyecto) {
        // Reflects only the project that reported the change, not every open project.
        getAccion(ACC_GUARDAR).setEjecutable(!proyecto.getGuardado());
    }

    /** Se ejecuta cuando una propiedad cambia de valor */
    @Override
    public void propiedadCambiada(JePropiedad propiedad) {}

    /** Se ejecuta una acción de la aplicación: "salir", "abrirProyecto", "guardar", 
     * "cambiarNombre", "cerrarProyecto", "eliminar", "moverPapelera", "restaurar", 
     * "vaciarPapelera", "guardarComo", "cortar", "copiar", "pegar", "cambiarPropiedad", 
     * "deshacer" y "rehacer".
     * Si argumentos es null la mayoría de las acciones no hacen nada
     */
    @Override
    public void accionEjecutada(JeAccion accion, Object[] argumentos){

        // Reset for each action. leerXml and project closing may clear it, and callers read it
        // afterwards.
        ultimaAccionExitosa = true;

        // "salir"
        if (accion.equals(getAccion(ACC_SALIR))) salir();
        
        // "abrirProyecto" <- (String) path del arhivo
        else if (accion.equals(getAccion(ACC_ABRIR_PROYECTO))){
            // argumentos[0] is the path of the XML file as a String.
            if (argumentos != null) this.leerXml(new File((String) argumentos[0]));
        }
        // "guardar" <- (JeProyecto)
        else if (accion.equals(getAccion(ACC_GUARDAR))){
            if (argumentos != null){
                JeProyecto proy = (JeProyecto) argumentos[0];
                proy.escribirArchivoXml();
            }
        }
        // "cambiarNombre" <- (JeComponente, String) componente, nuevoNombre
        else if (accion.equals(getAccion(ACC_CAMBIAR_NOMBRE))){
            if (argumentos != null){
                JeComponente comp = (JeComponente) argumentos[0];
                String nuevoNombre = (String) argumentos[1];
                if (recordarAccion){
                    // The undo arguments are captured before setNombre, so comp.toString() still
                    // gives the old name. Undo replays cambiarNombre with that name and redo
                    // replays it with the new one.
                    Object[] argumentosDeshacer = {comp,comp.toString()};
                    Object[] argumentosRehacer = {comp,nuevoNombre};
                    addAccionDeshacer(ACC_CAMBIAR_NOMBRE, argumentosDeshacer, ACC_CAMBIAR_NOMBRE, argumentosRehacer);
                }
                comp.setNombre(nuevoNombre);
            }
        }
        // "cerrarProyecto" <- (JeProyecto)
        else if (accion.equals(getAccion(ACC_CERRAR_PROYECTO))){
            if (argumentos != null){
                JeProyecto proy = (JeProyecto) argumentos[0];
                proy.cerrar();
            }
        }
        // "eliminar" <- (JeEntidad)
        else if (accion.equals(getAccion(ACC_ELIMINAR))){
            if (argumentos != null){
                JeEntidad entidad = (JeEntidad) argumentos[0];
                entidad.eliminar();
            }
        }
        // "moverPapelera" <- (JeEntidad)
        else if (accion.equals(getAccion(ACC_MOVER_PAPELERA))){
            if (argumentos != null){
                JeEntidad entidad = (JeEntidad) argumentos[0];
                // The entity moves first and the entry follows. Undo replays restaurar on the same
                // entity and redo replays moverPapelera.
                entidad.moverPapelera();
                if (recordarAccion){
                    Object[] argumentosDeshacer = {entidad};
                    Object[] argumentosRehacer = {entidad};
                    addAccionDeshacer(ACC_RESTAURAR, argumentosDeshacer, ACC_MOVER_PAPELERA, argumentosRehacer);
                }
            }
        }
        // "restaurar" <- (JeEntidad)
        else if (accion.equals(getAccion(ACC_RESTAURAR))){
            if (argumentos != null){
                JeEntidad entidad = (JeEntidad) argumentos[0];
                // Records no history entry, so replaying it as the undo of moverPapelera leaves
                // the list unchanged.
                entidad.restaurar();
            }
        }
        // "vaciarPapelera"
        else if (accion.equals(getAccion(ACC_VACIAR_PAPELERA))){
            // The count is read once and entity 0 is deleted on each pass, as in salir. The
            // history is then cleared, because its restaurar entries could point at entities no
            // longer in the trash.
            if (this.getPapelera().getNumEntidades()>0){
                int n = this.getPapelera().getNumEntidades();
                for (int i = 0; i < n; i++)
                    this.getPapelera().getEntidad(0).eliminar();
                this.delTodasAccionesDeshacer();
            }
        }
        // "guardarComo" <- (JeProyecto, path.xml)
        else if (accion.equals(getAccion(ACC_GUARDAR_COMO))){
            if (argumentos != null){
                JeProyecto proy = (JeProyecto) argumentos[0];
                // The project's file is replaced before writing, so a later plain guardar writes
                // to the new path.
                proy.setArchivoXml(new File((String)argumentos[1]));
                proy.escribirArchivoXml();
            }
        }
        // "cortar" <- (JeComponente)
        else if (accion.equals(getAccion(ACC_CORTAR))){
            if (argumentos != null){
                // Cutting only stores the component and marks the pending action; nothing is
                // removed until pegar runs.
                this.setPortaPapeles((JeComponente) argumentos[0]);
                this.setAccionSinConcluir(ACC_CORTAR);
            }
        }
        // "copiar" <- (JeComponente)
        else if (accion.equals(getAccion(ACC_COPIAR))){
            if (argumentos != null){
                this.setPortaPapeles((JeComponente) argumentos[0]);
                this.setAccionSinConcluir(ACC_COPIAR);
            }
        }
        // "pegar" <- (JeComponente, JeComponente, String) origen, destino, acción
        else if (accion.equals(getAccion(ACC_PEGAR))){
            // Origin and pending action come from argumentos[0] and argumentos[2], not from the
            // stored clipboard or accionSinConcluir.
            if (argumentos != null){
                JeComponente compOrigen  = (JeComponente) argumentos[0];
                JeComponente compDestino = (JeComponente) argumentos[1];
                String accionSinCon = (String) argumentos[2];
                JeComponente copia = null;
                // A project destination receives the copy directly; an entity destination sends it
                // into that entity's project. Any other destination does nothing.
                if (compDestino instanceof JeProyecto){
                    copia = compOrigen.crearCopia((JeProyecto) compDestino);
                    // For a cut, the original is deleted after copying, and the copy takes back
                    // the original's name if crearCopia gave it a different one. The clipboard is
                    // then emptied and pegar disabled. After a copy both stay as they are, so the
                    // copy can be pasted again.
                    if (accionSinCon.equals(ACC_CORTAR)){
                        String nombrePrevio = compOrigen.toString();
                        ((JeEntidad) compOrigen).eliminar();
                        if (!copia.toString().equals(nombrePrevio)) copia.setNombre(nombrePrevio);
                        this.setPortaPapeles(null);
                        this.getAccion(ACC_PEGAR).setEjecutable(false);
                    }
                }
                else if (compDestino instanceof JeEntidad) {
                    copia = compOrigen.crearCopia(((JeEntidad) compDestino).getProyecto());
                    if (accionSinCon.equals(ACC_CORTAR)){
                        String nombrePrevio = compOrigen.toString();
                        ((JeEntidad) compOrigen).eliminar();
                        if (!copia.toString().equals(nombrePrevio)) copia.setNombre(nombrePrevio);
                        this.setPortaPapeles(null);
                        this.getAccion(ACC_PEGAR).setEjecutable(false);
                    }
                }
            }
        }
        // "cambiarPropiedad" <- (JePropiedad, nuevoValor)
        else if (accion.equals(getAccion(ACC_CAMBIAR_PROPIEDAD))){
            // argumentos[1] holds the new value: a String for most property types and a Boolean
            // for JePropiedadBoolean.
            JePropiedad prop = (JePropiedad) argumentos[0];
            this.cambiarPropiedad(prop, argumentos[1]);
        }
        // "deshacer"
        else if (accion.equals(getAccion(ACC_DESHACER))){
            recordarAccion = false;
            // Looks up the action named by entry contadorDeshacer and runs it with the stored
            // arguments. For example, with [C,B,A] and the counter at 0, this runs C's undo, the
            // counter becomes 1, and undo stays enabled because 1 < 3.
            getAccion(listaAccionesDeshacer.get(getContadorDeshacer())).ejecutar(listaArgumentosDeshacer.get(getContadorDeshacer()));
            contadorDeshacer++;
            if (getContadorDeshacer()<getNumAccionesDeshacer()) this.getAccion(ACC_DESHACER).setEjecutable(true);
            else this.getAccion(ACC_DESHACER).setEjecutable(false);
            // A null redo name in the entry just undone means that entry has no redo, so redo
            // stays disabled.
            if (listaAccionesRehacer.get(getContadorDeshacer()-1)==null) this.getAccion(ACC_REHACER).setEjecutable(false);
            else this.getAccion(ACC_REHACER).setEjecutable(true);
            recordarAccion = true;
        }
        // "rehacer"
        else if (accion.equals(getAccion(ACC_REHACER))){
            recordarAccion = false;
            // Redo replays the most recently undone entry, one below the counter. From counter 1
            // it replays C's redo at index 0 and returns to 0, which disables redo. Undo is always
            // re-enabled, since that entry can now be undone again.
            getAccion(listaAccionesRehacer.get(getContadorDeshacer()-1)).ejecutar(listaArgumentosRehacer.get(getContadorDeshacer()-1));
            contadorDeshacer--;
            if (getContadorDeshacer()!=0 && listaAccionesRehacer.get(getContadorDeshacer()-1)!=null) this.getAccion(ACC_REHACER).setEjecutable(true);
            else this.getAccion(ACC_REHACER).setEjecutable(false);
            this.getAccion(ACC_DESHACER).setEjecutable(true);
            recordarAccion = true;
        }
    }

    /** Cambia el valor de la propiedad y registra la acción para poder deshacerla. 
     * Si falla, avisa de que la propiedad ha cambiado para refrescar su valor
     */
    protected void cambiarPropiedad(JePropiedad prop, Object nuevoValor){
        try{
            // The old value is kept in the form the setter takes back, so undo can pass it through
            // this method again. That is the property's text for strings and numbers, the option's
            // resource label for lists, and a Boolean for booleans.
            Object antiguoValor = null;
            if ( prop instanceof JePropiedadExpression ) { 
                antiguoValor = prop.toString();
                ((JePropiedadExpression) prop).setValor((String) nuevoValor);
            }
            else if ( prop instanceof JePropiedadReferencia ) { 
                antiguoValor = prop.toString();
                ((JePropiedadReferencia) prop).setValorString((String) nuevoValor);
            }
            else if ( prop instanceof JePropiedadString ) { 
                antiguoValor = prop.toString();
                ((JePropiedadString) prop).setValor((String) nuevoValor);
            }
            else if ( prop instanceof JePropiedadFloat   ) { 
                // The new value arrives as text and is parsed. Text that does not parse, such as
                // "abc", throws NumberFormatException and ends in the catch below.
                antiguoValor = prop.toString();
                ((JePropiedadFloat) prop).setValor(Float.parseFloat((String) nuevoValor));
            }
            else if ( prop instanceof JePropiedadList    ) { 
                // The list's value indexes getOpcionesRecursos(), and the label found there is
                // what setValorOpcionRecurso receives on undo.
                antiguoValor = ((JePropiedadList) prop).getOpcionesRecursos().get(((JePropiedadList) prop).getValor());
                ((JePropiedadList) prop).setValorOpcionRecurso((String) nuevoValor);
            }
            else if ( prop instanceof JePropiedadInt     ) { 
                antiguoValor = prop.toString();
                ((JePropiedadInt) prop).setValor(Integer.parseInt((String)nuevoValor));
            }
            else if ( prop instanceof JePropiedadBoolean ) { 
                antiguoValor = ((JePropiedadBoolean) prop).getValor();
                ((JePropiedadBoolean) prop).setValor((Boolean)nuevoValor);
            }

            // No entry is pushed when the value did not change, for example setting an int
            // property that shows "5" to "5". None is pushed either while undo or redo replays
            // with recordarAccion off.
            if (nuevoValor.equals(antiguoValor) || !recordarAccion) return;
            
            Object[] argumDeshacer = {prop, antiguoValor};
            Object[] argumRehacer  = {prop, nuevoValor};
            addAccionDeshacer(ACC_CAMBIAR_PROPIEDAD, argumDeshacer, ACC_CAMBIAR_PROPIEDAD, argumRehacer);
        }
        catch(Exception ex){
            // Any failure, such as a failed parse or a wrong argument type, leaves the history
            // untouched and notifies the property's listeners so views redisplay its current
            // value.
            prop.avisarPropiedadCambiada();
        }
    }
}
