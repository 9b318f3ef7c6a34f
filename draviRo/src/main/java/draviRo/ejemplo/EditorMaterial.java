/*
 * Builds a Swing form panel that edits one Material. initComponents creates labels, five text
 * fields and a check box and stacks them in rows. The constructor then sets the labels from the
 * material's resource strings. It binds each text field to a float property, and the check box to
 * the boolean property definidaPorR, through connector objects. Keys conductividad, densidad,
 * calorEspecifico, espesor and resistenciaTermica name both a label resource and a property. The
 * resistenciaTermica row shows the value that Material derives from espesor and conductividad.
 */
package draviRo.ejemplo;

import draviRo.gui.JeConectorPropBooleanJCheckBox;
import draviRo.gui.JeConectorPropFloatJTextField;
import draviRo.propiedad.JePropiedadBoolean;
import draviRo.propiedad.JePropiedadFloat;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Editor de Materiales
 *
 */
public class EditorMaterial extends JPanel {

    /**
     * Material being edited; package-private and read only in the constructor.
     */
    Material material;

    /** Creates new form BeanForm */
    public EditorMaterial(Material mat) {
        // initComponents must come first: the labels, fields and check box used below are null
        // until it creates them.
        material=mat;
        initComponents();
        // Replaces the fixed label texts from initComponents with resource strings. The check box
        // keeps its fixed text "DefinidaPorR", since no resource is applied to it here.
        jLabelConductividad.setText(material.getRecurso("conductividad"));
        jLabelDensidad.setText(material.getRecurso("densidad"));
        jLabelCalorEspecifico.setText(material.getRecurso("calorEspecifico"));
        jLabelEspesor.setText(material.getRecurso("espesor"));
        jLabelResistenciaTermica.setText(material.getRecurso("resistenciaTermica"));
        // All five text fields go through the float connector, so each of these keys must map to a
        // JePropiedadFloat, and definidaPorR must map to a JePropiedadBoolean. A mismatched type
        // throws ClassCastException while the panel is built; the connectors are not kept in
        // fields.
        new JeConectorPropFloatJTextField((JePropiedadFloat)material.getPropiedad("conductividad"), jTextConductividad);
        new JeConectorPropFloatJTextField((JePropiedadFloat)material.getPropiedad("densidad"), jTextDensidad);
        new JeConectorPropFloatJTextField((JePropiedadFloat)material.getPropiedad("calorEspecifico"), jTextCalorEspecifico);
        new JeConectorPropFloatJTextField((JePropiedadFloat)material.getPropiedad("espesor"), jTextEspesor);
        new JeConectorPropFloatJTextField((JePropiedadFloat)material.getPropiedad("resistenciaTermica"), jTextResistenciaTermica);
        new JeConectorPropBooleanJCheckBox((JePropiedadBoolean)material.getPropiedad("definidaPorR"), jCheckDefinidaPorR);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jLabelConductividad = new JLabel();
        jLabelDensidad = new JLabel();
        jLabelCalorEspecifico = new JLabel();
        jLabelEspesor = new JLabel();
        jCheckDefinidaPorR = new JCheckBox();
        jTextEspesor = new JTextField();
        jTextCalorEspecifico = new JTextField();
        jTextConductividad = new JTextField();
        jTextDensidad = new JTextField();
        jLabelResistenciaTermica = new JLabel();
        jTextResistenciaTermica = new JTextField();

        //---- jLabelConductividad ----
        jLabelConductividad.setText("Conductividad");

        //---- jLabelDensidad ----
        jLabelDensidad.setText("Densidad");

        //---- jLabelCalorEspecifico ----
        jLabelCalorEspecifico.setText("calorEspecifico");

        //---- jLabelEspesor ----
        jLabelEspesor.setText("Espesor");

        //---- jCheckDefinidaPorR ----
        jCheckDefinidaPorR.setText("DefinidaPorR");
        // The empty border and zero margin strip the check box's default padding, so it lines up
        // with the text fields' left edges in the same column and fits the 18-pixel height the
        // vertical layout gives it.
        jCheckDefinidaPorR.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckDefinidaPorR.setMargin(new Insets(0, 0, 0, 0));

        //---- jTextEspesor ----
        jTextEspesor.setHorizontalAlignment(SwingConstants.TRAILING);

        //---- jTextCalorEspecifico ----
        jTextCalorEspecifico.setHorizontalAlignment(SwingConstants.TRAILING);

        //---- jTextConductividad ----
        jTextConductividad.setHorizontalAlignment(SwingConstants.TRAILING);

        //---- jTextDensidad ----
        jTextDensidad.setHorizontalAlignment(SwingConstants.TRAILING);

        //---- jLabelResistenciaTermica ----
        jLabelResistenciaTermica.setText("ResistenciaTermica");

        //---- jTextResistenciaTermica ----
        jTextResistenciaTermica.setHorizontalAlignment(SwingConstants.TRAILING);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The four upper labels are indented by a fixed 39 pixels and right-aligned together. The
        // resistenciaTermica label sits in a separate branch that starts at the container gap, and
        // the label column is as wide as the wider branch. Every text field has a fixed width of
        // 149, and the trailing gap prefers 132 pixels and absorbs extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup()
                        .addGroup(layout.createSequentialGroup()
                            .addGap(39, 39, 39)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabelDensidad)
                                .addComponent(jLabelConductividad)
                                .addComponent(jLabelCalorEspecifico)
                                .addComponent(jLabelEspesor)))
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jLabelResistenciaTermica)))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup()
                        .addComponent(jCheckDefinidaPorR)
                        .addComponent(jTextConductividad, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jTextDensidad, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jTextCalorEspecifico, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jTextEspesor, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jTextResistenciaTermica, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(132, Short.MAX_VALUE))
        );
        // Rows go conductividad, densidad, calorEspecifico, espesor, the check box, then
        // resistenciaTermica, with each label on its field's baseline. The gap above espesor is a
        // fixed 8 pixels, where the others use the related preferred gap. The check box row has no
        // label and a fixed height of 18. The bottom gap prefers 44 pixels and grows with the
        // panel.
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelConductividad)
                        .addComponent(jTextConductividad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelDensidad)
                        .addComponent(jTextDensidad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelCalorEspecifico)
                        .addComponent(jTextCalorEspecifico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(8, 8, 8)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelEspesor)
                        .addComponent(jTextEspesor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jCheckDefinidaPorR, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextResistenciaTermica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelResistenciaTermica))
                    .addContainerGap(44, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents


    /**
     * Widget fields, null until initComponents assigns them.
     */
    private JLabel jLabelConductividad;
    private JLabel jLabelDensidad;
    private JLabel jLabelCalorEspecifico;
    private JLabel jLabelEspesor;
    private JCheckBox jCheckDefinidaPorR;
    private JTextField jTextEspesor;
    private JTextField jTextCalorEspecifico;
    private JTextField jTextConductividad;
    private JTextField jTextDensidad;
    private JLabel jLabelResistenciaTermica;
    private JTextField jTextResistenciaTermica;
    // JFormDesigner - End of variables declaration  //GEN-END:variables

}
