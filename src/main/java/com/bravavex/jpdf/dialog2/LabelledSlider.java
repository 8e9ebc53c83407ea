/*
 * Slider that keeps a reference to its OptionsPanel owner and two tooltip texts fetched through
 * Messages, and picks between them by where the mouse sits across its width.
 */
package com.bravavex.jpdf.dialog2;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JSlider;

/**
 * Slider whose tooltip depends on the horizontal mouse position.
 */
final class LabelledSlider extends JSlider {
    //~ Static fields/initializers ---------------------------------------------

    private static final String[] strings = { decode(""), decode("") };

    //~ Instance variables -----------------------------------------------------

    final OptionsPanel owner;
    /**
     * Indexed by the band computed in getToolTipText; filled once in the constructor.
     */
    String[] tooltips;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new LabelledSlider object.
     */
    LabelledSlider(OptionsPanel owner, int orient, int min, int max, int value) {
        super(orient, min, max, value);

        this.owner = owner;
        this.tooltips = new String[] {
                Messages.get(strings[0]),
                Messages.get(strings[1])
            };
    }

    //~ Methods ----------------------------------------------------------------

    /**
     * Reverses the XOR scrambling applied to the string constants.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            // The key is picked by index modulo 5, so index 6 uses the case-1 key.
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;

                case 1:
                    key = 123;
                    break;

                case 2:
                    key = 120;
                    break;

                case 3:
                    key = 118;
                    break;

                default:
                    key = 23;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public String getToolTipText(MouseEvent event) {
        Point pt = event.getPoint();
        Rectangle rect = getBounds(new Rectangle());
        // The width is split into as many equal bands as the label table has entries; with 2
        // labels, a width of 200 and x = 150, 2 * 150 / 200 gives band 1. Multiplying before
        // dividing keeps integer division from rounding every position to 0.
        int position = getLabelTable().size();
        position = position * pt.x;
        position /= rect.width;

        return tooltips[position];
    }
}
