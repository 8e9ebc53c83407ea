package com.bravavex.jpdf.glyphview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the glyph of a row of the glyph table when it is double-clicked. */
final class TableMouseListener extends MouseAdapter {

    public void mouseClicked(MouseEvent event) {
        GlyphViewer.showGlyphDialog(event);
    }
}
