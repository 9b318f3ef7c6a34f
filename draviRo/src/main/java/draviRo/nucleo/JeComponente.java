package draviRo.nucleo;

import draviRo.gui.JeConectorPropBooleanJCheckBoxMenuItem;
import draviRo.gui.JeUtil;
import draviRo.propiedad.JeOyentePropiedad;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.xml.JeXmlObjeto;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 *
 * esta es la clase principal que contiene elementos comunes a todos los objetos de draviRo
 */
public abstract class JeComponente extends JeObjeto implements JeOyentePropiedad{
    /**
     * Never null: it starts as an empty string and toString returns it directly.
     */
    protected String nombre; // nombre del objeto, para su identificar al objeto

    /**
     * Shared by every subclass, so projects and entities draw from one sequence. A first project
     * may be named "X 1" and the next entity "Y 2".
     */
    protected static int contadorNombre = 1; // valor utilizado en el constructor que crea el nombre
    private JeAplicacion aplicacion; // la aplicacion a la que pertene el objeto
    /**
     * getRecurso searches this list from the last entry backwards, so later additions take
     * priority.
     */
    private ArrayList<String> archivosRecursos; // la matriz de archivos de recursos utilizados para la traduccion al lenguje de la JVM
    private ArrayList<JePropiedad> propiedades; // para guardar las propiedades del objeto
    private ImageIcon icono; // el icono por defecto que identifica al objeto
    /** para contruir el icono del objeto*/
    private static final ImageIcon ICON_OBJETO = JeUtil.cargarImagen("/draviRo/img/objeto16.png");
    protected JPopupMenu menuContextual; // menu contextual
    /**
     * Defaults to true. A project writes an entity only when the entity's flag is true, and writes
     * itself only when its own flag is true.
     */
    private boolean guardable; //indica si este componente se guarda cuando se guarda el proyecto
   
    /** Crea una nueva instancia de la clase JeComponente
     *@param aplica la aplicación a la que pertenece este Objeto
     */
    public JeComponente(JeAplicacion aplica){
        archivosRecursos = new ArrayList<String>();
        propiedades = new ArrayList<JePropiedad>();
        nombre = new String();
        guardable = true;

        // Subclass constructors run after this one, so nombre stays empty until the subclass names
        // the object.
        setAplicacion(aplica);
        
        menuContextual = new JPopupMenu();
        setIcono(ICON_OBJETO);
        // Added first, so it has the lowest priority; files added by subclass constructors are
        // searched before it.
        addArchivoRecursos("draviRo/recursos/JeComponente");
    }

    /**Construye el nombre del objeto como nombreObjeto+contadorNombre;
     * por ejemplo "JeMaquina 1"
     *@param n el nuevo nombre del objeto  */
    public void setNombre(String n){
        nombre = n;
    }

    /**
     * @return el nombre del objeto
     */
    @Override
    public String toString(){
        return nombre;
    }

    /**
     * @return la aplicación a la que pertenece este Objeto
     */
    public JeAplicacion getAplicacion(){
        return aplicacion;
    }

    /**
     * establece la aplicación a la que pertenece
     * @param aplica la aplicacion
     */
    protected void setAplicacion(JeAplicacion aplica){
        aplicacion = aplica;
    }

    /**coloca al componente el icono que lo identifica
     * @param icono el nuevo icono del componente */
    public void setIcono(ImageIcon icono){
        this.icono = icono;
    }

    /**devuelve el icono que identifica al componente
     * @return el icono que identifica al componente */
    public ImageIcon getIcono(){
        return icono;
    }

    /** devuelve una cadena que representa al recuso con id idRecursos que
     * se encuentre en cualquiera de los archivos de recursos que el componente
     * tiene guardado. Se busca primero en el ultimo archivo de recursos añadido;
     * si no se encuentra en ninguno se devuelve el propio id
     *
     *@param id el identicador del recurso a buscar
     *@return una cadena que es el recurso identificador por id que se encuentre
     * en cualquiera de los archivos de recursos del componente */
    public String getRecurso(String id){
        // Starts at the last file. With the JeComponente and JeEntidad files registered, a key is
        // looked up in JeEntidad first, then JeComponente, and otherwise the id itself is
        // returned.
        return getRecurso(id, archivosRecursos.size());
    }
    private String getRecurso(String id, int nArchivo){
        // No files are left, so the id is returned unchanged and a missing text shows its key.
        if (nArchivo == 0) return id;

        try{
            // Any exception, whether the bundle or the key is missing, falls through to the
            // previous file instead of propagating.
            String recurso = ResourceBundle.getBundle(archivosRecursos.get(nArchivo-1)).getString(id);
            return recurso;
        }
        catch (Exception e){
            return getRecurso(id, nArchivo-1);
        }
    }

