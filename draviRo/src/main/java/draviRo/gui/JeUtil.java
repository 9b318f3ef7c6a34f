/*
 * Static helpers for the GUI layer: loading icons from the classpath, showing error, info and
 * confirmation messages as Swing dialogs or as console lines depending on the application type,
 * opening a URI in the desktop browser, formatting numbers with precision chosen by magnitude,
 * replacing substrings, downloading a URL to a local file and building today's date as
 * day/month/year. Message titles come from the application's resources.
 */
package draviRo.gui;

import draviRo.nucleo.JeAplicacion;
import draviRo.nucleo.JeAplicacionSwing;

import java.awt.Desktop;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class JeUtil {

    public static ImageIcon cargarImagen(String archivo) {
        return new ImageIcon(JeUtil.class.getResource(archivo));
    }

    public static void mostrarMensajeError(JeAplicacion aplicacion, String mensaje) {
        //cuando draviRo se use como interfaz sin Swing (aplicación de consola por ejemplo)
        //se mostraran los mensajes por consola
        if (aplicacion instanceof JeAplicacionSwing) {
            // Dialogs are parented to the application frame and titled from the resource key.
            JeAplicacionSwing apli=(JeAplicacionSwing)aplicacion;
            JOptionPane.showMessageDialog(apli.getFrame(), mensaje, apli.getRecurso("msgError_titulo"), JOptionPane.ERROR_MESSAGE);
        } else {
            System.out.println(aplicacion.getRecurso("msgError_titulo") + " :" + mensaje);
        }
    }

    public static void mostrarMensajeInfo(JeAplicacion aplicacion, String mensaje) {
        if (aplicacion instanceof JeAplicacionSwing) {
            JeAplicacionSwing apli=(JeAplicacionSwing)aplicacion;
            JOptionPane.showMessageDialog(apli.getFrame(), mensaje, apli.getRecurso("msgInfo_titulo"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            System.out.println(aplicacion.getRecurso("msgInfo_titulo") + " :" + mensaje);
        }
    }

    /**
     * Returns the JOptionPane answer; in console mode nothing is read and NO_OPTION is returned,
     * so callers see the request as declined.
     */
    public static int mostrarMensajeConf(JeAplicacion aplicacion, String mensaje, int opcionJOptionPane) {
        if (aplicacion instanceof JeAplicacionSwing) {
            JeAplicacionSwing apli=(JeAplicacionSwing)aplicacion;
            return JOptionPane.showConfirmDialog(apli.getFrame(), mensaje, apli.getRecurso("msgConf_titulo"), opcionJOptionPane);
        } else {
            System.out.println(aplicacion.getRecurso("msgConf_titulo") + " :" + mensaje);
            return JOptionPane.NO_OPTION;
        }
    }

    public static void mostrarUrl(JeAplicacion aplicacion, URI direccion) {
        try {
            // Any failure, such as an unsupported desktop or a browser launch error, ends in the
            // localized error message instead of an exception.
            Desktop.getDesktop().browse(direccion);
        } catch (Exception ex) {
            mostrarMensajeError(aplicacion, aplicacion.getRecurso("msgError_mostrandoUrl"));
        }
    }

    /**
     * Only the decimal separator is replaced; the other symbols keep the default locale's values.
     */
    public static String formatear(float valor, String formatoDecimal, char separadorDecimal) {
        DecimalFormatSymbols cambiarSeparadores = new DecimalFormatSymbols();
        cambiarSeparadores.setDecimalSeparator(separadorDecimal);
        DecimalFormat formateador = new DecimalFormat(formatoDecimal, cambiarSeparadores);
        return formateador.format(valor);
    }

    /**
     * Decimals shrink as the magnitude grows: 12345.6 gives "12346", 3.14159 gives "3.142",
     * 0.05123 gives "0.0512". A nonzero value at or below 0.0001 falls through to Float.toString,
     * e.g. 0.00005 gives "5.0E-5". NaN is the only value taking the first branch.
     */
    public static String formatear(float valor) {
        float valorAbs = Math.abs(valor);
        if (Float.isNaN(valorAbs)) {
            return "+/- inf";
        } else if (valorAbs > 10000) {
            return formatear(valor, "0", '.');
        } else if ((valorAbs <= 10000) && (valorAbs > 100)) {
            return formatear(valor, "0.#", '.');
        } else if ((valorAbs <= 100) && (valorAbs > 10)) {
            return formatear(valor, "0.##", '.');
        } else if ((valorAbs <= 10) && (valorAbs > 0.1)) {
            return formatear(valor, "0.###", '.');
        } else if ((valorAbs <= 0.1) && (valorAbs > 0.01)) {
            return formatear(valor, "0.####", '.');
        } else if ((valorAbs <= 0.01) && (valorAbs > 0.001)) {
            return formatear(valor, "0.#####", '.');
        } else if ((valorAbs <= 0.001) && (valorAbs > 0.0001)) {
            return formatear(valor, "0.######", '.');
        } else if (valorAbs==0) {
            return "0";
        } else {
            return Float.toString(valor);
        }
    }

    public static String formatear(double valor, String formatoDecimal, char separadorDecimal) {
        DecimalFormatSymbols cambiarSeparadores = new DecimalFormatSymbols();
        cambiarSeparadores.setDecimalSeparator(separadorDecimal);
        DecimalFormat formateador = new DecimalFormat(formatoDecimal, cambiarSeparadores);
        return formateador.format(valor);
    }

    /**
     * Same magnitude bands and fallback as the float version, using Double.toString below 0.0001.
     */
    public static String formatear(double valor) {
        double valorAbs = Math.abs(valor);
        if (Double.isNaN(valorAbs)) {
            return "+/- inf";
        } else if (valorAbs > 10000) {
            return formatear(valor, "0", '.');
        } else if ((valorAbs <= 10000) && (valorAbs > 100)) {
            return formatear(valor, "0.#", '.');
        } else if ((valorAbs <= 100) && (valorAbs > 10)) {
            return formatear(valor, "0.##", '.');
        } else if ((valorAbs <= 10) && (valorAbs > 0.1)) {
            return formatear(valor, "0.###", '.');
        } else if ((valorAbs <= 0.1) && (valorAbs > 0.01)) {
            return formatear(valor, "0.####", '.');
        } else if ((valorAbs <= 0.01) && (valorAbs > 0.001)) {
            return formatear(valor, "0.#####", '.');
        } else if ((valorAbs <= 0.001) && (valorAbs > 0.0001)) {
            return formatear(valor, "0.######", '.');
        } else if (valorAbs==0) {
            return "0";
        } else {
            return Double.toString(valor);
        }
    }

    /**
     * Search resumes after the inserted text, so a replacement that contains sub is not replaced
     * again: replacing "a" with "ba" in "aaa" gives "baaa", then "babaa", then "bababa".
     */
    public static String reemplazarSubstring(String str, String sub, String with) {
        int length = sub.length();

        // la búsqueda sigue tras el texto insertado para no volver a reemplazarlo
        for (int index = str.indexOf(sub); index != -1; index = str.indexOf(sub, index + with.length())) {
            StringBuffer strbuf = (new StringBuffer(str)).replace(index, index + length, with);
            str = strbuf.toString();
        }
        return str;
    }

    public static void descargarArchivo(String archivoRemoto, String archivoLocal) throws Exception {
        URL url = new URL(archivoRemoto);
        // Closing the buffered stream flushes its last bytes to the file. Both streams are
        // closed on every path, also when the download or the local file fails.
        try (BufferedInputStream in = new BufferedInputStream(url.openStream());
                FileOutputStream fos = new FileOutputStream(archivoLocal);
                BufferedOutputStream bout = new BufferedOutputStream(fos, 1024)) {
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which stops
            // the loop.
            byte[] data = new byte[1024];
            int count = 0;
            while ((count = in.read(data, 0, 1024)) > 0) {
                bout.write(data, 0, count);
            }
        }
    }

    public static String getFecha() {
        Calendar c=new GregorianCalendar();
        String dia=Integer.toString(c.get(Calendar.DATE));
        // Calendar months are zero-based, hence the +1; neither day nor month is zero-padded, so
        // the fifth of March gives "5/3/" followed by the year.
        String mes=Integer.toString(c.get(Calendar.MONTH)+1);
        String ano=Integer.toString(c.get(Calendar.YEAR));
        return dia+"/"+mes+"/"+ano;
    }

}
