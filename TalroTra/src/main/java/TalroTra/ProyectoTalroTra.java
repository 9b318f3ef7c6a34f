/*
 * Holds the project-level state as typed properties registered with the framework, builds
 * component entities from a type name, and turns their per-component results into building totals,
 * energy letters, HTML reports and bar charts. After a file loads, lecturaFinalizada renames the
 * project after the file, notifies post-load components, sums the original monthly and annual
 * consumptions and then derives the original rating. In this class, getInformeCalificacion
 * recomputes the modified consumptions and rating. Every total is divided by areaSuelo, and
 * primary energy and emissions are first scaled by the fcpt factors. getTipoInforme picks the
 * report layout, while esVivienda picks how obtenerLetra assigns letters.
 */
package TalroTra;

import TalroTra.componentes.Bomba;
import TalroTra.componentes.Caldera;
import TalroTra.componentes.Combustible;
import TalroTra.componentes.ComponenteAdicional;
import TalroTra.componentes.ComponentePost;
import TalroTra.componentes.DatoHorario;
import TalroTra.componentes.EquipoIdeal;
import TalroTra.componentes.Espacio;
import TalroTra.componentes.PlantaEnfriadora;
import TalroTra.componentes.Sistema;
import TalroTra.componentes.TorreRefrigeracion;
import TalroTra.componentes.Zona;

import draviRo.archivo.JeArchivoTxt;
import draviRo.gui.JeGraficaBarras;
import draviRo.gui.JeGraficaBarrasAcumuladas;
import draviRo.gui.JeUtil;
import draviRo.nucleo.JeAplicacion;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadInt;
import draviRo.propiedad.JePropiedadList;
import draviRo.propiedad.JePropiedadString;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Proyecto de TalroTra.
 */
public class ProyectoTalroTra extends JeProyecto {

    // <editor-fold defaultstate="collapsed" desc="Atributos">
    // <editor-fold defaultstate="collapsed" desc="Comunes">
    private static final ImageIcon ICONO_EDIFICIO = JeUtil.cargarImagen("/TalroTra/imagenes/edificio.png");
    /**
     * Drop-down filter over FILTRO_COMP_ORIGINALES. It is not saved, and a change to it makes
     * propiedadCambiada reload the original-components table through the application.
     */
    private JePropiedadList filtroCompOriginales;
    private JePropiedadInt fechaResultados;
    private JePropiedadString versionTalroTra;
    private JePropiedadString nombreProyOriginal;
    private JePropiedadString comunidadAutonoma;
    private JePropiedadString localidad;
    private JePropiedadString fechaOriginal;
    private JePropiedadString areaAcondicionada;
    private JePropiedadString areaNoAcondicionada;
    private JePropiedadString autorCalificacion;
    /**
     * Six label thresholds, indices 0 to 5. For dwellings, obtenerLetra compares them directly
     * with the building value, and the rating report prints them as the CO2 scale. A 0 at index 5
     * switches both places to the five-letter A to E scale. The ranges only make sense with the
     * limits in ascending order.
     */
    private JePropiedadFloat[] limEtiqueta;
    private JePropiedadString tipoEdificio;
    /**
     * Tipo de programa que se usa para la certificación.
     */
    private JePropiedadList programaCalificacion;
    /**
     * Opciones posibles para el programa usado para calificar.
     */
    public static final String[] PROGRAMA_CALIFICACION_OPCIONES = new String[]{"CALENER-GT",
		"CALENER-VYP", "CALENER-GT_P34", "HERRAMIENTA_UNIFICADA"};
    /**
     * Flag para conocer si es vivienda o terciario, para la calificación final
     */
    private boolean esVivienda = false;
    /**
     * Image paths picked from the CO2 letter by the two rating methods. They are not saved because
     * they follow from the letters. A letter outside A to G, such as '-', matches no branch, so
     * the previous path stays.
     */
    private JePropiedadString etiquetaOriginal;
    private JePropiedadString etiquetaModificada;
    /**
     * Electricity factors with fixed defaults set in the constructor. This class only stores them
     * and returns them through getCoefPriElec and getCoefEmiElec.
     */
    private JePropiedadFloat coefPriElec;
    private JePropiedadFloat coefEmiElec;
    public static final String[] FILTRO_COMP_ORIGINALES = new String[]{"Todos", "Enfriadoras", "Calderas",
        "Bombas", "Torres de refrigeración", "Sistemas", "Espacios", "Equipos ideales"};
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Constantes para tipo informe">
    public static final int INFORME_CALENER_GT = 0;
    /**
     * Report kinds returned by getTipoInforme and compared by each report and chart method to
     * choose rows, columns and series. getInformeAno and getGraficaAno end in an untested else, so
     * any value other than 0 and 2 gets the dwellings layout there.
     */
    public static final int INFORME_CALENER_VYP_VIVIENDAS = 1;
    public static final int INFORME_CALENER_VYP_TERCIARIO = 2;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Consumos originales mensuales">
    /**
     * Área de suelo usada para obtener todos los consumos por metro cuadrado.
     */
    JePropiedadFloat areaSuelo;
    /**
     * Monthly original final-energy arrays, index 0 for January to 11 for December, one array per
     * end use. calcularConsumosOriginales fills them with raw sums and then divides them by
     * areaSuelo, so outside that method they hold kWh per square metre. They are read-only and
     * unsaved because they are rebuilt after loading.
     */
    private JePropiedadFloat[] conPrf;
    private JePropiedadFloat[] conPrc;
    private JePropiedadFloat[] conTra;
    private JePropiedadFloat[] conTrw;
    private JePropiedadFloat[] conRsi;
    private JePropiedadFloat[] conCsi;
    private JePropiedadFloat[] conCli;
    private JePropiedadFloat[] conAcs;
    private JePropiedadFloat[] conIlu;
    /**
     * Monthly total, equal to conCli plus conAcs plus conIlu. It is computed before the per-area
     * division, and every array is divided by the same area, so the relation still holds
     * afterwards.
     */
    private JePropiedadFloat[] conTot;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Consumos originales anuales">
    // Consumos originales por metro cuadrado
    JePropiedadFloat eFinOriPrc;
    JePropiedadFloat eFinOriPrf;
    JePropiedadFloat eFinOriTra;
    JePropiedadFloat eFinOriTrw;
    JePropiedadFloat eFinOriRsi;
    JePropiedadFloat eFinOriCsi;
    JePropiedadFloat eFinOriCli;
    JePropiedadFloat eFinOriAcs;
    JePropiedadFloat eFinOriIlu;
    JePropiedadFloat eFinOriTot;
    JePropiedadFloat ePriOriPrc;
    JePropiedadFloat ePriOriPrf;
    JePropiedadFloat ePriOriTra;
    JePropiedadFloat ePriOriTrw;
    JePropiedadFloat ePriOriRsi;
    JePropiedadFloat ePriOriCsi;
    JePropiedadFloat ePriOriCli;
    JePropiedadFloat ePriOriAcs;
    JePropiedadFloat ePriOriIlu;
    JePropiedadFloat ePriOriTot;
    JePropiedadFloat emisOriPrc;
    JePropiedadFloat emisOriPrf;
    JePropiedadFloat emisOriTra;
    JePropiedadFloat emisOriTrw;
    JePropiedadFloat emisOriRsi;
    JePropiedadFloat emisOriCsi;
    JePropiedadFloat emisOriCli;
    JePropiedadFloat emisOriAcs;
    JePropiedadFloat emisOriIlu;
    JePropiedadFloat emisOriTot;
    // Consumos modificados
    JePropiedadFloat eFinModPrc;
    JePropiedadFloat eFinModPrf;
    JePropiedadFloat eFinModTra;
    JePropiedadFloat eFinModTrw;
    JePropiedadFloat eFinModCli;
    JePropiedadFloat eFinModAcs;
    JePropiedadFloat eFinModIlu;
    JePropiedadFloat eFinModTot;
    JePropiedadFloat ePriModPrc;
    JePropiedadFloat ePriModPrf;
    JePropiedadFloat ePriModTra;
    JePropiedadFloat ePriModTrw;
    JePropiedadFloat ePriModCli;
    JePropiedadFloat ePriModAcs;
    JePropiedadFloat ePriModIlu;
    JePropiedadFloat ePriModTot;
    JePropiedadFloat emisModPrc;
    JePropiedadFloat emisModPrf;
    JePropiedadFloat emisModTra;
    JePropiedadFloat emisModTrw;
    JePropiedadFloat emisModCli;
    JePropiedadFloat emisModAcs;
    JePropiedadFloat emisModIlu;
    JePropiedadFloat emisModTot;
    // Calificación y referencia
    JePropiedadString caliOriCO2;
    JePropiedadString caliOriPri;
    /**
     * Index (object divided by reference) that obtenerLetra writes as a side effect. It stays 0
     * while the matching reference is 0.
     */
    JePropiedadFloat indOriCO2;
    JePropiedadFloat indOriPri;
    JePropiedadString caliModCO2;
    JePropiedadString caliModPri;
    JePropiedadFloat indModCO2;
    JePropiedadFloat indModPri;
    /**
     * Reference values; nothing in this class computes them. emisRefTot and ePriRefTot are the
     * divisors for the rating index, and the Cli, Ilu and ACS references feed the per-use index
     * columns of the rating report.
     */
    JePropiedadFloat emisRefTot;
    JePropiedadFloat eFinRefTot;
    JePropiedadFloat ePriRefTot;
    JePropiedadFloat emisRefCli;
    JePropiedadFloat eFinRefCli;
    JePropiedadFloat ePriRefCli;
    JePropiedadFloat emisRefRef;
    JePropiedadFloat eFinRefRef;
    JePropiedadFloat ePriRefRef;
    JePropiedadFloat emisRefCal;
    JePropiedadFloat eFinRefCal;
    JePropiedadFloat ePriRefCal;
    JePropiedadFloat emisRefIlu;
    JePropiedadFloat eFinRefIlu;
    JePropiedadFloat ePriRefIlu;
    JePropiedadFloat emisRefACS;
    JePropiedadFloat eFinRefACS;
    JePropiedadFloat ePriRefACS;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Factor de corrección de la energía primaria">
    /**
     * Los factores de corrección para la energía primaria y las emisiones, con valor 1 por defecto.
     */
    JePropiedadFloat fcptPrfObj;
    JePropiedadFloat fcptPrcObj;
    JePropiedadFloat fcptTraObj;
    JePropiedadFloat fcptTrwObj;
    JePropiedadFloat fcptIluObj;
    JePropiedadFloat fcptAcsObj;
    JePropiedadFloat fcptRefRef;
    JePropiedadFloat fcptCalRef;
    JePropiedadFloat fcptIluRef;
    JePropiedadFloat fcptAcsRef;
    // </editor-fold>
    // </editor-fold>

