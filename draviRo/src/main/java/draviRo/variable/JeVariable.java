package draviRo.variable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Series of nValores float values, one every paso minutes from minute inicio of a 365-day year;
 * the defaults give 8760 hourly values from minute 0.
 */
public class JeVariable {

    float[] valores;
    String nombre;
    String descripcion;
    String formato = "0.000";

    //Periodo de definición de la variable:
    int inicio = 0;//Minuto anual del primer dato, podría ser MINUTOANUAL(1,1,0,0)
    int paso = 60;// en minutos.
    int nValores = 8760;//El número de datos de la secuencia horaria/diaria/etc.

    //Valor de error
    public static final float ERROR = -1000000;

    //Número de días de cada mes.
    public static final int[] DIAS_MES = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};


    public JeVariable(String nombre) {

        this.nombre = nombre;
        descripcion = nombre;

        dimensionar();

    }

    public JeVariable(String nombre, String descr, int ini, int pas, int n) {

        this.nombre = nombre;
        descripcion = descr;

        setPeriodo(ini, pas, n);

    }

    /**
     * Reallocates the array, so all existing values are lost and reset to 0.
     */
    public final void setPeriodo(int ini, int pas, int n) {
        inicio = ini;
        paso = pas;
        nValores = n;
        dimensionar();

    }

    public int getNValores() {
        return nValores;
    }

    /**
     * An out-of-range index returns the ERROR sentinel instead of throwing.
     */
    public float get(int i) {
        if (i >= 0 && i < nValores) {
            return valores[i];
        }

        return ERROR;
    }

    /**
     * An out-of-range index is ignored without any error.
     */
    public void set(int i, float valor) {
        if (i >= 0 && i < nValores) {
            valores[i] = valor;
        }

    }

    /**
     * Crea un nuevo array de valores, inicializado a 0.
     */
    private void dimensionar() {
        valores = new float[nValores];
    }

    /**
     *
     * @param _mes
     * @param _dia (de 1 a 31)
     * @param _hora (de 0 a 23)
     * @param _min 0 a 59
     * @return true si la fecha indicada es válida
     */
    public static boolean esFechaCorrecta(int _mes, int _dia, int _hora, float _min) {
        boolean Correcto = true;

        // The month is checked first so that DIAS_MES[_mes - 1] below stays in bounds. February
        // always has 28 days; there are no leap years.
        if (_mes < 1 || _mes > 12) {
            Correcto = false;
        } else if (_dia < 1 || _dia > DIAS_MES[_mes - 1]) {
            Correcto = false;
        } else if (_hora < 0 || _hora > 23) {
            Correcto = false;
        } else if (_min < 0 || _min > 59) {
            // _min is a float, so a fractional minute such as 30.5 passes.
            Correcto = false;
        }
        return Correcto;
    }

    /**
     *
     * @param mes
     * @param dia
     * @param hora
     * @param min
     * @return minuto del año, o -1 si la fecha no es válida
     */
    public static int minutoAnual(int mes, int dia, int hora, int min) {
        //Si no es una fecha correcta:

        if (!esFechaCorrecta(mes, dia, hora, min)) {
            return -1;
        }

        int minuto;
        int diaAnual = 0;//sin contar el día indicado
        int m = 1;//para iterar

        while (m < mes) {
            diaAnual += DIAS_MES[m - 1];
            m++;

        }

        // Example: 1 February 00:00 gives ((31 + 1 - 1) * 24 + 0) * 60 + 0 = 44640.
        minuto = ((diaAnual + dia - 1) * 24 + hora) * 60 + min;//sin contar el último dia

        return minuto;
    }

    /**
     *
     * @param indice
     * @param ini
     * @param pas
     * @return el minuto anual sin limitarlo al primer año, en caso de tener un ini diferente de 0
     */
    public static int minutoAnual(int indice, int ini, int pas) {
        // There is no wrap at the end of the year, so the result can exceed 525599.
        return ini + indice * pas;
        
    }

    /**
     *
     * @param minuto (el año tiene 525600)
     * @param ini
     * @param pas
     * @return el indice del array (si minuto es menor de ini devuelve -1)
     */
    public static int indice(int minuto, int ini, int pas) {
        // floorDiv rounds down, so any minuto before ini gives a negative i and -1. For example,
        // ini 60, pas 60, minuto 30 gives -1. A pas of 0 throws ArithmeticException.
        int i = Math.floorDiv(minuto - ini, pas);
        if (i < 0) {
            return -1;
        }
        return i;
    }

    /**
     *
     * @param indice
     * @param ini
     * @param pas
     * @return el mes del indice considerando el ini y el paso (enero = 1)
     */
    public static int getMes(int indice, int ini, int pas) {

        int minuto = minutoAnual(indice, ini, pas);

        // 365 days * 1440 = 525600 minutes, so valid minutes are 0..525599.
        if (minuto < 0 || minuto > 525599) {
            return -1;//el año no debería tener más de 525599 min
        }

        int i = 0;
        int mes = 0;

        // Adds whole months until the running month end passes minuto. Minuto 44640 gives 2,
        // because the January end, 44640, is not greater than it.
        do {

            mes++;//empezamos en mes = 1
            i += DIAS_MES[mes - 1] * 24 * 60;

        } while (i <= minuto);

        return mes;
    }

    /**
     *
     * @param indice
     * @param ini
     * @param pas
     * @return El día del mes (1..31)
     */
    public static int getDia(int indice, int ini, int pas) {

        int minuto = minutoAnual(indice, ini, pas);
        int minIniMes = minutoAnual(getMes(indice, ini, pas), 1, 0, 0);
        int dia = 0;

        int i = minIniMes;

        // dia starts at 0 so that the first pass gives day 1.
        do {

            dia++;
            i += 24 * 60;

        } while (i <= minuto);

        return dia;
    }

    /**
     *
     * @param indice
     * @param ini
     * @param pas
     * @return la hora del día -base 24-, (0..23)
     */
    public static int getHora(int indice, int ini, int pas) {

        int minuto = minutoAnual(indice, ini, pas);
        int minIniDia = minutoAnual(getMes(indice, ini, pas), getDia(indice, ini, pas), 0, 0);
        // hora starts at -1 so that the first pass gives hour 0.
        int hora = -1;

        int i = minIniDia;

        do {

            hora++;
            i += 60;

        } while (i <= minuto);

        return hora;
    }

    /**
     *
     * @param indice
     * @param ini
     * @param pas
     * @return el minuto dentro de la hora
     */
    public static int getMinuto(int indice, int ini, int pas) {

        int minuto = minutoAnual(indice, ini, pas);
        // Example from main: ini 44640, pas 60, indice 10 gives minute 45240, which is 1 February,
        // hour 10, minute 0.
        int minIniHora = minutoAnual(getMes(indice, ini, pas), getDia(indice, ini, pas), getHora(indice, ini, pas), 0);

        return minuto - minIniHora;
    }

    public int getMes(int indice) {
        return getMes(indice, inicio, paso);
    }

    public int getDia(int indice) {
        return getDia(indice, inicio, paso);
    }

    public int getHora(int indice) {
        return getHora(indice, inicio, paso);
    }

    public int getMinuto(int indice) {
        return getMinuto(indice, inicio, paso);
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String newNombre) {
        nombre = newNombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String newDesc) {
        descripcion = newDesc;
    }

    @Override
    public String toString() {
        return nombre;
    }

    /**
     * Crea una nueva variable con los datos de esta variable
     * interpolados para el período indicado. Esta variable no se modifica.
     *
     * @param nuevoPaso Período indicado en minutos
     * @return Variable con los datos interpolados, o null si nuevoPaso es mayor que el paso actual
     * o no lo divide exactamente
     */
    public JeVariable getVariableInterpolada(int nuevoPaso) {
        // A nuevoPaso of 0 throws ArithmeticException in this check.
        if (nuevoPaso > paso || paso % nuevoPaso != 0) {
            return null;
        }

        JeVariable var = new JeVariable(toString() + "_int");
        // paso 60 and nuevoPaso 15 give 4 * 8760 = 35040 values.
        int nuevoNValores = (paso / nuevoPaso) * nValores;
        var.setPeriodo(inicio, nuevoPaso, nuevoNValores);

        //Interpolación lineal entre los dos puntos consecutivos de la variable
        //original (índices j y k = j + 1) que rodean al punto i a interpolar.
        int dPaso = (paso / nuevoPaso);
        int j = 0;
        int k = 1;

        for (int i = 0; i < nuevoNValores; i++) {
            //Si k es el último elemento habrá que ciclar al primero
            if (k == nValores) {
                // The series is treated as cyclic, so the last segment interpolates toward the
                // first value.
                k = 0;
            }

            // Each value is weighted by its distance from i, and both weights are divided by dPaso
            // so they sum to 1.
            float valorInterpolado = ((((j + 1) * dPaso) - i) * this.get(j) / dPaso) 
                    + ((i - (j * dPaso)) * this.get(k) / dPaso);
            var.set(i, valorInterpolado);

            // j and k are updated after the value is stored, so the new pair takes effect from the
            // next i.
            j = i / dPaso;
            k = j + 1;
        }

        return var;
    }

    public float getSuma() {
        float suma = 0;
        for (int i = 0; i < nValores; i++) {
            suma += valores[i];
        }
        return suma;
    }

    /**
     * Obtiene la suma de los valores por encima de un mínimo
     *
     * @param minimo
     * @return
     */
    public float getSumaPorEncima(float minimo) {
        float suma = 0;
        for (int i = 0; i < nValores; i++) {
            // The comparison is strict, so values equal to minimo are left out.
            if (valores[i] > minimo) {
                suma += valores[i];
            }
        }
        return suma;
    }

    /**
     * Obtiene la suma de los valores por debajo de un máximo
     *
     * @param maximo
     * @return
     */
    public float getSumaPorDebajo(float maximo) {
        float suma = 0;
        for (int i = 0; i < nValores; i++) {
            // The comparison is strict, so values equal to maximo are left out.
            if (valores[i] < maximo) {
                suma += valores[i];
            }
        }
        return suma;
    }

    /**
     * Define el formato en que se va a mostrar el valor. El formato es el mismo
     * que el utilizado en la clase DecimalFormat.
     *
     * @param format Formato. Por defecto "0.000".
     */
    public void setFormato(String format) {
        formato = format;
    }

    /**
     * Obtiene la cadena de texto con el formato con el que se desea presentar
     * el valor de la variable.
     */
    public String getFormateado(int i) {
        DecimalFormatSymbols cambiarSeparadores = new DecimalFormatSymbols();
        // Forces '.' as the decimal separator whatever the default locale is; the other symbols
        // still follow the default locale.
        cambiarSeparadores.setDecimalSeparator('.');
        DecimalFormat formateador = new DecimalFormat(formato, cambiarSeparadores);
        // An out-of-range i formats the ERROR sentinel.
        return formateador.format(get(i));
    }

    //Pruebas:
    public static void main(String[] args) {
        int mes = 2;//enero = 1
        int dia = 1;//1,2,3...31
        int hora = 0;//de 0 a 23 en base 24
        int min = 0;//de 0 a 59

        int i;

        JeVariable var = new JeVariable("variable 1");
        // The period starts on 1 February 00:00 (minute 44640) and holds hourly values for 28
        // days.
        var.setPeriodo(minutoAnual(mes, dia, hora, min), 60, 24 * 28);

        i = 10;
        var.set(i, 2.5679996f);

        System.out.println(var.getMes(i));
        System.out.println(var.getDia(i));
        System.out.println(var.getHora(i));
        System.out.println(var.getMinuto(i));

        System.out.println(var.get(i));
        System.out.println(var.getFormateado(i));
    }
}
