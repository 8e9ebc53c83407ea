/*
 * Builds a settings page of two labelled chooser rows, a directory above a file, stacked by
 * ColumnFlowLayout. The constructor runs initLayout, whose build methods each create their label,
 * panel and chooser once and cache them in fields, so later methods can use those fields directly.
 * initFromViewer copies a ViewerSession's last directory and file into the choosers, the two
 * getters read the current choices back, and setControlsEnabled switches both rows together. Label
 * texts and tooltips are Messages lookups keyed by the strings array.
 */
package com.bravavex.jpdf.dialog2;

import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.jpdf.layout.ColumnFlowLayout;
import com.bravavex.jpdf.ui.widgets.pages.SettingsPage;
import com.bravavex.jpdf.viewer.ViewerSession;

final class FileChooserPanel extends JPanel implements SettingsPage {
    //~ Static fields/initializers ---------------------------------------------

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode("")
        };

    //~ Instance variables -----------------------------------------------------

    private JPanel dirPanel = null;
    /**
     * These stay null until the build methods run; the constructor sets all six, so the getters
     * and setControlsEnabled need no null checks.
     */
    private JLabel dirLabel = null;
    private JPanel filePanel = null;
    private JLabel fileLabel = null;
    /**
     * The fully qualified name is needed because this class has the same simple name.
     */
    private com.bravavex.jpdf.ui.file.FileChooserPanel dirChooser = null;
    private com.bravavex.jpdf.ui.file.FileChooserPanel fileChooser = null;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new FileChooserPanel object.
     */
    public FileChooserPanel() {
        super();
        initLayout();
    }

    //~ Methods ----------------------------------------------------------------

    /**
     * Reverses the XOR scrambling applied to the string constants.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            // Keys cycle every five characters; the routine undoes itself because XOR with one key
            // twice restores the character.
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;

                case 1:
                    key = 38;
                    break;

                case 2:
                    key = 93;
                    break;

                case 3:
                    key = 51;
                    break;

                default:
                    key = 112;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    private JPanel buildFilePanel() {
        boolean bln = OptionsPanel.bypass;

        // Later calls return the cached panel instead of building a second label and chooser.
        if (bln || (filePanel == null)) {
            fileLabel = new JLabel();
            filePanel = new JPanel();
            fileLabel.setText(Messages.get(strings[2]));
            filePanel.add(fileLabel, null);
            filePanel.add(buildFileChooser(), null);
        }

        return filePanel;
    }

    public File getSelectedFile() {
        return fileChooser.getSelectedFile();
    }

    private com.bravavex.jpdf.ui.file.FileChooserPanel buildFileChooser() {
        boolean bln = OptionsPanel.bypass;

        if (bln || (fileChooser == null)) {
            fileChooser = new com.bravavex.jpdf.ui.file.FileChooserPanel(new ExtensionFileFilter());
            fileChooser.setToolTipText(Messages.get(strings[3]));
        }

        return fileChooser;
    }

    private JPanel buildDirPanel() {
        boolean bln = OptionsPanel.bypass;

        if (bln || (dirPanel == null)) {
            dirLabel = new JLabel();
            dirPanel = new JPanel();

            dirPanel.setLayout(new FlowLayout());
            dirLabel.setText(Messages.get(strings[0]));
            dirPanel.add(dirLabel, null);
            dirPanel.add(buildDirChooser(), null);
        }

        return dirPanel;
    }

    public File getSelectedDirectory() {
        return dirChooser.getSelectedFile();
    }

    private com.bravavex.jpdf.ui.file.FileChooserPanel buildDirChooser() {
        boolean bln = OptionsPanel.bypass;

        if (bln || (dirChooser == null)) {
            // The directory chooser is given the same extension filter as the file chooser.
            dirChooser = new com.bravavex.jpdf.ui.file.FileChooserPanel(new ExtensionFileFilter());
            dirChooser.setToolTipText(Messages.get(strings[1]));
        }

        return dirChooser;
    }

    public void initFromViewer(ViewerSession session) {
        // Fills each chooser from the session so the page opens showing the viewer's current
        // directory and file.
        dirChooser.setSelectedFile(session.getLastDirectory());
        fileChooser.setSelectedFile(session.getFile());
    }

    private void initLayout() {
        setLayout(new ColumnFlowLayout());
        setSize(500, 500);

        // Adding order sets column order: with the default ColumnFlowLayout, rows fill the width,
        // sit 5 pixels apart and start at the top.
        this.add(buildDirPanel(), null);
        this.add(buildFilePanel(), null);
    }

    public void setControlsEnabled(boolean enable) {
        fileLabel.setEnabled(enable);
        fileChooser.setEnabled(enable);

        dirLabel.setEnabled(enable);
        dirChooser.setEnabled(enable);
    }
}
