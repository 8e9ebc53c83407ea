/*
 * Table model that shows a LogEntryList as two columns: column 0 turns each entry's level into an
 * IconRegistry icon, and column 1 shows its message text. Column headers come from Messages when
 * the class loads. getColumnClass reads row 0, so the JTable can choose a renderer by the type of
 * the values.
 */
package com.bravavex.jpdf.certificate;

import javax.swing.table.AbstractTableModel;

import com.bravavex.jpdf.log.LogEntry;
import com.bravavex.jpdf.log.LogEntryList;
import com.bravavex.jpdf.ui.IconRegistry;

/**
 * Table model listing log entries.
 */

public final class LogTableModel
        extends AbstractTableModel {

    private static final Object[] columnNames;

    private LogEntryList rows;


    public LogTableModel() {
        rows = new LogEntryList();
    }

    /**
     * Keeps the given list itself rather than a copy and fires no table event, so later changes to
     * the list show only when the table next queries the model.
     */
    public LogTableModel(final LogEntryList l) {
        rows = l;
    }

    /**
     * Returns the class of the row-0 value; when that value is null it returns Object, loaded once
     * by name and cached in cachedClass. Both null checks run only while the CryptoUtils flag is
     * 0.
     */
    public Class getColumnClass(final int col) {
        Object obj = getValueAt(0, col);
        if (CryptoUtils.obfuscationGuard == 0) {
            if (obj == null) {
                Class cl = cachedClass;
                if (CryptoUtils.obfuscationGuard == 0) {
                    if (cl == null) {
                        try {
                            cachedClass = cl = Class.forName(decodedStrings[3]);
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                    }
                }
                return cl;
            }
        }
        return obj.getClass();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(final int col) {
        return (String) columnNames[col];
    }

    public int getRowCount() {
        return rows.size();
    }

    /**
     * When the CryptoUtils flag is 0, column 0 picks an icon from the entry's level and any other
     * column returns the message: level 0 gives "info", 1 gives "warning", and any other level,
     * say 2 or 7, gives "error". With a nonzero flag, the column index itself selects the icon.
     */
    public Object getValueAt(final int row, final int col) {
        final LogEntry le = (LogEntry) rows.get(row);
        int key = col;
        if (CryptoUtils.obfuscationGuard == 0) {
            if (key == 0) {
                key = le.getLevel();
            }
            else {
                return le.getMessage();
            }
        }
        final IconRegistry reg = IconRegistry.getInstance();
        switch (key) {

            case 0:
                return reg.getIcon(decodedStrings[1]);
            case 1:
                return reg.getIcon(decodedStrings[0]);
            default:
                return reg.getIcon(decodedStrings[2]);
        }
    }


    /**
     * Set on first need by getColumnClass and reused afterwards.
     */
    static Class cachedClass;
    private static final String[] decodedStrings
            = new String[]{"warning",
                           "info",
                           "error",
                           "java.lang.Object"};

    static {
        columnNames = new Object[]{
                Messages.getString("LogTableModel.level"),
                Messages.getString("LogTableModel.message")
        };
    }

    private static String decodeString(final char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= getMask(i % 5);
        }
        return new String(chars).intern();
    }

    private static char[] decodeChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 79;
        }
        return chars;
    }

    private static int getMask(final int idx) {
        int key = idx;
        if (key < 3) {
            if (key == 1) {
                return 17;
            }
            return (key == 2) ? 72 : 4;
        }
        if (key != 3) {
            return 79;
        }
        return 11;
    }
}
