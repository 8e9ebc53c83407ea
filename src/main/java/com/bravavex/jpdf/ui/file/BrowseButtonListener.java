package com.bravavex.jpdf.ui.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user browse for the file of a {@link FileChooserPanel}.
 */
final class BrowseButtonListener implements ActionListener {
    final FileChooserPanel owner;

    BrowseButtonListener(FileChooserPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.browse();
    }
}
