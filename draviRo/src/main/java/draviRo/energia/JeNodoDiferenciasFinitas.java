/*
 * Keeps one finite-difference node's k, ro, cp and dx, set in the constructor, from which getR and
 * getMu compute dx/k and ro*cp*dx.
 */
package draviRo.energia;

public class JeNodoDiferenciasFinitas {
    /**
     * Package access lets other draviRo.energia code change these fields, and the getters read
     * them at call time.
     */
    double k;
    double ro;
    double cp;
    double dx;
    
    public JeNodoDiferenciasFinitas(double k_, double ro_, double cp_, double dx_) {
        this.k=k_;
        this.ro=ro_;
        this.cp=cp_;
        this.dx=dx_;
    }
    
    /**
     * dx=0.1 and k=1 give 0.1, while k=0 gives Infinity.
     */
    public double getR(){
        return this.dx/this.k;
    }
    
    /**
     * 1000*1000*0.1 gives 1e5.
     */
    public double getMu(){
        return this.ro*this.cp*this.dx;
    }
}
