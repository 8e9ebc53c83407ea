/*
 * Table model behind CheckTable. Each row is a PageSettings whose name fills column 0 and whose
 * dirty flag fills column 1, and both headers are read from Messages when the class loads. getRows
 * hands out the live row list, which CheckTable reads to collect checked names. Which cells are
 * editable, and what setValueAt writes, depend on BasePanel.mode.
 */
package com.bravavex.jpdf.outline.view;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

final class CheckTableModel extends AbstractTableModel {
    /**
     * Holds two entries, so getColumnCount is always 2.
     */
    private static final String[] columnNames;
    static {
        final String[] names = new String[2];
        // xor-decoded with a five-byte repeating key
        final char[] chars = "".toCharArray();
        final int len = chars.length;
        for(int i = 0; i < len; ++i) {
            final int key;
            switch(i % 5) {
                case 0: key = 0x16; break;
                case 1: key = 0x05; break;
                case 2: key = 0x4B; break;
                case 3: key = 0x0C; break;
                default: key = 0x14; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        names[0] = Messages.getMessage("CheckTableModel.page");

        final char[] chars2 = "".toCharArray();
        final int len2 = chars2.length;
        for(int j = 0; j < len2; ++j) {
            final int key;
            switch(j % 5) {
                case 0: key = 0x16; break;
                case 1: key = 0x05; break;
                case 2: key = 0x4B; break;
                case 3: key = 0x0C; break;
                default: key = 0x14; break;
            }
            chars2[j] = (char)(chars2[j] ^ key);
        }
        names[1] = Messages.getMessage("CheckTableModel.selected");
        columnNames = names;
    }
    /**
     * Returned directly by getRows, so changes made through that list show up here without any
     * table event.
     */
    private ArrayList rows = new ArrayList();
    public void clearRows() {
        this.rows.clear();
        this.fireTableDataChanged();
    }
    /**
     * The class comes from row 0, so column 1 reports Boolean and JTable draws a check box; the
     * model must hold at least one row, or rows.get(0) throws IndexOutOfBoundsException.
     */
    public Class getColumnClass(final int column) {
        return (getValueAt(0, column).getClass());
    }
    public int getColumnCount() { return (columnNames.length); }
    public String getColumnName(final int col) { return (columnNames[col]); }
    public ArrayList getRows() { return (this.rows); }
    public int getRowCount() { return (this.rows.size()); }
    public Object getValueAt(final int row, final int col) {
        final PageSettings userData = (PageSettings)(this.rows.get(row));
        // Any column other than 0 returns dirty, autoboxed to Boolean.
        return ((col == 0 ? userData.name : userData.dirty));
    }
    /**
     * Fires no event; CheckTable.refreshRows does that.
     */
    void addRow(final String pageNum, final Boolean isDirty) {
        final PageSettings userData = new PageSettings(this);
        userData.name = pageNum;
        userData.dirty = isDirty;
        this.rows.add(userData);
    }
    /**
     * With mode 0 only column 1 is editable; otherwise the odd-numbered columns are, which with
     * two columns again means column 1.
     */
    public boolean isCellEditable(final int row, final int col) {
        int column = col;
        if(BasePanel.mode == 0) {
            if(column == 1) {
                return (true);
            }
            column = 0;
        }
        return ((column & 1) != 0);
    }
    /**
     * With mode 0, column 1 stores the Boolean and column 0 the String, each firing one row
     * update; other modes store value as the flag for any column. A null Boolean throws
     * NullPointerException on unboxing.
     */
    public void setValueAt(final Object value, final int row, final int col) {
        final int _mode = BasePanel.mode;
        final PageSettings userData = (PageSettings)(this.rows.get(row));
        if(_mode == 0) {
            if(col != 0) {
                userData.dirty = (Boolean)(value);
                this.fireTableRowsUpdated(row, row);
                return;
            }
            else {
                userData.name = (String)(value);
            }
        }
        if(_mode != 0) {
            userData.dirty = (Boolean)(value);
        }
        this.fireTableRowsUpdated(row, row);
    }
}
