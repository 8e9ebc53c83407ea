/*
 * Keeps KeyStoreModel.selectedAlias in step with the row selection, reading the alias from column
 * 2 of the selected row, or setting it to null when nothing is selected.
 */
package com.bravavex.jpdf.certificate;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used to listen to a row selection.
 *
 */
final class RowSelectionListener implements ListSelectionListener {
  final KeyStoreModel outer;

  RowSelectionListener(KeyStoreModel caller) {
    this.outer = caller;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    ListSelectionModel listSelectionModel = (ListSelectionModel) event.getSource();
    if (listSelectionModel.isSelectionEmpty()) {
      outer.selectedAlias = null;
      return;
    }

    // With several rows selected only the lowest index counts; for example, rows 3 and 5 selected
    // give row 3.
    int selectedRow = listSelectionModel.getMinSelectionIndex();

    CertificateTableModel tableModel = (CertificateTableModel) outer.getModel();
    outer.selectedAlias = (String) tableModel.getValueAt(selectedRow, 2);
  }
}
