package draviRo.gui;

import java.awt.Color;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Gráfica de barras (JFreeChart): una barra por categoría del eje X para cada serie,
 * con el color de la serie y su entrada en la leyenda.
 */
public class JeGraficaBarras {

    private DefaultCategoryDataset datos = new DefaultCategoryDataset();
    private BarRenderer pintor;
    private ChartPanel panel;

    public JeGraficaBarras(String titulo, String etiquetaEjeX, String etiquetaEjeY) {
        this(titulo, etiquetaEjeX, etiquetaEjeY, false);
    }

    /** @param acumuladas las series se apilan en cada categoría */
    protected JeGraficaBarras(String titulo, String etiquetaEjeX, String etiquetaEjeY, boolean acumuladas) {
        JFreeChart grafica = acumuladas
                ? ChartFactory.createStackedBarChart(titulo, etiquetaEjeX, etiquetaEjeY, datos, PlotOrientation.VERTICAL, true, true, false)
                : ChartFactory.createBarChart(titulo, etiquetaEjeX, etiquetaEjeY, datos, PlotOrientation.VERTICAL, true, true, false);
        grafica.setBackgroundPaint(Color.WHITE);
        grafica.getCategoryPlot().setBackgroundPaint(Color.WHITE);
        grafica.getCategoryPlot().setRangeGridlinePaint(Color.LIGHT_GRAY);
        pintor = (BarRenderer) grafica.getCategoryPlot().getRenderer();
        pintor.setBarPainter(new StandardBarPainter());
        pintor.setShadowVisible(false);
        panel = new ChartPanel(grafica);
    }

    /**
     * Añade una serie: valores[i] es la barra de la categoría ejeX[i].
     */
    public void addSerie(String nombre, float[] valores, String[] ejeX, Color color) {
        for (int i = 0; i < ejeX.length; i++) datos.addValue(valores[i], nombre, ejeX[i]);
        pintor.setSeriesPaint(datos.getRowIndex(nombre), color);
    }

    /** El panel que muestra la gráfica. */
    public ChartPanel getPanel() {
        return panel;
    }
}
