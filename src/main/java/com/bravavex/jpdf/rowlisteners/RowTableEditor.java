package com.bravavex.jpdf.rowlisteners;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A table of rows with buttons that move the selected rows to the top, one up, one down,
 * to the bottom, and remove them.
 */
final class RowTableEditor extends JPanel {

    /** Control flags the listeners test; they always keep their initial value. */
    static int mode;
    static int guard;
    static int state;

    private final TypedTableModel tableModel = new TypedTableModel(this);
    private final JTable table = new JTable(tableModel);

    RowTableEditor() {
        super(new BorderLayout());
        JPanel buttons = new JPanel(new GridLayout(0, 1, 2, 2));
        buttons.add(createButton("Top", new MoveRowUpListener(this)));
        buttons.add(createButton("Up", new MoveRowUpListener2(this)));
        buttons.add(createButton("Down", new MoveRowListener(this)));
        buttons.add(createButton("Bottom", new MoveRowDownListener(this)));
        buttons.add(createButton("Remove", new RemoveRowsListener(this)));
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(east, BorderLayout.EAST);
    }

    private static JButton createButton(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    JTable getTable() {
        return table;
    }

    DefaultTableModel getTableModel() {
        return tableModel;
    }

    /**
     * Moves count rows from start so that the first of them lands at index to.
     */
    void moveRows(int start, int count, int to) {
        tableModel.moveRow(start, start + count - 1, to);
    }
}
