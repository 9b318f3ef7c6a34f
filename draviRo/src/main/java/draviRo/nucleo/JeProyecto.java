package draviRo.nucleo;

import draviRo.gui.JeUtil;
import draviRo.propiedad.JePropiedad;
import draviRo.xml.JeXmlObjeto;
import draviRo.xml.JeXmlWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/** Un proyecto representa aquellas entidades que se agruparan en la misma
 * aplicación de la misma (abrir el programa y elegir nuevo mttProyecto se dice
 * que se crea un nuevo mttProyecto (abrir el roograma y elegir simulacion de maquinas
 * sincronas se dice que se crea una nueva simulación de maquinas sincronas)
 *
 * Cada proyecto tendre su propia lista de mttEntidades contenidas las cuales elemenos de trabajo
 *
 *
 */
public abstract class JeProyecto extends JeComponente{
    
    private ArrayList<JeEntidad> entidades; /** la lista de entidades que tiene este mttProyecto*/
    private ArrayList<JeOyenteProyecto> oyentesProyecto; ///oyentes del proyecto
    File archivoXml; // archivo xml con informacion del objeto, este es el archivo que se leera las proximas veces
    /** para contruir el icono del proyecto*/
    private static final ImageIcon ICON_16_PROYECTO = JeUtil.cargarImagen("/draviRo/img/proyecto16.png");
    /**
     * Shared by all projects. It counts retries of one name check and is reset to 0 once a free
     * name is found.
     */
    private static int contadorNombreEntidad = 0;
    private boolean comprobarGuardado; ///indica si se debe comprobar si el proyecto a guardo o no. No es el caso la papelra
    private boolean guardado; //indica si este proyecto esta gaudardo

    /** Crea una nueva instancia nueva de mttProyecto
     *@param a la aplicacion a la que propertece
     */
    public JeProyecto(JeAplicacion a){
        super(a);
        // These lists are created before setNombre, which the override uses to notify listeners.
        entidades = new ArrayList<JeEntidad>();
        oyentesProyecto = new ArrayList<JeOyenteProyecto>();
        // Starts unsaved, so the setGuardado(false) inside setNombre notifies nobody during
        // construction.
        guardado = false;
        comprobarGuardado = true;

        setIcono(ICON_16_PROYECTO);
        addArchivoRecursos("draviRo/recursos/JeProyecto");
        setNombre(getClass().getSimpleName() + " " + contadorNombre);
        contadorNombre++;
    }

    /**Construye el nombre del objeto como nombreObjeto+contadorNombre;
     * por ejemplo "JeMaquina 1"
     *@param nuevoNombre el nuevo nombre del proyecto
     */
    @Override
    public void setNombre(String nuevoNombre){
        if (nuevoNombre.equals(toString())) return;
        // A null result leaves the name unchanged. This needs the application, so it cannot run
        // after eliminar.
        String comprobar = getAplicacion().comprobarNombreProyecto(nuevoNombre);

        if (comprobar != null){
            nombre = comprobar;

            setGuardado(false);//cuando se le coloca nombre el nuevo proyecto todos los objetos no estaran guardados
            for(int i = 0; i < oyentesProyecto.size(); i++){
                oyentesProyecto.get(i).nombreCambiado(this);
            }
        }
    }

    /**
     * añande una entidad al proyecto
     *@param entidad la entidad a añadir
     */
    public void addEntidad(JeEntidad entidad){
        // There is no duplicate check; restaurar calls contieneEstaEntidad before this.
        entidades.add(entidad);
        setGuardado(false);//se coloca en falso cuando una entidad se añade al proyecto
        for(int i = 0; i < oyentesProyecto.size(); i++){
            oyentesProyecto.get(i).entidadCreada(this, entidad);
        }

    }

    /**
     * elimina una entidad del proyecto
     *@param entidad la entidad a eliminar
     */
    public void delEntidad(JeEntidad entidad){
        // Marks the project unsaved even if the entity was not in it. Listeners get no removal
        // callback here; entities notify their own listeners.
        entidades.remove(entidad);
        setGuardado(false);//se coloca en falso cuando una entidad es eliminada del proyecto
    }

    /**
     *@return la entidad en la posicion i
     */
    public JeEntidad getEntidad(int i){
        return entidades.get(i);
    }

    /** busca una entidad por su nombre
     *@return la entidad con nombre nombre en este proyecto(null si no encontro la entidad)
     */
    public JeEntidad getEntidad(String nombre){
        for (int i = 0; i < getNumEntidades(); i++){
            if (nombre.equals(getEntidad(i).toString())) return getEntidad(i);
        }
        return null;
    }

