package TalroTra.componentes;

import draviRo.archivo.JeArchivoTxt;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadString;

/**
 * Componente cargado de los resultados de la herramienta de calificación. Al recargar los
 * resultados se borran y se vuelven a crear todos; los inactivos se recuerdan por su nombre.
 * <P>activo: si cuenta en los consumos modificados.
 * <BR>enerFinAnu, enerPriAnu, emisionesAnu: energía final, primaria y emisiones anuales.
 * <BR>demandaCalorPdf, demandaFrioPdf: demandas anuales de calor y frío.
 */
public abstract class ComponenteOriginal extends ComponentePost {
    /** Tipo de componente */
    protected JePropiedadString tipo;
    /** Si el componente cuenta en el caso modificado */
    protected JePropiedadBoolean activo;
    protected JePropiedadFloat enerFinAnu;
    protected JePropiedadFloat enerPriAnu;
    protected JePropiedadFloat emisionesAnu;
    protected JePropiedadFloat demandaCalorPdf;
    protected JePropiedadFloat demandaFrioPdf;

    public ComponenteOriginal(JeProyecto p) {
        super(p);
        addArchivoRecursos("TalroTra/componentes/ComponenteOriginal");
        addPropiedad(tipo = new JePropiedadString("tipo", this, ""));
        tipo.setEditable(false);
        addPropiedad(activo = new JePropiedadBoolean("activo", this, true));
        enerFinAnu = addAnual("enerFinAnu");
        enerPriAnu = addAnual("enerPriAnu");
        emisionesAnu = addAnual("emisionesAnu");
        demandaCalorPdf = addAnual("demandaCalorPdf");
        demandaFrioPdf = addAnual("demandaFrioPdf");
    }

    /** Añade las doce propiedades mensuales nombre_0 .. nombre_11, no editables. */
    protected JePropiedadFloat[] addMensual(String nombre) {
        JePropiedadFloat[] mensual = new JePropiedadFloat[12];
        for (int i = 0; i < 12; i++) {
            addPropiedad(mensual[i] = new JePropiedadFloat(nombre + "_" + i, this, 0f));
            mensual[i].setFormato("0.0");
            mensual[i].setEditable(false);
        }
        return mensual;
    }

    /** Añade un valor anual, que no se edita ni se guarda porque se recalcula. */
    protected JePropiedadFloat addAnual(String nombre) {
        JePropiedadFloat anual = new JePropiedadFloat(nombre, this, 0f);
        addPropiedad(anual);
        anual.setFormato("0.0");
        anual.setEditable(false);
        anual.setGuardable(false);
        return anual;
    }

    /** Pone en anual la suma de los doce meses y la devuelve. */
    protected float sumarMeses(JePropiedadFloat[] mensual, JePropiedadFloat anual) throws Exception {
        float suma = 0f;
        for (int i = 0; i < 12; i++) suma += mensual[i].getValor();
        anual.setValor(suma);
        return suma;
    }

    /**
     * Totales anuales de una producción (de frío o de calor) con su consumo eléctrico y de
     * combustible: la energía primaria y las emisiones usan los coeficientes de electricidad del
     * proyecto y los del combustible {primaria, CO2}.
     * @return la energía final de la producción
     */
    protected float calcularProduccion(JePropiedadFloat[] elec, JePropiedadFloat[] comb, JePropiedadFloat elecAnu,
            JePropiedadFloat combAnu, JePropiedadFloat priAnu, JePropiedadFloat emiAnu, float[] coefComb) throws Exception {
        float consumoElec = sumarMeses(elec, elecAnu);
        float consumoComb = sumarMeses(comb, combAnu);
        priAnu.setValor(consumoElec * getProyectoPC().getCoefPriElec() + consumoComb * coefComb[0]);
        emiAnu.setValor(consumoElec * getProyectoPC().getCoefEmiElec() + consumoComb * coefComb[1]);
        return consumoElec + consumoComb;
    }

    /**
     * Coeficientes {primaria, CO2} del Combustible del proyecto con ese nombre; 0 si no existe.
     */
    protected float[] getCoefCombustible(String nombreCombustible) {
        JeEntidad combustible = getProyectoPC().getEntidad(nombreCombustible);
        if (!(combustible instanceof Combustible)) return new float[]{0f, 0f};
        return new float[]{((JePropiedadFloat) combustible.getPropiedad("coefPrimaria")).getValor(),
            ((JePropiedadFloat) combustible.getPropiedad("coefCO2")).getValor()};
    }

    /** Fila de la tabla mensual: los doce meses y el total anual. */
    protected void addFilaHtml(JeArchivoTxt html, String etiqueta, JePropiedadFloat[] mensual, JePropiedadFloat anual) {
        html.addLinea("<tr><td>" + etiqueta + "</td>");
        for (int i = 0; i < 12; i++) html.addLinea("<td>" + mensual[i] + "</td>");
        html.addLinea("<td><b>" + anual + "</b></td></tr>");
    }
}
