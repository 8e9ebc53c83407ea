/*
 * Tests layout managers by giving plain labels fixed preferred sizes, setting the parent's size
 * and calling doLayout directly with no window shown, then comparing each child's bounds with the
 * expected rectangle.
 */
package com.bravavex.jpdf.layout;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

import com.bravavex.jpdf.ui.border.BorderedPanel;
import com.bravavex.jpdf.ui.border.ConstrainedPanel;
import com.bravavex.jpdf.ui.layout.ConstraintLayout;

public class LayoutTest {

    static Component box(int w, int h) {
        JLabel label = new JLabel();
        label.setPreferredSize(new Dimension(w, h));
        return label;
    }

    /**
     * doLayout lays out at once at the given size, so bounds can be read right after.
     */
    static void layout(Container parent, int w, int h) {
        parent.setSize(w, h);
        parent.doLayout();
    }

    @Test
    public void columnFlowWrapsTopToBottomThenLeftToRight() {
        JPanel panel = new JPanel(new ColumnFlowLayout(false, false));
        for (int i = 0; i < 3; i++)
            panel.add(box(40, 30));
        layout(panel, 100, 100);
        // With 5-pixel margins and gaps, a third box would end at 105, past the height less the
        // margin, so it wraps to x 5 + 40 + 5 = 50.
        assertEquals(new Rectangle(5, 5, 40, 30), panel.getComponent(0).getBounds());
        assertEquals(new Rectangle(5, 40, 40, 30), panel.getComponent(1).getBounds());
        assertEquals(new Rectangle(50, 5, 40, 30), panel.getComponent(2).getBounds());

        panel.setLayout(new ColumnFlowLayout());       // fills the width by default
        layout(panel, 100, 200);
        // The filled width is 100 minus both 5-pixel margins, 90.
        assertEquals(new Rectangle(5, 40, 90, 30), panel.getComponent(1).getBounds());
    }

    @Test
    public void orientedLayoutSizesByConstraint() {
        JPanel panel = new JPanel(new OrientedLayout(OrientedLayout.HORIZONTAL, 2));
        panel.add(box(5, 5), "20");
        panel.add(box(5, 5), "25%");
        panel.add(box(5, 5), "*");
        panel.add(box(30, 10));
        layout(panel, 200, 20);
        // 194 pixels after the gaps: 20 fixed, 48 for 25%, 30 preferred, the rest (96) to "*"
        assertEquals(new Rectangle(0, 0, 20, 20), panel.getComponent(0).getBounds());
        // Each x is the previous end plus the 2-pixel gap: 0 + 20 + 2 = 22, 22 + 48 + 2 = 72.
        assertEquals(new Rectangle(22, 0, 48, 20), panel.getComponent(1).getBounds());
        assertEquals(new Rectangle(72, 0, 96, 20), panel.getComponent(2).getBounds());
        assertEquals(new Rectangle(170, 0, 30, 20), panel.getComponent(3).getBounds());
        try {
            // A percentage above 100 is rejected when the component is added.
            panel.add(box(5, 5), "120%");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void weightedLayoutSharesTheRestByWeight() {
        ConstrainedPanel panel = new ConstrainedPanel();
        panel.addComponent(box(50, 10));                // default rule: its preferred width
        panel.addFixedSize(box(5, 10), 1);             // weights 1 and 3 share what is left
        panel.addFixedSize(box(5, 10), 3);
        layout(panel, 200, 30);
        assertEquals(new Rectangle(0, 0, 50, 30), panel.getComponent(0).getBounds());
        // 200 less the 50 and two 2-pixel gaps leaves 146; shared 1 to 3 gives 36.5 and 109.5,
        // truncated to 36 and 109, so the last box ends at 199.
        assertEquals(new Rectangle(52, 0, 36, 30), panel.getComponent(1).getBounds());
        assertEquals(new Rectangle(90, 0, 109, 30), panel.getComponent(2).getBounds());
    }

    @Test
    public void borderedPanelFillsItsInsideWithItsComponent() {
        BorderedPanel panel = new BorderedPanel(box(10, 10));
        layout(panel, 100, 50);
        Insets in = panel.getInsets();
        assertEquals(new Rectangle(in.left, in.top, 100 - in.left - in.right, 50 - in.top - in.bottom),
            panel.getComponent(0).getBounds());
    }

    @Test
    public void buttonLayoutCentres() {
        JPanel panel = new JPanel(new ButtonLayout());
        panel.add(box(40, 20));
        layout(panel, 100, 100);
        // Centred: (100 - 40) / 2 = 30 and (100 - 20) / 2 = 40.
        assertEquals(new Rectangle(30, 40, 40, 20), panel.getComponent(0).getBounds());
    }

    @Test
    public void constraintLayoutLinesAndColumns() {
        JPanel panel = new JPanel(new ConstraintLayout());
        panel.add(box(30, 10), "");
        panel.add(box(50, 20), "tab hfill");
        panel.add(box(40, 10), "br");
        panel.add(box(50, 20), "tab");
        // As the bounds show, br starts a second line and tab moves to the next column: width 5 +
        // 40 + 5 + 50 + 5 = 105, height 5 + 20 + 5 + 20 + 5 = 55.
        assertEquals(new Dimension(105, 55), panel.getPreferredSize());
        layout(panel, 200, 100);
        // The first column is 40 wide, the wider of its boxes, so column two starts at 50; the
        // 10-high box is centred in the 20-high line, at y 10.
        assertEquals(new Rectangle(5, 10, 30, 10), panel.getComponent(0).getBounds());
        // hfill stretches the box to the right margin: 200 - 5 - 50 = 145.
        assertEquals(new Rectangle(50, 5, 145, 20), panel.getComponent(1).getBounds());
        assertEquals(new Rectangle(5, 35, 40, 10), panel.getComponent(2).getBounds());
        assertEquals(new Rectangle(50, 30, 50, 20), panel.getComponent(3).getBounds());
    }
}
