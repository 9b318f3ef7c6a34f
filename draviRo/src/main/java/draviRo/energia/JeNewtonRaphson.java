/*
 * Finds a root of a function the caller evaluates: each call passes x, f(x) and the iteration
 * index and gets the next x. Step 0 perturbs x, step 1 takes a secant through the previous point,
 * and later steps fit a parabola through three points, falling back to the secant when that fit is
 * unusable. The object keeps two earlier points between calls, so one instance serves one search,
 * called with nIter in order.
 */
package draviRo.energia;

public class JeNewtonRaphson {

  protected double x1 = 0.0;
  protected double x2 = 0.0;
  protected double f1 = 0.0;
  protected double f2 = 0.0;
  protected double toleranciaRel = 0.00001;
  protected boolean convergio = false;

  public void setToleranciaRel(double newToleranciaRel) {
    toleranciaRel = newToleranciaRel;
  }

  public boolean getConvergio() {
    return convergio;
  }

  /**
   * nuevoX must run first, since its convergence and secant tests read the previous point still
   * held in x1.
   */
  public double xEstimado(double x0, double f0, int nIter) {
    double nuevaX = nuevoX(x0, f0, nIter);
    guardarValores(x0, f0, nIter);
    return nuevaX;
  }

  // modo 0: perturbacion inicial, modo 1: secante, otro: ajuste cuadratico con los tres ultimos puntos
  protected double nuevoX(double x0, double f0, int nIter) {
    double check;
    double xPerturb = 0.02;
    double small = 0.01;

    double tolerancia;
    // The tolerance is relative to |x0| but never below toleranciaRel·0.01.
    if (Math.abs(x0) < small) {
      tolerancia = toleranciaRel * small;
    } else {
      tolerancia = toleranciaRel * Math.abs(x0);
    }
    if ((Math.abs(x0 - x1) < tolerancia
            && nIter > 0)
            || f0 == 0.0) {
      convergio = true;
      return x0;
    } else {
      convergio = false;
    }

    try {
      int modo = nIter;
      double[] coef;
      while (true) {
        if (modo == 0) {
          if (Math.abs(x0) > small) {
            return x0 * (1.0 + xPerturb);
          }
          return xPerturb;
        } else if (modo == 1) {
          // For x²-2, the points (0,-2) and (0.02,-1.9996) give slope 0.02 and next x =
          // 0.02+1.9996/0.02 = 100.0.
          double pendiente = (f1 - f0) / (x1 - x0);
          if (pendiente == 0.0) {
            modo = 0;
          } else {
            return x0 - f0 / pendiente;
          }
        } else {
          coef = new double[3];
          if (x0 == x1) {
            x1 = x2;
            f1 = f2;
            modo = 1;
          } else if (x0 == x2) {
            modo = 1;
          } else if (x1 == x2) {
            modo = 1;
          } else {
            coef[2] = ((f2 - f0) / (x2 - x0) - (f1 - f0) / (x1 - x0)) / (x2 - x1);
            coef[1] = (f1 - f0) / (x1 - x0) - (x1 + x0) * coef[2];
            coef[0] = f0 - (coef[1] + coef[2] * x0) * x0;

            if (Math.abs(coef[2]) < 1.0e-10) {
              modo = 1;
            } else {
              check = (coef[0] + (coef[1] + coef[2] * x1) * x1 - f1) / f1;
              if (Math.abs(check) > 0.0001) {
                modo = 1;
              } else {
                check = coef[1] * coef[1] - 4. * coef[0] * coef[2];
                if (check < 0.0) {
                  modo = 1;
                } else {
                  break;
                }
              }
            }
          }
        }
      }

      // Here check is the discriminant; the root nearer x0 is kept, with the other root found from
      // the root sum -b/a.
      if (check > 0) {
        check = (-coef[1] + Math.sqrt(check))
                / coef[2] / 2.0;
        double xla = -check - coef[1] / coef[2];
        if (Math.abs(check - x0) > Math.abs(xla - x0)) {
          check = xla;
        }
        return check;
      }

      return -coef[1] / coef[2] / 2.0;

    } catch (Exception ex) {
      System.out.println(ex.getMessage());
      return x0;

    }
  }

  /**
   * On later steps, x2 keeps a point whose f has the opposite sign to f0 when one exists; if all
   * three share a sign, the point with the larger |f| is dropped.
   */
  protected void guardarValores(double x0, double f0, int modo) {

    if (modo < 2) {
      x2 = x1;
      x1 = x0;
      f2 = f1;
      f1 = f0;
    } else {
      if (f1 * f0 > 0.0 && f2 * f0 > 0.0) {
        if (Math.abs(f2) > Math.abs(f1)) {
          x2 = x1;
          f2 = f1;
        }

      } else if (f2 * f0 > 0.0) {
        x2 = x1;
        f2 = f1;
      }
      x1 = x0;
      f1 = f0;
    }
  }

  public static void main(String[] args) {
    int i;
    int nIterMax = 50;
    double x = 0.0;
    JeNewtonRaphson iteracion = new JeNewtonRaphson();
    for (i = 0; i < nIterMax; i++) {
      x = iteracion.xEstimado(x, x * x - 2., i);
      if (iteracion.getConvergio()) {
        break;
      }
    }
    if (!iteracion.getConvergio()) {
      System.out.println("El proceso iterativo no convergio");
      System.exit(-1);
    }
    System.out.println("X = " + x + " convergi\ufffd en " + i + " iteraciones");
  }
}
