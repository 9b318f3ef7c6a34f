package draviRo.energia;

public class JeNodoDiferenciasFinitas {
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
        double R;
        R=this.dx/this.k;
        return R;
    }
    
    /**
     * 1000*1000*0.1 gives 1e5.
     */
    public double getMu(){
        double mu;
        mu=this.ro*this.cp*this.dx;
        return mu;
    }
}
