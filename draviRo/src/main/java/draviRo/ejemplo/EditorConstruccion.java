/*
 * Builds a Swing form panel that edits one Construccion. initComponents creates five labels and
 * five input widgets and lays them out in label/field rows. The constructor then fills each label
 * with the entity's resource text and ties each widget to the matching property of the entity
 * through a connector object. The same keys (descripcion, colorExterior, nMateriales, hExterior,
 * hExt_1_20) name both the label resource and the property, so each row pairs a label and a widget
 * under one key. The panel keeps no state beyond the entity and its widgets.
 */
package draviRo.ejemplo;

import draviRo.gui.JeConectorPropExpressionJTextField;
import draviRo.gui.JeConectorPropFloatJTextField;
import draviRo.gui.JeConectorPropIntJTextField;
import draviRo.gui.JeConectorPropListJComboBox;
import draviRo.gui.JeConectorPropStringJTextField;
import draviRo.propiedad.JePropiedadExpression;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadInt;
import draviRo.propiedad.JePropiedadList;
import draviRo.propiedad.JePropiedadString;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class EditorConstruccion extends JPanel {

    
    /**
     * Entity being edited; package-private and read only in the constructor, where it supplies
     * both the resource strings and the properties.
     */
    Construccion construccion;

    /** Creates new form BeanForm */
    public EditorConstruccion(Construccion c) {
        // initComponents must run before the following lines, because the label and widget fields
        // are null until it creates them.
        construccion=c;
        initComponents();
        // Overwrites the placeholder label texts set in initComponents, such as "jLabel1", with
        // the entity's resource string for each key; this constructor does not itself replace the
        // placeholders in the text fields or the combo box.
        jLabelDescripcion.setText(construccion.getRecurso("descripcion"));
        jLabelColorExterior.setText(construccion.getRecurso("colorExterior"));
        jLabelNMateriales.setText(construccion.getRecurso("nMateriales"));
        jLabelHExterior.setText(construccion.getRecurso("hExterior"));
        jLabelHExt_1_20.setText(construccion.getRecurso("hExt_1_20"));        
        // Each connector pairs one property with one widget and is not stored in any field of this
        // panel. The casts require getPropiedad to return the matching property type for each key;
        // otherwise a ClassCastException aborts construction of the panel.
        new JeConectorPropStringJTextField((JePropiedadString)construccion.getPropiedad("descripcion"), jTextDescripcion);
        new JeConectorPropListJComboBox((JePropiedadList)construccion.getPropiedad("colorExterior"), jComboColorExterior);
        new JeConectorPropIntJTextField((JePropiedadInt)construccion.getPropiedad("nMateriales"), jTextNMateriales);
        // hExterior is bound through the expression connector while hExt_1_20 uses the float
        // connector, each following its own property type.
        new JeConectorPropExpressionJTextField((JePropiedadExpression)construccion.getPropiedad("hExterior"), jTextHExterior);
        new JeConectorPropFloatJTextField((JePropiedadFloat)construccion.getPropiedad("hExt_1_20"), jTextHExt_1_20);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jLabelNMateriales = new JLabel();
        jTextNMateriales = new JTextField();
        jLabelColorExterior = new JLabel();
        jComboColorExterior = new JComboBox<>();
        jLabelDescripcion = new JLabel();
        jTextDescripcion = new JTextField();
        jLabelHExterior = new JLabel();
        jTextHExterior = new JTextField();
        jLabelHExt_1_20 = new JLabel();
        jTextHExt_1_20 = new JTextField();

        //---- jLabelNMateriales ----
        jLabelNMateriales.setText("jLabel1");

        //---- jTextNMateriales ----
        jTextNMateriales.setHorizontalAlignment(SwingConstants.TRAILING);
        // Only this text field gets trailing alignment, so its number sits at the right edge.
        jTextNMateriales.setText("jTextField1");

        //---- jLabelColorExterior ----
        jLabelColorExterior.setText("jLabel1");

        //---- jComboColorExterior ----
        jComboColorExterior.setModel(new DefaultComboBoxModel<>(new String[] {
            "Item 1",
            "Item 2",
            "Item 3",
            "Item 4"
        }));

        //---- jLabelDescripcion ----
        jLabelDescripcion.setText("jLabelDescripcion");

        //---- jTextDescripcion ----
        jTextDescripcion.setText("jTextField1");

        //---- jLabelHExterior ----
        jLabelHExterior.setText("jLabel1");

        //---- jTextHExterior ----
        jTextHExterior.setText("jTextField1");

        //---- jLabelHExt_1_20 ----
        jLabelHExt_1_20.setText("jLabel1");

        //---- jTextHExt_1_20 ----
        jTextHExt_1_20.setText("jTextField1");

        // GroupLayout needs every component in both the horizontal and the vertical group; a
        // component added to only one of them makes layout fail when the panel is shown.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Labels form one column aligned on their trailing edge, so their right ends meet the
        // fields. The second column has fixed widths (80 for nMateriales, 114 for the combo and
        // hExt_1_20) or stretchable ones (descripcion and hExterior start at 294 and grow up to
        // Short.MAX_VALUE). The 180 gaps after the combo and hExt_1_20 bring those rows to the 294
        // width of the others, 114 + 180 = 294.
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabelHExt_1_20)
                        .addComponent(jLabelDescripcion)
                        .addComponent(jLabelNMateriales)
                        .addComponent(jLabelColorExterior)
                        .addComponent(jLabelHExterior))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup()
                        .addComponent(jTextNMateriales, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jComboColorExterior, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                            .addGap(180, 180, 180))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jTextDescripcion, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                        .addGroup(layout.createSequentialGroup()
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup()
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jTextHExt_1_20, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 180, Short.MAX_VALUE))
                                .addComponent(jTextHExterior, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE))))
                    .addContainerGap())
        );
        // Rows run descripcion, nMateriales, colorExterior, hExterior, hExt_1_20, each label
        // sharing a baseline with its field. The colorExterior row is the exception: it aligns on
        // the trailing (bottom) edge. The final gap prefers 115 pixels and can grow, so extra
        // height collects below the last row.
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelDescripcion)
                        .addComponent(jTextDescripcion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextNMateriales, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelNMateriales))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabelColorExterior)
                        .addComponent(jComboColorExterior, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelHExterior)
                        .addComponent(jTextHExterior, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelHExt_1_20)
                        .addComponent(jTextHExt_1_20, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(115, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents


    /**
     * Widget fields, null until initComponents assigns them; the constructor reads them
     * afterwards.
     */
    private JLabel jLabelNMateriales;
    private JTextField jTextNMateriales;
    private JLabel jLabelColorExterior;
    private JComboBox jComboColorExterior;
    private JLabel jLabelDescripcion;
    private JTextField jTextDescripcion;
    private JLabel jLabelHExterior;
    private JTextField jTextHExterior;
    private JLabel jLabelHExt_1_20;
    private JTextField jTextHExt_1_20;
    // JFormDesigner - End of variables declaration  //GEN-END:variables

}
