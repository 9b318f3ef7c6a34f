/*
 * Reads or writes a binary file as a sequence of little-endian 4-byte ints and floats and
 * single-byte chars. The mode given to the constructor opens one stream: writing needs
 * MODO_ESCRITURA and reading needs MODO_LECTURA, and the stream for the other mode stays null. The
 * inner converter builds big-endian bytes from a value's bits and reverses them, and reading
 * reverses the bytes back before reassembling the value. Write failures are printed and swallowed,
 * while reads throw IOException; cerrar releases the open stream.
 */
package draviRo.archivo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class JeArchivoBin extends JeArchivo {

    public static final int MODO_ESCRITURA=0;
    public static final int MODO_LECTURA=1;

    int modo;
    private DataOutputStream bo = null;
    private DataInputStream bi = null;
    FloatByteArrayUtil conversorC = new FloatByteArrayUtil();

    /**
     * Any mode value other than MODO_ESCRITURA opens the file for reading. An opening failure,
     * such as a missing file, is rethrown as an IOException with a localized message and the
     * absolute path.
     */
    public JeArchivoBin(String ficheroBIN, int modo) throws IOException {
        super(ficheroBIN);
        this.modo=modo;

        try{
            if(modo==MODO_ESCRITURA){
                FileOutputStream fo = new FileOutputStream(ficheroBIN);
                bo= new DataOutputStream( fo);
            }
            else{
               FileInputStream fi = new FileInputStream(ficheroBIN);
               bi= new DataInputStream (fi);
            }
        } catch (Exception e) {
            throw new IOException(getRecurso("errorLecturaArchivo") + " " + getNombreConPath());
        }
    }

    public void escribirFloat(float f){

        try{ bo.write(conversorC.floatToByteArray(f)); }
        catch(Exception e){ e.printStackTrace(); System.out.println("Error al escribir float."); }
    }

    public void escribirInt(int f){

        try{ bo.write(conversorC.intToByteArray(f)); }
        catch(Exception e){ e.printStackTrace(); System.out.println("Error al escribir int."); }
    }

    public int leerInt() throws IOException {
        byte[] bytesleidos=new byte[4];
        // A read error or a file that ends before the four bytes throws, instead of returning a
        // partial value.
        bi.readFully(bytesleidos);
        return conversorC.byteArrayToInt(bytesleidos);
    }

    public float leerFloat() throws IOException {
        byte[] bytesleidos=new byte[4];
        bi.readFully(bytesleidos);
        return conversorC.byteArrayToFloat(bytesleidos);
    }

    public void escribirChar(char c){
        // Only the low eight bits of c are written, one byte per char, which is the single byte
        // leerChar reads back.
        try{ bo.write(c); }
        catch(Exception e){ e.printStackTrace(); System.out.println("Error al escribir char."); }
    }

    public char leerChar() throws IOException {
        // Like leerInt and leerFloat, an end of file or read error throws.
        byte bytesleidos=bi.readByte();
        return (char) bytesleidos;
    }

    /**
     * Closes only the stream that the mode opened, and prints close errors instead of throwing
     * them.
     */
    public void cerrar(){
        try {
            if(modo==MODO_ESCRITURA){ bo.close(); }
            else{ bi.close(); }
        } catch (Exception e) { e.printStackTrace(); System.out.println("Error cerrando fichero."); }
    }

   public DataOutputStream getDataOutputStream(){ return bo; }
   public DataInputStream getDataInputStream(){ return bi; }

    public class FloatByteArrayUtil {

        private static final int MASK = 0xff;

        /**
         * Reverses the bytes to big-endian, then puts test[0] in the top 8 bits down to test[3] in
         * the bottom. The mask keeps a negative byte from filling the higher bits with ones, and
         * the array must hold at least 4 bytes.
         */
        public float byteArrayToFloat(byte[] test){
            test=revertir(test);

            int bits = 0;
            int i = 0;
            for (int shifter = 3; shifter >= 0; shifter--) {
                bits |= (test[i] & MASK) << (shifter * 8);
                i++;
            }
            return Float.intBitsToFloat(bits);
        }

        public byte[] floatToByteArray(float f){
            // floatToRawIntBits keeps NaN bit patterns unchanged, so the written bytes match the
            // float's bits exactly.
            int i = Float.floatToRawIntBits(f);
            return intToByteArray(i);
        }

        /**
         * Builds the bytes most significant first and then reverses them, so 0x01020304 becomes
         * {0x04, 0x03, 0x02, 0x01}.
         */
        public byte[] intToByteArray(int param) {
            byte[] result = new byte[4];
            for (int i = 0; i < 4; i++) {
                int offset = (result.length - 1 - i) * 8;
                result[i] = (byte) ((param >>> offset) & 0xFF);
            }
            return revertir(result);
        }

        /**
         * Returns a new reversed array and leaves the input unchanged.
         */
        public byte[] revertir(byte[] bytes){
            byte[] intermedio = new byte[bytes.length];

            for(int i=0; i<bytes.length;i++)
                intermedio[bytes.length-1-i]=bytes[i];
            return intermedio;
        }

        /**
         * Formats the bytes as signed decimals, so {1, -1} gives "[1, -1]"; a null array is
         * rejected.
         */
        public String byteArrayToString(byte[] byteArray) {
            StringBuilder sb = new StringBuilder("[");
            if (byteArray == null) {
                throw new IllegalArgumentException("byteArray must not be null");
            }
            int arrayLen = byteArray.length;
            for (int i = 0; i < arrayLen; i++) {
                sb.append(byteArray[i]);
                if (i == arrayLen - 1) {
                    sb.append("]");
                } else {
                    sb.append(", ");
                }
            }
            return sb.toString();
        }

        /**
         * After the reversal, b[0] is the most significant byte, and the 24-bit shift pushes its
         * sign extension out. The other bytes are masked to 0-255, so {0x04, 0x03, 0x02, 0x01}
         * gives 0x01020304 and {0xFF, 0xFF, 0xFF, 0xFF} gives -1.
         */
        public int byteArrayToInt(byte[] b){
            b=revertir(b);

            int value = 0;
            int length=b.length;
            for (int i = 0; i < length; i++) {
                int shift = (length - 1 - i) * 8;
                if (b[i]<0 && i==0)
                    value += ((b[i]) | 0xFFFFFF00) << shift;
                else
                   value += (b[i] & 0x000000FF) << shift;
            }
            return value;
        }


    }

}
