package com.bravavex.jpdf.ui.tree;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A table of rows with a button that moves the selected rows to the top.
 */
public class RowTablePanel extends JPanel {
    final DefaultTableModel model = new DefaultTableModel();
    final JTable table = new JTable(model);

    public RowTablePanel() {
        super(new BorderLayout());
        JButton topButton = new JButton("Top");
        topButton.addActionListener(new RowMoveUpListener(this));
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(topButton, BorderLayout.SOUTH);
    }
}
