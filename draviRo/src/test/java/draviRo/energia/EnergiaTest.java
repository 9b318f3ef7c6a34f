package draviRo.energia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnergiaTest {

    private static double suma(double[] serie) {
        double s = 0;
        for (double v : serie) s += v;
        return s;
    }

    /** La capa de main: 0.1 m, k=1, 1000 kg/m3, 1000 J/kgK, paso horario. */
    @Test
    public void diferenciasFinitasRespuestasDirectaYCruzadaSeAnulan() {
        JeDiferenciasFinitas1D muro = new JeDiferenciasFinitas1D(new double[]{1}, new double[]{1000},
                new double[]{1000}, new double[]{0.1}, 3600);
        double sx = suma(muro.getX()), sy = suma(muro.getY()), sz = suma(muro.getZ());
        assertEquals(1000, muro.getX().length);
        assertEquals(0, (sx + sz) / sx, 1e-6);
        assertEquals(sx, sy, 1e-6);
        // En régimen permanente la suma es la conductancia de la capa, k/e = 10 W/m2K.
        assertEquals(10, Math.abs(sx), 1e-3);
        // El primer término y el ratio común se parecen a los de las funciones de transferencia de JeLaplace.
        JeLaplace laplace = new JeLaplace(1, new float[]{1f}, new float[]{1000f}, new float[]{1000f}, new float[]{0.1f}, 3600f);
        assertEquals(Math.abs(laplace.get_X()[0]), Math.abs(muro.getX()[0]), 0.02 * laplace.get_X()[0]);
        assertTrue(muro.getRatioComun() > 0 && muro.getRatioComun() < 0.05);
    }

    @Test
    public void laplaceSeriesDeUnaCapa() {
        JeLaplace laplace = new JeLaplace(1, new float[]{1f}, new float[]{1000f}, new float[]{1000f}, new float[]{0.1f}, 3600f);
        assertEquals(laplace.get_n(), laplace.get_X().length);
        assertEquals(10, suma(laplace.get_X()), 1e-4);
        assertEquals(10, suma(laplace.get_Y()), 1e-4);
        assertEquals(-10, suma(laplace.get_Z()), 1e-4);
    }

    @Test
    public void newtonRaphsonConvergeARaizDeDos() {
        JeNewtonRaphson iteracion = new JeNewtonRaphson();
        double x = 0;
        int i;
        for (i = 0; i < 50 && !iteracion.getConvergio(); i++) x = iteracion.xEstimado(x, x * x - 2., i);
        assertTrue(iteracion.getConvergio());
        assertEquals(Math.sqrt(2), x, 1e-6);
    }
}
