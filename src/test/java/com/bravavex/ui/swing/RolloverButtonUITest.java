/*
 * Checks that a button whose UI class ID is "RolloverButtonUI" gets a RolloverButtonUI once a
 * ToggleStateTracker is activated. It then checks that the button paints fully opaque at rest,
 * paints partly transparent while its model is in rollover, and shows a hand cursor on mouse
 * entry.
 */
package com.bravavex.ui.swing;

import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.bravavex.ui.core.ToggleStateTracker;

public class RolloverButtonUITest {

  /**
   * Paints the button into a transparent ARGB image and returns the highest alpha of any pixel,
   * from 0 to 255; the unsigned shift by 24 keeps only the alpha byte.
   */
  static int darkest(JButton b) {
    BufferedImage image = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    b.paint(g);
    g.dispose();
    int max = 0;
    for (int x = 0; x < image.getWidth(); x++)
      for (int y = 0; y < image.getHeight(); y++)
        max = Math.max(max, image.getRGB(x, y) >>> 24);
    return max;
  }

  @Test
  public void registeredRolloverLookPaintsFadedOnRollover() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // The tracker is activated before the button is built, because Swing looks up the UI by
      // class ID during construction.
      new ToggleStateTracker().activate();
      JButton b = new JButton("Rollover") {
        public String getUIClassID() { return "RolloverButtonUI"; }
      };
      assertTrue(b.getUI() instanceof RolloverButtonUI);
      b.setSize(b.getPreferredSize());
      assertEquals(255, darkest(b));
      b.getModel().setRollover(true);
      int faded = darkest(b);
      // Strictly between 0 and 255: the button still paints something, but no pixel stays fully
      // opaque.
      assertTrue(faded > 0 && faded < 255);
      b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
      assertEquals(Cursor.HAND_CURSOR, b.getCursor().getType());
    });
  }
}
