package draviRo.gui;

import org.jdesktop.swingx.JXMultiSplitPane;
import org.jdesktop.swingx.MultiSplitLayout;

/**
 * Panel dividido en varias regiones. La distribución se escribe en el lenguaje de
 * MultiSplitLayout, por ejemplo "(COLUMN (ROW izquierda derecha) abajo)", y cada componente
 * se añade con add(componente, nombreRegion).
 */
public class JeMultiSplitPane extends JXMultiSplitPane {

    public JeMultiSplitPane(String distribucion) {
        super();
        getMultiSplitLayout().setModel(MultiSplitLayout.parseModel(distribucion));
    }
}
