/*
 * Presents a list of Map.Entry objects as a read-only two-column table, with each entry's key as
 * the field and its value as the value. Callers change the list returned by getRows directly and
 * must then call refresh, because the model sends no other change event. Every cell reports itself
 * as not editable.
 */
package com.bravavex.jpdf.certificate;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import java.util.Map;

final class EntryTableModel extends AbstractTableModel {

    // column names
    private String[] columnNames;

    // rows
    private ArrayList rows;

    /**
     * Cached java.lang.Object class, shared by instances, returned when row 0 has a null cell.
     */
    static Class defaultColumnClass;

    private static final String[] encodedStrings = {
        "EntryTableModel.field",
        "EntryTableModel.value",
        "java.lang.Object"
    };
    
    /**
     * Constructor.
     */
    public EntryTableModel() {
        // column names
        this.columnNames = new String[] {
            Messages.getString(encodedStrings[0]),
            Messages.getString(encodedStrings[1])
        };
        
        // rows
        this.rows = new ArrayList();
    }    
    
    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        try {
            // The class is read from row 0 only; a null key or value there falls back to Object.
            Object valueAt = getValueAt(0, columnIndex);
            return valueAt == null ? (defaultColumnClass != null ? defaultColumnClass : (defaultColumnClass = Class.forName(encodedStrings[2]))) : valueAt.getClass();
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return this.columnNames.length;
    }
    
    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        return this.columnNames[column];
    }
    
    /**
     * Returns the rows.
     */
    public ArrayList getRows() {
        // Returns the live list, so edits through it are not announced until refresh is called.
        return this.rows;
    }

    /**
     * Returns the number of rows.
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return this.rows.size();
    }
 
    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int column) {
        // Every row must be a Map.Entry or this cast throws ClassCastException; column 0 yields
        // the key and any other column the value.
        Map.Entry entry = (Map.Entry)this.rows.get(row);
        return column == 0 ? entry.getKey() : entry.getValue();
    }
   
    /**
     * Returns true if this cell is editable.
     * 
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Refresh the model
     */
    public void refresh() {
        // A full data-changed event, the only notification this model sends, so it must follow
        // every change to the list.
        this.fireTableDataChanged();
    }

    /**
     * Returns an unXORed version of the string.
     */
    private static String decode(String string) {
        char[] a = string.toCharArray();
        for(int i = 0, limit = a.length; i < limit; ++i)
            a[i] ^= (i % 5) == 0 ? 14 : (i % 5) == 1 ? 29 : (i % 5) == 2 ? 117 : (i % 5) == 3 ? 2 : 1;
        return new String(a).intern();
    }
}
