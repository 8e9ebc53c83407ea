/*
 * Base class for the outline view's panels. Subclasses supply applyChanges and onSourceSet, and
 * the final commitChanges and setSource decide whether to call them, based on the shared static
 * mode and this panel's modified flag. Subclasses set modified when the user edits. commitChanges
 * writes pending edits back, setSource loads a new document only when no edits are pending, and
 * both clear the flag on exit. fireFirstChange and fireSecondChange let listeners hear the two
 * named property events.
 */
package com.bravavex.jpdf.outline.view;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;

import java.awt.Color;
import java.io.IOException;

import javax.swing.JPanel;

public abstract class BasePanel extends JPanel {
    protected boolean modified = false;
    /**
     * Static and public, so one value steers every panel, table model and popup handler at once;
     * the code throughout branches on whether it is 0.
     */
    public static int mode = 0;
    private static final String[] eventNames;
    static {
        // xor-decoded with a five-byte repeating key
        final char[] chars = "".toCharArray();
        final int len = chars.length;
        for (int i = 0; i < len; ++i) {
            final int key;
            switch (i % 5) {
                case 0: key = 0x6D; break;
                case 1: key = 0x09; break;
                case 2: key = 0x2A; break;
                case 3: key = 0x1C; break;
                default: key = 0x2D; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }

        final char[] chars2 = "".toCharArray();
        final int len2 = chars2.length;
        for (int j = 0; j < len2; ++j) {
            final int key;
            switch (j % 5) {
                case 0: key = 0x6D; break;
                case 1: key = 0x09; break;
                case 2: key = 0x2A; break;
                case 3: key = 0x1C; break;
                default: key = 0x2D; break;
            }
            chars2[j] = (char)(chars2[j] ^ key);
        }

        // Index 0 is fired by fireFirstChange and index 1 by fireSecondChange, so the order must
        // match those methods.
        eventNames = new String[] {"selectionChanged", "clicked"};
    }

    public BasePanel() { this.setBackground(new Color(228, 235, 245)); }
    /**
     * With mode 0, applyChanges runs only if an edit is pending; with any other mode it never
     * runs. The flag is cleared in both cases, so a second commit without new edits does nothing.
     */
    public final void commitChanges() {
        if(BasePanel.mode == 0) {
            if (this.modified) this.applyChanges();
            this.modified = false;
        }
        this.modified = false;
    }
    public void fireFirstChange() {
        // Old and new values are both null, and Swing's property change support fires whenever
        // either value is null, so every call reaches the listeners.
        this.firePropertyChange(BasePanel.eventNames[0], null, null);
    }
    public void fireSecondChange() {
        this.firePropertyChange(BasePanel.eventNames[1], null, null);
    }
    protected abstract void applyChanges();
    protected abstract void onSourceSet(final PdfDocument doc) throws PdfException, IOException;
    /**
     * With mode 0, a panel holding unapplied edits ignores the new document but still drops the
     * flag, so a repeated call does load it; other modes never call onSourceSet.
     */
    public final void setSource(final PdfDocument doc) throws PdfException, IOException {
        if(BasePanel.mode == 0) {
            if(!this.modified) this.onSourceSet(doc);
            this.modified = false;
        }
        this.modified = false;
    }
}
