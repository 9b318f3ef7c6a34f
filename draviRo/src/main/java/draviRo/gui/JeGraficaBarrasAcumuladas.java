package draviRo.gui;

/**
 * Gráfica de barras en la que las series se apilan en cada categoría.
 */
public class JeGraficaBarrasAcumuladas extends JeGraficaBarras {

    public JeGraficaBarrasAcumuladas(String titulo, String etiquetaEjeX, String etiquetaEjeY) {
        super(titulo, etiquetaEjeX, etiquetaEjeY, true);
    }
}