    /**
     * Crea un proyecto para TalroTra.
     *
     * @param aplicacion la aplicación a la que pertenece.
     */
    public ProyectoTalroTra(JeAplicacion aplicacion) {
	// The constructor only registers properties with their defaults and adds two menu actions. No
	// calculation runs here, so every derived value stays at 0 or '-' until lecturaFinalizada
	// recomputes it.
	super(aplicacion);
	addArchivoRecursos("TalroTra/ProyectoTalroTra");
	setIcono(ICONO_EDIFICIO);
	addPropiedad(fechaResultados = new JePropiedadInt("fechaResultados", this, 0));
	addPropiedad(versionTalroTra = new JePropiedadString("versionTalroTra", this, "0"));
	addPropiedad(nombreProyOriginal = new JePropiedadString("nombreProyOriginal", this, "-"));
	addPropiedad(comunidadAutonoma = new JePropiedadString("comunidadAutonoma", this, "-"));
	addPropiedad(localidad = new JePropiedadString("localidad", this, "-"));
	addPropiedad(fechaOriginal = new JePropiedadString("fechaOriginal", this, "-"));
	addPropiedad(areaAcondicionada = new JePropiedadString("areaAcondicionada", this, "-"));
	addPropiedad(areaNoAcondicionada = new JePropiedadString("areaNoAcondicionada", this, "-"));
	addPropiedad(autorCalificacion = new JePropiedadString("autorCalificacion", this, "-"));
	// The default 'Terciario' agrees with esVivienda starting false. In this class the flag
	// changes only in propiedadCambiada.
	addPropiedad(tipoEdificio = new JePropiedadString("tipoEdificio", this, "Terciario"));
	addPropiedad(etiquetaOriginal = new JePropiedadString("etiquetaOriginal", this, "-"));
	addPropiedad(etiquetaModificada = new JePropiedadString("etiquetaModificada", this, "-"));
	// The label image paths are derived from the letters, so they are flagged as not saved.
	etiquetaOriginal.setGuardable(false);
	etiquetaModificada.setGuardable(false);
	// Fixed size of six. obtenerLetra and getInformeCalificacion index it directly from 0 to 5.
	limEtiqueta = new JePropiedadFloat[6];
	for (int i = 0; i < 6; i++) {
	    addPropiedad(limEtiqueta[i] = new JePropiedadFloat("limEtiqueta_" + i, this, 0.0f));
	    limEtiqueta[i].setFormato("0.00");
	}
	addPropiedad(coefPriElec = new JePropiedadFloat("coefPriElec", this, 2.603f));
	addPropiedad(coefEmiElec = new JePropiedadFloat("coefEmiElec", this, 0.649f));
	// Building the list properties is wrapped in case it throws. A failure is only logged, and the
	// field being built stays null.
	try {
	    addPropiedad(programaCalificacion = new JePropiedadList("programaCalificacion", this, 0, PROGRAMA_CALIFICACION_OPCIONES));
	    addPropiedad(filtroCompOriginales = new JePropiedadList("filtroCompOriginales", this, 0, FILTRO_COMP_ORIGINALES));
	    filtroCompOriginales.setGuardable(false);
	} catch (Exception ex) {
	    Logger.getLogger(ProyectoTalroTra.class.getName()).log(Level.SEVERE, null, ex);
	}
	// Twelve entries per array, one per month. Every loop over these arrays uses the literal 12.
	conPrf = new JePropiedadFloat[12];
	conPrc = new JePropiedadFloat[12];
	conTra = new JePropiedadFloat[12];
	conTrw = new JePropiedadFloat[12];
	conRsi = new JePropiedadFloat[12];
	conCsi = new JePropiedadFloat[12];
	conCli = new JePropiedadFloat[12];
	conAcs = new JePropiedadFloat[12];
	conIlu = new JePropiedadFloat[12];
	conTot = new JePropiedadFloat[12];
	// Each month gets one property per end use, named with the month index, so conPrf_0 is
	// January's cooling production. All are formatted with two decimals.
	for (int i = 0; i < 12; i++) {
	    addPropiedad(conPrf[i] = new JePropiedadFloat("conPrf_" + i, this, 0.0f));
	    addPropiedad(conPrc[i] = new JePropiedadFloat("conPrc_" + i, this, 0.0f));
	    addPropiedad(conTra[i] = new JePropiedadFloat("conTra_" + i, this, 0.0f));
	    addPropiedad(conTrw[i] = new JePropiedadFloat("conTrw_" + i, this, 0.0f));
	    addPropiedad(conRsi[i] = new JePropiedadFloat("conRsi_" + i, this, 0.0f));
	    addPropiedad(conCsi[i] = new JePropiedadFloat("conCsi_" + i, this, 0.0f));
	    addPropiedad(conCli[i] = new JePropiedadFloat("conCli_" + i, this, 0.0f));
	    addPropiedad(conAcs[i] = new JePropiedadFloat("conAcs_" + i, this, 0.0f));
	    addPropiedad(conIlu[i] = new JePropiedadFloat("conIlu_" + i, this, 0.0f));
	    addPropiedad(conTot[i] = new JePropiedadFloat("conTot_" + i, this, 0.0f));
	    conPrf[i].setFormato("0.00");
	    conPrc[i].setFormato("0.00");
	    conTra[i].setFormato("0.00");
	    conTrw[i].setFormato("0.00");
	    conRsi[i].setFormato("0.00");
	    conCsi[i].setFormato("0.00");
	    conCli[i].setFormato("0.00");
	    conAcs[i].setFormato("0.00");
	    conIlu[i].setFormato("0.00");
	    conTot[i].setFormato("0.00");
	    // Monthly values are outputs of calcularConsumosOriginales, so they are neither editable
	    // nor saved.
	    conPrf[i].setEditable(false);
	    conPrc[i].setEditable(false);
	    conTra[i].setEditable(false);
	    conTrw[i].setEditable(false);
	    conRsi[i].setEditable(false);
	    conCsi[i].setEditable(false);
	    conCli[i].setEditable(false);
	    conAcs[i].setEditable(false);
	    conIlu[i].setEditable(false);
	    conTot[i].setEditable(false);
	    conPrf[i].setGuardable(false);
	    conPrc[i].setGuardable(false);
	    conTra[i].setGuardable(false);
	    conTrw[i].setGuardable(false);
	    conRsi[i].setGuardable(false);
	    conCsi[i].setGuardable(false);
	    conCli[i].setGuardable(false);
	    conAcs[i].setGuardable(false);
	    conIlu[i].setGuardable(false);
	    conTot[i].setGuardable(false);
	}
	// Each helper registers one group of annual, reference or factor properties. After these calls
	// every field read by the calculation and report methods exists.
	consumosOriginalesInicializar();
	consumosModificadosInicializar();
	calificacionReferenciaInicializar();
	factorEnerPrimariaInicializar();
	// Adds the application's 'guardar' and 'cerrarProyecto' actions to this project's menu,
	// looking up both the label resource and the action by the same key.
	addMenuAccion(getAplicacion().getRecurso("guardar"), null, null,
		getAplicacion().getAccion("guardar"), -1);
	addMenuAccion(getAplicacion().getRecurso("cerrarProyecto"), null, null,
		getAplicacion().getAccion("cerrarProyecto"), -1);
    }

    /**
     * Factory that takes a type name. The name must equal one of these twelve strings exactly, and
     * case matters. An unknown name adds nothing and raises no error. A null name throws
     * NullPointerException at the first equals.
     */
    @Override
    public void crearEntidad(String tipo) {
	if (tipo.equals("GrupoEntidades")) {
	    addEntidad(new GrupoEntidades(this));
	} else if (tipo.equals("PlantaEnfriadora")) {
	    addEntidad(new PlantaEnfriadora(this));
	} else if (tipo.equals("Caldera")) {
	    addEntidad(new Caldera(this));
	} else if (tipo.equals("Espacio")) {
	    addEntidad(new Espacio(this));
	} else if (tipo.equals("Sistema")) {
	    addEntidad(new Sistema(this));
	} else if (tipo.equals("TorreRefrigeracion")) {
	    addEntidad(new TorreRefrigeracion(this));
	} else if (tipo.equals("Bomba")) {
	    addEntidad(new Bomba(this));
	} else if (tipo.equals("ComponenteAdicional")) {
	    addEntidad(new ComponenteAdicional(this));
	} else if (tipo.equals("DatoHorario")) {
	    addEntidad(new DatoHorario(this));
	} else if (tipo.equals("EquipoIdeal")) {
	    addEntidad(new EquipoIdeal(this));
	} else if (tipo.equals("Zona")) {
	    addEntidad(new Zona(this));
	} else if (tipo.equals("Combustible")) {
	    addEntidad(new Combustible(this));
	}
    }

    /**
     * Notifica al proyecto que se ha cargado correctamente lo almacenado en el fichero.
     */
    public void lecturaFinalizada() {
	// The name is the file name cut at its first dot: 'edificio.xml' gives 'edificio', and
	// 'a.b.xml' gives 'a'. A file name with no dot makes indexOf return -1, and substring then
	// throws.
	String nombreArchivo = getArchivoXml().getName().
		substring(0, getArchivoXml().getName().indexOf("."));
	// El nombre del proyecto es el del fichero
	if (!nombreArchivo.equals(toString())) {
	    setNombre(nombreArchivo);
	}
	// Post-load notification runs before the sums below, which read properties of these same
	// entities.
	for (int i = 0; i < getNumEntidades(); i++) {
	    if (getEntidad(i) instanceof ComponentePost) {
		((ComponentePost) getEntidad(i)).lecturaFinalizada();
	    }
	}
	// The order matters because the rating compares emisOriTot and ePriOriTot, which
	// calcularConsumosOriginales has just written. Modified results are not computed here.
	calcularConsumosOriginales();
	calcularCalificacionOriginal();
	// Marks the project as saved once loading and recalculation have finished.
	setGuardado(true);
    }

    public float getCoefPriElec() {
	return coefPriElec.getValor();
    }

    public float getCoefEmiElec() {
	return coefEmiElec.getValor();
    }

    /**
     * Devuelve los nombres de los combustibles del proyecto.
     *
     * @return la lista de nombres de los combustibles.
     */
    public String[] getListaCombustibles() {
	// Collects the Combustible entities in the order getEntidadClase returns them and names each
	// by its toString. A project with no fuels gives an array of length 0.
	ArrayList<JeEntidad> combustibles = getEntidadClase(Combustible.class);
	String[] lista = new String[combustibles.size()];
	for (int i = 0; i < combustibles.size(); i++) {
	    lista[i] = combustibles.get(i).toString();
	}
	return lista;
    }