    /** Añade el nombre de un archivo que conitene elementos de los que se denomina recursos.
     * El nombre no sufe contener el pathe. El nombre que aqui se añade
     * es el que tendra más prioridad cuando se busque un recurso
     *@param nombreArchivo el nombre del archivo de rescursos */
    protected void addArchivoRecursos(String nombreArchivo){
        archivosRecursos.add(nombreArchivo);
    }

    /** Devuelve el menu contextual del objeto. Genralmente se compondra de las acciones
     * del objeto
     *@return el menu contextual de este componente */
    public JPopupMenu getPopupMenu(){
        return menuContextual;
    }

    /** añade un menu de tipo JMenu al menu de este componente.
     * El rectivo tendra como nombre nombreMenu, el menu se anadirá a los menus que hallan
     * en el menu con nombre nombreMenuPadre. Si nombreMenuPadre es null el menu sera anñadido a menuContextual.
     * el menu se añadira en la posicion indicada por idice
     *@param nombreMenu nombre del menu a añadir
     *@param nombreMenuPadre nombre del menu a cuyos subenus se añadira
     *@param indice el indice donde se añadie el menu con grupo de rectivos nombreMenu */
    public void addMenu(String nombreMenu, String nombreMenuPadre, int indice){
        // si el menuPadre es null el menu se añade el menuContextual
        if (nombreMenuPadre == null){
            JMenu nuevoMenu = new JMenu();
            nuevoMenu.setText(nombreMenu);
            // The mnemonic is the first character, so an empty name throws
            // StringIndexOutOfBoundsException.
            nuevoMenu.setMnemonic(nombreMenu.charAt(0));
            // An index of -1 appends at the end. Any other index must be within the current item
            // count.
            menuContextual.add(nuevoMenu, indice);
        }
        // si no lo es sera añadido a alguno de los menus que contenga el menu menuPadre
        else{
            // Only top-level menus of the context menu are searched for the parent. If none
            // matches, nothing is added and no error is shown.
            JMenu menuPadre = findMenu(nombreMenuPadre, null);
            if (menuPadre == null) return;
            JMenu nuevoMenu = new JMenu();
            nuevoMenu.setText(nombreMenu);
            nuevoMenu.setMnemonic(nombreMenu.charAt(0));
            menuPadre.add(nuevoMenu, indice);
        }
    }

    /** añade un objeto de tipo Action al menu de este componente.
     * El reactivo tendra como nombre nombreMenu, el menu se anadirá al menu nombreMenuPadre
     * que esta bajo el menu nombreMenuAbuelo. Si nombreMenuPadre y nombreMenuAbuelo son null
     * el menu sera anñadido a menuContextual, en la posicion indicada por idice.
     *@param nombreMenu el nombre del reacivo del rectivo que se añade
     *@param nombreMenuPadre el nombre del menu al cual pertenecera
     *@param nombreMenuAbuelo el nombre del menu al cual pertenece nombreMenuPadre
     *@param accion la accion a añadir al menu
     *@param indice el indice donde se añadie el menu con grupo de rectivos nombreMenu */
    public void addMenuAccion(String nombreMenu, 
                              String nombreMenuPadre, 
                              String nombreMenuAbuelo,
                              JeAccion accion, int indice){

        // The action is set before the text, accelerator and mnemonic because setAction copies
        // those from the action. The later setters override them.
        JMenuItem nuevoMenu = new JMenuItem();
        nuevoMenu.setAction(accion.getAction());
        nuevoMenu.setAccelerator(accion.getAccelerator());
        nuevoMenu.setText(nombreMenu);
        nuevoMenu.setMnemonic(nombreMenu.charAt(0));
        if (nombreMenuPadre == null && nombreMenuAbuelo == null){
            menuContextual.add(nuevoMenu, indice);
        }
        else{
            // With both names given, the parent is looked up as a submenu of the grandparent. A
            // parent alone is searched at the top level. A grandparent alone finds nothing, and
            // the item is dropped.
            JMenu menuPadre = findMenu(nombreMenuPadre, nombreMenuAbuelo);
            if (menuPadre == null) return;
            menuPadre.add(nuevoMenu, indice);
        }
    }

