/*
 * JTable bound to its own CheckTableModel, which lists page names beside a check column; callers
 * add rows, refresh the view and read back the checked names.
 */
package com.bravavex.jpdf.outline.view;

import java.util.ArrayList;

import javax.swing.JTable;

public final class CheckTable extends JTable {
    public CheckTable() { super(new CheckTableModel()); }
    public void clearRows() {
        ((CheckTableModel)(this.getModel())).clearRows();
    }
    /**
     * With mode 0 the loop alternates: an advance step decrements count and returns once it drops
     * below 0, and the next step reads that row and adds its name if dirty, so each row is read
     * once. Rows [a checked, b unchecked, c checked] give {"c", "a"}; an empty table gives an
     * empty array.
     */
    String[] getCheckedValues() {
        final int _mode = BasePanel.mode;
        final CheckTableModel model = (CheckTableModel)(this.getModel());
        final ArrayList rows = model.getRows();
        int count = rows.size();
        final ArrayList vector = new ArrayList(count);
        // walks the rows from last to first
        boolean advance = _mode == 0;
        while(true) {
            if(advance) {
                if(--count < 0) {
                    final String[] list = new String[vector.size()];
                    vector.toArray(list);
                    return (list);
                }
                advance = false;
                continue;
            }
            final PageSettings userData = (PageSettings)(rows.get(count));
            boolean dirty = userData.dirty;
            while(dirty) {
                dirty = vector.add(userData.name);
                if(_mode == 0) break;
            }
            advance = true;
        }
    }
    /**
     * The model's addRow fires no table event, so call refreshRows after a batch of additions; a
     * null isDirty throws NullPointerException when it is unboxed into the row.
     */
    public void addRow(final String pageNum, final Boolean isDirty)
    {
        final CheckTableModel model = (CheckTableModel)(this.getModel());
        model.addRow(pageNum, isDirty);
    }
    public void refreshRows() {
        final CheckTableModel model = (CheckTableModel)(this.getModel());
        model.fireTableDataChanged();
    }
}