    /**
     * Reacts to two properties and ignores all others. Any exception is logged, not propagated,
     * including a ClassCastException when the application is not an AplicacionTalroTra.
     */
    public void propiedadCambiada(JePropiedad propiedad) {
	try {
	    if (propiedad.equals(filtroCompOriginales)) {
		((AplicacionTalroTra) getAplicacion()).cargarTablaCompOriginales(this);
	    } else if (propiedad.equals(tipoEdificio)) {
		// esVivienda becomes true only for the exact strings 'Vivienda unifamiliar' and 'Vivienda
		// en bloque'. Any other text, including 'Terciario', sets it to false.
		if (!tipoEdificio.getValor().equals("Vivienda unifamiliar")
			&& !tipoEdificio.getValor().equals("Vivienda en bloque")) {
		    esVivienda = false;
		} else {
		    esVivienda = true;
		}
	    }
	} catch (Exception ex) {
	    Logger.getLogger(ProyectoTalroTra.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    /**
     * Calcula los consumos de emisiones y de energía anuales y mensuales originales.
     */
    public void calcularConsumosOriginales() {
	// Works in two passes over the entities, one per month and then one for the year, and finally
	// divides everything by areaSuelo. Each accumulator is reset to 0 first, so calling the method
	// again gives the same result instead of growing. Everything sits in one try block: an
	// exception, such as a missing or differently typed entity property, stops the remaining
	// steps. Values written up to that point keep their new contents, and the error is only
	// logged.
	try {
	    for (int j = 0; j < 12; j++) {
		// Resets this month's accumulators before summing. conCli and conTot are overwritten after
		// the entity loop, not accumulated.
		conPrf[j].setValor(0.0f);
		conPrc[j].setValor(0.0f);
		conTra[j].setValor(0.0f);
		conTrw[j].setValor(0.0f);
		conRsi[j].setValor(0.0f);
		conCsi[j].setValor(0.0f);
		conTrw[j].setValor(0.0f);
		conCli[j].setValor(0.0f);
		conAcs[j].setValor(0.0f);
		conIlu[j].setValor(0.0f);
		conTot[j].setValor(0.0f);
		// Entity types are tested in this order with instanceof, and an entity adds only in the
		// first branch it matches. Other types, such as Zona, Combustible or DatoHorario, add
		// nothing. Each property name carries the month suffix, so conElec_3 is April, and each
		// read is cast to JePropiedadFloat.
		for (int i = 0; i < getNumEntidades(); i++) {
		    if (getEntidad(i) instanceof Bomba) {
			// Las bombas solo consumen electricidad
			conTrw[j].setValor(conTrw[j].getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conElec_" + j)).getValor());
		    } else if (getEntidad(i) instanceof PlantaEnfriadora) {
			// Las plantas enfriadoras consumen electricidad o combustible (e incluso ambos)
			conPrf[j].setValor(conPrf[j].getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfElec_" + j)).getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfComb_" + j)).getValor());
			conPrc[j].setValor(conPrc[j].getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcElec_" + j)).getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcComb_" + j)).getValor());
		    } else if (getEntidad(i) instanceof TorreRefrigeracion) {
			// Las torres de refrigeración solo consumen electricidad
			conPrf[j].setValor(conPrf[j].getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conElec_" + j)).getValor());
		    } else if (getEntidad(i) instanceof Espacio) {
			// Los espacios solo consumen iluminación
			conIlu[j].setValor(conIlu[j].getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conIlu_" + j)).getValor());
		    } else if (getEntidad(i) instanceof Sistema) {
			// Los consumos del sistema se asignan a producción de frío, de calor y a transporte de aire
			conPrf[j].setValor(conPrf[j].getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfElec_" + j)).getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfComb_" + j)).getValor());
			conPrc[j].setValor(conPrc[j].getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcElec_" + j)).getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcComb_" + j)).getValor());
			conTra[j].setValor(conTra[j].getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conTra_" + j)).getValor());
		    } else if (getEntidad(i) instanceof Caldera) {
			// Las calderas atienden la demanda de calefacción y ACS; el consumo se reparte según
			//	la fracción de cada demanda mensual
			float demACS = ((JePropiedadFloat) getEntidad(i).getPropiedad("demACS_" + j)).getValor();
			// Boiler consumption is split between heating and hot water by this month's demand
			// share. Example: demCal 300 and demACS 100 give fraCal 0.75, so of 200 kWh of
			// electricity plus fuel, 150 go to conPrc and 50 to conAcs.
			float demCal = ((JePropiedadFloat) getEntidad(i).getPropiedad("demCal_" + j)).getValor();
			float fraCal;
			// With no positive demand in the month, all the consumption goes to heating, and the
			// division by zero is avoided.
			if ((demCal + demACS) > 0) {
			    fraCal = demCal / (demCal + demACS);
			} else {
			    fraCal = 1.0f;
			}
			conPrc[j].setValor(conPrc[j].getValor() + fraCal *
				(((JePropiedadFloat) getEntidad(i).getPropiedad("conElec_" + j)).getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conComb_" + j)).getValor()));
			// El resto del consumo se suma al ACS
			conAcs[j].setValor(conAcs[j].getValor() + ((1.0f - fraCal) *
				(((JePropiedadFloat) getEntidad(i).getPropiedad("conElec_" + j)).getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conComb_" + j)).getValor())));
		    } else if (getEntidad(i) instanceof EquipoIdeal) {
			// Los equipos ideales son la refrigeración y calefacción virtuales
			conRsi[j].setValor(conRsi[j].getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conRef_" + j)).getValor());
			conCsi[j].setValor(conCsi[j].getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conCal_" + j)).getValor());
		    }
		}
		// The climate total covers the six HVAC uses, including the virtual Rsi and Csi. Hot water
		// and lighting join only in conTot.
		conCli[j].setValor(conPrf[j].getValor() + conPrc[j].getValor() + conTra[j].getValor() +
			conTrw[j].getValor() + conRsi[j].getValor() + conCsi[j].getValor());
		conTot[j].setValor(conCli[j].getValor() + conAcs[j].getValor() + conIlu[j].getValor());
	    }
	    // Consumos anuales y emisiones
	    emisOriPrc.setValor(0.0f);
	    // Annual accumulators are reset before the entity pass. The Cli and Tot values are not
	    // reset here because they are overwritten at the end.
	    eFinOriPrc.setValor(0.0f);
	    ePriOriPrc.setValor(0.0f);
	    emisOriPrf.setValor(0.0f);
	    eFinOriPrf.setValor(0.0f);
	    ePriOriPrf.setValor(0.0f);
	    emisOriTra.setValor(0.0f);
	    eFinOriTra.setValor(0.0f);
	    ePriOriTra.setValor(0.0f);
	    emisOriTrw.setValor(0.0f);
	    eFinOriTrw.setValor(0.0f);
	    ePriOriTrw.setValor(0.0f);
	    emisOriRsi.setValor(0.0f);
	    eFinOriRsi.setValor(0.0f);
	    ePriOriRsi.setValor(0.0f);
	    emisOriCsi.setValor(0.0f);
	    eFinOriCsi.setValor(0.0f);
	    ePriOriCsi.setValor(0.0f);
	    emisOriIlu.setValor(0.0f);
	    eFinOriIlu.setValor(0.0f);
	    ePriOriIlu.setValor(0.0f);
	    emisOriAcs.setValor(0.0f);
	    eFinOriAcs.setValor(0.0f);
	    ePriOriAcs.setValor(0.0f);
	    // Annual pass with the same type dispatch as the monthly one, reading annual properties
	    // instead. Primary energy and emissions come straight from each entity's annual values.
	    // For chillers and systems, final energy is the sum of the electric and fuel parts.
	    for (int i = 0; i < getNumEntidades(); i++) {
		if (getEntidad(i) instanceof Bomba) {
		    // Las bombas solo consumen electricidad
		    eFinOriTrw.setValor(eFinOriTrw.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("enerFinAnu")).getValor());
		    ePriOriTrw.setValor(ePriOriTrw.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("enerPriAnu")).getValor());
		    emisOriTrw.setValor(emisOriTrw.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emisionesAnu")).getValor());
		} else if (getEntidad(i) instanceof PlantaEnfriadora) {
		    // Las plantas enfriadoras consumen electricidad o combustible (e incluso ambos)
		    eFinOriPrf.setValor(eFinOriPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfElecAnu")).getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfCombAnu")).getValor());
		    ePriOriPrf.setValor(ePriOriPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("priPrfAnu")).getValor());
		    emisOriPrf.setValor(emisOriPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emiPrfAnu")).getValor());
		    eFinOriPrc.setValor(eFinOriPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcElecAnu")).getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcCombAnu")).getValor());
		    ePriOriPrc.setValor(ePriOriPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("priPrcAnu")).getValor());
		    emisOriPrc.setValor(emisOriPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emiPrcAnu")).getValor());
		} else if (getEntidad(i) instanceof TorreRefrigeracion) {
		    // Las torres de refrigeración se suman a la producción de frío
		    eFinOriPrf.setValor(eFinOriPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("enerFinAnu")).getValor());
		    ePriOriPrf.setValor(ePriOriPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("enerPriAnu")).getValor());
		    emisOriPrf.setValor(emisOriPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emisionesAnu")).getValor());
		} else if (getEntidad(i) instanceof Espacio) {
		    // Los espacios solo consumen iluminación
		    eFinOriIlu.setValor(eFinOriIlu.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("enerFinAnu")).getValor());
		    ePriOriIlu.setValor(ePriOriIlu.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("enerPriAnu")).getValor());
		    emisOriIlu.setValor(emisOriIlu.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emisionesAnu")).getValor());
		} else if (getEntidad(i) instanceof Sistema) {
		    // Los consumos del sistema se asignan a producción de frío, de calor y a transporte de aire
		    eFinOriPrf.setValor(eFinOriPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfElecAnu")).getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfCombAnu")).getValor());
		    ePriOriPrf.setValor(ePriOriPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("priPrfAnu")).getValor());
		    emisOriPrf.setValor(emisOriPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emiPrfAnu")).getValor());
		    eFinOriPrc.setValor(eFinOriPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcElecAnu")).getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcCombAnu")).getValor());
		    ePriOriPrc.setValor(ePriOriPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("priPrcAnu")).getValor());
		    emisOriPrc.setValor(emisOriPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emiPrcAnu")).getValor());
		    eFinOriTra.setValor(eFinOriTra.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("conTraAnu")).getValor());
		    ePriOriTra.setValor(ePriOriTra.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("priTraAnu")).getValor());
		    emisOriTra.setValor(emisOriTra.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emiTraAnu")).getValor());
		} else if (getEntidad(i) instanceof Caldera) {
		    // Las calderas atienden la demanda de calefacción y ACS; el consumo se reparte según
		    //	la fracción de cada demanda anual
		    float demACS = ((JePropiedadFloat) getEntidad(i).getPropiedad("demACSAnu")).getValor();
		    // The annual split uses annual demands. Example: demCalAnu 800 and demACSAnu 200 give
		    // fraCal 0.8, so 1000 kWh of final energy adds 800 to Prc and 200 to Acs. Primary
		    // energy and emissions are split with the same shares.
		    float demCal = ((JePropiedadFloat) getEntidad(i).getPropiedad("demCalAnu")).getValor();
		    float fraCal;
		    if ((demCal + demACS) > 0) {
			fraCal = demCal / (demCal + demACS);
		    } else {
			fraCal = 1.0f;
		    }
		    eFinOriPrc.setValor(eFinOriPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("enerFinAnu")).getValor() * fraCal);
		    ePriOriPrc.setValor(ePriOriPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("enerPriAnu")).getValor() * fraCal);
		    emisOriPrc.setValor(emisOriPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emisionesAnu")).getValor() * fraCal);
		    // fraACS is the complement of fraCal, so a boiler's two shares add back to its full
		    // annual values.
		    float fraACS = 1.0f - fraCal;
		    eFinOriAcs.setValor(eFinOriAcs.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("enerFinAnu")).getValor() * fraACS);
		    ePriOriAcs.setValor(ePriOriAcs.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("enerPriAnu")).getValor() * fraACS);
		    emisOriAcs.setValor(emisOriAcs.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emisionesAnu")).getValor() * fraACS);
		} else if (getEntidad(i) instanceof EquipoIdeal) {
		    // Los equipos ideales son la refrigeración y calefacción virtuales
		    eFinOriRsi.setValor(eFinOriRsi.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("conRefAnu")).getValor());
		    ePriOriRsi.setValor(ePriOriRsi.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("priRefAnu")).getValor());
		    emisOriRsi.setValor(emisOriRsi.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emiRefAnu")).getValor());

		    eFinOriCsi.setValor(eFinOriCsi.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("conCalAnu")).getValor());
		    ePriOriCsi.setValor(ePriOriCsi.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("priCalAnu")).getValor());
		    emisOriCsi.setValor(emisOriCsi.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emiCalAnu")).getValor());
		} else if (getEntidad(i) instanceof ComponenteAdicional) {
		    // Los componentes adicionales no cuentan en los consumos originales
		}
	    }
	    // Converts the monthly values to per-area values. Float division by an areaSuelo of 0
	    // gives infinity or NaN, not an exception, so a positive area is a precondition for
	    // meaningful values.
	    for (int i = 0; i < 12; i++) {
		// Valores por metro cuadrado de suelo
		conTrw[i].setValor(conTrw[i].getValor() / areaSuelo.getValor());
		conTra[i].setValor(conTra[i].getValor() / areaSuelo.getValor());
		conPrf[i].setValor(conPrf[i].getValor() / areaSuelo.getValor());
		conPrc[i].setValor(conPrc[i].getValor() / areaSuelo.getValor());
		conRsi[i].setValor(conRsi[i].getValor() / areaSuelo.getValor());
		conCsi[i].setValor(conCsi[i].getValor() / areaSuelo.getValor());
		conCli[i].setValor(conCli[i].getValor() / areaSuelo.getValor());
		conAcs[i].setValor(conAcs[i].getValor() / areaSuelo.getValor());
		conIlu[i].setValor(conIlu[i].getValor() / areaSuelo.getValor());
		conTot[i].setValor(conTot[i].getValor() / areaSuelo.getValor());
	    }
	    // Final energy is only divided by area, while primary energy and emissions are first
	    // multiplied by the matching fcpt factor. Example: ePriOriPrc 50000 kWh, fcptPrcObj 1.1
	    // and areaSuelo 1000 m² give 50000 × 1.1 / 1000 = 55 kWh/m².
	    eFinOriPrc.setValor(eFinOriPrc.getValor() / areaSuelo.getValor());
	    ePriOriPrc.setValor(ePriOriPrc.getValor() * fcptPrcObj.getValor() / areaSuelo.getValor());
	    emisOriPrc.setValor(emisOriPrc.getValor() * fcptPrcObj.getValor() / areaSuelo.getValor());
	    eFinOriPrf.setValor(eFinOriPrf.getValor() / areaSuelo.getValor());
	    ePriOriPrf.setValor(ePriOriPrf.getValor() * fcptPrfObj.getValor() / areaSuelo.getValor());
	    emisOriPrf.setValor(emisOriPrf.getValor() * fcptPrfObj.getValor() / areaSuelo.getValor());
	    eFinOriTra.setValor(eFinOriTra.getValor() / areaSuelo.getValor());
	    ePriOriTra.setValor(ePriOriTra.getValor() * fcptTraObj.getValor() / areaSuelo.getValor());
	    emisOriTra.setValor(emisOriTra.getValor() * fcptTraObj.getValor() / areaSuelo.getValor());
	    eFinOriTrw.setValor(eFinOriTrw.getValor() / areaSuelo.getValor());
	    ePriOriTrw.setValor(ePriOriTrw.getValor() * fcptTrwObj.getValor() / areaSuelo.getValor());
	    emisOriTrw.setValor(emisOriTrw.getValor() * fcptTrwObj.getValor() / areaSuelo.getValor());
	    eFinOriRsi.setValor(eFinOriRsi.getValor() / areaSuelo.getValor());
	    // The virtual uses Rsi and Csi have no correction factor and are only divided by area.
	    ePriOriRsi.setValor(ePriOriRsi.getValor() / areaSuelo.getValor());
	    emisOriRsi.setValor(emisOriRsi.getValor() / areaSuelo.getValor());
	    eFinOriCsi.setValor(eFinOriCsi.getValor() / areaSuelo.getValor());
	    ePriOriCsi.setValor(ePriOriCsi.getValor() / areaSuelo.getValor());
	    emisOriCsi.setValor(emisOriCsi.getValor() / areaSuelo.getValor());
	    eFinOriIlu.setValor(eFinOriIlu.getValor() / areaSuelo.getValor());
	    ePriOriIlu.setValor(ePriOriIlu.getValor() * fcptIluObj.getValor() / areaSuelo.getValor());
	    emisOriIlu.setValor(emisOriIlu.getValor() * fcptIluObj.getValor() / areaSuelo.getValor());
	    eFinOriAcs.setValor(eFinOriAcs.getValor() / areaSuelo.getValor());
	    ePriOriAcs.setValor(ePriOriAcs.getValor() * fcptAcsObj.getValor() / areaSuelo.getValor());
	    emisOriAcs.setValor(emisOriAcs.getValor() * fcptAcsObj.getValor() / areaSuelo.getValor());
	    // Climate and total values are built from the parts already normalised and corrected
	    // above, so they are per square metre too and already include the factors.
	    eFinOriCli.setValor(eFinOriPrf.getValor() + eFinOriPrc.getValor() + eFinOriTra.getValor() +
		    eFinOriTrw.getValor() + eFinOriRsi.getValor() + eFinOriCsi.getValor());
	    ePriOriCli.setValor(ePriOriPrf.getValor() + ePriOriPrc.getValor() + ePriOriTra.getValor() +
		    ePriOriTrw.getValor() + ePriOriRsi.getValor() + ePriOriCsi.getValor());
	    emisOriCli.setValor(emisOriPrf.getValor() + emisOriPrc.getValor() + emisOriTra.getValor() +
		    emisOriTrw.getValor() + emisOriRsi.getValor() + emisOriCsi.getValor());
	    eFinOriTot.setValor(eFinOriCli.getValor() + eFinOriAcs.getValor() + eFinOriIlu.getValor());
	    ePriOriTot.setValor(ePriOriCli.getValor() + ePriOriAcs.getValor() + ePriOriIlu.getValor());
	    emisOriTot.setValor(emisOriCli.getValor() + emisOriAcs.getValor() + emisOriIlu.getValor());
	} catch (Exception ex) {
	    Logger.getLogger(ProyectoTalroTra.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    /**
     * Calcula los consumos de emisiones y de energía anuales modificados.
     */
    public void calcularConsumosModificados() {
	// Mirrors the annual part of calcularConsumosOriginales for the modified state. No monthly
	// values are produced, and each entity except ComponenteAdicional adds only while its boolean
	// 'activo' property is true. The accumulators are reset here, and Cli and Tot are overwritten
	// at the end. Exceptions are logged the same way, ending the calculation where they occur.
	try {
	    emisModPrc.setValor(0.0f);
	    eFinModPrc.setValor(0.0f);
	    ePriModPrc.setValor(0.0f);
	    emisModPrf.setValor(0.0f);
	    eFinModPrf.setValor(0.0f);
	    ePriModPrf.setValor(0.0f);
	    emisModTra.setValor(0.0f);
	    eFinModTra.setValor(0.0f);
	    ePriModTra.setValor(0.0f);
	    emisModTrw.setValor(0.0f);
	    eFinModTrw.setValor(0.0f);
	    ePriModTrw.setValor(0.0f);
	    emisModIlu.setValor(0.0f);
	    eFinModIlu.setValor(0.0f);
	    ePriModIlu.setValor(0.0f);
	    emisModAcs.setValor(0.0f);
	    eFinModAcs.setValor(0.0f);
	    ePriModAcs.setValor(0.0f);
	    // An entity whose 'activo' is missing or of another type makes the cast or read fail. The
	    // exception is caught below, and the remaining sums are skipped.
	    for (int i = 0; i < getNumEntidades(); i++) {
		if (getEntidad(i) instanceof Bomba) {
		    // Las bombas solo consumen electricidad
		    if (((JePropiedadBoolean) getEntidad(i).getPropiedad("activo")).getValor()) {
			eFinModTrw.setValor(eFinModTrw.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("enerFinAnu")).getValor());
			ePriModTrw.setValor(ePriModTrw.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("enerPriAnu")).getValor());
			emisModTrw.setValor(emisModTrw.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emisionesAnu")).getValor());
		    }
		} else if (getEntidad(i) instanceof PlantaEnfriadora) {
		    // Las plantas enfriadoras consumen electricidad o combustible (e incluso ambos)
		    if (((JePropiedadBoolean) getEntidad(i).getPropiedad("activo")).getValor()) {
			eFinModPrf.setValor(eFinModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfElecAnu")).getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfCombAnu")).getValor());
			ePriModPrf.setValor(ePriModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("priPrfAnu")).getValor());
			emisModPrf.setValor(emisModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emiPrfAnu")).getValor());
			eFinModPrc.setValor(eFinModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcElecAnu")).getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcCombAnu")).getValor());
			ePriModPrc.setValor(ePriModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("priPrcAnu")).getValor());
			emisModPrc.setValor(emisModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emiPrcAnu")).getValor());
		    }
		} else if (getEntidad(i) instanceof TorreRefrigeracion) {
		    // Las torres de refrigeración se suman a la producción de frío
		    if (((JePropiedadBoolean) getEntidad(i).getPropiedad("activo")).getValor()) {
			eFinModPrf.setValor(eFinModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("enerFinAnu")).getValor());
			ePriModPrf.setValor(ePriModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("enerPriAnu")).getValor());
			emisModPrf.setValor(emisModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emisionesAnu")).getValor());
		    }
		} else if (getEntidad(i) instanceof Espacio) {
		    // Los espacios solo consumen iluminación
		    if (((JePropiedadBoolean) getEntidad(i).getPropiedad("activo")).getValor()) {
			eFinModIlu.setValor(eFinModIlu.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("enerFinAnu")).getValor());
			ePriModIlu.setValor(ePriModIlu.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("enerPriAnu")).getValor());
			emisModIlu.setValor(emisModIlu.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emisionesAnu")).getValor());
		    }
		} else if (getEntidad(i) instanceof Sistema) {
		    // Los consumos del sistema se asignan a producción de frío, de calor y a transporte de aire
		    if (((JePropiedadBoolean) getEntidad(i).getPropiedad("activo")).getValor()) {
			eFinModPrf.setValor(eFinModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfElecAnu")).getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrfCombAnu")).getValor());
			ePriModPrf.setValor(ePriModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("priPrfAnu")).getValor());
			emisModPrf.setValor(emisModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emiPrfAnu")).getValor());
			eFinModPrc.setValor(eFinModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcElecAnu")).getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conPrcCombAnu")).getValor());
			ePriModPrc.setValor(ePriModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("priPrcAnu")).getValor());
			emisModPrc.setValor(emisModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emiPrcAnu")).getValor());
			eFinModTra.setValor(eFinModTra.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conTraAnu")).getValor());
			ePriModTra.setValor(ePriModTra.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("priTraAnu")).getValor());
			emisModTra.setValor(emisModTra.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emiTraAnu")).getValor());
		    }
		} else if (getEntidad(i) instanceof Caldera) {
		    // Las calderas atienden la demanda de calefacción y ACS; el consumo se reparte según
		    //	la fracción de cada demanda anual
		    if (((JePropiedadBoolean) getEntidad(i).getPropiedad("activo")).getValor()) {
			// Active boilers are split as in the original annual pass, by the share of annual
			// heating demand, with all of it sent to heating when the demands sum to zero or less.
			float demACS = ((JePropiedadFloat) getEntidad(i).getPropiedad("demACSAnu")).getValor();
			float demCal = ((JePropiedadFloat) getEntidad(i).getPropiedad("demCalAnu")).getValor();
			float fraCal;
			if ((demCal + demACS) > 0) {
			    fraCal = demCal / (demCal + demACS);
			} else {
			    fraCal = 1.0f;
			}
			eFinModPrc.setValor(eFinModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("enerFinAnu")).getValor() * fraCal);
			ePriModPrc.setValor(ePriModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("enerPriAnu")).getValor() * fraCal);
			emisModPrc.setValor(emisModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emisionesAnu")).getValor() * fraCal);
			float fraACS = 1.0f - fraCal;
			eFinModAcs.setValor(eFinModAcs.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("enerFinAnu")).getValor() * fraACS);
			ePriModAcs.setValor(ePriModAcs.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("enerPriAnu")).getValor() * fraACS);
			emisModAcs.setValor(emisModAcs.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emisionesAnu")).getValor() * fraACS);
		    }
		} else if (getEntidad(i) instanceof EquipoIdeal) {
		    // Los equipos ideales se suman a la producción de frío y de calor
		    if (((JePropiedadBoolean) getEntidad(i).getPropiedad("activo")).getValor()) {
			// Here ideal equipment is added to cooling (Prf) and heating (Prc) production, not
			// kept as separate virtual totals. That is why the modified climate total needs only
			// four terms.
			eFinModPrf.setValor(eFinModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conRefAnu")).getValor());
			ePriModPrf.setValor(ePriModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("priRefAnu")).getValor());
			emisModPrf.setValor(emisModPrf.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emiRefAnu")).getValor());

			eFinModPrc.setValor(eFinModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("conCalAnu")).getValor());
			ePriModPrc.setValor(ePriModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("priCalAnu")).getValor());
			emisModPrc.setValor(emisModPrc.getValor() +
				((JePropiedadFloat) getEntidad(i).getPropiedad("emiCalAnu")).getValor());
		    }
		} else if (getEntidad(i) instanceof ComponenteAdicional) {
		    // Los consumos de los componentes adicionales se suman siempre, sin comprobar si están activos
		    eFinModPrf.setValor(eFinModPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("eFinPrf")).getValor());
		    ePriModPrf.setValor(ePriModPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("ePriPrf")).getValor());
		    emisModPrf.setValor(emisModPrf.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emisPrf")).getValor());

		    eFinModPrc.setValor(eFinModPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("eFinPrc")).getValor());
		    ePriModPrc.setValor(ePriModPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("ePriPrc")).getValor());
		    emisModPrc.setValor(emisModPrc.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emisPrc")).getValor());

		    eFinModTra.setValor(eFinModTra.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("eFinTra")).getValor());
		    ePriModTra.setValor(ePriModTra.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("ePriTra")).getValor());
		    emisModTra.setValor(emisModTra.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emisTra")).getValor());

		    eFinModTrw.setValor(eFinModTrw.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("eFinTrw")).getValor());
		    ePriModTrw.setValor(ePriModTrw.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("ePriTrw")).getValor());
		    emisModTrw.setValor(emisModTrw.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emisTrw")).getValor());

		    eFinModAcs.setValor(eFinModAcs.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("eFinAcs")).getValor());
		    ePriModAcs.setValor(ePriModAcs.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("ePriAcs")).getValor());
		    emisModAcs.setValor(emisModAcs.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emisAcs")).getValor());

		    eFinModIlu.setValor(eFinModIlu.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("eFinIlu")).getValor());
		    ePriModIlu.setValor(ePriModIlu.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("ePriIlu")).getValor());
		    emisModIlu.setValor(emisModIlu.getValor() +
			    ((JePropiedadFloat) getEntidad(i).getPropiedad("emisIlu")).getValor());
		}
	    }
	    // Same normalisation as the original results: final energy is divided by area, while
	    // primary energy and emissions are multiplied by the fcpt factor and then divided.
	    eFinModPrc.setValor(eFinModPrc.getValor() / areaSuelo.getValor());
	    eFinModPrf.setValor(eFinModPrf.getValor() / areaSuelo.getValor());
	    eFinModTra.setValor(eFinModTra.getValor() / areaSuelo.getValor());
	    eFinModTrw.setValor(eFinModTrw.getValor() / areaSuelo.getValor());
	    eFinModIlu.setValor(eFinModIlu.getValor() / areaSuelo.getValor());
	    eFinModAcs.setValor(eFinModAcs.getValor() / areaSuelo.getValor());
	    ePriModPrc.setValor(ePriModPrc.getValor() * fcptPrcObj.getValor() / areaSuelo.getValor());
	    ePriModPrf.setValor(ePriModPrf.getValor() * fcptPrfObj.getValor() / areaSuelo.getValor());
	    ePriModTra.setValor(ePriModTra.getValor() * fcptTraObj.getValor() / areaSuelo.getValor());
	    ePriModTrw.setValor(ePriModTrw.getValor() * fcptTrwObj.getValor() / areaSuelo.getValor());
	    ePriModIlu.setValor(ePriModIlu.getValor() * fcptIluObj.getValor() / areaSuelo.getValor());
	    ePriModAcs.setValor(ePriModAcs.getValor() * fcptAcsObj.getValor() / areaSuelo.getValor());
	    emisModPrc.setValor(emisModPrc.getValor() * fcptPrcObj.getValor() / areaSuelo.getValor());
	    emisModPrf.setValor(emisModPrf.getValor() * fcptPrfObj.getValor() / areaSuelo.getValor());
	    emisModTra.setValor(emisModTra.getValor() * fcptTraObj.getValor() / areaSuelo.getValor());
	    emisModTrw.setValor(emisModTrw.getValor() * fcptTrwObj.getValor() / areaSuelo.getValor());
	    emisModIlu.setValor(emisModIlu.getValor() * fcptIluObj.getValor() / areaSuelo.getValor());
	    emisModAcs.setValor(emisModAcs.getValor() * fcptAcsObj.getValor() / areaSuelo.getValor());
	    // The climate total sums four uses because ideal equipment is already inside Prf and Prc.
	    eFinModCli.setValor(eFinModPrf.getValor() + eFinModPrc.getValor() + eFinModTra.getValor() +
		    eFinModTrw.getValor());
	    ePriModCli.setValor(ePriModPrf.getValor() + ePriModPrc.getValor() + ePriModTra.getValor() +
		    ePriModTrw.getValor());
	    emisModCli.setValor(emisModPrf.getValor() + emisModPrc.getValor() + emisModTra.getValor() +
		    emisModTrw.getValor());
	    // Totals add hot water and lighting to climate, all already per square metre.
	    eFinModTot.setValor(eFinModCli.getValor() + eFinModAcs.getValor() + eFinModIlu.getValor());
	    ePriModTot.setValor(ePriModCli.getValor() + ePriModAcs.getValor() + ePriModIlu.getValor());
	    emisModTot.setValor(emisModCli.getValor() + emisModAcs.getValor() + emisModIlu.getValor());
	} catch (Exception ex) {
	    Logger.getLogger(ProyectoTalroTra.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    /**
     * Determina la calificación original en función de las emisiones de CO2 y energía primaria.
     * Cargar los consumos originales antes.
     */
    public void calcularCalificacionOriginal() {
	// obtenerLetra reads esVivienda itself to choose between fixed thresholds and the index scale.
	// As a side effect, it writes the index property passed as its third argument.
	if (esVivienda) {
	    caliOriCO2.setValor(obtenerLetra(emisOriTot, emisRefTot, indOriCO2));
	    caliOriPri.setValor(obtenerLetra(ePriOriTot, ePriRefTot, indOriPri));
	} else {
	    caliOriCO2.setValor(obtenerLetra(emisOriTot, emisRefTot, indOriCO2));
	    caliOriPri.setValor(obtenerLetra(ePriOriTot, ePriRefTot, indOriPri));
	}
	// The label image follows the CO2 letter only, not the primary-energy letter.
	if (caliOriCO2.getValor().equals("A")) {
	    etiquetaOriginal.setValor("PDF/EtiquetaOriginal_A.jpg");
	} else if (caliOriCO2.getValor().equals("B")) {
	    etiquetaOriginal.setValor("PDF/EtiquetaOriginal_B.jpg");
	} else if (caliOriCO2.getValor().equals("C")) {
	    etiquetaOriginal.setValor("PDF/EtiquetaOriginal_C.jpg");
	} else if (caliOriCO2.getValor().equals("D")) {
	    etiquetaOriginal.setValor("PDF/EtiquetaOriginal_D.jpg");
	} else if (caliOriCO2.getValor().equals("E")) {
	    etiquetaOriginal.setValor("PDF/EtiquetaOriginal_E.jpg");
	} else if (caliOriCO2.getValor().equals("F")) {
	    etiquetaOriginal.setValor("PDF/EtiquetaOriginal_F.jpg");
	} else if (caliOriCO2.getValor().equals("G")) {
	    etiquetaOriginal.setValor("PDF/EtiquetaOriginal_G.jpg");
	}
    }

    /**
     * Determina la calificación modificada en función de las emisiones de CO2 y energía primaria.
     * Cargar los consumos modificados antes.
     */
    public void calcularCalificacionModificada() {
	// Uses the modified totals against the same references, so calcularConsumosModificados must
	// run first, as getInformeCalificacion does.
	if (esVivienda) {
	    caliModCO2.setValor(obtenerLetra(emisModTot, emisRefTot, indModCO2));
	    caliModPri.setValor(obtenerLetra(ePriModTot, ePriRefTot, indModPri));
	} else {
	    caliModCO2.setValor(obtenerLetra(emisModTot, emisRefTot, indModCO2));
	    caliModPri.setValor(obtenerLetra(ePriModTot, ePriRefTot, indModPri));
	}
	// Same letter-to-image mapping, using the modified image set.
	if (caliModCO2.getValor().equals("A")) {
	    etiquetaModificada.setValor("PDF/EtiquetaModificada_A.jpg");
	} else if (caliModCO2.getValor().equals("B")) {
	    etiquetaModificada.setValor("PDF/EtiquetaModificada_B.jpg");
	} else if (caliModCO2.getValor().equals("C")) {
	    etiquetaModificada.setValor("PDF/EtiquetaModificada_C.jpg");
	} else if (caliModCO2.getValor().equals("D")) {
	    etiquetaModificada.setValor("PDF/EtiquetaModificada_D.jpg");
	} else if (caliModCO2.getValor().equals("E")) {
	    etiquetaModificada.setValor("PDF/EtiquetaModificada_E.jpg");
	} else if (caliModCO2.getValor().equals("F")) {
	    etiquetaModificada.setValor("PDF/EtiquetaModificada_F.jpg");
	} else if (caliModCO2.getValor().equals("G")) {
	    etiquetaModificada.setValor("PDF/EtiquetaModificada_G.jpg");
	}
    }

    /**
     * Obtiene la letra de la calificación que le corresponde al objeto y establece el índice
     * (objeto / referencia). En viviendas la letra se obtiene con los límites de etiqueta sobre el
     * valor del objeto (la etiqueta E se subdivide en F y G si está definido el último límite); en
     * el resto, con el índice.
     *
     * @param objeto idóneamente con el consumo de emisiones o de energía primaria para
     * obtener la letra.
     * @param referencia idóneamente con la referencia de emisiones o de energía primaria.
     * @param indice el índice que se obtiene en función del objeto y de la referencia.
     * @return la letra asignada al objeto: A a G (además puede ser '-' si no se halla).
     */
    protected String obtenerLetra(JePropiedadFloat objeto, JePropiedadFloat referencia,
	    JePropiedadFloat indice) {
	float ref = referencia.getValor();
	float obj = objeto.getValor();
	if (esVivienda) {
	    // A zero reference stores index 0 but still assigns a letter from the thresholds. The
	    // non-dwelling branch returns '-' in that case.
	    if (ref == 0) {
		try {
		    indice.setValor(0.0f);
		} catch (Exception ex) {
		    Logger.getLogger(ProyectoTalroTra.class.getName()).log(Level.SEVERE, null, ex);
		}
	    } else {
		float fraccion = obj / ref;
		try {
		    indice.setValor(fraccion);
		} catch (Exception ex) {
		    Logger.getLogger(ProyectoTalroTra.class.getName()).log(Level.SEVERE, null, ex);
		}
	    }
	    // Five-letter scale when the last limit is 0. Lower bounds are inclusive and upper bounds
	    // exclusive. Example with limits 10, 20, 30 and 40: a value of 25 falls in [20, 30) and
	    // gets C, and 40 or more gets E.
	    if (limEtiqueta[5].getValor() == 0) {
		if (obj < limEtiqueta[0].getValor()) {
		    return "A";
		} else if ((obj >= limEtiqueta[0].getValor()) && (obj < limEtiqueta[1].getValor())) {
		    return "B";
		} else if ((obj >= limEtiqueta[1].getValor()) && (obj < limEtiqueta[2].getValor())) {
		    return "C";
		} else if ((obj >= limEtiqueta[2].getValor()) && (obj < limEtiqueta[3].getValor())) {
		    return "D";
		} else if ((obj >= limEtiqueta[3].getValor())) {
		    return "E";
		} else {
		    // '-' is reached only when no comparison holds, as with a NaN value or limits out of
		    // order.
		    return "-";
		}
	    }
	    // Seven-letter scale. Example with limits 10, 20, 30, 40, 50 and 60: a value of 55 falls
	    // in [50, 60) and gets F, and 60 or more gets G.
	    if (obj < limEtiqueta[0].getValor()) {
		return "A";
	    } else if ((obj >= limEtiqueta[0].getValor()) && (obj < limEtiqueta[1].getValor())) {
		return "B";
	    } else if ((obj >= limEtiqueta[1].getValor()) && (obj < limEtiqueta[2].getValor())) {
		return "C";
	    } else if ((obj >= limEtiqueta[2].getValor()) && (obj < limEtiqueta[3].getValor())) {
		return "D";
	    } else if ((obj >= limEtiqueta[3].getValor()) && (obj < limEtiqueta[4].getValor())) {
		return "E";
	    } else if ((obj >= limEtiqueta[4].getValor()) && (obj < limEtiqueta[5].getValor())) {
		return "F";
	    } else if ((obj >= limEtiqueta[5].getValor())) {
		return "G";
	    } else {
		return "-";
	    }
	} else {
	    // Non-dwellings with a zero reference get index 0 and '-' without the value being
	    // examined.
	    if (ref == 0) {
		try {
		    indice.setValor(0.0f);
		} catch (Exception ex) {
		    Logger.getLogger(ProyectoTalroTra.class.getName()).log(Level.SEVERE, null, ex);
		}
		return "-";
	    } else {
		float fraccion = obj / ref;
		try {
		    indice.setValor(fraccion);
		} catch (Exception ex) {
		    Logger.getLogger(ProyectoTalroTra.class.getName()).log(Level.SEVERE, null, ex);
		}
		// Letters by index, with inclusive upper bounds of 0.40, 0.65, 1.0, 1.3, 1.6 and 2.0.
		// Example: 45 against a reference of 50 gives 0.9, which is above 0.65 and at most 1.0, so
		// C. Exactly 0.40 is still A. Anything above 2.0 gives G, and so does a NaN index, because
		// it fails every test.
		if (fraccion <= 0.40f) {
		    return "A";
		} else if ((fraccion > 0.40f) && (fraccion <= 0.65f)) {
		    return "B";
		} else if ((fraccion > 0.65f) && (fraccion <= 1.0f)) {
		    return "C";
		} else if ((fraccion > 1.0f) && (fraccion <= 1.3f)) {
		    return "D";
		} else if ((fraccion > 1.3f) && (fraccion <= 1.6f)) {
		    return "E";
		} else if ((fraccion > 1.6f) && (fraccion <= 2.0f)) {
		    return "F";
		} else {
		    return "G";
		}
	    }
	}
    }

    /**
     * Writes an XHTML page of the per-area monthly values from the con* arrays, so the figures are
     * those of the last calcularConsumosOriginales. The type-specific rows come first. The
     * climate, hot water and total rows follow for every type, and lighting for every type except
     * dwellings. Each Total cell is a float sum of the twelve stored monthly values, formatted
     * with two decimals and '.' as separator.
     */
    public JeArchivoTxt getInformeMes() throws Exception {
	int tipoInforme = getTipoInforme();
	// Every report method writes to this same relative file name, resolved against the working
	// directory, and returns the JeArchivoTxt after salvarTxt.
	JeArchivoTxt html = new JeArchivoTxt(new File("htmlComponente.html"), "UTF-8");
	// Cabecera de la página en XHTML
	html.addLinea("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\"> ");
	html.addLinea("<html><head><meta charset=\"utf-8\"/>");
	html.addLinea("<style  type=\"text/css\">");
	html.addLinea("<!-- @import url(\"estilos.css\"); -->");
	html.addLinea("</style></head>");
	html.addLinea("<body>");
	html.addLinea("<h3>Consumos mensuales de energía final [kWh/m²]</h3>");
	html.addLinea("<table>");
	html.addLinea("<thead><tr><th>Variable</th><th>Ene</th><th>Feb</th><th>Mar</th><th>Abr</th><th>May</th><th>Jun</th>");
	html.addLinea("<th>Jul</th><th>Ago</th><th>Sep</th><th>Oct</th><th>Nov</th><th>Dic</th><th><b>Total</b></th></tr></thead>");

	// Type 0 shows air and water transport plus cooling and heating production rows. It has no
	// virtual rows.
	if (tipoInforme == INFORME_CALENER_GT) {
	    html.addLinea("<tbody><tr><td>Tr. Aire</td>");
	    float total = 0.0f;
	    for (int i = 0; i < 12; i++) {
		total = total + conTra[i].getValor();
		html.addLinea("<td>" + conTra[i].toString() + "</td>");
	    }
	    // This total is rebuilt from the monthly properties; it is not read from the annual
	    // eFinOri* fields.
	    html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");
	    total = 0.0f;
	    html.addLinea("<tr><td>Tr. Agua</td>");
	    for (int i = 0; i < 12; i++) {
		total = total + conTrw[i].getValor();
		html.addLinea("<td>" + conTrw[i].toString() + "</td>");
	    }
	    html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");
	    total = 0.0f;
	    html.addLinea("<tr><td>Pr. Frío</td>");
	    for (int i = 0; i < 12; i++) {
		total = total + conPrf[i].getValor();
		html.addLinea("<td>" + conPrf[i].toString() + "</td>");
	    }
	    html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");
	    total = 0.0f;
	    html.addLinea("<tr><td>Pr. Calor</td>");
	    for (int i = 0; i < 12; i++) {
		total = total + conPrc[i].getValor();
		html.addLinea("<td>" + conPrc[i].toString() + "</td>");
	    }
	    html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");
	} else if (tipoInforme == INFORME_CALENER_VYP_TERCIARIO) {
	    float total = 0.0f;
	    html.addLinea("<tbody><tr><td>Refrig.</td>");
	    for (int i = 0; i < 12; i++) {
		total = total + conPrf[i].getValor();
		html.addLinea("<td>" + conPrf[i].toString() + "</td>");
	    }
	    html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");
	    total = 0.0f;
	    html.addLinea("<tr><td>Calef.</td>");
	    for (int i = 0; i < 12; i++) {
		total = total + conPrc[i].getValor();
		html.addLinea("<td>" + conPrc[i].toString() + "</td>");
	    }
	    html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");
	} else if (tipoInforme == INFORME_CALENER_VYP_VIVIENDAS) {
	    float total = 0.0f;
	    html.addLinea("<tbody><tr><td>Refrig.</td>");
	    for (int i = 0; i < 12; i++) {
		total = total + conPrf[i].getValor();
		html.addLinea("<td>" + conPrf[i].toString() + "</td>");
	    }
	    html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");
	    total = 0.0f;
	    html.addLinea("<tr><td>Calef.</td>");
	    for (int i = 0; i < 12; i++) {
		total = total + conPrc[i].getValor();
		html.addLinea("<td>" + conPrc[i].toString() + "</td>");
	    }
	    html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");
	    total = 0.0f;
	    html.addLinea("<tr><td>Refrig. vir.</td>");
	    for (int i = 0; i < 12; i++) {
		total = total + conRsi[i].getValor();
		html.addLinea("<td>" + conRsi[i].toString() + "</td>");
	    }
	    html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");
	    total = 0.0f;
	    html.addLinea("<tr><td>Calef. vir.</td>");
	    for (int i = 0; i < 12; i++) {
		total = total + conCsi[i].getValor();
		html.addLinea("<td>" + conCsi[i].toString() + "</td>");
	    }
	    html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");
	}
	// Rows shared by every type start here. total is declared again at method scope because the
	// earlier ones were local to each branch.
	float total = 0.0f;
	html.addLinea("<tr><td><b>Clima.</b></td>");
	for (int i = 0; i < 12; i++) {
	    total = total + conCli[i].getValor();
	    html.addLinea("<td><b>" + conCli[i].toString() + "</b></td>");
	}
	html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");

	total = 0.0f;
	html.addLinea("<tr><td>A.C.S.</td>");
	for (int i = 0; i < 12; i++) {
	    total = total + conAcs[i].getValor();
	    html.addLinea("<td>" + conAcs[i].toString() + "</td>");
	}
	html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");

	// Dwellings omit the lighting row, but the Total row still prints conTot.
	if (tipoInforme != INFORME_CALENER_VYP_VIVIENDAS) {
	    total = 0.0f;
	    html.addLinea("<tr><td>Ilumina.</td>");
	    for (int i = 0; i < 12; i++) {
		total = total + conIlu[i].getValor();
		html.addLinea("<td>" + conIlu[i].toString() + "</td>");
	    }
	    html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");
	}

	total = 0.0f;
	html.addLinea("<tr><td><b>Total</b></td>");
	for (int i = 0; i < 12; i++) {
	    total = total + conTot[i].getValor();
	    html.addLinea("<td><b>" + conTot[i].toString() + "</b></td>");
	}
	html.addLinea("<td><b>" + JeUtil.formatear(total, "0.00", '.') + "</b></td></tr>");

	html.addLinea("</tbody></table>");
	// The footnote expands the abbreviations used by the chosen layout.
	if (tipoInforme == INFORME_CALENER_GT) {
	    html.addLinea("<div id=\"nota\"><p>Tr.: Transporte, Pr.: Producción, Clima.: Climatización, A.C.S.: Agua "
		    + "Caliente Sanitaria, Ilumina.: Iluminación</p>");
	    html.addLinea("<p>Estos consumos son los obtenidos con DOE-2.2 y no incluyen el efecto de los puentes térmicos"
		    + " y componentes adicionales de la envuelta</p></div>");
	} else if (tipoInforme == INFORME_CALENER_VYP_TERCIARIO) {
	    html.addLinea("<div id=\"nota\"><p>Refrig.: Refrigeración, Calef.: Calefacción, Clima.: Climatización, "
		    + "A.C.S.: Agua Caliente Sanitaria, Ilumina.: Iluminación</p></div>");
	} else if (tipoInforme == INFORME_CALENER_VYP_VIVIENDAS) {
	    html.addLinea("<div id=\"nota\"><p>Refrig.: Refrigeración, Calef.: Calefacción, Clima.: Climatización, "
		    + "A.C.S.: Agua Caliente Sanitaria</p>");
	    html.addLinea("<p>La refrigeración y calefacción virtual (vir.) es la generada por los sistemas "
		    + "virtuales añadidos a los espacios no acondicionados</p></div>");
	}
	// The area shown is the divisor behind every value in the table.
	html.addLinea("<div id=\"nota\">Área de suelo: " + areaSuelo.toString() + " m<sup>2</sup></div>");
	html.addLinea("</body></html>");
	html.salvarTxt();
	return html;
    }

    /**
     * Single-row table of the annual original final energy per square metre, with columns chosen
     * by report type. The values come from eFinOri*, as last set by calcularConsumosOriginales.
     * Dwellings get the virtual columns and no lighting column.
     */
    public JeArchivoTxt getInformeAno() throws Exception {
	int tipoInforme = getTipoInforme();
	JeArchivoTxt html = new JeArchivoTxt(new File("htmlComponente.html"), "UTF-8");
	// Cabecera de la página en XHTML
	html.addLinea("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\"> ");
	html.addLinea("<html><head><meta charset=\"utf-8\"/>");
	html.addLinea("<style  type=\"text/css\">");
	html.addLinea("<!-- @import url(\"estilos.css\"); -->");
	html.addLinea("</style></head>");
	html.addLinea("<body>");
	html.addLinea("<h3>Resumen resultados anuales</h3>");
	html.addLinea("<table>");
	if (tipoInforme == INFORME_CALENER_GT) {
	    html.addLinea("<thead><tr><th>Concepto</th><th>Tr. Aire</th><th>Tr. Agua</th><th>Pr. Frío</th><th>Pr. Calor</th>"
		    + "<th><b>Climat.</b></th><th>A.C.S.</th>");
	    html.addLinea("<th>Ilumin.</th><th><b>Total</b></th></tr></thead>");
	    html.addLinea("<tbody>");
	    html.addLinea("<tr><td>Energía Final (kWh/m²)</td><td>" + eFinOriTra.toString() + "</td><td>" + eFinOriTrw.toString() + "</td>"
		    + "<td>" + eFinOriPrf.toString() + "</td><td>" + eFinOriPrc.toString());
	    html.addLinea("</td><td><b>" + eFinOriCli.toString() + "</b></td><td>" + eFinOriAcs.toString() + "</td><td>"
		    + eFinOriIlu.toString() + "</td><td><b>" + eFinOriTot.toString() + "</b></td></tr>");
	    html.addLinea("</tbody></table>");
	    html.addLinea("<div id=\"nota\"><p>Tr.: Transporte, Pr.: Producción, Clima.: Climatización, A.C.S.: Agua "
		    + "Caliente Sanitaria, Ilumina.: Iluminación</p>");
	    html.addLinea("<p>Estos consumos son los obtenidos con DOE-2.2 y no incluyen el efecto de los puentes térmicos"
		    + " y componentes adicionales de la envuelta</p></div>");
	} else if (tipoInforme == INFORME_CALENER_VYP_TERCIARIO) {
	    html.addLinea("<thead><tr><th>Concepto</th><th>Refrig.</th><th>Calef.</th>"
		    + "<th><b>Climat.</b></th><th>A.C.S.</th>");
	    html.addLinea("<th>Ilumin.</th><th><b>Total</b></th></tr></thead>");
	    html.addLinea("<tbody>");
	    html.addLinea("<tr><td>Energía Final (kWh/m²)</td><td>" + eFinOriPrf.toString() + "</td><td>" + eFinOriPrc.toString());
	    html.addLinea("</td><td><b>" + eFinOriCli.toString() + "</b></td><td>" + eFinOriAcs.toString() + "</td><td>"
		    + eFinOriIlu.toString() + "</td><td><b>" + eFinOriTot.toString() + "</b></td></tr>");
	    html.addLinea("</tbody></table>");
	    html.addLinea("<div id=\"nota\"><p>Refrig.: Refrigeración, Calef.: Calefacción, Clima.: Climatización, A.C.S.: Agua "
		    + "Caliente Sanitaria, Ilumina.: Iluminación</p></div>");
	} else { // INFORME_CALENER_VYP_VIVIENDAS
	    html.addLinea("<thead><tr><th>Concepto</th><th>Refrig.</th><th>Calef.</th><th>Refrig. vir.</th><th>Calef. vir.</th>"
		    + "<th><b>Climat.</b></th><th>A.C.S.</th>");
	    html.addLinea("<th><b>Total</b></th></tr></thead>");
	    html.addLinea("<tbody>");
	    html.addLinea("<tr><td>Energía Final (kWh/m²)</td><td>" + eFinOriPrf.toString() + "</td><td>" + eFinOriPrc.toString() + "</td>"
		    + "<td>" + eFinOriRsi.toString() + "</td><td>" + eFinOriCsi.toString());
	    html.addLinea("</td><td><b>" + eFinOriCli.toString() + "</b></td><td>" + eFinOriAcs.toString() + "</td>"
		    + "<td><b>" + eFinOriTot.toString() + "</b></td></tr>");
	    html.addLinea("</tbody></table>");
	    html.addLinea("<div id=\"nota\"><p>Refrig.: Refrigeración, Calef.: Calefacción, Clima.: Climatización, A.C.S.: Agua "
		    + "Caliente Sanitaria</p>");
	    html.addLinea("<p>La refrigeración y calefacción virtual (vir.) es la generada por los sistemas "
		    + "virtuales añadidos a los espacios no acondicionados</p></div>");
	}
	html.addLinea("<div id=\"nota\">Área de suelo: " + areaSuelo.toString() + " m<sup>2</sup></div>");
	html.addLinea("</body></html>");
	html.salvarTxt();
	return html;
    }

    /**
     * Recomputes the modified consumptions and letters before writing, so the modified column
     * reflects the current 'activo' flags. The original values are not recomputed here. The CO2
     * section appears for every type, and the primary-energy section is left out for dwellings.
     */
    public JeArchivoTxt getInformeCalificacion() throws Exception {
	int tipoInforme = getTipoInforme();
	calcularConsumosModificados();
	calcularCalificacionModificada();
	JeArchivoTxt html = new JeArchivoTxt(new File("htmlComponente.html"), "UTF-8");
	// Cabecera de la página en XHTML
	html.addLinea("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\"> ");
	html.addLinea("<html><head><meta charset=\"utf-8\"/>");
	html.addLinea("<style  type=\"text/css\">");
	html.addLinea("<!-- @import url(\"estilos.css\"); -->");
	html.addLinea("</style></head>");
	html.addLinea("<body>");
	html.addLinea("<h3>Calificación en emisiones de CO<sub>2</sub></h3> <p>Original: <b> " + caliOriCO2.getValor()
		+ "</b></p> <p>Modificada: <b>" + caliModCO2.getValor() + "</b></p>");
	if (tipoInforme == INFORME_CALENER_VYP_VIVIENDAS) {
	    // For dwellings, the original cooling and heating rows add the virtual parts, because the
	    // modified pass already folds ideal equipment into Prf and Prc. Example: emisOriPrf 8 plus
	    // emisOriRsi 2 prints 10.00 beside emisModPrf.
	    float refri = (emisOriPrf.getValor() + emisOriRsi.getValor());
	    float calef = (emisOriPrc.getValor() + emisOriCsi.getValor());
	    html.addLinea("<table>");
	    html.addLinea("<thead><tr><th>Concepto</th><th>Original (kg CO<sub>2</sub>/m<sup>2</sup>)</th><th>"
		    + "Modificado (kg CO<sub>2</sub>/m<sup>2</sup>)</th></tr></thead>");
	    html.addLinea("<tbody><tr><td>Emisiones Refrig.</td>");
	    html.addLinea("<td>" + JeUtil.formatear(refri, "0.00", '.') + "</td><td>"
		    + emisModPrf.toString() + "</td></tr>");
	    html.addLinea("<tr><td>Emisiones Calef.</td>");
	    html.addLinea("<td>" + JeUtil.formatear(calef, "0.00", '.') + "</td><td>"
		    + emisModPrc.toString() + "</td></tr>");
	    html.addLinea("<tr><td>Emisiones A.C.S.</td>");
	    html.addLinea("<td>" + emisOriAcs.toString() + "</td><td>"
		    + emisModAcs.toString() + "</td></tr>");
	    html.addLinea("<tr><td><b>Emisiones Totales</b></td>");
	    html.addLinea("<td><b>" + emisOriTot.toString() + "</b></td><td><b>"
		    + emisModTot.toString() + "</b></td></tr>");
	    html.addLinea("</tbody></table>");
	    html.addLinea("<div id=\"nota\">Área de suelo: " + areaSuelo.toString() + " m<sup>2</sup></div>");
	    html.addLinea("<p>Escala en emisiones de CO<sub>2</sub>:</p>");
	    // Se presentan las 7 etiquetas, o solo 5 si no está definido el último límite
	    if (limEtiqueta[5].getValor() == 0.0f) {
		// The scale table matches obtenerLetra: five columns when limEtiqueta[5] is 0, seven
		// otherwise.
		html.addLinea("<table>");
		html.addLinea("<thead><tr><th>  </th><th>A</th><th>B</th><th>C</th><th>D</th><th>E</th> </tr></thead>");
		html.addLinea("<tbody><tr><td><b>kg CO<sub>2</sub>/m<sup>2</sup></b></td>");
		html.addLinea("<td>Menor que " + limEtiqueta[0].toString() + "</td>");
		html.addLinea("<td>" + limEtiqueta[0].toString() + " a " + limEtiqueta[1].toString() + "</td>");
		html.addLinea("<td>" + limEtiqueta[1].toString() + " a " + limEtiqueta[2].toString() + "</td>");
		html.addLinea("<td>" + limEtiqueta[2].toString() + " a " + limEtiqueta[3].toString() + "</td>");
		html.addLinea("<td>Mayor que " + limEtiqueta[3].toString() + "</td></tr>");
		html.addLinea("</tbody></table>");
	    } else {
		html.addLinea("<table>");
		html.addLinea("<thead><tr><th>  </th><th>A</th><th>B</th><th>C</th><th>D</th><th>E</th><th>F</th><th>G</th> </tr></thead>");
		html.addLinea("<tbody><tr><td><b>kg CO<sub>2</sub>/m<sup>2</sup></b></td>");
		html.addLinea("<td>Menor que " + limEtiqueta[0].toString() + "</td>");
		html.addLinea("<td>" + limEtiqueta[0].toString() + " a " + limEtiqueta[1].toString() + "</td>");
		html.addLinea("<td>" + limEtiqueta[1].toString() + " a " + limEtiqueta[2].toString() + "</td>");
		html.addLinea("<td>" + limEtiqueta[2].toString() + " a " + limEtiqueta[3].toString() + "</td>");
		html.addLinea("<td>" + limEtiqueta[3].toString() + " a " + limEtiqueta[4].toString() + "</td>");
		html.addLinea("<td>" + limEtiqueta[4].toString() + " a " + limEtiqueta[5].toString() + "</td>");
		html.addLinea("<td>Mayor que " + limEtiqueta[5].toString() + "</td></tr>");
		html.addLinea("</tbody></table>");
	    }
	} else {
	    // Per-use indices are computed here from the per-area values and references, printed with
	    // three decimals, and shown as 0 when the reference is not positive. Example: emisOriCli
	    // 30 against emisRefCli 40 prints 0.750. The total row instead prints indOriCO2 and
	    // indModCO2 as stored by obtenerLetra.
	    float indOri;
	    float indMod;
	    html.addLinea("<table>");
	    html.addLinea("<thead><tr><th>Concepto</th><th>Original (kg CO<sub>2</sub>/m<sup>2</sup>)</th><th>"
		    + "Modificado (kg CO<sub>2</sub>/m<sup>2</sup>)</th><th>Referencia (kg CO<sub>2</sub>/m<sup>2</sup>)</th>");
	    html.addLinea("<th>Índice original</th><th>Índice modificado</th></tr></thead>");
	    html.addLinea("<tbody><tr><td>Emisiones Clima.</td>");
	    html.addLinea("<td>" + emisOriCli.toString() + "</td><td>"
		    + emisModCli.toString() + "</td><td>" + emisRefCli.toString() + "</td>");
	    if (emisRefCli.getValor() > 0) {
		indOri = emisOriCli.getValor() / emisRefCli.getValor();
		indMod = emisModCli.getValor() / emisRefCli.getValor();
	    } else {
		indOri = 0;
		indMod = 0;
	    }
	    html.addLinea("<td>" + JeUtil.formatear(indOri, "0.000", '.') + "</td><td>"
		    + JeUtil.formatear(indMod, "0.000", '.') + "</td></tr>");
	    html.addLinea("<tr><td>Emisiones Ilumina.</td>");
	    html.addLinea("<td>" + emisOriIlu.toString() + "</td><td>"
		    + emisModIlu.toString() + "</td><td>" + emisRefIlu.toString() + "</td>");
	    if (emisRefIlu.getValor() > 0) {
		indOri = emisOriIlu.getValor() / emisRefIlu.getValor();
		indMod = emisModIlu.getValor() / emisRefIlu.getValor();
	    } else {
		indOri = 0;
		indMod = 0;
	    }
	    html.addLinea("<td>" + JeUtil.formatear(indOri, "0.000", '.') + "</td><td>"
		    + JeUtil.formatear(indMod, "0.000", '.') + "</td></tr>");
	    html.addLinea("<tr><td>Emisiones A.C.S.</td>");
	    html.addLinea("<td>" + emisOriAcs.toString() + "</td><td>"
		    + emisModAcs.toString() + "</td><td>" + emisRefACS.toString() + "</td>");
	    if (emisRefACS.getValor() > 0) {
		indOri = emisOriAcs.getValor() / emisRefACS.getValor();
		indMod = emisModAcs.getValor() / emisRefACS.getValor();
	    } else {
		indOri = 0;
		indMod = 0;
	    }
	    html.addLinea("<td>" + JeUtil.formatear(indOri, "0.000", '.') + "</td><td>"
		    + JeUtil.formatear(indMod, "0.000", '.') + "</td></tr>");
	    html.addLinea("<tr><td><b>Emisiones Totales</b></td>");
	    html.addLinea("<td><b>" + emisOriTot.toString() + "</b></td><td><b>"
		    + emisModTot.toString() + "</b></td><td><b>" + emisRefTot.toString() + "</b></td>");
	    html.addLinea("<td><b>" + indOriCO2.toString() + "</b></td>"
		    + "<td><b>" + indModCO2.toString() + "</b></td></tr>");
	    html.addLinea("</tbody></table>");
	    html.addLinea("<div id=\"nota\">Área de suelo: " + areaSuelo.toString() + " m<sup>2</sup></div>");
	}
	// The primary-energy section repeats the same pattern with ePri values, and its total row uses
	// indOriPri and indModPri.
	if (tipoInforme != INFORME_CALENER_VYP_VIVIENDAS) {
	    float indOri;
	    float indMod;
	    html.addLinea("<h3>Calificación en energía primaria</h3> <p>Original: <b> " + caliOriPri.getValor()
		    + "</b></p> <p>Modificada: <b>" + caliModPri.getValor() + "</b></p>");
	    html.addLinea("<table>");
	    html.addLinea("<thead><tr><th>Concepto</th><th>Original (kWh/m<sup>2</sup>)</th><th>"
		    + "Modificado (kWh/m<sup>2</sup>)</th><th>Referencia (kWh/m<sup>2</sup>)</th>");
	    html.addLinea("<th>Índice original</th><th>Índice modificado</th></tr></thead>");
	    html.addLinea("<tbody><tr><td>Primaria Clima.</td>");
	    html.addLinea("<td>" + ePriOriCli.toString() + "</td><td>"
		    + ePriModCli.toString() + "</td><td>" + ePriRefCli.toString() + "</td>");
	    if (ePriRefCli.getValor() > 0) {
		indOri = ePriOriCli.getValor() / ePriRefCli.getValor();
		indMod = ePriModCli.getValor() / ePriRefCli.getValor();
	    } else {
		indOri = 0;
		indMod = 0;
	    }
	    html.addLinea("<td>" + JeUtil.formatear(indOri, "0.000", '.') + "</td><td>"
		    + JeUtil.formatear(indMod, "0.000", '.') + "</td></tr>");
	    html.addLinea("<tr><td>Primaria Ilumina.</td>");
	    html.addLinea("<td>" + ePriOriIlu.toString() + "</td><td>"
		    + ePriModIlu.toString() + "</td><td>" + ePriRefIlu.toString() + "</td>");
	    if (ePriRefIlu.getValor() > 0) {
		indOri = ePriOriIlu.getValor() / ePriRefIlu.getValor();
		indMod = ePriModIlu.getValor() / ePriRefIlu.getValor();
	    } else {
		indOri = 0;
		indMod = 0;
	    }
	    html.addLinea("<td>" + JeUtil.formatear(indOri, "0.000", '.') + "</td><td>"
		    + JeUtil.formatear(indMod, "0.000", '.') + "</td></tr>");
	    html.addLinea("<tr><td>Primaria A.C.S.</td>");
	    html.addLinea("<td>" + ePriOriAcs.toString() + "</td><td>"
		    + ePriModAcs.toString() + "</td><td>" + ePriRefACS.toString() + "</td>");
	    if (ePriRefACS.getValor() > 0) {
		indOri = ePriOriAcs.getValor() / ePriRefACS.getValor();
		indMod = ePriModAcs.getValor() / ePriRefACS.getValor();
	    } else {
		indOri = 0;
		indMod = 0;
	    }
	    html.addLinea("<td>" + JeUtil.formatear(indOri, "0.000", '.') + "</td><td>"
		    + JeUtil.formatear(indMod, "0.000", '.') + "</td></tr>");
	    html.addLinea("<tr><td><b>Primaria Total</b></td>");
	    html.addLinea("<td><b>" + ePriOriTot.toString() + "</b></td><td><b>"
		    + ePriModTot.toString() + "</b></td><td><b>" + ePriRefTot.toString() + "</b></td>");
	    html.addLinea("<td><b>" + indOriPri.toString() + "</b></td>"
		    + "<td><b>" + indModPri.toString() + "</b></td></tr>");
	    html.addLinea("</tbody></table>");
	    html.addLinea("<div id=\"nota\">Área de suelo: " + areaSuelo.toString() + " m<sup>2</sup></div>");
	}
	html.addLinea("</body></html>");
	html.salvarTxt();
	return html;
    }

    /**
     * Descriptive page built from the project's text properties and areaSuelo. It runs no
     * calculation.
     */
    public JeArchivoTxt getInformeProyecto() throws Exception {
	JeArchivoTxt html = new JeArchivoTxt(new File("htmlComponente.html"), "UTF-8");
	// Cabecera de la página en XHTML
	html.addLinea("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\"> ");
	html.addLinea("<html><head><meta charset=\"utf-8\"/>");
	html.addLinea("<style  type=\"text/css\">");
	html.addLinea("<!-- @import url(\"estilos.css\"); -->");
	html.addLinea("</style></head>");
	html.addLinea("<body><h1>" + toString() + "</h1>");
	html.addLinea("<p><b>Nombre:</b></p><div id=\"indentado\">" + nombreProyOriginal.getValor() + "</div>");
	html.addLinea("<p><b>Comunidad autónoma:</b></p><div id=\"indentado\">" + comunidadAutonoma.getValor() + "</div>");
	html.addLinea("<p><b>Localidad:</b></p><div id=\"indentado\">" + localidad.getValor() + "</div>");
	html.addLinea("<p><b>Autor calificación:</b></p><div id=\"indentado\">" + autorCalificacion.getValor() + "</div>");
	html.addLinea("<p><b>Programa calificación:</b></p><div id=\"indentado\">" + programaCalificacion.toString() + "</div>");
	html.addLinea("<p><b>Tipo de edificio:</b></p><div id=\"indentado\">" + tipoEdificio.getValor() + "</div>");
	html.addLinea("<p><b>Superficie acondicionada:</b></p><div id=\"indentado\">" + areaAcondicionada.getValor() + " m²</div>");
	html.addLinea("<p><b>Superficie no acondicionada:</b></p><div id=\"indentado\">" + areaNoAcondicionada.getValor() + " m²</div>");
	html.addLinea("<p><b>Superficie:</b> (usada para obtener valores específicos)</p><div id=\"indentado\">" + areaSuelo.toString() + " m²</div>");
	html.addLinea("<p><b>Fecha:</b></p><div id=\"indentado\">" + fechaOriginal.getValor() + "</div>");
	html.addLinea("</body></html>");
	html.salvarTxt();
	return html;
    }

    /**
     * Builds a stacked bar chart of the per-area monthly values. The arrays are first copied out
     * of the properties, so each series is a plain float[12] aligned with the twelve month labels.
     */
    public JeGraficaBarrasAcumuladas getGraficaMes() {
	int tipoInforme = getTipoInforme();
	JeGraficaBarrasAcumuladas grafica = new JeGraficaBarrasAcumuladas(null,
		"Mes", "kWh/m²");
	String[] ejeX = new String[]{"Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago", "Sep", "Oct",
	    "Nov", "Dic"};
	float[] trw = new float[12];
	float[] tra = new float[12];
	float[] prf = new float[12];
	float[] prc = new float[12];
        float[] rsi = new float[12];
	float[] csi = new float[12];
	float[] acs = new float[12];
	float[] ilu = new float[12];
	for (int i = 0; i < 12; i++) {
	    trw[i] = conTrw[i].getValor();
	    tra[i] = conTra[i].getValor();
	    prf[i] = conPrf[i].getValor();
	    prc[i] = conPrc[i].getValor();
	    rsi[i] = conRsi[i].getValor();
	    csi[i] = conCsi[i].getValor();
	    acs[i] = conAcs[i].getValor();
	    ilu[i] = conIlu[i].getValor();
	}
	// Series depend on the type. Type 0 shows transport and production, types 1 and 2 show heating
	// and cooling, and only dwellings add the virtual series. ACS and ILU appear for all three
	// types. Each series has a fixed RGB colour.
	if (tipoInforme == INFORME_CALENER_GT) {
	    grafica.addSerie("TA", tra, ejeX, new Color(174, 198, 207));
	    grafica.addSerie("TW", trw, ejeX, new Color(244, 154, 194));
	    grafica.addSerie("PC", prc, ejeX, new Color(255, 105, 97));
	    grafica.addSerie("PF", prf, ejeX, new Color(119, 158, 203));
	    grafica.addSerie("ACS", acs, ejeX, new Color(119, 221, 119));
	    grafica.addSerie("ILU", ilu, ejeX, new Color(253, 253, 150));
	} else if (tipoInforme == INFORME_CALENER_VYP_TERCIARIO) {
	    grafica.addSerie("CAL", prc, ejeX, new Color(255, 105, 97));
	    grafica.addSerie("REF", prf, ejeX, new Color(119, 158, 203));
	    grafica.addSerie("ACS", acs, ejeX, new Color(119, 221, 119));
	    grafica.addSerie("ILU", ilu, ejeX, new Color(253, 253, 150));
	} else if (tipoInforme == INFORME_CALENER_VYP_VIVIENDAS) {
	    grafica.addSerie("CAL", prc, ejeX, new Color(255, 105, 97));
	    grafica.addSerie("REF", prf, ejeX, new Color(119, 158, 203));
	    grafica.addSerie("CAL vir", csi, ejeX, new Color(255, 179, 71));
	    grafica.addSerie("REF vir", rsi, ejeX, new Color(174, 198, 207));
            grafica.addSerie("ACS", acs, ejeX, new Color(119, 221, 119));
	    grafica.addSerie("ILU", ilu, ejeX, new Color(253, 253, 150));
	}
	// Size limits for the chart panel: minimums of 0 and a maximum drawing area of 2500 by 1500.
	grafica.getPanel().setMinimumDrawWidth(0);
	grafica.getPanel().setMinimumDrawHeight(0);
	grafica.getPanel().setMaximumDrawWidth(2500);
	grafica.getPanel().setMaximumDrawHeight(1500);
	return grafica;
    }

    /**
     * Devuelve en una gráfica la energía final original anual de los conceptos de climatización y
     * la del edificio (climatización, ACS e iluminación).
     * 
     * @return la gráfica con la energía final original anual.
     */
    public JeGraficaBarras getGraficaAno() {
	// Each label carries a non-zero value in only one series. The climate series fills the per-use
	// columns and holds zeros in the summary ones, and the building series does the reverse. The
	// value arrays always have the same length as ejeX: 7, 5 or 6.
	String[] ejeX;
	float[] enerFinClima;
	float[] enerFin;
	int tipoInforme = getTipoInforme();
	JeGraficaBarras graficaEner = new JeGraficaBarras(null,
		"Concepto", "kWh/m²");
        if (tipoInforme == INFORME_CALENER_GT)
        {
            ejeX = new String[]{"TA","TW", "PF", "PC", "CLI", "ACS", "ILU"};
            enerFinClima = new float[]{eFinOriTra.getValor(), eFinOriTrw.getValor(), eFinOriPrf.getValor(), eFinOriPrc.getValor(), 0, 0, 0};
            enerFin = new float[]{0, 0, 0, 0, eFinOriCli.getValor(), eFinOriAcs.getValor(), eFinOriIlu.getValor()};
        }
        else if (tipoInforme == INFORME_CALENER_VYP_TERCIARIO)
        {
            ejeX = new String[]{"REF", "CAL", "CLI", "ACS", "ILU"};
            enerFinClima = new float[]{eFinOriPrf.getValor(), eFinOriPrc.getValor(), 0, 0, 0};
            enerFin = new float[]{0, 0, eFinOriCli.getValor(), eFinOriAcs.getValor(), eFinOriIlu.getValor()};
        }
        else // INFORME_CALENER_VYP_VIVIENDAS
        {
            ejeX = new String[]{"REF", "CAL", "REF vir", "CAL vir", "CLI", "ACS"};
            enerFinClima = new float[]{eFinOriPrf.getValor(), eFinOriPrc.getValor(), eFinOriRsi.getValor(), eFinOriCsi.getValor(), 0, 0};
            enerFin = new float[]{0, 0, 0, 0, eFinOriCli.getValor(), eFinOriAcs.getValor()};
        }
	graficaEner.addSerie("Energía Final Clima", enerFinClima, ejeX, new Color(255, 105, 97));
        graficaEner.addSerie("Energía Final Edificio", enerFin, ejeX, new Color(119, 158, 203));
	return graficaEner;
    }
    
    /**
     * Se indica que tipo es visto que hay 3 tipos de informes diferentes.
     *
     * @return el tipo de informe según el programa de calificación y el tipo de edificio.
     */
    public int getTipoInforme() {
	// The selected value is compared with the value of each named option, so these names must stay
	// equal to entries of PROGRAMA_CALIFICACION_OPCIONES. CALENER-GT and CALENER-GT_P34 both give
	// type 0. Example: HERRAMIENTA_UNIFICADA with 'Terciario' gives 2, and with any other building
	// text it gives 1.
	int tipoInforme = INFORME_CALENER_GT;
	if (programaCalificacion.getValor() == programaCalificacion.getValorOpcion("CALENER-VYP") ||
		programaCalificacion.getValor() == programaCalificacion.getValorOpcion("HERRAMIENTA_UNIFICADA")) {
	    if (tipoEdificio.toString().equals("Terciario")) {
		tipoInforme = INFORME_CALENER_VYP_TERCIARIO;
	    } else {
		tipoInforme = INFORME_CALENER_VYP_VIVIENDAS;
	    }
	}
	return tipoInforme;
    }
    
    // <editor-fold defaultstate="collapsed" desc="Iniciallizados">

    private void factorEnerPrimariaInicializar() {
	// All ten factors default to 1, so until a project sets them, primary energy and emissions
	// pass through unscaled. Of these, only the six Obj factors are read by the consumption
	// methods.
	addPropiedad(fcptPrfObj = new JePropiedadFloat("fcptPrfObj", this, 1.0f));
	addPropiedad(fcptPrcObj = new JePropiedadFloat("fcptPrcObj", this, 1.0f));
	addPropiedad(fcptTraObj = new JePropiedadFloat("fcptTraObj", this, 1.0f));
	addPropiedad(fcptTrwObj = new JePropiedadFloat("fcptTrwObj", this, 1.0f));
	addPropiedad(fcptIluObj = new JePropiedadFloat("fcptIluObj", this, 1.0f));
	addPropiedad(fcptAcsObj = new JePropiedadFloat("fcptAcsObj", this, 1.0f));
	addPropiedad(fcptRefRef = new JePropiedadFloat("fcptRefRef", this, 1.0f));
	addPropiedad(fcptCalRef = new JePropiedadFloat("fcptCalRef", this, 1.0f));
	addPropiedad(fcptIluRef = new JePropiedadFloat("fcptIluRef", this, 1.0f));
	addPropiedad(fcptAcsRef = new JePropiedadFloat("fcptAcsRef", this, 1.0f));
    }

    private void consumosOriginalesInicializar() {
	// areaSuelo starts at 0 and divides every per-area value, so it must hold a positive value
	// before calcularConsumosOriginales runs.
	addPropiedad(areaSuelo = new JePropiedadFloat("areaSuelo", this, 0.0f));
	areaSuelo.setFormato("0.0");
	addPropiedad(emisOriPrc = new JePropiedadFloat("emisOriPrc", this, 0.0f));
	addPropiedad(eFinOriPrc = new JePropiedadFloat("eFinOriPrc", this, 0.0f));
	addPropiedad(ePriOriPrc = new JePropiedadFloat("ePriOriPrc", this, 0.0f));
	addPropiedad(emisOriPrf = new JePropiedadFloat("emisOriPrf", this, 0.0f));
	addPropiedad(eFinOriPrf = new JePropiedadFloat("eFinOriPrf", this, 0.0f));
	addPropiedad(ePriOriPrf = new JePropiedadFloat("ePriOriPrf", this, 0.0f));
	addPropiedad(emisOriTra = new JePropiedadFloat("emisOriTra", this, 0.0f));
	addPropiedad(eFinOriTra = new JePropiedadFloat("eFinOriTra", this, 0.0f));
	addPropiedad(ePriOriTra = new JePropiedadFloat("ePriOriTra", this, 0.0f));
	addPropiedad(emisOriTrw = new JePropiedadFloat("emisOriTrw", this, 0.0f));
	addPropiedad(eFinOriTrw = new JePropiedadFloat("eFinOriTrw", this, 0.0f));
	addPropiedad(ePriOriTrw = new JePropiedadFloat("ePriOriTrw", this, 0.0f));
	addPropiedad(emisOriRsi = new JePropiedadFloat("emisOriRsi", this, 0.0f));
	addPropiedad(eFinOriRsi = new JePropiedadFloat("eFinOriRsi", this, 0.0f));
	addPropiedad(ePriOriRsi = new JePropiedadFloat("ePriOriRsi", this, 0.0f));
	addPropiedad(emisOriCsi = new JePropiedadFloat("emisOriCsi", this, 0.0f));
	addPropiedad(eFinOriCsi = new JePropiedadFloat("eFinOriCsi", this, 0.0f));
	addPropiedad(ePriOriCsi = new JePropiedadFloat("ePriOriCsi", this, 0.0f));
	addPropiedad(emisOriCli = new JePropiedadFloat("emisOriCli", this, 0.0f));
	addPropiedad(eFinOriCli = new JePropiedadFloat("eFinOriCli", this, 0.0f));
	addPropiedad(ePriOriCli = new JePropiedadFloat("ePriOriCli", this, 0.0f));
	addPropiedad(emisOriIlu = new JePropiedadFloat("emisOriIlu", this, 0.0f));
	addPropiedad(eFinOriIlu = new JePropiedadFloat("eFinOriIlu", this, 0.0f));
	addPropiedad(ePriOriIlu = new JePropiedadFloat("ePriOriIlu", this, 0.0f));
	addPropiedad(emisOriAcs = new JePropiedadFloat("emisOriAcs", this, 0.0f));
	addPropiedad(eFinOriAcs = new JePropiedadFloat("eFinOriAcs", this, 0.0f));
	addPropiedad(ePriOriAcs = new JePropiedadFloat("ePriOriAcs", this, 0.0f));
	addPropiedad(emisOriTot = new JePropiedadFloat("emisOriTot", this, 0.0f));
	addPropiedad(eFinOriTot = new JePropiedadFloat("eFinOriTot", this, 0.0f));
	addPropiedad(ePriOriTot = new JePropiedadFloat("ePriOriTot", this, 0.0f));
	addPropiedad(caliOriCO2 = new JePropiedadString("caliOriCO2", this, "-"));
	addPropiedad(caliOriPri = new JePropiedadString("caliOriPri", this, "-"));
	addPropiedad(indOriCO2 = new JePropiedadFloat("indOriCO2", this, 0.0f));
	addPropiedad(indOriPri = new JePropiedadFloat("indOriPri", this, 0.0f));
	emisOriPrc.setFormato("0.00");
	eFinOriPrc.setFormato("0.00");
	ePriOriPrc.setFormato("0.00");
	emisOriPrf.setFormato("0.00");
	eFinOriPrf.setFormato("0.00");
	ePriOriPrf.setFormato("0.00");
	emisOriTra.setFormato("0.00");
	eFinOriTra.setFormato("0.00");
	ePriOriTra.setFormato("0.00");
	emisOriTrw.setFormato("0.00");
	eFinOriTrw.setFormato("0.00");
	ePriOriTrw.setFormato("0.00");
	emisOriRsi.setFormato("0.00");
	eFinOriRsi.setFormato("0.00");
	ePriOriRsi.setFormato("0.00");
	emisOriCsi.setFormato("0.00");
	eFinOriCsi.setFormato("0.00");
	ePriOriCsi.setFormato("0.00");
	emisOriIlu.setFormato("0.00");
	eFinOriIlu.setFormato("0.00");
	ePriOriIlu.setFormato("0.00");
	emisOriAcs.setFormato("0.00");
	eFinOriAcs.setFormato("0.00");
	ePriOriAcs.setFormato("0.00");
	emisOriCli.setFormato("0.00");
	eFinOriCli.setFormato("0.00");
	ePriOriCli.setFormato("0.00");
	emisOriTot.setFormato("0.00");
	eFinOriTot.setFormato("0.00");
	ePriOriTot.setFormato("0.00");
	// The derived annual values are flagged unsaved because calcularConsumosOriginales rebuilds
	// them. The letter and index properties created above are flagged later, in
	// calificacionReferenciaInicializar.
	emisOriPrc.setGuardable(false);
	eFinOriPrc.setGuardable(false);
	ePriOriPrc.setGuardable(false);
	emisOriPrf.setGuardable(false);
	eFinOriPrf.setGuardable(false);
	ePriOriPrf.setGuardable(false);
	emisOriTra.setGuardable(false);
	eFinOriTra.setGuardable(false);
	ePriOriTra.setGuardable(false);
	emisOriTrw.setGuardable(false);
	eFinOriTrw.setGuardable(false);
	ePriOriTrw.setGuardable(false);
	emisOriRsi.setGuardable(false);
	eFinOriRsi.setGuardable(false);
	ePriOriRsi.setGuardable(false);
	emisOriCsi.setGuardable(false);
	eFinOriCsi.setGuardable(false);
	ePriOriCsi.setGuardable(false);
	emisOriIlu.setGuardable(false);
	eFinOriIlu.setGuardable(false);
	ePriOriIlu.setGuardable(false);
	emisOriAcs.setGuardable(false);
	eFinOriAcs.setGuardable(false);
	ePriOriAcs.setGuardable(false);
	emisOriCli.setGuardable(false);
	eFinOriCli.setGuardable(false);
	ePriOriCli.setGuardable(false);
	emisOriTot.setGuardable(false);
	eFinOriTot.setGuardable(false);
	ePriOriTot.setGuardable(false);
    }

    private void consumosModificadosInicializar() {
	// Creates the modified counterparts. There are no virtual Rsi or Csi fields because the
	// modified pass adds ideal equipment to Prf and Prc.
	addPropiedad(emisModPrc = new JePropiedadFloat("emisModPrc", this, 0.0f));
	addPropiedad(eFinModPrc = new JePropiedadFloat("eFinModPrc", this, 0.0f));
	addPropiedad(ePriModPrc = new JePropiedadFloat("ePriModPrc", this, 0.0f));
	addPropiedad(emisModPrf = new JePropiedadFloat("emisModPrf", this, 0.0f));
	addPropiedad(eFinModPrf = new JePropiedadFloat("eFinModPrf", this, 0.0f));
	addPropiedad(ePriModPrf = new JePropiedadFloat("ePriModPrf", this, 0.0f));
	addPropiedad(emisModTra = new JePropiedadFloat("emisModTra", this, 0.0f));
	addPropiedad(eFinModTra = new JePropiedadFloat("eFinModTra", this, 0.0f));
	addPropiedad(ePriModTra = new JePropiedadFloat("ePriModTra", this, 0.0f));
	addPropiedad(emisModTrw = new JePropiedadFloat("emisModTrw", this, 0.0f));
	addPropiedad(eFinModTrw = new JePropiedadFloat("eFinModTrw", this, 0.0f));
	addPropiedad(ePriModTrw = new JePropiedadFloat("ePriModTrw", this, 0.0f));
	addPropiedad(emisModCli = new JePropiedadFloat("emisModCli", this, 0.0f));
	addPropiedad(eFinModCli = new JePropiedadFloat("eFinModCli", this, 0.0f));
	addPropiedad(ePriModCli = new JePropiedadFloat("ePriModCli", this, 0.0f));
	addPropiedad(emisModIlu = new JePropiedadFloat("emisModIlu", this, 0.0f));
	addPropiedad(eFinModIlu = new JePropiedadFloat("eFinModIlu", this, 0.0f));
	addPropiedad(ePriModIlu = new JePropiedadFloat("ePriModIlu", this, 0.0f));
	addPropiedad(emisModAcs = new JePropiedadFloat("emisModAcs", this, 0.0f));
	addPropiedad(eFinModAcs = new JePropiedadFloat("eFinModAcs", this, 0.0f));
	addPropiedad(ePriModAcs = new JePropiedadFloat("ePriModAcs", this, 0.0f));
	addPropiedad(emisModTot = new JePropiedadFloat("emisModTot", this, 0.0f));
	addPropiedad(eFinModTot = new JePropiedadFloat("eFinModTot", this, 0.0f));
	addPropiedad(ePriModTot = new JePropiedadFloat("ePriModTot", this, 0.0f));
	addPropiedad(caliModCO2 = new JePropiedadString("caliModCO2", this, "-"));
	addPropiedad(caliModPri = new JePropiedadString("caliModPri", this, "-"));
	addPropiedad(indModCO2 = new JePropiedadFloat("indModCO2", this, 0.0f));
	addPropiedad(indModPri = new JePropiedadFloat("indModPri", this, 0.0f));
	emisModPrc.setFormato("0.00");
	eFinModPrc.setFormato("0.00");
	ePriModPrc.setFormato("0.00");
	emisModPrf.setFormato("0.00");
	eFinModPrf.setFormato("0.00");
	ePriModPrf.setFormato("0.00");
	emisModTra.setFormato("0.00");
	eFinModTra.setFormato("0.00");
	ePriModTra.setFormato("0.00");
	emisModTrw.setFormato("0.00");
	eFinModTrw.setFormato("0.00");
	ePriModTrw.setFormato("0.00");
	emisModIlu.setFormato("0.00");
	eFinModIlu.setFormato("0.00");
	ePriModIlu.setFormato("0.00");
	emisModAcs.setFormato("0.00");
	eFinModAcs.setFormato("0.00");
	ePriModAcs.setFormato("0.00");
	emisModCli.setFormato("0.00");
	eFinModCli.setFormato("0.00");
	ePriModCli.setFormato("0.00");
	emisModTot.setFormato("0.00");
	eFinModTot.setFormato("0.00");
	ePriModTot.setFormato("0.00");
	// Every modified value is unsaved, and getInformeCalificacion recomputes them before each
	// rating report.
	emisModPrc.setGuardable(false);
	eFinModPrc.setGuardable(false);
	ePriModPrc.setGuardable(false);
	emisModPrf.setGuardable(false);
	eFinModPrf.setGuardable(false);
	ePriModPrf.setGuardable(false);
	emisModTra.setGuardable(false);
	eFinModTra.setGuardable(false);
	ePriModTra.setGuardable(false);
	emisModTrw.setGuardable(false);
	eFinModTrw.setGuardable(false);
	ePriModTrw.setGuardable(false);
	emisModIlu.setGuardable(false);
	eFinModIlu.setGuardable(false);
	ePriModIlu.setGuardable(false);
	emisModAcs.setGuardable(false);
	eFinModAcs.setGuardable(false);
	ePriModAcs.setGuardable(false);
	emisModCli.setGuardable(false);
	eFinModCli.setGuardable(false);
	ePriModCli.setGuardable(false);
	emisModTot.setGuardable(false);
	eFinModTot.setGuardable(false);
	ePriModTot.setGuardable(false);
    }

    private void calificacionReferenciaInicializar() {
	// Only the Tot, Cli, Ilu and ACS references get a two-decimal format, and those are the ones
	// printed in the rating report.
	addPropiedad(emisRefTot = new JePropiedadFloat("emisRefTot", this, 0.0f));
	addPropiedad(eFinRefTot = new JePropiedadFloat("eFinRefTot", this, 0.0f));
	addPropiedad(ePriRefTot = new JePropiedadFloat("ePriRefTot", this, 0.0f));
	addPropiedad(emisRefCli = new JePropiedadFloat("emisRefCli", this, 0.0f));
	addPropiedad(eFinRefCli = new JePropiedadFloat("eFinRefCli", this, 0.0f));
	addPropiedad(ePriRefCli = new JePropiedadFloat("ePriRefCli", this, 0.0f));
	addPropiedad(emisRefRef = new JePropiedadFloat("emisRefRef", this, 0.0f));
	addPropiedad(eFinRefRef = new JePropiedadFloat("eFinRefRef", this, 0.0f));
	addPropiedad(ePriRefRef = new JePropiedadFloat("ePriRefRef", this, 0.0f));
	addPropiedad(emisRefCal = new JePropiedadFloat("emisRefCal", this, 0.0f));
	addPropiedad(eFinRefCal = new JePropiedadFloat("eFinRefCal", this, 0.0f));
	addPropiedad(ePriRefCal = new JePropiedadFloat("ePriRefCal", this, 0.0f));
	addPropiedad(emisRefIlu = new JePropiedadFloat("emisRefIlu", this, 0.0f));
	addPropiedad(eFinRefIlu = new JePropiedadFloat("eFinRefIlu", this, 0.0f));
	addPropiedad(ePriRefIlu = new JePropiedadFloat("ePriRefIlu", this, 0.0f));
	addPropiedad(emisRefACS = new JePropiedadFloat("emisRefACS", this, 0.0f));
	addPropiedad(eFinRefACS = new JePropiedadFloat("eFinRefACS", this, 0.0f));
	addPropiedad(ePriRefACS = new JePropiedadFloat("ePriRefACS", this, 0.0f));
	emisRefTot.setFormato("0.00");
	eFinRefTot.setFormato("0.00");
	ePriRefTot.setFormato("0.00");
	emisRefCli.setFormato("0.00");
	eFinRefCli.setFormato("0.00");
	ePriRefCli.setFormato("0.00");
	emisRefIlu.setFormato("0.00");
	eFinRefIlu.setFormato("0.00");
	ePriRefIlu.setFormato("0.00");
	emisRefACS.setFormato("0.00");
	eFinRefACS.setFormato("0.00");
	ePriRefACS.setFormato("0.00");
	emisRefRef.setGuardable(false);
	eFinRefRef.setGuardable(false);
	ePriRefRef.setGuardable(false);
	emisRefCal.setGuardable(false);
	eFinRefCal.setGuardable(false);
	ePriRefCal.setGuardable(false);
	// Flags letter and index properties created by the two earlier helpers, so this helper must
	// run after them in the constructor or these fields would still be null.
	caliOriCO2.setGuardable(false);
	caliOriPri.setGuardable(false);
	indOriCO2.setGuardable(false);
	indOriPri.setGuardable(false);
	caliModCO2.setGuardable(false);
	caliModPri.setGuardable(false);
	indModCO2.setGuardable(false);
	indModPri.setGuardable(false);
    }
    // </editor-fold>
}
