package draviRo.energia;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import draviRo.archivo.JeArchivoXls;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Esta clase calcula la transmitancia dinámica de un sistema multicapa mediante
 * un esquema en diferencias finitas de 1 dimensión.
 */
public class JeDiferenciasFinitas1D {

    /**
     * Paso del vector tiempo.
     */
    int dt;
    /**
     * Número total de nodos en el modelo.
     */
    int nNodosTot;
    /**
     * Matriz M1 del esquema.
     */
    Matrix matM1;
    /**
     * Matriz M2 del esquema.
     */
    Matrix matM2;
    /**
     * Matriz M3 del esquema.
     */
    Matrix matM3;
    /**
     * Matriz C del esquema.
     */
    Matrix matC;
    /**
     * Matriz D del esquema.
     */
    Matrix matD;
    /**
     * Vector de temperaturas de los nodos.
     */
    Matrix vecT;
    /**
     * Vector de temperaturas de las caras.
     */
    Matrix vecTc;
    /**
     * Número de horas que se calculan para la función de transferencia.
     */
    static int N_HORAS = 1000;
    /**
     * Función únitaria.
     */
    double[] x;
    /**
     * Función de subida.
     */
    double[] y;
    /**
     * Función triangular.
     */
    double[] z;
    /**
     * Ratio común de la función de transferencia térmica.
     */
    double rc = 0;

