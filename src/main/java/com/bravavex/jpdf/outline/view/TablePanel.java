package com.bravavex.jpdf.outline.view;

import com.bravavex.jpdf.core.PdfDocument;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;

/**
 * Lists the pages of a document, each with a check box; a click in the list is told to the
 * panel's listeners.
 */
public final class TablePanel extends BasePanel {
    private final CheckTable table = new CheckTable();

    public TablePanel() {
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
        table.addMouseListener(new SingleClickHandler(this));
    }

    void handleClick(MouseEvent evt) {
        fireSecondChange();
    }

    protected void applyChanges() {
    }

    protected void onSourceSet(PdfDocument doc) {
        table.clearRows();
        for (int i = 1; i <= doc.getNumberOfPages(); i++)
            table.addRow(Integer.toString(i), Boolean.FALSE);
        table.refreshRows();
    }
}
