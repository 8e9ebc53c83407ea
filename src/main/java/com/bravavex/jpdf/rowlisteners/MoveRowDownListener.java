/*
 * Action listener that moves the selected block of rows in the editor's table to the end of the
 * table and keeps it selected there. When RowTableEditor.mode is not 0, the target index is the
 * first selected row itself.
 */
package com.bravavex.jpdf.rowlisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveRowDownListener implements ActionListener {
    final RowTableEditor rowTableEditor;

    MoveRowDownListener(final RowTableEditor rowTableEditor) {
        this.rowTableEditor = rowTableEditor;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        final int mode = RowTableEditor.mode;
        final int selectedRow = this.rowTableEditor.getTable().getSelectedRow();
        final int selectedRowCount = this.rowTableEditor.getTable().getSelectedRowCount();
        if (mode == 0 && selectedRow < 0) {
            return;
        }
        // This start index makes the block end on the last row: 10 rows with rows 2 to 4 selected
        // gives 10 - 3 = 7, so the block lands at rows 7 to 9.
        final int n = (mode == 0) ? (this.rowTableEditor.getTableModel().getRowCount() - selectedRowCount) : selectedRow;
        if (mode == 0 && selectedRowCount == 1) {
            this.rowTableEditor.getTableModel().moveRow(selectedRow, selectedRow, n);
            this.rowTableEditor.getTable().setRowSelectionInterval(n, n);
            if (mode == 0) {
                return;
            }
        }
        if (selectedRowCount >= (mode == 0 ? 2 : 1)) {
            this.rowTableEditor.moveRows(selectedRow, selectedRowCount, n);
            this.rowTableEditor.getTable().setRowSelectionInterval(n, n + selectedRowCount - 1);
        }
    }
}
