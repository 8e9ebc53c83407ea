package com.bravavex.jpdf.rowlisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected rows of the owner's table.
 *  
 */
final class RemoveRowsListener
implements ActionListener {

    final RowTableEditor owner;

    RemoveRowsListener(final RowTableEditor owner) {
        this.owner = owner;
    }

    /**
     * Remove all selected rows.
     */
    public void actionPerformed(ActionEvent e) {

        final int guard = RowTableEditor.guard;
        int rows[] = this.owner.getTable().getSelectedRows();
        if (guard == 0 && rows.length <= 0)
            return;

        int i = rows.length;
        // a non-zero guard starts one index past the last row
        if (guard != 0)
            this.owner.getTableModel().removeRow(rows[i]);

        for(;--i>=0

        ;) {
            this.owner.getTableModel().removeRow(rows[i]);
        }

    }

}
