/*
 * Moves the table's selected block of rows down one position and moves the selection with it. A
 * single row goes through the model's moveRow, several rows through the owner's moveRows. Nothing
 * happens when no row is selected or when the block already ends at the last row.
 */
package com.bravavex.jpdf.rowlisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selected rows one position down.
 *  
 */
final class MoveRowListener
implements ActionListener {

    final RowTableEditor owner;

    MoveRowListener(final RowTableEditor owner) {
        this.owner = owner;
    }

    /**
     * Move some selected rows.
     */
    public void actionPerformed(ActionEvent e) {

        int selectedRow = this.owner.getTable().getSelectedRow();
        int selectedCount = this.owner.getTable().getSelectedRowCount();
        if (RowTableEditor.guard != 0) {
            if (selectedCount < 1) {
                this.owner.moveRows(selectedRow, selectedCount, selectedRow);
                this.owner.getTable().setRowSelectionInterval(selectedRow,
                selectedRow + selectedCount - 1);
            }
            return;
        }

        if (selectedRow < 0)
            return;
        // From here on, selectedRow holds the destination index, one below the first selected row;
        // a selection starting at 2 moves to 3.
        selectedRow++;

        if (selectedCount == 1) {
            // A single selected row at the last index, such as row 4 of 5, gives a destination of
            // 5, which equals the row count, so nothing moves.
            if (selectedRow >= this.owner.getTableModel().getRowCount())
                return;
            this.owner.getTableModel().moveRow(selectedRow - 1, selectedRow - 1,
            selectedRow);
            this.owner.getTable().setRowSelectionInterval(selectedRow,
            selectedRow);
            return;
        }

        if (selectedCount < 2)
            return;
        // The block moves only if its last row is above the end. With 10 rows and 3 selected from
        // row 6, destination 7 < 10 - 2 = 8, so the rows move to 7 through 9. Starting from row 7,
        // destination 8 fails the test.
        if (selectedRow < this.owner.getTableModel().getRowCount()
            - (selectedCount - 1)) {
            this.owner.moveRows(selectedRow - 1, selectedCount, selectedRow);
            this.owner.getTable().setRowSelectionInterval(selectedRow,
            selectedRow + selectedCount - 1);
        }

    }

}
