/*
 * Keeps a colour choice in a three-entry combo box made of a painted swatch icon followed by two
 * localized labels. setColor turns the colour into its stored form, repaints the swatch icon in
 * place and selects that entry. paintSwatch marks the box as changed on every redraw, and
 * consumeChanged reports that mark and clears it. The swatch ImageIcon is created once in the
 * constructor, and later calls only swap its image.
 */
package com.bravavex.jpdf.ui2;
import com.bravavex.jpdf.core.BaseObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
 * Combo box whose first entry is a swatch of the current colour, followed by two text entries.
 */
public final class ColorComboBox extends JComboBox {
  public ColorComboBox() {
    List items = new ArrayList(3);

    // With a null colour the first swatch is the white square with a red diagonal.
    items.add(createSwatchIcon(null));
    items.add(SECOND_ITEM_LABEL);
    items.add(THIRD_ITEM_LABEL);

    // painting the initial swatch set the flag; a new box starts unchanged
    color = null;
    changed = false;

    this.setRenderer(new SwatchListRenderer(items));
    // Three rows match the three entries, so the popup lists them all without scrolling.
    this.setMaximumRowCount(3);

    for (int i = 0; i < items.size(); i++)
     addItem(items.get(i));

    // The listener is added only after the items are in, so the first-entry selection made by
    // addItem does not reach it.
    addActionListener(new ColorSelectionListener(this));

    if (!ResourceStrings.debugFlag && BaseObject.verbose) {
      ResourceStrings.debugFlag = !ResourceStrings.debugFlag;
    }
  }

  /**
   * Read-and-reset: after a setColor call the first call returns true and a second call returns
   * false.
   */
  public boolean consumeChanged() {
    boolean wasChanged = changed;

    changed = false;

    return wasChanged;
  }

  public void setColor(Color color) {
    if (!ResourceStrings.debugFlag) {
      // a fully transparent colour counts as no colour
      if (color != null && color.getAlpha() == 0) {
        // For example, new Color(255, 0, 0, 0) is stored as null and drawn as the crossed swatch.
        color = null;
      }

      this.color = color;

      // The cast holds because entry 0 is the ImageIcon built in the constructor.
      paintSwatch((ImageIcon)getItemAt(0), this.color);

      setSelectedIndex(0);
    }
  }

  /**
   * Null means no colour, including a fully transparent colour passed to setColor.
   */
  public Color getColor() {
    return color;
  }

  private Icon createSwatchIcon(Color color) {
    ImageIcon icon = new ImageIcon();

    paintSwatch(icon, color);

    return icon;
  }

  private void paintSwatch(ImageIcon icon, Color color) {
    // The image has no alpha channel, so a partly transparent colour is blended over its initial
    // black pixels.
    BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = (Graphics2D)image.getGraphics();
    int imageWidth, imageHeight;

    imageWidth = image.getWidth();
    imageHeight = image.getHeight();

    if (!ResourceStrings.debugFlag) {
      if (color != null) {
        g.setColor(color);

        g.fillRect(0, 0, imageWidth, imageHeight);

        if (ResourceStrings.debugFlag) {
          g.setColor(color);
          g.fillRect(0, 0, imageWidth, imageHeight);
        }
      }
      else {
        // no colour: white square crossed by a red diagonal
        g.setColor(Color.white);
        g.fillRect(0, 0, imageWidth, imageHeight);
        g.setColor(Color.red);
        // The line runs from the top-left corner to the bottom-right corner of the 20 by 20
        // square.
        g.drawLine(0, 0, imageWidth, imageHeight);
      }
    }
    else {
      g.fillRect(0, 0, imageWidth, imageHeight);
    }

    g.dispose();

    // The combo box keeps the same icon object, so replacing its image is enough to update the
    // entry.
    icon.setImage(image);

    changed = true;
  }

  // Reverses the XOR masking applied to the string constants
  private static String decode(String s) {
    char[] chars = s.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int mask;

      switch (i % 5) {
        case 0:
          mask = 93;
          break;
        case 1:
          mask = 94;
          break;
        case 2:
          mask = 36;
          break;
        case 3:
          mask = 39;
          break;
        default:
          mask = 7;
          break;
      }

      chars[i] = (char) (chars[i] ^ mask);
    }

    return new String(chars).intern();
  }

  /**
   * Set by every paintSwatch call and cleared by consumeChanged and by the constructor.
   */
  private boolean changed = false;
  Color color = null;

  /**
   * Resolved once when the class loads; a missing key shows as the key wrapped in exclamation
   * marks.
   */
  public static final String SECOND_ITEM_LABEL = ResourceStrings.localize("color.none");

  private static final String THIRD_ITEM_LABEL = ResourceStrings.localize("color.custom");
}
