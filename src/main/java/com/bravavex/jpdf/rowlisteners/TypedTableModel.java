package com.bravavex.jpdf.rowlisteners;

import javax.swing.table.DefaultTableModel;

/**
 * Custom table model.
 *
 */
final class TypedTableModel
extends DefaultTableModel {

    final RowTableEditor owner;

    TypedTableModel(final RowTableEditor owner) {
        this.owner = owner;
    }

    /**
     * Use the type of the first row's value as the type
     * of the whole column.
     * @param c the column index
     * @return the class of the elements of the column
     */
    @Override
    public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
    }

}