    /**
     * Constructor de la clase para el método de FT.
     * @param k vector de valores de conductividad [W/m K] de cada capa.
     * @param ro vector de valores de densidad [kg/m3] de cada capa.
     * @param cp vector de valores de calor específico [J/kg K] de cada capa.
     * @param e vector de valores del espesor [m] de cada capa.
     * @param dtiempo paso del tiempo [s] del vector de tiempo.
     */
    public JeDiferenciasFinitas1D(double[] k, double[] ro, double[] cp,
            double[] e, int dtiempo) {

        dt = dtiempo;
        // k, ro and cp need at least e.length entries. An empty e leaves nNodosTot at 0, and then
        // nodos[0] below throws.
        int nCapas = e.length;
        nNodosTot = 0;
        int[] nNodos = new int[nCapas];
        for (int i = 0; i < nCapas; i++) {
            double alfa = k[i] / (ro[i] * cp[i]);
            // tau is the Fourier number of the whole layer over one time step. In main, alfa =
            // 1/(1000·1000) = 1e-6 and tau = 1e-6·3600/0.1² = 0.36, which gives 10 nodes. Each
            // band is closed below and open above, and a thinner or more conductive layer gets
            // fewer nodes.
            double tau = alfa * dt / (e[i] * e[i]);
            if (tau >= 1) {
                nNodos[i] = 3;
            } else {
                if (0.6 <= tau && tau < 1) {
                    nNodos[i] = 6;
                } else {
                    if (0.4 <= tau && tau < 0.6) {
                        nNodos[i] = 7;
                    } else {
                        if (0.18 <= tau && tau < 0.4) {
                            nNodos[i] = 10;
                        } else {
                            if (0.12 <= tau && tau < 0.18) {
                                nNodos[i] = 11;
                            } else {
                                if (0.06 <= tau && tau < 0.12) {
                                    nNodos[i] = 14;
                                } else {
                                    if (0.04 <= tau && tau < 0.06) {
                                        nNodos[i] = 15;
                                    } else {
                                        if (0.02 <= tau && tau < 0.04) {
                                            nNodos[i] = 16;
                                        } else {
                                            if (0.01 <= tau && tau < 0.02) {
                                                nNodos[i] = 20;
                                            } else {
                                                if (tau < 0.01) {
                                                    // The cast truncates. For example, tau = 0.001 gives
                                                    // 4.54·0.001^-0.32 ≈ 41.4, so 41 nodes.
                                                    nNodos[i] = (int) (4.54
                                                            * Math.pow(tau,
                                                                    -0.32));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            nNodosTot += nNodos[i];
        }

        // Creamos los nodos
        int ind = 0;
        JeNodoDiferenciasFinitas[] nodos = new JeNodoDiferenciasFinitas[nNodosTot];
        for (int i = 0; i < nCapas; i++) {
            for (int j = 0; j < nNodos[i]; j++) {
                nodos[ind] = new JeNodoDiferenciasFinitas(k[i], ro[i], cp[i],
                        e[i] / nNodos[i]);
                ind++;
            }
        }

        Matrix matA = new Matrix(nNodosTot, nNodosTot);
        Matrix matB = new Matrix(nNodosTot, 2);
        // Only the first and last nodes receive a face temperature, through half of their own R.
        // Column 0 is face 1 and column 1 is face 2.
        matB.set(0, 0, 1 / (nodos[0].getR() / 2) / nodos[0].getMu());
        matB.set(nNodosTot - 1, 1, 1 / (nodos[nNodosTot - 1].getR() / 2) / nodos[nNodosTot - 1].getMu());

        matC = new Matrix(2, nNodosTot);
        matC.set(0, 0, 2 / nodos[0].getR());
        matC.set(1, nNodosTot - 1, 2 / nodos[nNodosTot - 1].getR());
        
        matD = new Matrix(2, 2, 0);
        matD.set(0, 0, -2 / nodos[0].getR());
        matD.set(1, 1, -2 / nodos[nNodosTot - 1].getR());

        // This builds a tridiagonal A in which row i couples only to i-1 and i+1. The diagonal is
        // minus the sum of both conductance terms, and at the ends the outer term is the link to
        // the face.
        for (int i = 0; i < nNodosTot; i++) {
            double betai;
            if (i == 0) {
                betai = 1 / (nodos[i].getR() / 2);
            } else {
                betai = 1 / (nodos[i - 1].getR() / 2 + nodos[i].getR() / 2);
                matA.set(i, i - 1, betai / nodos[i].getMu());
            }
            double betai1;
            if (i == nNodosTot - 1) {
                betai1 = 1 / (nodos[i].getR() / 2);
            } else {
                betai1 = 1 / (nodos[i].getR() / 2 + nodos[i + 1].getR() / 2);
                matA.set(i, i + 1, betai1 / nodos[i].getMu());
            }
            matA.set(i, i, (-betai - betai1) / nodos[i].getMu());
        }

        // Rebuilding with V and V⁻¹ needs real eigenvalues and an invertible V. Jama's inverse
        // throws if V is singular.
        EigenvalueDecomposition eigen = matA.eig();
        double[] autovalores = eigen.getRealEigenvalues();
        Matrix matLanda = new Matrix(nNodosTot, nNodosTot, 0);
        Matrix matE = new Matrix(nNodosTot, nNodosTot, 0);
        Matrix matF = new Matrix(nNodosTot, nNodosTot, 0);
        for (int i = 0; i < nNodosTot; i++) {
            // This is the exponential of each eigenvalue over one step, so M1 = V·Λ·V⁻¹ advances
            // the nodes exactly when the faces are at zero.
            matLanda.set(i, i, Math.exp(autovalores[i] * dt));
            matE.set(i, i, (autovalores[i] * dt * Math.exp(autovalores[i] * dt)
                    + 1 - Math.exp(autovalores[i] * dt)) / (autovalores[i] * autovalores[i] * dt));
            matF.set(i, i, (Math.exp(autovalores[i] * dt) - 1 - autovalores[i]
                    * dt) / (autovalores[i] * autovalores[i] * dt));
        }

        // M2 and M3 weight the face temperatures at the end and at the start of the step, mapped
        // through B onto the nodes.
        Matrix matV = eigen.getV();
        Matrix matVinv = matV.inverse();
        matM1 = matV.times(matLanda).times(matVinv);
        matM2 = matV.times(matF).times(matVinv).times(matB);
        matM3 = matV.times(matE).times(matVinv).times(matB);

        this.calcularFT();
    }

    /**
     * Obtiene la función únitaria.
     * @return función únitaria.
     */
    public double[] getX() {
        return x;
    }

    /**
     * Obtiene la función de subida.
     * @return función de subida.
     */
    public double[] getY() {
        return y;
    }

    /**
     * Obtiene la función triangular.
     * @return función triangular.
     */
    public double[] getZ() {
        return z;
    }

    /**
     * Obtiene el ratio común de la función de transferencia térmica.
     * @return ratio común de la función de transferencia térmica.
     */
    public double getRatioComun() {
        return rc;
    }

    /**
     * Inicia los vectores de temperaturas de nodos y caras.
     * @param tIni Temperatura inicial [C] de todos sus nodos.
     */
    public void iniciarTemperaturas(double tIni) {
        vecT = new Matrix(nNodosTot, 1, tIni);
        vecTc = new Matrix(2, 1, tIni);
    }

    /**
     * Calcula la matriz de coeficientes A.
     * @return matriz de coeficienets A.
     */
    public double[][] coeficientesA() {
        // This method uses only local vectors: zero node history, a unit temperature at one face,
        // one step. Column j holds the two face flows for face j, so it does not depend on
        // iniciarTemperaturas.
        Matrix vecT0 = new Matrix(nNodosTot, 1, 0);
        Matrix vecTc0 = new Matrix(2, 1, 0);
        Matrix vecTc1 = new Matrix(2, 1, 0);
        vecTc1.set(0, 0, 1);
        double[][] a = new double[2][2];
        Matrix vecT1 = matM1.times(vecT0).plus(matM2.times(vecTc1).plus(matM3.times(vecTc0)));
        Matrix vecQ = matC.times(vecT1).plus(matD.times(vecTc1));
        a[0][0] = vecQ.get(0, 0);
        a[1][0] = vecQ.get(1, 0);
        vecTc1.set(0, 0, 0);
        vecTc1.set(1, 0, 1);
        vecT1 = matM1.times(vecT0).plus(matM2.times(vecTc1).plus(matM3.times(vecTc0)));
        vecQ = matC.times(vecT1).plus(matD.times(vecTc1));
        a[0][1] = vecQ.get(0, 0);
        a[1][1] = vecQ.get(1, 0);
        return a;
    }

    /**
     * Calcula los flujos a cada lado de la pared.
     * @return los flujos a cada lado de la pared.
     */
    public double[] calcularP() {
        // This method is the history part of the flux, with this step's face temperatures at zero.
        // By linearity, the full flux after actualizar(Tc) equals calcularP() +
        // coeficientesA()·Tc. It needs iniciarTemperaturas first, because otherwise vecT is null.
        Matrix vecT0 = matM1.times(vecT).plus(matM3.times(vecTc));
        Matrix vecQ0 = matC.times(vecT0);
        double[] q = new double[2];
        q[0] = vecQ0.get(0, 0);
        q[1] = vecQ0.get(1, 0);
        return q;
    }

    /**
     * Actualiza las temperaturas Tc de las caras.
     * @param Tc temperaturas de las dos caras.
     */
    public void actualizar(double[] Tc) {
        // The copy is needed because M3 uses the previous face temperatures, and vecTc is
        // overwritten next. Tc must have at least two entries.
        Matrix vecTcAnt = vecTc.copy();
        vecTc.set(0, 0, Tc[0]);
        vecTc.set(1, 0, Tc[1]);
        vecT = matM1.times(vecT).plus(matM2.times(vecTc).plus(matM3.times(vecTcAnt)));
    }

    /**
     * Calcula las funciones de transferencia X, Y, Z y el ratio común
     * a partir de la respuesta a un pulso unitario en cada cara.
     */
    private void calcularFT() {
        double TOLERANCIA = 1.0E-10;
        
        /**
         * Vector de perturbación unitaria.
         */
        double[] tDelta = new double[N_HORAS*3600/dt];
        
        /**
         * Vector de perturbación nula.
         */
        double[] t0 = new double[N_HORAS*3600/dt];
        
        /**
         * Vector de calores de la cara 1 debido a la perturbación en la cara 1.
         */
        double[] q11 = new double[N_HORAS*3600/dt];
        
        /**
         * Vector de calores de la cara 1 debido a la perturbación en la cara 2.
         */
        double[] q12 = new double[N_HORAS*3600/dt];
        
        /**
         * Vector de calores de la cara 2 debido a la perturbación en la cara 1.
         */
        double[] q21 = new double[N_HORAS*3600/dt];
        
        /**
         * Vector de calores de la cara 2 debido a la perturbación en la cara 2.
         */
        double[] q22 = new double[N_HORAS*3600/dt];

        for (int i = 0; i < t0.length; i++) {
            tDelta[i] = 0;
            t0[i] = 0;
        }

        // This is a unit temperature at one face in the first step only, with the other face held
        // at zero.
        tDelta[0] = 1;
        this.calcularFlujos(tDelta, t0, q11, q21, 0);
        this.calcularFlujos(t0, tDelta, q12, q22, 0);

        double sumaQ11 = 0.0, sumaQ12 = 0.0, sumaQ21 = 0.0, sumaQ22 = 0.0;
        for (int i = 0; i < t0.length; i++) {
            sumaQ11 += q11[i];
            sumaQ12 += q12[i];
            sumaQ21 += q21[i];
            sumaQ22 += q22[i];
        }
        // Each ratio measures how far the direct and cross sums fail to cancel, relative to the
        // direct sum. The cross response with the smaller ratio becomes z. A zero direct sum gives
        // Infinity or NaN.
        double error12 = Math.abs((sumaQ11 + sumaQ12) / sumaQ11);
        double error21 = Math.abs((sumaQ22 + sumaQ21) / sumaQ22);
        if (error21 < error12) {
            q12 = q21;
        }

        // Calculamos el orden de convergencia y el ratio común
        double ratio = 0;
        double ratioAnt = 0;
        int nTerminos = 0;
        // rc is the first ratio of consecutive x terms that differs from the previous ratio by
        // less than TOLERANCIA. If none does, rc stays 0. A zero term yields Infinity or NaN,
        // which never passes the test.
        for (int i = 1; i < q11.length; i++) {
            ratio = q11[i] / q11[i - 1];
            if (Math.abs(ratio - ratioAnt) < TOLERANCIA) {
                rc = ratio;
                nTerminos = i+1;
                break;
            }
            ratioAnt = ratio;
        }

        // Calculamos la función únitaria
        nTerminos = q11.length;
        // The getters return these same arrays, so changes made by callers alter this object.
        x = q11;

        // Calculamos la función de subida
        y = q22;

        // Calculamos la función triangular
        z = q12;
    }

    /**
     * Calcula los flujos de calor en las dos caras.
     * @param t1 vector de t1.
     * @param t2 vector de t2.
     * @param q1 vector de calores de la cara 1.
     * @param q2 vector de calores de la cara 2.
     * @param tIni temperatura inicial [C] de todo el sistema.
     */
    private void calcularFlujos(double[] t1, double[] t2, double[] q1,
            double[] q2, double tIni) {
        // Nodes and the previous face temperatures start at tIni. The first step stands alone
        // because the start of its interval is tIni rather than an entry of t1 or t2. q1 and q2
        // need t1.length entries, and t2 at least as many.
        Matrix T = new Matrix(nNodosTot, 1, tIni);
        Matrix Q = new Matrix(2, 1);
        Matrix Tc = new Matrix(2, 1);
        Matrix TcAnt = new Matrix(2, 1, tIni);
        Tc.set(0, 0, t1[0]);
        Tc.set(1, 0, t2[0]);
        T = matM1.times(T).plus(matM2.times(Tc).plus(matM3.times(TcAnt)));
        Q = matC.times(T).plus(matD.times(Tc));
        q1[0] = Q.get(0, 0);
        q2[0] = Q.get(1, 0);

        int nPasos = t1.length;
        for (int i = 1; i < nPasos; i++) {
            TcAnt.set(0, 0, t1[i - 1]);
            TcAnt.set(1, 0, t2[i - 1]);
            Tc.set(0, 0, t1[i]);
            Tc.set(1, 0, t2[i]);
            T = matM1.times(T).plus(matM2.times(Tc).plus(matM3.times(TcAnt)));
            Q = matC.times(T).plus(matD.times(Tc));
            q1[i] = Q.get(0, 0);
            q2[i] = Q.get(1, 0);
        }
    }

    public static void main(String[] args) {
        double[] k = {1},
                ro = {1000},
                cp = {1000},
                e = {0.1};
        int dTiempo = 3600;
        
        // A single 0.1 m layer with tau = 0.36 gives 10 nodes and 1000 hourly terms.
        JeDiferenciasFinitas1D muro = new JeDiferenciasFinitas1D(k, ro, cp, e, dTiempo);
        
        double[] x = muro.getX();
        double[] y = muro.getY();
        double[] z = muro.getZ();
        double rc = muro.getRatioComun();
        
        try {
            JeArchivoXls archivoXls = new JeArchivoXls("Prueba JeDiferenciasFinitas1D.xls");
            archivoXls.addHoja("FT");
            archivoXls.setStringCelda("FT", 0, 0, "instante");
            archivoXls.setStringCelda("FT", 0, 1, "X");
            archivoXls.setStringCelda("FT", 0, 2, "Y");
            archivoXls.setStringCelda("FT", 0, 3, "Z");
            archivoXls.setStringCelda("FT", 0, 4, "RC=");
            archivoXls.setDoubleCelda("FT", 0, 5, rc);
            for (int i = 0; i < x.length; i++) {
                archivoXls.setIntCelda("FT", i+1, 0, i);
                archivoXls.setDoubleCelda("FT", i+1, 1, x[i]);
                archivoXls.setDoubleCelda("FT", i+1, 2, y[i]);
                archivoXls.setDoubleCelda("FT", i+1, 3, z[i]);
            }
            archivoXls.escribir();
        } catch (IOException ex) {
            Logger.getLogger(JeDiferenciasFinitas1D.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