    /** añade un menu de tipo check (JCheckBoxMenuItem) al menu de este componente,
     * vinculado a una propiedad booleana mediante JeConectorPropBooleanJCheckBoxMenuItem.
     * El reactivo tendra como nombre nombreMenu, el menu se anadirá al menu nombreMenuPadre
     * que esta bajo el menu nombreMenuAbuelo.
     *@param nombreMenu el nombre del reacivo del rectivo que se añade
     *@param nombreMenuPadre el nombre del menu al cual pertenecera
     *@param nombreMenuAbuelo el nombre del menu al cual pertenece nombreMenuPadre
     *@param prop propiedad booleana que se vincula con el menu check
     *@param indice el indice donde se añadie el menu con grupo de rectivos nombreMenu */
    public void addMenuCheck(String nombreMenu,
                             String nombreMenuPadre,
                             String nombreMenuAbuelo,
                             JePropiedadBoolean prop, int indice){
        
        JCheckBoxMenuItem nuevoMenu = new JCheckBoxMenuItem();
        nuevoMenu.setText(nombreMenu);
        nuevoMenu.setMnemonic(nombreMenu.charAt(0));
        // The connector ties the check state to prop and is not stored in this class.
        new JeConectorPropBooleanJCheckBoxMenuItem(prop, nuevoMenu);

        if (nombreMenuPadre == null && nombreMenuAbuelo == null){
            menuContextual.add(nuevoMenu, indice);
        }
        else{
            JMenu menuPadre = findMenu(nombreMenuPadre, nombreMenuAbuelo);
            if (menuPadre == null) return;
            menuPadre.add(nuevoMenu, indice);
        }
    }

    /**añade un separador en el indice idice en el subMenu con nombre nombreMenuPadre que esta bajo el menu nombreMenuAbuelo
     *@param nombreMenuPadre el nombre del menu a cuyos subenus se añadira, si es null es menuContextual
     *@param nombreMenuAbuelo el nombre del menu padre de nombreMenuPadre
     *@param indice donde ubicar el separador en -1 añade siempre al final
     */
    public void addMenuSeparador(String nombreMenuPadre, String nombreMenuAbuelo, int indice){
        if (nombreMenuPadre == null && nombreMenuAbuelo == null){
            // -1 appends at the end. Any other index must be within the current item count.
            menuContextual.add(new JSeparator(), indice);
            return;
        }

        JMenu menuPadre = findMenu(nombreMenuPadre, nombreMenuAbuelo);
        if (menuPadre == null) return;
        menuPadre.add(new JSeparator(), indice);
    }

    /**Encuentra el menu(JMenu) de nombre nombreMenu cuyo padre es el menu nombreMenuPadre
     *@param nombreMenu nombre del menu a buscar
     *@param nombreMenuPadre nombre del menu padre del menu a buscar
     *@return devolvera un menu de tipo JMenu o null
     */
    protected JMenu findMenu(String nombreMenu, String nombreMenuPadre){

        // Only direct children that are JMenu are compared. Plain items and separators are
        // skipped, and the first match by text wins.
        if (nombreMenuPadre == null){
            for (int i = 0; i < menuContextual.getComponentCount(); i++){
                if (menuContextual.getComponent(i) instanceof JMenu){
                    JMenu menuHijo = (JMenu)menuContextual.getComponent(i);
                    if (nombreMenu.equals(menuHijo.getText())) return menuHijo;
                }
            }
            return null;
        }
        else{
            // Two levels only: the parent must itself be a top-level menu of the context menu.
            JMenu menuPadre = findMenu(nombreMenuPadre, null);
            if (menuPadre == null) return null;
            
            for (int i = 0; i < menuPadre.getMenuComponentCount(); i++){
                if (menuPadre.getMenuComponent(i) instanceof JMenu){
                    JMenu menuHijo = (JMenu)menuPadre.getMenuComponent(i);
                    if (menuHijo.getText().equals(nombreMenu)) return menuHijo;
                }
            }
            return null;
        }
    }

