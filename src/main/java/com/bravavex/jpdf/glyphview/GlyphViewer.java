/*
 * Shows a font's glyphs in a table inside an information message dialog, and opens a larger view
 * of one glyph in its own dialog. showTable stores the font and the table in static fields, and
 * showGlyphDialog later reads both. Because of this, a click always works on the table and font
 * from the most recent showTable call. Both show overloads pass through to showTable with no
 * parent frame.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.font.FontFile;
import com.bravavex.jpdf.font.glyph.AbstractFont;

public class GlyphViewer {
    
    static JTable table;
    
    static FontFile font;
    
    // bumped after each table dialog in verbose mode; non-zero values alter behaviour across this package
    public static int initialized;
    
    /**
     * With initialized at zero, only a double click does anything, and it opens the selected row.
     * The Code column is parsed as hex, so "41" gives glyph 65, which is shown in a 400 by 400
     * modal dialog.
     */
    public static void showGlyphDialog(MouseEvent event) {
        int i = event.getClickCount();
        if(initialized == 0) {
            if(i != 2)
                return;
            i = table.getSelectedRow();
        }
        int j = Integer.parseInt(table.getModel().getValueAt(i, 2).toString(), 16);
        JDialog dialog = new JDialog((Frame)null, true);
        dialog.setDefaultCloseOperation(2);
        GlyphPanel glyphpanel = new GlyphPanel(font);
        glyphpanel.setGlyph(j);
        dialog.getContentPane().add(glyphpanel);
        dialog.setSize(400, 400);
        dialog.setVisible(true);
    }

    public static void showTable(Frame parent, FontFile f) {
        int k = initialized;
        GlyphViewer.font = f;
        GlyphTableModel model = new GlyphTableModel(f);
        table = new JTable(model);
        TableColumnModel columnmodel = table.getColumnModel();
        columnmodel.getColumn(0).setHeaderValue("Index");
        columnmodel.getColumn(0).sizeWidthToFit();
        table.addMouseListener(new TableMouseListener());
        columnmodel.getColumn(1).setHeaderValue("Glyph");
        columnmodel.getColumn(1).sizeWidthToFit();
        columnmodel.getColumn(1).setCellRenderer(new ShapeCellRenderer());
        columnmodel.getColumn(2).setHeaderValue("Code");
        columnmodel.getColumn(2).sizeWidthToFit();
        table.setRowMargin(2);
        table.setRowHeight(18);
        table.setShowVerticalLines(false);
        Box box = Box.createVerticalBox();
        box.add(new JScrollPane(table));
        // Blocks until the user dismisses the message, because showMessageDialog is modal; 1 is
        // JOptionPane.INFORMATION_MESSAGE.
        JOptionPane.showMessageDialog(parent, box, f.getStyleName(), 1);
        // The counter goes up only after the dialog closes, and only when verbose is set.
        if(BaseObject.verbose)
            initialized = ++k;
    }
    
    public static void show(FontFile f) {
        showTable(null, f);
    }
    
    public static void show(AbstractFont f) {
        showTable(null, f.getFontProgram());
    }

    private GlyphViewer() {
    }
    
    static {
        initialized = 0;
    }
}
