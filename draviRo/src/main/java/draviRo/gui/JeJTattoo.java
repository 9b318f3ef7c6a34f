package draviRo.gui;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

/**
 * Apariencias JTattoo para las aplicaciones draviRo.
 */
public class JeJTattoo {

    /** Pone la apariencia Fast de JTattoo; si falla se registra y se queda la que había. */
    public static void LookAndFeelFastJFC() {
        try {
            UIManager.setLookAndFeel("com.jtattoo.plaf.fast.FastLookAndFeel");
        } catch (Exception ex) {
            Logger.getLogger(JeJTattoo.class.getName()).log(Level.WARNING, null, ex);
        }
    }
}
