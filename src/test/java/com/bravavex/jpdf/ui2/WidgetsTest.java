/*
 * Tests several small Swing helpers one at a time: resource lookup, three property editors,
 * ToggleButtonPanel's selection events and layout, RolloverIconButton's dimmed icon and hiding,
 * and the icon painted by IconTitledBorder. red() makes the 8x8 solid red icon that the button and
 * border tests paint and count.
 */
package com.bravavex.jpdf.ui2;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.jpdf.editors.FlagEditor;
import com.bravavex.jpdf.editors.RotationEditor;
import com.bravavex.jpdf.editors.ScaleEditor;

import org.junit.Test;

public class WidgetsTest {

    /**
     * 8x8 fully red, so a copy painted unscaled yields exactly 64 red pixels.
     */
    static ImageIcon red() {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 8, 8);
        g.dispose();
        return new ImageIcon(image);
    }

    @Test
    public void resourceStringsLookUpTheBundle() {
        assertEquals("Cancel", ResourceStrings.localize("cancel"));
        // A missing key comes back as the key between exclamation marks instead of throwing.
        assertEquals("!no.such.key!", ResourceStrings.localize("no.such.key"));
    }

    @Test
    public void propertyEditorsTurnValuesIntoTheirTagsAndBack() {
        PropertyEditor[] editors = {new RotationEditor(), new ScaleEditor(), new FlagEditor()};
        String[] texts = {"90", "4", "Off"};
        int[] values = {90, 4, 0};
        for (int i = 0; i < editors.length; i++) {
            editors[i].setValue(values[i]);
            assertEquals(texts[i], editors[i].getAsText());
            // The value is cleared before parsing, so the check proves setAsText set it; the
            // expected int is boxed, so getValue must return an Integer (90, 4, 0 for "Off").
            editors[i].setValue(null);
            editors[i].setAsText(texts[i]);
            assertEquals(values[i], editors[i].getValue());
        }
    }

    @Test
    public void toggleButtonPanelReportsTheChosenComponent() {
        // The argument is the gap between buttons, which the layout check below measures as 4.
        ToggleButtonPanel panel = new ToggleButtonPanel(4);
        final List<Object> shown = new ArrayList<Object>();
        panel.addPropertyChangeListener(ToggleButtonPanel.SELECTION_PROPERTY, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) { shown.add(e.getNewValue()); }
        });
        JLabel first = new JLabel(), second = new JLabel();
        panel.addOption("one", "ok", first);
        panel.addOption("two", "cancel", second);
        AbstractButton a = (AbstractButton) panel.getComponent(0), b = (AbstractButton) panel.getComponent(1);
        // The first option added is selected at once, which fires the first event, so the click
        // adds the second: [first, second].
        assertTrue(a.isSelected());
        b.doClick();
        assertTrue(b.isSelected() && !a.isSelected());
        assertEquals(java.util.Arrays.asList(first, second), shown);
        panel.setSize(200, 40);
        panel.doLayout();
        // Laid out in a row, b starts at a's width plus the 4-pixel gap.
        assertEquals(a.getWidth() + 4, b.getX());       // a row with the gap between
    }

    @Test
    public void rolloverButtonDimsItsIconAndHidesWithout() {
        RolloverIconButton button = new RolloverIconButton(red());
        button.setIcon(red());
        assertTrue(button.isVisible());
        Icon dimmed = button.getRolloverIcon();
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        dimmed.paintIcon(null, image.getGraphics(), 0, 0);
        // Painting the rollover icon turns solid red into (127, 0, 0x44); new Color(int) drops
        // alpha, so only RGB is compared.
        assertEquals(new Color(127, 0, 0x44), new Color(image.getRGB(3, 3)));
        button.setIcon(null);
        // Without an icon the button hides itself.
        assertFalse(button.isVisible());
    }

    @Test
    public void titledBorderPaintsItsIcon() {
        JPanel panel = new JPanel();
        panel.setSize(120, 60);
        IconTitledBorder border = new IconTitledBorder(BorderFactory.createEmptyBorder(), "Title", red());
        BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setClip(0, 0, 120, 60);                       // as Swing paints
        border.paintBorder(panel, g, 0, 0, 120, 60);
        int reds = 0;
        for (int x = 0; x < 120; x++)
            for (int y = 0; y < 60; y++)
                if (image.getRGB(x, y) == Color.red.getRGB())
                    reds++;
        // 64 = 8x8, so the icon is painted whole and unscaled, and nothing else paints pure red.
        assertEquals(64, reds);
    }
}
