/*
 * Holds the program's version number in a public static float that any code can change.
 */
package draviRo;

public class DraviRo {
    public static float VERSION_DRAVIRO=3.20f;
}
