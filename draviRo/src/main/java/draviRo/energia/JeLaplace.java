/*
 * Computes, for a wall of stacked layers given by conductivity, density, specific heat and
 * thickness, three series of response values X, Y and Z plus a common ratio, working from the
 * product of each layer's 2×2 transmission matrix. The constructor stores the layer data and runs
 * the whole calculation at once. First the real roots of the product's upper-right element are
 * located, by a scan for sign changes followed by bisection. Then, for each step j, a ramp
 * response at time (j+1)·dt is summed from a steady part and one exponential term per root, and
 * second differences of those responses become the stored values. Generation stops once successive
 * terms shrink by the common ratio exp(-smallest root·dt), and the results are read through the
 * getters.
 */
package draviRo.energia;

import Jama.Matrix;

import draviRo.archivo.JeArchivoXls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public  class JeLaplace {
    protected int numCapas;
    /**
     * Per-layer arrays, indexed by layer; each must hold at least numCapas entries.
     */
    protected float[] k;
    protected float[] ro;
    protected float[] cp;
    protected float[] espesores;
    protected float dt;
    protected int n;
    /**
     * Set as exp(-polos[0]·dt), where polos[0] is the smallest root found.
     */
    protected double RatioComun;
    /**
     * Copies of the rows of XYZ, each of length n.
     */
    protected double[] X;
    protected double[] Y;
    protected double[] Z;
    /**
     * A 3×n matrix: row 0 holds X, row 1 Y and row 2 Z.
     */
    protected Matrix XYZ;
           
    /**
     * The arrays are stored by reference, so the calculation reads the caller's arrays; dt sets
     * both the root-search bounds and the sampling times.
     */
    JeLaplace(int nc, float[] k, float[] ro, float[] cp, float[] espesores,
                                float dt)
    {
        numCapas=nc;
        this.k=k;
        this.ro=ro;
        this.cp=cp;
        this.espesores=espesores;
        this.dt=dt;
        // Must come after the assignments above, because it reads numCapas, the four arrays and
        // dt.
        calculaXYZ();
    }

    /**
     * Builds a numCapas×4 matrix with rows [k, ro, cp, thickness], the column order that
     * getMatrizABCD reads as ef[0..3].
     */
    private void calculaXYZ() {
        Matrix conjuntoCapas = new Matrix(numCapas, 4);
        
        for (int i=0; i<numCapas; i++){
            conjuntoCapas.set(i, 0, k[i]);
            conjuntoCapas.set(i, 1, ro[i]);
            conjuntoCapas.set(i, 2, cp[i]);
            conjuntoCapas.set(i, 3, espesores[i]);

        }             
        // The return value is ignored because the overload also assigns the XYZ and RatioComun
        // fields.
        calculaXYZ(conjuntoCapas, dt);
        // n is the number of terms generated before the stop test passed.
        n=XYZ.getColumnDimension();
        X = new double[n];
        Y = new double[n];
        Z = new double[n];
        
        for (int i=0; i<n; i++){
            X[i]=XYZ.get(0, i);
            Y[i]=XYZ.get(1, i);
            Z[i]=XYZ.get(2, i);            
        }
        
        
    }

    public int get_n(){
        return n;
    }
    public double get_RatioComun(){
        return RatioComun;
    }    
    /**
     * Returns the field array itself, so changes a caller makes are seen by later calls.
     */
    public double[] get_X(){
        return X;
    }
    public double[] get_Y(){
        return Y;
    }
    public double[] get_Z(){
        return Z;
    }        
    /**
     * Jama's getArray gives the backing array of XYZ; edits through it change XYZ but not the
     * separate X, Y and Z copies.
     */
    public double[][] get_XYZ(){
        return XYZ.getArray();
    }    
    
    /**
     * The local lists X, Y and Z hide the array fields of the same names; only XYZ and RatioComun
     * are written to fields here.
     */
    private Matrix calculaXYZ(Matrix _conjCapas, double dt) {
        ArrayList <Double> X=new ArrayList <Double>();
        ArrayList <Double> Y=new ArrayList <Double>();
        ArrayList <Double> Z=new ArrayList <Double>();
        ArrayList <Double> psi=new ArrayList <Double>();
        ArrayList <Double> etha=new ArrayList <Double>();
        ArrayList <Double> mu=new ArrayList <Double>();
        Matrix cc;
        cc=_conjCapas;
        
        double[] polos;
        polos=calculaPolos(cc, dt);
        // polos is ascending, so polos[0] gives the slowest-decaying exponential; the single-layer
        // case in main gives polos[0]≈9.87e-4 and RatioComun≈exp(-3.55)≈0.029.
        RatioComun=Math.exp(-polos[0]*dt);
        
        int numPolos=polos.length;
        double pendienteY=0.0;
        double pendienteX=0.0;
        double pendienteZ=0.0;
        double vX=0.0;
        double vY=0.0;
        double vZ=0.0;
            
        boolean encuentraInflex=false;
        
        int j=0;
        boolean finVectorXYZ=false;
        // Se generan factores hasta que la razon entre terminos sucesivos
        // se aproxima a la razon comun
        while (!finVectorXYZ){
            // At the start of step j each list holds exactly j entries, so entry j is the response
            // at time (j+1)·dt, and X.get(j-1) and X.get(j-2) are the last two stored terms.
            psi.add(psi_j(_conjCapas, dt, numPolos, polos, j));
            etha.add(etha_j(_conjCapas, dt, numPolos, polos, j));
            mu.add(mu_j(_conjCapas, dt, numPolos, polos, j));
            // Terms are second differences of the ramp responses, with responses before time dt
            // taken as zero: j=0 uses psi_0 alone, and j=1 lacks the psi_{j-2} part.
            if (j==0) {
                X.add(psi.get(j)/dt);
                Y.add(etha.get(j)/dt);
                Z.add(mu.get(j)/dt);
            }
            if (j==1) {                
                vX=psi.get(j)/dt-2*psi.get(j-1)/dt;
                vY=etha.get(j)/dt-2*etha.get(j-1)/dt;
                vZ=mu.get(j)/dt-2*mu.get(j-1)/dt;
                X.add(vX);
                Y.add(vY);
                Z.add(vZ);
            }
            if (j>=2){
                // Slopes are measured only until X and Y rise (or stay level) while Z falls (or
                // stays level); after that encuentraInflex stays true and the slopes are frozen,
                // so the ratio test below runs on every later step.
                if (!encuentraInflex){
                    pendienteX=X.get(j-1)-X.get(j-2);
                    pendienteY=Y.get(j-1)-Y.get(j-2);
                    pendienteZ=Z.get(j-1)-Z.get(j-2);
                }
                if ((pendienteX>=0) && (pendienteY>=0) && 
                        ((pendienteZ<=0) || (encuentraInflex))){
                    encuentraInflex=true;
                    double c=RatioComun;
                    // The relative gap between the ratio of the last two terms and c; e.g. with
                    // c=0.02, a ratio of 0.021 gives |0.021-0.02|/0.02=0.05, above 1e-6, so
                    // another term is added.
                    double auxX=Math.abs((Math.abs((X.get(j-1) / X.get(j-2)))-c)/c);
                    double auxY=Math.abs((Math.abs((Y.get(j-1) / Y.get(j-2)))-c)/c);
                    double auxZ=Math.abs((Math.abs((Z.get(j-1) / Z.get(j-2)))-c)/c);
                    // Stops only when X, Y and Z all match within 1e-6; from j=1300 on, the Z test
                    // is dropped. The response computed at the stopping step is not stored.
                    if ((auxX>1e-6) || (auxY>1e-6) || ((auxZ>1e-6)&&(j<1300))){
                        vX=psi.get(j)/dt-2*psi.get(j-1)/dt+psi.get(j-2)/dt;
                        vY=etha.get(j)/dt-2*etha.get(j-1)/dt+etha.get(j-2)/dt;
                        vZ=mu.get(j)/dt-2*mu.get(j-1)/dt+mu.get(j-2)/dt;
                        X.add(vX);
                        Y.add(vY);
                        Z.add(vZ);                        
                    }
                    else
                        finVectorXYZ=true;
                }
                else{
                    vX=psi.get(j)/dt-2*psi.get(j-1)/dt+psi.get(j-2)/dt;
                    vY=etha.get(j)/dt-2*etha.get(j-1)/dt+etha.get(j-2)/dt;
                    vZ=mu.get(j)/dt-2*mu.get(j-1)/dt+mu.get(j-2)/dt;
                    X.add(vX);
                    Y.add(vY);
                    Z.add(vZ);                    
                }
            }
            j++;
        }
        
        XYZ =new Matrix(3, X.size());
        
        for (int i=0; i<X.size(); i++){
            XYZ.set(0, i, X.get(i));
            XYZ.set(1, i, Y.get(i));
            XYZ.set(2, i, Z.get(i));
        }
        return XYZ;        
    }

    /**
     * Ramp response for MT(1,1)/MT(0,1) at t=(j+1)·dt. T1 grows linearly with t and T2 is the
     * constant from the derivatives at zero. Each root adds MT(1,1)/(dMT(0,1)·root²)·exp(-root·t),
     * its residue, since MT(0,1) vanishes there and dMT is the derivative with respect to s=-root.
     */
    private double psi_j(Matrix cc, double dt, double numPolos, 
                                        double[] polos, int j) {
        double psi=0.0;
        
        Matrix MT0;
        MT0= getMT(cc, 0.0);
        
        Matrix dMT0;        
        dMT0=getdMT(cc, 0.0);
        
        double T2=-dMT0.get(0, 1)/Math.pow(MT0.get(0, 1), 2.0)+
                        dMT0.get(1, 1) /MT0.get(0, 1);
        
        double T1=(MT0.get(1, 1)/ MT0.get(0, 1))*((j+1)*dt);
        double sum=0.0;
        for (int k=0; k<numPolos; k++){
            Matrix MTpolos;
            MTpolos=getMT(cc, polos[k]);

            Matrix dMTpolos;        
            dMTpolos=getdMT(cc, polos[k]);
                        
            sum=sum+ (MTpolos.get(1,1)/(dMTpolos.get(0,1)* Math.pow(polos[k], 2.0)))
                            *Math.exp(-polos[k]*(j+1)*dt);           
                       
        }
        psi=T1+T2+sum;
        return psi;
    }
    /**
     * Same three-part sum as psi_j, for 1/MT(0,1); T2 carries only the derivative of MT(0,1).
     */
    private double etha_j(Matrix cc, double dt, double numPolos, double[] polos, int i) {
        double etha=0.0;
        Matrix MT0= getMT(cc, 0.0);
        Matrix dMT0=getdMT(cc, 0.0);
        
        double T2=-dMT0.get(0, 1)/Math.pow(MT0.get(0, 1), 2.0);
        
        double T1=(1.0/ MT0.get(0, 1))*((i+1)*dt);
        double sum=0.0;
        for (int j=0; j<numPolos; j++){
            Matrix MTpolos = getMT(cc, polos[j]);
            Matrix dMTpolos= getdMT(cc, polos[j]);
            
            sum=sum+ (1/(dMTpolos.get(0, 1)*Math.pow(polos[j], 2.0)))
                            *Math.exp(-polos[j]*(i+1)*dt);           
        }
        etha=T1+T2+sum;
        return etha;
    }
    /**
     * Same sum for -MT(0,0)/MT(0,1), so T1, T2 and each root term use the negated upper-left
     * entry.
     */
    private double mu_j(Matrix cc, double dt, double numPolos, double[] polos, int i) {
        double mu=0.0;
        Matrix MT0= getMT(cc, 0.0);
        Matrix dMT0=getdMT(cc, 0.0);
        
        double T2=dMT0.get(0, 1)/Math.pow(MT0.get(0, 1), 2.0)-
                        dMT0.get(0, 0) /MT0.get(0, 1);
        
        double T1=(-MT0.get(0, 0)/ MT0.get(0, 1))*((i+1)*dt);
        double sum=0.0;
        for (int j=0; j<numPolos; j++){
            Matrix MTpolos = getMT(cc, polos[j]);
            Matrix dMTpolos= getdMT(cc, polos[j]);
            
            sum=sum+ (-MTpolos.get(0, 0)/(dMTpolos.get(0, 1)*Math.pow(polos[j], 2.0)))
                            *Math.exp(-polos[j]*(i+1)*dt);           
        }
        mu=T1+T2+sum;
        return mu;        
    }

    // Busca hasta 70 polos por debajo de la raiz mayor; 10000.0 indica que no hay mas raices
    private double[] calculaPolos(Matrix cc, double dtbase) {
        
        // The first search window scales with 1/dt; with dt=3600 it is about 0.0083 to 0.0278.
        double R1=30.0/dtbase;
        double R3=100.0/dtbase;
        double control=0.0;
        int numRaices=0;
        int last=0;
        double  RaizMayor;
        // localizaRaiz returns the lowest sign change in that window; this root stays the last
        // element of polos and bounds every later search from above.
        RaizMayor=localizaRaiz(R1, R3, cc);
        numRaices=1;
        last=0;
        double polos[]=new double [numRaices];
        polos[0]=RaizMayor;
            
        // Each pass searches only the gap between polos[last-1] and polos[last], or from just
        // above zero on the first pass, with small margins so known roots are not found again.
        // existeRaiz returns the lowest sign change, so the new root is inserted just below
        // polos[last] and polos stays ascending. For main's layer (roots near 9.87e-4·m²), the
        // passes yield 8.88e-3, then 9.87e-4, then 3.95e-3, then none.
        while (control!=10000.0) {
            
            if (last==0){
                R1=2.777E-8f;                
            }
            else{
                R1=polos[last-1]+2.77E-9f;         
            }  
            R3=polos[last]-2.77E-9f;              
            control=existeRaiz(R1, R3, cc, dtbase);   
            if (control!=10000.0) {
                R3=control;
                double R2; 
            
                R2=localizaRaiz(R1, R3, cc);
                numRaices=numRaices+1;
                // numRaices already counts the new root, so when it reaches 70 that root is
                // dropped and the search ends, leaving at most 69 entries.
                if (numRaices<70){
                    last=last+1;
                    double polos_actualizado[]=new double [numRaices];
                    polos_actualizado[last]=polos[last-1];
                    polos_actualizado[last-1]=R2;
                    for (int i=0; i<last-1; i++){

                      polos_actualizado[i]=polos[i];

                    }

                    polos=new double[numRaices];
                    polos=polos_actualizado;            
                }
                else{
                    control=10000.0;
                }
            }
        }
        return polos;        
    }

    // Localiza un cambio de signo de MT(0,1) entre R1 y R3 y lo refina por biseccion
    private double localizaRaiz(double R1, double R3, Matrix cc) {
        
        // 10000.0 means no sign change was found, the same marker that existeRaiz and calculaPolos
        // use.
        double raizlocalizada=10000.0;
        int maxIteraciones=100;
        int iteracion=0;
        double errorRelativo=0.0;
        double F1=0.0;
        double F2=0.0;
        Matrix MTaux;
        MTaux=getMT(cc, R1);
        // F1 keeps its value at the original R1 during the scan, so the scan stops at the first
        // grid point whose sign differs from the low end.
        F1=MTaux.get(0, 1);
        int I=1;
        
        // The grid is refined from 10 up to 250 intervals (NN=10·I), so a sign change that coarse
        // grids miss may appear on a finer one.
        for (I=1; I<26; I++){
            int NN=10*I;
            for (int J=1; J<NN+1; J++){
                double R2=R1+(R3-R1)*J/NN;
                MTaux=getMT(cc, R2);
                
                F2=MTaux.get(0, 1);
                if (((F1>0.0)&&(F2<0.0))||((F1<0)&&(F2>0.0))){
                    
                    boolean cont=true;
                    // Bisection on [R1,R2]: whichever endpoint shares the midpoint's sign moves to
                    // it; this stops at relative width 1e-14 or after 100 halvings.
                    while (cont) {
                        errorRelativo=Math.abs((R1-R2)/R1);
                        if (!(errorRelativo>1.0E-14) || (iteracion>=maxIteraciones)) {
                            cont=false;
                            ;
                        }
                        else{
                            double RTEMP=(R1+R2)/2.0D;
                            double FTEMP;      
                            MTaux=getMT(cc, RTEMP);
                            FTEMP=MTaux.get(0, 1);
                            // If FTEMP is exactly 0, neither endpoint moves and the loop runs
                            // until the iteration cap.
                            if (FTEMP>0.0)    {
                                if (F2>0.0) {
                                    R2=RTEMP;
                                };
                                if (F1>0.0) {
                                    R1=RTEMP;
                                }
                            };
                            if (FTEMP<0){
                                if (F2<0.0){
                                    R2=RTEMP;
                                };
                                if (F1<0){
                                    R1=RTEMP;
                                }
                            };
                            MTaux=getMT(cc, R2);
                            F2=MTaux.get(0, 1);
                            MTaux=getMT(cc, R1);
                            F1=MTaux.get(0, 1);
                        }                        
                        iteracion=iteracion+1;                 
                    }
                    J=NN+1;
                    I=26;
                    raizlocalizada=R2;
                                        
                }
            }            
        }
        
        return raizlocalizada;
            
    }
 
     /**
      * Scans [R1,R3] in 3600/dtbase·200 equal steps (200 when dtbase=3600). It returns the first
      * grid point past a sign change of MT(0,1), which calculaPolos then uses as the upper bound
      * for localizaRaiz; 10000.0 means none.
      */
     private double existeRaiz(double R1, double R3, Matrix cc, double dtbase) {
        double F1, F2, FP1, FP2;
        int nsubDivHoraria=200;
        double salida=10000.0;
        Matrix MT=getMT(cc, R1);
        F1=MT.get(0, 1);
        MT=getdMT(cc, R1);
        FP1=MT.get(0, 1);
        
        for (int I=1;I<(int) (3600.0/dtbase * nsubDivHoraria)+1; I++){
            double R2=R1+(R3-R1)/(3600.0 /dtbase*nsubDivHoraria) * I;
            MT=getMT(cc, R2);
            F2=MT.get(0, 1);
            MT=getdMT(cc, R2);
            FP2=MT.get(0, 1);
            
            if (((F1>0.0)&&(F2<0.0)) || ((F1<0.0)&&(F2>0.0))){
                salida=R2;
                I=(int) (3600.0/dtbase * nsubDivHoraria)+1;
            }else{
                F1=F2;
                FP1=FP2;
            }
        }
        
        return salida;    
    }

     /**
      * Multiplies the layer matrices in row order, first layer on the left; at M_s=0 this gives
      * [[1, ΣL/k],[0,1]].
      */
     private Matrix getMT(Matrix cc, double M_s) {
        Matrix M = new Matrix(2,2);
        M=Matrix.identity(2, 2);
        
        double capas[][]=cc.getArray();
        
        int numCapas=capas.length;
        for (int i=0; i<numCapas; i++){
            double capai[]=capas[i];
            M=M.times(getMatrizABCD(capai, M_s));
        }
        return M;
    }
     
     /**
      * Product rule: for each layer m it adds (product of layers before m)·(derivative of layer
      * m)·(product of layers after m), giving the derivative of getMT's product with numCapas²
      * matrix products per call.
      */
     private Matrix getdMT(Matrix cc, double M_s) {
         Matrix dMT= new Matrix(2,2);
         dMT.set(0,0, 0.0d);
         dMT.set(0,1, 0.0d);
         dMT.set(1,0, 0.0d);
         dMT.set(1,1, 0.0d);
             
         for (int m=0; m<cc.getRowDimension(); m++){
            Matrix M1 = new Matrix(2,2);
            Matrix M2 = new Matrix(2,2);
            Matrix M3 = new Matrix(2,2);
            Matrix M4 = new Matrix(2,2);
            
            M1=Matrix.identity(2, 2);
            M2=Matrix.identity(2, 2);
            
            double capas[][]=cc.getArray();
            int numCapas=capas.length;
            
            for (int j=0; j<m; j++){
                double capaj[]= capas[j];
                M1=M1.times(getMatrizABCD(capaj, M_s));               
            }
            
            for (int j=m+1; j<numCapas; j++){
                double capaj[]=capas[j];
                M2=M2.times(getMatrizABCD(capaj, M_s));
            }
            
            double capam[]=capas[m];
            M3=getDerivadaMatrizABCD(capam, M_s);
            M4=M1.times(M3).times(M2);
            dMT=dMT.plus(M4);                        
         }
         return dMT;         
     }



      /**
       * With α=k/(ro·cp) and x=L·sqrt(M_s/α), the matrix is [[cos x, sin
       * x/(k·sqrt(M_s/α))],[-k·sqrt(M_s/α)·sin x, cos x]], so roots of the product's upper-right
       * entry are positive real M_s. Properties are narrowed to float, and a negative M_s would
       * make the square roots NaN.
       */
      private Matrix getMatrizABCD(double[] ef, double M_s) { 
        Matrix M = new Matrix(2,2);
        
        float k=(float) ef[0];
        float ro=(float) ef[1];
        float cp=(float) ef[2];
        float L=(float) ef[3];
        
        float alpha = k/(ro*cp);
        double beta = M_s;
        
        // The general upper-right entry is 0/0 at zero, so its limit L/k is used.
        if (M_s==0){
            M.set(0, 0, 1.0);
            M.set(0, 1, L/k);
            M.set(1, 0, 0.0);
            M.set(1, 1, 1.0);
        }
        else{
            M.set(0, 0, Math.cos(L*Math.sqrt(beta/alpha)));
            M.set(0, 1, Math.sin(L*Math.sqrt(beta/alpha))/
                    (k*Math.sqrt(beta/alpha)));
            M.set(1, 0, -k*Math.sqrt(beta/alpha)*Math.sin(L*Math.sqrt(beta/alpha)));
            M.set(1, 1, Math.cos(L*Math.sqrt(beta/alpha)));              
        } 
        return M;
    }    
    /**
     * Derivatives with respect to s=-M_s: e.g. cos x here has derivative +L·sin x/(2·sqrt(α·M_s)).
     * At zero, series limits are used: L²/(2α) on the diagonal, L³/(6αk) at the upper right and
     * kL/α at the lower left.
     */
    private Matrix getDerivadaMatrizABCD(double[] ef, double M_s) {
        Matrix dMT= new Matrix(2,2);
        float k=(float) ef[0];
        float ro=(float) ef[1];
        float cp=(float) ef[2];
        float L=(float) ef[3];
        
        float alpha = k/(ro*cp);
        double beta = M_s;        
        if (M_s==0){
            dMT.set(0, 0, ((.5)*Math.pow(L, 2.0d)/alpha)*1.0);
            dMT.set(0, 1, ((.5)*Math.pow(L,2.0d)/alpha)*1.0/3.0*(L/k));
            dMT.set(1, 0, ((.5)*Math.pow(L, 2.0d)/alpha)*2.0/(L/k));
            dMT.set(1, 1, ((.5)*Math.pow(L,2.0d)/alpha)*1.0);
        }
        else{
            dMT.set(0, 0, L/Math.sqrt(alpha)*Math.sin(L*Math.sqrt(beta/alpha))/
                    (2.0*Math.sqrt(beta)));
            dMT.set(0, 1, -(L/k)* Math.cos(L*Math.sqrt(beta/alpha))/(2.0*beta)+ 
                    (L/k)*Math.sin(L*Math.sqrt(beta/alpha))/(L/Math.sqrt(alpha)*
                          2.0*Math.pow(Math.sqrt(beta), 3.0)));
            dMT.set(1, 0, (Math.pow((L/Math.sqrt(alpha)), 2.0)*Math.cos(L*
                          Math.sqrt(beta/alpha))/(2.0*L/k)+
                          Math.sin(L*(Math.sqrt(beta/alpha)))*
                          (L/Math.sqrt(alpha)) / (2.0*Math.sqrt(beta) * (L/k))));
            dMT.set(1, 1, (L/Math.sqrt(alpha)*Math.sin(L*Math.sqrt(beta/alpha))/
                          (2.0*Math.sqrt(beta))));              
        }  
        return dMT;
    }
     
    /**
     * Single-layer check: thickness 0.1, k=1, ro·cp=1e6, dt=3600.
     */
    public static void main(String[] args) {
                
        float dt=3600.0f;
        int numcapas=1;
        float []k={1.0f};
        float []ro={1000.0f};
        float []cp={1000.0f};
        float []espesores={0.1f};
        JeLaplace laplace;
        laplace=new JeLaplace(numcapas, k, ro, cp, espesores, dt);
        
        
        JeArchivoXls archivoXls;
        try {
            // Row 0 holds the headings and the common ratio; row i+1 holds the step index and
            // terms X, Y and Z for step i.
            archivoXls = new JeArchivoXls("Prueba JeLaplace.xls");
            archivoXls.delHoja("FT");
            archivoXls.addHoja("FT");
            archivoXls.setStringCelda("FT", 0, 0, "instante");
            archivoXls.setStringCelda("FT", 0, 1, "X");
            archivoXls.setStringCelda("FT", 0, 2, "Y");
            archivoXls.setStringCelda("FT", 0, 3, "Z");
            archivoXls.setStringCelda("FT", 0, 4, "RC=");
            archivoXls.setDoubleCelda("FT", 0, 5, laplace.get_RatioComun());
            
            
            
            for (int i=0; i<laplace.get_n(); i++){
                archivoXls.setIntCelda("FT", i+1, 0, i);
                archivoXls.setDoubleCelda("FT", i+1, 1, laplace.get_X()[i]);
                archivoXls.setDoubleCelda("FT", i+1, 2, laplace.get_Y()[i]);
                archivoXls.setDoubleCelda("FT", i+1, 3, laplace.get_Z()[i]);
            }
            archivoXls.escribir(); 
        } catch (IOException ex) {
            Logger.getLogger(JeLaplace.class.getName()).log(Level.SEVERE, null, ex);
        }        
    }
}
