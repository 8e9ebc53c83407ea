/*
 * Modal dialog that shows an Image at its natural size in a scroll pane, with a Close button below
 * it. show builds the dialog and init sets its title, size and content pane. The constructor then
 * centres the window on screen, and setVisible blocks until the dialog closes. The Close button's
 * DisposeListener receives this dialog.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.bravavex.jpdf.ui.WindowUtils;

public class ImageDialog extends JDialog {

    private JPanel contentPanel;
    
    private JLabel imageLabel;
    
    private JButton closeButton;
    
    public static void show(Image image) {
        new ImageDialog(image).setVisible(true);
    }
    
    private ImageDialog(Image image) {
        contentPanel = null;
        imageLabel = null;
        closeButton = null;
        init(image);
        WindowUtils.centerOnScreen(this);
    }
    
    /**
     * Builds the panel once and reuses it on later calls. An alignment of 0 is
     * SwingConstants.CENTER, so an image smaller than the view sits in the middle.
     */
    private JPanel createContentPanel(Image image) {
        if(GlyphViewer.initialized == 0) {
            if(contentPanel == null) {
                imageLabel = new JLabel();
                contentPanel = new JPanel();
                contentPanel.setLayout(new BorderLayout());
                imageLabel.setIcon(new ImageIcon(image));
                imageLabel.setHorizontalAlignment(0);
                imageLabel.setHorizontalTextPosition(0);
                contentPanel.add(new JScrollPane(imageLabel), "Center");
                contentPanel.add(createCloseButton(), "South");
            }
        }
        return contentPanel;
    }
    
    /**
     * Created lazily and cached like the panel, so the button gets its listener only once.
     */
    private JButton createCloseButton() {
        if(GlyphViewer.initialized == 0) {
            if(closeButton == null) {
                closeButton = new JButton();
                closeButton.setText("Close");
                closeButton.addActionListener(new DisposeListener(this));
            }
        }
        return closeButton;
    }
    
    private void init(Image image) {
        // 2 is DISPOSE_ON_CLOSE, so closing the dialog releases it instead of just hiding it.
        setDefaultCloseOperation(2);
        setModal(true);
        setTitle("Image");
        setSize(300, 200);
        setContentPane(createContentPanel(image));
    }
}
