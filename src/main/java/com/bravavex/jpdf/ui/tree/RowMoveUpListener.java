/*
 * Moves the selected block of rows to the top of the table, not one step up, and then reselects it
 * there.
 */
package com.bravavex.jpdf.ui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RowMoveUpListener implements ActionListener {
    final RowTablePanel panel;

	RowMoveUpListener(RowTablePanel panel) {
		this.panel = panel;
	}

	/**
	 * getSelectedRow gives the first selected index. For example, rows 3 to 5 selected gives row 3
	 * and rows 3, so rows 3 to 5 move to index 0 and rows 0 to 2 become selected.
	 */
	public void actionPerformed(ActionEvent e) {
        int row = panel.table.getSelectedRow();
        int rows = panel.table.getSelectedRowCount();
        // Nothing happens when there is no selection, because getSelectedRow then returns -1.
        // Nothing happens either when the block already starts at the top row.
        if (row > 0) {
            if (rows == 1) {
                panel.model.moveRow(row, row, 0);
                panel.table.setRowSelectionInterval(0, 0);
            } else if (rows >= 2) {
                panel.model.moveRow(row, row + rows - 1, 0);
                panel.table.setRowSelectionInterval(0, rows - 1);
            }
        }
    }
}
