/*
 * Pairs a path text field with a browse button that opens a filtered dialog from FileDialogs and
 * writes the chosen file's absolute path into the field. A null result leaves the field as it was.
 * Every edit of the field's document makes the panel fire a property change through
 * PathFieldListener, so observers see typing as well as browsing. The filter is read on each
 * browse, so one set later takes effect on the next click. Subclasses replace browse with other
 * choosers that write into the same pathField.
 */
package com.bravavex.jpdf.ui.file;

import com.bravavex.dialog.FileDialogs;
import com.bravavex.jpdf.ui2.ResourceStrings;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.PlainDocument;

public class FileChooserPanel extends JPanel {

    /**
     * Entries 0 and 3 are the dialog title key and the button text; entries 1 and 2 are
     * BorderLayout positions for the field and the button.
     */
    private static final String[] labels = {
            "file.choose".intern(),
            "Center".intern(),
            "East".intern(),
            "...".intern()
    };

    protected JTextField pathField = null;
    private JButton browseButton = null;
    protected FileFilter fileFilter;

    /**
     * Static, so it affects every instance: when true, any non-blank path is returned without
     * checking that it names an existing regular file.
     */
    public static boolean bypass = false;

    public FileChooserPanel() {
        this(new DefaultFileFilter());
    }

    public FileChooserPanel(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
        buildUi();
    }

    protected void browse() {
        File file = FileDialogs.chooseSaveFileAltFiltered(this, ResourceStrings.localize(labels[0]),
                null, fileFilter);
        if (file != null) {
            pathField.setText(file.getAbsolutePath());
        }
    }

    private void buildUi() {
        this.setLayout(new BorderLayout());

        this.setSize(300, 200);

        /*
         * Add the path field and the browse button to this panel:
         */
        add(createPathField(), labels[1]);
        add(createBrowseButton(), labels[2]);
    }

    private JTextField createPathField() {
        if (pathField == null) {
            pathField = new JTextField();
            pathField.setColumns(40);
            PlainDocument doc = (PlainDocument) pathField.getDocument();
            doc.addDocumentListener(new PathFieldListener(this));
        }
        return pathField;
    }

    private JButton createBrowseButton() {
        if (browseButton == null) {
            browseButton = new JButton();
            browseButton.setText(labels[3]);
            browseButton.addActionListener(new BrowseButtonListener(this));
        }
        return browseButton;
    }

    public File getSelectedFile() {
        String name = pathField.getText().trim();
        if (name.length() > 0) {
            File file = new File(name);
            // For example, a path to a directory or to a missing file yields null unless bypass is
            // set.
            return bypass ? file : file.isFile() ? file : null;
        } else {
            return null;
        }
    }

    public void setSelectedFile(File file) {
        if (file != null) {
            pathField.setText(file.getAbsolutePath());
        }
    }

    public void setEnabled(boolean enabled) {
        pathField.setEnabled(enabled);
        browseButton.setEnabled(enabled);
    }

    public FileFilter getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    /*
     * Redeclared so that listeners in this package may fire property changes.
     */
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }
}
