/*
 * Shows detail text for the selected row of the certificate chain dialog's table by copying column
 * 1 of that row into its details area.
 */
package com.bravavex.jpdf.certificate;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener implements ListSelectionListener {
  final CertificateChainDialog outer;

  TableSelectionListener(CertificateChainDialog dialog) {
    outer = dialog;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    // ignore extra messages
    if (event.getValueIsAdjusting()) {
      return;
    }

    ListSelectionModel lsm = (ListSelectionModel) event.getSource();
    if (lsm.isSelectionEmpty()) {
      return;
    }

    // Only the lowest selected index is shown; an empty selection returns early and leaves the
    // previous text in place.
    int selectedRow = lsm.getMinSelectionIndex();
    
    String result = (String) outer.getTable().getValueAt(selectedRow, 1);
    outer.getDetailsArea().setText(result);
  }
}
