/*
 * Tests ColorComboBox, whose item 0 is a swatch icon of the current colour, followed by "None" and
 * "Other...". Picking either of those returns the selection to index 0 and repaints the swatch.
 * consumeChanged() reports a change once and then clears it. The custom-colour test answers the
 * modal colour chooser from a Swing timer, because selecting "Other..." blocks until the chooser
 * closes.
 */
package com.bravavex.jpdf.ui2;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.Test;

public class ColorComboBoxTest {

    /**
     * Depth-first search that returns the first JColorChooser, or null.
     */
    static JColorChooser chooser(Container c) {
        for (Component child : c.getComponents()) {
            JColorChooser found = child instanceof JColorChooser ? (JColorChooser) child
                    : child instanceof Container ? chooser((Container) child) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    static int swatchPixel(ColorComboBox box, int x, int y) {
        // Requires item 0 to be an ImageIcon over a BufferedImage; any other icon fails the casts.
        return ((BufferedImage) ((ImageIcon) box.getItemAt(0)).getImage()).getRGB(x, y);
    }

    @Test
    public void offersAColourNoneAndACustomOne() {
        ColorComboBox box = new ColorComboBox();
        assertEquals(3, box.getItemCount());
        assertEquals("None", box.getItemAt(1));
        assertEquals("Other...", box.getItemAt(2));
        assertNull(box.getColor());
        assertFalse(box.consumeChanged());

        box.setColor(Color.blue);
        assertEquals(Color.blue, box.getColor());
        assertEquals(Color.blue.getRGB(), swatchPixel(box, 10, 3));
        assertTrue(box.consumeChanged());
        // The flag is cleared by reading it, so a second read without a new change gives false.
        assertFalse(box.consumeChanged());

        box.setSelectedItem(ColorComboBox.SECOND_ITEM_LABEL);   // "None"
        assertNull(box.getColor());
        // Choosing "None" clears the colour and moves the selection back to the swatch at index 0.
        assertEquals(0, box.getSelectedIndex());
        // With no colour, the swatch is white at (10,3) with red at (5,5), where a blue swatch was
        // plain blue.
        assertEquals(Color.white.getRGB(), swatchPixel(box, 10, 3));
        assertEquals(Color.red.getRGB(), swatchPixel(box, 5, 5));

        // An alpha of 0 is treated as no colour at all, not as black.
        box.setColor(new Color(0, 0, 0, 0));                     // fully transparent: no colour
        assertNull(box.getColor());
    }

    @Test(timeout = 20000)
    public void theCustomEntryAsksForAColour() {
        ColorComboBox box = new ColorComboBox();
        // Needed because setSelectedIndex(2) below opens a modal chooser and does not return until
        // the dialog closes.
        Timer answer = new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof JDialog) {
                        JDialog dialog = (JDialog) w;
                        chooser(dialog.getContentPane()).setColor(Color.green);
                        // The chooser's default button is clicked after green is set; the timer
                        // then stops so it answers only once.
                        dialog.getRootPane().getDefaultButton().doClick();   // OK
                        ((Timer) e.getSource()).stop();
                    }
            }
        });
        answer.start();
        box.setSelectedIndex(2);
        assertEquals(Color.green, box.getColor());
        // After a custom pick, the selection returns to the swatch entry.
        assertEquals(0, box.getSelectedIndex());
    }
}
