/*
 * Table cell renderer that draws a cell value, which must be a Shape, as an icon. A single
 * ShapeIcon is reused for every cell it paints.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Component;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ShapeCellRenderer extends DefaultTableCellRenderer {

    ShapeIcon icon;
    
    public ShapeCellRenderer() {
        icon = new ShapeIcon();
    }
    
    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean 
            isSelected,boolean hasFocus, int row, int column) {
        // Passing an empty string leaves the label with no text while still applying the selection
        // and focus colours.
        super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
        icon.setShape((Shape)value);
        setIcon(icon);
        return this;
    }

}
