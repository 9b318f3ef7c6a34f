/*
 * Header for a JePanelTab tab that shows an icon, the tab name and a flat "x" button. Pressing the
 * button calls panel.botonCerrarPulsado with the name given at construction, so the panel
 * identifies the tab by that string. setFontColor changes only the label's text colour.
 */
package draviRo.gui;

import draviRo.nucleo.JeAplicacion;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Cabecera de una pestaña de JePanelTab: icono, nombre y botón de cierre.
 * El botón avisa al panel con panel.botonCerrarPulsado(nombre).
 */
public class JeLabelTab extends JPanel {

    private JLabel etiqueta;

    public JeLabelTab(JeAplicacion aplicacion, final JePanelTab panel, final String nombre, Icon icono, Color colorLetra) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Transparent, so the tab's own background shows behind the label and the button.
        setOpaque(false);
        etiqueta = new JLabel(nombre, icono, JLabel.LEFT);
        etiqueta.setForeground(colorLetra);
        etiqueta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        add(etiqueta);
        JButton botonCerrar = new JButton("x");
        botonCerrar.setMargin(new Insets(0, 2, 0, 2));
        // Not focusable, so clicking "x" does not pull focus away from the component that has it.
        botonCerrar.setFocusable(false);
        botonCerrar.setBorderPainted(false);
        botonCerrar.setContentAreaFilled(false);
        botonCerrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                panel.botonCerrarPulsado(nombre);
            }
        });
        add(botonCerrar);
    }

    public void setFontColor(Color color) {
        etiqueta.setForeground(color);
    }
}
