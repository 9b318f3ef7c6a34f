/*
 * Loads a year of hourly weather from a packed binary weather file when the object is built. It
 * reads the file with JeArchivoBin and stores four series, dry-bulb temperature, absolute
 * humidity, normal radiation and total radiation, in a JeGestorVariables. The first pass reads the
 * header of each month's first record for the location, time zone and two monthly values. The
 * second pass walks every hour of the year, loads the 16-day record holding it and unpacks that
 * hour's four packed ints into scaled fields. Every seek reopens the file and skips whole records,
 * and any error or a missing file becomes an IOException.
 */
package draviRo.archivo;

import draviRo.variable.JeGestorVariables;
import draviRo.variable.JeVariable;

import java.io.File;
import java.io.IOException;

public class JeArchivoMeteoDOE2 extends JeArchivo{

    /**
     * These are set from the first month's header, with the signs of longitude and time zone
     * flipped.
     */
    float latitud, longitud; int zonaHoraria;

    JeGestorVariables variables;
    /**
     * Index constants for the four series, in the order they are added to the manager.
     */
    public static int T=0,HA=1,RDN=2,RTH=3;


    public  JeArchivoMeteoDOE2(File archivo) throws IOException {
        super(archivo);
        leerMeteoDOE2();
    }

    public  JeArchivoMeteoDOE2(String archivo) throws IOException {
        super(archivo);
        leerMeteoDOE2();
    }

    public  JeGestorVariables getVar() { return variables; }

    public  float getLatitud() { return latitud; }

    public  float getLongitud() { return longitud; }

    public  int getZonaHoraria() { return zonaHoraria; }

