package com.bravavex.jpdf.ui;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/** A menu item containing a tooltip for the assigned file.
 *
 */
final class TooltipMenuItem extends JMenuItem {

    /* Texts whose width offsets the tooltip location */
    private static final String labels[] = {
	"00 ",
	"0 "
    };

    final RecentFilesMenu menu;

    /** Decodes an XOR-encoded string literal. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Constructor. Creates a menu item with specified label.
     * @param menu the parent Recent Files menu instance
     * @param label label to display in the menu
     */
    public TooltipMenuItem(RecentFilesMenu menu, String label) {
	    super(label);
	    this.menu = menu;
    }

    /** Returns the tooltip location of the component.
     * @param event the mouse event
     * @return the tooltip location in component-relative pixel coordinates
     */
    public Point getToolTipLocation(MouseEvent event) {
        Graphics g = getGraphics();
        int tipWidth = g.getFontMetrics(g.getFont())
                        .stringWidth(menu.labels.size() <= 9 ? labels[1] : labels[0]);
        return new Point(20 + tipWidth, 0);
    }
}