    /** devuelve las entidades que pertenecen a clase clase que hallan en este proyecto
     *@return el vector de entidades de clase clase
     */
    public ArrayList<JeEntidad> getEntidadClase(Class clase){
        ArrayList<JeEntidad> lista = new ArrayList<JeEntidad>();

        for (int i = 0; i < getNumEntidades(); i++){
            if (clase.isInstance(getEntidad(i))) lista.add(getEntidad(i));
        }
        return lista;
    }

    /**
     *@return la ultima entidad del proyecto
     */
    public JeEntidad getUltimaEntidad(){
        // Throws IndexOutOfBoundsException on an empty project.
        return getEntidad(getNumEntidades() - 1);
    }

    /** obtiene el número de entidades contenida en el proyecto
     * @return el número de entidades que tiene almacenadas el proyecto
     * esta cifra puede variar cuando se crea o elimina alguna entidad
     */
    public int getNumEntidades(){
        return entidades.size();
    }

    /** comprueba si el proyecto contiene a entidad
     *@param entidad la entidad a comprobar
     *@return true si el proyecto contiene esta entidad, false si no la contiene
     */
    public boolean contieneEstaEntidad(JeEntidad entidad){
        for (int i = 0; i < getNumEntidades(); i++){
            // Relies on equals, which JeEntidad does not override, so this is an identity test.
            if (getEntidad(i).equals(entidad)) return true;
        }
        return false;
    }

    /** crea una nueva entidad en el proyecto
     *@param tipo el tipo de entidad a crear
     */
    public abstract void crearEntidad(String tipo);


    /** comprueba el abilidad de usar el nombre n como nombre de una entidad.
     *Se puede usar este nombre durante la creación o re-nombramiento de una entidad.
     *Si el nombre ya esta usado se le añade un numero al final
     *@param n el nombre a evaluar
     *@return String que significa un nombre autorizado, null si el nombre esta vacio
     */
    public String comprobarNombreEntidad(String n){

        // An empty or null name shows an error and returns null, and callers keep the old name.
        if (n == null || n.equals("")){
            JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgError_nombreVacio"));
            return null;
        }

        // Counts how many times this check has recursed for the current name.
        contadorNombreEntidad++;

        for (int i = 0; i < getNumEntidades(); i++){
            
            if (n.equals(getEntidad(i).toString())){
                
                // Suppose "Motor" and "Motor 1" are taken. Pass 1 gives "Motor 1". Pass 2 strips
                // two characters and gives "Motor 2". From 11 on, three characters are stripped,
                // so "Motor 10" becomes "Motor 11".
                if (contadorNombreEntidad == 1)//se coloca el nombre con un numero al final (n + " " + contaNombre)
                    return comprobarNombreEntidad(n + " " + contadorNombreEntidad);
                else if (contadorNombreEntidad < 11) // se reemplaza el numero de una cifra anterior
                    return comprobarNombreEntidad(n.substring(0, n.length()- 2) + " " + contadorNombreEntidad);
                else return comprobarNombreEntidad(n.substring(0, n.length()- 3) + " " + contadorNombreEntidad);

            }
        }

        // Reset only here, once a free name is found.
        contadorNombreEntidad = 0;// se reinicia el contador para la proxima comprobación
        return n;
    }

    /**@return el valor de si el proyecto está guardado
     */
    public boolean getGuardado(){
        return guardado;
    }

    /**establece el valor de guardado; si cambia se avisa a los oyentes del proyecto
     *@param guardado el valor de guardado
     */
    public void setGuardado(boolean guardado){
        
        // Listeners are notified only on a real change, so repeated setGuardado(false) calls are
        // silent.
        if (getGuardado() != guardado){
            this.guardado = guardado;
            for(int i = 0; i < oyentesProyecto.size(); i++){
                oyentesProyecto.get(i).guardadoCambiado(this);
            }
        }
    }

    /**@return el valor quer tiene guardado con que se debe
     * comprobar si el proyecto está guardado o no
     */
    public boolean getComprobarGuardado(){
        return comprobarGuardado;
    }

    /**@param valor el valor de comprobarGuardado
     */
    public void setComprobarGuardado(boolean valor){
        comprobarGuardado = valor;
    }

    /**
     *@return el archivo xml donde se almacenara este proyecto o de donde se leera
     */
    public File getArchivoXml(){
        return archivoXml;
    }
    
    /** coloca como archivo xml para leer y/o guardar este proyecto
     *@param archivo el archivo a escribir este proyecto 
     */
    public void setArchivoXml(File archivo){
        archivoXml = archivo;
    }

