/*
 * Action listener that moves the selected rows of the editor's table to the top and reselects them
 * from index 0 onward. In mode 0, nothing happens when no row is selected (index -1) or when the
 * selection already starts at row 0.
 */
package com.bravavex.jpdf.rowlisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveRowUpListener implements ActionListener {
    final RowTableEditor rowTableEditor;

    MoveRowUpListener(final RowTableEditor rowTableEditor) {
        this.rowTableEditor = rowTableEditor;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        final int mode = RowTableEditor.mode;
        final int selectedRow = this.rowTableEditor.getTable().getSelectedRow();
        final int selectedRowCount = this.rowTableEditor.getTable().getSelectedRowCount();
        if (mode == 0 && selectedRow <= 0) {
            return;
        }
        if (mode == 0 && selectedRowCount == 1) {
            this.rowTableEditor.getTableModel().moveRow(selectedRow, selectedRow, 0);
            this.rowTableEditor.getTable().setRowSelectionInterval(0, 0);
            if (mode == 0) {
                return;
            }
        }
        if (mode == 0 ? selectedRowCount >= 2 : selectedRow >= 1) {
            // Treats the selection as the contiguous block starting at the first selected row:
            // rows 3 to 5 give moveRow(3, 5, 0) and a new selection of rows 0 to 2.
            this.rowTableEditor.getTableModel().moveRow(selectedRow, selectedRow + selectedRowCount - 1, 0);
            this.rowTableEditor.getTable().setRowSelectionInterval(0, selectedRowCount - 1);
        }
    }
}
