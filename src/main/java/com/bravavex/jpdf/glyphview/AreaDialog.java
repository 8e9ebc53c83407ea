/*
 * Shows a java.awt.geom.Area in a modal 500 by 500 dialog. The static show builds the dialog, init
 * installs a ShapePanel made from the area as the content pane, and setVisible then blocks until
 * the dialog is closed.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.BorderLayout;
import java.awt.geom.Area;

import javax.swing.JDialog;
import javax.swing.JPanel;

public final class AreaDialog extends JDialog {

    private JPanel panel;
    
    public static void show(Area area) {
        new AreaDialog(area).setVisible(true);
    }
    
    private AreaDialog(Area area) {
        panel = null;
        init(area);
    }
    
    /**
     * Builds the panel once and returns the cached one on later calls.
     */
    private JPanel createPanel(Area area) {
        if(GlyphViewer.initialized == 0) {
            if(panel == null) {
                panel = new ShapePanel(area);
                panel.setLayout(new BorderLayout());
            }
        }
        return panel;
    }
    
    private void init(Area area) {
        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the dialog releases it.
        setDefaultCloseOperation(2);
        setModal(true);
        setSize(500, 500);
        setContentPane(createPanel(area));
    }
}