    private void leerMeteoDOE2() throws IOException {

        if (this.existe()) {
            JeArchivoBin archivoBIN = null;
            try {

            variables = new JeGestorVariables();
            JeVariable t = new JeVariable("temperaturaSeca");
            JeVariable ha = new JeVariable("humedadAbsoluta");
            JeVariable rn = new JeVariable("radiacionNormal");
            JeVariable rt = new JeVariable("radiacionTotal");
            variables.addVariable(t);
            variables.addVariable(ha);
            variables.addVariable(rn);
            variables.addVariable(rt);

            float[] CLN = new float[12];
            float[] GT = new float[12];
            int[] MDAYS = JeVariable.DIAS_MES;
            // It is sized 1537 so that indexes 1 to 1536 can be used; the 1536 ints are 16 days ×
            // 24 hours × 4 packed ints per hour.
            int[] IDAT30 = new int[1537];
            int[] IWTH = new int[15];
            char[] IWID = new char[20];
            // Each row is {offset, scale} for one unpacked field, with CALC[k] = IWTH[k] *
            // XMASK[k-1][1] + XMASK[k-1][0]. For example, field 2 is the raw value minus 99.
            float[][] XMASK = {{-99f, 1f}, {-99f, 1f}, {15f, .1f}, {0f, 1f}, {0f, 1f}, {0f, 1f}, {0f, 1f}, {0f, .0001f}, {0f, .001f}, {-30f, .5f}, {0f, 1f}, {0f, 1f}, {0f, 1f}, {0f, 1f}, {0f, 0f}, {10f, 0f}};
            float[] CALC=new float[17];

            long pos=0;

            archivoBIN = new JeArchivoBin(this.getNombreConPath(), JeArchivoBin.MODO_LECTURA);
            int recl = 6208;
            byte[] bytesdum=new byte[recl];

            int irec = 0;

            // Cabecera de cada mes: posicion geografica y datos de suelo
            for (int i = 0; i < 12; i++) {
                // Reopening starts the stream again at byte 0, because DataInputStream cannot seek
                // backwards; the loop below then skips irec whole records.
                archivoBIN.cerrar();
                archivoBIN= new JeArchivoBin(this.getNombreConPath(), JeArchivoBin.MODO_LECTURA);
                for(int b=0; b<irec; b++) archivoBIN.getDataInputStream().read(bytesdum);
                int IDUM = archivoBIN.leerInt();
                for (int c = 0; c < 20; c++) IWID[c] = archivoBIN.leerChar();
                IDUM = archivoBIN.leerInt();

                float WLAT = archivoBIN.leerFloat();
                float WLONG = archivoBIN.leerFloat();
                int IWTZN = archivoBIN.leerInt();
                IDUM = archivoBIN.leerInt();
                IDUM = archivoBIN.leerInt();
                CLN[i] = archivoBIN.leerFloat();
                GT[i] = archivoBIN.leerFloat();
                IDUM = archivoBIN.leerInt();
                // Each month spans two records, one for each 16-day block, so month i (counting
                // from 0) reads its header at record 2*i.
                irec++; irec++;

                if (i == 0) {
                    this.latitud = WLAT;
                    this.longitud = -WLONG;
                    this.zonaHoraria = -IWTZN;
                }
            }

            irec = 0;

            archivoBIN.cerrar();
            archivoBIN= new JeArchivoBin(this.getNombreConPath(), JeArchivoBin.MODO_LECTURA);

            int IRECX, ultrec, IDX, IDUM, IP1, IHx, LRECX, IM2, kk, FLOR;
            IRECX = 0; LRECX = 0; ultrec = -1; FLOR=0;

            for (IM2 = 1; IM2 <= 12; IM2++) {
                int IDE = MDAYS[IM2 - 1];

                for (int ID = 1; ID <= IDE; ID++) {
                    for (IHx = 1; IHx <= 24; IHx++) {
                        // Cada registro contiene 16 dias
                        IRECX = (IM2 * 2) + ((ID - 1) / 16) -1;
                        // For month 2, day 20, IRECX = 4 + 1 - 1 = 4 (record index 3 after
                        // skipping irec = 3) and IDX = 4, the fourth day of that record.
                        IDX = ((ID - 1) % 16) + 1;

                        // ultrec takes the LRECX value stored in the loaded header, so the record
                        // is read again only when IRECX differs from it. Every hour in one 16-day
                        // block reuses the same IDAT30.
                        if (IRECX != ultrec) {
                            irec = IRECX -1;
                            archivoBIN.cerrar();
                            archivoBIN= new JeArchivoBin(this.getNombreConPath(), JeArchivoBin.MODO_LECTURA);
                            for(int b=0; b<irec; b++) archivoBIN.getDataInputStream().read(bytesdum);
                            IDUM = archivoBIN.leerInt();
                            for (int c = 0; c < 20; c++) IWID[c] = archivoBIN.leerChar();
                            IDUM=archivoBIN.leerInt() ;
                            float XLAT=archivoBIN.leerFloat() ;
                            float XLONG=archivoBIN.leerFloat() ;
                            IDUM=archivoBIN.leerInt() ;
                            LRECX=archivoBIN.leerInt() ;
                            IDUM=archivoBIN.leerInt() ;
                            float center=archivoBIN.leerFloat();
                            float std=archivoBIN.leerFloat();
                            IDUM=archivoBIN.leerInt() ;

                            // Fills IDAT30[1..1536], so index 0 is never used.
                            for(kk=1; kk<=1536; kk++)
                                IDAT30[kk]=archivoBIN.leerInt();

                            ultrec = LRECX;
                        }

                        // Desempaquetado de los datos horarios
                        IP1 = 96 * (IDX - 1) + (4 * IHx) - 3;
                        // Each day takes 96 ints and each hour 4, so day 4, hour 1 starts at 96*3
                        // + 4 - 3 = 289. The first int splits as 65536*a + 256*b + c: 1234567
                        // gives IWTH[3]=18, IWTH[1]=214 and IWTH[2]=135.
                        IWTH[3] = IDAT30[IP1] / 65536;
                        IWTH[1] = (IDAT30[IP1] % 65536) / 256;
                        IWTH[2] = IDAT30[IP1] % 256;
                        // The second int splits by powers of two: the bits above 20 go to field
                        // 11, 10 bits to field 12, 4 bits to field 4, single bits to fields 5 and
                        // 6, and the low 4 bits to field 7.
                        IWTH[11] = IDAT30[IP1 + 1] / 1048576;
                        IWTH[12] = (IDAT30[IP1 + 1] % 1048576) / 1024;
                        IWTH[4] = (IDAT30[IP1 + 1] % 1024) / 64;
                        IWTH[5] = (IDAT30[IP1 + 1] % 64) / 32;
                        IWTH[6] = (IDAT30[IP1 + 1] % 32) / 16;
                        IWTH[7] = (IDAT30[IP1 + 1] % 16);
                        // The third int splits into field 8 above the low 7 bits and field 9 in
                        // the low 7 bits.
                        IWTH[8] = IDAT30[IP1 + 2] / 128;
                        IWTH[9] = IDAT30[IP1 + 2] % 128;
                        // The fourth int splits into field 10 above 11 bits, field 13 in bits 7 to
                        // 10, and field 14 in the low 7 bits.
                        IWTH[10] = IDAT30[IP1 + 3] / 2048;
                        IWTH[13] = (IDAT30[IP1 + 3] % 2048) / 128;
                        IWTH[14] = IDAT30[IP1 + 3] % 128;

                        for (kk = 1; kk <= 14; kk++)
                            CALC[kk] = IWTH[kk] * XMASK[kk - 1][1] + XMASK[kk - 1][0];

                        int ISNOW = (int) (CALC[5] + .01f);
                        int IRAIN = (int) (CALC[6] + .01f);
                        int IWNDDR = (int) (CALC[7] + .01f);
                        int ICLDTY = (int) (CALC[13] + .01f);

                        // Converts Fahrenheit to Celsius: raw 170 gives 170 - 99 = 71 °F, and (71
                        // - 32) / 1.8 ≈ 21.7 °C.
                        t.set(FLOR, (CALC[2] - 32.0f) / 1.80f);
                        // Both radiation series multiply the unpacked value by the same factor,
                        // about 3.1546.
                        rn.set(FLOR, CALC[12] * 1055.0559f / 334.45096f);
                        rt.set(FLOR, CALC[11] * 1055.0559f / 334.45096f);
                        // The humidity field has scale 0.0001, so raw 85 gives 0.0085, which is
                        // stored as 8.5.
                        ha.set(FLOR, CALC[8] * 1000f);

                        // FLOR is one index per hour across all months, starting at 0 and ending
                        // at 24 times the sum of DIAS_MES, minus one.
                        FLOR++;
                    }
                }
            }

            archivoBIN.cerrar();

        } catch (Exception e) {
            // Any failure inside, including index errors, closes the open reader and surfaces as
            // this same IOException.
            if (archivoBIN != null) archivoBIN.cerrar();
            throw new IOException(getRecurso("errorLecturaArchivo") + " " + getNombreConPath()); }
    }
    else throw new IOException(getRecurso("archivoNoEncontrado") + " " + getNombreConPath());
    }

    /**
     * Loads a sample file from the working directory and prints the message of any IOException.
     */
    public static void main(String[] args) {

        try {
            JeArchivoMeteoDOE2 archivo = new JeArchivoMeteoDOE2("sevilla.bin");

        } catch(IOException ex){
            System.out.println(ex.getMessage());
        }

    }

}
