package com.bravavex.jpdf.ui.file;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * {@link DocumentListener} used to check for modifications of the {@link FileChooserPanel}. If changes are made, a
 * {@link java.beans.PropertyChangeEvent} is fired.
 *
 */
final class PathFieldListener implements DocumentListener {
    private static final String updateProperty = "".intern();
    final FileChooserPanel owner;

    PathFieldListener(FileChooserPanel fileChooserPanel) {
        this.owner = fileChooserPanel;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        owner.firePropertyChange(updateProperty, null, null);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.firePropertyChange(updateProperty, null, null);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.firePropertyChange(updateProperty, null, null);
    }
}