    /**
     *@return un objeto xml que representa a este objeto
     */
    @Override
    public JeXmlObjeto getObjetoXml(){
        JeXmlObjeto pro = new JeXmlObjeto("proyecto");
        pro.setAttribute("id", toString());
        pro.setAttribute("clase",  getClass().getSimpleName());
        escribirPropiedadesXml(pro);

        // añadir las entidades guardables
        for (int i = 0; i < getNumEntidades(); i++){
            if (getEntidad(i).esGuardable()){
                JeXmlObjeto comp = getEntidad(i).getObjetoXml();
                pro.addKid(comp);
            }
        }

        return pro;
        
    }

    /** cierra el proyecto; si no esta guardado se pregunta si se desea guardar
     * antes de eliminarlo, o cancelar el cierre
     */
    public void cerrar(){

        // Projects that skip the check, such as the trash, close without asking.
        if (getComprobarGuardado() && !getGuardado()){
            int opcion = JeUtil.mostrarMensajeConf(getAplicacion(),
                    getAplicacion().getRecurso("msg_guardar") + toString() + " ?", JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes saves and closes, No closes without saving, and Cancel cancels and flags the last
            // action as failed. Any other answer leaves the project open.
            if (opcion == JOptionPane.YES_OPTION){
                // The project is closed only if it was written; a failed write leaves it open.
                escribirArchivoXml();
                if (getGuardado()) eliminar();
            }
            else if (opcion == JOptionPane.NO_OPTION){
                eliminar();
            }
            else if (opcion == JOptionPane.CANCEL_OPTION){
                getAplicacion().setUltimaAccionExitosa(false);
            }
        }
        else{
            eliminar();
        }
    }

    /**genera el archivo xml en la direccion si se especifico una
     *sino se generar el mensaje de error correspondiente
     */
    public void escribirArchivoXml(){

        try {

            JeXmlObjeto raiz = new JeXmlObjeto("archivoXmljEner");
            raiz.setAttribute("aplicacion", getAplicacion().getClass().getSimpleName());
            raiz.setAttribute("version", JeUtil.formatear(JeAplicacion.VERSION,"0.000" ,'.'));

            // A non-guardable project still produces a file, holding only the root element.
            if (esGuardable()){
                JeXmlObjeto proy = getObjetoXml();
                raiz.addKid(proy);
            }
            
            // The target file must have been set with setArchivoXml; without it the write fails
            // with the error message below.
            if (getArchivoXml() == null) throw new FileNotFoundException();
            try (FileOutputStream salida = new FileOutputStream(getArchivoXml())) {
                JeXmlWriter escritor = new JeXmlWriter(salida);
                escritor.writeXmlData(raiz);
                escritor.close();
            }
            // Marked as saved only once the file is written.
            setGuardado(true);
        }
        catch (IOException ex) {getAplicacion().setUltimaAccionExitosa(false);
                                JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgError_escribirArchivo") + " " + (getArchivoXml() == null ? toString() : getArchivoXml().toString()));}
    }

    /**
     * @return el numero de oyentes de este componente
     */
    public synchronized int getNumOyentesProyecto(){
        return oyentesProyecto.size();
    }

    /**
     * añade un objeto como oyente a este objeto
     *@param oyente el oyente a añadir
     */
    public synchronized void addOyenteProyecto(JeOyenteProyecto oyente) {

        if (oyente == null) return;

	if (!oyentesProyecto.contains(oyente))
	    oyentesProyecto.add(oyente);
    }

    /**
     * Quita un oyente determinado
     *@param oyente El oyente a eliminar
     */
    public synchronized void delOyenteProyecto(JeOyenteProyecto oyente) {
	oyentesProyecto.remove(oyente);
    }

    /**
     * Borra todos los oyentes de este proyecto
     */
    public synchronized void delTodosOyentesProyecto() {
        oyentesProyecto.clear();
    }

    /** eliminar permantemante
     * el proyecto y enviar un aviso
     * a todos sus oyentes indicando que este proyecto ha sido eliminado
     */
    public void eliminar(){
        // Listeners are told before being dropped and before the application forgets the project.
        // Contained entities are neither deleted nor notified.
        for(int i = 0; i < oyentesProyecto.size(); i++){
            oyentesProyecto.get(i).eliminado(this);
        }
        delTodosOyentesProyecto();

        getAplicacion().delProyecto(this);
        // After this getAplicacion returns null, so methods that use the application, like
        // setNombre and cerrar, can no longer be called.
        setAplicacion(null);

    }

    /**este metodo se sobreescribe porque si cambia alguna propiedad del componente se cambiará la varibale guardado a falso, el proyecto ya no está totalmente gauardado
     *@param propiedad la propiedad que ha cambiado
     */
    @Override
    public void propiedadCambiada(JePropiedad propiedad){
        // Unlike JeComponente, any property change here marks this project unsaved.
        setGuardado(false);
    }

}