    /** añade la propiedad prop a la lista de propiedades de este componente. También
     * este componente se añade que oyente de la propiedad.
     * @param prop la propiedad a añadir
     */
    public void addPropiedad(JePropiedad prop){
        // There is no duplicate check. Adding the same property twice lists it twice and calls
        // addOyentePropiedad again.
        propiedades.add(prop);
        prop.addOyentePropiedad(this);
    }

    /** elimina la propiedad prop de la lista de propiedades del componente.
     * Las propiedades son individuales no por tipos
     * @param prop la propiedad a eliminar
     */
    public boolean delPropiedad(JePropiedad prop){
        boolean exito = propiedades.remove(prop);
        // The listener is detached only when the property was actually in the list.
        if (exito)prop.delOyentePropiedad(this);
        return exito;
    }

    /**@return el numero copn el que se puede invocar la funcion getPropiedad(int i)
     */
    public int getNumPropiedades(){
        return propiedades.size();
    }

    /**@return la propiedad de indice i
     */
    public JePropiedad getPropiedad(int i){
        return propiedades.get(i);
    }

    /** busca una propiedad por su nombre
     *@return la propiedad con nombre nombrePropiedad, null si no encotro la propiedad
     */
    public JePropiedad getPropiedad(String nombrePropiedad){
        for (int i = 0; i < getNumPropiedades(); i++){
            // The first match by name wins; a null name throws NullPointerException.
            if (nombrePropiedad.equals(getPropiedad(i).getNombre())) return getPropiedad(i);
        }
        return null;
    }

    /**este metodo es invocado cuando alguna propiedad de este componente cambia,
     * se sobreescribe para que al cambiar alguna de las propiedades fuercen otra accion
     *@param propiedad la propiedad que ha cambiado
     */
    @Override
    public void propiedadCambiada(JePropiedad propiedad){
    }

    /**Lee el nombre y las propiedades del componente desde un objeto xml
     *@param xml objeto xml correspondiente con este componente
     */
    public void leerXml(JeXmlObjeto xml){      
        Object[] elementosXml = xml.getAllKids().toArray();
        String id = xml.getId();
        // For an entity, setNombre may append a number when the id is already used in its project,
        // so the read name can differ from the stored one.
        setNombre(id);

        for (int i = 0; i < elementosXml.length; i++){
            JeXmlObjeto elemento = (JeXmlObjeto)elementosXml[i];

            // buscar la prop con el identificador id
            JePropiedad propiedad = getPropiedad(elemento.getId());

            // Child elements with no matching property are ignored.
            if (propiedad != null){
                try{
                    propiedad.leerXml(elemento);   
                }
                catch(Exception ex){
                    // A failing property shows an error naming component.property, and the loop
                    // goes on with the rest.
                    JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgError_leerPropiedad") + " " + this.toString() + "." + elemento.getId());
                }
            }
        }
    }

    /** devuelve un objeto xml que representa al obejto
     *@return un objeto xml que representa a este componente
     */
    public JeXmlObjeto getObjetoXml(){
        JeXmlObjeto obj = new JeXmlObjeto("componente");
        
        // The current name becomes the id attribute.
        obj.setAttribute("id", toString());
        obj.setAttribute("clase",  getClass().getSimpleName());
        
        escribirPropiedadesXml(obj);

        return obj;
    }

    /** crea propiedades xml que representan las propiedades del componente
     *@param objetoXml objeto Xml del componente a la que se añadiran las propiedades
     */
    protected void escribirPropiedadesXml(JeXmlObjeto objetoXml){
        for (int i = 0; i < getNumPropiedades(); i++){
            getPropiedad(i).escribirXml(objetoXml);
        }
    }

    /**@return si el componente es guardable*/
    public boolean esGuardable() {
        return guardable;
    }

    /**indica si el componente puede o no guardarse
     *@param guardable el nuevo valor de guardable */
    public void setGuardable(boolean guardable) {
        this.guardable = guardable;
    }

    /**Devuelve una copia del componente, la copia es del mismo tipo que componente
     *@param proy el proyecto destino de la copia
     *@return la copia del componente */
    public JeComponente crearCopia(JeProyecto proy){
        // por defecto no se soporta la copia
        JeUtil.mostrarMensajeError(getAplicacion(), getRecurso("errorCrearCopia"));
        // The default returns null after showing the error, so callers must handle a null copy
        // unless a subclass overrides this.
        return null;
    }
}
